/*
 * Reuses the category sheet's layout and `CategoryViewModel` to let the user pick a subject, laid
 * out with a `FlexboxLayoutManager`. The flow matches `CategorySelectDialog`: observers are
 * registered, then `initialize` starts the load. The differences are a retitled header, an adapter
 * told which subject is already selected, and submission of the selected item rather than an id.
 * Load errors only hide the loader. `onDone` fires only after a successful submit, and cancelling
 * never notifies the callback.
 */
package app.ui.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import app.drawer2.BaseBottomSheetFragment
import app.drawer2.Resource
import app.drawer2.ViewModelFactory

import co.alicia.zedi.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.ResourceStatus

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import wellenia.presenter.CategoryCallback

import databinding.CategoryDialogBinding

import adapters.SubjectAdapter

import viewmodels.CategoryViewModel

class SubjectChooserDialog(
    private val deeplinkModel: DeeplinkModel?,
    var vmFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback
) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has lost its deeplink and callback, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(null, ViewModelFactory(emptyMap()), object : CategoryCallback {
        override fun onDone() = Unit
    })

    /**
     * Assigned in `onCreateView`, before `setupViews` reads it.
     */
    private lateinit var binding: CategoryDialogBinding
    private lateinit var viewModel: CategoryViewModel
    /**
     * Stays null until `setupViews`; updates before then are skipped by the safe call.
     */
    private var adapter: SubjectAdapter? = null

    companion object {}

    /**
     * Cancel and outside-touch settings are left at the dialog defaults, so those dismiss the
     * sheet without calling `onDone`. Hiding is off and the sheet opens expanded.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        val bottomSheetBehavior = bottomSheetDialog.behavior
        bottomSheetBehavior.isHideable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CategoryDialogBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment and built by `vmFactory`.
        viewModel = ViewModelProvider(this, vmFactory)[CategoryViewModel::class.java]
        
        // Observers must be in place before `setupViews` calls `initialize`, so they receive its
        // states.
        observeViewModel()
        setupViews()
        
        return binding.root
    }

    private fun observeViewModel() {
        viewModel.getCategories().observe(this) { resource ->
            observeCategoryList(resource)
        }
        viewModel.getSubmitResult().observe(this) { resource ->
            observeSubmitResult(resource)
        }
    }

    /**
     * SUCCESS with null data only hides the loader. Otherwise the adapter gets the list together
     * with the view model's selected subject id, so the current choice can be marked.
     */
    private fun observeCategoryList(resource: Resource<ArrayList<CategoryItem>>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let { subjects ->
                    adapter?.updateList(
                        subjects,
                        viewModel.getSelectedSubjectId()
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * On SUCCESS with non-null data, the sheet is dismissed before `onDone`, the reverse of
     * `CategorySelectDialog`.
     */
    private fun observeSubmitResult(resource: Resource<String>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let {
                    dismiss()
                    categoryCallback.onDone()
                }
            }
            else -> {}
        }
    }

    private fun onDoneClick(view: View) {
        // Submits even when nothing is selected, passing null as the item. The id argument is
        // always null here.
        viewModel.submitCategory(deeplinkModel, null, adapter?.getSelectedItem())
    }

    private fun onCancelClick(view: View) {
        // Closes without calling the callback.
        dismiss()
    }

    /**
     * `initialize` starts the load before the adapter exists, and the shared layout is given its
     * subject title and extra header.
     */
    private fun setupViews() {
        viewModel.initialize(deeplinkModel)
        binding.tvTitle.text = getString(R.string.choose_your_subject)
        binding.extraHeader.visibility = View.VISIBLE
        
        // Null when the fragment has no context; in that case the recycler keeps its layout
        // padding.
        val padding = context?.resources?.getDimensionPixelSize(R.dimen._12sdp)
        padding?.let {
            // The same size is applied to all four sides.
            binding.recyclerView.setPadding(it, it, it, it)
        }
        
        // Items are placed by the flexbox rules set here rather than in a single linear column.
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = 0
            flexWrap = 1
            justifyContent = 0
        }
        binding.recyclerView.layoutManager = flexboxLayoutManager

        // Starts empty and is filled by `observeCategoryList`.
        adapter = SubjectAdapter(ArrayList())
        binding.recyclerView.adapter = adapter
        
        binding.btnSubmit.setOnClickListener(::onDoneClick)
        binding.btnClose.setOnClickListener(::onCancelClick)
    }
}
