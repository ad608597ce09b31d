package co.valmera.app.ui.tutor.feemanagement.feerecord

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ke.FeeRecordView
import scheduler.SchedulerProvider

/** Will be the fee record presenter; ActivityModule binds it to Presenter. */
class FeeRecordPresenter<V : FeeRecordView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
