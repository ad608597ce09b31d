/*
 * Callbacks the credit values presenter uses to show loaded credit info or an error.
 */
package app.credits2

import app.drawer2.MvpView
import co.valmera.app.data.model.credit.CreditInfo

interface CreditValuesView : MvpView {

    fun showCreditInfo(creditInfo: CreditInfo)
    fun showError()
}
