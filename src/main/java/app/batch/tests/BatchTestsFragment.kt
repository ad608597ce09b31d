/*
 * Shows a batch's tests in a searchable, paged list with pull-to-refresh, add-test controls and a
 * peer-challenge scoreboard, and sends test taps to performance, attempt or web screens.
 * onCreateView inflates the binding, runs injection and builds the view model. onViewCreated then
 * reads the arguments and wires the adapter, search, both refresh layouts, the event bus and three
 * LiveData observers. Loads and searches are asked of the view model, and its results come back
 * through those observers into onTestsLoaded, showTests and openTestLink. Launched screens use
 * request codes that onActivityResult matches, mostly to reload the batch's tests.
 */
package app.batch.tests

import io.reactivex.disposables.CompositeDisposable
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ui.base.BaseFragment
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger

import dialogs.ConfirmDialog

import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.valmera.app.ui.student.testdetails.StudentTestPerformanceActivity
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity
import co.valmera.app.ui.tutor.createtest.CreateTestActivity
import co.valmera.app.ui.tutor.testdetails.TestPerformanceActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.loadImage
import co.valmera.app.utils.loadImageUrl
import co.valmera.app.utils.setTextColorFromHex

import com.google.android.material.appbar.AppBarLayout

import databinding.FragmentBatchTestsBinding

import events.BatchCodeUpdatedEvent
import hg.FeeStructureRequest

import sharing.ShareListener

import sharedialog.ShareDialog
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable

import extensions.hide
import extensions.isFlagOn
import extensions.isTrue
import extensions.show
import extensions.toVisibility

/**
 * The host activity must implement BatchTestsListener, or onAttach throws. The app bar offset
 * callback decides whether the list's pull-to-refresh is enabled.
 */
class BatchTestsFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener,BatchTestsView, ShareListener {

    companion object {
        /**
         * Either value may be null. The batch is stored under "param_batch_details", the same key
         * used for the extras sent to CreateTestActivity and both performance screens.
         */
        fun newInstance(batchModel: BatchBaseModel?, coownerSettings: BatchCoownerSettings?): BatchTestsFragment {
            val batchDetailsFragment = BatchTestsFragment()
            val bundle = Bundle()
            bundle.putParcelable("param_batch_details", batchModel)
            bundle.putParcelable("param_coowner_settings", coownerSettings)
            batchDetailsFragment.arguments = bundle
            return batchDetailsFragment
        }
    }

    /**
     * Callbacks into the host activity. canManageTests gates the tutor branch of onTestClick and
     * the whole add-test flow in showAddStudentsDialog.
     */
    interface BatchTestsListener {
        fun onAddStudentsRequested()
        fun canManageTests(): Boolean
    }

    private lateinit var binding: FragmentBatchTestsBinding
    private var helpVideo: HelpVideoData? = null
    private var batchModel: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Assigned in onCreateView after setupRootView has run, so nothing reached from setupRootView
     * may touch it.
     */
    private lateinit var viewModel: ChildPickerFragment
    private var listener: BatchTestsListener? = null
    /**
     * Null until onViewCreated builds it, which is why every use goes through a safe call.
     */
    private var testsAdapter: PerformanceView? = null
    /**
     * Event bus subscription. It is replaced on each observeBusEvents call and disposed in
     * onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Set from the total count in onTestsLoaded. showAddStudentsDialog uses it to choose between
     * test creation and the no-students dialog. It starts as true, so before the first load the
     * add buttons go straight to CreateTestActivity.
     */
    private var hasTests = true
    /**
     * Set on each non-blank query change and consumed by showTests, so a search result scrolls to
     * the top once per typed change.
     */
    private var scrollPending = false
    /**
     * Set by clearSearch only when it empties a non-empty query. The blank-query branch of the
     * search listener then skips resubmitting the cached list once and resets the flag.
     */
    private var clearingSearch = false

