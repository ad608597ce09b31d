package courses

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.alicia.zedi.R
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import home.HomeRobot
import org.robolectric.Robolectric

/** Opens the store course of the drawer option [title] as a user of [type] would, from their home. */
object CourseRobot {

    fun openCourse(type: Int, title: String = "Physics Crash Course"): OnlineBatchDetailActivity {
        val home = HomeRobot.openHome(type)
        val intent = HomeRobot.tapDrawerOption(home, title)
        val course = Robolectric.buildActivity(OnlineBatchDetailActivity::class.java, intent).setup().get()
        HomeRobot.waitUntil { text(course, R.id.tv_course_name).isNotEmpty() }
        return course
    }

    fun text(activity: FragmentActivity, id: Int): String = activity.findViewById<TextView>(id)?.text?.toString().orEmpty()

    fun isShown(activity: FragmentActivity, id: Int): Boolean = activity.findViewById<View>(id)?.isShown == true
}
