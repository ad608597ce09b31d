/*
 * Drives a course content screen: it loads content in pages, records course events and content
 * access, builds local download records and submits course purchases. Network calls run on the io
 * scheduler, deliver results on the ui scheduler, and are added to the shared CompositeDisposable.
 * Each callback returns early if the view has detached. The paging fields are shared between
 * fetchContent and the view, and resetPaging must come first to start again from the top. When a
 * call fails, its arguments are stored in a Bundle under a request tag so that retryRequest can
 * run the same call again.
 */
package app.course.content

import android.os.Build
import android.os.Bundle
import app.data.DataManager
import app.ui.helpers.ErrorLogger
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import downloads.DownloadItem
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import javax.inject.Inject

class CourseContentPresenter<V : CourseContentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {

    /**
     * Used both as the request limit and as the full-page threshold that decides whether more
     * pages exist.
     */
    private val pageSize = 20
    /**
     * The start position for the next fetch, counted in items; it only ever grows in steps of
     * pageSize.
     */
    private var offset = 0
    /**
     * Set true when a fetch starts and cleared in both the success and the error callback; the
     * view reads it through isLoading.
     */
    private var loading = false
    private var hasMore = true
    override var filterTag: String? = null

    /**
     * After this, the next fetchContent asks for the first page.
     */
    override fun resetPaging() {
        offset = 0
    }

    override fun isLoading(): Boolean = loading

    override fun isHasMore(): Boolean = hasMore