    override fun getPermissionRequests(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum?> =
        viewModel.getPermissions(*permissions)

    /**
     * Touches only the list's refresh layout, unlike showRefreshing, which picks whichever layout
     * is enabled.
     */
    override fun setRefreshing(refreshing: Boolean) {
        binding.swipeRefreshTests.isRefreshing = refreshing
    }

    /**
     * All three observers use the fragment itself as lifecycle owner.
     */
    private fun observeViewModel() {
        // Search results. Loading and error only toggle the list spinner; success passes the
        // query, the shouldSubmit flag and the tests to showTests.
        viewModel.getSearchTestsLiveData().observe(this) { result ->
            when (result.status) {
                ResourceStatus.LOADING -> setRefreshing(true)
                ResourceStatus.ERROR -> setRefreshing(false)
                ResourceStatus.SUCCESS -> {
                    setRefreshing(false)
                    result.data?.let { data ->
                        showTests(data.query, data.shouldSubmit, data.tests)
                    }
                }
            }
        }

        // Full list loads. showRefreshing and hideRefreshing are used here so the spinner appears
        // on whichever refresh layout is enabled.
        viewModel.getTestsLiveData().observe(this) { result ->
            when (result.status) {
                ResourceStatus.LOADING -> showRefreshing()
                ResourceStatus.ERROR -> hideRefreshing()
                ResourceStatus.SUCCESS -> {
                    hideRefreshing()
                    result.data?.let { data ->
                        onTestsLoaded(data.tests, data.totalCount, data.scoreBoardSummary, data.footerCard)
                    }
                }
            }
        }

        // Carries the result of fetchTestLink, which onTestAttempt starts for students without a
        // peer-challenge deeplink.
        viewModel.getTestLinkLiveData().observe(this) { result ->
            when (result.status) {
                ResourceStatus.LOADING -> {
                    showRefreshing()
                }
                ResourceStatus.SUCCESS -> {
                    hideRefreshing()
                    result.data?.let { data->
                        openTestLink(data.testLink, data.test)
                    }
                }
                ResourceStatus.ERROR -> {
                    hideRefreshing()
                }
            }
        }
    }

    /**
     * Called from onCreateView before the view model is obtained.
     */
    private fun setupRootView(rootView: View) {
        getFragmentComponent().inject(this)
        initRootView(rootView as ViewGroup)
    }

    /**
     * Argument values replace any batch or co-owner settings passed earlier through setBatchModel
     * or setCoownerSettings.
     */
    override fun onViewCreated(view: View) {
        batchModel = arguments?.getParcelable<BatchBaseModel>("param_batch_details")
        coownerSettings = arguments?.getParcelable("param_coowner_settings")
        // The empty-state add-test block and the add buttons are visible only to tutors.
        binding.layoutAddTest.llAddTest.visibility = viewModel.isTutor().toVisibility()
        setButtonsVisibleState(viewModel.isTutor())
        setupHelpVideo()
        // The adapter starts from the view model's current list, and this fragment is passed as
        // its second argument.
        testsAdapter = PerformanceView(viewModel.getTestsList() as MutableList<TestListUiModel>, this)

        binding.rvTests.layoutManager = LinearLayoutManager(activity)
        binding.rvTests.adapter = testsAdapter
        binding.rvTests.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // canScrollVertically(1) is false once the list is at its bottom, so a page load
                // starts only when scrolling settles there. The lambda compares the search state
                // at call time with wasSearchActive. It returns true if the user started or
                // cleared a search while the page was loading.
                if (!rv.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val wasSearchActive = hasSearchQuery()
                    batchModel?.let { model ->
                        viewModel.loadMoreTests(model.batchCode, getSearchQuery()) {hasSearchQuery() != wasSearchActive }
                    }
                }
            }
        })
        setupSearch()

        // Search query listener
        setupSearchView()

        // Setup SwipeRefreshListener (Pull to refresh)
        binding.swipeRefreshNoTests.setOnRefreshListener {refreshTestsOnPull() }
        // Pulling the list re-runs the current search, or does a full fetch when the query is
        // blank. Pulling the empty-state layout on the line above always clears the search first.
        binding.swipeRefreshTests.setOnRefreshListener { refreshSearchOnPull() }

        // Disposes any earlier subscription first, so repeated view creation does not stack bus
        // handlers.
        observeBusEvents()

        // Observe ViewModel
        observeViewModel()

        // Search icon click
        binding.layoutSearch.ivSearch.setOnClickListener { toggleSearch() }

        // Add buttons
        binding.fabAddTest.setOnClickListener { onAddStudents() }
        // Both the floating button and the empty-state button take the same path, tagged "BUTTON".
        binding.layoutAddTest.btnAddTest.setOnClickListener { onAddStudents() }

    }

    /**
     * The guard is a double negative: the fetch runs only while the enabled layout is refreshing,
     * which is the state SwipeRefreshLayout is in when it calls this listener. clearSearch runs
     * before the fetch either way.
     */
    private fun refreshTestsOnPull() {
        clearSearch()
        if (!isNotRefreshing()) {
            batchModel?.let {
                viewModel.fetchTests(it.batchCode)
            }
        }
    }

    /**
     * Same guard as refreshTestsOnPull. A blank query does a full fetch, and otherwise the
     * untrimmed query text is searched within the batch.
     */
    private fun refreshSearchOnPull() {
        if (!isNotRefreshing()) {
            if (getSearchQuery() == null) {
                batchModel?.let {
                    viewModel.fetchTests(it.batchCode)
                }
            } else {
                batchModel?.let { model ->
                    getSearchQuery()?.let { query ->
                        viewModel.searchTests(model.batchCode, query)
                    }
                }
            }
        }
    }

    /**
     * Subscribes through the application component, so applicationContext must be the app's
     * application class or the cast fails. FeeStructureRequest reloads the tests.
     * BatchCodeUpdatedEvent changes the code held by batchModel, so later fetches and searches use
     * the new code.
     */
    fun observeBusEvents() {
        disposable?.dispose()
        disposable = (requireActivity().applicationContext as ValmeraApplication)
            .appComponent
            .eventBus()
            .subscribe { event ->
                if (event is FeeStructureRequest) {
                    reloadBatch()
                }
                if (event is BatchCodeUpdatedEvent){
                    batchModel?.batchCode = event.batchCode
                }
            }
    }

    /**
     * A totalCount of -1 or 0 marks the batch as having no tests: 5 gives hasTests = true, and -1
     * gives false. Visibility follows the size of the delivered list, not the count.
     */
    fun onTestsLoaded(testList: List<TestListUiModel>, testsCount: Int, scoreCardSummary: ScoreBoardSummary?, cTACard: FooterCard?) {
        hasTests = testsCount != -1 && testsCount > 0
        testsAdapter?.submitList(testList)
        scrollListToTop()
        updateTestsVisibility(testList.size)

        // Peer Challenge UI Update
        bindScoreboard(scoreCardSummary,cTACard)
    }

    /**
     * A blank query always submits the list and shows the upper area. With a query, the list is
     * submitted only when shouldSubmit is set. An empty result hides the header and the add
     * buttons, whatever the user's role, and shows the no-tests view.
     */
    fun showTests(query: String?, shouldSubmit: Boolean, tests: List<TestListUiModel>) {
        if (query.isNullOrEmpty()) {
            testsAdapter?.submitList(tests)
            binding.llUpperData.show()
        } else {
            if (shouldSubmit) {
                testsAdapter?.submitList(tests)
            }
            if (scrollPending) {
                scrollPending = false
                scrollListToTop()
            }
            if (tests.isEmpty()) {
                setButtonsVisibleState(false)
                binding.llNoTests.show()
                binding.clHeader.hide()
            } else {
                binding.llUpperData.hide()
                binding.llNoTests.hide()
                binding.clHeader.show()
            }
        }
    }

    /**
     * Tutors whose host allows test management open the tutor performance screen if they own the
     * batch or hold the co-owner test permission; others get a toast. Everyone else, tutors
     * without host permission included, takes the student branch. In that branch, testDateType 2
     * opens as not ongoing, and attempted Online or Practice tests open as ongoing. Any other test
     * does nothing.
     */
    override fun onTestClick(test: TestBaseModel) {
        if (viewModel.isTutor() && listener?.canManageTests()==true) {
            if (canEditTests()) {
                openTestPerformance(test, true)
            } else {
                showToast(R.string.faculty_access_error)
            }
        } else {
            if (test.testDateType == 2) {
                openStudentPerformance(test, false)
            } else if ((test.testType == AppConstants.TestType.Online.value||test.testType == AppConstants.TestType.Practice.value) && test.isAttempted.isTrue()) {
                openStudentPerformance(test, true)
            }
        }
    }

    /**
     * Only Online and Practice tests react, and non-students only get a message. A student whose
     * test has a deeplink and an org peer flag that is on goes to the peer-challenge web view
     * (code 1231). Otherwise the link is fetched and opened through openTestLink.
     */
    override fun onTestAttempt(test: TestBaseModel) {
        if (test.testType == AppConstants.TestType.Online.value||test.testType == AppConstants.TestType.Practice.value) {
            if (viewModel.isStudent()) {
                if (test.attemptDeeplink != null && test.peerEnabledForOrg.isFlagOn()) {
                    var url = test.attemptDeeplink.paramOne
                    // The "{hash}" placeholder is replaced with the user hash, so "a/{hash}/b"
                    // with hash "x9" becomes "a/x9/b". With no stored hash, url becomes null and
                    // the extra is sent as null.
                    if (url != null && url.contains("{hash}")) {
                            val hash = viewModel.getDataManager().getUserHash()
                            url = if (hash != null) url.replace("{hash}", hash) else null
                    }
                    val intent = Intent(requireContext(), PeerChallengeWebViewActivity::class.java)
                    intent.putExtra("PARAM_URL", url)
                    intent.putExtra("PARAM_TEST_NAME", test.testName)
                    intent.putExtra("PARAM_TITLE", batchModel?.name)
                    startActivityForResult(intent, 1231)
                } else {
                   viewModel.fetchTestLink(test)
                }
            } else {
                showMessage(getString(R.string.only_students_can_give_test))
            }
        }
    }

    /**
     * Only PRO_PROFS links go to WebTestActivity (code 1324, reloaded only on RESULT_OK). Any
     * other type, and a null link, go to CMSWebviewActivity with a possibly null URL (code 101,
     * reloaded on any result).
     */
    private fun openTestLink(link: TestLinkModel.TestLink?, test: TestBaseModel) {
        if (link != null && link.onlineTestType == AppConstants.OnlineTestType.PRO_PROFS.value) {
            val intent = Intent(activity, WebTestActivity::class.java).apply {
                putExtra("PARAM_TEST", test)
                putExtra("PARAM_URL", link.url)
            }
            startActivityForResult(intent, 1324)
        } else {
            val intent = Intent(activity, CMSWebviewActivity::class.java).apply {
                putExtra("PARAM_CMS_URL", link?.url)
            }
            startActivityForResult(intent, 101)
        }
    }

    /**
     * Only expands. Tapping while already expanded does nothing, and collapsing goes through the
     * close listener set in setupSearch.
     */
    private fun toggleSearch() {
        if (binding.layoutSearch.searchView.isIconified) {
            binding.layoutSearch.tvSearch.hide()
            binding.layoutSearch.searchView.isIconified = false
        }
    }

    /**
     * The placeholder label tvSearch is hidden while the view is expanded and shown again on
     * close. The close listener returns false, so SearchView still clears and collapses itself.
     */
    private fun setupSearch() {
        binding.layoutSearch.searchView.run {
            findViewById<View>(com.draw.vj.R.id.search_plate).setBackgroundColor(resources.getColor(com.otpless.R.color.white))

            setOnSearchClickListener {
                binding.layoutSearch.tvSearch.hide()
            }
            setOnCloseListener {
                binding.layoutSearch.tvSearch.show()
                false
            }
        }
    }

    private fun onAddStudents() {
        showAddStudentsDialog("BUTTON")
    }

    /**
     * If the view model has no help videos, this returns before the card's visibility or click
     * listener is set. Otherwise the first ASSIGN_TEST video is kept, and the card is shown only
     * to tutors.
     */
    private fun setupHelpVideo() {
        val helpVideos = viewModel.getHelpVideos() ?: return
        helpVideos
            .filterNotNull()
            .find { it.type == AppConstants.HelpVideoType.ASSIGN_TEST.value }
            ?.let { helpVideo = it }

        if (helpVideo != null && viewModel.isTutor()) {
            binding.llHelpVideos.cvHelpVideosParent.show()
            binding.llHelpVideos.tvHelpText.text = helpVideo?.buttonText
        } else {
            binding.llHelpVideos.cvHelpVideosParent.hide()
        }

        binding.llHelpVideos.cvHelpVideosParent.setOnClickListener {
            helpVideo?.let { DeeplinkHelper.openHelpVideo(requireActivity(), it) }
        }
    }

    /**
     * Submit returns false, so SearchView handles it by default. Every change of text, not every
     * submit, drives searching.
     */
    private fun setupSearchView() {
        binding.layoutSearch.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                // trim { it <= ' ' } drops spaces and control characters, so "   " counts as blank
                // and resets the search instead of querying.
                if (newText.trim { it <= ' ' }.isNotEmpty()) {
                    scrollPending = true
                    batchModel?.let {
                        viewModel.searchTests(it.batchCode, newText)
                    }
                } else {
                    viewModel.resetSearch()
                    // clearSearch sets the flag, and its callers follow it with a fetch, so
                    // restoring the cached list here is skipped once.
                    if (!clearingSearch) {
                        testsAdapter?.submitList(viewModel.getTestsList())
                        scrollListToTop()
                    } else {
                        clearingSearch = false
                    }
                    // After a reset, the header and the no-tests view follow the adapter's item
                    // count, and the add buttons reappear for tutors.
                    if (testsAdapter?.itemCount == 0) {
                        binding.clHeader.hide()
                        binding.llNoTests.show()
                        setButtonsVisibleState(viewModel.isTutor())
                    } else {
                        binding.llUpperData.show()
                        binding.clHeader.show()
                        binding.llNoTests.hide()
                    }
                }
                // Returning true marks every change as handled.
                return true
            }
        })
    }

    /**
     * Nothing happens unless the host allows test management, and users without edit rights get a
     * toast. If the batch has tests, this opens CreateTestActivity (code 434). Otherwise it shows
     * a confirm dialog whose positive button asks the host to add students.
     */
    fun showAddStudentsDialog(from: String) {
        val dialog = ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.no_students_in_batch_please_add_students),
            getString(R.string.add_students),
            object : ConfirmDialog.ConfirmListener {
                override fun onPositiveClick(dialogId: Int) {
                    listener?.onAddStudentsRequested()
                }
                override fun onNegativeClick(dialogId: Int) {}
            },
            true,
            getString(R.string.cancel),
            true
        )

        try {
            val params = hashMapOf<String, Any?>("from" to from)
            batchModel?.let {
                params["batchId"] = it.batchId
                params["batchCode"] = it.batchCode
            }

        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
        if (listener?.canManageTests() == true) {
            val canEdit = canEditTests()
            if (canEdit) {
                if (hasTests) {
                    val intent = Intent(activity, CreateTestActivity::class.java).apply {
                        putExtra("param_batch_details", batchModel)
                    }
                    startActivityForResult(intent, 434)
                } else {
                    // This branch checks the student-management permission, not the test
                    // permission, before the no-students dialog. For example, a co-owner with test
                    // rights but without student rights gets the error instead.
                    val canManage = batchModel?.let { viewModel.isOwner(it.ownerId) } == true ||
                            coownerSettings?.studentManagementPermission.isTrue()
                    if (!canManage) {
                        showError(R.string.faculty_access_error)
                        return
                    }
                    if (!dialog.isShowing) dialog.show()
                }
            } else {
                showToast(R.string.faculty_access_error)
            }
        }
    }

    /**
     * Code 102 reloads the batch on return. The ongoing flag key comes from
     * StudentTestPerformanceActivity itself.
     */
    private fun openStudentPerformance(test: TestBaseModel?, isOngoingTest: Boolean) {
        val intent = Intent(activity, StudentTestPerformanceActivity::class.java).apply {
            putExtra("param_test", test)
            putExtra("param_batch_details", batchModel)
            putExtra(StudentTestPerformanceActivity.getIsOngoingParam(), isOngoingTest)
        }
        startActivityForResult(intent, 102)
    }

    /**
     * Unlike the student screen, this also passes the co-owner settings. Code 777 reloads on
     * return.
     */
    private fun openTestPerformance(test: TestBaseModel, isOngoingTest: Boolean) {
        val intent = Intent(activity, TestPerformanceActivity::class.java).apply {
            putExtra("param_test", test)
            putExtra("param_batch_details", batchModel)
            putExtra("param_coowner_settings", coownerSettings)
            putExtra("param_is_ongoing", isOngoingTest)
        }
        startActivityForResult(intent, 777)
    }

    /**
     * The search is cleared even when no fetch follows, which is when batchModel or its code is
     * null.
     */
    private fun reloadBatch() {
        clearSearch()
        batchModel?.takeIf { it.batchCode != null }?.let {
            viewModel.fetchTests(it.batchCode)
        }
    }

    /**
     * True for any non-blank query; whitespace-only text counts as no query.
     */
    fun hasSearchQuery(): Boolean = getSearchQuery()!=null

    /**
     * The flag is recorded before emptying the query. Emptying a non-empty query fires the blank
     * branch of the listener in setupSearchView, which reads the flag.
     */
    private fun clearSearch() {
        clearingSearch = binding.layoutSearch.searchView.query.isNotEmpty()
        binding.layoutSearch.searchView.run {
            setQuery("", false)
            clearFocus()
            isIconified = true
        }
    }

    override fun getOrganizationDetails(): OrganizationDetails = viewModel.getOrgDetails()

    /**
     * Jumps without animation.
     */
    fun scrollListToTop() {
        binding.rvTests.scrollToPosition(0)
    }

    // Returns the untrimmed query, or null when it holds only blank characters
    fun getSearchQuery(): String? =
        binding.layoutSearch.searchView.query.toString().takeIf { query -> query.trim { it <= ' ' }.isNotEmpty() }

    /**
     * A batch set before onViewCreated is replaced there by the argument value.
     */
    fun setBatchModel(batchModel: BatchBaseModel) {
        this.batchModel = batchModel
    }

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    /**
     * Does nothing, and leaves the loaded flag unchanged, when no batch is known.
     */
    override fun refreshTests() {
        batchModel?.let {
            viewModel.fetchTests(it.batchCode)
            setDataLoaded(true)
        }
    }

    override fun isStudent(): Boolean = viewModel.isStudent()

    /**
     * updateTestsVisibility keeps one layout enabled at a time, so the empty state spins its own
     * layout and a populated list spins the list layout.
     */
    override fun showRefreshing() {
        if (binding.swipeRefreshNoTests.isEnabled) {
            binding.swipeRefreshNoTests.isRefreshing = true
        } else {
            binding.swipeRefreshTests.isRefreshing = true
        }
    }

    /**
     * Both are cleared because the enabled layout may have changed between show and hide.
     */
    override fun hideRefreshing() {
        binding.swipeRefreshNoTests.isRefreshing = false
        binding.swipeRefreshTests.isRefreshing = false
    }

    // True while the currently enabled refresh layout is not refreshing
    override fun isNotRefreshing(): Boolean =
        if (binding.swipeRefreshNoTests.isEnabled) !binding.swipeRefreshNoTests.isRefreshing else !binding.swipeRefreshTests.isRefreshing

    /**
     * Toggles both the floating button and its text label.
     */
    private fun setButtonsVisibleState(isVisible: Boolean) {
        binding.fabAddTest.visibility = isVisible.toVisibility()
        binding.tvAddTest.visibility = isVisible.toVisibility()
    }

    /**
     * Exactly one refresh layout is enabled after this: the list's when tests exist, and the empty
     * state's otherwise.
     */
    private fun updateTestsVisibility(testCount: Int) {
        if (testCount > 0) {
            binding.clHeader.show()
            binding.llNoTests.hide()
            binding.rlTestsPresent.show()
            binding.swipeRefreshNoTests.isEnabled = false
            binding.swipeRefreshTests.isEnabled = true
        } else {
            binding.llNoTests.show()
            setButtonsVisibleState(viewModel.isTutor())
            binding.swipeRefreshNoTests.isEnabled = true
            binding.swipeRefreshTests.isEnabled = false
            binding.rlTestsPresent.hide()
        }
    }

    /**
     * An offset of 0 means the app bar is fully expanded. A pull while it is partly collapsed
     * scrolls the bar instead of refreshing.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        binding.swipeRefreshTests.isEnabled = offset == 0
    }

    /**
     * False when both batchModel and coownerSettings are null. Ownership is checked against the
     * batch's ownerId.
     */
    private fun canEditTests(): Boolean =
        batchModel?.let { viewModel.isOwner(it.ownerId) } == true ||
                coownerSettings?.testPermission.isTrue()

    /**
     * Codes match the launches above: 101 CMS web view, 102 student performance, 434 test
     * creation, 777 tutor performance, 1231 peer challenge and 1324 web test. Only 434 and 1324
     * require RESULT_OK.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> reloadBatch()
            102 -> reloadBatch()
            434 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val test = data?.getParcelableExtra<Parcelable>("param_test") as? TestBaseModel
                    // If sharing data came back, a share dialog with this fragment as its listener
                    // is shown before the reload.
                    val sharabilityData = data?.getParcelableExtra<Parcelable>("PARAM_SHAREABILITY_DATA") as? AppSharingData
                    sharabilityData?.let { ShareDialog.newInstance(requireContext(), it, this).show() }
                    reloadBatch()
                }
            }
            777 -> reloadBatch()
            1231 -> reloadBatch()
            1324 -> {
                if (resultCode == Activity.RESULT_OK) {
                    reloadBatch()
                }
            }
        }
    }

    /**
     * Fails fast, so listener is non-null from attach until onDestroy.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BatchTestsListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Order matters: the binding must exist before setupRootView, and the view model is created
     * only after injection.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBatchTestsBinding.inflate(inflater, container, false)
        val view = binding.root
        setupRootView(view)
        viewModel = ViewModelProvider(this, vmFactory).get(ChildPickerFragment::class.java)
        return view
    }

    /**
     * Releases the bus subscription and the host reference.
     */
    override fun onDestroy() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        listener = null
        super.onDestroy()
    }

    /**
     * Does nothing for non-students. The scoreboard block needs a summary to appear and is filled
     * only when the summary has a card. The call-to-action card below is handled separately.
     */
    fun bindScoreboard(scoreCardSummary: ScoreBoardSummary?,cTACard: FooterCard?){
        if(viewModel.isStudent()){
            if (scoreCardSummary != null){
                binding.tvChallenges.show()
                binding.llChallenges.layoutChallenges.show()
                binding.tvChallenges.text = scoreCardSummary.title
                val card = scoreCardSummary.scoreboardCard
                if (card != null) {
                    // Each icon is given a local drawable as the second argument, alongside the
                    // server icon.
                    binding.llChallenges.ivInfoIcon.loadImage(card.info?.icon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_rank))
                    binding.llChallenges.tvInfoSubHeading.text = card.info?.subHeading
                    binding.llChallenges.tvInfoHeading.text = card.info?.heading

                    binding.llChallenges.ivInfo2Icon.loadImage(card.info2?.icon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_price_cut))
                    binding.llChallenges.tvInfo2SubHeading.text = card.info2?.subHeading
                    binding.llChallenges.tvInfo2Heading.text = card.info2?.heading

                    binding.llChallenges.ivBackground.loadImageUrl(card.backgroundUrl)
                    binding.llChallenges.tvCta.text = card.cta?.text
                    binding.llChallenges.tvCta.setTextColorFromHex(card.cta?.textColor,"#009AE0")
                    // Click handlers capture this card, and a missing deeplink makes the click do
                    // nothing.
                    binding.llChallenges.tvCta.setOnClickListener {
                        card.cta?.deeplink?.let { it1 ->
                            DeeplinkHelper.openDeeplink(requireContext(),
                                it1, null)
                        }
                    }
                    // Hiding the row when there is no footer keeps a footer from an earlier load
                    // from staying visible.
                    if (card.footer != null) {
                        binding.llChallenges.rlWinPoints.show()
                        binding.llChallenges.ivFooterLeftIcon.loadImage(card.footer?.leftIcon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_flag_circle))
                        binding.llChallenges.ivFooterRightIcon.loadImage(card.footer?.rightIcon, ContextCompat.getDrawable(requireContext(), R.drawable.ic_navigate_next_black))
                        binding.llChallenges.tvFooter.text = card.footer?.text
                        binding.llChallenges.tvFooter.setTextColorFromHex(card.footer?.textColor,"#000000")
                        binding.llChallenges.rlWinPoints.setOnClickListener {
                            card.footer?.deeplink?.let { it1 ->
                                DeeplinkHelper.openDeeplink(requireContext(),
                                    it1, null)
                            }
                        }
                    }else binding.llChallenges.rlWinPoints.hide()
                }
            }
            else{
                // A null summary hides both the title and the block.
                binding.tvChallenges.hide()
                binding.llChallenges.layoutChallenges.hide()
            }

            // Shown whenever present, whether or not a scoreboard summary arrived. Its text color
            // also passes a fixed hex default.
            if (cTACard != null) {
                binding.llWinCard.llWinPoints.show()
                binding.llWinCard.ivWinLeftIcon.loadImage(
                    cTACard.leftIcon,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_navigate_next_black)
                )
                binding.llWinCard.tvWinText.text = cTACard.text
                binding.llWinCard.tvWinText.setTextColorFromHex(cTACard.textColor, "#000000")
                binding.llWinCard.llWinPoints.setOnClickListener {
                    cTACard.deeplink?.let { it1 ->
                        DeeplinkHelper.openDeeplink(requireContext(),
                            it1, null)
                    }
                }
            } else binding.llWinCard.llWinPoints.hide()
        }

    }

}
