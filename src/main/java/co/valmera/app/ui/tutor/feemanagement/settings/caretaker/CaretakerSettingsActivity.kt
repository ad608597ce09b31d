package co.valmera.app.ui.tutor.feemanagement.settings.caretaker

import co.valmera.app.ui.base.BaseActivity

/** Will be the caretaker settings screen; for now an injection target of AppComponent. */
class CaretakerSettingsActivity : BaseActivity()
