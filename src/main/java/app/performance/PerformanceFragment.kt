/*
 * Shows a learner's performance list for one tab and sub-tab, and lets the user narrow it with a
 * bottom-sheet filter by batches, courses, date range and test type. On view creation the fragment
 * asks the presenter for the unfiltered list, reads which filter sections the sub-tab supports,
 * builds the sheet, and requests course and batch options; the presenter answers through the
 * PerformanceView callbacks. Sheet controls edit pending state (check boxes, radio group, adapter
 * selections), and only Apply or a finished custom date range copies it into the applied sets that
 * fetchPerformanceData sends. The applied date choice lives in the shared companion field
 * checkedRadioId, and hasActiveFilters keeps the adapter's paging mode in step with all applied
 * filters.
 */
package app.performance

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.base.BaseFragment
import utils.StringUtils
import app.databinding.FragmentPerformanceBinding
import datepicker.DatePickerFragment
import app.ui.helpers.DateUtils2
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.SearchUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

/**
 * The presenter is injected and attached in onCreateView, so every presenter call below assumes
 * onCreateView has already run.
 */
class PerformanceFragment : BaseFragment(), PerformanceView {

    @Inject
    lateinit var presenter: PerformancePresenter<PerformanceView>

    private lateinit var binding: FragmentPerformanceBinding
    /**
     * Rebuilt on every showPerformance; stays null until the first response, so
     * setPaginationEnabled does nothing before then.
     */
    var performanceAdapter: BaseViewDelegate? = null
    /**
     * Set only by Clear All; when true at Apply, the applied filter state is wiped before the
     * sheet's current values are copied in. Each show of the sheet resets it to false.
     */
    var filtersChanged: Boolean = false
    private lateinit var filterBottomSheet: BottomSheetDialog
    var filterView: View? = null
    /**
     * Compared with the sub-tab id to choose the adapter's test mode, and also passed as the
     * second argument of the batch list request.
     */
    private val testSubTabId = 2
    /**
     * Filled by parseFilterKeys with "Date", "Test", "Batches" and "Course"; only presence
     * matters, since every value is 1. Created in onViewCreated, and the containsKey(...)!! reads
     * rely on that.
     */
    var filterKeys: HashMap<String, Int>? = null
    var dateLayout: LinearLayout? = null
    var testTypeLayout: LinearLayout? = null
    var coursesAdapter: FilterAdapter? = null
    var batchesAdapter: FilterAdapter? = null
    var batchesRecycler: RecyclerView? = null
    private var coursesRecycler: RecyclerView? = null
    /**
     * One flag shared by the batch and course "select all" toggles, so choosing all in one list
     * also changes the label the other list shows on its next display.
     */
    private var allSelected = false
    val batchesCountView: TextView?
        get() = batchesCountText
    private var batchesCountText: TextView? = null
    private var coursesCountText: TextView? = null
    val coursesCountView: TextView?
        get() = coursesCountText
    var coursesViewMoreLess: TextView? = null
    var batchesViewMoreLess: TextView? = null
    var timeRadioGroup: RadioGroup? = null
    private var clearAllButton: Button? = null
    private var headingText: TextView? = null
    private var applyButton: Button? = null
    private var closeIcon: ImageView? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var startDateText: String? = null
    var endDateText: String? = null
    private var dateFormat: SimpleDateFormat? = null
    /**
     * Applied batch ids, sent with each filtered request. They change only on Apply, through
     * clearFilterState, and they stay set through a swipe refresh.
     */
    val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()
    /**
     * Filled from the batch adapter just before the custom date pickers open; the shown code never
     * clears it or reads it.
     */
    val pendingBatchIds = HashSet<Int>()
    private val extraIds = HashSet<Int>()
    /**
     * Applied test types, sent with the filtered request and used by restoreCheckboxes to put the
     * boxes back after the sheet closes.
     */
    val selectedTestTypes = HashSet<Int>()
    var offlineTestCheckBox: CheckBox? = null
    var onlineTestCheckBox: CheckBox? = null
    var practiceTestCheckBox: CheckBox? = null
    var subjectiveTestCheckBox: CheckBox? = null
    /**
     * Test types ticked in the sheet but not yet applied. The click and checked-change listeners
     * keep it in step, and collectTestTypes rebuilds it from the boxes at Apply.
     */
    private val pendingTestTypes = HashSet<Int>()
    /**
     * True from an unfiltered load (loadFilterData or a swipe) until the next filtered fetch.
     * While true, showPerformance skips its own hasActiveFilters call, and showing the sheet
     * clears its controls.
     */
    private var pendingRefresh = false

