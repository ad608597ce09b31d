/*
 * Shows one folder of study material (its subfolders, uploaded attachments and, in a batch's root
 * folder, one external link) as a paged list that can be searched, sorted and filtered by tag, and
 * lets users who may edit add, rename and delete content. Every fetch goes through loadData, which
 * passes the current tag ids, search query and sort order to StudyMaterialViewModel. LiveData
 * observers receive each result, toggle the loading UI and pass folder data to showFolderContent,
 * which fills the adapter and chooses between the empty state, the item count and the link card.
 * Each successful change ends in a full refresh, and a local broadcast, a debounced search subject
 * and an end-of-scroll listener also start loads. Arguments are read in onAttach, the host must
 * implement Listener, the view model is built in onCreateView and all wiring happens in setUp.
 */
package app.injection.base

import io.reactivex.disposables.CompositeDisposable
import analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import filepicker.FilePickerBuilder
import filesorting.FilePickerType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.drawer2.ErrorWrapper
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.Resource
import bottomsheet.BottomSheetItemListener
import bottomsheet.MyBottomSheetFragment
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.StudyMaterialModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppFileUtils
import co.valmera.app.utils.SearchUtils
import databinding.FragmentStudyMaterialBinding
import databinding.HeaderSectionBinding
import databinding.LayoutSectionBinding
import databinding.SearchSectionBinding
import dialogcallbacks.ConfirmActionListener
import dialogcallbacks.EditNameListener
import dialogs.ConfirmActionDialog
import dialogs.ConfirmDialog
import dialogs.EditNameDialog
import events.BatchCodeUpdatedEvent
import extensions.hide
import extensions.isNotNullAndNotEmpty
import extensions.show
import app.ui.helpers.DeeplinkHelper
import app.ui.helpers.ErrorLogger
import upload.FileUploadDialog
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as its own StudyMaterialAdapter.AdapterListener for users who are not guests and as the
 * listener for the add-options bottom sheet, so both adapter taps and sheet choices end up in
 * methods of this class.
 */
class StudyMaterialFragment : BaseFragment(), StudyMaterialAdapter.AdapterListener, BottomSheetItemListener {
    lateinit var viewModel: StudyMaterialViewModel
    lateinit var viewBinding: FragmentStudyMaterialBinding
    lateinit var sectionBinding: LayoutSectionBinding
    lateinit var searchBinding: SearchSectionBinding
    lateinit var headerBinding: HeaderSectionBinding
    /**
     * Created in setUp; showAddOptions uses it, so it must not run before setUp.
     */
    private lateinit var bottomSheet: MyBottomSheetFragment
    /**
     * Built once by setupSortMenu and only shown afterwards by showSortMenu.
     */
    private lateinit var popupMenu: PopupMenu

    /**
     * Set in onAttach and cleared in onDestroy; while it is null, actions gated by canInteract do
     * nothing and getSelectedTagsQuery returns null.
     */
    private var listener: Listener? = null
    /**
     * Sent with every fetch; setUp sets it to the created-at order, and the sort menu changes it
     * before reloading.
     */
    private var sortOrder: String? = null
    /**
     * Written only by the debounced search subscriber; it is sent to fetchFolders and also passed
     * to the adapter along with each page.
     */
    private var searchQuery: String? = null
    private var adapter: StudyMaterialAdapter? = null

    /**
     * Null in free-resource mode. In batch mode several calls cast it to BatchList, so it must
     * then be a non-null BatchList or the cast throws.
     */
    private var batchDetails: BatchBaseModel? = null
    var coownerSettings: BatchCoownerSettings? = null

    /**
     * Holds the event-bus subscription made by subscribeToEvents, which is disposed in onDestroy.
     */
    private var viewDisposable: Disposable? = null
    /**
     * Collects the search subscription so onDestroy can dispose it.
     */
    private var searchDisposable: CompositeDisposable? = null
    /**
     * Receives every query text change; setupSearch debounces it before any load happens.
     */
    private var searchSubject: PublishSubject<String>? = null

    /**
     * 0 means the root folder. The external link can only be offered or shown when this is 0 in
     * batch mode.
     */
    private var folderId: Int = 0
    /**
     * True when at least one tag in selectedTags is selected. In the empty state it keeps the
     * search bar visible and shows a total count.
     */
    private var showTotalCount = false
    private var isFreeResource = true
    /**
     * Holds the full tag list with selection flags, not only the selected tags; mergeSelectedTags
     * and the tag-selection result replace it as a whole.
     */
    private var selectedTags = ArrayList<NameId>()
    /**
     * The external-link model from the last folder response; it stays null until the first
     * successful load.
     */
    private var studyMaterial: StudyMaterialModel? = null
    /**
     * Staging list for one upload round. A new pick, a cancelled upload or a dismissed failure
     * dialog empties it.
     */
    private val attachments = arrayListOf<Attachment>()

