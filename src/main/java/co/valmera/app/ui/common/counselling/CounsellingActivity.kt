package co.valmera.app.ui.common.counselling

import co.valmera.app.ui.base.BaseActivity

/** Will be the counselling screen; for now an injection target of AppComponent. */
class CounsellingActivity : BaseActivity()
