/*
 * A presenter contract for a course editor: it holds the validity plans the view edits, with a
 * visible subset apart from the full list. It loads the categories, tax options and overview the
 * form needs, and sends the course and its active instalment to be saved. A retry takes a failed
 * request's saved arguments and its tag.
 */
package app.courseplan

import android.os.Bundle
import app.drawer2.MvpPresenter
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import com.google.gson.JsonObject

/** The course editor's presenter: the validity plans being edited, categories, GST, and the save. */
interface CoursePlanMvpPresenter<V : CoursePlanView> : MvpPresenter<V> {
    fun getVisiblePlans(): ArrayList<MultipleValidityModel>
    fun getPlans(): ArrayList<MultipleValidityModel>
    fun addPlan(plan: MultipleValidityModel)
    fun updatePlan(currentCoursePlan: MultipleValidityModel)
    fun removePlan(plan: MultipleValidityModel)
    fun refreshDeleteState()
    fun applyHandlingFactor(handlingFactor: Float)
    fun setPlans(list: ArrayList<MultipleValidityModel>)
    fun loadCategories(parentId: Int)
    fun updateCourse(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?)
    fun saveInstallment(courseId: Int?, activeInstallmentId: Int?)
    fun loadTaxGst()
    fun loadOverview(courseId: Int, isLoading: Boolean)
    fun retryFailedRequest(params: Bundle?, apiTag: String?)
}
