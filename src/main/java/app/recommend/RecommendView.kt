package app.recommend

import android.os.Bundle
import app.drawer2.MvpPresenter
import app.drawer2.MvpView
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser

/**
 * Presenter contract for sending a course recommendation.
 */
interface RecommendView<V : MvpView>:MvpPresenter<V> {
    fun sendRecommendation(courseId:Int,title:String,text:String, sendSMS:Boolean, studentsList:ArrayList<RecommendUser>?)
    /** Repeats the failed send, named by [id], with the values in [args]. */
    fun retryApiCall(args: Bundle?, id: String?)
}
