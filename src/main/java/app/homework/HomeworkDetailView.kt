/*
 * Screen contract for homework details: shows the loaded detail, toggles submitting and hides
 * content.
 */
package app.homework

import app.drawer2.MvpView
import co.valmera.app.data.model.homework.AssignmentStudentDetail

interface HomeworkDetailView : MvpView {
    fun showDetail(data: AssignmentStudentDetail)
    fun setSubmitting(status: Boolean)
    fun hideContent()
}
