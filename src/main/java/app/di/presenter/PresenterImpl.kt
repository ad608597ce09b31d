package app.di.presenter

import android.app.Application
import app.data.DataManager
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be a presenter that needs the application as well. */
class PresenterImpl @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val baseView: BaseView,
    val application: Application
)
