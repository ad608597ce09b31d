package app.di.coupon

import app.data.DataManager
import co.valmera.app.ui.base.BaseView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Will be the presenter of the coupon screens. */
class CouponPresenter @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val baseView: BaseView
)
