package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.BaseActivity

/** Will be the sms recharge screen; for now an injection target of AppComponent. */
class SmsRechargeActivity : BaseActivity()
