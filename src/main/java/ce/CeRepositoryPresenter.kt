package ce

import app.data.DataManager
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the ce repository presenter; ActivityModule binds it to CeRepository. */
class CeRepositoryPresenter<V : CeRepositoryView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CeRepository<V>
