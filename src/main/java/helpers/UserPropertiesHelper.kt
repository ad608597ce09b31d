package helpers

import analytics.AnalyticsTracker
import app.data.DataManager
import co.valmera.app.ValmeraApplication

/** Hands the stored user's properties to the app's analytics. */
object UserPropertiesHelper {

    @JvmStatic
    fun update(dataManager: DataManager) {
        AnalyticsTracker.setUser(
            dataManager.getUserId(),
            dataManager.getUserName(),
            dataManager.getUserMobile(),
            ValmeraApplication.context
        )
    }
}
