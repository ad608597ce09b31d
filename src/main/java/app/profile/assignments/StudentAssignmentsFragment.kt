/*
 * Shows one student's assignments in a list and lets the user narrow that list with a bottom-sheet
 * filter for date range, batches, courses and test type. The presenter does the fetching and calls
 * back into the view methods here with lists, empty results and loading state. On view creation,
 * the tab's filter keys decide which sections of the sheet are made visible and wired. Selections
 * in the sheet stay drafts until Apply copies them into the applied sets, and reloadAssignments
 * sends those sets with the date texts to the presenter. Dismissing the sheet, reopening it or
 * swiping to refresh restores or wipes that applied state.
 */
package app.profile.assignments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DateUtils2
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.utils.SearchUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import databinding.FragmentStudentAssignmentsBinding
import datepicker.DatePickerFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the presenter's StudentAssignmentsView and as the listener of the assignments adapter.
 * The presenter is attached in injectDependencies, so nothing may call the presenter before
 * onViewCreated has run that step.
 */
class StudentAssignmentsFragment : BaseFragment(), StudentAssignmentsView, BaseViewDelegate.Listener {

    /* ---------------- DI ---------------- */

    @Inject
    lateinit var presenter: AssignmentsPresenter<StudentAssignmentsView>

    /* ---------------- Views ---------------- */

    private lateinit var binding: FragmentStudentAssignmentsBinding

    /**
     * Root of the inflated filter sheet layout. Every nullable view field below is looked up from
     * it in inflateFilterSheet, so they all stay null until setupFilterViews runs.
     */
    private var filterView: View? = null
    /**
     * Assigned only in inflateFilterSheet, so it stays unassigned when onViewCreated returns early
     * for a missing tab.
     */
    private lateinit var filterBottomSheet: BottomSheetDialog

    private var timeGroup: RadioGroup? = null
    private var headingText: TextView? = null
    private var closeButton: ImageView? = null
    private var applyButton: Button? = null
    private var clearAllButton: Button? = null
    private var dateLayout: LinearLayout? = null

    /**
     * Both selection adapters are created in onViewCreated before setupFilterViews, so the sheet
     * sections can bind them to their lists.
     */
    private var batchesAdapter: SelectionAdapter? = null
    private var coursesAdapter: SelectionAdapter? = null

    /**
     * Scratch calendars: the preset radios reset them from the current time, and the custom
     * pickers write the chosen day into them.
     */
    private var startDateCalendar: Calendar? = null
    private var endDateCalendar: Calendar? = null
    private var dateFormat: SimpleDateFormat? = null

    /**
     * Date bounds sent with every filtered fetch. Preset ranges set only the start and leave the
     * end null; a custom range sets both. Null values are passed to the presenter as they are.
     */
    private var startDateText: String? = null
    private var endDateText: String? = null

    private var batchesCountText: TextView? = null
    private val previousBatchIds = HashSet<Int>()

    /* ---------------- Courses View More ---------------- */

    private var coursesViewMore: TextView? = null

    private var coursesCountText: TextView? = null
    private var batchesViewMore: TextView? = null
    private var assignmentsAdapter: BaseViewDelegate? = null

    private var rvBatches: RecyclerView? = null
    private var rvCourses: RecyclerView? = null
    /**
     * Set by Clear All. The next Apply then wipes all applied state before copying the new
     * selection in.
     */
    private var filtersApplied = false
    /**
     * View id of the applied date radio; 0 after clearFilterState. hasActiveFilters counts only
     * values above 0 as a date filter. The sheet's show and dismiss listeners re-check this id to
     * undo unapplied radio changes.
     */
    private var checkedTimeFilterId = 0

    /**
     * Mirror the select-all toggles for batches and courses. They are updated both by the toggle
     * tap and by the adapters' all-selected callback.
     */
    private var allSelected = false
    private var allCoursesSelected = false
    /**
     * Set by setupCoursesFilter. The sheet's show listener runs it, so restoring the course
     * selection keeps working after setupBatchesFilter replaces that listener.
     */
    private var coursesShowAction: (() -> Unit)? = null

    private var offlineTestCheckBox: CheckBox? = null
    private var onlineTestCheckBox: CheckBox? = null
    private var filterSelectionApplied = false

