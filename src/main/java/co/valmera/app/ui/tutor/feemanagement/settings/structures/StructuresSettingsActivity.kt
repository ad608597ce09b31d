package co.valmera.app.ui.tutor.feemanagement.settings.structures

import co.valmera.app.ui.base.BaseActivity

/** Will be the structures settings screen; for now an injection target of AppComponent. */
class StructuresSettingsActivity : BaseActivity()