    /**
     * Registered in setUp for the "API_CREATE_FREE_RES_FOLDER" action and unregistered in
     * onDestroy; any matching broadcast triggers a full refresh.
     */
    val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadData(true)
        }
    }

    companion object {
        /**
         * Packs the batch, co-owner settings, mode, folder id and filter flag into arguments;
         * onAttach reads them back with the same keys.
         */
        fun newInstance(
            batch: BatchBaseModel?,
            settings: BatchCoownerSettings?,
            isFreeResource: Boolean, folderId: Int,
            isFilterVisible: Boolean = true
        ): StudyMaterialFragment {
            val args = Bundle().apply {
                putParcelable("param_batch_details", batch)
                putParcelable("param_coowner_settings", settings)
                putBoolean("PARAM_IS_FREE_RESOURCE", isFreeResource)
                putBoolean("PARAM_FILTER_VISIBLE", isFilterVisible)
                putInt("PARAM_FOLDER_ID", folderId)
            }

            return StudyMaterialFragment().also { it.arguments = args }
        }

        /**
         * Sets only the filter flag, so onAttach falls back to its defaults: free-resource mode,
         * folder 0 and no batch or settings.
         */
        fun newFilterInstance(isFilterVisible: Boolean): StudyMaterialFragment {
            val args = Bundle().apply {
                putBoolean("PARAM_FILTER_VISIBLE", isFilterVisible)
            }

            return StudyMaterialFragment().also { it.arguments = args }
        }
    }

    /**
     * Called from onCreateView. Injection runs before the provider lookup that uses vmFactory, and
     * the view model exists only after this call.
     */
    fun setupViewModel(view: View) {
        getFragmentComponent().inject(this)
        attachView(view as ViewGroup)
        viewModel = ViewModelProvider(this, vmFactory)[StudyMaterialViewModel::class.java]
    }

    /**
     * Observers are attached before the view model receives its batch, type and folder, so no
     * result emitted afterwards is missed. All remaining wiring assumes the bindings from
     * onCreateView already exist.
     */
    override fun setUp(view: View) {
        setupClickListeners()
        observeViewModel()

        // Only batch mode sends a batch id; a null batchDetails sends 0.
        if (isFreeResource.not()) {
            viewModel.setBatchId(batchDetails?.batchId ?: 0)
        }
        // The resource type is 1 for batch material and 0 for free material.
        viewModel.setResourceType(if (isFreeResource.not()) 1 else 0)
        viewModel.setFolderId(folderId)

        bottomSheet = MyBottomSheetFragment(childFragmentManager, this, false)
        setupSortMenu()

        setupSearch()

        // Free mode asks canEditFreeResource; batch mode asks canEditBatch with the casted batch
        // and the co-owner settings.
        val toShowControls = if (isFreeResource) viewModel.canEditFreeResource()
        else viewModel.canEditBatch(batchDetails as BatchList, coownerSettings)
        if (toShowControls) {
            headerBinding.root.visibility = View.VISIBLE
            viewBinding.viewAddHint.visibility = View.VISIBLE
            viewBinding.ivOptions.visibility = View.VISIBLE
        } else {
            // Parents who cannot edit get the empty-state message telling them the content is for
            // their child's account, with the banner and search bar hidden.
            when {
                viewModel.isParent() -> {
                    viewBinding.llEmptyState.visibility = View.VISIBLE
                    viewBinding.tvEmptyMessage.setText(R.string.this_will_only_accessible_by_your_childs_account)
                    sectionBinding.banner.hide()
                    searchBinding.root.visibility = View.GONE
                }
            }

            headerBinding.root.visibility = View.GONE
            viewBinding.viewAddHint.visibility = View.GONE
            viewBinding.ivOptions.visibility = View.GONE
        }

        if (!isFreeResource)
            headerBinding.tvHeaderInfo.setText(R.string.file_will_be_visible_all_students_in_batch)

        // Guests get a listener that sends every action to the login screen
        val itemListener = if (viewModel.isGuest()) {
            adapterListener()
        } else {
            this@StudyMaterialFragment
        }

        // The adapter starts with two empty lists; showFolderContent fills it after every
        // successful load.
        adapter = StudyMaterialAdapter(arrayListOf(), arrayListOf(), itemListener)
        adapter?.setFreeResource(isFreeResource)
        viewBinding.rvStudyMaterial.adapter = adapter
        // Edit rights are set here and set again on every result in showFolderContent, so a change
        // in rights shows up after the next load.
        adapter?.setCanEdit(if (isFreeResource) viewModel.canEditFreeResource()
        else viewModel.canEditBatch(batchDetails as BatchList, coownerSettings))
        viewBinding.rvStudyMaterial.layoutManager = LinearLayoutManager(requireContext())

        // Loads the next page once the list has been scrolled to its end
        viewBinding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (viewBinding.nestedScrollView.findViewById<View>(R.id.rv_study_material).bottom
                - (viewBinding.nestedScrollView.height + viewBinding.nestedScrollView.scrollY) == 0
            ) {
                // The list has reached the bottom when its bottom edge equals viewport height plus
                // scroll offset. For example, a bottom of 2400 with height 1600 and scrollY 800
                // gives 0. The loading and hasMore checks stop duplicate page requests and
                // requests past the last page.
                if (!viewModel.isLoading() && viewModel.hasMore()) {
                    loadData(false)
                }
            }
        })
        // With nested scrolling off, the NestedScrollView does all the scrolling, which is why the
        // listener above reads its scrollY rather than the list's.
        ViewCompat.setNestedScrollingEnabled(viewBinding.rvStudyMaterial, false)
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // The swipe spinner is turned off at once; a LOADING emission for the refresh turns it
            // back on through showRefreshing.
            viewBinding.swipeRefreshLayout.isRefreshing = false
            reloadData()
        }

        // The default sort order matches the menu's recently-added option.
        sortOrder = AppConstants.SortType.CREATED_AT.value
        sectionBinding.tvItemCount.setText(R.string.folder)
        sectionBinding.llSortType.show()

        // Tag filtering is offered only for batch material.
        if (isFreeResource) {
            sectionBinding.llFilter.hide()
        } else {
            sectionBinding.llFilter.show()
        }

        // Tells the host that the fragment's views and listeners are ready.
        listener?.onFragmentReady()

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver,
                IntentFilter("API_CREATE_FREE_RES_FOLDER"))

        viewBinding.ivOptions.setOnClickListener { showMoreOptions() }
        viewBinding.llExternalLink.setOnClickListener {
            // A tap on the link card does nothing unless the current link model has a non-empty
            // URL.
            if (studyMaterial != null && !TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl)) {
                val intent = Intent(requireActivity(), CommonWebViewActivity::class.java)
                intent.putExtra("PARAM_URL", studyMaterial?.batchStudyMaterialUrl)
                startActivity(intent)
            }
        }

        // Subscribes to the application event bus so batch-code changes update batchDetails.
        subscribeToEvents()

        // A missing argument defaults to a visible filter.
        viewModel.setFilterVisible(requireArguments().getBoolean("PARAM_FILTER_VISIBLE", true))
    }

    /**
     * Text changes go into searchSubject, and the debounced value becomes searchQuery followed by
     * a refresh. The other listeners show or hide the search header as the search view opens and
     * closes.
     */
    private fun setupSearch() {
        searchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate).run {
            setBackgroundColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.white))
        }

        // A new subject and a new container are created on every call, and the subscription below
        // is tied to them.
        searchSubject = PublishSubject.create()
        searchDisposable = CompositeDisposable()

        // Only the last text within 750 ms causes a load. For example, typing "alg" and then
        // "alge" quickly produces one refresh with "alge". Clearing the field sends "" and
        // refreshes without a query.
        searchSubject
                ?.debounce(750, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    searchQuery = it
                    loadData(true)
                }, { it.printStackTrace() })
                ?.let { searchDisposable?.add(it) }

        searchBinding.searchView.apply {
            // Returning false lets the search view close normally after the header is shown again.
            setOnCloseListener {
                searchBinding.llSearchHeader.visibility = View.VISIBLE
                false
            }

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting does not search on its own; searches come only from debounced text
                // changes.
                override fun onQueryTextSubmit(query: String): Boolean = false

                override fun onQueryTextChange(newText: String): Boolean {
                    searchSubject?.onNext(newText)
                    return true
                }
            })

            setOnSearchClickListener { searchBinding.llSearchHeader.visibility = View.GONE }

            // When focus leaves an empty query, the view collapses back to its icon and the header
            // returns.
            setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (!hasFocus && !searchBinding.searchView.query.toString().isNotNullAndNotEmpty()) {
                    searchBinding.searchView.onActionViewCollapsed()
                    searchBinding.llSearchHeader.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so results stop arriving once the view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.apply {
            getFolderLiveData().observe(viewLifecycleOwner, { onFolderResult(it) })
            getExternalLinkLiveData().observe(viewLifecycleOwner, { onExternalLinkResult(it) })

            getBatchActionLiveData().observe(viewLifecycleOwner, { onBatchActionResult(it) })
            getAttachmentDeleteLiveData().observe(viewLifecycleOwner, { onAttachmentDeleteResult(it) })
            getFolderDeleteLiveData().observe(viewLifecycleOwner, { onFolderDeleteResult(it) })

            getTagsLiveData().observe(viewLifecycleOwner, { onTagsResult(it) })
            getRenameLiveData().observe(viewLifecycleOwner, { onRenameResult(it) })
        }
    }

    /**
     * On success the data is a Pair: the first part is the folder and the second part is a flag.
     * When the flag is true, the old rows are cleared before the new ones are added. For example,
     * a refresh with (folder, true) replaces the list, while a next page with (folder, false)
     * appends to it.
     */
    private fun onFolderResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showRefreshing()
            ResourceStatus.SUCCESS -> {
                hideRefreshing()
                val result = resource.data as Pair<*, *>?
                if (result != null && result.second as Boolean) {
                    adapter?.clearData()
                }
                val folderResult = resource.data as Pair<*, *>?
                showFolderContent(folderResult?.first as MultilevelFolderResponse.MultilevelFolder?)
            }
            ResourceStatus.ERROR -> {
                hideRefreshing()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * The data is a Pair whose first part is the link text. An empty text means the link was
     * removed, and otherwise the Boolean chooses between the edited and added messages. Every
     * success reloads the list so the link card matches the server.
     */
    private fun onExternalLinkResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val result = resource.data as Pair<*, *>?
                if ((result?.first as String?).isNotNullAndNotEmpty()) {
                    val linkResult = resource.data as Pair<*, *>?
                    if (linkResult != null && linkResult.second as Boolean) {
                        showToastRes(R.string.external_link_edited_successfully)
                    } else {
                        showToastRes(R.string.external_link_added_successfully)
                    }
                } else {
                    showToastRes(R.string.external_link_deleted)
                }
                loadData(true)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * The progress dialog is dismissed for every status, including loading, and only a success
     * reloads the list.
     */
    private fun onBatchActionResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                dismissProgress()
                loadData(true)
            }
            ResourceStatus.ERROR -> {
                dismissProgress()
                handleError(resource.error)
            }
            else -> dismissProgress()
        }
    }

    /**
     * A deleted attachment is reflected by refetching the whole list, not by removing one row.
     */
    private fun onAttachmentDeleteResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                loadData(true)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * Uses reloadData, which is loadData(true), so the list is rebuilt from the first page.
     */
    private fun onFolderDeleteResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                reloadData()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * A missing tag list becomes an empty list, so the tag selection screen still opens.
     */
    private fun onTagsResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val tagsList = resource.data as TagsListModel.TagsList?
                val list = tagsList?.list
                onTagsListLoaded(list ?: ArrayList())
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * A successful rename updates the one row at the returned position in place, with no reload,
     * and shows the server's message.
     */
    private fun onRenameResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val renameModel = resource.data as ResourceRenameModel?
                if (renameModel != null) {
                    adapter?.renameAttachment(renameModel.updatedName, renameModel.renamedItemPosition)
                    showToast(renameModel.responseMessage)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                handleError(resource.error)
            }
            else -> {}
        }
    }

    /**
     * Shows the server message when an ErrorWrapper carries a non-empty one; otherwise onError gets
     * null.
     */
    private fun handleError(error: Throwable?) {
        if (error is ErrorWrapper) {
            if (error.errorResponse?.message.isNotNullAndNotEmpty()) {
                onError(error.errorResponse?.message)
                return
            }
        }
        onError(null)
    }

    /**
     * Sorting by name sends NAME in free mode and TITLE in batch mode. Both choices reset paging
     * through loadData(true); any other item returns false.
     */
    private fun setupSortMenu() {
        popupMenu = PopupMenu(requireContext(), sectionBinding.llSortType)
        popupMenu.inflate(R.menu.menu_sort)
        popupMenu.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.sort_option_recently_added) {
                sortOrder = AppConstants.SortType.CREATED_AT.value
                loadData(true)
                true
            } else if (item.itemId == R.id.sort_option_name) {
                sortOrder = if (isFreeResource) AppConstants.SortType.NAME.value
                else AppConstants.SortType.TITLE.value
                loadData(true)
                true
            } else {
                false
            }
        }
    }

    override fun onListUpdated() {}

    /**
     * Opens the rename dialog for the attachment at this adapter position.
     */
    override fun onRenameAttachment(attachment: Attachment, position: Int) = showRenameDialog(attachment, position)

    override fun onDeleteAttachment(attachment: Attachment) = confirmDeleteAttachment(attachment)

    /**
     * Opens the folder form in edit mode, type 4, only when the host allows interaction.
     */
    override fun onEditFolder(folderModel: FolderModel) {
        listener?.let {
            if (it.canInteract())
                launchFolderForm(4, folderModel)
        }
    }

    /**
     * Asks for confirmation before deleting, and only when the host allows interaction.
     */
    override fun onDeleteFolder(folderModel: FolderModel) {
        listener?.let {
            if (it.canInteract())
                confirmDeleteFolder(folderModel)
        }
    }

    /**
     * Opening a folder needs both camera and storage permission. If either is missing, both are
     * requested with code 1 and no navigation happens on this tap. Otherwise the details screen
     * opens with the same batch, settings, mode, tags and filter flag, plus a slide transition.
     */
    override fun onFolderClick(folderModel: FolderModel) {
        listener?.let {
            if (it.canInteract()) {
                if (!hasPermission(Manifest.permission.CAMERA) || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    askPermissions(1, *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
                } else {
                    MultilevelFolderDetailsActivity.start(requireActivity(),
                            folderModel.name, folderModel.id, batchDetails, coownerSettings, isFreeResource,
                            "StudyMaterialFragment", folderModel.tags, viewModel.isFilterVisible())
                    requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
                }
            }
        }
    }

    /**
     * Returning false lets the adapter handle clicks itself; the guest listener returns true to
     * take them over.
     */
    override fun interceptClick(): Boolean {
        return false
    }

    override fun isFilterVisible(): Boolean {
        return viewModel.isFilterVisible()
    }

    /**
     * With no batch, the literal "Free Study Material " is returned, including its trailing space.
     */
    override fun getBatchCodeOrDefault(): String = batchDetails?.batchCode ?: "Free Study Material "

    override fun onDownloadRequested() = refreshStoragePermission()

    /**
     * Tells the adapter whether storage access is granted and, if it is not, requests it with code
     * 2347, which onPermissionResult handles.
     */
    fun refreshStoragePermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            adapter?.setStoragePermissionGranted(true)
        } else {
            adapter?.setStoragePermissionGranted(false)
            askPermissions(2347,
                    *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    /**
     * A denial shows one toast whatever the code. A grant resumes the action that asked: 2345
     * picks documents, 2346 picks photos and 2347 re-renders every row with downloads enabled,
     * provided the view model allows downloads.
     */
    override fun onPermissionResult(code: Int, granted: Boolean) {
        if (!granted) {
            showToast(getString(R.string.camera_and_storage_permission_required_for_viewing_resources))
        } else {
            when (code) {
                2345 -> {
                    pickDocuments()
                }

                2346 -> {
                    pickPhotos()
                }

                2347 -> {
                    if (adapter != null) {
                        if (viewModel.canDownloadFiles()) {
                            adapter?.setStoragePermissionGranted(true)
                            adapter?.let { adapter -> adapter.notifyItemRangeChanged(0, adapter.itemCount) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 1 creates a folder inside the current folderId. Type 4 edits the given folder, sends -1
     * as its parent and passes its id, name and tags. Both send -1 as the batch id when there is
     * no batch and share request code 123, which onActivityResult uses to reload. Any other type
     * does nothing.
     */
    private fun launchFolderForm(type: Int, folderModel: FolderModel?) {
        when (type) {
            1 -> {
                val intent = Intent(requireActivity(), NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", type)
                        .putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible())
                        .putExtra("PARAM_BATCH_RESOURCE_ID", batchDetails?.batchId ?: -1)
                        .putExtra("PARAM_PARENT_FOLDER", folderId)
                startActivityForResult(intent, 123)
            }

            4 -> {
                val intent = Intent(requireActivity(), NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", type)
                        .putExtra("PARAM_BATCH_RESOURCE_ID", batchDetails?.batchId ?: -1)
                        .putExtra("PARAM_PARENT_FOLDER", -1)
                        .putExtra("PARAM_ID", folderModel?.id)
                        .putExtra("PARAM_NAME", folderModel?.name)
                        .putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible())
                        .putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags)
                startActivityForResult(intent, 123)
            }
        }
    }

    /**
     * The external-link entry, id 4, is offered only in batch mode, in the root folder and while
     * no link exists. The folder, image and document entries, ids 1 to 3, are always added. These
     * ids are what onItemClick switches on.
     */
    fun showAddOptions() {
        listener?.let {
            if (!it.canInteract()) {
                return@let
            }

            val list = arrayListOf<MyBottomSheetDTO>()
            if (!isFreeResource && folderId == 0 && (studyMaterial == null || TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl))) {
                list.add(MyBottomSheetDTO(getString(R.string.label_study_material_add_external_link), R.drawable.ic_link, 4))
            }

            list.add(MyBottomSheetDTO(getString(R.string.label_study_material_add_new_folder), R.drawable.ic_folder_plus, 1))
            list.add(MyBottomSheetDTO(getString(R.string.label_upload_image), R.drawable.ic_upload_image, 2))
            list.add(MyBottomSheetDTO(getString(R.string.label_study_material_upload_document), R.drawable.ic_upload_documents, 3))
            bottomSheet.showItems(list, "ADD_STUDY_MATERIAL_SHEET")
        }
    }

    private fun showSortMenu() = popupMenu.show()

    /**
     * Opens the search view only when it is collapsed, hiding the header while it is open.
     */
    private fun openSearch() {
        if (searchBinding.searchView.isIconified) {
            searchBinding.llSearchHeader.visibility = View.GONE
            searchBinding.searchView.isIconified = false
        }
    }

    /**
     * Handles only choices from the add sheet. Each upload or new-folder choice needs camera and
     * storage permission first. The request codes match onPermissionResult so that a grant resumes
     * photos (2346) or documents (2345); code 1 is used for the new-folder choice.
     */
    override fun onItemClick(item: MyBottomSheetDTO, tag: String?) {
        if (tag == "ADD_STUDY_MATERIAL_SHEET") {
            bottomSheet.dismiss()
            when (item.id) {
                1 -> {
                    if (!hasPermission(Manifest.permission.CAMERA) || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        askPermissions(1,
                                *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA))

                        return
                    }

                    launchFolderForm(1, null)
                }

                2 -> {
                    if (!hasPermission(Manifest.permission.CAMERA) || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        askPermissions(2346,
                                *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA))

                        return
                    }

                    pickPhotos()
                }

                3 -> {
                    if (!hasPermission(Manifest.permission.CAMERA) || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        askPermissions(2345,
                                *viewModel.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA))

                        return
                    }

                    pickDocuments()
                }

                4 -> showExternalLinkDialog("", false)
            }
        }
    }

    /**
     * Also used to edit a link, with the current URL filled in and isEdit set. An empty submission
     * is ignored and leaves the dialog open. The input is cleared before dismissing so the next
     * opening starts empty.
     */
    fun showExternalLinkDialog(url: String, isEdit: Boolean) {
        val editNameDialog: EditNameDialog = EditNameDialog.newInstance(
                getString(R.string.enter_study_material_link),
                getString(R.string.cancel), getString(R.string.save), getString(R.string.please_url_here),
                false, url)
        editNameDialog.setListener(object : EditNameListener {
            override fun onCancel(text: String) {
                editNameDialog.setInputText("")
                editNameDialog.dismiss()
            }

            override fun onSubmit(text: String) {
                if (text.isNotNullAndNotEmpty()) {
                    if (viewModel.isTutor()) {
                        trackEvent("batch_study_material_added", "Add External Link")
                    }

                    viewModel.postStudyMaterial(batchDetails?.batchCode, text, isEdit)
                    editNameDialog.setInputText("")
                    editNameDialog.dismiss()
                }
            }
        })

        editNameDialog.show(childFragmentManager, EditNameDialog.TAG)
    }

    /**
     * Edit reopens the link dialog with the stored URL. Remove, once confirmed, posts an empty
     * link with isEdit false, which is how this screen requests removal.
     */
    private fun showMoreOptions() {
        listener?.let {
            if (it.canInteract()) {
                val menu = android.widget.PopupMenu(requireContext(), viewBinding.ivOptions)
                menu.menuInflater.inflate(R.menu.menu_two_options, menu.menu)
                menu.menu.findItem(R.id.option_1).setTitle(R.string.edit)
                menu.menu.findItem(R.id.option_2).setTitle(R.string.delete)
                menu.setOnMenuItemClickListener { item ->
                    if (item.itemId == R.id.option_1) {
                        showExternalLinkDialog(studyMaterial?.batchStudyMaterialUrl ?: "", true)
                    } else if (item.itemId == R.id.option_2) {
                        ConfirmDialog(requireContext(), 3, R.drawable.ic_delete_dialog,
                                getString(R.string.remove_confirmation),
                                getString(R.string.are_you_sure_wanna_remove_external_link),
                                getString(R.string.yes_remove), object : ConfirmDialog.ConfirmListener {
                            override fun onPositiveClick(from: Int) {
                                viewModel.postStudyMaterial(batchDetails?.batchCode, "", false)
                            }

                            override fun onNegativeClick(from: Int) {}
                        }, true, getString(R.string.cancel_caps), true).show()
                    }
                    true
                }
                menu.show()
            }
        }
    }

    /**
     * Fetches the tag list ("" in free mode, otherwise the batch code). onTagsResult then merges
     * in the current selections and opens the selection screen. Existing selections are kept, not
     * cleared.
     */
    fun resetFilter() {
        viewModel.fetchTags(if (isFreeResource) "" else getBatchCodeOrDefault())
    }

    /**
     * isRefreshing true asks for the list from its start, and false asks for the next page. The
     * check skips calls made before onCreateView has created the view model, and parents never
     * fetch.
     */
    private fun loadData(isRefreshing: Boolean) {
        if (::viewModel.isInitialized) {
            if (viewModel.isParent().not()) {
                viewModel.fetchFolders(isRefreshing, getSelectedTagsQuery(), searchQuery, sortOrder)
            }
        }
    }

    /**
     * Sets the adapter's permission and edit flags, appends folders and attachments, and stores
     * the link model. It then chooses between the empty state and the populated layout from the
     * adapter's total row count, and finally shows or hides the link card.
     */
    fun showFolderContent(folder: MultilevelFolderResponse.MultilevelFolder?) {
        adapter?.setStoragePermissionGranted(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        adapter?.setCanEdit(if (isFreeResource) viewModel.canEditFreeResource()
        else viewModel.canEditBatch(batchDetails as BatchList, coownerSettings))
        adapter?.addFolders(folder?.folders, searchQuery)
        adapter?.addAttachments(folder?.attachments, searchQuery)

        studyMaterial = folder?.studyMaterialUrl

        // A missing adapter counts as zero rows. For example, 0 rows and no link URL lead to the
        // empty state, while 0 rows with a link lead to the populated branch.
        if (adapter?.itemCount ?: 0 < 1 &&
            (studyMaterial == null || TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl))) {
            searchBinding.root.visibility = View.GONE
            viewBinding.llEmptyState.visibility = View.VISIBLE
            sectionBinding.root.visibility = View.GONE

            // Only editors see the add hint and header; in batch mode an editor must be a tutor
            // and also pass canEditBatch.
            if (if (isFreeResource) {
                    viewModel.canEditFreeResource()
                } else {
                    viewModel.isTutor() && viewModel.canEditBatch(batchDetails as BatchList, coownerSettings)
                }) {
                viewBinding.viewAddHint.visibility = View.VISIBLE
                headerBinding.root.visibility = View.VISIBLE
            } else {
                if (viewModel.isParent()) {
                    viewBinding.tvEmptyMessage.setText(R.string.this_will_only_accessible_by_your_childs_account)
                    viewBinding.viewAddHint.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                } else {
                    viewBinding.tvEmptyMessage.setText(R.string.not_study_material)
                    viewBinding.viewAddHint.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                }
            }

            // With a tag filter active, an empty result still shows the search bar, and the count
            // text is set from the folder's counts.
            if (showTotalCount) {
                searchBinding.root.visibility = View.VISIBLE
                if (folder != null) {
                    sectionBinding.tvItemCount.text = getString(R.string.total_x, folder.foldersCount + folder.attachmentsCount)
                    sectionBinding.tvItemCount.text = String.format(Locale.getDefault(), getString(R.string.total_folder_count),
                            folder.foldersCount + folder.attachmentsCount)
                }
            }

            // An active search changes the empty message to "no results" and keeps the search bar
            // visible so the query can be changed.
            if (searchQuery.isNotNullAndNotEmpty()) {
                viewBinding.tvEmptyMessage.setText(R.string.no_results_found)
                searchBinding.root.visibility = View.VISIBLE
            }
        } else {
            searchBinding.root.visibility = View.VISIBLE

            if (folder != null) {
                // The link counts as one extra item only in the batch root when a URL is present.
                // For example, 3 folders, 4 attachments and a link give a total of 8.
                val syCount = if (!isFreeResource && folderId == 0 && studyMaterial != null && !TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl)) 1 else 0
                sectionBinding.tvItemCount.text = getString(R.string.total_x, syCount + folder.foldersCount + folder.attachmentsCount)
            }

            viewBinding.llEmptyState.visibility = View.GONE
            sectionBinding.root.visibility = View.VISIBLE

            if (if (isFreeResource) {
                    viewModel.canEditFreeResource()
                } else {
                    viewModel.isTutor() && viewModel.canEditBatch(batchDetails as BatchList, coownerSettings)
                }) {
                headerBinding.root.visibility = View.VISIBLE
            } else headerBinding.root.visibility = View.GONE
        }

        // The link card appears only in batch mode, in the root folder, with a non-empty URL. It
        // hides the empty state and keeps search visible, overriding the branch above.
        if (!isFreeResource && folderId == 0 && studyMaterial != null && !TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl)) {
            viewBinding.llExternalLink.visibility = View.VISIBLE
            viewBinding.tvLinkUrl.text = studyMaterial?.batchStudyMaterialUrl
            viewBinding.tvLinkName.text = studyMaterial?.name
            viewBinding.tvLinkCreatedBy.text = getString(R.string.by_created_name, studyMaterial?.createdByName)
            viewBinding.llEmptyState.visibility = View.GONE
            searchBinding.root.visibility = View.VISIBLE
        } else {
            viewBinding.llExternalLink.visibility = View.GONE
        }
    }

    fun hideRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    fun showRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Filtering always starts with a fresh tag fetch.
     */
    override fun openFilter() = resetFilter()

    /**
     * Loads from the first page and then marks the data as loaded.
     */
    override fun onLoadData() {
        loadData(true);setDataLoaded(true)
    }

    /**
     * Fails at once if the host does not implement Listener. Missing arguments fall back to no
     * batch, free mode and folder 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Listener)
            throw RuntimeException("$context must implement OnFragmentInteractionListener")

        listener = context
        batchDetails = requireArguments().getParcelable("param_batch_details")
        coownerSettings = requireArguments().getParcelable("param_coowner_settings")
        isFreeResource = requireArguments().getBoolean("PARAM_IS_FREE_RESOURCE", true)
        folderId = requireArguments().getInt("PARAM_FOLDER_ID", 0)
    }

    /**
     * The three section bindings come from the inflated layout and are used throughout setUp; the
     * view model is created before the root is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentStudyMaterialBinding.inflate(layoutInflater)

        sectionBinding = viewBinding.layoutSection
        searchBinding = viewBinding.llCommonSearchView
        headerBinding = viewBinding.layoutHeader

        return viewBinding.root.apply { setupViewModel(this) }
    }

    /**
     * Unregisters the broadcast receiver, drops the host and disposes both subscriptions before
     * the base class tears down.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        listener = null
        viewDisposable?.let { if (!it.isDisposed) it.dispose() }
        searchDisposable?.let { if (!it.isDisposed) it.dispose() }
        super.onDestroy()
    }

    /**
     * Dispatches on request code: 456 and 123 reload, 233 and 234 stage and upload picked photos
     * or documents, and 1234 applies a tag selection. Any other code, or a result that is not OK,
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            loadData(true)
        } else {
            if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
                // Only the new-folder result flagged as a batch folder is tracked; every OK result
                // from the form reloads the list.
                if (data != null && data.getBooleanExtra("IS_BATCH_NEW_FOLDER", false)) {
                    trackEvent("batch_study_material_added", "Add New Folder")
                }

                loadData(true)
            } else if (requestCode == 233) {
                if (resultCode == Activity.RESULT_OK) {
                    // The pick counts only when the list extra exists and reports at least one
                    // entry; each URI then becomes one staged attachment before uploading.
                    if (data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") != null
                        && data.getStringArrayListExtra("SELECTED_PHOTOS")?.size ?: 0 > 0) {
                        if (viewModel.isTutor()) {
                            trackEvent("batch_study_material_added", "Photo")
                        }

                        val mPaths = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                        // Earlier staged attachments are dropped so that only this pick is
                        // uploaded.
                        attachments.clear()
                        if (mPaths != null) {
                            mPaths.forEach {
                                val attachment = AppFileUtils.createAttachment(it.toString(), requireContext())
                                attachments.add(attachment)
                            }

                            uploadAttachments()
                        }
                    }
                }
            } else if (requestCode == 234) {
                if (resultCode == Activity.RESULT_OK) {
                    // Same flow as photos, but with the document extra and the "Document" tracking
                    // type.
                    if (data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS") != null
                            && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")?.size ?: 0 > 0) {
                        if (viewModel.isTutor()) {
                            trackEvent("batch_study_material_added", "Document")
                        }

                        val mPaths = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                        attachments.clear()
                        if (mPaths != null) {
                            mPaths.forEach {
                                val attachment = AppFileUtils.createAttachment(it.toString(), requireContext())
                                attachments.add(attachment)
                            }

                            uploadAttachments()
                        }
                    }
                }
            } else if (requestCode == 1234) {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result list becomes an empty list, which clears the selection.
                    val tagsList = data?.getParcelableArrayListExtra<NameId>("PARAM_ITEMS") ?: arrayListOf()
                    selectedTags = tagsList
                    setSelectedTags(selectedTags)
                    reloadData()

                    // The filter counts as applied when any tag is selected. For example, [A off,
                    // B on] gives true and [A off] gives false. The host is told, and the filter
                    // icon switches to its marked or plain style.
                    showTotalCount = false
                    for (item in selectedTags) {
                        if (item.isSelected) {
                            showTotalCount = true
                            break
                        }
                    }

                    listener?.onFilterApplied(showTotalCount)

                    if (showTotalCount) {
                        sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
                    } else {
                        sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole tag list; later queries take their ids from it.
     */
    fun setSelectedTags(tagsList: ArrayList<NameId>) {
        selectedTags = tagsList
    }

    /**
     * Tapping add is tracked only in batch mode; search, sort and filter each open their own
     * control.
     */
    private fun setupClickListeners() {
        headerBinding.tvAdd.setOnClickListener {
            if (!isFreeResource) {
                trackEvent("batch_study_material_add_click")
            }
            showAddOptions()
        }
        searchBinding.ivSearch.setOnClickListener { openSearch() }
        sectionBinding.llSortType.setOnClickListener { showSortMenu() }
        sectionBinding.llFilter.setOnClickListener { resetFilter() }
    }

    private fun reloadData() {
        loadData(true)
    }

    /**
     * Merges the fetched tags with the current selections before the selection screen opens with
     * them.
     */
    private fun onTagsListLoaded(selectionList: ArrayList<NameId>) {
        mergeSelectedTags(selectionList)
        openSelectTags()
    }

    /**
     * The extension is split off at the last dot and added back after editing, so only the base
     * name can be changed. For example, "report.final.pdf" is edited as "report.final" and keeps
     * ".pdf". A name with no dot keeps no extension, and ".bashrc" is edited as an empty base.
     */
    fun showRenameDialog(attachment: Attachment, position: Int) {
        val name = attachment.fileName
        var type = ""
        var nameWithoutExtension: String
        if (name.contains(".")) {
            type = name.substring(name.lastIndexOf("."))
            nameWithoutExtension = name.substring(0, name.lastIndexOf("."))
        } else {
            nameWithoutExtension = attachment.fileName
        }

        val editNameDialog: EditNameDialog = EditNameDialog.newInstance(getString(R.string.enter_file_name)
            , getString(R.string.cancel), getString(R.string.rename)
            , getString(R.string.please_enter_name_here), false, nameWithoutExtension)
        val finalType = type
        editNameDialog.setListener(object : EditNameListener {
            override fun onCancel(text: String) {
                editNameDialog.setInputText("")
                editNameDialog.dismiss()
            }

            override fun onSubmit(text: String) {
                var name = text
                // The submitted text is not checked, so an empty entry becomes just the extension.
                name = name + finalType
                viewModel.renameAttachment(attachment.id, name, position)
                editNameDialog.dismiss()
            }
        })
        editNameDialog.show(childFragmentManager, EditNameDialog.TAG)
    }

    /**
     * Sends the merged list in and hides the add option; the result arrives under request code
     * 1234.
     */
    private fun openSelectTags() {
        val intent = Intent(requireContext(), SelectTagsActivity::class.java)
                .putParcelableArrayListExtra("param_selectable_list", selectedTags)
                .putExtra("PARAM_SHOW_ADD_OPTION", false)
        startActivityForResult(intent, 1234)
    }

     /**
      * Document picker with at most 20 files and nothing preselected.
      */
     private fun pickDocuments() {
         val maxCount = 20
         val selected = ArrayList<Uri>()
         FilePickerBuilder.create().maxCount(maxCount).addSelected(selected).showImages(true).type(FilePickerType.NAME).withTheme(R.style.FilePickerTheme).start(this)
     }

     /**
      * Same limits as pickDocuments, but started through the builder's launch call.
      */
     private fun pickPhotos() {
         val maxCount = 20
         val selected = ArrayList<Uri>()
         FilePickerBuilder.create().maxCount(maxCount).addSelected(selected).showImages(true).type(FilePickerType.NAME).withTheme(R.style.FilePickerTheme).launch(this)
     }

    /**
     * Builds a SparseArray keyed by tag id from the fresh list and marks each tag that was
     * selected before as selected. Tags that no longer exist are dropped, and the result is
     * ordered by ascending id. For example, fresh ids 7, 3, 5 and old selections 5 and 9 give [3,
     * 5 selected, 7]. If the fresh list repeats an id, the later entry wins.
     */
    private fun mergeSelectedTags(freshSelectedList: ArrayList<NameId>) {
        val freshSelectedSparse = SparseArray<NameId>()

        for (item in freshSelectedList) {
            freshSelectedSparse.put(item.id, item)
        }

        // restore the selection of old sparse array to new sparse array
        for (item in selectedTags) {
            if (item.isSelected) {
                val nameId = freshSelectedSparse.get(item.id, null)
                nameId?.setIsSelected(true)
            }
        }

        val mergeArray = ArrayList<NameId>()
        for (i in 0 until freshSelectedSparse.size()) {
            val item = freshSelectedSparse.valueAt(i)
            mergeArray.add(item)
        }
        selectedTags = mergeArray
    }

    /**
     * Returns no tag filter while no host is attached.
     */
    private fun getSelectedTagsQuery() = if (listener != null) SearchUtils.getSelectedTagIds(selectedTags) else null

    //region Tracking
    private fun trackEvent(eventName: String, type: String = "") {
        try {
            val properties = hashMapOf<String, Any>()

            if (viewModel.isTutor()) {
                properties["tutor_id"] = viewModel.getCurrentUser().id
            }

            batchDetails?.let { properties["batch_id"] = it.batchId }
            batchDetails?.name?.let { properties["batch_name"] = it }

            if ("batch_study_material_added" == eventName) {
                properties["attachment_type"] = type
            }

            val value: String = if (isFreeResource) "free_study_material_screen" else "batch_study_material_screen"
            properties["screen_name"] = value
            AnalyticsTracker.logEvent(eventName, properties, requireContext())
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    //endregion
    //region File upload
    private fun uploadAttachments() {
        // Uploads only the staged attachments that still have no URL, and shows nothing when there
        // are none.
        val localPathsList = getEmptyUrlLocalPaths(attachments)
        val uploadCount = localPathsList.size
        if (uploadCount > 0) {
            FileUploadDialog(requireContext(), localPathsList, viewModel.getDataManager(), object : FileUploadDialog.UploadListener {
                override fun onUploadCompleted(attachmentsArray: ArrayList<Attachment>) {
                    // Replaces each uploaded local entry with its returned result. For example,
                    // with 3 staged and all 3 uploaded, the list becomes the 3 results.
                    attachments.removeAll { it.localPath in localPathsList }
                    attachments.addAll(attachmentsArray)
                    // Any failure shows a retry summary, and that summary says all failed when
                    // failedCount equals uploadCount. Only a round with no failures passes the
                    // attachments to the view model.
                    val failedCount = countFailedUploads(attachmentsArray)
                    if (failedCount > 0) {
                        showUploadSummary(failedCount, failedCount == uploadCount)
                    } else {
                        viewModel.addAttachments(attachments)
                    }
                }

                override fun onUploadCancelled() {
                    attachments.clear()
                    showToast(getString(R.string.attachment_upload_cancelled))
                }
            }).show()
        }
    }

    /**
     * uploadCount here holds the number of failures; when isCompleted is false it is placed before
     * the message, so 2 gives "2" followed by the text. Try again re-runs uploadAttachments, which
     * picks up entries that still lack a URL; dismiss drops the staged list.
     */
    private fun showUploadSummary(uploadCount: Int, isCompleted: Boolean) {
        val message: String = if (isCompleted) {
            getString(R.string.selected_files_failed_to_upload)
        } else {
            uploadCount.toString() + getString(R.string.x_files_failed_to_upload)
        }

        val dialog = ConfirmDialog(requireContext(), 3,
                R.drawable.ic_error, getString(R.string.failed_to_upload),
                message, getString(R.string.try_again_caps), object : ConfirmDialog.ConfirmListener {
            override fun onNegativeClick(from: Int) {
                attachments.clear()
            }

            override fun onPositiveClick(from: Int) {
                uploadAttachments()
            }
        }, true, getString(R.string.dismiss), true)

        dialog.show()
    }

    /**
     * Counts results whose isUploaded is 2; the caller treats that count as failures.
     */
    private fun countFailedUploads(attachments: ArrayList<Attachment>): Int {
        var count = 0
        for (attachment in attachments) {
            if (attachment.isUploaded == 2) {
                count++
            }
        }

        return count
    }

    /**
     * Collects the local paths of attachments whose URL is empty after trimming spaces and control
     * characters.
     */
    private fun getEmptyUrlLocalPaths(attachments: ArrayList<Attachment>): ArrayList<String> {
        val localPaths = ArrayList<String>()
        for (attachment in attachments) {
            if (TextUtils.isEmpty(attachment.url.trim { it <= ' ' })) {
                localPaths.add(attachment.localPath)
            }
        }

        return localPaths
    }
    //endregion
    // region Utils
    private fun dismissProgress() {
        // Closes the progress dialog after each batch-action status.
        ErrorLogger.dismissProgressDialog()
    }

    /**
     * Deletes the attachment only after confirmation; the dialog is shown through
     * childFragmentManager.
     */
    private fun confirmDeleteAttachment(attachment: Attachment) {
        val dialog = ConfirmActionDialog.newInstance(getString(R.string.cancel), getString(R.string.delete),
                getString(R.string.delete_the_attachment), null)
        dialog.setListener(object : ConfirmActionListener {
            override fun onPositiveClick() {
                viewModel.deleteAttachment(attachment)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        dialog.show(childFragmentManager, ConfirmActionDialog.TAG)
    }

    /**
     * Deletes by folder id after confirmation; this dialog is shown through the activity's
     * fragment manager.
     */
    private fun confirmDeleteFolder(folderModel: FolderModel) {
        val dialog = ConfirmActionDialog.newInstance(getString(R.string.cancel), getString(R.string.delete),
                getString(R.string.delete_folder), null)
        dialog.setListener(object : ConfirmActionListener {
            override fun onPositiveClick() {
                viewModel.deleteFolder(folderModel.id)
                dialog.dismiss()
            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }
        })
        dialog.show(requireActivity().supportFragmentManager, ConfirmActionDialog.TAG)
    }

    /**
     * Used for guests. Folder taps, downloads and every intercepted click open login, and the edit
     * and delete callbacks do nothing. Filter visibility and the batch code still come from this
     * fragment.
     */
    private fun adapterListener(): StudyMaterialAdapter.AdapterListener {
        return object : StudyMaterialAdapter.AdapterListener {
            override fun onFolderClick(folderModel: FolderModel) {
                openLoginDeeplink()
            }

            override fun interceptClick(): Boolean {
                openLoginDeeplink()
                return true
            }

            override fun onDownloadRequested() {
                openLoginDeeplink()
            }

            override fun isFilterVisible(): Boolean {
                return viewModel.isFilterVisible()
            }

            override fun getBatchCodeOrDefault(): String {
                return this@StudyMaterialFragment.getBatchCodeOrDefault()
            }

            override fun onDeleteAttachment(attachment: Attachment) {}

            override fun onDeleteFolder(folderModel: FolderModel) {}

            override fun onEditFolder(folderModel: FolderModel) {}

            override fun onListUpdated() {}

            override fun onRenameAttachment(attachment: Attachment, position: Int) {}
        }
    }

    /**
     * Ignores other event types and free mode; the new code then feeds link posts, tag fetches and
     * getBatchCodeOrDefault.
     */
    private fun onBatchCodeChanged(event: Any?) {
        if (event is BatchCodeUpdatedEvent && !isFreeResource) {
            batchDetails?.batchCode = event.batchCode
        }
    }

    private fun subscribeToEvents() {
        // Disposing any earlier subscription keeps at most one bus subscription per fragment.
        viewDisposable?.let { if (!it.isDisposed) it.dispose() }
        viewDisposable = CompositeDisposable()
        viewDisposable = (requireActivity().applicationContext as ValmeraApplication).getEventBus().toObservable()
                .subscribe { o -> onBatchCodeChanged(o) }
    }

    /**
     * Opens the login and registration screen through a deeplink marked with the guest user type.
     */
    private fun openLoginDeeplink() {
        DeeplinkHelper.openDeeplink(requireContext(), DeeplinkModel().apply {
            this.screen = "UTIL_LOGIN_REGISTRATION"
            this.paramOne = "level_0"
        }, AppConstants.UserType.GUEST.value)
    }
    //endregion

    interface Listener {
        /**
         * Gates folder edits, deletes and opens, the add sheet and the more-options menu.
         */
        fun canInteract(): Boolean

        /**
         * Called near the end of setUp, before the refresh receiver is registered.
         */
        fun onFragmentReady()

        /**
         * Receives true when at least one tag is selected after the tag selection screen returns.
         */
        fun onFilterApplied(isApplied: Boolean)
    }
}
