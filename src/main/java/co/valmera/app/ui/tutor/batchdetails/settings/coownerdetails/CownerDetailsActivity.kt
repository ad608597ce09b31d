package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import co.valmera.app.ui.base.BaseActivity

/** Will be the co-owner details screen; for now an injection target of AppComponent. */
class CownerDetailsActivity : BaseActivity()
