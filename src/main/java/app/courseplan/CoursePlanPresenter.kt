/*
 * Keeps the editable list of course pricing plans and drives the course plan screen's network
 * calls. The list starts with two seeded plans and a trailing placeholder row (viewType 1) that
 * stands for the add button. addPlan, removePlan and setPlans add or drop that row around a size
 * of four, and each ends by calling refreshDeleteState to recompute which rows may be deleted.
 * Each load or update method shows loading, runs a DataManager call on the io scheduler, receives
 * it on the ui scheduler, and ignores results once the view is detached. Failures hand a Bundle of
 * the call's arguments and a tag to handleError, and retryFailedRequest maps that tag back to the
 * method to run again.
 */
package app.courseplan

import android.os.Bundle
import app.data.DataManager
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import extensions.isTrue
import java.net.HttpURLConnection
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class CoursePlanPresenter<V : CoursePlanView>
@Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePlanMvpPresenter<V> {


    /**
     * Shared by every mutator below, and getPlans hands out this same object, so edits made
     * through it change presenter state.
     */
    private var plans = ArrayList<MultipleValidityModel>()

    /**
     * A new presenter holds three entries: the two seeded plans and then the placeholder row.
     */
    init {
        plans.add(
            MultipleValidityModel(
                "3 months \u2022\u00a0\u20b91",
                1f,
                0f,
                3,
                2,
                0,
                1f,
                0,
                0
            )
        )

        plans.add(
            MultipleValidityModel(
                "6 months \u2022\u00a0\u20b91",
                1f,
                0f,
                6,
                2,
                1,
                1f,
                1,
                0
            )
        )

        addEmptyPlan()
    }


    /**
     * Marked by viewType 1, which getVisiblePlans, addPlan, removePlan and setPlans test for.
     */
    private fun addEmptyPlan() {
        plans.add(MultipleValidityModel("", 0.0f, 0.0f, 0, 0, 0, 0.0f, -1, 1))
    }

    /**
     * Returns a new list without the placeholder row, e.g. [A, B, placeholder] gives [A, B]; the
     * items themselves are shared, so editing one changes plans too.
     */
    override fun getVisiblePlans(): ArrayList<MultipleValidityModel> {
        val filtered = ArrayList<MultipleValidityModel>()
        plans.forEach {
            if (it.viewType != 1) {
                filtered.add(it)
            }
        }
        return filtered
    }

    override fun getPlans(): ArrayList<MultipleValidityModel> {
        return plans
    }

    /**
     * A new promoted plan takes over the promotion: every plan whose isPromoted passes isTrue() is
     * reset to 0 first. A new id is assigned only when the plan goes in before the placeholder;
     * otherwise it keeps the id it arrived with.
     */
    override fun addPlan(plan: MultipleValidityModel) {
        if (plan.isPromoted.isTrue()) {
            plans.forEach {
                if (it.isPromoted.isTrue()) {
                    it.isPromoted = 0
                }
            }
        }
        //Add at last by default
        if (plans.last().viewType == 1)
            // The id is one above the highest id in use, so it stays unique. With [A, B,
            // empty], the plan goes in at index 2, giving [A, B, plan, empty].
            plans.add(plans.lastIndex, plan.apply { id = plans.maxOf { it.id } + 1 })
        else
            plans.add(plan)

        //Remove Empty plan
        if (plans.size > 4 && plans.last().viewType == 1) {
            // Four is the largest size that keeps the add row: with [A, B, C, placeholder], adding
            // D gives five entries, so the placeholder goes and the list is [A, B, C, D].
            plans.removeLast()
        }

        // Runs after the size change so the delete flags match the final list length.
        refreshDeleteState()
    }

    /**
     * Promoting this plan clears isPromoted on every entry, then the entry with the same id is
     * replaced by currentCoursePlan, which keeps its own flag; that id must already be in plans.
     */
    override fun updatePlan(currentCoursePlan: MultipleValidityModel) {
        if (currentCoursePlan.isPromoted.isTrue()) {
            plans.forEach {
                it.isPromoted = 0
            }
        }
        plans[plans.indexOfFirst { it.id == currentCoursePlan.id }] = currentCoursePlan
        refreshDeleteState()
    }

    /**
     * Matches by equals. Below four entries the add row comes back if missing, e.g. removing D
     * from [A, B, C, D] leaves three and gives [A, B, C, placeholder].
     */
    override fun removePlan(plan: MultipleValidityModel) {
        plans.remove(plan)
        if (plans.size < 4) {
            //Add if no view type 1
            if (plans.none { it.viewType == 1 }) {
                addEmptyPlan()
            }
        }
        refreshDeleteState()
    }

    /**
     * Below four entries every entry except one with id -1 gets deleteDisabled, and an id -1 entry
     * keeps its old flag; at four or more all are enabled. A promoted plan is disabled either way.
     * Example: [A, B, placeholder] has size 3, so A and B cannot be deleted; [A, B, C,
     * placeholder] has size 4, so all three can.
     */
    override fun refreshDeleteState() {
        plans.forEach {
            if (plans.size < 4) {
                if (it.id == -1) {
                    //not delete empty plan
                } else {
                    it.deleteDisabled = true
                }
            } else {
                it.deleteDisabled = false
            }

            if (it.isPromoted.isTrue()) it.deleteDisabled = true
        }
    }

    /**
     * Sets the same factor on every entry, the placeholder row included.
     */
    override fun applyHandlingFactor(handlingFactor: Float) {
        plans.forEach{
            it.handlingFactor = handlingFactor
        }
    }

    /**
     * Adopts the caller's list object rather than copying it, so that list gains the placeholder
     * row; the previous list is emptied first. A placeholder is always appended and then dropped
     * only when the list now exceeds four, e.g. three plans end as [A, B, C, placeholder] and five
     * plans as the five alone.
     */
    override fun setPlans(list: ArrayList<MultipleValidityModel>) {
        plans.clear()
        plans = list
        addEmptyPlan()

        //Remove Empty plan
        if (plans.size > 4 && plans.last().viewType == 1) {
            plans.removeLast()
        }

        refreshDeleteState()
    }

    /**
     * parentId -1 asks for top-level categories with no index suffix, and any other id adds one,
     * e.g. 12 gives [12]; the same test picks showParentCategories or showSubCategories.
     */
    override fun loadCategories(parentId: Int) {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getCategoryList(getDataManager().getAccessToken(), 0, indexSuffix(parentId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ res ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    val categories = res.data?.categories
                    if (parentId == -1) {
                        getView().showParentCategories(categories)
                    } else {
                        getView().showSubCategories(categories)
                    }
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    run {
                        val retrofitException = throwable as? RetrofitException
                        // Only 406 shows the server message. Other errors go to the shared handler.
                        when (retrofitException?.getCode()) {
                            HttpURLConnection.HTTP_NOT_ACCEPTABLE -> getView().showError(retrofitException?.getErrorMessage())
                            else -> {
                                // The parent id and tag are what retryFailedRequest reads back to
                                // repeat this request.
                                val params = Bundle().apply {
                                    putInt("PARAM_PARENT_ID", parentId)
                                }
                                handleError(retrofitException, params, "API_GET_CATEGORIES")
                            }
                        }
                    }
                }
        )
    }

    override fun updateCourse(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?) {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateCourse(getDataManager().getAccessToken(), updateModel)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ res ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // If courseId is null, or activeInstallmentId is null (the inner let then
                    // yields null), the elvis branch shows this response's message; with both set,
                    // saveInstallment runs and its message is shown instead.
                    courseId?.let {
                        activeInstallmentId?.let {
                            saveInstallment(courseId, activeInstallmentId)
                        }
                    } ?: run {
                        getView().showMessage(res.message)
                    }
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    run {
                        val retrofitException = throwable as? RetrofitException
                        when (retrofitException?.getCode()) {
                            // A 401 gets no message and no retry from this method.
                            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                //Do nothing
                            }
                            else -> {
                                getView().showError(retrofitException?.getErrorMessage())
                                // Every non-401 failure shows its message; only retryable ones
                                // also go to handleError, carrying the request body as JSON text
                                // for retryFailedRequest.
                                if (retrofitException?.isRetryable() == true) {
                                    val params = Bundle().apply {
                                        putString("PARAM_UPDATE_MODEL", updateModel.toString())
                                    }
                                    handleError(retrofitException, params, "API_UPDATE_COURSE")
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Posts the two ids as the JSON object from buildUpdateParams. Unlike the other calls, results
     * are handled without checking that the view is attached, and failures reach handleError with
     * no Bundle or tag.
     */
    override fun saveInstallment(courseId: Int?, activeInstallmentId: Int?) {

        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().updateActiveInstallment(getDataManager().getAccessToken(), buildUpdateParams(courseId, activeInstallmentId)).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe({ model ->
                    getView().hideLoading()
                    getView().showMessage(model.message)
                }, { throwable ->
                    getView().hideLoading()
                    handleError(throwable as? RetrofitException, null)
                })
        )
    }

    override fun loadTaxGst() {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getTaxGstOptions(getDataManager().getAccessToken()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe({ responseModel ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // A response without data or gstOptionValue only hides the loading indicator.
                    responseModel.data?.gstOptionValue?.let {
                        getView().showTaxGst(it)
                    }
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    run {
                        val retrofitException = throwable as? RetrofitException
                        when (retrofitException?.getCode()) {
                            HttpURLConnection.HTTP_NOT_ACCEPTABLE -> getView().showError(retrofitException?.getErrorMessage())
                            else -> {
                                // The retry for this tag needs no arguments, so the Bundle stays
                                // empty.
                                val params = Bundle().apply {
                                }
                                handleError(retrofitException, params, "API_GET_TAX_GST")
                            }
                        }
                    }
                }
        )
    }

    override fun loadOverview(courseId: Int, isLoading: Boolean) {
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getCourseOverview(getDataManager().getAccessToken(), courseId, isLoading).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui()).subscribe({ getOverviewModel ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    // Category loading starts only once the overview arrives and shows the loading
                    // indicator again; the overview is passed to the view right after that request
                    // is queued.
                    loadCategories(-1)
                    getView().showOverview(getOverviewModel.overviewModel)
                }) { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getView().hideLoading()
                    run {
                        val retrofitException = throwable as? RetrofitException
                        when (retrofitException?.getCode()) {
                            HttpURLConnection.HTTP_NOT_ACCEPTABLE -> getView().showError(retrofitException?.getErrorMessage())
                            else -> {
                                // Non-406 failures that are not retryable end here, with only the
                                // loading indicator hidden.
                                if (retrofitException?.isRetryable() == true) {
                                    val params = Bundle().apply {
                                        putInt("PARAM_COURSE_ID", courseId)
                                    }
                                    handleError(retrofitException, params, "API_GET_OVERVIEW")
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Replays a failed call by the tag handleError received. Missing ids fall back to -1, so a
     * lost PARAM_PARENT_ID reloads top-level categories, and overview retries pass isLoading
     * false.
     */
    override fun retryFailedRequest(params: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_GET_OVERVIEW" -> {
                params?.let {
                    loadOverview(it.getInt("PARAM_COURSE_ID", -1), false)
                }
            }

            "API_GET_CATEGORIES" -> {
                params?.let {
                    loadCategories(it.getInt("PARAM_PARENT_ID", -1))
                }
            }

            "API_GET_TAX_GST" -> {
                loadTaxGst()
            }

            "API_UPDATE_COURSE" -> {
                // The saved JSON text is parsed back and re-sent with null ids, so a retried
                // update shows its own message and never chains saveInstallment.
                val json = JsonParser().parse(params?.getString("PARAM_UPDATE_MODEL", ""))
                val isJsonObject = AppUtils.isTextNotEmpty(params?.getString("PARAM_UPDATE_MODEL", ""))
                if (isJsonObject)
                    updateCourse(json as JsonObject, null, null)
            }
        }
    }

    private fun indexSuffix(index: Int): String {
        return if (index != -1) "[$index]" else ""
    }

    private fun buildUpdateParams(
        courseId: Int?,
        activeInstallmentId: Int?
    ): JsonObject =
        JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("activeInstallmentId", activeInstallmentId)
        }
}
