/*
 * Passes each non-null user data emission from the collected flow to the activity's view model
 * through setUserData; null emissions are skipped, leaving the view model unchanged.
 */
package app.drawer

import co.valmera.app.data.model.login_signup_otp.AllUserData
import kotlinx.coroutines.flow.FlowCollector

class UserDataCollector(
    private val activity: DrawerBaseActivity
) : FlowCollector<AllUserData?> {

    override suspend fun emit(value: AllUserData?) {
        handleUserData(value)
    }

    private fun handleUserData(data: AllUserData?) {
        data?.let {
            activity.viewModel.setUserData(it)
        }
    }
}
