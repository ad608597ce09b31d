package co.valmera.app.ui.tutor.testdetails

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider
import uf.TestDetailsView

/** Will be the test details presenter; ActivityModule binds it to Presenter. */
class TestDetailsPresenter<V : TestDetailsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
