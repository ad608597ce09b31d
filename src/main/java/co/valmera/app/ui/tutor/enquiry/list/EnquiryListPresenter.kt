package co.valmera.app.ui.tutor.enquiry.list

import app.data.DataManager
import app.di.enquiry.EnquiriesListView
import app.di.enquiry.EnquiriesView
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** Will be the enquiry list presenter; ActivityModule binds it to EnquiriesView, whose members it is to implement. */
abstract class EnquiryListPresenter<V : EnquiriesListView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), EnquiriesView<V>
