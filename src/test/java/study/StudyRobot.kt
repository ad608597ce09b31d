package study

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The study screens' views found by their text or type, their lists' rows, and scrolling. */
object StudyRobot {

    /** The fragment's view shown in a study host. */
    fun screen(activity: FragmentActivity): View =
        activity.supportFragmentManager.findFragmentById(R.id.study_container)!!.requireView()

    /** Lays out the window that holds [view] at a phone's size. */
    private fun layOut(view: View) {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    /** The row of [list] that shows [text], once the list has laid it out; null when none does. */
    fun row(list: RecyclerView, text: String): View? {
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
    }

    /**
     * Lets the main looper (frame by frame, so that lists take their updates) and the app's requests
     * run until [condition] holds (a screen not shown yet counts as not yet), for 15 s at most.
     */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!runCatching(condition).getOrDefault(false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until [host] has started [screen], passing over any other screen started first; null when none. */
    fun awaitStarted(host: android.app.Activity, screen: String): android.content.Intent? {
        var found: android.content.Intent? = null
        waitUntil {
            found = found ?: generateSequence { shadowOf(host).nextStartedActivityForResult?.intent }
                .firstOrNull { it.component?.className == screen }
            found != null
        }
        return found
    }

    /** Waits for the row of [list] that shows [text]. */
    fun waitForRow(list: () -> RecyclerView, text: String): View {
        waitUntil { row(list(), text) != null }
        return row(list(), text) ?: throw AssertionError("No row shows \"$text\": ${rowTexts(list())}")
    }

    /** The texts of [list]'s rows as laid out now, each row's joined by spaces. */
    fun rowTexts(list: RecyclerView): List<String> {
        layOut(list)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).filter { it.isNotBlank() }.joinToString(" ") }
    }

    /** The view under [root] that shows [text]. */
    fun viewWithText(root: View, text: String): View? =
        all(root).firstOrNull { it is TextView && it.text.toString() == text }

    inline fun <reified T : View> viewOfType(root: View): T? = all(root).filterIsInstance<T>().firstOrNull()

    fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** Scrolls [scroll] to the end of [list] and tells the window's scroll listeners. */
    fun scrollToEnd(scroll: NestedScrollView, list: RecyclerView) {
        layOut(scroll)
        scroll.scrollTo(0, list.bottom - scroll.height)
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(scroll.viewTreeObserver)
    }

    /** Lets the main looper and the app's requests run for [millis]. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
