package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseActivity
import injection.web.WebPresenter

/** A test in the CMS: its attempt or solution page (PARAM_CMS_URL) in a web view. */
class CMSWebviewActivity : BaseActivity() {
    @JvmField
    var presenter: WebPresenter<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(page)
        intent.getStringExtra("PARAM_CMS_URL")?.let { page.loadUrl(it) }
    }
}
