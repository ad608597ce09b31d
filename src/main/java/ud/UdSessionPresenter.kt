package ud

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the ud session presenter; ActivityModule binds it to UdSession. */
class UdSessionPresenter<V : UdSessionView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), UdSession<V>
