/*
 * Builds each ViewPager page in code as a vertical LinearLayout: the card text, then a
 * call-to-action label if the card has one, then a menu glyph if editing is allowed.
 * setUpcomingRenleRel replaces or extends the backing list and tells the pager to refresh.
 * instantiateItem adds the page to the container and returns the page itself as its key, which
 * isViewFromObject and destroyItem rely on.
 */
package app.liveclass

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel

/**
 * The course's upcoming live classes, one page each: the card's text, a join or go-live button and
 * a menu for those who may edit it.
 */
class CourseTabsAdapter(
    private val context: Context,
    private val listener: FacultyListener,
    private val userId: Int,
    private val isFeatureEnabled: Boolean
) : PagerAdapter() {

    interface FacultyListener {
        fun onLiveClassClicked(upcomingLiveModel: UpcomingLiveModel, position: Int)
        fun onGoLiveClicked(upcomingLiveModel: UpcomingLiveModel, position: Int)
        fun showLiveClassMenu(anchorView: View, upcomingLiveModel: UpcomingLiveModel, position: Int)
    }

    private var classes = ArrayList<UpcomingLiveModel>()
    private var isPurchased = false

    /** Replaces the pages with [list] when [refresh], else adds to them. */
    fun setUpcomingRenleRel(refresh: Boolean, isPurchased: Boolean, list: ArrayList<UpcomingLiveModel>) {
        // A refresh takes a copy, so later changes to the caller's list do not reach the pages.
        if (refresh) classes = ArrayList(list) else classes.addAll(list)
        this.isPurchased = isPurchased
        notifyDataSetChanged()
    }

    override fun getCount() = classes.size

    override fun getPageTitle(position: Int): CharSequence? = classes[position].liveCard?.text1

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = classes[position]
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The order is the reverse of the page title's: text first, with text1 as the fallback.
        page.addView(TextView(context).apply { text = model.liveCard?.text ?: model.liveCard?.text1 })
        model.liveCard?.cta?.let { cta ->
            page.addView(TextView(context).apply {
                text = cta.text
                // The position captured here is the page's index at the time the page was built.
                setOnClickListener { listener.onGoLiveClicked(model, position) }
            })
        }
        // The menu shows only for exactly 1; null or any other value leaves it out.
        if (model.upcomingDotMenu?.canEdit == 1) {
            page.addView(TextView(context).apply {
                text = "⋮"
                setOnClickListener { listener.showLiveClassMenu(it, model, position) }
            })
        }
        // A tap on the page outside its two labels opens the class.
        page.setOnClickListener { listener.onLiveClassClicked(model, position) }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The item is the page that instantiateItem returned, so it can be removed directly.
        container.removeView(item as View)
    }
}
