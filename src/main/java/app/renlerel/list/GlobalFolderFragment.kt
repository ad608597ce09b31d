/*
 * Shows a paged, searchable list of folders for a set of course IDs under one parent folder, and
 * lets the user confirm one of them. onCreate reads the arguments written by newInstance.
 * onCreateView then creates the view model, observes its LiveData and requests the first page.
 * handleFolderState renders each emitted Resource into the adapter, the title and the empty state.
 * Scrolling to the end requests further pages, and typed search text is debounced into a fresh
 * reload. The hosting activity must implement the callback interface, which receives the confirmed
 * folder and requests to open sub-folders.
 */
package app.renlerel.list

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.data.model.renleRel.GlobalFolderDataModel
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.Resource
import co.valmera.app.ui.base.ResourceStatus
import databinding.GlobalFolderBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import utils.StringUtils

class GlobalFolderFragment : BaseFragment(), FolderStructureAdapter.FolderStructureListener {

    private lateinit var binding: GlobalFolderBinding
    private var courseIds: ArrayList<Int>? = null
    private var parentFolderId = 0
    /**
     * -1 is stored when newInstance got no selected folder; the value is handed to the adapter in
     * setupViews.
     */
    private var selectedParentFolderId: Int? = -1
    private var parentFolderName: String? = ""
    private lateinit var folderStructureAdapter: FolderStructureAdapter
    private lateinit var viewModel: GlobalFolderViewModel
    private var callback: GlobalFolderStructureFragmentCallback? = null

