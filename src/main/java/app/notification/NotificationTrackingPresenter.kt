/*
 * Turns a notification-click JSON string into a tracking event and sends it through the data
 * manager. trackNotificationEvent reads the nested eventMetadata string and adds the current
 * user's id and type, the organization id and code, and a millisecond timestamp. It then wraps
 * that payload with fixed index and type fields and the click source. The request runs on the IO
 * scheduler, its result is observed on the UI thread, and the subscription is held in the shared
 * composite disposable. The three role checks each compare the stored user type with one constant.
 */
package app.notification

import app.ui.helpers.AppLogger
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import app.data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import javax.inject.Inject
import org.json.JSONObject

class NotificationTrackingPresenter<V> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TrackingContract<V> {

    override fun isTutor(): Boolean {
        return dataManager.userType == AppConstants.UserType.TUTOR.value
    }

    override fun isStudent(): Boolean {
        return dataManager.userType == AppConstants.UserType.STUDENT.value
    }

    override fun isParent(): Boolean {
        return dataManager.userType == AppConstants.UserType.PARENT.value
    }

    override fun trackNotificationEvent(jsonString: String) {
        val trackingJson = JsonObject()

        try{
            val eventMetaDataJson = JSONObject(jsonString)
            // eventMetadata is itself a JSON string nested as a value, so it is read as text and
            // parsed a second time below; a missing key gives an empty string, which selects a
            // fresh empty object.
            val eventMetaData = eventMetaDataJson.optString("eventMetadata")

            val metaData = if (eventMetaData.isEmpty())
                JSONObject()
            else
                JSONObject(eventMetaData)

            // The source is read from the incoming metadata before the user fields are added, and
            // falls back to "unknown" when absent.
            val sourceStr = metaData.optString("source", "unknown")

            metaData.put("userId", currentUser.id)
            metaData.put("orgId", organizationDetails?.orgId)
            metaData.put("orgCode", organizationDetails?.orgCode)
            metaData.put("userType", currentUser.type)
            metaData.put("timestamp", System.currentTimeMillis().toString())


            trackingJson.addProperty("index", "notifications")
            trackingJson.addProperty("type", "clicked")
            trackingJson.addProperty("source", sourceStr)
            // The org.json payload is parsed again into a Gson tree so it can be nested inside the
            // Gson request body.
            trackingJson.add("payload", JsonParser.parseString(metaData.toString()))
        }catch (e: Exception){
            e.printStackTrace()
            AppLogger.logMessage("eventMetaData Error: ", e.message)
        }

        // The request is sent even when parsing threw, and then carries only the properties added
        // before the exception.
        compositeDisposable.add(
            dataManager.sendTrackingEvent(dataManager.authToken, trackingJson)
                .subscribeOn(schedulerProvider.ioThread())
                .observeOn(schedulerProvider.uiThread())
                .subscribe(
                    { logTrackingResponse(it) },
                    { logTrackingError(it) }
                )
        )
    }

    companion object {
        private fun logTrackingResponse(response: BaseResponseModel) {
            AppLogger.logInfo("Tracking Response: ", response.toString())
        }
        private fun logTrackingError(error: Throwable) {
            AppLogger.logMessage("Tracking Error: ", error.message)
        }
    }
}
