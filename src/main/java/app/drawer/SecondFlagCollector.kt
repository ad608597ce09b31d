/*
 * Collects a Boolean flow for DrawerBaseActivity and asks its view model to fetch user details on
 * each true value; false is ignored.
 */
package app.drawer

import kotlinx.coroutines.flow.FlowCollector

class SecondFlagCollector(
    private val activity: DrawerBaseActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleSecondFlag(value)
    }

    private fun handleSecondFlag(value: Boolean) {
        if (value) {
            activity.viewModel.fetchUserDetails()
        }
    }
}
