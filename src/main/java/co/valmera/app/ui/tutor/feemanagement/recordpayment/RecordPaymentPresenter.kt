package co.valmera.app.ui.tutor.feemanagement.recordpayment

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import qe.RecordPaymentView
import scheduler.SchedulerProvider

/** Will be the record-payment presenter; ActivityModule binds it to Presenter. */
class RecordPaymentPresenter<V : RecordPaymentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
