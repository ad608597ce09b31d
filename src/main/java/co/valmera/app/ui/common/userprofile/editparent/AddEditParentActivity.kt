package co.valmera.app.ui.common.userprofile.editparent

import co.valmera.app.ui.base.BaseActivity

/** Will be the add edit parent screen; for now an injection target of AppComponent. */
class AddEditParentActivity : BaseActivity()
