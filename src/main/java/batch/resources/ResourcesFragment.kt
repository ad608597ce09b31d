/*
 * Shows a paged, searchable and sortable list of folders and videos, either as free resources when
 * no batch is supplied or as the resources of one batch, and lets users open, share, rename, hide,
 * delete and add items. The fragment arguments are copied into ResourcesViewModel in setUp, and
 * each later action asks the view model to fetch or change data. The view model answers through
 * observed Resource states that drive loading indicators, list updates and reloads. Folder, video,
 * tag and player screens are opened with request codes 123, 4400 and 1234, and onActivityResult
 * reloads the list or applies the chosen tags.
 */
package batch.resources

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ShareUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.BottomSheetAddBinding
import databinding.FragmentFreeTestBinding
import dialogs.ConfirmDialog
import dialogs.EditNameDialog
import dialogs.VisibilityDialog
import extensions.asBoolean
import extensions.gone
import extensions.hasText
import extensions.isYoutubeVideo
import extensions.orFalse
import extensions.visible
import sharedialog.ShareDialog
import sharing.ShareListener

/**
 * Fragment that acts as the adapter's callback target and as the share dialog's listener, so row
 * actions and share results come back here.
 */
class ResourcesFragment : BaseFragment(), ResourcesAdapter.AdapterListener, ShareListener {

    companion object Factory {

        /**
         * Builds the fragment with its inputs in the argument bundle; the key strings must match
         * those read in setUp, or the values fall back to setUp's defaults.
         */
        fun newInstance(
            batchBaseModel: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            isFreeResource: Boolean,
            parentId: Int,
            isFilterEnabled: Boolean = true,
        ): ResourcesFragment {
            // The keys written below are read back in setUp: PARAM_FREE_RESOURCE becomes
            // viewModel.isStudent, PARAM_FILTER_VISIBLE becomes viewModel.isReady and PARAM_ID
            // becomes viewModel.parentFolderId.
            val fragment = ResourcesFragment()
            val bundle = Bundle().apply {
                putParcelable("PARAM_BATCH_DETAILS", batchBaseModel)
                putParcelable("PARAM_CO_OWNER_SETTINGS", coownerSettings)
                putBoolean("PARAM_FREE_RESOURCE", isFreeResource)
                putBoolean("PARAM_FILTER_VISIBLE", isFilterEnabled)
                putInt("PARAM_ID", parentId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Callbacks the host activity must implement to receive data and filter changes and to gate
     * actions through isSelectionMode; it is picked up only in onAttach.
     */
    interface ResourcesListener {
        fun onDataChanged()
        fun isSelectionMode(): Boolean
        fun onFilterChanged(result: Boolean)
    }

    private lateinit var binding: FragmentFreeTestBinding
    private lateinit var viewModel: ResourcesViewModel
    private var listener: ResourcesListener? = null
    /**
     * The bottom sheet is built once on first use and reused afterwards; building it calls
     * viewModel.onVisibilityChanged(false).
     */
    private val addDialogLazy = lazy { createAddDialog() }
    /**
     * Replaced in onCreateView from the organization's batch video upload flag, and then read by
     * the create-permission checks in setUp and renderFreeResources.
     */
    private var uploadEnabled = true
    private var sortMenu: PopupMenu? = null

    /**
     * Built on the first call to getAdapter, so viewModel.batch must already be set by setUp; the
     * student flag and the hasResourcePermission result are captured at that moment and are never
     * recomputed.
     */
    private val adapterLazy = lazy {
        ResourcesAdapter(
            folderListing = arrayListOf(),
            videos = arrayListOf(),
            listener = this,
            isStudent = viewModel.batch == null,
            hasResourcePermission()
        )
    }

    /**
     * Copies the arguments into the view model, then configures the header, empty state, search,
     * sort, scroll and refresh handling before the recycler and observers are attached.
     */
    override fun setUp(view: View) {
        viewModel.batch = arguments?.getParcelable("PARAM_BATCH_DETAILS")
        viewModel.coownerSettings = arguments?.getParcelable("PARAM_CO_OWNER_SETTINGS")
        // Missing arguments fall back to false for the free-resource flag, 0 for the parent folder
        // and true for the filter flag.
        viewModel.isStudent = arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false
        viewModel.parentFolderId = arguments?.getInt("PARAM_ID", 0) ?: 0
        viewModel.isReady = arguments?.getBoolean("PARAM_FILTER_VISIBLE", true) ?: true

        binding.run {

            layoutSection.tvSort.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.colorSecondaryText
                )
            )

            setupSortMenu()
            setupSearch()

            // A free-resource screen needs canManageFreeResources, and a batch screen needs a
            // tutor; both also need uploadEnabled, which is already set in onCreateView.
            val hasCreatePermission = if (viewModel.isStudent) {
                viewModel.canManageFreeResources() && uploadEnabled
            } else {
                viewModel.isTutor() && uploadEnabled
            }
            if (hasCreatePermission) {
                layoutHeader.llItemAnnouncementsHeader.visible()
                tvEmptySubMsg.visible()
            } else {
                when {
                    // A parent sees only the empty-state block with a message saying the content
                    // is accessible from the child's account, with the header, banner and search
                    // hidden.
                    viewModel.isParent() -> {
                        layoutHeader.llItemAnnouncementsHeader.gone()
                        llNoResources.visible()
                        tvEmptySubMsg.gone()
                        layoutSection.banner.gone()
                        llCommonSearchView.layoutSearchContainer.gone()
                        tvEmptyMsg.text = getString(R.string.this_will_only_accessible_by_your_childs_account)
                    }

                    else -> {
                        layoutHeader.llItemAnnouncementsHeader.gone()
                        tvEmptySubMsg.gone()
                    }
                }
            }
            if (!viewModel.isStudent)
                layoutHeader.tvHeaderMessage.text = getString(R.string.file_will_be_visible_all_students_in_batch)

            // Every scroll change calls onScrollBottom, which itself decides whether the list end
            // has been reached.
            nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                onScrollBottom()
            })
            swipeRefreshLayout.setOnRefreshListener {
                onRefresh()
            }
            // Reset to created-at order on every setUp, which matches the recently-added entry in
            // the sort menu.
            viewModel.sortBy = AppConstants.SortBy.CREATED_AT.value
            layoutSection.tvTotal.text = getString(R.string.total)
            if(viewModel.isStudent) layoutSection.llFilter.gone()
        }

        // The recycler is attached here, after batch has been set above, so the lazily built
        // adapter sees the right batch.
        setupHelpVideos()
        setupRecycler()
        setupClickListeners()

        listener?.onDataChanged()

    }

