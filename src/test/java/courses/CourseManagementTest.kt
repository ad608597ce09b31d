/*
 * Covers a course from both sides: a student choosing a plan, and its tutor owner editing plans,
 * categories and GST, deleting a live class, featuring the course and opening one from the course
 * list. Each test opens a home through HomeRobot, reaches screens by tapping, then builds each
 * started activity from its recorded intent with Robolectric. openEditor depends on the editor's
 * layout order: children 0 to 3 of its list's parent are the plan list, the parent categories, the
 * chosen categories and the GST radio group.
 */
package courses

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.renleRel.courseList.CourseListLiveActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import co.valmera.app.utils.AppConstants
import dialogs.ConfirmDialog
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class CourseManagementTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }


    @Test
    fun aStudentsChosenPlanShowsItsDurationAndPriceAndIsWhatBuyCharges() {
        val course = CourseRobot.openCourse(AppConstants.UserType.STUDENT.value)
        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹999" }

        // Picking the 6 months row switches the plan, and the total moves from the default ₹999 to
        // ₹1499.
        CourseRobot.rowOf(course.findViewById(R.id.rv_multiple_validity), "6 months").performClick()

        HomeRobot.waitUntil { CourseRobot.text(course, R.id.tv_total_value) == "₹1499" }
        assertEquals("6 months", CourseRobot.text(course, R.id.tv_duration_value))
        // The plan rows may show no coupon text at all.
        assertFalse("Coupon" in CourseRobot.allText(course.findViewById(R.id.rv_multiple_validity)))
        assertEquals(1499L, course.getCourseAmount())
    }

    /** Opens the course's editor from its page; its page's views: plans, parent categories, chosen ones, GST, save. */
    private fun openEditor(course: OnlineBatchDetailActivity): android.view.ViewGroup {
        // The manage button starts the editor. nextStarted waits until that start is recorded and
        // returns its intent.
        course.findViewById<View>(R.id.ll_manage).performClick()
        val editor = Robolectric.buildActivity(EditCourseActivity::class.java, CourseRobot.nextStarted(course)).setup().get()
        // Returns the list's parent so that callers can index its children by position. That
        // indexing breaks if the editor's layout order changes.
        return CourseRobot.list(editor).parent as android.view.ViewGroup
    }

    @Test
    fun whatTheOwnerSavesShowsWhenThePageAndTheEditorReopenAndTheRestIsKept() {
        val course = CourseRobot.openCourse(AppConstants.UserType.TUTOR.value)
        val page = openEditor(course)

        val plan = CourseRobot.rowOf(page.getChildAt(0) as RecyclerView, "3 months") as android.view.ViewGroup
        // Child 1 of the plan row opens the plan dialog, where the 3 months plan becomes 4 months
        // at ₹1199.
        plan.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_plan_months)!!.setText("4")
        dialog.findViewById<EditText>(R.id.et_plan_price)!!.setText("1199")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val parents = page.getChildAt(1) as android.view.ViewGroup
        // Parent categories load from the backend, so the test waits until at least one is drawn
        // before tapping the first.
        HomeRobot.waitUntil { parents.childCount > 0 }
        parents.getChildAt(0).performClick()
        // rowOf fails unless Physics appears among the chosen categories after the tap.
        CourseRobot.rowOf(page.getChildAt(2) as RecyclerView, "Physics")
        val gst = page.getChildAt(3) as RadioGroup
        // Two GST options are expected. The second is chosen here and read back later as 18% GST.
        HomeRobot.waitUntil { gst.childCount == 2 }
        gst.getChildAt(1).performClick()
        page.findViewById<View>(R.id.btn_save_course).performClick()
        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() == "Course updated" }

        // Reloads the page from the backend so the checks below see the saved course: the edited 4
        // months plan, the untouched 6 months plan and the new category line.
        course.onRefreshRequested()
        CourseRobot.rowOf(course.findViewById(R.id.rv_multiple_validity), "4 months • ₹1199")
        CourseRobot.rowOf(course.findViewById(R.id.rv_multiple_validity), "6 months • ₹1499")
        assertEquals("Science Physics Chemistry ", CourseRobot.text(course, R.id.tv_categories))
        val again = openEditor(course)
        CourseRobot.rowOf(again.getChildAt(2) as RecyclerView, "Physics")
        // -1 is RadioGroup's value when no button is checked. The wait ends only when a saved
        // choice is restored and both options are drawn.
        HomeRobot.waitUntil { (again.getChildAt(3) as RadioGroup).checkedRadioButtonId != -1 && (again.getChildAt(3) as RadioGroup).childCount == 2 }
        assertEquals("18% GST", again.findViewById<RadioButton>((again.getChildAt(3) as RadioGroup).checkedRadioButtonId).text.toString())
    }

    @Test
    fun theOwnerDeletesALiveClassOfTheCourse() {
        val course = CourseRobot.openCourse(AppConstants.UserType.TUTOR.value)
        // The upcoming live section must be shown here and must be hidden after the deletion.
        HomeRobot.waitUntil { CourseRobot.isShown(course, R.id.ll_upcoming_live) }
        course.findViewById<View>(R.id.tv_view_all).performClick()
        val classes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_upcoming_live)

        CourseRobot.rowOf(classes, "Doubt clearing: kinematics").performLongClick()
        // The long press opens an options dialog. Its third option leads to a ConfirmDialog, whose
        // DELETE button is found by its label.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_option_3).performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        (confirm.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { CourseRobot.buttonOf(it, "DELETE") }.performClick()

        HomeRobot.waitUntil { !CourseRobot.isShown(course, R.id.ll_upcoming_live) }
        assertFalse(CourseRobot.isShown(course, R.id.ll_upcoming_live))
    }

    @Test
    fun theOwnerFeaturesTheCourseFromItsMenu() {
        val course = CourseRobot.openCourse(AppConstants.UserType.TUTOR.value)

        // clickMenuItem invokes the menu item as a tap would, without opening the menu.
        shadowOf(course).clickMenuItem(R.id.menu_featured)

        HomeRobot.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Course featured", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCourseListPagesTheStoresCoursesAndATapOpensOne() {
        val home = HomeRobot.openHome(AppConstants.UserType.STUDENT.value)
        val list = Robolectric.buildActivity(CourseListLiveActivity::class.java, HomeRobot.tapDrawerOption(home, "All courses")).setup().get()

        // rowOf keeps laying out the list until Algebra Drills shows among the store's courses.
        CourseRobot.rowOf(CourseRobot.list(list), "Algebra Drills").performClick()

        val opened = CourseRobot.nextStarted(list)
        assertEquals(OnlineBatchDetailActivity::class.java.name, opened.component!!.className)
        // The course is passed by id in the PARAM_COURSE_ID extra. A value of -1 would mean the
        // extra was missing.
        assertEquals(103, opened.getIntExtra("PARAM_COURSE_ID", -1))
    }
}
