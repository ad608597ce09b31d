/*
 * Sends a course recommendation for a list of users through the data manager. The request runs on
 * the io scheduler and its result is handled on the ui scheduler, inside the shared composite
 * disposable. buildRequest turns the inputs into a JSON body. On success the view hides loading,
 * toasts the server message and finishes. On a recoverable failure every argument is stored in a
 * Bundle, so retryApiCall can rebuild and resend the same request.
 */
package app.recommend

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import app.data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonObject
import javax.inject.Inject

class RecommendPresenter<V : RecommendMvpView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RecommendView<V> {
    override fun sendRecommendation(courseId:Int,title:String,text:String, sendSMS:Boolean, studentsList:ArrayList<RecommendUser>?) {
        // When studentsList is null, no body is built and null is passed as the request body.
        getCompositeDisposable().add(getDataManager().recommendCourse(getDataManager().getAccessToken(),
                studentsList?.let { buildRequest(courseId,title,text,sendSMS,it) })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ onSendSuccess(it) }, { onSendError(courseId,title,text, sendSMS,studentsList, it) })
        )
    }

    private fun onSendSuccess(it: BaseResponseModel) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        getMvpView().showToast(it.message)
        getMvpView().finishScreen()
    }

    private fun onSendError(courseId: Int, title: String, text: String, sendSMS: Boolean, studentsList: ArrayList<RecommendUser>?, throwable: Throwable?) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        val retrofitException = throwable as? RetrofitException
        // A 406 shows the server's error text only when that text is non-null. A non-recoverable
        // error or a non-Retrofit throwable is dropped after loading is hidden.
        if (retrofitException?.getCode() == 406) {
            retrofitException?.let {
                val errorMsg = it.getErrorMessage()
                errorMsg?.let {
                    getMvpView().showError(errorMsg)
                }
            }
        } else if (retrofitException?.isRecoverable() == true) {
            // Keeps the request so that it can be sent again through retryApiCall
            val bundle = Bundle()
            bundle.putInt(BUNDLE_RECOMMEND_REQUEST_ID, courseId)
            bundle.putString(PARAM_TITLE, title)
            bundle.putString(PARAM_TEXT, text)
            bundle.putBoolean(BUNDLE_RECOMMEND_REQUEST_SMS, sendSMS)
            bundle.putParcelableArrayList(BUNDLE_RECOMMEND_REQUEST_LIST,studentsList)
            handleError(retrofitException, bundle, API_REC_COURSE)
        }
    }

    /**
     * sendSMS is sent as 1 or 0. studentIds is added only when courseId is not -1, so a retry
     * whose Bundle lacks the course id, which defaults to -1, sends no ids. Users with a null id
     * are skipped. Example: courseId 5 and users with ids 3, null and 7 give "studentIds":[3,7].
     */
    fun buildRequest(courseId: Int, title: String, text: String, sendSMS: Boolean, studentsList: ArrayList<RecommendUser>): JsonObject {
        var studentJsonObject=JsonObject().apply {
            addProperty("courseId",courseId)
            addProperty("title",title)
            addProperty("message",text)
            addProperty("sendSMS",if(sendSMS) 1 else 0)
            if(courseId!=-1){
                var intArray = ArrayList<Int>()
                studentsList.forEach {
                    it.id?.run {
                        intArray.add(this.toInt())
                    }
                }
                // The TypeToken gives Gson the list's element type, and asJsonArray converts the
                // resulting tree into the array added under studentIds.
                val json = Gson().toJsonTree(intArray, object : TypeToken<ArrayList<Int>>() {}.type).asJsonArray
                add("studentIds", json)
            }
        }
        return studentJsonObject
    }

    public override fun retryApiCall(args: Bundle?, id: String?) {
        if (API_REC_COURSE.equals(id) && args != null) {
            // Missing keys fall back to these values: course id -1, empty title and text, sendSMS
            // false, and a null list.
            sendRecommendation(args.getInt(BUNDLE_RECOMMEND_REQUEST_ID,-1),
                    args.getString(PARAM_TITLE,""),
                    args.getString(PARAM_TEXT,""),
                    args.getBoolean(BUNDLE_RECOMMEND_REQUEST_SMS),
                    args.getParcelableArrayList(BUNDLE_RECOMMEND_REQUEST_LIST))
            return
        }
    }

    companion object {
        private const val API_REC_COURSE = "API_REC_COURSE"
        private const val BUNDLE_RECOMMEND_REQUEST_ID = "PARAM_COURSE_ID"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_TEXT = "PARAM_TEXT"
        private const val BUNDLE_RECOMMEND_REQUEST_SMS = "PARAM_SEND_SMS"
        private const val BUNDLE_RECOMMEND_REQUEST_LIST = "PARAM_LIST"
    }
}
