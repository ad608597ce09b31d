package app.injection.presenters

import app.data.DataManager
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be a screen presenter that reports through BaseView. */
class ScreenPresenter @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val baseView: BaseView
)
