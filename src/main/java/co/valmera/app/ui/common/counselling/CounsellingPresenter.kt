package co.valmera.app.ui.common.counselling

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import l6.CounsellingView
import scheduler.SchedulerProvider

/** Will be the counselling presenter; ActivityModule binds it to Presenter. */
class CounsellingPresenter<V : CounsellingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
