package co.valmera.app.ui.student.cms.web

import co.valmera.app.ui.base.BaseActivity
import injection.web.WebPresenter

/** Will be the CMS web view screen; for now an injection target of AppComponent. */
class CMSWebviewActivity : BaseActivity() {
    @JvmField
    var presenter: WebPresenter<Any>? = null
}
