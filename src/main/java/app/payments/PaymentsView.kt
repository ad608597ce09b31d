package app.payments

import app.drawer2.MvpView
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/** What the payments presenter shows on a profile's payments tab. */
interface PaymentsView : MvpView {
    fun showRefreshLoader()
    fun hideRefreshLoader()
    fun reloadPayments()
    fun showEmptyState()
    fun showPaymentsData(data: PaymentsResponseModel.Data.ResponseData?)
}
