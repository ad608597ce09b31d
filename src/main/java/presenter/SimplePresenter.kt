/*
 * Injectable presenter with no logic of its own. All of its behaviour comes from BasePresenter,
 * built from the injected data manager, scheduler provider and disposable container.
 */
package presenter

import io.reactivex.disposables.CompositeDisposable
import app.data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject

class SimplePresenter<V>
@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PresenterContract<V>{


}
