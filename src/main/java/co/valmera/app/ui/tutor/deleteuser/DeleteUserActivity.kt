package co.valmera.app.ui.tutor.deleteuser

import co.valmera.app.ui.base.BaseActivity

/** Will be the delete user screen; for now an injection target of AppComponent. */
class DeleteUserActivity : BaseActivity()