    /**
     * The help video button appears only for tutors when the view model holds a help video; the
     * click listener is attached either way and does nothing while helpVideo is null.
     */
    fun setupHelpVideos() {
        if(viewModel.helpVideo != null && viewModel.isTutor()) {
            binding.llHelpVideos.llHelpVideoContainer.visible()
            binding.llHelpVideos.tvHelpVideo.text = viewModel.helpVideo?.buttonText
        } else binding.llHelpVideos.llHelpVideoContainer.gone()

        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener {
            onHelpVideoClick(it)
        }
    }

    /**
     * The popup is anchored to the sort label, and each choice goes to onSortMenuItemClick, whose
     * Boolean result tells PopupMenu whether the click was handled.
     */
    fun setupSortMenu() {
        sortMenu = PopupMenu(context, binding.layoutSection.tvSort)
        sortMenu?.run {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener {
                return@setOnMenuItemClickListener onSortMenuItemClick(it)
            }
        }
    }

    /**
     * Wires the header, filter and search controls, and registers every view-model observer with
     * this fragment as the lifecycle owner.
     */
    fun setupClickListeners() {
        binding.run {
            layoutSection.llSort.setOnClickListener {
                sortMenu?.show()
            }
            // The filter button fetches tags; a successful tagsState then opens the tag picker
            // through handleFoldersState, and the picked tags come back in onActivityResult under
            // request 1234.
            layoutSection.llFilter.setOnClickListener { onRetryClick(it) }
            layoutHeader.llAddResource.setOnClickListener {
                onAddClick(it)
            }
            llCommonSearchView.ivSearch.setOnClickListener {
                onSearchIconClick(it)
            }
        }

        viewModel.run {
            // Search reloads are driven from this observer; the query text itself is pushed to the
            // view model in setupSearch.
            searchChanged.observe(this@ResourcesFragment) {
                onPendingChanged(it)
            }
            freeResourcesState.observe(this@ResourcesFragment) {
                handleFreeResourceState(it)
            }
            renameState.observe(this@ResourcesFragment) {
                handleRenameState(it)
            }
            tagsState.observe(this@ResourcesFragment) {
                handleFoldersState(it)
            }
            deleteResourcesState.observe(this@ResourcesFragment) {
                handleDeleteState(it)
            }
            activeState.observe(this@ResourcesFragment) {
                handleActiveToggleState(it)

            }
            deleteFolderState.observe(this@ResourcesFragment) {
                handleRefreshState(it)
            }
        }
    }

    /**
     * Trace: the batch owner gets true; otherwise a co-owner whose resourceManagementPermission
     * equals YES gets true; otherwise the result is canManageFreeResources() && isStudent, so a
     * batch screen with no co-owner permission gives false. A missing batch or owner id is checked
     * as user id -1.
     */
    fun hasResourcePermission(): Boolean {
        return viewModel.run {
            if (isCurrentUserId(viewModel.batch?.ownerId ?: -1)) {
                true
            } else {
                if (coownerSettings != null && coownerSettings!!.resourceManagementPermission == AppConstants.YesNo.YES.value) true
                else canManageFreeResources() && isStudent
            }
        }
    }

    override fun getPermissionEnums(vararg permissions: String) = viewModel.getPermissionEnums(*permissions)

