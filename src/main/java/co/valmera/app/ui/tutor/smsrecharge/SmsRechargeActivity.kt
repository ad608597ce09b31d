package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.PlainScreenActivity

/** The sms recharge screen; for now it shows what it was opened with. */
class SmsRechargeActivity : PlainScreenActivity()
