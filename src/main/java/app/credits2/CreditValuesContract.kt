/*
 * Presenter contract for the credit values screen, bound to a CreditValuesView.
 */
package app.credits2

import app.drawer2.MvpPresenter

interface CreditValuesContract<V: CreditValuesView> : MvpPresenter<V> {

    fun fetchCreditValues()
}
