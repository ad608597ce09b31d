/*
 * Backs the course overview's lists with RecyclerView adapters that all use TextRowHolder, a
 * vertical LinearLayout that is rebuilt with one TextView per line on each bind. Each adapter
 * keeps its own list, which it replaces or appends to. It then calls notifyDataSetChanged, or
 * notifyItemChanged for a single course, so the RecyclerView binds the rows again. Taps leave
 * through a small listener interface declared inside each adapter. CouponsAdapter and
 * MultipleValidityAdapter keep the selection as an index where -1 means none, and
 * MultipleValidityAdapter pairs each plan with a price list keyed by the plan's position. The
 * typealiases give several adapters second names that build the same classes.
 */
package app.courseoverview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CouponsModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultiesInfoModel

/** A row of one or more lines of text, the item view of the overview's lists. */
class TextRowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
    /**
     * The row is built in code rather than inflated, and its lines stack from top to bottom.
     */
    orientation = LinearLayout.VERTICAL
    /**
     * setPadding takes pixels, so the gap looks smaller on denser screens.
     */
    setPadding(24, 16, 24, 16)
    /**
     * The width fills the list and the height wraps the lines, so a row grows with the number of
     * lines bound into it.
     */
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}) {
    /** Shows [lines], one text view each; null lines are left out. */
    fun bind(vararg lines: CharSequence?): TextRowHolder {
        val row = itemView as LinearLayout
        // Holders are recycled, so the old lines are removed first; without this a reused row
        // would keep its previous item's text and add the new lines below it.
        row.removeAllViews()
        // filterNotNull drops absent lines without leaving gaps: bind("A", null, "B") gives two
        // text views. A new TextView is created for each line on every bind.
        lines.filterNotNull().forEach { row.addView(TextView(row.context).apply { text = it }) }
        // Returning the holder lets a caller chain a call after bind.
        return this
    }
}

/** The rows of a price breakdown ([OfflineHelper], [CourseCouponsAdapter] are its other names). */
class PriceDetailsAdapter(private var items: ArrayList<CouponPriceDetail>) : RecyclerView.Adapter<TextRowHolder>() {
    fun updateList(list: List<CouponPriceDetail?>) {
        // Null entries are dropped and the result is a new list, so later changes to the caller's
        // list do not reach the adapter.
        items = ArrayList(list.filterNotNull())
        notifyDataSetChanged()
    }

    /**
     * This is another name for updateList, taking a list that holds no nulls.
     */
    fun setPriceDetails(list: List<CouponPriceDetail>) = updateList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        // Each row is a single line, "label: value"; a null label or value prints as "null" in the
        // string template.
        holder.bind("${items[position].label}: ${items[position].value}")
    }
}

/**
 * Both aliases name PriceDetailsAdapter itself, so an OfflineHelper or a CourseCouponsAdapter
 * behaves exactly like one.
 */
typealias OfflineHelper = PriceDetailsAdapter
typealias CourseCouponsAdapter = PriceDetailsAdapter

