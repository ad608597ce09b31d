/*
 * Operations a presenter calls to drive an assignment detail screen: progress, the assignment
 * itself, optional student details, an empty state and a retry prompt.
 */
package homework

import app.drawer2.MvpView
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.data.model.homework.AssignmentStudentDetailsModel

interface AssignmentDetailView : MvpView{

    fun showRetryDialog()
    fun showProgress(show: Boolean)
    fun showAssignmentDetail(assignmentDetail: AssignmentDetail)
    fun showStudentDetails(show: Boolean, assignmentStudentDetailsModel: AssignmentStudentDetailsModel?)
    fun showEmptyView()
}
