package co.valmera.app.ui.common.chatV2.selectrecipient

import co.valmera.app.ui.base.BaseActivity

/** Will be the select recipient screen; for now an injection target of AppComponent. */
class SelectRecipientActivity : BaseActivity()
