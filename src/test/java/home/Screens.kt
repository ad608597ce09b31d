package home

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric

/** A screen reached from the home's drawer, and the rows its lists show. */
object Screens {

    /** Opens the home of a user of [type], runs [setUp], and opens [host] from the drawer option [option]. */
    fun <T : Activity> open(type: Int, option: String, host: Class<T>, setUp: () -> Unit = {}): T {
        val home = HomeRobot.openHome(type)
        setUp()
        return Robolectric.buildActivity(host, HomeRobot.tapDrawerOption(home, option)).setup().get()
    }

    /** Lays [view] out as a device screen 1000 pixels wide would. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1000, view.measuredHeight)
    }

    /** The row views of [list], laid out within [screen]. */
    fun rows(screen: Activity, list: RecyclerView): List<View> {
        layOut(screen.window.decorView)
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The text of the view [id] in each row of [list] (the row itself when it is the text). */
    fun texts(screen: Activity, list: RecyclerView, id: Int = View.NO_ID): List<String> =
        rows(screen, list).map { ((if (id == View.NO_ID) it else it.findViewById(id)) as TextView).text.toString() }
}
