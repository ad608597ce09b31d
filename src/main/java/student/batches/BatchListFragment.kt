/*
 * Shows a student's batches in a paged RecyclerView with search, sorting and a batch code filter,
 * all driven through the view model held in viewModel. onCreateView inflates the bindings and
 * obtains the view model, then onViewCreated wires the adapter, scroll paging, the search
 * debounce, the sort popup, the batch code dialog and the LiveData observers, and may start the
 * first load. Every fetch goes through viewModel.fetchBatches with the current query and
 * sortField. Results come back on batchesLiveData as a Resource wrapping a Pair, which showBatches
 * renders. The swipe-refresh spinner doubles as the loading indicator for all requests.
 */
package student.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DeeplinkHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import dialogs.EditNameDialog
import listeners.EditNameListener
import databinding.FragmentBatchBinding
import databinding.LayoutBatchBinding
import events.RefreshEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import utils.StringUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The host activity must implement OnFragmentInteractionListener, or attaching throws; instances
 * are meant to come from the companion factories so the arguments bundle is present.
 */
class BatchListFragment : BaseFragment() {

    private lateinit var binding: FragmentBatchBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding
    /**
     * Assigned in onCreateView, so loadData, onRefresh and the sort handler check isInitialized
     * before using it.
     */
    private lateinit var viewModel: ChildPickerFragment

    private var adapter: BatchAdapter? = null
    private var sortMenu: PopupMenu? = null
    private var listener: OnFragmentInteractionListener? = null
    private var batchCodeDialog: EditNameDialog? = null
    /**
     * Holds the search debounce subscription; it is replaced in setupSearch and disposed in
     * onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var eventSubscription: Disposable? = null
    /**
     * Receives every search text change; it is completed in onDestroy.
     */
    private var searchSubject: PublishSubject<String>? = null

    /**
     * Either "createdAt" or "batchName", sent with every fetch; a swipe refresh resets it to
     * "createdAt".
     */
    private var sortField: String = "createdAt"

