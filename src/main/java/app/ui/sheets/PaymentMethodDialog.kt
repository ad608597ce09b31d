/*
 * Shows a bottom sheet listing payment gateway methods passed in by the caller, with no view model
 * or network load. Every way of closing it goes through `dismissDialog`, which dismisses the sheet
 * and calls `onDismissed`. Picking a row does the same and then reports the method through
 * `onMethodSelected`. If `methods` is null, the list gets no adapter, but the close button still
 * works.
 */
package app.ui.sheets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.drawer2.BaseBottomSheetFragment

import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import wellenia.presenter.PaymentMethodCallback

import databinding.PaymentMethodDialogBinding

import adapters.PaymentMethodAdapter

class PaymentMethodDialog(
    private val paymentMethodCallback: PaymentMethodCallback,
    private val methods: ArrayList<GatewayMethodModel>?
) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has lost its methods and callback, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(object : PaymentMethodCallback {
        override fun onMethodSelected(method: GatewayMethodModel) = Unit
        override fun onDismissed() = Unit
    }, null)

    private lateinit var binding: PaymentMethodDialogBinding
    /**
     * Assigned only when `methods` is non-null; otherwise it stays uninitialized and must not be
     * read.
     */
    private lateinit var adapter: PaymentMethodAdapter

    companion object {}

    /**
     * The back key acts only on ACTION_UP. On other actions the listener returns true for back,
     * consuming it, so one press closes the sheet once. Cancel, outside touches and hiding are
     * disabled, so the sheet closes only through these paths.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) onKeyDismiss(keyCode) else keyCode == KeyEvent.KEYCODE_BACK
        }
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
        binding = PaymentMethodDialogBinding.inflate(inflater, container, false)
        setupRecycler()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    
    /**
     * The shared close path for the back key, the close button and row selection, so `onDismissed`
     * fires on each of them.
     */
    private fun dismissDialog() {
        dismiss()
        paymentMethodCallback.onDismissed()
    }
    
    private fun setupRecycler() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        
        // With a null list, the recycler is left without an adapter and shows nothing.
        methods?.let { methodList ->
            adapter = PaymentMethodAdapter(methodList) { method ->
                dismissDialog()
                // This runs after `dismissDialog`, so listeners always receive `onDismissed`
                // before `onMethodSelected` for the same tap.
                paymentMethodCallback.onMethodSelected(method)
            }
            binding.recyclerView.adapter = adapter
        }
        
        binding.btnClose.setOnClickListener(::onCloseClick)
    }

    /**
     * Returns true to mark the back key as handled; any other key returns false and falls through.
     */
    private fun onKeyDismiss(keyCode: Int): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog()
            true
        } else {
            false
        }
    }

    private fun onCloseClick(view: View) {
        dismissDialog()
    }
}
