package co.valmera.app.ui.common.creditmanagement

import co.valmera.app.ui.base.BaseActivity

/** Will be the credit management screen; for now an injection target of AppComponent. */
class CreditManagementActivity : BaseActivity()