/** A course's coupons as a tutor sees them; a tap applies the coupon. */
class CouponsAdapter(
    private val context: Context,
    private var coupons: ArrayList<CouponsModel>,
    private val listener: LiveClassListener
) : RecyclerView.Adapter<TextRowHolder>() {

    /**
     * This is the callback for a tapped coupon row.
     */
    interface LiveClassListener {
        fun onCouponFetched(coupon: CouponsModel)
    }

    /**
     * -1 marks no row, and onBindViewHolder only compares positions, so any index outside the list
     * also marks nothing.
     */
    private var selectedPosition = -1

    fun setCoupons(list: List<CouponsModel>?) {
        // orEmpty turns a null list into zero rows, and the copy detaches the adapter from the
        // caller's list.
        coupons = ArrayList(list.orEmpty())
        notifyDataSetChanged()
    }

    fun addCoupons(list: List<CouponsModel>?) {
        // Appends to the current rows, and a null list adds nothing. selectedPosition is kept, so
        // it still points at the same row while rows are only appended.
        coupons.addAll(list.orEmpty())
        notifyDataSetChanged()
    }

    /**
     * Both names do exactly what setCoupons does.
     */
    fun setCouponList(list: List<CouponsModel>?) = setCoupons(list)
    fun updateCouponList(list: List<CouponsModel>?) = setCoupons(list)

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, so the old mark is cleared and the new one is drawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = coupons.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val coupon = coupons[position]
        // The lines are the code, the name and a check mark on the selected row; bind leaves out a
        // null code or name.
        holder.bind(coupon.coupon?.code, coupon.coupon?.name, if (position == selectedPosition) "✓" else null)
        // The listener receives the coupon bound here. The tap does not change selectedPosition,
        // so the row is marked only when the caller calls setSelectedPosition.
        holder.itemView.setOnClickListener { listener.onCouponFetched(coupon) }
    }
}

/** The coupons of a student's coupon sheet ([CourseOptionsAdapter]); each row applies its coupon. */
class CouponController(
    private var coupons: ArrayList<CouponsModel>,
    private val listener: CouponListener
) : RecyclerView.Adapter<TextRowHolder>() {

    interface CouponListener {
        fun onCouponApplied(couponsModel: CouponsModel)
    }

    fun setCoupons(list: List<CouponsModel>?) {
        // Follows the same replace-and-copy rule as CouponsAdapter.setCoupons, and null gives an
        // empty sheet.
        coupons = ArrayList(list.orEmpty())
        notifyDataSetChanged()
    }

    fun addCoupons(list: List<CouponsModel>?) {
        coupons.addAll(list.orEmpty())
        // A null list adds nothing and the current rows stay.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = coupons.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val coupon = coupons[position]
        // Rows show the code and description, and unlike CouponsAdapter no row is marked as
        // selected.
        holder.bind(coupon.coupon?.code, coupon.coupon?.description)
        holder.itemView.setOnClickListener { listener.onCouponApplied(coupon) }
    }
}

/**
 * CourseOptionsAdapter builds a CouponController.
 */
typealias CourseOptionsAdapter = CouponController

/** The course's faculties ([CoownerAdapter]); a tap on one goes to the listener. */
class ShareController(private val listener: ShareListener) : RecyclerView.Adapter<TextRowHolder>() {

    interface ShareListener {
        fun onFacultySelected(model: FacultiesInfoModel)
    }

    /**
     * setItems fills this list and clear empties it.
     */
    private val items = ArrayList<FacultiesInfoModel>()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so calling it twice without clear in between lists both sets;
     * call clear first to show a new list.
     */
    fun setItems(context: Context, list: List<FacultiesInfoModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.bind(items[position].name, items[position].designation)
        // The faculty is looked up when the row is tapped, using the position this row was bound
        // with.
        holder.itemView.setOnClickListener { listener.onFacultySelected(items[position]) }
    }
}

typealias CoownerAdapter = ShareController

/**
 * The validity plans of a course ([MultipleValidityListAdapter]): each with its price breakdown,
 * keyed by its position; a tap selects the plan.
 */
