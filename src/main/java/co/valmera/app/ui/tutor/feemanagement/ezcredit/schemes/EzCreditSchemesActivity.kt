package co.valmera.app.ui.tutor.feemanagement.ezcredit.schemes

import app.data.DataManager
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** Will be the EzCredit schemes screen; for now an injection target of AppComponent. */
class EzCreditSchemesActivity : BaseActivity() {
    @JvmField
    var dataManager: DataManager? = null

    @JvmField
    var schedulerProvider: SchedulerProvider? = null

    @JvmField
    var disposableBag: CompositeDisposable? = null
}
