package co.valmera.app.ui.common.videostore.teststats

import app.di.storestats.StoreTestStatsPresenter
import app.di.storestats.StoreTestStatsView
import co.valmera.app.ui.base.BaseActivity

/** Will be the store test stats screen; for now an injection target of AppComponent. */
class StoreTestStatsActivity : BaseActivity() {
    @JvmField
    var presenter: StoreTestStatsPresenter<StoreTestStatsView>? = null
}
