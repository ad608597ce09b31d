package co.valmera.app.ui.common.chat.chatwindow

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import enquiry.Presenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the chat window presenter; ActivityModule binds it to Presenter. */
class ChatWindowPresenter<V : ChatWindowView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V>
