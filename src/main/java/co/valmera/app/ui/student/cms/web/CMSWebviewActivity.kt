package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity
import injection.web.WebPresenter

/** A test or page of the content service, loaded from PARAM_CMS_URL in a web view. */
class CMSWebviewActivity : BaseActivity() {
    @JvmField
    var presenter: WebPresenter<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        intent.getStringExtra("PARAM_CMS_URL")?.let { webView.loadUrl(it) }
    }
}
