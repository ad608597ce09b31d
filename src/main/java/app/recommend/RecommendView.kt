package app.recommend

import app.drawer2.MvpPresenter
import app.drawer2.MvpView
import co.valmera.app.data.model.videostore.recommendCourse.RecommendUser

/**
 * Presenter contract for sending a course recommendation.
 */
interface RecommendView<V : MvpView>:MvpPresenter<V> {
    fun sendRecommendation(courseId:Int,title:String,text:String, sendSMS:Boolean, studentsList:ArrayList<RecommendUser>?)
}
