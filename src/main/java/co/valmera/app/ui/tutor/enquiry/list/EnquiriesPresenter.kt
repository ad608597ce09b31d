package co.valmera.app.ui.tutor.enquiry.list

import app.data.DataManager
import app.di.enquiry.EnquiriesListView
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the presenter that loads enquiries and tutors for the enquiries screen. */
class EnquiriesPresenter<V : EnquiriesListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable)
