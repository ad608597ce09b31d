package co.valmera.app.ui.student.cms.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseActivity
import injection.web.WebPresenter

/** A page of the organisation's content (a test's solution, a test link): the URL in PARAM_CMS_URL. */
class CMSWebviewActivity : BaseActivity() {
    @JvmField
    var presenter: WebPresenter<Any>? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("PARAM_CMS_URL")?.let { webView.loadUrl(it) }
    }
}
