/*
 * Collects a Boolean flow for DrawerBaseActivity and asks its view model to fetch org details on
 * each true value; false is ignored.
 */
package app.drawer

import kotlinx.coroutines.flow.FlowCollector

class FirstFlagCollector(
    private val activity: DrawerBaseActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleFirstFlag(value)
    }

    private fun handleFirstFlag(value: Boolean) {
        if (value) {
            activity.viewModel.fetchOrgDetails()
        }
    }
}