    companion object Factory {
        /**
         * Lives in the companion, so one value is shared by every instance of this fragment; create
         * resets it for each new instance. Above 0 means a date filter is active; getCheckedRadioButtonId
         * gives -1 when nothing is checked, which counts as no filter.
         */
        var checkedRadioId: Int = 0

        /**
         * The tab is stored as a Gson JSON string, while the metadata and the sub-tab are stored
         * as parcelables. The base-class keys are used so that getMetaData, getTab and getSubTab
         * can read them back.
         */
        fun create(
            teacher: MetaData?,
            tab: Tab,
            subTab: SubTabs
        ): PerformanceFragment {
            val bundle = Bundle().apply {
                putParcelable(BaseFragment.metaDataKey(), teacher)
                putString(BaseFragment.tabKey(), Gson().toJson(tab, Tab::class.java))
                putParcelable(BaseFragment.subTabKey(), subTab)
            }

            checkedRadioId = 0
            return PerformanceFragment().apply { arguments = bundle }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection runs before the view is returned, so the presenter is attached before
        // onViewCreated starts requests.
        binding = FragmentPerformanceBinding.inflate(inflater, container, false)
        injectDependencies()
        return binding.root
    }

    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {
        showContent()
        // The third argument is true only when the sub-tab id equals testSubTabId (2). The
        // trailing lambda lets an item in the list open the filter sheet.
        performanceAdapter = BaseViewDelegate(
            context,
            performanceResponseModel.data.performanceData, getSubTab()?.id == testSubTabId
        ) { openFilterSheet(it) }.also { adapter ->
            adapter.setItemListener(object : BaseViewDelegate.ItemListener {})
            adapter.setTestClickListener(object : BaseViewDelegate.TestClickListener {
                override fun onTestClick(test: StudentBatchTest?) {
                    test?.let {
                        // A tap opens the solution page only for online, subjective or practice
                        // tests that have a non-empty solutionUrl; any other tap does nothing.
                        if (it.testType != AppConstants.TestType.Offline.value
                            && (it.testType == AppConstants.TestType.Online.value
                                    || it.testType == AppConstants.TestType.Subjective.value
                                    || it.testType == AppConstants.TestType.Practice.value)
                            && StringUtils.isNotEmpty(it.solutionUrl)
                        ) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    CMSWebviewActivity::class.java
                                ).apply {
                                    putExtra("PARAM_CMS_URL", it.solutionUrl)
                                }
                            )
                        }
                    }
                }
            })
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(performanceAdapter)
        // After an unfiltered load the paging mode was already turned off by the caller, so it is
        // recomputed from the applied filters only after a filtered fetch.
        if (!pendingRefresh)
            hasActiveFilters()

