/*
 * Shows a bottom sheet that asks whether to close the app, with a title and description supplied
 * by the host. The sheet cannot be cancelled, dragged away or closed by touching outside; the only
 * ways out are the back key, the "no" button and the "yes" button. The back key and the "no"
 * button both dismiss the sheet and then run onBackPressClick. The "yes" button only runs
 * onBtnActionPerformed and leaves dismissal to the host. Content is bound in onViewCreated, after
 * onCreateView has set binding.
 */
package app.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import co.alicia.zedi.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.drawer2.BaseBottomSheetFragment

import app.databinding.CloseAppDialogBinding

/**
 * The callbacks live only on this instance. Nothing is written to arguments, so a sheet the system
 * recreates has lost them and closes at once; its host shows it again where it is still needed.
 */
open class CloseAppDialogFragment(
    private val title: String,
    private val description: String,
    private val onBackPressClick: () -> Unit,
    private val onBtnActionPerformed: () -> Unit
) : BaseBottomSheetFragment() {

    /** For the system's recreation only (see [BaseBottomSheetFragment]). */
    constructor() : this("", "", {}, {})

    lateinit var binding: CloseAppDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        BottomSheetDialog(requireContext(), theme).apply {
            // With cancel off, the back key is not turned into a cancel; the key listener below
            // handles it instead.
            setCancelable(false)
            // Returning true consumes the back key, and returning false lets every other key take
            // its default handling.
            setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent? ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Dismissing before the callback lets the sheet close even after the host has
                    // saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss()
                    onBackPressClick.invoke()
                    true
                } else false
            }

            setCanceledOnTouchOutside(false)
            // Because the sheet is not hideable and starts expanded, it opens at full height and a
            // swipe down cannot hide it.
            behavior.apply {
                isHideable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CloseAppDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
        onBackPressClick.invoke()
    }

    /**
     * The sheet stays open here, so the host callback decides whether to close it or the app.
     */
    private fun onActionClicked(view: View) {
        onBtnActionPerformed.invoke()
    }

    /**
     * The isInitialized guard makes this a no-op if it runs before onCreateView has inflated the
     * layout.
     */
    private fun bindContent() {
        if (::binding.isInitialized) {
            binding.tvDesc.text = title
            binding.tvSubDesc.text = description
            binding.tvYes.text = getString(R.string.close_app)
            binding.tvNo.setOnClickListener(::onCloseClicked)
            binding.tvYes.setOnClickListener(::onActionClicked)
        }
    }
}
