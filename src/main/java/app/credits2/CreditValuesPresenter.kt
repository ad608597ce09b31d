/*
 * Loads credit values for the current organisation and hands them to the attached view.
 * fetchCreditValues shows loading, runs the request on the io scheduler and delivers the result on
 * the ui scheduler. Both outcome handlers return early once the view is detached. The subscription
 * is held in the shared CompositeDisposable.
 */
package app.credits2

import android.os.Bundle
import app.data.DataManager
import co.valmera.app.data.model.credit.CreditInfoModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CreditValuesPresenter<V : CreditValuesView>
@Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CreditValuesContract<V> {

    companion object

    private fun onCreditValuesLoaded(creditInfoModel: CreditInfoModel) {
        if (!isViewAttached) {
            return
        }
        mvpView?.hideLoading()
        mvpView?.showCreditInfo(creditInfoModel.creditInfo)
    }

    /**
     * Retrofit errors are also passed to handleApiError with the tag "API_CREDIT_VALUES", which
     * onRetry matches to run the fetch again.
     */
    private fun onCreditValuesError(error: Throwable) {
        if (!isViewAttached) {
            return
        }
        mvpView?.hideLoading()
        mvpView?.showError()
        if (error is RetrofitException) {
            handleApiError(error, null, "API_CREDIT_VALUES")
        }
    }

    /**
     * showLoading uses a null-safe call, so the request still runs when no view is set.
     */
    override fun fetchCreditValues() {
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager
                .getCreditValues(dataManager.getOrgId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ this.onCreditValuesLoaded(it) }, {
                    onCreditValuesError(it)
                }))
    }

    override fun onRetry(args: Bundle?, apiTag: String?) {
        if(apiTag == "API_CREDIT_VALUES") fetchCreditValues()

    }
}
