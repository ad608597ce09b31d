package co.valmera.app.ui.common.videostore.teststats

import app.di.storestats.StoreTestStatsPresenter
import app.di.storestats.StoreTestStatsView
import co.valmera.app.ui.base.PlainScreenActivity

/** The store test stats screen; for now it shows what it was opened with. */
class StoreTestStatsActivity : PlainScreenActivity() {
    @JvmField
    var presenter: StoreTestStatsPresenter<StoreTestStatsView>? = null
}
