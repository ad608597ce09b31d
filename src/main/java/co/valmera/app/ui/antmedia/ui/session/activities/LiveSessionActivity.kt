package co.valmera.app.ui.antmedia.ui.session.activities

import app.data.DataManager
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** Will be the live session screen; for now an injection target of AppComponent. */
class LiveSessionActivity : BaseActivity() {
    @JvmField
    var dataManager: DataManager? = null

    @JvmField
    var schedulerProvider: SchedulerProvider? = null

    @JvmField
    var disposableBag: CompositeDisposable? = null
}
