package co.valmera.app.ui.tutor.enquiry.list.filter

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import ge.EnquiryFilterView
import ge.FilterPresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the enquiry filter presenter; ActivityModule binds it to FilterPresenter. */
class EnquiryFilterPresenter<V : EnquiryFilterView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FilterPresenter<V>