    private var testTypeLayout: LinearLayout? = null
    /**
     * Test type ids picked in the open sheet but not yet applied. Per the inline comments, 1 is
     * online and 2 is offline.
     */
    private var draftTestTypeIds = HashSet<Int>()
    /**
     * Applied test type ids. Only applyFilters fills this set, and restoreTestTypeCheckboxes reads
     * it to rebuild the checkboxes.
     */
    private val testTypeIds : HashSet<Int> = HashSet()
    /**
     * Only the presence of a key matters ("Date", "Test", "Batches", "Course"); the value is
     * always 1.
     */
    private var filterKeys: HashMap<String, Int>? = null
    private val selectedCourseIds = HashSet<Int>()

    private val appliedBatchIds = HashSet<Int>()
    /**
     * This is the same set object as selectedCourseIds. Clearing or filling either name changes
     * both, so the course restore on show and the filtered request read the same ids.
     */
    private val appliedCourseIds = selectedCourseIds



    /* ---------------- Lifecycle ---------------- */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = FragmentStudentAssignmentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here: injection comes first because every later step touches the presenter.
     * The tab check comes next because the fetches force-unwrap getTab().
     */
    override fun onViewCreated(view: View) {

        injectDependencies()

        // Returning here leaves the sheet, the adapters and the list unset for the life of the
        // view.
        if (getTab() == null) return

        // A refresh fetches the unfiltered list, then unticks everything in the sheet and wipes
        // all applied filter state, so the sheet and the list agree again.
        binding.swipeRefreshLayout.setOnRefreshListener {

            presenter.fetchAssignments(
                getMetaData()?.userId ?: -1,
                getTab()!!.tabCategory
            )

            resetFilterViews()
            clearFilterState()
            setClearEnabled(false)

            // isFirstLoad turns false only in showNoAssignments. After that, a refresh shows the
            // empty layout straight away; with filters just cleared, this also hides the list
            // until the presenter pushes new items.
            if (!isFirstLoad) {
                showEmptyState(false)
            }
        }

        // Setup Filter Views
        batchesAdapter = SelectionAdapter()
        coursesAdapter = SelectionAdapter()
        // The map must exist before readFilterKeys and setupFilterViews, which force-unwrap its
        // containsKey results.
        filterKeys  = HashMap()

        getTab()?.filters?.let {
            readFilterKeys(it)
        }
        if(getTab()?.filters == null){
            setClearEnabled(false)
        }
        // The calendars and date format are assigned only after this call. The radio listener
        // reaches them through ?., so a check that fires during setup cannot format a date.
        setupFilterViews()

        startDateCalendar = Calendar.getInstance()
        endDateCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils2.dateFormat, Locale.getDefault())

        // Setup RecyclerView for assignments
        assignmentsAdapter = BaseViewDelegate { showFilterSheet() }
        assignmentsAdapter?.setListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = assignmentsAdapter

        // Load data once the page is visible and not loaded yet
        if (userVisible && !isDataLoaded()) {
loadData()        }

        setClearEnabled(false)

