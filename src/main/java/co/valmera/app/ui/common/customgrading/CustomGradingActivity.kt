package co.valmera.app.ui.common.customgrading

import co.valmera.app.ui.base.BaseActivity

/** Will be the custom grading screen; for now an injection target of AppComponent. */
class CustomGradingActivity : BaseActivity()
