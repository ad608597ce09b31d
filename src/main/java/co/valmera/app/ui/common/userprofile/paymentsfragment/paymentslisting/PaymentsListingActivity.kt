package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import co.valmera.app.ui.base.BaseActivity

/** Will be the payments listing screen; for now an injection target of AppComponent. */
class PaymentsListingActivity : BaseActivity()
