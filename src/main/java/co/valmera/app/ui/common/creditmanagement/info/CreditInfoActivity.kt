package co.valmera.app.ui.common.creditmanagement.info

import co.valmera.app.ui.base.BaseActivity

/** Will be the credit info screen; for now an injection target of AppComponent. */
class CreditInfoActivity : BaseActivity()
