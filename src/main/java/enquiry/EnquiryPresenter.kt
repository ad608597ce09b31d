/*
 * Drives an enquiry screen: it loads batches, changes an enquiry's status, converts the enquiry to
 * a student, deletes it, and adds, updates or lists its activities. Each public action shows
 * loading, then makes one DataManager call with the access token on the io scheduler. It delivers
 * results on the ui scheduler and keeps the subscription in the shared CompositeDisposable.
 * Success handlers hide loading and then either update the view or call fetchActivities to reload.
 * Error handlers store the call's arguments in a Bundle under a tag, which retryRequest maps back
 * to the same call. A caretakerTutorId of -1 is sent as null.
 */
package enquiry

import android.os.Bundle
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchBaseListModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import app.ui.helpers.DateUtils2
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject
import scheduler.SchedulerProvider

class EnquiryPresenter<V : EnquiryActivityView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), Presenter<V> {

    /**
     * Loads the batches in which the user can manage students, using offline share mode.
     * getTutorId returns -1 for users who are not tutors. Example: isTutor() and getTutorId() both
     * 42 gives -1, so the request carries null. An isTutor() of 57 sends 57.
     */
    override fun fetchBatches() {
        // The logged-in tutor's own id is sent as no caretaker filter
        val caretakerTutorId = if (isTutor() == getTutorId()) -1 else isTutor()

        // showLoading runs before subscribing. The matching hideLoading happens in both the
        // success handler and the error handler.
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getBatches(
                getDataManager().getAccessToken(),
                AppConstants.Permission.CAN_MANAGE_STUDENTS.value,
                ShareUtils.ShareMode.OFFLINE.value,
                if (caretakerTutorId == -1) null else caretakerTutorId
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleBatchListSuccess(it) }) {
                    this.handleBatchListError(it)
                }
        )
    }

    /**
     * Sends {"status": status.value}, with a null status sent as JSON null. On success the view
     * receives the status that was requested, not one read from the response.
     */
    override fun updateEnquiryStatus(
        enquiryId: Int,
        status: EnquiryStatus?,
        caretakerTutorId: Int
    ) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateEnquiryStatus(
                getDataManager().getAccessToken(),
                enquiryId,
                buildEnquiryStatusRequest(status),
                if (caretakerTutorId == -1) null else caretakerTutorId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleEnquiryStatusSuccess(status, it) }) {
                    this.handleEnquiryStatusError(enquiryId, status, caretakerTutorId, it)
                }
        )
    }

    /**
     * Converts an enquiry into a student enrolled in the given batches. The raw mobile, not the
     * formatted one, is kept for the error Bundle, so a retry formats and prefixes it afresh.
     */
    override fun addStudent(
        name: String?,
        mobile: String?,
        batches: ArrayList<BatchBaseModel>?,
        enquiryId: Int
    ) {
        getMvpView().showLoading()
        val request = buildStudentRequest(name, mobile, batches, enquiryId)
        getCompositeDisposable().add(
            getDataManager().addStudentFromEnquiry(getDataManager().getAccessToken(), request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleAddStudentSuccess(it) }) {
                    this.handleAddStudentError(name, mobile, enquiryId, batches, it)
                }
        )
    }

    /**
     * On success the list is reloaded through fetchActivities rather than patched locally, so the
     * view shows the server's copy.
     */
    override fun addActivity(
        enquiryId: Int,
        activity: EnquiryActivity?,
        caretakerTutorId: Int
    ) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().addEnquiryActivity(
                getDataManager().getAccessToken(),
                enquiryId,
                buildActivityRequest(activity),
                if (caretakerTutorId == -1) null else caretakerTutorId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleActivityAddSuccess(enquiryId, caretakerTutorId, it) }) {
                    this.handleActivityAddError(enquiryId, activity, caretakerTutorId, it)
                }
        )
    }

    override fun deleteEnquiry(enquiryId: Int, caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().deleteEnquiry(
                getDataManager().getAccessToken(),
                enquiryId,
                if (caretakerTutorId == -1) null else caretakerTutorId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleEnquiryDeleteSuccess(it) }) {
                    this.handleEnquiryDeleteError(enquiryId, caretakerTutorId, it)
                }
        )
    }

    /**
     * status is a plain string, sent as {"status": status}. As with addActivity, success reloads
     * the activity list.
     */
    override fun updateActivity(
        enquiryId: Int,
        activityId: Int,
        status: String?,
        caretakerTutorId: Int
    ) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateEnquiryActivity(
                getDataManager().getAccessToken(),
                enquiryId,
                activityId,
                buildActivityStatusRequest(status),
                if (caretakerTutorId == -1) null else caretakerTutorId
            ).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleActivityUpdateSuccess(enquiryId, caretakerTutorId, it) }) {

                    this.handleActivityUpdateError(enquiryId, activityId, status, caretakerTutorId, it)
                }
        )
    }

    /**
     * Also serves as the reload step after an activity is added or updated. Each such change
     * therefore costs a second request and a second loading cycle.
     */
    override fun fetchActivities(enquiryId: Int, caretakerTutorId: Int) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getEnquiryActivities(
                getDataManager().getAccessToken(),
                enquiryId,
                if (caretakerTutorId == -1) null else caretakerTutorId
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ this.handleActivitiesLoaded(it) }) {
                    this.handleActivitiesError(enquiryId, caretakerTutorId, it)
                }
        )
    }

    private fun buildEnquiryStatusRequest(status: EnquiryStatus?) = JsonObject().apply {
        addProperty("status", status?.value)
    }

    private fun buildStudentRequest(
        name: String?,
        mobile: String?,
        batches: ArrayList<BatchBaseModel>?,
        enquiryId: Int
    ): JsonObject {
        val request = JsonObject()
        // batchCodeColl lists each batch's batchCode in list order. Null batches give an empty
        // array.
        val jsonArray = JsonArray().apply {
            batches?.forEach { batchModel -> add(batchModel?.batchCode) }
        }
        request.addProperty("enquiryId", enquiryId)
        request.add("batchCodeColl", jsonArray)
        request.addProperty("name", name)
        // Strip spaces and dashes from the mobile number
        val formattedMobile = mobile?.replace(" ", "")?.replace("-", "")?.trim { it <= ' ' }
        // Example: " 98765 43-210" becomes "9876543210" above, and the trim also drops leading or
        // trailing control characters. Without organization details, neither mobile nor countryExt
        // is sent. With them, mobile is countryISO followed by the digits, and countryExt repeats
        // countryISO.
        getOrganizationDetails()?.run {
            request.addProperty("mobile", countryISO + formattedMobile)
            request.addProperty("countryExt", countryISO)
        }
        request.addProperty("email", "")
        return request
    }

    /**
     * type and time come from the activity, with endTime converted from
     * DateUtils2.serverDateFormat to "yyyy-MM-dd HH:mm:ss". Gson stores null values as JSON null,
     * so a null activity yields both keys as null.
     */
    private fun buildActivityRequest(activity: EnquiryActivity?) = JsonObject().apply {
        addProperty("type", activity?.type)
        addProperty(
            "time",
            DateUtils2.convertDateFormat(
                activity?.endTime,
                DateUtils2.serverDateFormat,
                "yyyy-MM-dd HH:mm:ss"
            )
        )
    }

    private fun buildActivityStatusRequest(value: String?) = JsonObject().apply {
        addProperty("status", value)
    }

    /**
     * Every handler returns early once the view has detached, so a response arriving after the
     * screen is gone changes nothing.
     */
    private fun handleBatchListSuccess(response: BatchBaseListModel) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showBatches(response.data)
    }

    private fun handleBatchListError(error: Throwable?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        // No Bundle is passed, since fetchBatches needs no arguments to retry.
        handleError(error as RetrofitException?, null, "BATCH_LIST_API")
    }

    private fun handleActivitiesLoaded(response: EnquiryListActivityModel) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showActivities(response)
    }

    /**
     * The keys written here must match the ones retryRequest reads for the same tag.
     */
    private fun handleActivitiesError(
        enquiryId: Int,
        caretakerTutorId: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putInt("param_enquiry_id", enquiryId)
                putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
            },
            "Get_Enquiry_Activities_API"
        )
    }

    /**
     * The response body is unused. fetchActivities shows loading again right after it is hidden
     * here.
     */
    private fun handleActivityUpdateSuccess(
        enquiryId: Int,
        caretakerTutorId: Int,
        response: BaseResponseModel?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        fetchActivities(enquiryId, caretakerTutorId)
    }

    private fun handleActivityUpdateError(
        enquiryId: Int,
        activityId: Int,
        status: String?,
        caretakerTutorId: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putInt("param_enquiry_id", enquiryId)
                putInt("param_activity_id", activityId)
                putString("param_activity_status", status)
                putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
            },
            "Update_Activity_API"
        )
    }

    private fun handleEnquiryStatusSuccess(
        status: EnquiryStatus?,
        response: BaseResponseModel?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showEnquiryStatusUpdated(status)
    }

    private fun handleEnquiryStatusError(
        enquiryId: Int,
        status: EnquiryStatus?,
        caretakerTutorId: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putInt("param_enquiry_id", enquiryId)
                // The status is stored as a Parcelable so a retry can rebuild the same request
                // body.
                putParcelable("param_enquiry_status", status)
                putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
            },
            "Update_Enquiry_Status_API"
        )
    }

    /**
     * On success, the deletion message is shown before the view is told the enquiry is gone.
     */
    private fun handleEnquiryDeleteSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showToast(R.string.enquiry_deletion_msg)
        getMvpView().showEnquiryDeleted()
    }

    private fun handleEnquiryDeleteError(
        enquiryId: Int,
        caretakerTutorId: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putInt("param_enquiry_id", enquiryId)
                putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
            },
            "Delete_Enquiry_API"
        )
    }

    private fun handleActivityAddSuccess(
        enquiryId: Int,
        caretakerTutorId: Int,
        response: BaseResponseModel?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        fetchActivities(enquiryId, caretakerTutorId)
    }

    private fun handleActivityAddError(
        enquiryId: Int,
        activity: EnquiryActivity?,
        caretakerTutorId: Int,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putInt("param_enquiry_id", enquiryId)
                // The activity is stored whole so a retry resends the same type and time.
                putParcelable("param_enquiry_activity", activity)
                putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
            },
            "Add_Activity_API"
        )
    }

    private fun handleAddStudentSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showStudentAdded()
    }

    /**
     * mobile here is the caller's unformatted input. Storing the formatted request value instead
     * would put countryISO in front twice on retry.
     */
    private fun handleAddStudentError(
        name: String?,
        mobile: String?,
        enquiryId: Int,
        batches: ArrayList<BatchBaseModel>?,
        error: Throwable?
    ) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleError(
            error as RetrofitException?,
            Bundle().apply {
                putString("PARAM_NAME", name)
                putString("PARAM_MOBILE", mobile)
                putInt("param_enquiry_id", enquiryId)
                putParcelableArrayList("PARAM_BATCHES", batches)
            },
            "API_ADD_STUDENT"
        )
    }

    // Re-runs the request that failed under the given tag
    override fun retryRequest(args: Bundle?, tag: String?) {
        // Bundle.getInt returns 0 for a missing key, so a Bundle without an id retries with id 0.
        // caretakerTutorId comes back as the raw value, -1 included, and the called method maps it
        // to null again. Null args or an unknown tag do nothing, except BATCH_LIST_API, which
        // needs no arguments.
        when (tag) {
            "BATCH_LIST_API" -> fetchBatches()
            "Update_Enquiry_Status_API" -> if (args != null) {
                val caretakerTutorId: Int = args.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                updateEnquiryStatus(
                    args.getInt("param_enquiry_id"),
                    args.getParcelable("param_enquiry_status"),
                    caretakerTutorId
                )
            }
            "API_ADD_STUDENT" -> if (args != null) {
                val enquiryId: Int = args.getInt("param_enquiry_id")
                addStudent(
                    args.getString("PARAM_NAME"),
                    args.getString("PARAM_MOBILE"),
                    args.getParcelableArrayList("PARAM_BATCHES"),
                    enquiryId
                )
            }
            "Delete_Enquiry_API" -> if (args != null) {
                val caretakerTutorId: Int = args.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                deleteEnquiry(args.getInt("param_enquiry_id"), caretakerTutorId)
            }
            "Get_Enquiry_Activities_API" -> if (args != null) {
                val caretakerTutorId: Int = args.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                fetchActivities(args.getInt("param_enquiry_id"), caretakerTutorId)
            }
            "Add_Activity_API" -> if (args != null) {
                val caretakerTutorId: Int = args.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                addActivity(
                    args.getInt("param_enquiry_id"),
                    args.getParcelable("param_enquiry_activity"),
                    caretakerTutorId
                )
            }
            "Update_Activity_API" -> if (args != null) {
                val caretakerTutorId: Int = args.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                updateActivity(
                    args.getInt("param_enquiry_id"),
                    args.getInt("param_activity_id"),
                    args.getString("param_activity_status"),
                    caretakerTutorId
                )
            }
        }
    }

    /**
     * Returns -1 for users who are not tutors, the same value fetchBatches treats as no caretaker.
     */
    override fun getTutorId(): Int {
        return if (getDataManager().getUserType() == AppConstants.UserType.TUTOR.value) getDataManager().getTutorId() else -1
    }

    /**
     * Formats the calendar's epoch milliseconds. A null calendar yields null.
     */
    override fun formatCalendarDate(startCalendar: Calendar?): String? {
        return startCalendar?.time?.time?.let { DateUtils2.formatMillisDateTime(it) }
    }

    /**
     * Converts dateParsable from the given pattern to DateUtils2.DATE_FORMAT_TYPE1. A null pattern
     * returns null without parsing.
     */
    override fun formatDate(dateParsable: String?, format: String?): String? = format?.let {
        DateUtils2.convertDateFormat(
            dateParsable,
            it,
            DateUtils2.DATE_FORMAT_TYPE1
        )
    }

    /**
     * Converts dateParsable from the given pattern to DateUtils2.TIME_FORMAT_TYPE1. A null pattern
     * returns null without parsing.
     */
    override fun formatTime(dateParsable: String?, format: String?): String? = format?.let {
        DateUtils2.convertDateFormat(
            dateParsable,
            it,
            DateUtils2.TIME_FORMAT_TYPE1
        )
    }

    /**
     * Builds a time from dateCalendar's year, month and day plus the given hour and minute, then
     * checks whether it lies before now. Seconds and milliseconds are not reset, so they keep the
     * current clock's values. Example: with dateCalendar set to today and the clock at 10:00, 9:30
     * gives true and 10:30 gives false.
     */
    override fun isBeforeNow(dateCalendar: Calendar, hourOfDay: Int, minute: Int) =
        Calendar.getInstance()
            .apply {
                set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
                set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }
            .time.before(Calendar.getInstance().time)

    companion object
}
