package app.payments

import app.data.DataManager
import co.alicia.zedi.R
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * A profile's payments: the student's fee summary and their due, upcoming and paid instalments;
 * a tutor reminds the student of one, a student asks to pay one by EMI.
 */
class PaymentsPresenter<V : PaymentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    fun isTutor() = isTeacher()

    private var userId = 0
    private var currentTab = 0
    private var studentPaymentsEmpty = true
    private var taxValue: Double? = null

    fun fetchPayments(userId: Int, tabCategory: Int) {
        this.userId = userId
        currentTab = tabCategory
        mvpView.showRefreshLoader()
        compositeDisposable.add(dataManager.getPayments(dataManager.accessToken, userId, tabCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideRefreshLoader()
                mvpView.hideLoading()
                val data = it.data?.responseData
                studentPaymentsEmpty = data?.summary == null
                taxValue = data?.summary?.taxValue
                val instalments = data?.instalmentData
                if (instalments?.dueInstalments.isNullOrEmpty() && instalments?.upcomingInstalments.isNullOrEmpty()
                    && instalments?.paidInstalments.isNullOrEmpty()) mvpView.showEmptyState() else mvpView.showPaymentsData(data)
            }, { onError(it) }))
    }

    fun getCurrentTab(): Int = currentTab

    /** Whether the student has no fee record at all, as the last answer said. */
    fun isStudentPaymentsEmpty(): Boolean = studentPaymentsEmpty

    /** The tax (percent) the organisation adds to instalments, as the last answer said. */
    fun getTaxValue(): Double? = taxValue

    /** A tutor manages a student's fees. */
    fun hasFacultyAccess(): Boolean = isTutor()

    /** Whether the organisation takes payments, so that a tutor records them. */
    fun canRecordPayment(): Boolean = dataManager.paymentEnabled == 1

    fun getPermissionsFor(permission: String): Array<String> = arrayOf(permission)

    /** Reminds the student of an instalment of their fee record, then shows [tab] again. */
    fun sendReminder(userFeeId: Int, instalmentId: Int, tab: Int) = send(
        dataManager.sendFeeReminder(dataManager.accessToken, userFeeId, instalmentId), R.string.reminder_sent, tab)

    /** Asks for an EMI plan for an instalment. */
    fun payInstalment(instalmentId: Int) = send(
        dataManager.createEzCreditLead(dataManager.accessToken, JsonObject().apply { addProperty("instalmentId", instalmentId) }),
        R.string.emi_requested, currentTab)

    private fun send(call: Observable<*>, done: Int, tab: Int) {
        mvpView.showLoading()
        compositeDisposable.add(call.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideLoading()
                mvpView.showToast(done)
                fetchPayments(userId, tab)
            }, { onError(it) }))
    }

    private fun onError(error: Throwable) {
        if (!isViewAttached) return
        mvpView.hideRefreshLoader()
        handleThrowable(error, null, null)
    }
}
