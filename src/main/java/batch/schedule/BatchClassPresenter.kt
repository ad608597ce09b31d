/*
 * Loads faculties and subjects for a batch and sends add-class and update-class requests, running
 * each network call on the io scheduler and delivering results on the ui scheduler. The view sets
 * selectedFaculty, selectedSubject, startTime and endTime, and the request builders read them when
 * a call is made, so they must be set before addClass or updateClass. Every result is dropped if
 * the view has detached. On failure, the arguments go into a Bundle tagged with an API name and
 * passed to handleError; retryApiCall later reads that Bundle back and repeats the same call.
 */
package batch.schedule

import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import utils.StringUtils
import app.ui.helpers.DateUtils2
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class BatchClassPresenter<V : BatchClassView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchClassContract<V> {



    /**
     * Raw time strings from the view; updateClass sends them as they are and isTimeRangeValid
     * parses them.
     */
    override var startTime: String = ""
    override var endTime: String = ""
    override var faculties: ArrayList<NameId> = arrayListOf()
    override var subjects: ArrayList<NameId> = arrayListOf()
    override var selectedSubject: NameId? = null
    override var selectedFaculty: NameId? = null
    /**
     * Timing of the most recent failed addClass, kept here rather than in the Bundle, so a retry
     * uses whatever the last failure stored.
     */
    private var retryTiming: Timing? = null

    override fun fetchFaculties(batchId: String?, batchIndex: Int, batchOwnerName: String) {
        // A null id ends the call with no progress shown and no callbacks.
        batchId ?: return
        compositeDisposable.add(dataManager.getBatchFaculties(dataManager.orgId, batchId, 0)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ facultyListResponseModel ->
                if (!isViewAttached) {
                    return@subscribe
                }
                // The list is replaced, not merged, so a repeat fetch leaves no faculties from an
                // earlier response.
                faculties = arrayListOf()
                faculties.addAll(facultyListResponseModel.data.list)
                // A sole faculty is picked only when none is chosen yet; an existing choice is
                // kept even if it is not in the new list.
                if (selectedFaculty == null && faculties.size == 1) {
                    selectedFaculty = faculties[0]
                }
                view.onFacultiesFetched()
            }) { throwable: Throwable ->
                if (!isViewAttached) {
                    return@subscribe
                }
                val bundle = Bundle()
                bundle.putString(PARAM_BATCH, batchId)
                handleError(throwable as? RetrofitException, bundle, GET_BATCH_FACULTIES_API)
                // The list is emptied on failure before the view is told.
                faculties = arrayListOf()
                view.onListFetchFailed()
            })
    }

    override fun addClass(days: ArrayList<DayV2>?, batchId: Int, timing: Timing?) {
        // An invalid id returns before showProgress, so no spinner is left running.
        if (StringUtils.isInvalidId(batchId)) {
            return
        }
        view.showProgress()


        compositeDisposable.add(
            dataManager.addBatchClass(dataManager.orgId, buildAddClassRequest(batchId, days, timing))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({responseModel ->
                if (!isViewAttached) {
                    return@subscribe
                }
                view.hideProgress()
                view.onClassAddedSuccess()
            }){throwable: Throwable ->
                if (!isViewAttached) {
                    return@subscribe
                }
                val bundle = Bundle()
                    // The days and timing are kept so a retry can rebuild the same request.
                    bundle.putSerializable(PARAM_TIMINGS, days)
                retryTiming = timing
                bundle.putInt(PARAM_BATCH, batchId)
                handleError(throwable as? RetrofitException, bundle, ADD_CLASS_API)
                view.hideProgress()
            })
    }

    override fun fetchSubjects(batchId: Int) {
        if (StringUtils.isInvalidId(batchId)) {
            return
        }

        view.showProgress()

        compositeDisposable.add(
            dataManager.getBatchSubjects(dataManager.orgId, 0, batchId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ subjectsListResponseModel ->

                if (!isViewAttached) {
                    return@subscribe
                }
                view.hideProgress()
                // Unlike fetchFaculties, this assigns the response list itself rather than adding
                // its items to a new list.
                subjects = subjectsListResponseModel.data.list
                if (subjects.size == 1 && selectedSubject == null) {
                    selectedSubject = subjects[0]
                }
                view.onSubjectsFetched()
            }
        )  { throwable: Throwable ->
            if (!isViewAttached) {
                return@subscribe
            }
            val bundle = Bundle()
            bundle.putInt(PARAM_BATCH, batchId)
            handleError(throwable as? RetrofitException, bundle, GET_SUBJECTS_API)
            // On failure the subjects are emptied and the spinner is hidden, as on the success
            // path.
            subjects = arrayListOf()
            view.onListFetchFailed()
            view.hideProgress()
        })


    }


    override fun updateClass(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int) {
        // Both ids must pass isInvalidId; if either fails, the call ends silently.
        if (StringUtils.isInvalidId(classId) || StringUtils.isInvalidId(batchId)) {
            return
        }
        view.showProgress()

        compositeDisposable.add(
            dataManager.updateBatchClass(dataManager.orgId , buildUpdateClassRequest(classId, batchId, className, classDate, isOneTimeClass))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({responseModel ->
                if (!isViewAttached) {
                    return@subscribe
                }
                view.hideProgress()
                view.onClassUpdatedSuccess()
            }){throwable: Throwable ->
                if (!isViewAttached) {
                    return@subscribe
                }
                // All five arguments go in the Bundle under the keys retryApiCall reads for
                // UPDATE_CLASS_API.
                val bundle = Bundle()
                bundle.putInt(PARAM_CLASS, classId)
                bundle.putInt(PARAM_BATCH, batchId)
                bundle.putString(PARAM_CLASS_NAME, className)
                bundle.putString(PARAM_CLASS_DATE, classDate)
                bundle.putInt(PARAM_ONE_TIME, isOneTimeClass)
                handleError(throwable as? RetrofitException, bundle, UPDATE_CLASS_API)
                view.hideProgress()
            })
    }

    /**
     * Builds the add request body. batchId and facultyId are always set, and Gson writes a missing
     * faculty selection as JSON null. A one-time class gets a fixed subjectId of NO and a single
     * day entry holding one start/end pair from timing. Otherwise subjectId comes from
     * selectedSubject and each DayV2 becomes one entry. Example: Mon with one slot and Wed with
     * two give timings = [{day, classTimings: 1 item}, {day, classTimings: 2 items}].
     */
    fun buildAddClassRequest(batchId: Int, list: ArrayList<DayV2>?, timing: Timing?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("batchId", batchId)
        jsonObject.addProperty("facultyId", selectedFaculty?.id)

        if (StringUtils.isOneTimeClass(timing?.isOneTimeClass)) {
            jsonObject.addProperty("isOneTimeClass", AppConstants.CategorySelectionState.YES.value)
            jsonObject.addProperty("classDate", timing?.date)
            jsonObject.addProperty("className", timing?.className)
            jsonObject.addProperty("subjectId", AppConstants.CategorySelectionState.NO.value)

            // Nested as timings[0].classTimings[0], so one-time and recurring bodies have the same
            // shape.
            val classTimings = JsonArray()
            val timing2 = JsonObject()
            timing2.addProperty("start", timing?.start)
            timing2.addProperty("end", timing?.end)
            classTimings.add(timing2)
            val timing3 = JsonObject()
            timing3.addProperty("day", timing?.day)
            timing3.add("classTimings", classTimings)
            val timings = JsonArray()
            timings.add(timing3)
            jsonObject.add("timings", timings)
        } else {
            jsonObject.addProperty("subjectId", selectedSubject?.id)

            val dJsonArray = JsonArray()
            // A null day list still sends an empty timings array.
            if (list != null) {
                for (day in list) {
                    val timings = JsonArray()
                    for (timingV2 in day.timingList) {
                        val timingObj = JsonObject()
                        timingObj.addProperty("start", timingV2.dayStartTime)
                        timingObj.addProperty("end", timingV2.dayEndTime)
                        timings.add(timingObj)
                    }
                    val dayObj = JsonObject()
                    dayObj.addProperty("day", day.dayNumber)
                    dayObj.add("classTimings", timings)
                    dJsonArray.add(dayObj)
                }
            }
            jsonObject.add("timings", dJsonArray)
        }

        return jsonObject
    }

    /**
     * Builds the update body. The one-time branch sends the name and the date, reformatted from
     * DateUtils2.dateFormat to yyyy-MM-dd, which requires dateFormat to be non-null. The recurring
     * branch sends only selectedSubject's id. The times come from the presenter's startTime and
     * endTime, not from parameters, and day is the weekday index derived from classDate.
     */
    fun buildUpdateClassRequest(
        classId: Int,
        batchId: Int,
        className: String?,
        classDate: String?,
        isOneTimeClass: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("classId", classId)

        if (StringUtils.isOneTimeClass(isOneTimeClass)) {
            jsonObject.addProperty("className", className)
            jsonObject.addProperty(
                "classDate",
                DateUtils2.convertDateFormat(classDate, DateUtils2.dateFormat!!, "yyyy-MM-dd")
            )
            jsonObject.addProperty("subjectId", AppConstants.CategorySelectionState.NO.value)
        } else {
            jsonObject.addProperty("subjectId", selectedSubject?.id)
        }
        jsonObject.addProperty("isOneTimeClass", isOneTimeClass)
        jsonObject.addProperty("batchId", batchId)
        jsonObject.addProperty("facultyId", selectedFaculty?.id)
        jsonObject.addProperty("startTime", startTime)
        jsonObject.addProperty("endTime", endTime)
        jsonObject.addProperty("day", DateUtils2.getDayOfWeekIndex(classDate, DateUtils2.dateFormat))
        return jsonObject
    }

    /**
     * Replays a failed call from the Bundle that handleError received. A null Bundle falls back to
     * INVALID ids or NO. A Bundle that lacks a key yields Android's getInt default of 0 instead,
     * since the elvis only covers a null Bundle.
     */
    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            GET_SUBJECTS_API -> fetchSubjects(
                bundle?.getInt(PARAM_BATCH)
                    ?: AppConstants.CategorySelectionState.INVALID.value
            )

            // The retry passes -1 and an empty owner name; only the stored id comes from the
            // Bundle.
            GET_BATCH_FACULTIES_API -> fetchFaculties(bundle?.getString(PARAM_BATCH), -1, "")
            // The days come from the Bundle but the timing comes from retryTiming, so this replays
            // the timing of the last failed add.
            ADD_CLASS_API -> addClass(
                (bundle?.getSerializable(
                    PARAM_TIMINGS
                )
                        as? ArrayList<DayV2>) ?: arrayListOf(),
                bundle?.getInt(PARAM_BATCH) ?: AppConstants.CategorySelectionState.INVALID.value,
                retryTiming
            )
            // A retried update carries the stored name, date and isOneTimeClass of the original.
            UPDATE_CLASS_API -> updateClass(
                bundle?.getInt(PARAM_CLASS)
                    ?: AppConstants.CategorySelectionState.INVALID.value,
                bundle?.getInt(PARAM_BATCH) ?: AppConstants.CategorySelectionState.INVALID.value,
                bundle?.getString(PARAM_CLASS_NAME),
                bundle?.getString(PARAM_CLASS_DATE),
                bundle?.getInt(PARAM_ONE_TIME, AppConstants.CategorySelectionState.NO.value)
                    ?: AppConstants.CategorySelectionState.NO.value

            )
        }
    }

    /**
     * Equal strings fail at once; otherwise both times must parse and the end must be later.
     * Example: a start that parses to 36000 s and an end that parses to 34200 s give endSeconds <=
     * startSeconds, so the result is false.
     */
    override fun isTimeRangeValid(): Boolean {
        return startTime != endTime && !(isTimeRangeInvalid())
    }

    // Helper function to check if the start/end time combination is invalid
    fun isTimeRangeInvalid(): Boolean {
        val startSeconds = DateUtils2.parseTimeToSeconds(startTime)
        val endSeconds = DateUtils2.parseTimeToSeconds(endTime)

        // A time that fails to parse counts as invalid, as does a zero-length or reversed range.
        return startSeconds == null || endSeconds == null || endSeconds <= startSeconds
    }

    companion object {
        /**
         * Bundle keys written in the error handlers and read back in retryApiCall.
         */
        private const val PARAM_BATCH = "PARAM_BATCH"
        private const val PARAM_CLASS = "PARAM_CLASS"
        private const val PARAM_TIMINGS = "PARAM_TIMINGS"
        private const val PARAM_CLASS_NAME = "PARAM_CLASS_NAME"
        private const val PARAM_CLASS_DATE = "PARAM_CLASS_DATE"
        private const val PARAM_ONE_TIME = "PARAM_ONE_TIME"
        /**
         * API tags passed to handleError and matched in the when of retryApiCall.
         */
        private const val GET_SUBJECTS_API = "Get_Subjects_API"
        private const val GET_BATCH_FACULTIES_API = "GET_BATCH_FACULTIES_API"
        private const val ADD_CLASS_API = "ADD_CLASS_API"
        private const val UPDATE_CLASS_API = "UPDATE_CLASS_API"
    }

}
