package co.valmera.app.ui.common.aboutus

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseActivity

/** A web page inside the app: the URL it is opened with (PARAM_URL). */
open class CommonWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        val page = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(page)
        intent.getStringExtra("PARAM_URL")?.let { page.loadUrl(it) }
    }
}
