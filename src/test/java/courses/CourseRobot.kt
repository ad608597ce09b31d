package courses

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import co.alicia.zedi.R
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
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

    /** The texts a view shows, itself or its children's, joined. */
    fun allText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { allText(view.getChildAt(it)) }
        else -> ""
    }

    /** The screen [activity] opened last, once it has opened one. */
    fun nextStarted(activity: android.app.Activity): android.content.Intent {
        HomeRobot.waitUntil { org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null }
        return org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
    }

    /** The button of [root] labelled [label]. */
    fun buttonOf(root: View, label: String): View {
        fun find(view: View): View? = view.takeIf { it is android.widget.Button && it.text.toString() == label }
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(root)!!
    }

    /** The row of [list] that shows [text], once it is there. */
    fun rowOf(list: androidx.recyclerview.widget.RecyclerView, text: String): View {
        fun row() = (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            list.measure(0, 0)
            list.layout(0, 0, 1000, 3000)
            list.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { text in allText(it) }
        }
        HomeRobot.waitUntil { row() != null }
        return row() ?: throw AssertionError("No row shows \"$text\" among " +
            (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)?.itemView?.let(::allText) })
    }

    /** Taps [item] of [folder] in the course's content, opened from its page's "Course content" section; the folder's screen. */
    fun openContent(course: OnlineBatchDetailActivity, folder: String, item: String): ContentActivity {
        HomeRobot.waitUntil { isShown(course, R.id.ll_content) }
        org.junit.Assert.assertTrue("The page shows no course content", isShown(course, R.id.ll_content))
        course.findViewById<View>(R.id.ll_content).performClick()
        val contents = Robolectric.buildActivity(ContentActivity::class.java, nextStarted(course)).setup().get()
        rowOf(list(contents), folder).performClick()
        val opened = Robolectric.buildActivity(ContentActivity::class.java, nextStarted(contents)).setup().get()
        rowOf(list(opened), item).performClick()
        return opened
    }

    /** The first list of a screen. */
    fun list(activity: android.app.Activity): androidx.recyclerview.widget.RecyclerView {
        fun find(view: View): androidx.recyclerview.widget.RecyclerView? = view as? androidx.recyclerview.widget.RecyclerView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }
}
