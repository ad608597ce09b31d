package co.valmera.app.ui.common.videostore.genericfilters.allfilters

import co.valmera.app.ui.base.BaseActivity

/** Will be the all filters screen; for now an injection target of AppComponent. */
class AllFiltersActivity : BaseActivity()