    /**
     * The add sheet opens only when the host listener reports true from isSelectionMode.
     */
    private fun onAddClick(view: View) {
        if (listener?.isSelectionMode().orFalse()) {
            showAddDialog()
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.fetchTags()
    }

    /**
     * Expands an iconified search view and hides the placeholder label; an already expanded view
     * is left unchanged.
     */
    private fun onSearchIconClick(view: View) {
        binding.run {
            if (llCommonSearchView.searchView.isIconified) {
                llCommonSearchView.tvSearch.gone()
                llCommonSearchView.searchView.isIconified = false
            }
        }
    }

    private fun onHelpVideoClick(view: View) {
        viewModel.helpVideo?.let { DeeplinkHelper.openHelpVideo(requireActivity(), it) }
    }

    /**
     * The changed flag is ignored; any search change restarts the list from the first page.
     */
    private fun onPendingChanged(changed: Boolean) {
        reloadData()
    }

    /**
     * LOADING shows the spinner, and SUCCESS or ERROR hides both the spinner and the
     * pull-to-refresh indicator; an error message appears only when the error is an ErrorWrapper
     * holding an apiException.
     */
    private fun handleFreeResourceState(resource: Resource<FreeResourceV2ApiModel>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                resource.data?.let {
                    renderFreeResources(it)
                }
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                (resource.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Appends one page to the adapter and then chooses between the empty state and the filled list
     * from the adapter's total count rather than from this page's size.
     */
    fun renderFreeResources(freeResourceV2ApiModel: FreeResourceV2ApiModel) {
        freeResourceV2ApiModel.data?.let {
            // Each page goes through addFolders and addVideos without clearing; reloadData is what
            // empties the adapter before the first page.
            it.folders?.let { getAdapter().addFolders(it) }
            it.videos?.let { getAdapter().addVideos(it) }
        }
        // This is every row held so far, so a later page that returns nothing after a first page
        // of 10 still gives 10 and takes the non-empty branch.
        val videoCount = getAdapter().getItemCount()
        if (videoCount < 1) {
            binding.layoutSection.banner.gone()
            binding.llNoResources.visible()
            binding.llCommonSearchView.layoutSearchContainer.gone()
            val hasCreatePermission = if (viewModel.isStudent) {
                viewModel.canManageFreeResources() && uploadEnabled
            } else {
                // Unlike the check in setUp, a tutor here also needs canManageResources.
                viewModel.isTutor() && canManageResources() && uploadEnabled
            }
            if (hasCreatePermission) {
                binding.tvEmptySubMsg.visible()
                binding.layoutHeader.llItemAnnouncementsHeader.visible()
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
                binding.tvEmptySubMsg.gone()
                binding.layoutHeader.llItemAnnouncementsHeader.gone()
            }
            // viewModel.isEnabled is set in onActivityResult when at least one tag is selected, so
            // a filtered empty result still shows the banner and its total, for example 0 folders
            // + 0 videos giving total_x with 0.
            if (viewModel.isEnabled) {
                binding.layoutSection.banner.visible()
                val folderCount = freeResourceV2ApiModel.data?.foldersCount ?: 0
                val videoCount = freeResourceV2ApiModel.data?.videoCount ?: 0
                binding.layoutSection.tvTotal.text = getString(R.string.total_x, folderCount + videoCount)
            }
            // With a search query, the empty message changes to no-results and the search box
            // stays visible so the query can be edited; otherwise the no-videos text is set.
            if (viewModel.searchText.hasText()) {
                binding.tvEmptyMsg.setText(R.string.no_results_found)
                binding.llCommonSearchView.layoutSearchContainer.visible()
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
            }
        } else {
            // The total is the sum of the response's folder and video counts, for example 3 + 12
            // shown as total_x with 15, not the number of rows loaded so far.
            if (freeResourceV2ApiModel.data != null) {
                binding.layoutSection.banner.visible()
                val folderCount = freeResourceV2ApiModel.data?.foldersCount ?: 0
                val videoCount = freeResourceV2ApiModel.data?.videoCount ?: 0
                binding.layoutSection.tvTotal.text = getString(R.string.total_x, folderCount + videoCount)
            }
            binding.llNoResources.gone()
            binding.llCommonSearchView.layoutSearchContainer.visible()
            val hasCreatePermission = if (viewModel.isStudent) {
                viewModel.canManageFreeResources() && uploadEnabled
            } else {
                viewModel.isTutor() && canManageResources() && uploadEnabled
            }
            if (hasCreatePermission) {
                binding.layoutHeader.llItemAnnouncementsHeader.visible()
            } else {
                binding.layoutHeader.llItemAnnouncementsHeader.gone()
            }
        }
    }

    /**
     * On success the adapter renames the row at renamedItemPosition, which is the position passed
     * to renameResource from showRenameDialog, and the server's message is shown.
     */
    private fun handleRenameState(it: Resource<ResourceRenameModel>) {
        when (it.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                it.data?.let {
                    getAdapter().updateItemName(it.updatedName, it.renamedItemPosition)
                    showMessage(it.responseMessage)
                }
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                (it.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Only a non-null result is checked; openTagSelector passes viewModel.tags, not this
     * resource's data, to the picker.
     */
    private fun handleFoldersState(folders: Resource<ArrayList<NameId>>) {
        when (folders.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                folders.data?.let {
                    openTagSelector()
                }
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                (folders.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Stores the chosen tags on the view model.
     */
    fun setTags(it: ArrayList<NameId>) {
        this@ResourcesFragment.viewModel.tags = it
    }

    /**
     * Whitens the search field's internal plate and connects the query, close, open and focus
     * callbacks to the handlers below.
     */
    fun setupSearch() {
        binding.llCommonSearchView.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(resources.getColor(com.otpless.R.color.white))
        binding.llCommonSearchView.searchView.run {
            setOnCloseListener {
                onSearchClose()
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false on submit leaves the submit to SearchView's default handling.
                override fun onQueryTextSubmit(p0: String?) = false
                override fun onQueryTextChange(query: String): Boolean {
                    // Each keystroke is pushed to the view model's publisher; the list reload
                    // follows from the searchChanged observer, not from this call.
                    viewModel.publisher.onNext(query)
                    return true
                }
            })
            setOnSearchClickListener {
                onSearchClick(it)
            }
            setOnQueryTextFocusChangeListener { v, hasFocus ->
                onSearchFocusChanged(v, hasFocus)
            }
        }
    }

    /**
     * Returning false lets SearchView keep its default close behaviour after the placeholder label
     * is shown again.
     */
    private fun onSearchClose(): Boolean {
        binding.llCommonSearchView.tvSearch.visible()
        return false
    }

    private fun onSearchClick(view: View) {
        binding.llCommonSearchView.tvSearch.gone()
    }

    /**
     * When focus is lost with an empty query, the view collapses back to its icon and the
     * placeholder returns; a non-empty query keeps it expanded.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
                binding.llCommonSearchView.searchView.onActionViewCollapsed()
                binding.llCommonSearchView.tvSearch.visible()
            }
        }
    }

    /**
     * Both options reload from the first page; sorting by name uses NAME for free resources and
     * TITLE for batch resources. Unknown items return false so the click is not consumed.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_option_recently_added -> {
                viewModel.run {
                    sortBy = AppConstants.SortBy.CREATED_AT.value
                    reloadData()
                }
                return true
            }

            R.id.sort_option_name -> {
                viewModel.run {
                    if(isStudent) {
                        sortBy = AppConstants.SortBy.NAME.value
                    }
                    else {
                        sortBy = AppConstants.SortBy.TITLE.value
                    }
                    reloadData()
                }
                return true
            }
            else -> return false
        }
    }

    // Loads the next page once the list has been scrolled to its end
    private fun onScrollBottom() {
        binding.run {
            // The difference is 0 only when the list's bottom edge equals the viewport height plus
            // the scroll offset, for example bottom 2400 with height 1800 and scrollY 600; at
            // scrollY 599 it is 1 and nothing loads.
            if (rvResources.bottom - (nestedScrollView.height + nestedScrollView.scrollY) == 0) {
                // isLoading and hasMore stop repeated scroll events from requesting the same page
                // twice or asking past the last page.
                if (!viewModel.isLoading && viewModel.hasMore) {
                    loadData()
                }
            }
        }
    }

    /**
     * Ignored while a load is running; otherwise it shows the refresh spinner and restarts the
     * list.
     */
    private fun onRefresh() {
        if (!isLoading()) {
            binding.swipeRefreshLayout.isRefreshing = true
            refresh()
        }
    }

    /**
     * The adapter is cleared and pagination reset before loadData, so the new request starts a
     * fresh list instead of adding to the old rows.
     */
    fun reloadData() {
        getAdapter().clear()
        viewModel.resetPagination()
        loadData()
    }

    /**
     * Does nothing until viewModel has been assigned in onCreateView. Otherwise it picks the
     * request: no batch fetches free resources, a tutor fetches batch resources, any other
     * non-parent user fetches the student batch view, and a parent fetches nothing and only stops
     * the loading indicators.
     */
    override fun loadData() {
        if (::viewModel.isInitialized) {
            if (viewModel.batch == null) {
                viewModel.fetchFreeResources()
            } else {
                if (viewModel.isTutor()) {
                    viewModel.fetchBatchResources()
                } else {
                    if (!viewModel.isParent()) {
                        viewModel.fetchBatchResourcesForStudent()
                    }
                    else{
                        hideLoading()
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                }
            }
            // Marked as loaded in every branch, including the parent case where no request was
            // made.
            setDataLoaded(true)
        }
    }

    fun showAddDialog() {
        getAddDialog().show()
    }

    /**
     * Free resources always open the new-folder screen as type 2. Batch resources need both the
     * selection-mode gate and canManageResources before opening type 3, and otherwise show the
     * owner-access toast.
     */
    private fun onAddFolderClick(addResourceDialog: BottomSheetDialog, view: View) {
        viewModel.onVisibilityChanged(true)
        addResourceDialog.dismiss()
        if (viewModel.isStudent) {
            openNewFolder(2)
        } else {
            if (listener?.isSelectionMode().orFalse()) {
                if (canManageResources())
                    openNewFolder(3)
                else
                    showToast(R.string.owner_access_error)
            }
        }
    }

    private fun onCancelDialogClick(addResourceDialog: BottomSheetDialog, view: View) {
        addResourceDialog.dismiss()
    }

    /**
     * Sends analytics for batch videos only, adding tutor_id for tutors. A failure there is logged
     * and does not stop AddResourceActivity from opening under request 4400, whose result is
     * handled in onActivityResult.
     */
    private fun onAddVideoClick(addResourceDialog: BottomSheetDialog, view: View) {
        viewModel.onVisibilityChanged(true)
        addResourceDialog.dismiss()
        if (listener?.isSelectionMode().orFalse()) {
            if (canManageResources()) {
                try {
                    val properties = hashMapOf<String, Any>()
                    viewModel.batch?.let {
                        properties["batch_id"] = it.batchId
                        properties["batch_name"] = it.name

                        if (viewModel.isTutor()) {
                            viewModel.run {
                                properties["tutor_id"] = dataManager.getTutorId()
                            }
                        }
                        AnalyticsTracker.trackEvent(
                            "batch_video_add_new_click",
                            properties,
                            requireContext()
                        )
                    }
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                val intent = Intent(activity, AddResourceActivity::class.java)
                intent.putExtra("param_batch_details", viewModel.batch)
                intent.putExtra("PARAM_FREE_RESOURCE", viewModel.isStudent)
                intent.putExtra("PARENT_FOLDER_ID", viewModel.parentFolderId)
                intent.putExtra("PARAM_FILTER_VISIBLE", viewModel.isReady)
                startActivityForResult(intent, 4400)
            } else
                showToast(R.string.owner_access_error)
        }
    }

    /**
     * Opens the visibility dialog only for users who can manage resources, and only when the
     * selection-mode gate passes.
     */
    override fun onVisibilityClick(resourceItem: ResourceItem) {
        if (listener?.isSelectionMode().orFalse()) {
            if (canManageResources()) {
                showVisibilityDialog(resourceItem)
            } else {
                showToast(R.string.faculty_access_error)
            }
        }
    }

    override fun onDeleteFolderClick(folderModel: FolderModel) {
        if (listener?.isSelectionMode().orFalse()) {
            showDeleteFolderDialog(folderModel)
        }
    }

    /**
     * Opens a nested folder screen with the same batch, co-owner, free-resource and filter context
     * plus the folder's tags, then plays a slide-in transition.
     */
    override fun onFolderClick(folderModel: FolderModel) {
        if (listener?.isSelectionMode().orFalse()) {
            MultilevelFolderDetailsActivity.start(
                requireActivity(),
                folderModel.name,
                folderModel.id,
                viewModel.batch,
                viewModel.coownerSettings,
                viewModel.isStudent,
                "ResourcesFragment",
                folderModel.tags,
                viewModel.isReady
            )
            requireActivity().overridePendingTransition(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left
            )
        }
    }

    /**
     * Writes the tapped item's title, key and share message into the view model's shared
     * sharingData before showing the dialog. The item id is stored in itemPosition, which
     * trackEvent then sends as video_id; the event is sent even when there is no sharing data.
     */
    override fun onShareClick(resourceItem: ResourceItem) {
        viewModel.sharingData?.let {
            if (it.templateData != null) {
                it.templateData?.title = resourceItem.title
                it.templateData?.key = resourceItem.key
                it.shareMessage =
                    viewModel.buildShareMessage(it.shareText, resourceItem.title, resourceItem.key)
                val properties = hashMapOf<String, Any>()
                properties["video_id"] = resourceItem.id
                if (viewModel.isStudentLogin())
                    properties["student_id"] = viewModel.getCurrentUser().id
                if (viewModel.isStudent)
                    properties["screen_name"] = "free_study_material_screen"
                else
                    properties["screen_name"] = "batch_videos_screen"
                showShareDialog(it)
            }
        }
        viewModel.itemPosition = resourceItem.id
        trackEvent("shareability_share_video_icon_click")
    }

    /**
     * A false result shows the storage permission toast, and no other action is taken.
     */
    override fun onPermissionResult(resultCode: Int, b: Boolean) {
        if (!b) {
            showToast(R.string.storage_permission_for_announcements)
        }
    }

    /**
     * Guests are sent to the login prompt before any permission check.
     */
    override fun onDeleteVideoClick(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            showLoginPrompt()
            return
        }
        if (listener?.isSelectionMode().orFalse()) {
            if (canManageResources()) {
                showDeleteVideoDialog(resourceItem)
            } else {
                showToast(R.string.faculty_access_error)
            }
        }
    }

    override fun onRenameClick(resourceItem: ResourceItem, it: Int) {
        showRenameDialog(resourceItem, it)
    }

    /**
     * Guests are sent to login. YouTube types go to the YouTube player, with the HTML flag set
     * when the type equals YOUTUBE_HTML, EXO_HOSTED videos go to the online player with a
     * ContentBaseModel built from the item, and every other type goes to openVideoPlayer.
     */
    override fun onVideoClick(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            showLoginPrompt()
            return
        }
        if (resourceItem.type.isYoutubeVideo()) {
            startActivity(
                YTPlayerActivity.createIntent(
                    requireContext(),
                    (resourceItem.type?.contentEquals(ShareUtils.VideoType.YOUTUBE_HTML.type) == true),
                    resourceItem.speedControl == AppConstants.YesNo.YES.value,
                    resourceItem.key,
                    viewModel.batch?.batchId?.toString(),
                    viewModel.batch?.let { "Batch" },
                    resourceItem.id,
                    getShareData(resourceItem)
                )
            )
        } else {
            if (resourceItem.type == ShareUtils.VideoType.EXO_HOSTED.type) {
                val model = ContentBaseModel()
                model.id = resourceItem.id
                model.host = resourceItem.host
                model.url = resourceItem.url
                model.watermarkUrl = resourceItem.watermarkUrl
                startActivity(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        model,
                        2
                    )
                )
            } else
                openVideoPlayer(resourceItem)
        }
    }

    /**
     * Always true on a free-resource screen; on a batch screen only the owner or a co-owner whose
     * resourceManagementPermission equals YES gets true. This differs from hasResourcePermission,
     * which is what the adapter receives.
     */
    override fun canManageResources() =
        viewModel.run {
            if (isStudent) true else {
                if (isCurrentUserId(batch?.ownerId ?: -1)) {
                    true
                } else {
                    coownerSettings != null && coownerSettings?.resourceManagementPermission == AppConstants.YesNo.YES.value
                }
            }
        }


    /**
     * Same flow as the filter button: fetching tags leads to the tag picker through tagsState.
     */
    override fun onFilterClick() {
        viewModel.fetchTags()
    }

    // Types: 2 new free resource folder, 3 new batch folder, 5 edit free resource folder, 6 edit batch folder
    fun openNewFolder(type: Int, folder: FolderModel? = null) {
        // Every type starts NewFolderActivity under request 123, so any result reloads the list.
        // Batch types 3 and 6 send the batch code, free types 2 and 5 send the filter flag, and
        // any other type does nothing.
        when (type) {
            3 -> {
                val intent = Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 3)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                startActivityForResult(intent, 123)
            }

            2 -> {
                val intent = Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 2)
                    .putExtra("PARAM_FILTER_VISIBLE", viewModel.isReady)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                startActivityForResult(intent, 123)
            }

            5 -> {
                val intent = Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 5)
                    .putExtra("PARAM_ID", folder?.id)
                    .putExtra("PARAM_NAME", folder?.name)
                    .putExtra("PARAM_FILTER_VISIBLE", viewModel.isReady)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putParcelableArrayListExtra("PARAM_TAGS", folder?.tags)
                startActivityForResult(intent, 123)
            }

            6 -> {
                val intent = Intent(activity, NewFolderActivity::class.java)
                    .putExtra("PARAM_TYPE", 6)
                    .putExtra("PARAM_ID", folder?.id)
                    .putExtra("PARAM_NAME", folder?.name)
                    .putExtra("PARAM_PARENT_FOLDER", viewModel.parentFolderId)
                    .putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                    .putParcelableArrayListExtra("PARAM_TAGS", folder?.tags)
                startActivityForResult(intent, 123)
            }
        }
    }

    /**
     * Sends the event with viewModel.itemPosition as video_id, a student_id for student logins and
     * a screen name chosen by the free-resource flag; any exception is logged rather than thrown.
     */
    fun trackEvent(eventName: String) {
        try {
            val properties = hashMapOf<String, Any>()
            properties.apply {
                put("video_id", viewModel.itemPosition)
                if (viewModel.isStudentLogin()) {
                    put(
                        "student_id",
                        viewModel.getCurrentUser().id
                    )
                }
                if (viewModel.isStudent) {
                    put("screen_name", "free_study_material_screen")
                } else {
                    put("screen_name", "batch_videos_screen")
                }
                AnalyticsTracker.trackEvent(
                    eventName,
                    this,
                    requireContext()
                )
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getSearchQuery() = viewModel.searchText

    fun refresh() {
        reloadData()
    }

    /**
     * Free-resource folders open the edit screen as type 5 with no selection-mode gate; batch
     * folders need the gate and open as type 6.
     */
    override fun onEditFolderClick(folderModel: FolderModel) {
        if (viewModel.isStudent)
            openNewFolder(5, folderModel)
        else if (listener?.isSelectionMode().orFalse())
            openNewFolder(6, folderModel)
    }

    override fun isFilterVisible() = viewModel.isReady

    override fun isTutor() = viewModel.isTutor()

    override fun formatVideoDuration(vdcDuration: String) = viewModel.formatDuration(vdcDuration)

    override fun getOrganizationDetails() = viewModel.getOrgDetails()

    /**
     * Sharing is offered only while the view model holds sharingData.
     */
    override fun isShareEnabled(): Boolean {
        return viewModel.sharingData != null
    }

    /**
     * On confirm the view model deletes the item; handleDeleteState then shows a toast and reloads
     * the whole list. Cancelling does nothing.
     */
    fun showDeleteVideoDialog(resourceItem: ResourceItem) {
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_video),
            getString(R.string.sure_to_delete_video),
            getString(R.string.yes_delete),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm(action: Int) {
                    viewModel.deleteResources(resourceItem.id)
                }

                override fun onCancel(action: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    /**
     * Calling getAdapter here creates the adapter, so its captured flags come from the state at
     * this point in setUp.
     */
    fun setupRecycler() {
        binding.run {
            rvResources.layoutManager = LinearLayoutManager(getActivityContext())
            rvResources.adapter = getAdapter()
        }
    }

    /**
     * Free-resource folders go through deleteFolder with true, and batch folders through
     * deleteBatchFolder; handleRefreshState, which observes deleteFolderState, reloads when the
     * result data is true.
     */
    fun showDeleteFolderDialog(folder: FolderModel) {
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ConfirmDialog.ConfirmListener {
                override fun onConfirm(action: Int) {
                    if (viewModel.isStudent)
                        viewModel.deleteFolder(folder.id, true)
                    else
                        viewModel.deleteBatchFolder(folder.id)
                }

                override fun onCancel(action: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    /**
     * A successful delete rebuilds the list from the first page instead of removing the single
     * row.
     */
    private fun handleDeleteState(it: Resource<BaseResponseModel>) {
        when (it.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                showToast(R.string.deleted_successfully)
                reloadData()
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                (it.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Opens the login and registration screen through a deeplink, passing the guest user type.
     */
    fun showLoginPrompt() {
        val deeplinkModel = DeeplinkModel().apply {
            screen = "UTIL_LOGIN_REGISTRATION"
            paramOne = "level_0"
        }
        DeeplinkHelper.openDeeplink(requireContext(), deeplinkModel, AppConstants.UserType.GUEST.value)
    }

    /**
     * Reuses a generic two-option bottom sheet, relabelling its options as new folder and new
     * video with matching icons and hiding its header. Both options and cancel dismiss the dialog
     * held here.
     */
    fun createAddDialog(): BottomSheetDialog {
        val dialog = BottomSheetDialog(requireContext())
        val sheetBinding = BottomSheetAddBinding.inflate(layoutInflater)
        val studyMaterialTV: TextView = sheetBinding.tvOption1
        val tutorTestTV: TextView = sheetBinding.tvOption2
        val cancelTV: TextView = sheetBinding.tvCancel
        val header: LinearLayout = sheetBinding.llHeader

        header.gone()
        studyMaterialTV.setText(R.string.label_study_material_add_new_folder)
        tutorTestTV.setText(R.string.new_video)
        studyMaterialTV.visible()
        tutorTestTV.visible()
        studyMaterialTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
        tutorTestTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)

        studyMaterialTV.setOnClickListener {
            onAddFolderClick(dialog, it)
        }
        tutorTestTV.setOnClickListener {
            onAddVideoClick(dialog, it)
        }
        cancelTV.setOnClickListener {
            onCancelDialogClick(dialog, it)
        }

        dialog.setContentView(sheetBinding.root)
        // Runs only once, because the dialog is built once through addDialogLazy; the option
        // handlers later call onVisibilityChanged(true).
        viewModel.onVisibilityChanged(false)
        return dialog
    }

    /**
     * Opens the tag picker with the current tags and no add option; the selection returns under
     * request 1234.
     */
    fun openTagSelector() {
        val intent = Intent(
            activity,
            SelectTagsActivity::class.java
        )
            .putParcelableArrayListExtra("param_selectable_list", viewModel.tags)
            .putExtra("PARAM_SHOW_ADD_OPTION", false)
        startActivityForResult(intent, 1234)
    }

    /**
     * The list position is forwarded to renameResource so handleRenameState can update that row
     * without a reload.
     */
    fun showRenameDialog(resourceItem: ResourceItem, it: Int) {
        val renameDialog = EditNameDialog.newInstance(
            getString(R.string.enter_file_name),
            getString(R.string.cancel),
            getString(R.string.rename),
            getString(R.string.please_enter_name_here),
            false,
            resourceItem.title
        )
        renameDialog.setListener(object : EditNameDialog.EditNameListener {
            override fun onCancel() {}

            override fun onConfirm(name: String) {
                // The dialog is dismissed before the rename request is sent.
                renameDialog.dismiss()
                viewModel.renameResource(resourceItem.id, name, it)
            }
        })
        renameDialog.show(childFragmentManager, EditNameDialog.TAG)
    }

    /**
     * Both return the same instance on every call after the first.
     */
    fun getAddDialog() = addDialogLazy.value
    fun getAdapter() = adapterLazy.value

    /**
     * The item counts as active when isHidden equals NO. Trace: isHidden NO gives the
     * make-inactive texts and toggleActive(id, false); any other value gives the make-active texts
     * and toggleActive(id, true).
     */
    fun showVisibilityDialog(resourceItem: ResourceItem) {
        val isActiveState = resourceItem.isHidden == AppConstants.YesNo.NO.value
        val visibilityDialog = VisibilityDialog.newInstance(
            getString(R.string.cancel),
            getString(if (isActiveState) R.string.make_inactive else R.string.make_active),
            getString(if (isActiveState) R.string.make_video_inactive else R.string.make_video_active),
            getString(if (isActiveState) R.string.video_wont_be_visible else R.string.video_will_be_visible)
        )
        visibilityDialog.setListener(object : VisibilityDialog.VisibilityListener {
            override fun onConfirm(visibility: Int) {
                viewModel.toggleActive(resourceItem.id, !isActiveState)
            }
        })
        visibilityDialog.show(childFragmentManager, VisibilityDialog.TAG)
    }

    /**
     * Passes this fragment as the ShareListener for the dialog's callbacks.
     */
    fun showShareDialog(it: AppSharingData) {
        ShareDialog.create(requireContext(), it, this).show()
    }

    /**
     * apply returns the view model's own sharingData object, so the tapped item's title, key,
     * organization icon, organization name and share message stay written into it until the next
     * call. It returns null when no sharing data exists.
     */
    fun getShareData(orgVideoId: ResourceItem): AppSharingData? {
        return viewModel.sharingData?.apply {
            templateData?.let { template ->
                template.title = orgVideoId.title
                template.key = orgVideoId.key

                // Organization fields are overwritten only when details exist, so otherwise the
                // previous values remain.
                if (viewModel.getOrgDetails() != null) {
                    template.appIconUrl = viewModel.getOrgDetails()?.appIconUrl
                    template.orgName = viewModel.getOrgDetails()?.orgName
                }
                shareMessage = viewModel.buildShareMessage(shareText, orgVideoId.title, orgVideoId.key)
            }
        }
    }

    /**
     * Suggestions are hidden when the type is non-empty and is not YOUTUBE_LIVE; for example, a
     * live type or an empty type leaves them shown. Batch source extras are added only on a batch
     * screen.
     */
    fun openVideoPlayer(resourceItem: ResourceItem?) {
        val intent = Intent(activity, PlayVideoActivity::class.java)
        val isHideSuggestion = if (resourceItem!!.type.length > 0) {
            (resourceItem.type != null && !resourceItem.type.contentEquals(ShareUtils.VideoType.YOUTUBE_LIVE.type))
        } else false
        try {
            viewModel.batch?.let {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", it.batchId.toString() + "")
            }
        } catch (e: java.lang.Exception) {
            ErrorLogger.log(e)
        }

        intent.putExtra("PARAM_IS_HIDE_SUGGESTION", isHideSuggestion)
        intent.putExtra("PARAM_VIDEO_ID", resourceItem.key)
        intent.putExtra("PARAM_VIDEO_RESOURCE_ID", resourceItem.id)
        intent.putExtra("PARAM_SHAREABILITY_DATA", getShareData(resourceItem))
        startActivity(intent)
    }

    /**
     * Request 4400, a finished add-video, reloads and shows the returned share dialog if one was
     * sent. Request 1234 applies the picked tags, and request 123 from the folder screens reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4400) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData()
                val sharingData = data?.getParcelableExtra<AppSharingData>("SHAREABILITY_DIALOG_DATA")
                if (sharingData != null) {
                    showShareDialog(sharingData)
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            // The tags are replaced and the list reloaded only when the result holds a list;
            // otherwise the check below uses the tags already stored.
            val selectedTags = data.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")
            if (selectedTags != null) {
                viewModel.tags = selectedTags
                setTags(selectedTags)
                reloadData()
            }
            // The filter counts as applied when at least one tag is selected
            viewModel.isEnabled = false
            for (tag in viewModel.tags) {
                if (!tag.isSelected) {
                    continue
                }
                viewModel.isEnabled = true
                break
            }
            // The filter icon shows the dot variant while a tag is selected, and the host is told
            // the new filter state.
            if (viewModel.isEnabled) {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
            } else {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
            }
            listener?.onFilterChanged(viewModel.isEnabled)
        } else if (requestCode == 123) {
            reloadData()
        }
    }

    /**
     * Only a host that implements ResourcesListener is kept; otherwise listener stays null and
     * each listener?. call is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ResourcesListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFreeTestBinding.inflate(inflater, container, false)
        // Injection must run before ViewModelProvider because it supplies vmFactory.
        getFragmentComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(
            ResourcesViewModel::class.java
        )
        val organizationDetail = viewModel.getOrganizationDetails()
        // Read here so the value is in place before the permission checks in setUp and
        // renderFreeResources run.
        uploadEnabled = organizationDetail?.isBatchVideoUploadEnabled.asBoolean()
        return binding.root
    }

    /**
     * On success, null or false data shows the inactive message and true shows the active one;
     * showActiveToast then reloads the list.
     */
    private fun handleActiveToggleState(it: Resource<Boolean>) {
        when (it.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                showActiveToast(it.data == true)
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                (it.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Reloads only when the result data is exactly true; null or false just hides the spinner.
     */
    private fun handleRefreshState(it: Resource<Boolean>) {
        when (it.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                if (it.data == true) {
                    refresh()
                }
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                (it.error as? ErrorWrapper)?.apiException?.let {
                    onError(it.errorMessage)
                }
            }

            else -> {}
        }
    }

    /**
     * Every toggle result reloads the list, so the row reflects the server's state.
     */
    fun showActiveToast(it: Boolean) {
        showSuccessMessage(
            getString(if (it) R.string.successfully_made_active else R.string.successsfully_made_inactive)
        )
        refresh()
    }

    /**
     * Only the view model's value changes; the permission flag that the adapter captured when it
     * was built stays as it was.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.coownerSettings = coownerSettings
    }

}