    /**
     * Created in setupSearch after the text watcher is attached; the watcher uses a safe call, so
     * it emits nothing until this exists.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null


    companion object {
        private const val KEY_COURSE_IDS = "param_course_ids"
        private const val KEY_PARENT_FOLDER_ID = "param_parent_folder_id"
        private const val KEY_SELECTED_PARENT_FOLDER_ID = "param_selected_parent_folder_id"
        private const val KEY_PARENT_FOLDER_NAME = "param_parent_folder_name"

        /**
         * Replaces nulls before storing: a null parentFolderId becomes 0, a null selected id
         * becomes -1, and a null name becomes the select_folder string. onCreate therefore reads
         * concrete values.
         */
        fun newInstance(context: Context,
                        courseIds: ArrayList<Int>,
                        selectedParentFolderId: Int?,
                        parentFolderId: Int?,
                        parentFolderName: String? = null
        ): GlobalFolderFragment {

            val fragment = GlobalFolderFragment()

            val args = Bundle().apply {
                putIntegerArrayList(KEY_COURSE_IDS, courseIds)
                putInt(KEY_PARENT_FOLDER_ID, parentFolderId ?: 0)
                putInt(KEY_SELECTED_PARENT_FOLDER_ID, selectedParentFolderId ?: -1)
                putString(KEY_PARENT_FOLDER_NAME, parentFolderName ?: context.getString(R.string.select_folder))

            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces.
     */
    interface GlobalFolderStructureFragmentCallback {
        fun onSubFoldersRequested(folderDetailsResult: FolderDetailsResult)

        fun onParentFolderConfirmed(selectedFolder: FolderDetailsResult)
    }

    /**
     * An emptied search box is stored as null, the same as having no search. The list then reloads
     * from the first page with the new query.
     */
    private fun onSearchQueryChanged(query: String?) {
        viewModel.setSearchQuery(query?.takeIf { it.isNotEmpty() })
        loadFolderPage(reset = true)
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()

    }



    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host without the callback fails at once, so callback is set whenever the
        // fragment is attached.
        if (context is GlobalFolderStructureFragmentCallback) {
            callback = context
        } else {
            throw RuntimeException("$context must implement GlobalFolderStructureFragmentCallback")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            courseIds = it.getIntegerArrayList(KEY_COURSE_IDS)
            parentFolderId = it.getInt(KEY_PARENT_FOLDER_ID)
            selectedParentFolderId = it.getInt(KEY_SELECTED_PARENT_FOLDER_ID)
            parentFolderName = it.getString(KEY_PARENT_FOLDER_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GlobalFolderBinding.inflate(inflater, container, false)
        val view = binding.root
        attachPresenter(view)
        // The view model must exist before observeViewModel and loadFolderPage, because both use
        // it.
        viewModel = ViewModelProvider(this, vmFactory)[GlobalFolderViewModel::class.java]

        observeViewModel()
        setupViews(view)
        // Each new view starts from the first page, clearing whatever the adapter held.
        loadFolderPage(reset = true)
        return view
    }

    override fun onDestroyView() {
        // Stops the debounce subscription so a late query cannot reach onSearchQueryChanged after
        // the binding is gone; setupSearch builds a new one with the next view.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    private fun attachPresenter(view: View) {
        getFragmentComponent().inject(this)

    }

    override fun setupViews(view: View) {

        // Starts empty; handleFolderState appends every page it receives.
        folderStructureAdapter = FolderStructureAdapter(arrayListOf(), this, selectedParentFolderId)

        binding.rvFolders.apply {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            layoutManager = linearLayoutManager
            adapter = folderStructureAdapter
        }
        with(binding) {
            ivBack.setOnClickListener {
                onBackClicked(it)
            }
            btnSelect.setOnClickListener {
                onSelectClicked(it)
            }

        }

        binding.rvFolders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Asks for the next page only when the list cannot scroll further down and
                // scrolling has stopped. The loading check prevents a second request for the same
                // offset while one is in flight.
                if (!recyclerView.canScrollVertically(RecyclerView.VERTICAL) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!viewModel.isLoading() && viewModel.isMoreAvailable()) {
                        loadFolderPage(reset = false)
                    }
                }
            }
        })
        setupSearch()
    }


    /**
     * With reset, old items are cleared so the first page of a new query replaces them rather than
     * appending. If courseIds is null, nothing is requested.
     */
    private fun loadFolderPage(reset: Boolean) {
        courseIds?.let { ids ->
            if (reset) {
                // clear old items before reloading from the first page
                folderStructureAdapter.clearFolders()
            }
            // The query comes from the view model, where onSearchQueryChanged has just stored it.
            viewModel.fetchFolders(reset, ids, parentFolderId, viewModel.getSearchQuery())
        }
    }

    /**
     * Because non-reset pages are appended, the adapter accumulates every page loaded since the
     * last reset.
     */
    private fun handleFolderState(resource: Resource<GlobalFolderDataModel>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let { model ->
                    model.folderDetailsResult?.takeIf { StringUtils.isGreaterThan(it.size, 0) }
                        ?.let { folderStructureAdapter.addFolders(it) }
                }

                if (!StringUtils.isGreaterThan(folderStructureAdapter.itemCount, 0)) {
                    showEmptyState()
                } else {
                    binding.layoutNoData.llNoData.visibility = View.INVISIBLE
                    binding.layoutContent.visibility = View.VISIBLE
                }
                // Shows the parent name with the response's folderCount, for example "Maths (12)".
                binding.tvTitle.text = "$parentFolderName (${resource.data?.folderCount})"
            }
            ResourceStatus.LOADING -> showLoading()
            // Items already shown stay after a failed page; the empty state appears only if
            // nothing has been loaded.
            ResourceStatus.ERROR -> {
                hideLoading()
                if (!StringUtils.isGreaterThan(folderStructureAdapter.itemCount, 0)) {
                    showEmptyState()
                }
            }

            else -> {}
        }
    }

    private fun setupSearch() {
        binding.layoutSearch.ivSearchOption.visibility = View.GONE
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke emits the trimmed text; the debounce below decides which of these
                // reach the reload.
                searchSubject?.onNext(s.toString().trim())
            }
        })

        searchSubject = PublishSubject.create()


        // Only text left unchanged for 750 ms passes through, so quickly typing "abc" gives one
        // reload for "abc". Results are delivered on the main thread because onSearchQueryChanged
        // updates the adapter and LiveData.
        searchDisposable = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { onSearchQueryChanged(it) },
                        { printError(it) }
                )
    }


    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }


    private fun onSelectClicked(view: View) {

        // NO_POSITION means nothing is selected, so nothing is confirmed.
        if (folderStructureAdapter.selectedItemPosition == RecyclerView.NO_POSITION) return

        val selectedFolder = folderStructureAdapter.selectedFolder

        callback?.onParentFolderConfirmed(selectedFolder)


    }

    private fun observeViewModel() {
        viewModel.getFoldersData().observe(viewLifecycleOwner) { resource ->
            handleFolderState(resource)
        }
    }

    override fun onFolderSelected(folderDetailsResult: FolderDetailsResult) {
        // The first selection enables the button and restores full opacity; later selections find
        // it already enabled.
        if (!binding.btnSelect.isEnabled) {
            binding.btnSelect.isEnabled = true
            binding.btnSelect.alpha = 1f
        }
    }

    override fun onSubFoldersRequested(folderDetailsResult: FolderDetailsResult) {
        callback?.onSubFoldersRequested(folderDetailsResult)
    }

    /**
     * With no search query, the search bar and divider are hidden as well. With a query, the text
     * changes to no_folder_found and the search bar stays visible so the user can change the
     * query.
     */
    private fun showEmptyState() {
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.layoutContent.visibility = View.GONE

        if (viewModel.getSearchQuery().isNullOrEmpty()) {
            binding.layoutSearch.searchContainer.visibility = View.GONE
            binding.searchDivider.visibility = View.GONE
        } else {
            binding.layoutNoData.tvNoData.text = requireContext().getString(R.string.no_folder_found)
        }
    }

}
