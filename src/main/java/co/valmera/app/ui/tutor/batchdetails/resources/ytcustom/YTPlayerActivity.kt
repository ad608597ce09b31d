package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/** Plays a YouTube video (PARAM_VIDEO_ID) in YouTube's embedded player. */
class YTPlayerActivity : BaseActivity() {

    companion object {
        /**
         * The player for the video [key]; [isHtml] plays it in the web player, [speedControl] lets
         * the speed change; the source ([source], [sourceId]), [resourceId] and [sharingData] come
         * along for the screens that follow.
         */
        @JvmStatic
        fun createIntent(context: Context, isHtml: Boolean, speedControl: Boolean, key: String?, sourceId: String?,
                         source: String?, resourceId: Int, sharingData: AppSharingData?): Intent =
            Intent(context, YTPlayerActivity::class.java)
                .putExtra("PARAM_IS_HTML", isHtml).putExtra("PARAM_SPEED_CONTROL", speedControl)
                .putExtra("PARAM_VIDEO_ID", key).putExtra("PARAM_SOURCE_ID", sourceId).putExtra("PARAM_SOURCE", source)
                .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId).putExtra("PARAM_SHAREABILITY_DATA", sharingData)

        /** A web view that plays the YouTube video [key]; [hideSuggestions] leaves out related videos. */
        @JvmStatic
        fun player(context: Context, key: String?, hideSuggestions: Boolean): WebView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
            loadUrl("https://www.youtube.com/embed/$key" + if (hideSuggestions) "?rel=0" else "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(player(this, intent.getStringExtra("PARAM_VIDEO_ID"), true))
    }
}
