package co.valmera.app.ui.tutor.wallet

import co.valmera.app.ui.base.BaseActivity

/** Will be the wallet screen; for now an injection target of AppComponent. */
class WalletActivity : BaseActivity()
