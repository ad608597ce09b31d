package co.valmera.app.ui.common.videostore.batchdetail

import co.valmera.app.ui.base.BaseActivity

/** Will be the online batch detail screen; for now an injection target of AppComponent. */
class OnlineBatchDetailActivity : BaseActivity()
