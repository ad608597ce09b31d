/*
 * Drives a homework detail screen. It loads an assignment's details and sends or updates its
 * attachments through the data manager. Each request shows loading on the view, runs on the io
 * scheduler, reports back on the ui scheduler and is added to the shared composite disposable.
 * Every result handler returns early when no view is attached, then hides loading. A failed detail
 * load puts the homework id in a Bundle for handleError, and retryApiCall reads that id back to
 * call loadDetails again.
 */
package app.homework

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

class HomeworkDetailPresenter<V : HomeworkDetailView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), HomeworkPresenter<V> {

    /**
     * Keeps the dot: "docs/a.pdf" gives ".pdf". A name without a dot gives an empty string.
     */
    override fun getFileExtension(it: String): String {
        val index = it.lastIndexOf(".")
        return if (index < 0) "" else it.substring(index)
    }

    override fun loadDetails(homeworkId: Int) {
        getMvpView().showLoading()
        // orgId is sent only when shouldSendOrgId() is true; otherwise getHWDetails receives null.
        val orgId = if (shouldSendOrgId()) {
            getDataManager().getOrgId()
        } else {
            null
        }
        // The error lambda captures homeworkId so that a failed load can be retried with the same
        // id.
        getCompositeDisposable().add(getDataManager().getHWDetails(getDataManager().getAccessToken(), homeworkId, orgId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onDetailLoaded(it) }, { onDetailError(homeworkId, it) })
        )
    }

    override fun getFileName(it: String): String {
        // Keeps everything after the last slash, so "docs/a.pdf" gives "a.pdf". With no slash,
        // lastIndexOf gives -1 and the whole string is returned. A trailing slash gives an empty
        // string.
        return it.substring(it.lastIndexOf("/") + 1)
    }

    override fun getCount(): Int {
        return getDataManager().getCount()
    }

    override fun updateAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?) {
        getMvpView().showLoading()
        // Passing true adds attachmentIdsDel to the body, so an update can both keep and delete
        // attachments in one request.
        getCompositeDisposable().add(getDataManager().updateAssignment(getDataManager().getAccessToken(), assignmentId, buildAttachmentBody(attachments, deletedAttachments, true))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onUpdateSuccess(it) }, { onUpdateError(it) })
        )
    }

    override fun sendAttachments(assignmentId: Int, attachments: ArrayList<Attachment>?) {
        getMvpView().showLoading()
        // Passing false leaves out attachmentIdsDel. The results go to onDeleteSuccess and
        // onDeleteError, which set submitting to false.
        getCompositeDisposable().add(getDataManager().sendAssignment(getDataManager().getAccessToken(), assignmentId, buildAttachmentBody(attachments, null, false))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onDeleteSuccess(it) }, { onDeleteError(it) }))
    }

    /**
     * Builds {"attachments":[{"attachment":url,"filename":fileName},...]} and, only when action is
     * true, "attachmentIdsDel":[id,...]. A null list gives an empty array rather than a missing
     * key. Example: two attachments and one deleted id with action true give two objects under
     * attachments and one id under attachmentIdsDel.
     */
    fun buildAttachmentBody(attachments: ArrayList<Attachment>?, deletedAttachments: ArrayList<Attachment>?, action: Boolean): JsonObject {
        val body = JsonObject()
        val attachmentArray = JsonArray()
        attachments?.forEach {
            JsonObject().apply {
                addProperty("attachment", it.url)
                addProperty("filename", it.fileName)
                attachmentArray.add(this)
            }
        }
        body.add("attachments", attachmentArray)
        if (action) {
            val s = JsonArray()
            deletedAttachments?.forEach {
                s.add(it.id)
            }
            body.add("attachmentIdsDel", s)
        }
        return body
    }

    /**
     * After a successful updateAttachments, the view is marked as submitting (true).
     */
    private fun onUpdateSuccess(it: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().setSubmitting(true)
    }

    /**
     * Content and loading are hidden for any error, but only a RetrofitException shows a toast
     * with its message. Other throwables show nothing.
     */
    private fun onUpdateError(it: Throwable?) {
        if (!isViewAttached()) return
        getMvpView().hideContent()
        getMvpView().hideLoading()
        if (it is RetrofitException) {
            getMvpView().showToast(it.getErrorMessage())
        }
    }

    /**
     * After a successful sendAttachments, submitting is set to false.
     */
    private fun onDeleteSuccess(it: BaseResponseModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().setSubmitting(false)
    }

    private fun onDeleteError(it: Throwable?) {
        if (!isViewAttached()) return
        getMvpView().hideContent()
        getMvpView().hideLoading()
        if (it is RetrofitException) {
            getMvpView().showToast(it.getErrorMessage())
        }
    }

    /**
     * Loading is hidden before the type check. A throwable that is not a RetrofitException stops
     * there and never reaches handleError, so it offers no retry.
     */
    private fun onDetailError(homeworkId: Int, it: Throwable?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putInt(BUNDLE_HW_ID, homeworkId)
        if (it !is RetrofitException) return
        handleError(it as RetrofitException?, bundle, API_HW_DETAILS)
    }

    /**
     * A null response or null data leaves the view with loading hidden and no detail shown.
     */
    private fun onDetailLoaded(it: AssignmentStudentDetailModel?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        it?.data?.let {
            getMvpView().showDetail(it)
        }
    }


    /**
     * Only API_HW_DETAILS with non-null args triggers a reload; any other id is ignored. If the
     * key is missing, getInt gives 0.
     */
    public override fun retryApiCall(args: Bundle?, id: String?) {
        if (API_HW_DETAILS.equals(id) && args != null) {
            loadDetails(args.getInt(BUNDLE_HW_ID))
            return
        }
    }


    /**
     * Both path helpers return null whatever the input.
     */
    override fun getFileStoragePath(): String? {
        return null
    }

    override fun getFilePathFromUrl(it: String): String? {
        return null
    }

    /**
     * API_HW_DETAILS tags the detail request for handleError and retryApiCall; BUNDLE_HW_ID is the
     * Bundle key for the homework id.
     */
    companion object {
        private const val API_HW_DETAILS = "API_HW_DETAILS"
        private const val BUNDLE_HW_ID = "PARAM_HW_ID"
    }
}
