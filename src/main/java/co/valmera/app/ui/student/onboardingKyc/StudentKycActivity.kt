package co.valmera.app.ui.student.onboardingKyc

import co.valmera.app.ui.base.BaseActivity

/** Will be the student kyc screen; for now an injection target of AppComponent. */
class StudentKycActivity : BaseActivity()
