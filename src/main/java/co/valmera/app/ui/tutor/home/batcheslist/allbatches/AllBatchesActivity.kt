package co.valmera.app.ui.tutor.home.batcheslist.allbatches

import co.valmera.app.ui.base.BaseActivity

/** Will be the all batches screen; for now an injection target of AppComponent. */
class AllBatchesActivity : BaseActivity()
