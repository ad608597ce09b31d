/*
 * Presenter behind a store course's overview screen. It runs each request on the io scheduler and
 * delivers the result on the ui scheduler to the attached CourseOverviewView. Every subscription
 * goes into the shared CompositeDisposable, and the success handlers check isViewAttached before
 * they touch the view. Coupon calls send a GraphQL body made of a query constant plus a variables
 * object that holds the access token and course id. Likes, import, live classes and content events
 * use the data manager's REST calls. Coupon and live-class paging keep their own offsets here, and
 * download records are written straight into the local download store.
 */
package app.courseoverview

import android.os.Bundle
import analytics.AnalyticsTracker
import app.data.DataManager
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import com.google.gson.JsonObject
import downloads.DownloadItem
import io.reactivex.disposables.CompositeDisposable
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Loads a store course's overview and works its actions for [CourseOverviewView]: coupons (listed,
 * applied and removed through the coupon GraphQL service, where the signed-in user's token goes in
 * the variables), likes, import, live classes, downloads and content events.
 */
class CourseOverviewPresenter<V : CourseOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * Set when a coupon page is requested and cleared on success or failure. isLoading exposes it
     * so a caller can hold back another page request while one is in flight.
     */
    private var loading = false
    /**
     * Turns false once a coupon page comes back shorter than COUPON_PAGE. It starts true so the
     * first page is always allowed.
     */
    private var hasMore = true
    /**
     * Number of coupons already received, sent as the next page's offset. A refresh resets it to
     * 0.
     */
    private var couponOffset = 0
    /**
     * Offset for the upcoming live classes, moved forward by each page's length.
     */
    private var upcomingOffset = 0
    /**
     * -1 until liveAgoraCheck stores the flag of the class chosen in the options sheet.
     */
    private var isAgora = -1

    fun getCurrentOrg(): OrganizationDetails? = getOrganizationDetails()

    /**
     * The role checks compare the stored user type with the app's user-type constants; isStudent
     * comes from the base presenter.
     */
    fun isTutor() = dataManager.userType == AppConstants.UserType.TUTOR.value
    fun isStudentLogin() = isStudent()
    fun isTutorLogin() = isTutor()

    /** Tutors create and sell courses; everyone else buys them. */
    fun isCreator() = isTutor()
    /**
     * Any user type other than tutor counts here, guests included.
     */
    fun isReseller() = !isTutor()
    fun shouldTrackEvents() = isStudent()

    fun isLoading() = loading
    fun hasMoreItems() = hasMore
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Maps manifest permission strings to PermissionEnum values; the next two functions are other
     * names for this same call.
     */
    fun getPermissions(vararg permissions: String): Array<PermissionEnum> = PermissionEnum.fromManifestPermissions(*permissions)
    fun getPermissionEnums(vararg permissions: String) = getPermissions(*permissions)
    fun getPermissionItems(vararg permissions: String) = getPermissions(*permissions)

    // ---------------------------------------------------------------------------------------
    // Overview
    // ---------------------------------------------------------------------------------------

    /** Loads the overview; [storeEvent] records the visit, [endSession] is set after a trial. */
    fun fetchCourseOverview(courseId: Int, storeEvent: Boolean, endSession: Int?) {
        // showOverview gets the States the data manager already holds, not a state taken from this
        // response. An empty States is used when none is stored.
        compositeDisposable.add(
            dataManager.getCourseOverview(dataManager.accessToken, courseId, storeEvent, endSession)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.showOverview(it.overviewModel, dataManager.getOverviewState() ?: GetOverviewModel.States())
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.showError()
                    val error = it as? RetrofitException
                    // A 406 or 404 means the course cannot be shown, so the server's message goes
                    // to the empty state. Any other error goes to handleApiError with the course
                    // id and the request tag. This includes a non-Retrofit error, which leaves
                    // error null.
                    if (error?.code == 406 || error?.code == 404) mvpView.showEmptyState(error.errorMessage)
                    else handleApiError(error, Bundle().apply { putInt("PARAM_COURSE_ID", courseId) }, "API_GET_OVERVIEW")
                })
        )
    }

    /**
     * A refresh records no visit and sends no session end.
     */
    fun refreshOverview(courseId: Int) = fetchCourseOverview(courseId, false, null)

    fun likeCourse(courseId: Int, status: Int) {
        // On success the view gets the status that was sent, not one read back from the response.
        val body = JsonObject().apply {
            addProperty("courseId", courseId)
            addProperty("status", status)
        }
        compositeDisposable.add(
            dataManager.likeCourse(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.updateLikeStatus(status) }, { showServerError(it) })
        )
    }

    fun importCourse(courseId: Int) {
        compositeDisposable.add(
            dataManager.importCourse(dataManager.accessToken, JsonObject().apply { addProperty("courseId", courseId) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.showToast(it.message)
                    // The server's message is shown first, then the view is asked to reload the
                    // course so the imported copy is reflected.
                    mvpView.refreshCourse()
                }, { showServerError(it) })
        )
    }

    fun onCheckoutInitiated(courseId: Int) {
        // mvpView may be null here, so a null context may reach the tracker.
        AnalyticsTracker.logEvent("course_checkout_initiated", mapOf("course_id" to courseId), mvpView?.getViewContext())
    }

    // ---------------------------------------------------------------------------------------
    // Coupons
    // ---------------------------------------------------------------------------------------

    /**
     * A page of the course's coupons, for the plan at [position] when a validity plan is chosen:
     * the plan's coupons go to onCouponsLoaded, the others to showCoupons; [then] runs once they are shown.
     */
    fun fetchCoupons(refresh: Boolean, courseId: Int, multipleValiditySelected: Boolean, position: Int, bundleId: Int?, then: () -> Unit = {}) {
        // A refresh restarts from the first page; otherwise the offset continues from where the
        // last page ended.
        if (refresh) couponOffset = 0
        loading = true
        val variables = couponVariables(courseId).apply {
            addProperty("limit", COUPON_PAGE)
            addProperty("offset", couponOffset)
            // The plan position goes to the server only when a validity plan is chosen, with -1
            // meaning none. The bundle id is sent only when one is given.
            if (multipleValiditySelected && position != -1) addProperty("validityPosition", position)
            bundleId?.let { addProperty("bundleId", it) }
        }
        compositeDisposable.add(
            dataManager.getCourseCoupons(graphQuery(COURSE_COUPONS_QUERY, variables))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The paging state is updated before the attached check, so offsets stay right
                    // even if the view has gone.
                    loading = false
                    // A full page of 10 from offset 0 keeps hasMore true and moves the offset to
                    // 10. A following page of 4 moves it to 14 and ends paging. A null list counts
                    // as 0, which ends paging without moving the offset.
                    val page = it.data?.couponsList?.size ?: 0
                    hasMore = page >= COUPON_PAGE
                    couponOffset += page
                    if (!isViewAttached) return@subscribe
                    // With a plan chosen, the view also learns whether the user is a guest and
                    // which position the coupons belong to.
                    if (multipleValiditySelected && position != -1) mvpView.onCouponsLoaded(dataManager.userType == AppConstants.UserType.GUEST.value, it, position)
                    else mvpView.showCoupons(refresh, it, false)
                    // then runs only on success and only while the view is attached. So
                    // fetchOverview's reload is skipped when the coupon fetch fails or the view
                    // has gone.
                    then()
                }, {
                    loading = false
                    showServerError(it)
                })
        )
    }

    /** Chooses the plan at [position] (its coupons' fetch tells the server), then loads the overview for that plan. */
    fun fetchOverview(refresh: Boolean, courseId: Int, multipleValiditySelected: Boolean, position: Int, bundleId: Int?) =
        fetchCoupons(refresh, courseId, multipleValiditySelected, position, bundleId) { refreshOverview(courseId) }

    /** The student's coupon line and price breakdown, then the course's best coupon. */
    fun fetchPriceDetails(courseId: Int) {
        compositeDisposable.add(
            dataManager.getCourseCoupons(graphQuery(PRICE_DETAILS_QUERY, couponVariables(courseId)))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    // The best-coupon lookup starts only after an attached view has the price
                    // details, so the two results reach it in that order.
                    mvpView.onCourseCouponsLoaded(it)
                    fetchMaxDiscountCoupon(courseId)
                }, { showServerError(it) })
        )
    }

    /**
     * Failures are dropped on purpose in effect: with no answer, the view just never gets a best
     * coupon.
     */
    private fun fetchMaxDiscountCoupon(courseId: Int) {
        compositeDisposable.add(
            dataManager.getMaxDiscountCoupon(graphQuery(MAX_DISCOUNT_QUERY, couponVariables(courseId)))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onGetMaxCouponSuccess(it) }, {})
        )
    }

    /** Applies [code] to the course; an invalid code shows the server's message. */
    fun applyCoupon(code: String, courseId: Int, courseName: String?) {
        // Only the code is added to the course variables. The mutation declares redeemId nullable,
        // so leaving it out is accepted.
        val variables = couponVariables(courseId).apply { addProperty("code", code) }
        compositeDisposable.add(
            dataManager.updateCourseCoupon(graphQuery(APPLY_COUPON_MUTATION, variables))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onPromoCodeApplied(code, courseId.toString()) }, { showServerError(it) })
        )
    }

    /** Applies a coupon the server already redeemed for the user ([redeemId]). */
    fun applyCoupon(code: String, redeemId: String) {
        // No course id is sent here; the mutation's courseId is nullable, and the view gets null
        // in its place.
        compositeDisposable.add(
            dataManager.updateCourseCoupon(graphQuery(APPLY_COUPON_MUTATION, redemptionVariables(code, redeemId)))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onPromoCodeApplied(code, null) }, { showServerError(it) })
        )
    }

    /**
     * The view gets the code together with the server's message about the removal.
     */
    fun removeCoupon(code: String, redeemId: String) {
        compositeDisposable.add(
            dataManager.updateCourseCoupon(graphQuery(REMOVE_COUPON_MUTATION, redemptionVariables(code, redeemId)))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onCouponRemoved(code, it.message) }, { showServerError(it) })
        )
    }

    /**
     * Both variables builders put the access token in the GraphQL variables, because each query
     * passes $token to withAuth or mutationWithAuth.
     */
    private fun redemptionVariables(code: String, redeemId: String) = JsonObject().apply {
        addProperty("token", dataManager.accessToken)
        addProperty("code", code)
        addProperty("redeemId", redeemId)
    }

    /**
     * The base variables for every course coupon query. Callers add paging, plan or code fields
     * onto the returned object.
     */
    private fun couponVariables(courseId: Int) = JsonObject().apply {
        addProperty("token", dataManager.accessToken)
        addProperty("courseId", courseId)
    }

    /**
     * Builds the request body: the query text under "query" and the variables object under
     * "variables".
     */
    private fun graphQuery(query: String, variables: JsonObject) = JsonObject().apply {
        addProperty("query", query)
        add("variables", variables)
    }

    // ---------------------------------------------------------------------------------------
    // Live classes
    // ---------------------------------------------------------------------------------------

    /** A page of upcoming live classes; [facultyClasses] adds the other faculties' classes. */
    fun toggleUpcomingContent(refresh: Boolean, courseId: Int, facultyClasses: Boolean?) {
        // A refresh restarts the live-class list at offset 0; each request asks for UPCOMING_PAGE
        // classes.
        if (refresh) upcomingOffset = 0
        // facultyClasses is sent as 1 for true and 0 for false. A null stays null, so the server
        // gets no choice.
        compositeDisposable.add(
            dataManager.getUpcomingLiveClasses(dataManager.accessToken, courseId,
                facultyClasses?.let { if (it) 1 else 0 }, UPCOMING_PAGE, upcomingOffset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A missing list counts as empty and leaves the offset where it is. Whether
                    // more classes exist comes from the server's hasMore being 1, not from the
                    // page length.
                    val list = it.data?.upcomingRenleRel ?: ArrayList()
                    upcomingOffset += list.size
                    if (isViewAttached) mvpView.showUpcomingRenleRel(it.data?.hasMore == 1, list)
                }, { showServerError(it) })
        )
    }

    fun fetchUpcomingRenleRel(refresh: Boolean, courseId: Int, facultyClasses: Boolean?) =
        toggleUpcomingContent(refresh, courseId, facultyClasses)

    fun deleteLiveClass(sessionId: Int) {
        // The delete carries an empty JSON body; only the session id picks the class.
        compositeDisposable.add(
            dataManager.deleteLiveClass(dataManager.accessToken, sessionId, JsonObject())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.onLiveClassDeleted() }, { showServerError(it) })
        )
    }

    /** Whether the class chosen in the options sheet runs on the in-app live screen (1). */
    fun liveAgoraCheck(isAgora: Int) {
        this.isAgora = isAgora
    }

    /**
     * These three calls go straight to mvpView without an attached check, so they must only be
     * called while the view is attached.
     */
    fun editItem(position: Int, model: UpcomingLiveModel) = mvpView.openLiveClass(model, position)

    fun duplicateCard(model: UpcomingLiveModel) = mvpView.duplicateLiveClass(model)

    fun deleteItem(model: UpcomingLiveModel) = mvpView.showDeleteLiveClassDialog(model)

    fun shareMeeting(model: UpcomingLiveModel) {
        // Nothing is shared when the view has no context.
        mvpView.getViewContext()?.let { ShareUtils.getInstance().shareLiveClass(it, model.shareLink) }
    }

    // ---------------------------------------------------------------------------------------
    // Content and downloads
    // ---------------------------------------------------------------------------------------

    fun getStatus(contentId: String) = dataManager.getDownloadStatus(contentId)

    /** Records the content's download as pending (status 0) until it is queued. */
    fun markPending(contentId: String) {
        // The fourth argument is the status, as in queueDownload. Every other field is null or
        // zero, so only the id and the pending state are recorded.
        dataManager.insertDownload(DownloadItem(contentId, null, null, 0, null, null, 0, null, 0L, null, null, 0, 0L, null))
    }

    /** Records the content's download with its details, in the state the content carries. */
    fun queueDownload(content: ContentBaseModel, courseId: Int) {
        // A null status or last seek falls back to 0. The type is always recorded as video,
        // whatever content.type holds, and the host is set after construction.
        dataManager.insertDownload(
            DownloadItem(content.id.toString(), content.name, content.description, content.status ?: 0,
                AppConstants.ContentType.VIDEO.value.toString(), content.url, courseId, content.vidKey,
                content.lastSeek ?: 0L, content.courseName, content.expiryDate, 0, 0L, content.originalCourseId)
                .apply { setHost(content.host) }
        )
    }

    /** Tells the server the content was opened from the course's page. */
    fun onContentClicked(content: ContentBaseModel, position: Int, batchId: String?) {
        // The batch id arrives as a string and is parsed, so a non-numeric one is sent as null.
        // Both the result and any error are dropped.
        val body = JsonObject().apply {
            addProperty("contentId", content.id)
            addProperty("contentType", content.type)
        }
        compositeDisposable.add(
            dataManager.postCourseEvent(dataManager.accessToken, batchId?.toIntOrNull(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, {})
        )
    }

    /** Records the access to the content (its views count against its limits). */
    fun fetchContentDetails(position: Int, contentId: Int, type: Int?) {
        // Fire and forget: neither the result nor an error reaches the view.
        val body = JsonObject().apply {
            addProperty("contentId", contentId)
            addProperty("contentType", type)
        }
        compositeDisposable.add(
            dataManager.postContentAccess(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, {})
        )
    }

    fun onCarouselClick(position: Int, url: String) {
        // Opens the link only when the view can supply a context.
        mvpView.getViewContext()?.let { app.ui.helpers.ErrorLogger.openUrl(it, url) }
    }

    private fun showServerError(throwable: Throwable) {
        // Errors that arrive after the view has detached are dropped.
        if (!isViewAttached) return
        mvpView.showError()
        val message = (throwable as? RetrofitException)?.errorMessage
        // A Retrofit error that carries a server message shows it as a toast. Any other throwable
        // goes to the base handler.
        if (message != null) mvpView.showToast(message) else handleThrowable(throwable, null, null)
    }

    private companion object {
        /**
         * Page sizes. A coupon page shorter than COUPON_PAGE ends coupon paging.
         */
        const val COUPON_PAGE = 10
        const val UPCOMING_PAGE = 10

        /**
         * Every variable a fetch may leave out (limit, offset, validityPosition, bundleId) is
         * declared nullable, so bodies without them are still valid.
         */
        const val COURSE_COUPONS_QUERY = "query(\$token: String!, \$courseId: Int!, \$limit: Int, \$offset: Int, \$validityPosition: Int, \$bundleId: Int){\n" +
                "  withAuth(token:\$token){\n" +
                "    course(id:\$courseId){\n" +
                "      courseCoupons(limit:\$limit, offset:\$offset, validityPosition:\$validityPosition, bundleId:\$bundleId){\n" +
                "        label{ text image code redeemId linkText linkTextColor submitButton{ text value } }\n" +
                "        couponsList{ coupon{ code name description } priceDetails{ label value } }\n" +
                "        inVisibleCouponCount\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "data = { data: data.withAuth.course.courseCoupons };\n" +
                "-js>"

        /**
         * Needs only the token and course id, the two values couponVariables supplies.
         */
        const val PRICE_DETAILS_QUERY = "query(\$token: String!, \$courseId: Int!){\n" +
                "  withAuth(token:\$token){\n" +
                "    course(id:\$courseId){\n" +
                "      coursePriceDetails{\n" +
                "        label{ text image code redeemId linkText linkTextColor secondaryText hyperLink submitButton{ text value } }\n" +
                "        couponsList{ coupon{ code name } priceDetails{ label value } }\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "data = { data: data.withAuth.course.coursePriceDetails };\n" +
                "-js>"

        /**
         * Also needs only couponVariables. Its result goes to onGetMaxCouponSuccess.
         */
        const val MAX_DISCOUNT_QUERY = "query(\$token: String!, \$courseId: Int!){\n" +
                "  withAuth(token:\$token){\n" +
                "    course(id:\$courseId){\n" +
                "      maxDiscountCoupon{ hasCoupon maxDiscount coupon{ code } }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "data = { data: { optimumCouponModel: data.withAuth.course.maxDiscountCoupon } };\n" +
                "-js>"

        /**
         * courseId and redeemId are nullable, so both applyCoupon overloads can use this mutation,
         * each sending only one of them.
         */
        const val APPLY_COUPON_MUTATION = "mutation(\$token: String!, \$courseId: Int, \$code: String!, \$redeemId: String){\n" +
                "  mutationWithAuth(token:\$token){\n" +
                "    applyCourseCoupon(courseId:\$courseId, code:\$code, redeemId:\$redeemId){ code redeemId }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "data = data.mutationWithAuth.applyCourseCoupon;\n" +
                "-js>"

        /**
         * Here redeemId is required, so removing a coupon needs the id of a redeemed coupon.
         */
        const val REMOVE_COUPON_MUTATION = "mutation(\$token: String!, \$code: String!, \$redeemId: String!){\n" +
                "  mutationWithAuth(token:\$token){\n" +
                "    removeCourseCoupon(code:\$code, redeemId:\$redeemId){ message }\n" +
                "  }\n" +
                "}\n" +
                "mapper<safejs-\n" +
                "data = data.mutationWithAuth.removeCourseCoupon;\n" +
                "-js>"
    }
}
