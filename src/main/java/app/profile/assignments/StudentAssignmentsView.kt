/*
 * The assignments presenter calls showAssignments or showNoAssignments after a list loads, and
 * showBatches and showCourses with the filter sheet's options. It passes an empty list when a
 * response has no data.
 */
package app.profile.assignments

import app.drawer2.MvpView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

/** What the assignments presenter shows on a profile's assignments tab. */
interface StudentAssignmentsView : MvpView {
    fun showAssignments(batches: ArrayList<AssignmentModel>)
    fun showSubmittedList(batches: ArrayList<AssignmentModel>)
    fun showNoAssignments()
    fun showCourses(courses: ArrayList<CourseModel>)
    fun showBatches(batches: ArrayList<BatchProgressModel>)
}