class MultipleValidityAdapter(
    private val context: Context,
    private var plans: ArrayList<MultipleValidityModel>,
    private val priceDetails: HashMap<Int, ArrayList<CouponPriceDetail>>,
    private val listener: CouponItemListener
) : RecyclerView.Adapter<TextRowHolder>() {

    interface CouponItemListener {
        fun onValiditySelected(position: Int)
    }

    /**
     * Stays -1 until a plan is tapped or setSelectedPosition is called.
     */
    private var selectedPosition = -1

    fun setItems(list: ArrayList<MultipleValidityModel>) {
        // Keeps the caller's list itself, not a copy, so the caller's later changes show after the
        // next notify.
        plans = list
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun updatePriceDetails(details: Map<Int, ArrayList<CouponPriceDetail>>) {
        // putAll merges: positions present in details replace their old breakdowns and all other
        // positions keep theirs. The map is the same object the constructor received, so the
        // caller's map changes too.
        priceDetails.putAll(details)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = plans.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        val plan = plans[position]
        // Breakdowns are keyed by the plan's position, not by the plan. For example, priceDetails
        // {1: [Price: 500, GST: 90]} gives plan 1 three lines, while plan 0, with no entry, shows
        // only its title.
        val prices = priceDetails[position].orEmpty().map { "${it.label}: ${it.value}" }
        holder.bind(
            (if (position == selectedPosition) "● " else "○ ") + plan.title,
            *prices.toTypedArray()
        )
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so the tap follows the row even if rows moved
            // after binding; it is -1 (RecyclerView.NO_POSITION) while the row is being removed.
            val chosen = holder.adapterPosition
            // Selects before calling the listener, so getSelectedPosition already returns the
            // tapped plan inside onValiditySelected.
            setSelectedPosition(chosen)
            listener.onValiditySelected(chosen)
        }
    }
}

typealias MultipleValidityListAdapter = MultipleValidityAdapter

/** Courses listed under the overview ([CourseFooterAdapter]); a tap opens the course. */
class CourseListAdapter(
    private var courses: ArrayList<CourseBaseModel>,
    private val listener: CourseListListener
) : RecyclerView.Adapter<TextRowHolder>() {

    interface CourseListListener {
        fun onCourseClicked(course: CourseBaseModel)
        fun onCarouselClicked(position: Int, url: String?)
    }

    fun setItems(items: List<CourseBaseModel>) {
        courses = ArrayList(items)
        notifyDataSetChanged()
    }

    fun updateCourse(position: Int, course: CourseListModel.CourseList) {
        // Positions outside the list are ignored, and the single-row notify rebinds only that
        // course.
        if (position in courses.indices) {
            // A CourseListModel.CourseList is stored in a list of CourseBaseModel, which the
            // compiler accepts only because it is a subtype.
            courses[position] = course
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = courses.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        holder.bind(courses[position].name)
        // The course is read by adapterPosition at tap time, so an updateCourse made after binding
        // shows up in the tap.
        holder.itemView.setOnClickListener { listener.onCourseClicked(courses[holder.adapterPosition]) }
    }
}

typealias CourseFooterAdapter = CourseListAdapter

/** The bundles a course belongs to. */
class BundleAdapter(private val bundles: List<CourseBaseModel>) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = bundles.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        // Rows show names only and have no click handling.
        holder.bind(bundles[position].name)
    }
}

/** A section heading of a recipient or restriction sheet; [divider] draws a line above it. */
class RecipientHeaderItem(val title: String?, val divider: Boolean = true)

/** A line of a recipient or restriction sheet, numbered when [number] is given. */
class RecipientItem(val text: String?, val number: Int? = null)

/** A gap between two sections of a recipient sheet. */
class RecipientSeparatorItem

/** The rows of a recipient or restriction sheet: headings, lines and separators. */
class RecipientAdapter(private val rows: List<Any>) : RecyclerView.Adapter<TextRowHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRowHolder(parent)
    override fun getItemCount() = rows.size
    override fun onBindViewHolder(holder: TextRowHolder, position: Int) {
        // Dispatches on the row's class. A heading shows its title, and a line shows its text,
        // prefixed "3. " when number is 3. Anything else, such as a RecipientSeparatorItem, shows
        // a single space that makes the gap.
        when (val row = rows[position]) {
            is RecipientHeaderItem -> holder.bind(row.title)
            is RecipientItem -> holder.bind(row.number?.let { "$it. ${row.text}" } ?: row.text)
            else -> holder.bind(" ")
        }
        // Visibility is reset on each bind, so a recycled row shows even if something hid it
        // earlier.
        holder.itemView.visibility = View.VISIBLE
    }
}
