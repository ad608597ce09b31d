/*
 * Callbacks the credits presenter uses to show the balance, a history page and the SMS ratio.
 */
package app.credits

import app.drawer2.MvpView
import co.valmera.app.data.model.credit.CreditsHistory

interface CreditsView : MvpView {
    fun showCredits(totalCredits: String?, creditsHistory: ArrayList<CreditsHistory>?)
    fun showSmsRatio(coinsPerStep: Int, smsCoinsRatio: String?)
}
