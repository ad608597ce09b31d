/*
 * Shows a bottom sheet that cannot be cancelled, lists categories loaded through
 * `CategoryViewModel`, and submits the one picked in `CategoryAdapter`. `onCreateView` builds the
 * binding and view model, registers both observers, and then `setupViews` starts the load with the
 * deeplink. Loading and result states toggle the loading indicator. The callback's `onDone` fires
 * on a load error, after a successful submit, and, when `shouldDismiss` is set, on an empty load
 * or on close. `shouldDismiss` starts false and changes only through `setShouldDismiss`.
 */
package app.ui.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.drawer2.BaseBottomSheetFragment
import app.drawer2.Resource
import app.drawer2.ViewModelFactory

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.ResourceStatus

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import wellenia.presenter.CategoryCallback

import databinding.CategoryDialogBinding

import adapters.CategoryAdapter

import viewmodels.CategoryViewModel

class CategorySelectDialog(
    private val deeplinkModel: DeeplinkModel?,
    var vmFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback,
    private val extras: HashMap<String, Any>? = null
) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has lost its deeplink and callback, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(null, ViewModelFactory(emptyMap()), object : CategoryCallback {
        override fun onDone() = Unit
    })

    /**
     * Assigned in `onCreateView`; any use before then throws.
     */
    private lateinit var binding: CategoryDialogBinding
    /**
     * Scoped to this fragment through `vmFactory`, and assigned before the observers are
     * registered.
     */
    private lateinit var viewModel: CategoryViewModel
    /**
     * Created with an empty list in `setupViews`; safe calls skip updates while it is still null.
     */
    private var adapter: CategoryAdapter? = null
    /**
     * When true, closing the sheet or loading an empty list also calls `onDone`; when false, those
     * cases only dismiss the sheet or leave it open.
     */
    private var shouldDismiss = false

    companion object

    fun setShouldDismiss(shouldDismiss: Boolean) {
        this.shouldDismiss = shouldDismiss
    }

    /**
     * Disabling cancel, outside touches and hiding leaves the buttons and the back-key handler as
     * the only ways to close the sheet. The sheet opens fully expanded.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.setCancelable(false)
        // The listener's return value tells the dialog whether the key was consumed.
        bottomSheetDialog.setOnKeyListener { _, keyCode, _ -> onBackKey(keyCode) }
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        
        val behaviour = bottomSheetDialog.behavior
        behaviour.isHideable = false
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CategoryDialogBinding.inflate(inflater, container, false)
        // The factory builds the view model; the provider keeps one instance per fragment.
        viewModel = ViewModelProvider(this, vmFactory)[CategoryViewModel::class.java]
        
        // Observers are registered before `setupViews` calls `initialize`, so the states that call
        // produces reach them.
        observeViewModel()
        setupViews()
        
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupViews() {
        viewModel.initialize(deeplinkModel)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        
        // `extras` is handed to the adapter unchanged; the rows arrive later in the SUCCESS
        // branch.
        adapter = CategoryAdapter(ArrayList(), extras)
        binding.recyclerView.adapter = adapter
        
        binding.btnSubmit.setOnClickListener(::onSubmitClick)
        binding.btnClose.setOnClickListener(::onCancelClick)
    }

    private fun observeViewModel() {
        viewModel.getCategories().observe(this) { resource ->
            observeCategories(resource)
        }
        viewModel.getSubmitResult().observe(this) { resource ->
            observeSubmitResult(resource)
        }
    }

    /**
     * On ERROR the callback always fires. For SUCCESS with an empty list and `shouldDismiss`
     * false, the sheet stays open with no rows. With `shouldDismiss` true, `onDone` fires but the
     * sheet itself is not dismissed here.
     */
    private fun observeCategories(resource: Resource<ArrayList<CategoryItem>>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                categoryCallback.onDone()
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val categories = resource.data
                if (categories.isNullOrEmpty()) {
                    if (shouldDismiss) {
                        categoryCallback.onDone()
                    }
                } else {
                    adapter?.updateList(categories)
                }
            }
            else -> {}
        }
    }

    /**
     * A SUCCESS with null data only hides the loader. With non-null data, `onDone` runs first and
     * the sheet is dismissed after it.
     */
    private fun observeSubmitResult(resource: Resource<String>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let {
                    categoryCallback.onDone()
                    dismiss()
                }
            }
            else -> {}
        }
    }

    /**
     * Returning true consumes the back key. Returning false lets every other key reach the
     * dialog's default handling.
     */
    private fun onBackKey(keyCode: Int): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissSheet()
            true
        } else {
            false
        }
    }

    /**
     * If nothing is selected, nothing is submitted. The id goes as the second argument and the
     * third is null, unlike `SubjectChooserDialog`, which passes the item itself.
     */
    private fun onSubmitClick(view: View) {
        val selectedItem = adapter?.getSelectedItem()
        selectedItem?.let {
            viewModel.submitCategory(deeplinkModel, it.id, null)
        }
    }

    private fun onCancelClick(view: View) {
        dismissSheet()
    }

    /**
     * Public so other code can close the sheet the same way the close button does. It dismisses
     * first, then notifies only when `shouldDismiss` is true.
     */
    fun dismissSheet() {
        dismiss()
        if (shouldDismiss) {
            categoryCallback.onDone()
        }
    }
}
