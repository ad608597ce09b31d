package co.valmera.app.ui.antmedia.ui.session.activities

import app.data.DataManager
import co.valmera.app.ui.base.BaseActivity

/** Will be the session preview screen; for now an injection target of AppComponent. */
class SessionPreviewActivity : BaseActivity() {
    @JvmField
    var dataManager: DataManager? = null
}