    /**
     * A folderId of -1 is sent as null, and isFreeContent is sent only when it equals 1, otherwise
     * null.
     */
    override fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?) {
        loading = true
        getMvpView().showLoading()

        compositeDisposable.add(
            dataManager.getBatchContent(
                dataManager.getAuthToken(),
                if (folderId == -1) null else folderId,
                pageSize,
                offset,
                filterTag,
                courseId,
                if (isFreeContent == 1) isFreeContent else null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    loading = false
                    getMvpView().hideLoading()

                    // A full page means more may follow. With 20 items, hasMore is true and offset
                    // goes from 0 to 20. With 15 items, hasMore is false and offset stays put, so
                    // the same position would be requested again.
                    hasMore = response.batchContentModel!!.contentList!!.size >= pageSize
                    if (hasMore) offset += pageSize

                    getMvpView().showContent(response.batchContentModel)
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    loading = false
                    getMvpView().hideLoading()
                    val retrofitException = throwable as? RetrofitException

                    // A 406 shows the server's message directly. Any other failure goes to
                    // handleError with a Bundle tagged API_GET_CONTENT, which retryRequest can
                    // replay.
                    if (retrofitException != null && retrofitException.getCode() == 406) {
                        getMvpView().showError(retrofitException.getErrorMessage())
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("PARAM_FOLDER_ID", folderId)
                        // Optional arguments are stored only when non-null, so the containsKey
                        // checks in retryRequest give back null for the ones that were absent.
                        if (courseId != null) bundle.putInt("PARAM_COURSE_ID", courseId)
                        if (isFreeContent != null) bundle.putInt("PARAM_IS_FREE_CONTENT", isFreeContent)
                        handleError(retrofitException, bundle, "API_GET_CONTENT")
                    }
                })
        )
    }

    /**
     * Success is ignored. A failure is passed to handleBackgroundError rather than handleError,
     * and carries all four arguments so the event can be replayed under API_POST_COURSE_EVENT.
     */
    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {
        compositeDisposable.add(
            dataManager.postCourseEvent(
                dataManager.getAuthToken(),
                courseId,
                buildEventParams(folderId, contentId, contentType)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    val bundle = Bundle()
                    bundle.putInt("PARAM_COURSE_ID", courseId)
                    bundle.putInt("PARAM_FOLDER_ID", folderId)
                    bundle.putInt("PARAM_CONTENT_ID", contentId)
                    bundle.putInt("PARAM_CONTENT_TYPE", contentType)
                    handleBackgroundError(throwable as? RetrofitException, bundle, "API_POST_COURSE_EVENT")
                })
        )
    }

    /**
     * Builds the request body that postCourseEvent sends, with one property per argument.
     */
    fun buildEventParams(
        folderId: Int,
        contentId: Int,
        contentType: Int
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("folderId", folderId)
        jsonObject.addProperty("contentId", contentId)
        jsonObject.addProperty("contentType", contentType)
        return jsonObject
    }

    /**
     * Maps a content model to a new DownloadItem. The type is always VIDEO, a null status becomes
     * -1, and the two counter arguments start at 0 and 0L.
     */
    fun buildDownloadItem(
        contentBaseModel: ContentBaseModel,
        batchId: Int,
        documentPath: String?
    ): DownloadItem {
        return contentBaseModel.run {
            // If parsing duration throws, durationInMiliSecond is used as the start position
            // instead.
            val startAt = try {
                ErrorLogger.durationToMillis(duration)
            } catch (e: Exception) {
                durationInMiliSecond
            }

            DownloadItem(id.toString(), name, description, status ?: -1, AppConstants.ContentType.VIDEO.value.toString(), url, batchId, vidKey, startAt, courseName, expiryDate, 0, 0L, originalCourseId).apply {
                setHost(contentBaseModel.host)
                setLastSeek(contentBaseModel.lastSeek)
                // A null videoCountAvailable is stored as -1.
                setVideoCountAvailable(contentBaseModel.videoCountAvailable ?: -1)
                setVideoDurationAvailable(contentBaseModel.videoDurationAvailable)
                setVideoMaxDuration(contentBaseModel.videoMaxDuration)
                setVideoMaxCount(contentBaseModel.videoMaxCount)

                // -1 means there is no limit
                setVideoCountLimited(if (contentBaseModel.videoMaxCount == -1) 0 else 1)
                setVideoDurationLimited(if (contentBaseModel.videoMaxDuration == -1L) 0 else 1)
                setSecuredDownloads(contentBaseModel.securedDownloads)
                // A freshly built item starts with download status and id at -1 and its path, URL
                // and timestamp fields set to "-1".
                setDownloadStatus(-1)
                setDownloadId(-1)
                setFilePath("-1")
                setThumbnailPath("-1")
                setDownloadUrl("-1")
                setLastUpdated("-1")

                // Document fields are filled only when a documentPath is given. The item then also
                // carries the DOCUMENT type and the outside-app PDF download flag.
                documentPath?.let {
                    setDocumentPath(documentPath)
                    setDocumentType(AppConstants.ContentType.DOCUMENT.value.toString())
                    setAllowOutsideAppPdfDownload(contentBaseModel.isAllowOutSideAppPdfDownload)
                }
            }
        }
    }

    override fun saveDownload(
        contentBaseModel: ContentBaseModel,
        batchId: Int,
        documentPath: String?
    ) {
        // No scheduler is applied here, so insertDownload is called on the caller's thread.
        dataManager.insertDownload(buildDownloadItem(contentBaseModel, batchId, documentPath))
    }

    override fun getDownloadStatus(id: String): Int {
        return dataManager.getDownloadStatus(id)
    }

    override fun deleteDownload(id: String) {
        dataManager.deleteDownload(id)
    }


    /**
     * On success the loader is hidden, and the selected state is saved as the default only when
     * setDefault is true; then onPurchaseComplete fires. selectedStateKey is not part of the
     * request body and is only used for that save and for the retry Bundle.
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, setDefault: Boolean, selectedState: String, selectedStateKey: String?) {
        getMvpView().showLoading()
        compositeDisposable.add(
            dataManager.purchaseCourse(dataManager.getAuthToken(), buildPurchaseParams(orderId, razorpayTransactionId, amount, selectedState))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    if (setDefault) dataManager.saveDefaultState(selectedStateKey, selectedState)
                    getMvpView().onPurchaseComplete()
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    getMvpView().hideLoading()
                    val bundle = Bundle().apply {
                        putString("PARAM_ORDER_ID", orderId)
                        putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                        putLong("PARAM_AMOUNT", amount)
                        putBoolean("PARAM_SET_DEF", setDefault)
                        putString("PARAM_SELECTED_STATE_NAME", selectedState)
                        putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
                    }
                    handleError(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")
                })
        )
    }

    /**
     * isCouponApplied is always sent as 0.
     */
    fun buildPurchaseParams(orderId: String, transactionId: String, totalAmount: Long, state: String) = JsonObject().apply {
        addProperty("orderId", orderId)
        addProperty("paymentTransactionId", transactionId)
        addProperty("totalAmount", totalAmount)
        addProperty("state", state)
        addProperty("isCouponApplied", 0)
    }

    /**
     * The body includes the device model from Build.MODEL. Both callbacks are empty, so success
     * and failure alike are dropped without reaching the view.
     */
    override fun sendContentAccess(courseId: Int, contentId: Int, contentType: Int) {
        compositeDisposable.add(
            dataManager.postContentAccess(
                dataManager.getAuthToken(),
                JsonObject().apply {
                    addProperty("courseId", courseId)
                    addProperty("contentId", contentId)
                    addProperty("deviceName", Build.MODEL)
                    addProperty("contentType", contentType)
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, {})
        )
    }

    /**
     * Rebuilds the failed call from the tag and Bundle that were stored in the error handlers. For
     * API_GET_CONTENT, a null Bundle throws because of the non-null assertion. The other tags do
     * nothing when the Bundle is null, and unknown tags are ignored.
     */
    override fun retryRequest(bundle: Bundle?, requestTag: String?) {
        when (requestTag) {
            "API_GET_CONTENT" -> {
                bundle!!.let {
                    fetchContent(
                        it.getInt("PARAM_FOLDER_ID"),
                        if (it.containsKey("PARAM_COURSE_ID")) it.getInt("PARAM_COURSE_ID") else null,
                        if (it.containsKey("PARAM_IS_FREE_CONTENT")) it.getInt("PARAM_IS_FREE_CONTENT") else null
                    )
                }
            }

            "API_PURCHASE_COURSE" -> {
                // Missing strings fall back to an empty string, except the state key, which may
                // come back null. Missing amount and flag read as 0 and false.
                bundle?.let {
                    purchaseCourse(
                        it.getString("PARAM_ORDER_ID", ""),
                        it.getString("PARAM_TRANSACTION_ID", ""),
                        it.getLong("PARAM_AMOUNT"),
                        it.getBoolean("PARAM_SET_DEF"),
                        it.getString("PARAM_SELECTED_STATE_NAME", ""),
                        it.getString("PARAM_SELECTED_STATE_KEY")
                    )
                }
            }

            "API_POST_COURSE_EVENT" -> {
                bundle?.let {
                    // These keys are always written by the postCourseEvent error handler, so a
                    // Bundle from there holds all four.
                    val courseId = it.getInt("PARAM_COURSE_ID")
                    val folderId = it.getInt("PARAM_FOLDER_ID")
                    val contentId = it.getInt("PARAM_CONTENT_ID")
                    val contentType = it.getInt("PARAM_CONTENT_TYPE")
                    postCourseEvent(courseId, contentId, contentType, folderId)
                }
            }
        }
    }
}
