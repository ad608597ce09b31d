/*
 * Shows a two-column grid of posters, filtered by a horizontal row of tags, and loads both from an
 * activity-scoped PosterViewModel. Filter tags are requested when the view is created; their
 * success picks a starting tag from the arguments and asks for its first page of posters. Each
 * poster result is then handed to the grid adapter. Scrolling to the end of the grid, a swipe
 * refresh or a tap on a tag requests more or fresh posters for the selected tag. The swipe
 * indicator is the progress display for both requests, and an error layout replaces the grid when
 * a request fails.
 */
package posters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import databinding.FragmentPosterBinding
import filters.MarketingFilterAdapter
import viewmodel.PosterViewModel
import adapter.PosterAdapter
import app.utils.isEqual
import extensions.toVisibility

class PosterListFragment : BaseFragment() {

    private lateinit var viewModel: PosterViewModel

    private var _binding: FragmentPosterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentPosterBinding get() = _binding!!

    private var posterAdapter: PosterAdapter? = PosterAdapter()
    private val touchListener = DisallowInterceptTouchListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPosterBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // posterAdapter is a fragment field that outlives the view, so it is detached from the old
        // RecyclerView before the binding is dropped.
        _binding?.rvPosters?.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs viewModel to be assigned already by initViewModel; an unassigned lateinit throws
        // here.
        viewModel.loadFilterTags()
    }

    override fun initViews(view: View) {
        initViewModel()
        observeViewModel()
        setupPosterGrid()
        setupRefresh()
    }

    private fun initViewModel() {
        // Injection runs before the provider call that reads vmFactory.
        appComponent().inject(this)
        // Scoped to the activity, so the same instance and its loaded state are shared across
        // views of this fragment and with other fragments of that activity.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[PosterViewModel::class.java]
    }

    private fun observeViewModel() {
        viewModel.filterTagsLiveData().observe(viewLifecycleOwner) { onFilterTagsState(resource = it) }
        viewModel.postersLiveData().observe(viewLifecycleOwner) { onPostersState(resource = it) }
    }

    private fun setupPosterGrid() {
        binding.apply {
            // Built with one span and then set to two, so the grid shows two columns.
            val gridLayoutManager = GridLayoutManager(requireContext(), 1).apply { spanCount = 2 }
            rvPosters.layoutManager = gridLayoutManager
            rvPosters.adapter = posterAdapter

            rvPosters.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    recyclerView.layoutManager?.let {
                        val gridLayoutManager = it as GridLayoutManager

                        val lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition()
                        val adapter = recyclerView.adapter

                        // Load the next page once the last item is visible
                        if (adapter != null && lastVisibleItemPosition + 1 == adapter.itemCount) {

                            val isLoading = viewModel.isLoading()

                            // With 20 items, a last visible position of 19 gives 19 + 1 == 20, and
                            // a page is requested unless one is in flight or none remain. Here
                            // false is passed, while refreshes and tag changes pass true.
                            if (!isLoading && viewModel.hasNextPage()) {
                                viewModel.selectedTag()?.id?.let { id ->
                                    viewModel.loadPosters(id, false)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setupRefresh() {
        binding.apply {
            swipeRefreshLayout.setOnRefreshListener { refreshSelectedTag() }
        }
    }

    private fun refreshSelectedTag() {
        // Proceeds only while the swipe indicator reports refreshing, and only once viewModel has
        // been assigned.
        if (!isNotRefreshing()) {
            if (::viewModel.isInitialized) {
                viewModel.selectedTag()?.id?.let { id ->
                    viewModel.loadPosters(id, true)
                }
            }
        }
    }

    override fun showProgress() {
        binding.apply { swipeRefreshLayout.isRefreshing = true }
    }

    override fun hideProgress() {
        binding.apply { swipeRefreshLayout.isRefreshing = false }
    }

    /**
     * The swipe indicator's state doubles as the fragment's loading flag.
     */
    override fun isNotRefreshing(): Boolean {
        return !binding.swipeRefreshLayout.isRefreshing
    }

    private fun onFilterTagsState(resource: Resource<PosterFilterTagsResponseModel>) {
        resource.status.let {
            when (it) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }
                ResourceStatus.SUCCESS -> {
                    hideProgress()

                    val findTag = findInitialTag(resource.data)
                    // The chosen tag becomes the selection and its first page is loaded; with an
                    // empty or missing list nothing is loaded.
                    findTag.first?.let { tag ->
                        viewModel.setSelectedTag(tag)
                        tag.setSelected(true)
                        viewModel.loadPosters(tag.id, true)
                    }

                    resource.data?.marketingFilterTags?.let { list ->
                        setupFilterTags(list)
                    }

                    val recyclerViewLayoutManager = binding.rvFilterTags.getLayoutManager()
                    if (recyclerViewLayoutManager != null) {
                        // findTag.second is the tag's index in the list, or 0 when the first tag
                        // was used.
                        recyclerViewLayoutManager.scrollToPosition(findTag.second)
                    }

                    setViewsVisibility(showError = false, source = SOURCE_FILTER_API)
                }
                ResourceStatus.ERROR -> {
                    hideProgress()
                    onError((resource.error as? ErrorWrapper)?.retrofitException?.errorMessage)

                    // Hides the tag row and the grid and shows the error layout instead.
                    setViewsVisibility(showError = true, source = SOURCE_FILTER_API)
                }
            }
        }
    }

    private fun onPostersState(resource: Resource<PostersModel>) {
        resource.status.let {
            when (it) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }
                ResourceStatus.SUCCESS -> {
                    setViewsVisibility(showError = false, source = SOURCE_POSTERS_API)
                    hideProgress()
                    resource.data?.let {
                        posterAdapter?.setItems(it.data, it.toClear)
                    }
                }
                ResourceStatus.ERROR -> {
                    hideProgress()

                    // The error layout is shown only when nothing has loaded yet, so pages already
                    // shown stay visible if a later page fails.
                    if (isEqual(posterAdapter?.itemCount, 0)) {
                        setViewsVisibility(showError = true, source = SOURCE_POSTERS_API)
                    }
                    onError((resource.error as? ErrorWrapper)?.retrofitException?.errorMessage)
                }
            }
        }
    }

    /**
     * Returns the tag to start with and its index. Example: an argument of 7 matching the tag at
     * index 3 gives (that tag, 3); no match gives the first tag and 0; an empty list gives (null,
     * 0).
     */
    private fun findInitialTag(model: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        val list = model?.marketingFilterTags

        if (list != null) {
            // -1 occurs only when the fragment has no arguments bundle, because Bundle.getInt
            // returns 0 for a missing key.
            val initialCategoryId = arguments?.getInt(PARAM_INITIAL_CATEGORY_ID) ?: -1
            if (initialCategoryId == -1) {
                return Pair(list.firstOrNull(), 0)
            } else {
                list.forEachIndexed { index, marketingFilterTag ->
                    if (marketingFilterTag.id == initialCategoryId) {
                        return Pair(marketingFilterTag, index)
                    }
                }
            }
        }
        return Pair(model?.marketingFilterTags?.firstOrNull(), 0)
    }

    private fun setupFilterTags(list: List<MarketingFilterTag>) {
        binding.rvFilterTags.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The safe cast passes null when the list is not an ArrayList.
            adapter = MarketingFilterAdapter(tagList = list as? ArrayList<MarketingFilterTag>, primaryColor = resources.getColor(R.color.colorPrimary),
                object : MarketingFilterAdapter.OnFilterTagClickListener {
                    override fun onFilterTagClick(tag: MarketingFilterTag, position: Int) {
                        // A tapped tag reloads from the start and becomes the selection that
                        // paging and refresh later read.
                        viewModel.loadPosters(tag.id, true)
                        viewModel.setSelectedTag(tag)

                        binding.rvFilterTags.layoutManager.let {
                            val linearLayoutManager = it as LinearLayoutManager
                            // Scrolls the tapped tag into view, 20 pixels from the row's start.
                            linearLayoutManager.scrollToPositionWithOffset(position, 20)
                        }
                    }
                })

            // The listener is given this same tag RecyclerView, whose item count bounds the
            // dimming.
            addOnScrollListener(AlphaScrollListener(this))
            addOnItemTouchListener(touchListener)
        }
    }

    /**
     * The tag row is toggled only for the filter source; the error layout and the grid are always
     * toggled, opposite to each other.
     */
    private fun setViewsVisibility(showError: Boolean, source: String) {
        when (source) {
            SOURCE_FILTER_API -> {
                binding.rvFilterTags.visibility = (!showError).toVisibility()
            }
        }

        binding.layoutError.root.visibility = showError.toVisibility()
        binding.rvPosters.visibility = (!showError).toVisibility()
    }

    companion object {
        const val PARAM_INITIAL_CATEGORY_ID = "PARAM_INITIAL_CATEGORY_ID"
        const val SOURCE_FILTER_API = "SOURCE_FILTER_API"
        const val SOURCE_POSTERS_API = "SOURCE_POSTERS_API"

        /**
         * Stores categoryId under PARAM_INITIAL_CATEGORY_ID, which findInitialTag reads to choose
         * the starting tag.
         */
        fun newInstance(categoryId: Int): PosterListFragment {
            val posterListFragment = PosterListFragment()

            val bundle = Bundle()
            bundle.putInt(PARAM_INITIAL_CATEGORY_ID, categoryId)
            posterListFragment.arguments = bundle

            return posterListFragment
        }
    }

    // Dims the item that follows the last fully visible one
    class AlphaScrollListener(private val tagList: RecyclerView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                ?: return

            // With items 0 to 3 fully visible and 4 partly visible, item 3 is set back to full
            // opacity and item 4 is dimmed to 0.8. If no item is fully visible, the position is
            // -1, no view is found, and the increment moves to item 0.
            var lastItemVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            val item = linearLayoutManager.findViewByPosition(lastItemVisible)
            // Resets opacity on the now fully visible item, undoing dimming from an earlier
            // scroll.
            item?.alpha = 1.0f

            lastItemVisible++
            if (lastItemVisible < tagList.adapter?.itemCount ?: 0) {
                val item1 = linearLayoutManager.findViewByPosition(lastItemVisible)
                item1?.alpha = .8f
            }
        }
    }

    // Keeps the parent from taking over touches on the tag list
    class DisallowInterceptTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Asked on every touch event, including the first down, and the request passes up
            // through the parent's ancestors.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves taps and scrolling to the RecyclerView itself.
            return false
        }

        /**
         * Empty because onInterceptTouchEvent never returns true, so these callbacks have no work
         * to do.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
