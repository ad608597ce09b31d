package study

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import home.HomeRobot

/** The rows of the study screens' lists, found by their text, and the taps on them. */
object StudyRobot {

    /** The fragment shown in a study host. */
    fun screen(activity: FragmentActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.study_container)!!.requireView()

    /** The row of [list] that shows [text], once the list has laid it out; null when none does. */
    fun row(list: RecyclerView, text: String): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { showsText(it, text) }
    }

    /** Waits for the row of [list] that shows [text]. */
    fun waitForRow(list: () -> RecyclerView, text: String): View {
        HomeRobot.waitUntil { row(list(), text) != null }
        return row(list(), text) ?: throw AssertionError("No row shows \"$text\"")
    }

    /** The texts of [list]'s rows, as laid out now. */
    fun rowTexts(list: RecyclerView): List<String> {
        row(list, "\u0000")
        return (0 until list.childCount).map { texts(list.getChildAt(it)).filter { it.isNotBlank() }.joinToString(" ") }
    }

    private fun showsText(view: View, text: String): Boolean = texts(view).any { it == text }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)
}
