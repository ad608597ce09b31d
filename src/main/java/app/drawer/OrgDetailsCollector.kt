/*
 * Forwards each non-null org details response from the collected flow into the activity's view
 * model through updateOrgDetails; null emissions are skipped and change nothing.
 */
package app.drawer

import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import kotlinx.coroutines.flow.FlowCollector

class OrgDetailsCollector(
    private val activity: DrawerBaseActivity
) : FlowCollector<OrgDetailsResponse?> {

    override suspend fun emit(value: OrgDetailsResponse?) {
        handleResponse(value)
    }

    private fun handleResponse(response: OrgDetailsResponse?) {
        response?.let {
            activity.viewModel.updateOrgDetails(it)
        }
    }
}
