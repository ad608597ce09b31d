/*
 * Shows a paged list of tests and folders in a RecyclerView, fed by a FreeTestViewModel whose
 * LiveData results the fragment observes. loadTests picks fetchTutorTests when isLoggedIn is set,
 * or fetchStudentTests when isOffline is set. Each successful response with data is appended to
 * the adapter by showTestFolders. A sort choice, swipe, search trigger, successful delete or
 * RESULT_OK from a launched activity all go through refreshList, which clears the adapter, resets
 * pagination and loads again. Scrolling the NestedScrollView to its end asks for the next page,
 * and row actions arrive through FreeTestAdapter.AdapterCallback.
 */
package app.calvivik

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.Resource
import app.databinding.BottomSheetShareBinding
import databinding.FragmentFreeTestBinding
import dialogs.ConfirmDialog
import extensions.hasValue
import extensions.hide
import extensions.isNotNullOrEmpty
import extensions.isNullOrEmpty
import extensions.isNullOrZero
import extensions.orFalse
import extensions.show
import extensions.toVisibility
import app.schedule.ContentLockDialog
import app.ui.helpers.DateUtils2
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Serves as the adapter's callback target, so row clicks, menu actions, paging and the current
 * search query are all answered from this fragment.
 */
class FreeTestListFragment : BaseFragment(), FreeTestAdapter.AdapterCallback{
    private lateinit var viewModel: FreeTestViewModel
    private lateinit var binding: FragmentFreeTestBinding
    /**
     * Created lazily with an empty list, and the same instance is kept for the fragment's life.
     * refreshList clears it instead of replacing it, so the RecyclerView never needs a new
     * adapter.
     */
    private val adapter by lazy { FreeTestAdapter(ArrayList(), this) }
    /**
     * Set only when the host context implements TestListListener; otherwise it stays null and the
     * onListRefresh call in onViewCreated is skipped.
     */
    private var listener: TestListListener? = null
    /**
     * Built at the end of onViewCreated by setupSortMenu, which is why showSortMenu checks
     * isInitialized before using it.
     */
    private lateinit var sortMenu: PopupMenu
    /**
     * Kept in a field so the very same instance can be added to and later removed from a
     * ViewTreeObserver.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        loadMoreIfAtBottom()
    }

    /**
     * Defaults to true, is overwritten from the arguments in onViewCreated, and is passed on when
     * opening or editing a folder.
     */
    var filterVisible = true
    /**
     * Launchers are registered as field initializers, during construction, because the Activity
     * Result API requires registration before the fragment is created. This one serves onEditTest.
     */
    private val timelineLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onTimelineResult(result)
    }
    /**
     * Serves openCms, which is reached after a shared-test link request succeeds.
     */
    private val cmsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onCmsResult(result)
    }
    /**
     * Serves the add-test button through openImport.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onImportResult(result)
    }
    /**
     * Serves onEditFolder.
     */
    private val newFolderLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onNewFolderResult(result)
    }

    /**
     * Implemented by a host activity that wants to know when this list is shown; see onAttach.
     */
    interface TestListListener {
        fun onListRefresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TestListListener) {
            listener = context
        }
    }

    /**
     * setupViewModel must run before observeViewModel because viewModel is lateinit and
     * observeViewModel reads it at once.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentFreeTestBinding.inflate(inflater, container, false)
        setupViewModel()
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViewModel() {
        activityComponent().inject(this)
        // Scoping the view model to this fragment keeps it across configuration changes but not
        // beyond the fragment itself.
        viewModel = ViewModelProvider(this, vmFactory)[FreeTestViewModel::class.java]
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and re-attached
     * for each new view. Tutor and student list results append pages, delete results trigger a
     * full reload, and the link result opens the CMS screen.
     */
    private fun observeViewModel() {
        with(viewModel) {
            with(tutorResponse) {
                observe(viewLifecycleOwner) {
                    handleListState(it)
                }
            }

            with(studentResponse) {
                observe(viewLifecycleOwner) {
                    handleResponseData(it)
                }
            }

            with(deleteTestResponse) {
                observe(viewLifecycleOwner) {
                    handleReloadState(it)
                }
            }

            // The Boolean carried by searchEnabled is ignored; any emission reloads the list from
            // the first page.
            with(searchEnabled) {
                observe(viewLifecycleOwner) {
                    onReloadRequested(it)
                }
            }

            with(deleteFolderResponse) {
                observe(viewLifecycleOwner) {
                    handleRefreshState(it)
                }
            }

            with(attemptLinkResponse) {
                observe(viewLifecycleOwner) {
                    handleCmsUrlState(it)
                }
            }
        }

    }

    override fun onViewCreated(view: View) {
        setupRecyclerView()
        with(viewModel) {
            // These keys are written by newInstance; a missing id becomes an empty string and a
            // missing flag becomes true.
            subjectId = arguments?.getString("PARAM_ID") ?: ""
            filterVisible= arguments?.getBoolean("PARAM_IS_FILTER_VISIBLE", true) ?: true
        }
        binding.layoutHeader.run {
            headerIconContainer.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_document_type_color)
            ivHeaderIcon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_test_new)
            )
            tvHeaderDescription.text = getString(R.string.test_header_description)
        }
        // Sort and filter start hidden; showTestFolders later shows sort when a loaded page has
        // items.
        binding.layoutSection.run {
            llSort.visibility = View.GONE
            llFilter.visibility = View.GONE
        }
        with(viewModel) {
            // When isNetworkAvailable is true, the empty-state panel is shown with its own message
            // and the banner and search box are hidden. showTestFolders overwrites these views
            // once a list response arrives.
            if (isNetworkAvailable) {
                binding.llNoResources.show()
                binding.layoutSection.banner.hide()
                binding.llCommonSearchView.layoutSearchContainer.hide()
                binding.tvEmptyTitle.text = getString(R.string.this_will_only_accessible_by_your_childs_account)
            }
        }
        // Header visibility comes from isFreeTestEnabled here, but showTestFolders resets it from
        // isLoggedIn after each successful load.
        if (viewModel.isFreeTestEnabled) {
            binding.layoutHeader.llItemAnnouncementsHeader.show()
        } else {
            binding.layoutHeader.llItemAnnouncementsHeader.hide()
        }
        listener?.onListRefresh()
        setupListeners()
        setupSearch()
        setupSortMenu()
    }

    private fun setupListeners() {
        binding.layoutHeader.btnAddTest.setOnClickListener {
            openImport(it)
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        binding.llCommonSearchView.searchButton.setOnClickListener {
            onSearchIconClick(it)
        }
        // The scroll listener follows the view's window attachment: it is added on attach and
        // removed on detach, so the window's observer no longer calls loadMoreIfAtBottom once the
        // view has left it.
        binding.nestedScrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
            }
        })
        // If the view is already attached, no attach callback fires for the current attachment, so
        // the listener is added directly here.
        if (binding.nestedScrollView.isAttachedToWindow) {
            binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        }
        binding.layoutSection.llSort.setOnClickListener {
            showSortMenu(it)
        }
    }

    fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(fragmentContext())
            adapter = this@FreeTestListFragment.adapter
        }
    }

    /**
     * Both modes mirror view model flags: stats mode is isOffline and preview mode is isLoggedIn.
     */
    override val isStatsMode: Boolean
        get() = viewModel.isOffline

    override val isPreviewMode: Boolean
        get() = viewModel.isLoggedIn

    /**
     * An admin always counts as having active filters; otherwise both the selected and the applied
     * filter must have a value.
     */
    override val hasActiveFilters: Boolean
        get() = when {
            viewModel.isAdmin -> true
            viewModel.dataManager.getSelectedFilter().hasValue()
                    && viewModel.dataManager.getAppliedFilter().hasValue() -> true
            else -> false
        }

    /**
     * Every change in the query text is pushed to viewModel.publisher, one call per edit. Submit
     * returns false so SearchView keeps its default submit handling.
     */
    private fun setupSearch() {
        binding.llCommonSearchView.searchView.run {
            // The search plate's background is set to white.
            val searchViewId = findViewById<View>(com.draw.vj.R.id.search_plate)
            searchViewId.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
            setOnCloseListener {
                onSearchClosed()
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.publisher.onNext(newText)
                    return true
                }

            })
            setOnSearchClickListener {
                onSearchClick(it)
            }
            setOnQueryTextFocusChangeListener { view, hasFocus ->
                onSearchFocusChanged(view, hasFocus)
            }
        }
    }

    /**
     * Passes this class's simple name, null and filterVisible to the folder screen, then applies a
     * slide transition to the activity.
     */
    override fun openFolder(item: TestFolderListItem) {
        MultilevelFolderDetailsActivity.start(
            requireActivity(),
            item.name,
            item.id,
            FreeTestListFragment::class.simpleName,
            null,
            filterVisible
        )
        requireActivity().overridePendingTransition(
            R.anim.anim_enter_from_right,
            R.anim.anim_exit_to_left
        )
    }

    /**
     * isLoggedIn is checked first and opens the preview deeplink. In offline mode, an item whose
     * category matches UpComing ignoring case shows a lock dialog with its start and end times;
     * any other item opens its stats deeplink. With neither flag set, or with no deeplink, nothing
     * happens.
     */
    override fun onItemClick(item: TestFolderListItem) {
        when {
            viewModel.isLoggedIn -> {
                item.testPreview?.deeplink?.let { deeplink ->
                    DeeplinkHelper.openDeeplink(requireContext(), deeplink, null)
                }
            }
            viewModel.isOffline -> {
                if (item.testCategory.equals(TestBaseModel.TestDateType.UpComing.name, true)) {
                    ContentLockDialog(item.epochStartTime, item.epochEndTime).show(
                        childFragmentManager,
                        ContentLockDialog::class.simpleName
                    )

                } else {
                    item.testStats?.deeplink?.let { deeplink ->
                        DeeplinkHelper.openDeeplink(requireContext(), deeplink, null)
                    }
                }
            }
        }
    }

    /**
     * Timing text is chosen as follows: start and end both null or zero give "anytime"; both
     * present give "start - end"; start present with no end gives "anytime"; no start but an end
     * gives "anytime - end".
     */
    @SuppressLint("SetTextI18n")
    override fun showShareSheet(item: TestFolderListItem) {
        val sheet = BottomSheetDialog(requireContext())
        val sheetBinding = BottomSheetShareBinding.inflate(layoutInflater)
        val startTime = item.epochStartTime?.toLong()
        val endTime = item.epochEndTime?.toLong()

        sheetBinding.run {
            btnWhatsappShare.setOnClickListener {
                shareOnWhatsapp(item, it)
            }
            ivClose.setOnClickListener {
                dismissSheet(sheet, it)
            }
            tvTestUrl.text = item.testURL
            tvCopyLink.setOnClickListener {
                copyTestUrl(item, it)
            }
            tvTestName.text = item.name
            // Null, empty or "-1" attempts show the unlimited text; any other value, such as "3",
            // is shown as is.
            tvAttempts.text =
                if (item.noOfAttempts.isNullOrEmpty() || item.noOfAttempts == "-1") {
                    getString(R.string.unlimited)
                } else {
                    item.noOfAttempts.toString()
                }
            if (item.epochStartTime.isNullOrZero() && item.epochEndTime.isNullOrZero()) {
                tvTestTiming.text = getString(R.string.anytime)
            } else if (startTime != null) {
                if (endTime != null) {
                    val startDate = DateUtils2.formatDateAndTime(startTime)
                    val endDate = DateUtils2.formatDateAndTime(endTime)
                    sheetBinding.tvTestTiming.text = "$startDate - $endDate"
                } else {
                    sheetBinding.tvTestTiming.text = getString(R.string.anytime)
                }

            } else if (endTime != null) {
                val endDate = DateUtils2.formatDateAndTime(endTime)
                sheetBinding.tvTestTiming.text = "${getString(R.string.anytime)} - $endDate"
            }
            // Uses the folder icon only when the type equals "folder" ignoring case; a null type
            // falls back to the test icon through orFalse.
            ivTestType.setImageResource(
                if (item.type?.equals("folder", true)
                        .orFalse()
                ) R.drawable.ic_folder_new else R.drawable.ic_test_new
            )
        }
        sheet.setContentView(sheetBinding.root)
        sheet.show()
    }

    override fun onDeleteTest(item: TestFolderListItem) {
        confirmDeleteTest(item)
    }

    override fun getSearchQuery() = viewModel.searchQuery

    /**
     * deeplinkHandled is true as soon as a deeplink exists, whatever openDeeplink then does; only
     * a missing stats deeplink shows the toast.
     */
    override fun onStatsClick(item: TestFolderListItem) {
        val deeplinkHandled = item.testStats?.deeplink?.let { deeplink ->
            DeeplinkHelper.openDeeplink(requireContext(), deeplink, viewModel.getUser()?.type)
            true
        } ?: false

        if (!deeplinkHandled) {
            showToast(getString(R.string.stats_not_available))
        }
    }

    /**
     * Nothing is sent without a shared test id. The result comes back through attemptLinkResponse,
     * and handleCmsUrlState then opens the returned URL.
     */
    override fun onShareClick(item: TestFolderListItem) {
        item.sharedTestid?.let { sharedTestId ->
            viewModel.attemptSharedTest(sharedTestId)
        }
    }

    /**
     * The folder editor receives this item's id and name plus the current parent folder; RESULT_OK
     * reloads the list through onNewFolderResult.
     */
    override fun onEditFolder(item: TestFolderListItem) {
        newFolderLauncher.launch(
            Intent(requireContext(), NewFolderActivity::class.java).putExtra(
                "PARAM_TYPE", 8
            ).putExtra("PARAM_TEST_FOLDER_ID", item.id)
                .putExtra("PARAM_NAME", item.name)
                .putExtra("PARAM_FILTER_VISIBLE", filterVisible)
                .putExtra(
                    "PARAM_TEST_PARENT_FOLDER_ID", viewModel.parentFolderId
                )
        )
    }

    override fun onDeleteFolder(item: TestFolderListItem) {
        confirmDeleteFolder(item)
    }

    /**
     * The whole item goes in as an extra, which compiles only because its type is Parcelable or
     * Serializable. RESULT_OK reloads the list through onTimelineResult.
     */
    override fun onEditTest(item: TestFolderListItem) {
        val intent = Intent(requireContext(), ImportTestTimelineActivity::class.java)
        intent.putExtra("param_test_folder_list_item", item)
        intent.putExtra("param_test_edit_type", true)
        timelineLauncher.launch(intent)
    }

    fun dismissSheet(sheet: BottomSheetDialog, view: View) {
        sheet.dismiss()
    }

    /**
     * Copies through the ErrorLogger helper, then confirms with a toast.
     */
    fun copyTestUrl(item: TestFolderListItem, view: View) {
        ErrorLogger.copyToClipboard(requireContext(), item.testURL)
        showToast(getString(R.string.copied_to_clipboard))
    }

    /**
     * Does nothing when the item carries no WhatsApp deeplink; the user type is passed along with
     * the link.
     */
    fun shareOnWhatsapp(item: TestFolderListItem, view: View) {
        item.whatsappShare?.deeplink?.let { deeplink ->
            DeeplinkHelper.openDeeplink(requireContext(), deeplink, viewModel.getUser()?.type)
        }
    }

    /**
     * Each known option stores its sort value and reloads from page one. Returning false for other
     * ids leaves them to other handlers.
     */
    fun onSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                viewModel.filterValue = AppConstants.SortOption.CREATED_AT.value
                refreshList()
                true
            }

            R.id.sort_option_name -> {
                viewModel.filterValue = AppConstants.SortOption.NAME.value
                refreshList()
                true
            }

            else -> false
        }
    }

    /**
     * The menu is anchored to tvSort, although the click that opens it is set on llSort.
     */
    private fun setupSortMenu() {
        val anchor = binding.layoutSection.tvSort
        sortMenu = PopupMenu(requireContext(), anchor).apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener {
                onSortItemSelected(it)
            }
        }
    }

    fun showSortMenu(view: View) {
        if (::sortMenu.isInitialized) {
            sortMenu.show()
        }
    }

    /**
     * ERROR only hides the loader and leaves the rows already shown. SUCCESS with null data also
     * only hides it, and other statuses are ignored.
     */
    fun handleListState(
        resource: Resource<ResponseData>
    ) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val data = resource.data
                data?.let {
                    showTestFolders(it)
                }
            }

            else -> {}
        }
    }

    /**
     * Handles the student response the same way the tutor response is handled.
     */
    private fun handleResponseData(resource: Resource<ResponseData>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val data = resource.data
                data?.let {
                    showTestFolders(it)
                }
            }
            else -> {}
        }
    }

    /**
     * After a test is deleted the list is reloaded from the first page, not edited in place.
     */
    private fun handleReloadState(
        resource: Resource<BaseResponseModel?>
    ) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                refreshList()
            }

            else -> {}
        }
    }

    /**
     * Only the positive button acts, passing the item's id to deleteTest. The list updates later
     * through deleteTestResponse.
     */
    private fun confirmDeleteTest(item: TestFolderListItem) {
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.sure_you_want_to_delete_test),
            "",
            getString(R.string.yes_comma_remove),
            object : ConfirmDialog.ConfirmListener {
                override fun onPositiveClick(dialogId: Int) {
                    viewModel.deleteTest(item.id)
                }

                override fun onNegativeClick(dialogId: Int) {
                    // do nothing
                }

            },
            true,
            getString(R.string.cancel_caps),
            true,
            false,
            getString(R.string.test_removed_async_info)
        ).show()
    }

    /**
     * The positive action is delegated to FolderDeleteListener.
     */
    private fun confirmDeleteFolder(item: TestFolderListItem) {
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            FolderDeleteListener(item, this),
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    /**
     * As a nested class it can read the fragment's private viewModel. It deletes only when the
     * item id is non-null.
     */
    private class FolderDeleteListener(
        private val item: TestFolderListItem, private val fragment: FreeTestListFragment
    ) :
        ConfirmDialog.ConfirmListener {
        override fun onPositiveClick(dialogId: Int) {
            item.id?.let {
                fragment.viewModel.deleteFolder(it)
            }
        }

        override fun onNegativeClick(dialogId: Int) {
        }
    }

    /**
     * Reloads from the first page after a folder is deleted.
     */
    private fun handleRefreshState(resource: Resource<BaseResponseModel?>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                refreshList()
            }

            else -> {}
        }
    }

    /**
     * On SUCCESS the CMS screen is opened with whatever data came back, even a null URL.
     */
    private fun handleCmsUrlState(resource: Resource<String?>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                openCms(resource.data as String?)
            }

            else -> {}
        }
    }

    /**
     * The swipe spinner is stopped at once; loading is then shown through the view model
     * observers.
     */
    private fun onRefresh() {
        binding.swipeRefreshLayout.isRefreshing = false
        refreshList()
    }

    private fun onReloadRequested(reload: Boolean?) {
        refreshList()
    }

    /**
     * Returning false lets SearchView run its default close behaviour, clearing the text and
     * collapsing.
     */
    private fun onSearchClosed(): Boolean {
        binding.llCommonSearchView.tvSearch.show()
        return false
    }

    private fun onSearchClick(view: View) {
        binding.llCommonSearchView.tvSearch.hide()
    }

    /**
     * When focus leaves an empty query, the search collapses and the label returns; a non-empty
     * query keeps it open.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val searchQuery: String = binding.llCommonSearchView.searchView.query.toString()
            if (searchQuery.isEmpty()) {
                binding.llCommonSearchView.searchView.onActionViewCollapsed()
                binding.llCommonSearchView.tvSearch.show()
            }
        }
    }

    /**
     * Expands the search view only if it is iconified; a click while already expanded does
     * nothing.
     */
    private fun onSearchIconClick(view: View) {
        val isSearchViewIconified: Boolean = binding.llCommonSearchView.searchView.isIconified
        if (isSearchViewIconified) {
            binding.llCommonSearchView.tvSearch.hide()
            binding.llCommonSearchView.searchView.isIconified = false
        }
    }

    /**
     * The order matters: clearing and resetting pagination before loading keeps the first page
     * from being appended after old rows.
     */
    private fun refreshList() {
        adapter.clearItems()
        viewModel.resetPagination()
        loadTests()
    }

    /**
     * The guard skips calls that come before the view model is set. isLoggedIn wins over
     * isOffline, and setLoading(true) runs even when neither branch fetched.
     */
    override fun loadTests() {
        if (::viewModel.isInitialized) {
            when {
                viewModel.isLoggedIn -> {
                    viewModel.fetchTutorTests()
                }

                viewModel.isOffline -> {
                    viewModel.fetchStudentTests()
                }
            }
            setLoading(true)
        }
    }

    /**
     * Appends the page, then sets the section visibility. Sort is shown only when this page's list
     * is non-empty, and the header follows isLoggedIn.
     */
    private fun showTestFolders(data: ResponseData) {
        if (!data.testFolderList.isNullOrEmpty()) {
            adapter.addItems(data.testFolderList)
        }
        binding.layoutSection.banner.show()
        binding.layoutSection.llSort.visibility = data.testFolderList?.isNotEmpty().toVisibility()
        binding.layoutHeader.llItemAnnouncementsHeader.visibility = viewModel.isLoggedIn.toVisibility()

        // The empty check uses the adapter's total item count across all pages, so an empty later
        // page does not bring back the empty state.
        if (adapter.itemCount < 1) {
            binding.ivEmpty.setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.ic_empty_free_test,
                    requireActivity()
                )
            )
            if (viewModel.isOffline) {
                binding.tvEmptyDescription.text =
                    getText(R.string.free_tests_which_have_not_started_yet_will_appear_here)
            }
            // With an active query the search box stays visible so the query can be edited, and
            // the title reads as no results instead of no tests.
            if (viewModel.searchQuery.isNotNullOrEmpty()) {
                binding.llCommonSearchView.layoutSearchContainer.show()
                binding.tvEmptyTitle.text = getString(R.string.no_results_found)
            } else {
                binding.llCommonSearchView.layoutSearchContainer.hide()
                binding.tvEmptyTitle.text = getString(R.string.no_tests_found)
            }
            binding.layoutSection.banner.hide()
            binding.llNoResources.show()

        } else {
            binding.llNoResources.hide()
            // The total comes from the response, not from the number of rows loaded so far.
            binding.layoutSection.tvTotal.text = getString(R.string.total_x, data.total)
        }
    }

    // Loads the next page once the list has been scrolled to its end.
    private fun loadMoreIfAtBottom() {
        // For example, a list bottom of 2400, a scroll view height of 1800 and a scrollY of 600
        // give a diff of 0. Only an exact 0, with no load running and hasNextPage equal to true,
        // fetches the next page; a null hasNextPage counts as no.
        val diff = (binding.recyclerView.bottom
                - (binding.nestedScrollView.height
                + binding.nestedScrollView.scrollY))

        if (diff == 0 && !viewModel.loading && viewModel.hasNextPage == true) loadTests()
    }

    private fun openCms(url: String?) {
        // RESULT_OK from the CMS screen reloads the list through onCmsResult.
        cmsLauncher.launch(Intent(activity, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", url))
    }

    private fun openImport(view: View) {
        importLauncher.launch(Intent(activity, ImportFreeTestActivity::class.java))
    }

    /**
     * Only RESULT_OK reloads; a cancelled or null result leaves the list as it is.
     */
    private fun onTimelineResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    private fun onCmsResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    private fun onImportResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    private fun onNewFolderResult(activityResult: ActivityResult?) {
        if (activityResult?.resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    companion object {
        /**
         * A null id is stored as given and read back as an empty string in onViewCreated.
         */
        fun newInstance(param1: String?, isFilterVisible: Boolean) =
            FreeTestListFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAM_ID", param1)
                    putBoolean("PARAM_IS_FILTER_VISIBLE", isFilterVisible)
                }
            }
    }
}