        // Both fetches use the same user id, and each passes its own type code to the presenter.
        loadSubmittedAssignments()
        loadNotSubmittedAssignments()
    }

    /* ---------------- Data Loading ---------------- */

    private fun loadSubmittedAssignments() {

        presenter.fetchSubmittedAssignments(
            getMetaData()?.userId ?: -1,
            submittedType
        )
    }

    private fun loadNotSubmittedAssignments() {

        presenter.fetchNotSubmittedAssignments(
            getMetaData()?.userId ?: -1,
            notSubmittedType
        )
    }

    /**
     * These are declared after the functions that read them, but Kotlin initializes properties at
     * construction, so they already hold their values when onViewCreated runs.
     */
    private val submittedType = 2
    private val notSubmittedType = 3

    /**
     * Shows the list and replaces the adapter's items with the given assignments.
     */
    override fun showSubmittedList(batches: ArrayList<AssignmentModel>) {
        showEmptyState(true)
        assignmentsAdapter?.setItems(batches)
    }

    /**
     * Same handling as showSubmittedList: the list is shown and the adapter's items are replaced.
     */
    override fun showAssignments(batches: ArrayList<AssignmentModel>) {
        showEmptyState(true)
        assignmentsAdapter?.setItems(batches)
    }

    /**
     * Clears isFirstLoad so that later refreshes show the empty layout at once.
     * showEmptyState(false) then picks the message from the filter state and the user's role.
     */
    override fun showNoAssignments() {
        isFirstLoad = false
        showEmptyState(false)
        assignmentsAdapter?.showEmpty()
    }

    /**
     * Stops the spinner only if it is running, whether the pull gesture or showLoading started it.
     */
    override fun hideLoading() {
        binding.swipeRefreshLayout?.let {
            if (it.isRefreshing) it.setRefreshing(false)
        }
    }

    /* ---------------- Filters Setup ---------------- */

    @SuppressLint("InflateParams")
    private fun setupFilterViews() {

        // Inflation must come first, because each setup step looks up views in filterView and sets
        // listeners on the dialog.
        inflateFilterSheet()

        // Courses are set up before batches, so if both exist, the batch show listener is the one
        // that stays registered. That listener still runs coursesShowAction.
        if (filterKeys?.containsKey("Course")!!) {
            setupCoursesFilter()
        }

        if (filterKeys?.containsKey("Date")!!) {
            setupDateFilter()
        }

        if (filterKeys?.containsKey("Batches")!!) {
            setupBatchesFilter()
        }

        if (filterKeys?.containsKey("Test")!!) {
            showTestTypeFilter()
        }
    }

    /**
     * Matching is by substring. For example, a key "dateRangeFrom" still maps to "Date", and
     * "courses" maps to "Course". A repeated key only writes the same entry again.
     */
    private fun readFilterKeys(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setClearEnabled(false)
        } else {
            for (filter in filters) {
                if (filter.key?.contains("dateRange")!!) {
                    filterKeys?.put("Date", 1)
                }
                if (filter.key?.contains("testType")!!) {
                    filterKeys?.put("Test", 1)
                }
                if (filter.key?.contains("batchIdColl")!!) {
                    filterKeys?.put("Batches", 1)
                }
                if (filter.key?.contains("courses")!!) {
                    filterKeys?.put("Course", 1)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun inflateFilterSheet() {

        // Inflated with no parent, so the sheet's root layout params come from the dialog's
        // container rather than from the XML root.
        filterView = layoutInflater.inflate(
            R.layout.layout_bottom_sheet_assignment_filters,
            null
        )!!

        filterBottomSheet = BottomSheetDialog(context!!)

        dateLayout = filterView?.findViewById(R.id.ll_date)
        timeGroup = filterView?.findViewById(R.id.rg_time_group)
        closeButton = filterView?.findViewById(R.id.iv_close)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountText = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView?.findViewById(R.id.tv_Courses_count)
        applyButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout= filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = filterView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheckBox = filterView?.findViewById(R.id.chk_onlinetest)

        // Looks up the Material design_bottom_sheet container and forces it expanded, so the whole
        // filter sheet opens without dragging.
        filterBottomSheet.setOnShowListener {
            val behavior = (it as BottomSheetDialog)
                .findViewById<FrameLayout>(com.draw.vj.R.id.design_bottom_sheet)
                ?.let { sheet -> BottomSheetBehavior.from(sheet) }

            behavior?.setState(
                BottomSheetBehavior.STATE_EXPANDED
            )
        }
        // Change listeners also fire when code changes a box's state. That is how resetFilterViews
        // and restoreTestTypeCheckboxes reach the draft as well as taps do.
        bindTestTypeListeners()
        // Only the views are reset here. The applied sets keep their values until Apply, which
        // clears them first because filtersApplied is true.
        clearAllButton?.setOnClickListener {
            filtersApplied = true
            resetFilterViews()
        }


        closeButton?.setOnClickListener { closeFilterSheet(it) }
        applyButton?.setOnClickListener { applyFilters(it) }

        // Runs after every dismiss, Apply included. After Apply, the stored id and testTypeIds
        // already hold the new values, so nothing changes. When the sheet is closed without
        // applying, the radio group returns to the applied id. For example, apply 7 days, reopen,
        // tap 14 days and close: radio_btn_one is checked again, and its listener recomputes
        // startDateText as 7 days back.
        filterBottomSheet.setOnDismissListener {
            try {
                timeGroup?.check(checkedTimeFilterId)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }

            // revert unsaved test type changes
            draftTestTypeIds.clear()
            restoreTestTypeCheckboxes()
        }

        // The content view is set last, after every view inside the sheet has been looked up and
        // wired.
        filterBottomSheet.setContentView(filterView!!)
    }

    // Date Filter
    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {

        dateLayout?.visibility = View.VISIBLE

        // Each preset moves the start calendar back a fixed number of days from now: 7, 14, 30 for
        // "1 month" and 90 for "3 months". Only the start is formatted. The range is computed when
        // the radio is checked, including checks done by the show and dismiss listeners, not when
        // the user taps Apply.
        timeGroup?.setOnCheckedChangeListener { _, checkedId ->

            when (checkedId) {

                // Clearing both texts makes this choice send no date bounds.
                R.id.radio_btn_zero -> {
                    startDateText = null
                    endDateText = null
                }

                R.id.radio_btn_one -> {
                    startDateCalendar?.run {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.DAY_OF_YEAR, -7)

                    }
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDateCalendar?.time)
                    endDateText = null
                }

                R.id.radio_btn_two -> {
                    startDateCalendar?.run {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.DAY_OF_YEAR, -14)
                    }
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDateCalendar?.time)
                    endDateText = null
                }

                R.id.radio_btn_1_month -> {
                    startDateCalendar?.run {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.DAY_OF_YEAR, -30)
                    }
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDateCalendar?.time)
                    endDateText = null
                }
                R.id.radio_btn_3_months -> {
                    startDateCalendar?.run {
                        timeInMillis = System.currentTimeMillis()
                        add(Calendar.DAY_OF_YEAR, -90)
                    }
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateText = dateFormat?.format(startDateCalendar?.time)
                    endDateText = null
                }
            }
        }

        val r1 = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val r2 = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val r3 = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val r4 = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val r5 = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        // Labels are set in code, so the layout's own texts for these radios are replaced whenever
        // the date section is wired.
        headingText?.text = getString(R.string.filter)
        r1?.text = getString(R.string.last_7_days)
        r2?.text = getString(R.string.last_14_days)
        r4?.text = getString(R.string.last_1_month)
        r5?.text = getString(R.string.last_3_months)
        r3?.text = getString(R.string.custom_date)

        // The custom option dismisses the sheet and opens the start picker. The dismiss listener
        // then re-checks the previously applied radio, and checkedTimeFilterId becomes this
        // button's id only once an end date is picked.
        r3?.setOnClickListener {
            batchesAdapter?.getSelectedIds()?.let { ids -> previousBatchIds.addAll(ids) }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }

        // A failure while restoring the radio is logged rather than thrown.
        try {
            timeGroup?.check(checkedTimeFilterId)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /* ---------------- Batch Filter ---------------- */

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesFilter() {

        filterView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility =
            View.VISIBLE

        val tvSelectAll = filterView?.findViewById<TextView>(R.id.tv_select_all)

        // The change to the adapter is posted to the main thread, so the label and flag update
        // first. The adapter's callback later reports the real all-selected state.
        tvSelectAll?.setOnClickListener {

            if (allSelected) {
                Handler().post {
                    batchesAdapter?.deselectAll()
                }
                tvSelectAll.text = getString(R.string.select_all)
                allSelected = false
            } else {
                Handler().post {
                    batchesAdapter?.selectAll()
                }
                tvSelectAll.text = getString(R.string.deselect_all)
                allSelected = true
            }
        }

        // Keeps the count label and the select-all flag in step with every change to the batch
        // selection.
        batchesAdapter?.setSelectionListener(object : SelectionAdapter.Listener {

            override fun onSelectedCountChanged(count: Int) {
                batchesCountText?.text =
                    SearchUtils.getBatchesCountText(requireContext(), count)
            }

            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                tvSelectAll?.text =
                    if (isAllSelected)
                        getString(R.string.unselect_all)
                    else
                        getString(R.string.select_all)
            }
        })

        // Nested scrolling is off so the list scrolls together with the sheet rather than on its
        // own.
        rvBatches = filterView?.findViewById(R.id.rv_Batches)
        rvBatches?.isNestedScrollingEnabled = false
        rvBatches?.adapter = batchesAdapter

        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!

        batchesViewMore!!.setOnClickListener {
            // The toggle is driven by comparing the label to the view_more string.
            if (batchesViewMore!!.text.toString() == getString(R.string.view_more)) {
                batchesViewMore?.text = getString(R.string.view_less)
            } else {
                batchesViewMore?.text = getString(R.string.view_more)
            }
            batchesAdapter?.toggleViewMore()
        }

        // A dialog keeps a single show listener, so this replaces the one set in
        // inflateFilterSheet and in setupCoursesFilter; it expands the sheet and runs the courses
        // part itself. showBatches calls setupBatchesFilter again and registers it anew.
        filterBottomSheet.setOnShowListener {
            expandFilterSheet()
            coursesShowAction?.invoke()

            if (allSelected)
                tvSelectAll?.text = getString(R.string.deselect_all)
            else
                tvSelectAll?.text = getString(R.string.select_all)

            // Each time the sheet opens, unapplied ticks are dropped and the applied batches are
            // restored. If that ticks every batch while the list is collapsed, the list is
            // expanded so every ticked item is visible.
            batchesAdapter?.clearSelection()
            batchesAdapter?.setSelectedIds(appliedBatchIds)

            if (batchesAdapter?.isAllSelected()!! && batchesViewMore?.text.toString() == getString(R.string.view_more)) {
                batchesAdapter?.toggleViewMore()
                batchesViewMore?.text = getString(R.string.view_less)
            }
            try {
                timeGroup?.check(checkedTimeFilterId)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // The count comes from the applied set, not the adapter, so it matches what was last
            // sent.
            batchesCountText?.text =
                SearchUtils.getBatchesCountText(requireContext(), appliedBatchIds.size)
        }
        closeButton?.setOnClickListener { closeFilterSheet(it) }
    }

    /* ---------------- Courses Filter ---------------- */

    @SuppressLint("SetTextI18n")
    private fun setupCoursesFilter() {

        filterView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility =
            View.VISIBLE

        val tvSelectAll = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)

        // Same posted toggle as the batches section, keeping its own flag for courses.
        tvSelectAll?.setOnClickListener {

            if (allCoursesSelected) {
                Handler().post {
                    coursesAdapter?.deselectAll()
                }
                tvSelectAll.text = getString(R.string.select_all)
                allCoursesSelected = false
            } else {
                Handler().post {
                    coursesAdapter?.selectAll()
                }
                tvSelectAll.text = getString(R.string.deselect_all)
                allCoursesSelected = true
            }
        }

        coursesAdapter?.setSelectionListener(object : SelectionAdapter.Listener {

            override fun onSelectedCountChanged(count: Int) {
                coursesCountText?.text =
                    SearchUtils.getCoursesCountText(requireContext(), count)
            }

            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allCoursesSelected = isAllSelected
                tvSelectAll?.text =
                    if (isAllSelected)
                        getString(R.string.unselect_all)
                    else
                        getString(R.string.select_all)
            }
        })

        // Nested scrolling is off here too, for the same reason as the batch list.
        rvCourses = filterView?.findViewById(R.id.rv_courses)
        rvCourses?.isNestedScrollingEnabled = false
        rvCourses?.adapter = coursesAdapter

        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!

        coursesViewMore!!.setOnClickListener {

            if (coursesViewMore?.text.toString() == "VIEW MORE")
                coursesViewMore?.text = getString(R.string.view_less)
            else
                coursesViewMore?.text = getString(R.string.view_more)

            coursesAdapter?.toggleViewMore()
        }

        // This replaces the expand-on-show listener from inflateFilterSheet. setupBatchesFilter,
        // if it runs later, replaces this one in turn but still expands and runs coursesShowAction.
        coursesShowAction = {

            if (allCoursesSelected)
                tvSelectAll?.text = getString(R.string.deselect_all)
            else
                tvSelectAll?.text = getString(R.string.select_all)

            coursesAdapter?.clearSelection()
            coursesAdapter?.setSelectedIds(selectedCourseIds)

            if (coursesAdapter?.isAllSelected()!! && coursesViewMore?.text.toString() == getString(R.string.view_more)) {
                // As with batches, a fully ticked course list is expanded so the restored ticks
                // are all visible.
                coursesAdapter?.toggleViewMore()
                coursesViewMore?.text = getString(R.string.view_less)
            }
            coursesCountText?.text = SearchUtils.getCoursesCountText(requireContext(), selectedCourseIds.size)
        }
        filterBottomSheet.setOnShowListener {
            expandFilterSheet()
            coursesShowAction?.invoke()
        }
    }


    /**
     * The view more toggle shows only for more than 5 courses: 6 courses show it, 5 hide it. Each
     * course becomes a sheet item with its name and id and no second field.
     */
    override fun showCourses(courses: ArrayList<CourseModel>) {

        coursesViewMore?.visibility =
            if (courses.size > 5) View.VISIBLE else View.GONE

        coursesViewMore?.text = getString(R.string.view_more)

        val items = courses.map {
            MyBottomSheetDTO(
                it.name!!,
                null,
                it.id
            )
        }

        coursesAdapter?.setItems(items)
    }

    /**
     * Calls setupBatchesFilter for every batch list received. That makes the batch section visible
     * even when the tab has no "Batches" key, and re-registers its click and show listeners.
     */
    override fun showBatches(batches: ArrayList<BatchProgressModel>) {

        batchesViewMore?.visibility =
            if (batches.size > 5) View.VISIBLE else View.GONE

        batchesViewMore?.text = getString(R.string.view_more)

        val items = batches.map {
            MyBottomSheetDTO(
                it.name!!,
                null,
                it.batchId
            )
        }

        batchesAdapter?.setItems(items)
        setupBatchesFilter()
    }

    /**
     * With true, the list is shown and the empty layout hidden. With false, the empty layout is
     * shown, and the list stays visible only while a filter is active. The message and image then
     * depend on the filters first and on the user's role second. hasActiveFilters also updates the
     * clear state each time it is called.
     */
    @SuppressLint("SetTextI18n")
    private fun showEmptyState(showRecycler: Boolean) {
        if(showRecycler){
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyLayout.root.visibility = View.GONE
        }
        else{
            binding.emptyLayout.root.visibility = View.VISIBLE
            if (hasActiveFilters()) {
                binding.recyclerView.visibility = View.VISIBLE
            }
            else{
                binding.recyclerView.visibility = View.GONE
            }
            if(!hasActiveFilters()){
                binding.emptyLayout.emptyImage.setImageDrawable(ErrorLogger.getDrawable(R.drawable.empty_state_drawable,context))
                if(presenter.isTutor()){
                    binding.emptyLayout.messageText.text = (getMetaData()?.name + getString(R.string.has_not_sumitted_any_assignment))
                    binding.emptyLayout.messageText.text = (getMetaData()?.name+getString(R.string.has_not_assigned_assignment))
                }
                else if(presenter.isParent()){
                    binding.emptyLayout.messageText.text = getString(R.string.your_ward_has_not_assigned_assignment)
                }
                else{
                    binding.emptyLayout.messageText.text = getString(R.string.studentnotSubmittedAssignment)
                    binding.emptyLayout.messageText.text = getString(R.string.studentnotSubmittedAssignments)
                }
            }
            else{
                binding.emptyLayout.messageText.text = getString(R.string.your_filters_returned_no_results)
                binding.emptyLayout.emptyImage.setImageDrawable(ErrorLogger.getDrawable(R.drawable.filtered_empty_state,context))
            }
        }
    }

    /* ---------------- Test Type Filter ---------------- */
    private fun showTestTypeFilter() {

        // Makes the test type section visible and attaches click listeners to its two checkboxes.
        testTypeLayout?.visibility = View.VISIBLE

        // These click listeners write the draft, as do the change listeners from
        // bindTestTypeListeners. applyFilters later overwrites the applied set
        // from the draft.
        offlineTestCheckBox?.setOnClickListener {
            val isChecked = offlineTestCheckBox!!.isChecked
            if (isChecked) draftTestTypeIds.add(2)
            else draftTestTypeIds.remove(2)
        }

        onlineTestCheckBox?.setOnClickListener {
            val isChecked = onlineTestCheckBox!!.isChecked
            if (isChecked) draftTestTypeIds.add(1)
            else draftTestTypeIds.remove(1)
        }
    }
    /* ---------------- Filters Reset ---------------- */

    private fun resetFilterViews() {
        // Only the sheet's views are reset here, not the applied sets. Unticking the boxes fires
        // their change listeners, which remove the ids from the draft. clearCheck fires the radio
        // listener with -1, which matches no branch, so the date texts keep their values.
        batchesAdapter?.clearSelection()

        coursesAdapter?.clearSelection()

        offlineTestCheckBox?.isChecked=false
        offlineTestCheckBox?.isSelected=false

        onlineTestCheckBox?.isChecked=false
        onlineTestCheckBox?.isSelected=false

        try {
            timeGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Clears the applied state only. Because appliedCourseIds is the same set, emptying
     * selectedCourseIds empties it too.
     */
    private fun clearFilterState() {
        selectedCourseIds.clear()
        appliedBatchIds.clear()
        testTypeIds.clear()
        checkedTimeFilterId = 0
        filtersApplied = false
        startDateText = null
        endDateText = null
    }

    /**
     * The adapter is given the flag, which decides the clear-filter state it shows.
     */
    private fun setClearEnabled(enabled: Boolean) {
        assignmentsAdapter?.setFilterApplied(enabled)
    }


    /* ---------------- Filter Logic ---------------- */

    private fun applyFilters(view: View) {

        if (filtersApplied) {
            clearFilterState()
        }

        // Save test type selection as active filter
        saveTestTypeSelection()
        testTypeIds.clear()
        draftTestTypeIds.forEach { testTypeIds.add(it) }

        filterSelectionApplied = true

        checkedTimeFilterId = timeGroup?.checkedRadioButtonId!!

        appliedBatchIds.clear()
        batchesAdapter?.getSelectedIds()?.let { appliedBatchIds.addAll(it) }

        appliedCourseIds.clear()
        coursesAdapter?.getSelectedIds()?.let { appliedCourseIds.addAll(it) }

        hasActiveFilters()
        refreshFilterState()
        filterBottomSheet.dismiss()
    }

    /**
     * Starts true and is cleared only by showNoAssignments.
     */
    private var isFirstLoad = true

    private fun saveTestTypeSelection() {
        draftTestTypeIds.clear()

        if (onlineTestCheckBox?.isChecked!!) {
            draftTestTypeIds.add(1) // Online
        }

        if (offlineTestCheckBox?.isChecked!!) {
            draftTestTypeIds.add(2) // Offline
        }
    }
    /**
     * Both boxes write into the same draft set: online uses id 1 and offline uses id 2.
     */
    private fun bindTestTypeListeners() {

        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                draftTestTypeIds.add(1)
            } else {
                draftTestTypeIds.remove(1)
            }
        }

        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                draftTestTypeIds.add(2)
            } else {
                draftTestTypeIds.remove(2)
            }
        }
    }


    /**
     * Sets each box from the applied ids. When a box's state actually changes, its change listener
     * also puts that id back into the draft that was just cleared.
     */
    private fun restoreTestTypeCheckboxes() {

        onlineTestCheckBox?.isChecked =
            testTypeIds.contains(1)

        offlineTestCheckBox?.isChecked =
            testTypeIds.contains(2)
    }

    /**
     * A filter counts as active if any applied set is non-empty or the radio id is above 0. For
     * example, only -1 from an empty radio group plus empty sets gives false and disables clear.
     */
    private fun hasActiveFilters(): Boolean {

        val isFiltered =
            appliedBatchIds.size > 0 ||
                    checkedTimeFilterId > 0 ||
                    appliedCourseIds.size > 0 ||
                    testTypeIds.size > 0

        if (!isFiltered) {
            setClearEnabled(false)
            return false
        }

        setClearEnabled(true)
        return true
    }

    /**
     * The event name goes to trackEvent before the sheet is shown.
     */
    private fun showFilterSheet() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    private fun closeFilterSheet(view: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Does the same work as the expand-on-show listener set in inflateFilterSheet, for use by the
     * listeners that replace it.
     */
    private fun expandFilterSheet() {
        filterBottomSheet
            .findViewById<FrameLayout>(com.draw.vj.R.id.design_bottom_sheet)
            ?.let { sheet -> BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED) }
    }

    /**
     * With no active filter, the date texts are nulled so a stale preset range is not sent. The
     * fetch still runs with the empty sets.
     */
    private fun refreshFilterState() {
        if(!hasActiveFilters()){
            startDateText = null
            endDateText = null
        }
        reloadAssignments()
    }
    @SuppressLint("SetTextI18n")
    private fun showStartDatePicker(id: Int) {

        val dp = DatePickerFragment()
        dp.setTitle(getString(R.string.start_date))

        Calendar.getInstance().run {
            dp.setDefaultDate(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)
            )
        }

        dp.setMinDate(0L)
        dp.setMaxDate(System.currentTimeMillis())

        dp.setOnDateSetListener { y, m, d ->
            startDateCalendar?.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }
            showEndDatePicker(id)
        }

        dp.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    @SuppressLint("SetTextI18n")
    private fun showEndDatePicker(id: Int) {

        val dp = DatePickerFragment()
        dp.setTitle(getString(R.string.end_date))

        Calendar.getInstance().run {
            dp.setDefaultDate(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)
            )
        }

        // The earliest allowed end day is the chosen start, so the range cannot end before it
        // begins.
        dp.setMinDate(startDateCalendar!!.timeInMillis)
        dp.setMaxDate(System.currentTimeMillis())

        dp.setOnDateSetListener { y, m, d ->
            endDateCalendar?.apply {
                set(Calendar.YEAR, y)
                set(Calendar.MONTH, m)
                set(Calendar.DAY_OF_MONTH, d)
            }

            // Both bounds are set here, unlike the presets, which set only the start.
            startDateText = dateFormat?.format(startDateCalendar?.time)
            endDateText = dateFormat?.format(endDateCalendar?.time)

            checkedTimeFilterId = id

            setClearEnabled(true)
            // The fetch runs without applyFilters. It sends the applied sets, so unapplied batch,
            // course or test ticks in the sheet are not included.
            reloadAssignments()
        }

        dp.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /* ---------------- Network ---------------- */

    private fun reloadAssignments() {

        // Sends the applied sets themselves and the current date texts. getTab() must be non-null
        // here, which onViewCreated checked before wiring anything that leads here.
        presenter.fetchFilteredAssignments(
            getMetaData()?.userId ?: -1,
            getTab()!!.tabCategory,
            appliedBatchIds,
            appliedCourseIds,
            startDateText,
            endDateText,
            testTypeIds,
        )
    }

    /**
     * Fetches the unfiltered list and marks the data loaded, which lets onViewCreated skip a
     * repeat load.
     */
    override fun loadData() {

        presenter.fetchAssignments(
            getMetaData()?.userId ?: -1,
            getTab()!!.tabCategory
        )

        setDataLoaded(true)
    }

    /**
     * Starts the spinner only when it is not already running.
     */
    override fun showLoading() {
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.setRefreshing(true)
        }
    }

    /**
     * An assignment without a deeplink is ignored.
     */
    override fun openDeeplink(model: AssignmentModel) {
        model.deeplink?.let {
            DeeplinkHelper.openDeeplink(requireContext(), it, null)
        }
    }

    /* ---------------- Utils ---------------- */

    private fun injectDependencies() {
        getActivityComponent().inject(this)
        presenter.onAttach(this)
    }

    private fun trackEvent(event: String) {
        getMetaData()?.userId
    }

    companion object {

        /**
         * The metadata is stored as a Parcelable and the tab as Gson JSON, under the base
         * fragment's keys.
         */
        fun newInstance(
            data: MetaData?,
            tab: Tab
        ): StudentAssignmentsFragment {

            val args = Bundle()
            args.putParcelable(BaseFragment.KEY_META_DATA, data)
            args.putString(
                BaseFragment.KEY_TAB,
                Gson().toJson(tab, Tab::class.java)
            )

            return StudentAssignmentsFragment().apply {
                arguments = args
            }
        }
    }
}
