package co.valmera.app.ui.parent.linkstudent

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider
import ya.LinkStudentView

/** Will be the link-student presenter; ActivityModule binds it to Presenter. */
class LinkStudentPresenter<V : LinkStudentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