        // An empty result still gets an adapter set first, so later paging calls have a target
        // before the empty state is drawn.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clearItems()
            showEmptyState()
        }
    }

    override fun showRefreshIndicator() {
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.setRefreshing(true)
        }
    }

    override fun hideRefreshIndicator() {
        // Checks the binding before touching it, so it can be called from a presenter callback.
        binding?.let { binding ->
            if (binding.swipeRefreshLayout != null && binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.setRefreshing(false)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.layoutEmptyState.root.setVisibility(View.VISIBLE)
        // The list stays visible under the empty state, and pulling to refresh still works.
        binding.recyclerView.setVisibility(View.VISIBLE)
        // Also updates the paging mode as a side effect. With no applied filters the message
        // depends on the role; otherwise it tells the user the filters matched nothing.
        if (!hasActiveFilters()) {

            binding.layoutEmptyState.emptyImage.setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.empty_performance_tab,
                    getContext()
                )
            )
            if (presenter.isTutor()) {
                // Tutors see the learner's name from the metadata placed before the message.
                val emptyText = getMetaData()?.name + getString(R.string.has_not_attempted_any_test_yet)
                binding.layoutEmptyState.emptyTitle.setText(emptyText)
            } else if (presenter.isParent()) {
                binding.layoutEmptyState.emptyTitle.setText(getString(R.string.your_ward_hasnt_attempted_any_test))
            } else {
                binding.layoutEmptyState.emptyTitle.setText(R.string.student_title_performance_empty_state)
            }
            binding.layoutEmptyState.emptySubtitle.setText(R.string.student_subtitle_performance_empty_state)
        } else {
            binding.layoutEmptyState.emptyTitle.setText(getString(R.string.your_filters_returned_no_results_pull_down_refresh))
            binding.layoutEmptyState.emptySubtitle.setText("")
            binding.layoutEmptyState.emptyImage.setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.filtered_empty_state,
                    getContext()
                )
            )
        }
    }

    private fun showContent() {
        binding.layoutEmptyState.root.setVisibility(View.GONE)
        binding.recyclerView.setVisibility(View.VISIBLE)
    }

    /**
     * Order matters here. The calendars and date format must exist before the date filter formats
     * anything. filterKeys must be filled by parseFilterKeys before showFilterSections reads it to
     * decide which sections to build and fetch.
     */
    override fun onViewCreated(view: View) {
        binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh() }
        filterKeys = HashMap()
        coursesAdapter = FilterAdapter()
        batchesAdapter = FilterAdapter()
        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils2.dateFormat, Locale.getDefault())
        loadFilterData()
        getSubTab()?.filters?.let { parseFilterKeys(it) }
        // A sub-tab with no filter list turns off paging straight away; an empty list is handled
        // the same way inside parseFilterKeys.
        if (getSubTab()?.filters == null) {
            setPaginationEnabled(false)
        }
        showFilterSections()
    }

    /**
     * Clears what the sheet shows and reloads without filters. The applied id sets and
     * checkedRadioId are not touched, so showEmptyState or the next Apply can still treat them as
     * active.
     */
    private fun onSwipeRefresh() {
        pendingRefresh = true
        resetFilterViews()
        setPaginationEnabled(false)
        loadFilterData()
    }

    private fun setPaginationEnabled(enabled: Boolean) {
        performanceAdapter?.setFiltersApplied(enabled)
    }

    /**
     * Builds the sheet before anything else, because every section looks up its views in
     * filterView. Courses and batches are only requested here; their sections appear when
     * setCourseFilterItems and setBatchFilterItems are called.
     */
    private fun showFilterSections() {
        createFilterSheet()
        if (filterKeys?.containsKey("Course")!!) {
            fetchCourses()
        }
        if (filterKeys?.containsKey("Date")!!) {
            showDateFilter()
        }
        if (filterKeys?.containsKey("Batches")!!) {
            fetchBatches()
        }

        if (filterKeys?.containsKey("Test")!!) {
            showTestTypeFilter()
        }
    }

    /**
     * These click listeners run alongside the checked-change listeners from bindCheckBoxListeners.
     * Both add to or remove from the same set, so the double update leaves it unchanged.
     */
    private fun showTestTypeFilter() {
        testTypeLayout?.setVisibility(View.VISIBLE)

        offlineTestCheckBox?.setOnClickListener { onOfflineTestClicked(it) }
        onlineTestCheckBox?.setOnClickListener { onOnlineTestClicked(it) }
        practiceTestCheckBox?.setOnClickListener { onPracticeTestClicked(it) }
        subjectiveTestCheckBox?.apply {
            setOnClickListener { onSubjectiveTestClicked(this, it) }
        }
    }

    private fun showCoursesFilter() {
        val layout: LinearLayout? =
            filterView?.findViewById(R.id.courses_layout)
        layout!!.setVisibility(View.VISIBLE)
        val view = filterView?.findViewById<TextView?>(R.id.tv_courses_select_all)
        view?.apply {
            setOnClickListener { onCoursesSelectAllClicked(this, it) }
        }

        // The course list reports changes in the selected count and in its "all selected" state.
        // These update the count text and the label of the select-all toggle.
        coursesAdapter?.setListener(object : FilterAdapter.FilterListener {
            override fun onSelectedCountChanged(count: Int) {
                coursesCountView?.setText(
                    SearchUtils.getCoursesCountText(
                        requireContext(), count
                    )
                )
            }

            override fun onAllSelected(selected: Boolean) {
                setAllSelected(selected)
                if (selected)
                    view?.setText(getString(R.string.unselect_all))
                else
                    view?.setText(getString(R.string.select_all))
            }
        })

        coursesRecycler =
            filterView?.findViewById(R.id.rv_courses)
        coursesRecycler?.setNestedScrollingEnabled(false)
        coursesRecycler?.setAdapter(coursesAdapter)

        coursesViewMoreLess =
            filterView?.findViewById(R.id.tv_courses_view_more_less)
        coursesViewMoreLess!!.setOnClickListener { onCoursesViewMoreClicked(it) }

        // A dialog holds one show listener. Whichever of this and the batch section's listener is
        // set last is the only one that runs when the sheet opens.
        filterBottomSheet.setOnShowListener { onCoursesFilterShown(view, it) }
    }

    @SuppressLint("SetTextI18n")
    private fun showDateFilter() {
        dateLayout?.setVisibility(View.VISIBLE)
        // Each radio change only computes pending date strings. checkedRadioId changes at Apply or
        // when a custom range is finished.
        timeRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
            onTimeRangeChanged(
                group,
                checkedId
            )
        }
        val oneRadioButton: RadioButton? =
            filterView?.findViewById(R.id.radio_btn_one)
        val twoRadioButton: RadioButton? =
            filterView?.findViewById(R.id.radio_btn_two)
        val threeRadioButton: RadioButton? =
            filterView?.findViewById(R.id.radio_btn_three)
        val oneMonth: RadioButton? =
            filterView?.findViewById(R.id.radio_btn_1_month)
        val thrMonth: RadioButton? =
            filterView?.findViewById(R.id.radio_btn_3_months)
        // Button-to-label mapping: one is the last 7 days, two the last 14 days, the month buttons
        // are the last 1 and 3 months, and three starts the custom date pickers.
        headingText?.text = getString(R.string.filter)
        oneRadioButton?.text = getString(R.string.last_7_days)
        twoRadioButton?.text = getString(R.string.last_14_days)
        oneMonth?.text = getString(R.string.last_1_month)
        thrMonth?.text = getString(R.string.last_3_months)
        threeRadioButton?.text = getString(R.string.custom_date)
        threeRadioButton?.setOnClickListener { onCustomDateClicked(it) }

        // Restores the applied choice. Any exception from checking the stored id is logged instead
        // of stopping the section from being built.
        try {
            timeRadioGroup?.check(checkedRadioId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun showBatchesFilter() {
        val layout: LinearLayout? =
            filterView?.findViewById(R.id.batches_layout)
        layout!!.setVisibility(View.VISIBLE)
        val view: TextView? = filterView?.findViewById(R.id.tv_select_all)
        val llBatchesFilter: LinearLayout? =
            filterView?.findViewById(R.id.ll_batches_filter)
        view?.apply {
            setOnClickListener { onBatchesSelectAllClicked(this, it) }
        }

        // The listener is set again in onBatchesFilterShown with the same behaviour, so each show
        // gets a listener tied to that call's select-all view.
        batchesAdapter?.setListener(object : FilterAdapter.FilterListener {
            override fun onSelectedCountChanged(count: Int) {
                batchesCountView?.setText(SearchUtils.getBatchesCountText(requireContext(), count))
            }

            override fun onAllSelected(selected: Boolean) {
                setAllSelected(selected)
                if (selected)
                    view?.setText(getString(R.string.unselect_all))
                else
                    view?.setText(getString(R.string.select_all))
            }
        })

        batchesRecycler =
            filterView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.setNestedScrollingEnabled(false)
        batchesRecycler?.setAdapter(batchesAdapter)
        batchesViewMoreLess =
            filterView?.findViewById(R.id.tv_view_more_less)
        batchesViewMoreLess!!.setOnClickListener { onBatchesViewMoreClicked(it) }
        filterBottomSheet.setOnShowListener { onBatchesFilterShown(view, it) }
        // Replaces the close listener set in createFilterSheet; both only dismiss the sheet.
        closeIcon?.setOnClickListener { onBatchesCloseClicked(it) }


    }

    private fun fetchBatches() {
        // Requires metadata with a non-null userId, otherwise it throws. The reply arrives later
        // through showBatches or setBatchFilterItems.
        presenter.getBatchesList(getMetaData()?.userId!!, testSubTabId)
    }

    private fun fetchCourses() {
        // Requires a non-null userId; the second argument is the literal 3. The reply arrives
        // through setCourseFilterItems.
        presenter.getCoursesList(getMetaData()?.userId!!, 3)
    }

    private fun refreshPerformance() {
        // With no date filter active, any start or end date left over from an unapplied radio
        // change is dropped, so it is not sent.
        if (!hasActiveFilters() || checkedRadioId <= 0) {
            startDateText = null
            endDateText = null
        }
        fetchPerformanceData()
    }

    /**
     * Clearing pendingRefresh first means that when this response arrives, showPerformance
     * recomputes the paging mode. userId, tabCategory and the sub-tab id must all be non-null or
     * this throws. The id sets are passed as the live fields, not copies.
     */
    private fun fetchPerformanceData() {
        pendingRefresh = false
        presenter.getFilteredPerformance(
            getMetaData()?.userId!!,
            getTab()?.tabCategory!!,
            getSubTab()?.id!!,
            selectedBatchIds,
            selectedCourseIds,
            startDateText,
            endDateText,
            selectedTestTypes
        )
    }

    private fun loadFilterData() {
        pendingRefresh = true
        // Sends no filter values; unlike the filtered call, the ids here may be null.
        presenter.getPerformance(getMetaData()?.userId, getTab()?.tabCategory, getSubTab()?.id)
    }

    private fun createFilterSheet() {
        // A new dialog and layout are built on each call. Every view reference below points into
        // this instance, and later sections look up views in filterView.
        filterBottomSheet = BottomSheetDialog(requireContext())
        val view: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)

        filterView = view
        dateLayout = view.findViewById(R.id.ll_date)
        timeRadioGroup = view.findViewById(R.id.rg_time_group)
        closeIcon = view.findViewById(R.id.iv_close)
        batchesViewMoreLess = view.findViewById(R.id.tv_view_more_less)
        headingText = view.findViewById(R.id.tv_heading)
        batchesCountText = view.findViewById(R.id.tv_batches_count)
        coursesCountText = view.findViewById(R.id.tv_Courses_count)
        applyButton = view.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = view.findViewById(R.id.tv_clear_all_button)

        testTypeLayout = view.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = view.findViewById(R.id.chk_offlinetest)
        onlineTestCheckBox = view.findViewById(R.id.chk_onlinetest)
        practiceTestCheckBox = view.findViewById(R.id.chk_practiceTest)
        subjectiveTestCheckBox = view.findViewById(R.id.chk_subjectiveTest)

        bindCheckBoxListeners()
        clearAllButton?.setOnClickListener { onClearAllClicked(it) }
        closeIcon?.setOnClickListener { onCloseFilterClicked(it) }
        applyButton?.setOnClickListener { onApplyFilterClicked(it) }
        filterBottomSheet.setOnDismissListener { onFilterDismissed(it) }
        filterBottomSheet.setOnCancelListener { onFilterCancelled(it) }
        // The content is attached after every listener has been wired.
        filterBottomSheet.setContentView(view)
    }

    /**
     * Checked-change listeners also fire when code calls setChecked, so resetFilterViews and
     * restoreCheckboxes edit pendingTestTypes through these handlers too.
     */
    private fun bindCheckBoxListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { button, isChecked ->
            onOnlineTestChecked(button, isChecked)
        }

        offlineTestCheckBox?.setOnCheckedChangeListener { button, isChecked ->
            onOfflineTestChecked(button, isChecked)
        }

        practiceTestCheckBox?.setOnCheckedChangeListener { button, isChecked ->
            onPracticeTestChecked(button, isChecked)
        }

        subjectiveTestCheckBox?.setOnCheckedChangeListener { button, isChecked ->
            onSubjectiveTestChecked(button, isChecked)
        }
    }

    /**
     * The batch section is shown only when the sub-tab lists a batch filter. Its views and the
     * dialog's show listener are wired on each delivery.
     */
    override fun setBatchFilterItems(itemlist: List<MyBottomSheetDTO?>) {
        batchesAdapter?.setItems(itemlist)
        if (filterKeys?.containsKey("Batches")!!) {
            showBatchesFilter()
        }
    }

    /**
     * The "view more" toggle appears only with more than 5 courses, for example 6. Each course
     * becomes an item holding its name and id, and both the course and its name must be non-null.
     */
    override fun setCourseFilterItems(coursesData: ArrayList<CourseModel?>) {
        coursesViewMoreLess = filterView?.findViewById(R.id.tv_courses_view_more_less)
        coursesViewMoreLess?.setVisibility(if (coursesData.size > 5) View.VISIBLE else View.GONE)
        coursesViewMoreLess?.setText(getString(R.string.view_more))
        coursesAdapter?.setItems(
            coursesData.map { course ->
                MyBottomSheetDTO(
                    course!!.name!!,
                    null,
                    course.id
                )
            }
        )
        // No filter-key check is made here, because fetchCourses is only called when "Course" is
        // present.
        showCoursesFilter()
    }

    override fun showBatches(batches: ArrayList<BatchProgressModel?>) {
        // The "more" toggle is shown above 5 batches. The list is then handed back to the
        // presenter, and batch items reach the sheet through setBatchFilterItems.
        batchesViewMoreLess?.setVisibility(if (batches.size > 5) View.VISIBLE else View.GONE)
        batchesViewMoreLess?.setText(getString(R.string.view_more))
        presenter.onBatchesFetched(batches)
    }

    private fun injectDependencies() {
        getActivityComponent().inject(this)
        presenter.attachView(this)
    }

    /**
     * Counts as active when any applied set is non-empty or a date choice above 0 is stored; -1
     * from an empty radio group counts as none. For example, with only test type 2 applied, this
     * returns true and turns paging on.
     */
    fun hasActiveFilters(): Boolean {
        val hasFilters = selectedBatchIds.size > 0 || selectedCourseIds.size > 0
                || (checkedRadioId > 0) || selectedTestTypes.size > 0
        setPaginationEnabled(hasFilters)
        return hasFilters
    }

    /**
     * Matches by substring, so any key containing "dateRange", "testType", "batchIdColl" or
     * "courses" enables that section, and one key can enable more than one. A null entry or key
     * throws because of the !! checks.
     */
    private fun parseFilterKeys(list: ArrayList<SubTabFilter?>) {
        if (list.isEmpty()) {
            setPaginationEnabled(false)
        } else {
            for (subTabFilter in list) {
                if (subTabFilter?.key?.contains("dateRange")!!) {
                    filterKeys?.put("Date", 1)
                }
                if (subTabFilter?.key?.contains("testType")!!) {
                    filterKeys?.put("Test", 1)
                }
                if (subTabFilter?.key?.contains("batchIdColl")!!) {
                    filterKeys?.put("Batches", 1)
                }
                if (subTabFilter?.key?.contains("courses")!!) {
                    filterKeys?.put("Course", 1)
                }
            }
        }
    }

    private fun openFilterSheet(i: Int) {
        showFilterSheet(i)
    }

    /**
     * Rebuilds the pending set from the boxes themselves, so any drift from the listeners is
     * dropped at Apply. For example, online and practice ticked gives {1, 3}.
     */
    private fun collectTestTypes() {
        pendingTestTypes.clear()
        if (onlineTestCheckBox?.isChecked == true) pendingTestTypes.add(1)
        if (offlineTestCheckBox?.isChecked == true) pendingTestTypes.add(2)
        if (practiceTestCheckBox?.isChecked == true) pendingTestTypes.add(3)
        if (subjectiveTestCheckBox?.isChecked == true) pendingTestTypes.add(
            AppConstants.TestType.Subjective.value
        )
    }

    private fun trackEvent(eventName: String) {
        getMetaData()?.userId
    }

    // --------- subtab_filter click events   --------------

    private fun onOnlineTestClicked(view: View) {
        // Reads the box after the click has already toggled it, so the set follows the new state.
        val checked = onlineTestCheckBox!!.isChecked
        if (checked) pendingTestTypes.add(1) else pendingTestTypes.remove(
            1
        )
    }

    private fun onOfflineTestClicked(view: View) {
        val checked = offlineTestCheckBox!!.isChecked
        if (checked) pendingTestTypes.add(2) else pendingTestTypes.remove(
            2
        )
    }

    private fun onPracticeTestClicked(view: View) {
        val checked = practiceTestCheckBox!!.isChecked
        if (checked) pendingTestTypes.add(3) else pendingTestTypes.remove(
            3
        )
    }

    private fun onSubjectiveTestClicked(subjectiveCheckBox: CheckBox, view: View) {
        if (subjectiveCheckBox.isChecked) {
            pendingTestTypes.add(AppConstants.TestType.Subjective.value)
        } else {
            pendingTestTypes.remove(AppConstants.TestType.Subjective.value)
        }
    }

    /**
     * Calendar field 6 is DAY_OF_YEAR, so each preset moves the start back by whole days from now.
     * For example, the 7-day button gives today minus 7 as startDateText. The end is left null, so
     * only the start is sent. The zero button clears both values, and any other id, including -1
     * from clearCheck, changes neither.
     */
    private fun onTimeRangeChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radio_btn_1_month -> {
                startDate?.setTimeInMillis(System.currentTimeMillis())
                startDate?.add(6, -30)
                endDate?.setTimeInMillis(System.currentTimeMillis())
                startDateText = dateFormat?.format(startDate?.time)
                endDateText = null
            }
            R.id.radio_btn_3_months -> {
                startDate?.setTimeInMillis(System.currentTimeMillis())
                startDate?.add(6, -90)
                endDate?.setTimeInMillis(System.currentTimeMillis())
                startDateText = dateFormat?.format(startDate?.time)
                endDateText = null
            }
            R.id.radio_btn_one -> {
                startDate?.setTimeInMillis(System.currentTimeMillis())
                startDate?.add(6, -7)
                endDate?.setTimeInMillis(System.currentTimeMillis())
                startDateText = dateFormat?.format(
                    startDate?.time
                )
                endDateText = null
            }
            R.id.radio_btn_two -> {
                startDate?.setTimeInMillis(System.currentTimeMillis())
                startDate?.add(6, -14)
                endDate?.setTimeInMillis(System.currentTimeMillis())
                startDateText = dateFormat?.format(
                    startDate?.time
                )
                endDateText = null
            }
            R.id.radio_btn_zero -> {
                startDateText = null
                endDateText = null
            }
        }
    }

    private fun onCustomDateClicked(view: View) {
        // The current batch choice is copied here because dismissing the sheet starts
        // onFilterDismissed. That puts the radio group back to the applied choice while the
        // pickers are open.
        batchesAdapter?.getSelectedIds()?.let { pendingBatchIds.addAll(it) }
        showStartDatePicker(view.id)
        filterBottomSheet.dismiss()
    }

    private fun onBatchesViewMoreClicked(view: View) {
        // The label text is the only record of the expanded state here, so it must keep matching
        // R.string.view_more.
        if (batchesViewMoreLess!!.getText()
                .toString() == getString(R.string.view_more)
        ) { // switch the label between View More and View Less
            batchesViewMoreLess!!.setText(getString(R.string.view_less))
        } else {
            batchesViewMoreLess!!.setText(getString(R.string.view_more))
        }
        batchesAdapter?.toggleViewMore()
    }

    private fun onCoursesViewMoreClicked(view: View) {
        if (coursesViewMoreLess?.getText()
                .toString() == getString(R.string.view_more)
        ) { // switch the label between View More and View Less
            coursesViewMoreLess?.setText(getString(R.string.view_less))
        } else {
            coursesViewMoreLess?.setText(getString(R.string.view_more))
        }
        coursesAdapter?.toggleViewMore()
    }

    /**
     * Runs each time the sheet opens with this listener. It discards course toggles that were
     * never applied by re-selecting the applied ids, collapses the list, and restates the count.
     * After an unfiltered reload it clears all controls instead.
     */
    private fun onCoursesFilterShown(view: TextView?, di: DialogInterface) {
        filtersChanged = false
        coursesAdapter?.clearSelection()
        coursesAdapter?.setSelectedIds(selectedCourseIds)
        if (allSelected)
            view?.setText(getString(R.string.unselect_all))
        else
            view?.setText(getString(R.string.select_all))
        if (coursesAdapter?.isExpanded()!!) {
            coursesAdapter?.toggleViewMore()
        }

        coursesViewMoreLess?.setText(getString(R.string.view_more))
        coursesCountText?.setText(
            SearchUtils.getCoursesCountText(
                requireContext(), selectedCourseIds.size
            )
        )
        if (pendingRefresh) {
            resetFilterViews()
        }
    }

    /**
     * Does the same as the course version for batches, and also restores the applied date radio.
     * If the last load was unfiltered, everything is then cleared by resetFilterViews.
     */
    private fun onBatchesFilterShown(view: TextView?, di: DialogInterface) {
        filtersChanged = false
        batchesAdapter?.clearSelection()
        batchesAdapter?.setSelectedIds(selectedBatchIds)
        batchesAdapter?.setListener(object : FilterAdapter.FilterListener {
            override fun onSelectedCountChanged(count: Int) {
                batchesCountView?.setText(SearchUtils.getBatchesCountText(requireContext(), count))
            }

            override fun onAllSelected(selected: Boolean) {
                setAllSelected(selected)

                if (selected)
                    view?.setText(getString(R.string.unselect_all))
                else
                    view?.setText(getString(R.string.select_all))
            }
        })

        if (allSelected)
            view?.setText(getString(R.string.unselect_all))
        else
            view?.setText(getString(R.string.select_all))

        if (batchesAdapter?.isExpanded()!!) {
            batchesAdapter?.toggleViewMore()
        }


        try {
            timeRadioGroup?.check(checkedRadioId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        batchesViewMoreLess?.setText(getString(R.string.view_more))
        batchesCountText?.setText(
            SearchUtils.getBatchesCountText(
                requireContext(), selectedBatchIds.size
            )
        )

        if (pendingRefresh) {
            resetFilterViews()
        }

    }

    private fun onBatchesCloseClicked(view: View) {
        filterBottomSheet.dismiss()
    }

    private fun onCloseFilterClicked(view: View) {
        filterBottomSheet.dismiss()
    }


    private fun onApplyFilterClicked(view: View) {

        // The sub-tab name chooses between two event names; trackEvent only reads the userId.
        if (getSubTab()?.name.equals("Batch test"))
            trackEvent("ProfilePerformanceBatchFilterApply")
        else
            trackEvent("ProfilePerformanceCourseFilterApply")

        // Clear All only changed the controls, so the applied state is wiped here before the
        // current values are copied in. The course ids are re-filled from the adapter just below.
        if (filtersChanged)
            clearFilterState()
        collectTestTypes()
        selectedTestTypes.clear()
        selectedTestTypes.apply {
            addAll(pendingTestTypes)
        }
        // Gives -1 when no radio is checked, which hasActiveFilters treats as no date filter.
        checkedRadioId = timeRadioGroup!!.getCheckedRadioButtonId()
        selectedBatchIds.clear()
        batchesAdapter?.getSelectedIds()?.let { selectedBatchIds.addAll(it) }
        selectedCourseIds.clear()
        coursesAdapter?.getSelectedIds()?.let { selectedCourseIds.addAll(it) }
        // Paging is updated before the request goes out. refreshPerformance then drops dates when
        // no date choice is stored.
        hasActiveFilters()
        refreshPerformance()
        // Dismissing last means onFilterDismissed restores the controls from values that were just
        // applied.
        filterBottomSheet.dismiss()
    }

    /**
     * Runs on every close, whether by Apply, the close icon, the custom-date path or a cancel. The
     * radio and check boxes snap back to the applied state, so unapplied edits are lost.
     */
    private fun onFilterDismissed(di: DialogInterface) {
        try {
            timeRadioGroup?.check(checkedRadioId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        pendingTestTypes.clear()
        restoreCheckboxes()
    }

    private fun onFilterCancelled(di: DialogInterface?) {}

    /**
     * Leaves selectedCourseIds alone. Its only caller, Apply, clears and re-fills that set right
     * after.
     */
    private fun clearFilterState() {
        extraIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        checkedRadioId = 0
        startDateText = null
        endDateText = null
    }

    /**
     * Clears the controls only. Nothing changes in the list until Apply, and closing the sheet
     * restores the applied values.
     */
    private fun onClearAllClicked(view: View) {
        if (getSubTab()?.name.equals("Batch test"))
            trackEvent("ProfilePerformanceBatchFilterClear")
        else
            trackEvent("ProfilePerformanceCourseFilterClear")
        filtersChanged = true
        resetFilterViews()
    }

    /**
     * Each setChecked that changes a box also fires its checked-change listener, which updates
     * pendingTestTypes.
     */
    private fun restoreCheckboxes() {
        onlineTestCheckBox?.setChecked(selectedTestTypes.contains(1))
        offlineTestCheckBox?.setChecked(selectedTestTypes.contains(2))
        practiceTestCheckBox?.setChecked(selectedTestTypes.contains(3))
        subjectiveTestCheckBox?.setChecked(selectedTestTypes.contains(AppConstants.TestType.Subjective.value))
    }

    private fun showFilterSheet(i: Int) {
        i?.let {
            trackEvent("ProfilePerformanceCourseFilterClick")
        }
        filterBottomSheet.show()
    }

    /**
     * If allSelected is true, the posted call runs deselectAll on the batch adapter; otherwise it
     * runs selectAll. The label and flag change now, while the adapter change runs later on the
     * same thread's queue, after this click returns.
     */
    private fun onBatchesSelectAllClicked(textView: TextView, v: View) {
        if (allSelected) {
            Handler().post { selectAllBatches() }
            textView.setText(getString(R.string.select_all))
            allSelected = false
        } else {
            Handler().post { clearBatchSelection() }
            textView.setText(getString(R.string.unselect_all))
            allSelected = true
        }
    }

    /**
     * Despite its name, this clears every batch selection.
     */
    private fun selectAllBatches() {
        batchesAdapter?.deselectAll()
    }

    /**
     * Despite its name, this selects every batch.
     */
    private fun clearBatchSelection() {
        batchesAdapter?.selectAll()
    }

    /**
     * Mirrors the batch toggle for courses and shares the same allSelected flag.
     */
    private fun onCoursesSelectAllClicked(textView: TextView, v: View) {
        if (allSelected) {
            Handler().post { selectAllCourses() }
            textView.setText(getString(R.string.select_all))
            allSelected = false
        } else {
            Handler().post { clearCourseSelection() }
            textView.setText(getString(R.string.unselect_all))
            allSelected = true
        }
    }

    private fun selectAllCourses() {
        coursesAdapter?.deselectAll()
    }

    private fun clearCourseSelection() {
        coursesAdapter?.selectAll()
    }

    private fun showStartDatePicker(viewId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setHeading(getString(R.string.start_date))
        val today = Calendar.getInstance()
        // Calendar indexes 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the picker opens on
        // today. Only past dates up to now can be picked.
        datePicker.setDate(today[1], today[2], today[5])
        datePicker.setMinDate(0L)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setDateListener { year, month, day ->
            onStartDateSet(
                viewId,
                year,
                month,
                day
            )
        }
        datePicker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    private fun showEndDatePicker(viewId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setHeading(getString(R.string.end_date))
        // Opens on the chosen start date, and that date is the minimum, so the end can never come
        // before the start or after now.
        datePicker.setDate(
            startDate!![1], startDate!![2],
            startDate!![5]
        )
        datePicker.setMinDate(startDate!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setDateListener { year, month, day ->
            onEndDateSet(
                viewId,
                year,
                month,
                day
            )
        }
        datePicker.show(requireFragmentManager(), DatePickerFragment.TAG)
    }

    private fun onOnlineTestChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypes.add(1) else pendingTestTypes.remove(
            1
        )
    }

    private fun onOfflineTestChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypes.add(2) else pendingTestTypes.remove(
            2
        )
    }

    private fun onPracticeTestChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypes.add(3) else pendingTestTypes.remove(
            3
        )
    }

    private fun onSubjectiveTestChecked(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) pendingTestTypes.add(AppConstants.TestType.Subjective.value) else pendingTestTypes.remove(
            AppConstants.TestType.Subjective.value
        )
    }

    /**
     * Only year, month and day are replaced; the time of day stays at whatever startDate already
     * held. The end picker opens next, with the same radio id carried through.
     */
    private fun onStartDateSet(viewId: Int, year: Int, month: Int, day: Int) {
        startDate?.set(Calendar.YEAR, year)
        startDate?.set(Calendar.MONTH, month)
        startDate?.set(Calendar.DAY_OF_MONTH, day)
        showEndDatePicker(viewId)
    }

    /**
     * Completing both pickers applies the range at once, without Apply. checkedRadioId takes the
     * custom button's id, a positive resource id, so refreshPerformance keeps both dates. The
     * batch, course and test sets are sent as they were last applied.
     */
    private fun onEndDateSet(viewId: Int, year: Int, month: Int, day: Int) {
        endDate?.set(Calendar.YEAR, year)
        endDate?.set(Calendar.MONTH, month)
        endDate?.set(Calendar.DAY_OF_MONTH, day)
        startDateText = dateFormat?.format(startDate?.time)
        endDateText = dateFormat?.format(endDate?.time)
        checkedRadioId = viewId
        refreshPerformance()
    }

    /**
     * Resets only the controls, not the applied sets. clearCheck reports -1 to onTimeRangeChanged,
     * which leaves the date strings as they are, and the checkbox listeners empty
     * pendingTestTypes.
     */
    private fun resetFilterViews() {
        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()
        offlineTestCheckBox?.setChecked(false)
        offlineTestCheckBox?.setSelected(false)
        onlineTestCheckBox?.setChecked(false)
        onlineTestCheckBox?.setSelected(false)
        practiceTestCheckBox?.setChecked(false)
        practiceTestCheckBox?.setSelected(false)
        subjectiveTestCheckBox?.setChecked(false)
        subjectiveTestCheckBox?.setSelected(false)
        // Any exception from clearing the radio group is logged, so the remaining resets have
        // still run.
        try {
            timeRadioGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    private fun setAllSelected(selected: Boolean) {
        allSelected = selected
    }
}