    companion object {
        private const val ARG_BATCH_CODE = "param_batch_code"
        private const val ARG_OPEN_TAB = "param_open_tab"
        private const val TO_PERFORM_API_WORK = "TO_PERFORM_API_WORK"

        @JvmStatic
        fun newInstance(batchCode: String?, openTab: String?): BatchListFragment {
            return BatchListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BATCH_CODE, batchCode)
                    putString(ARG_OPEN_TAB, openTab)
                }
            }
        }

        @JvmStatic
        fun newInstanceWithApiWork(batchCode: String?, openTab: String?, toPerformApiWork: Boolean): BatchListFragment {
            return BatchListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BATCH_CODE, batchCode)
                    putString(ARG_OPEN_TAB, openTab)
                    putBoolean(TO_PERFORM_API_WORK, toPerformApiWork)
                }
            }
        }
    }

    /**
     * Has no members; it only serves the type check in onAttach.
     */
    interface OnFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // With no arguments bundle, toPerformApiWork keeps whatever value it already had.
        arguments?.let {
            toPerformApiWork = it.getBoolean(TO_PERFORM_API_WORK, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBatchBinding.inflate(inflater, container, false)
        val view = binding.root
        layoutBatchBinding = binding.layoutBatch
        attachContent(view)
        // attachContent runs first, so the injection it performs has happened before vmFactory is
        // read; a null vmFactory makes the !! throw.
        viewModel = ViewModelProvider(this, vmFactory!!).get(ChildPickerFragment::class.java)
        return view
    }

    /**
     * The cast requires the inflated root to be a ViewGroup, or it throws ClassCastException.
     */
    fun attachContent(view: View) {
        getActivityComponent().inject(this)
        addContent(view as ViewGroup)
    }

    /**
     * The isDisposed checks skip subscriptions that are already disposed, and completing the
     * subject ends the debounce stream.
     */
    override fun onDestroy() {
        if (compositeDisposable?.isDisposed == false) {
            compositeDisposable?.dispose()
        }
        if (eventSubscription?.isDisposed == false) {
            eventSubscription?.dispose()
        }
        searchSubject?.onComplete()
        super.onDestroy()
    }

    override fun onViewCreated(view: View) {
        layoutBatchBinding.contentLayout.visibility = View.VISIBLE
        layoutBatchBinding.emptyStateLayout.visibility = View.GONE
        layoutBatchBinding.listContainer.visibility = View.GONE
        layoutBatchBinding.contentLayout.visibility = View.GONE

        // A parent with a ward gets a ward-specific empty message; everyone else gets the generic
        // one.
        if (viewModel.isParent && viewModel.hasWard()) {
            layoutBatchBinding.emptyMessage.setText(R.string.your_ward_not_added_to_batch)
        } else {
            layoutBatchBinding.emptyMessage.setText(R.string.label_no_batches_to_display)
        }

        layoutBatchBinding.batchRecycler.setHasFixedSize(true)
        layoutBatchBinding.batchRecycler.layoutManager = LinearLayoutManager(activity)

        adapter = BatchAdapter(requireContext(), ArrayList()).apply {
            setListener(object : BatchAdapter.OnBatchClickListener {
                override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
                    openBatchDetails(batch)
                }
            })
        }
        layoutBatchBinding.batchRecycler.adapter = adapter

        // Pages on scroll, for example with 20 items and the last visible index at 19, 19 + 1
        // equals 20, so the next page is requested if no load is running and more batches remain;
        // the current query and sortField are reused so the page continues the same listing.
        layoutBatchBinding.batchRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager ?: return
                val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                if (adapter == null) return

                val totalItemCount = adapter.itemCount
                // Load the next page once the last item becomes visible
                if (lastVisibleItem + 1 == totalItemCount && !viewModel.isLoading) {
                    if (viewModel.hasMoreBatches()) {
                        viewModel.fetchBatches(false, layoutBatchBinding.searchView.query.toString(), sortField)
                    }
                }
            }
        })

        binding.swipeRefresh.setOnRefreshListener { onRefresh() }

        // All listeners and observers are set up before the optional first load below.
        setupSearch()
        setupSortMenu()
        showBatchCodeDialog()
        setupClickListeners()
        observeViewModel()

        layoutBatchBinding.materialsButton.visibility = View.VISIBLE
        layoutBatchBinding.footerLayout.visibility = View.VISIBLE

        // Loads only when the API-work flag is set or the fragment is visible, and skips the load
        // when hasLoadedBatches already reports true.
        if ((toPerformApiWork || isVisible) && !hasLoadedBatches()) {
            loadData()
        }

        subscribeEvents()
    }

    /**
     * Binding to viewLifecycleOwner removes the observers when the view is destroyed, so a
     * recreated view does not receive duplicate callbacks.
     */
    fun observeViewModel() {
        // Both observers use the fragment's view as lifecycle owner.
        viewModel.batchesLiveData.observe(viewLifecycleOwner) { resource -> onBatchesResult(resource) }
        viewModel.batchActionLiveData.observe(viewLifecycleOwner) { resource -> onBatchActionResult(resource) }
    }

    /**
     * Anything other than a Pair whose first item is TotalBatchesNew is ignored on success; a
     * non-Boolean second item reaches showBatches as null.
     */
    private fun onBatchesResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                // An error is shown only when it is an ErrorWrapper carrying a non-null error.
                val errorWrapper = resource.error as? ErrorWrapper
                errorWrapper?.error?.let { onError(it.message) }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val data = resource.data as? Pair<*, *>
                val totalBatches = data?.first as? BatchesListingModel.TotalBatchesNew
                if (data != null && totalBatches != null) {
                    showBatches(totalBatches, data.second as? Boolean)
                }
            }
            else -> {}
        }
    }

    /**
     * Results of other batch actions end in a toast with the server message on success.
     */
    private fun onBatchActionResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                val errorWrapper = resource.error as? ErrorWrapper
                errorWrapper?.error?.let { onError(it.message) }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val response = resource.data as? BaseResponseModel
                response?.let { Toast.makeText(requireContext(), it.getMessage(), Toast.LENGTH_SHORT).show() }
            }
            else -> {}
        }
    }

    /**
     * Always fetches with an empty query, even if text remains in the search view, and turns the
     * refresh spinner on; it does nothing before the view model exists.
     */
    override fun loadData() {
        if (::viewModel.isInitialized) {
            // Show the label of the current sort field
            if (sortField == "batchName") {
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
            } else {
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
            }
            viewModel.fetchBatches(true, "", sortField)
            setRefreshing(true)
        }
    }

    /**
     * The body runs only while swipeRefresh reports it is refreshing, because isRefreshEnabled is
     * the negation of that state. It resets sorting to recently added and fetches with an empty
     * query.
     */
    private fun onRefresh() {
        if (!isRefreshEnabled()) {
            layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
            sortField = "createdAt"
            if (::viewModel.isInitialized) {
                // Expand the search view while a query is still entered
                if (!TextUtils.isEmpty(layoutBatchBinding.searchView.query)) {
                    // The overlay is hidden before the view is de-iconified so the typed query
                    // stays reachable.
                    layoutBatchBinding.searchView.let {
                        if (it.isIconified) {
                            layoutBatchBinding.searchOverlay.visibility = View.GONE
                            it.isIconified = false
                        }
                    }
                }
                viewModel.fetchBatches(true, "", sortField)
            }
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    fun setupClickListeners() {
        layoutBatchBinding.sortButton.setOnClickListener { view -> showSortMenu(view) }
        layoutBatchBinding.materialsButton.setOnClickListener { view -> onMaterialsClick(view) }
        layoutBatchBinding.batchCodeButton.setOnClickListener { view -> onBatchCodeClick(view) }
    }

    private fun onMaterialsClick(view: View) {
        openMaterials()
    }

    private fun onBatchCodeClick(view: View) {
        showDialog()
    }

    /**
     * Shows nothing until setupSortMenu has created the popup.
     */
    private fun showSortMenu(view: View) {
        sortMenu?.show()
    }

    /**
     * The label always updates, but a fetch happens only when the field changes; choosing batch
     * name while already sorted by batchName sends no request. Unknown item ids return false.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
                if (::viewModel.isInitialized && sortField != "batchName") {
                    sortField = "batchName"
                    viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortField)
                }
                true
            }
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
                if (::viewModel.isInitialized && sortField != "createdAt") {
                    sortField = "createdAt"
                    viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortField)
                }
                true
            }
            else -> false
        }
    }

    fun openMaterials() {
        val deeplinkModel = DeeplinkModel().apply {
            this.screen = "SCREEN_MATERIAL"
        }
        // Navigation goes through DeeplinkHelper with the material screen key and the current
        // user's type.
        DeeplinkHelper.openDeeplink(requireContext(), deeplinkModel, viewModel.userModel.type)
    }

    fun setupSortMenu() {
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortButton).apply {
            menuInflater?.inflate(R.menu.menu_batches_sort_student, menu)
            setOnMenuItemClickListener { item -> onSortMenuItemClick(item) }
        }
    }

    /**
     * Only builds the dialog and its listener; showDialog is what displays it.
     */
    fun showBatchCodeDialog() {
        batchCodeDialog = EditNameDialog.newInstance(
            getString(R.string.enter_batch_code),
            getString(R.string.cancel),
            getString(R.string.ok),
            getString(R.string.fragment_overview_id_tv_batch_code_text),
            false,
            null
        )
        batchCodeDialog?.setListener(object : EditNameListener {
            override fun onCancel(text: String) {
                batchCodeDialog?.let {
                    it.setText("")
                    it.dismiss()
                }
            }

            // The code is lowercased with the default locale before filterByBatchCode, and the
            // dialog is cleared before it closes.
            override fun onSubmit(text: String) {
                // Empty input is ignored, so the dialog stays open.
                if (!TextUtils.isEmpty(text)) {
                    batchCodeDialog?.setText("")
                    hideKeyboard()
                    viewModel.filterByBatchCode(text.lowercase(Locale.getDefault()))
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }

    fun showDialog() {
        batchCodeDialog?.let {
            // The isAdded check avoids showing an instance that is already added, which the
            // fragment manager would reject.
            if (!it.isAdded) {
                it.show(childFragmentManager, EditNameDialog.TAG)
            }
        }
    }

    /**
     * Acts only when the search view is iconified, in which case it hides the overlay and opens
     * the field.
     */
    fun collapseSearch() {
        if (layoutBatchBinding.searchView.isIconified) {
            layoutBatchBinding.searchOverlay.visibility = View.GONE
            layoutBatchBinding.searchView.isIconified = false
        }
    }

    fun setupSearch() {
        val searchEditText = layoutBatchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
        searchEditText.setBackgroundColor(resources.getColor(com.otpless.R.color.white))

        // Disposing the old composite first means a repeat call leaves only one active debounce
        // subscription.
        compositeDisposable?.dispose()
        compositeDisposable = CompositeDisposable()
        searchSubject = PublishSubject.create()

        // Debounce typed queries before fetching
        compositeDisposable?.add(
            searchSubject!!.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { text -> onSearchQuery(text) },
                    { error -> logError(error) }
                )
        )

        layoutBatchBinding.searchView.setOnCloseListener { onSearchClose() }
        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                // Every change is pushed, including clearing the field, so an empty query also
                // triggers a fetch after the pause.
                searchSubject?.onNext(newText)
                return true
            }
        })
        layoutBatchBinding.searchView.setOnSearchClickListener { view -> onSearchOpen(view) }
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChange(view, hasFocus)
        }
    }

    private fun onSearchClose(): Boolean {
        layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
        return false
    }

    private fun onSearchOpen(view: View) {
        layoutBatchBinding.searchOverlay.visibility = View.GONE
    }

    /**
     * On losing focus with an empty query the view collapses and the overlay returns; a non-empty
     * query keeps it open.
     */
    private fun onSearchFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            if (layoutBatchBinding.searchView.query.toString().isEmpty()) {
                layoutBatchBinding.searchView.onActionViewCollapsed()
                layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
            }
        }
    }

    private fun onSearchQuery(query: String) {
        viewModel.fetchBatches(true, query, sortField)
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Collapses the search view and shows the overlay before opening details, so returning shows
     * the collapsed state.
     */
    fun openBatchDetails(batch: BatchesListingModel.BatchNew) {
        layoutBatchBinding.searchOverlay.visibility = View.VISIBLE
        layoutBatchBinding.searchView.onActionViewCollapsed()
        val intent = Intent(activity, StudentBatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch.batchCode)
        startActivity(intent)
    }

    /**
     * Replaces any earlier subscription; the application context must be ValmeraApplication or the
     * cast throws. Only a RefreshEvent triggers a reload.
     */
    fun subscribeEvents() {
        eventSubscription?.dispose()
        val valmeraApplication = requireActivity().applicationContext as ValmeraApplication
        eventSubscription = valmeraApplication.getEventBus().toObservable().subscribe({ event -> onEventReceived(event) })
    }

    private fun onEventReceived(event: Any?) {
        if (event is RefreshEvent) {
            loadData()
        }
    }

    /**
     * A null batchList leaves the adapter unchanged, and a null count passes -1 so the count text
     * is hidden. batchesLayout visibility comes from StringUtils, based on whether the adapter has
     * no items. The list and content become visible once items exist and are not hidden again
     * here.
     */
    fun showBatches(totalBatches: BatchesListingModel.TotalBatchesNew?, isLoadMore: Boolean?) {
        if (totalBatches != null) {
            if (totalBatches.batchList != null) {
                adapter?.updateBatches(totalBatches.batchList, isLoadMore)
            }

            if (totalBatches.totalBatchesCount != null) {
                val count = totalBatches.totalBatchesCount.toInt()
                showBatchCount(count)
            } else {
                showBatchCount(-1)
            }

            adapter?.let {
                val itemCount = it.itemCount
                layoutBatchBinding.batchesLayout.visibility =
                    StringUtils.toVisibility(!StringUtils.isGreaterThan(itemCount, 0))

                // Show list container and content layout when batches are available
                if (itemCount > 0) {
                    layoutBatchBinding.listContainer.visibility = View.VISIBLE
                    layoutBatchBinding.contentLayout.visibility = View.VISIBLE
                }
            }
        } else {
            layoutBatchBinding.batchesLayout.visibility = View.VISIBLE
        }
    }

    /**
     * -1 is the only value that hides the text; 0 is still shown, and the count both selects the
     * plural form and fills the format argument.
     */
    fun showBatchCount(count: Int) {
        if (count != -1) {
            layoutBatchBinding.batchCountText.visibility = View.VISIBLE
            layoutBatchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, count, count)
        } else {
            layoutBatchBinding.batchCountText.visibility = View.GONE
        }
    }
}
