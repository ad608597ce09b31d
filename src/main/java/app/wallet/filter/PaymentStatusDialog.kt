/*
 * Shows the outcome of a payment as a bottom sheet, chosen by a status string compared against the
 * success, failure and pending values. After the view is inflated, initState wires the two buttons
 * and passes the status to one of three show methods, which set the icon, title and message. The
 * listener is called differently per status: success calls onSuccess as soon as the view is set
 * up, failure sends the primary button to onFailure, and pending reports onCancel whenever the
 * sheet is dismissed.
 */
package app.wallet.filter

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.drawer2.BaseBottomSheetFragment
import co.alicia.zedi.R
import co.valmera.app.utils.AppConstants
import databinding.DialogPaymentStatusBinding
import extensions.hide
import extensions.show
import app.ui.helpers.ErrorLogger
import app.ui.helpers.PayIntentFactory

class PaymentStatusDialog(private val status: String, private val listener: PayIntentFactory.PaymentCallback) : BaseBottomSheetFragment(){

    /** For the system's recreation only: that copy has lost its status and listener, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this("", object : PayIntentFactory.PaymentCallback {
        override fun onSuccess() = Unit
        override fun onFailure() = Unit
        override fun onCancel() = Unit
    })

    /**
     * Assigned only in onCreateView, so code that runs earlier must check isInitialized first, as
     * initState does.
     */
    lateinit var binding: DialogPaymentStatusBinding

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPaymentStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing a pending sheet in any way, including the close icon or the primary button,
        // counts as a cancel; the other statuses report nothing on dismissal.
        if (status == AppConstants.PaymentStatus.PENDING.value) listener.onCancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initState()
    }

    fun initState() {
        // Returns without effect if called before onCreateView has inflated the layout.
        if (!::binding.isInitialized) return

        binding.apply {
            ivClose.setOnClickListener {
                dismiss()
            }

            applyButton.setOnClickListener {
                onPrimaryAction()
            }
        }

        // A status matching none of the three, such as the empty one from the no-argument
        // constructor, leaves the layout's default content.
        when (status) {
            AppConstants.PaymentStatus.SUCCESS.value -> showSuccess(binding)

            AppConstants.PaymentStatus.FAILURE.value -> showFailure(binding)

            AppConstants.PaymentStatus.PENDING.value -> showPending(binding)
        }
    }


    /**
     * On failure the button only calls onFailure and leaves the sheet open; for pending it
     * dismisses, which then triggers onCancel through onDismiss.
     */
    fun onPrimaryAction() {
        if (status == AppConstants.PaymentStatus.FAILURE.value) listener.onFailure()
        else dismiss()
    }

    fun showFailure(binding: DialogPaymentStatusBinding) {
        binding.apply {
            ivStatus.setImageDrawable(ErrorLogger.getDrawable(R.drawable.ic_payment_failed, activity))
            showContent(
                binding = this,
                title = getString(R.string.payment_failed_exclaim),
                message = getString(R.string.payment_unsuccessful_retry)
            )
        }
    }

    fun showPending(binding: DialogPaymentStatusBinding) {
        binding.apply {
            ivStatus.setImageDrawable(ErrorLogger.getDrawable(R.drawable.ic_payment_processing, activity))
            // Only the pending state relabels the primary button; failure keeps the label from the
            // layout.
            applyButton.text = getString(R.string.okay_no_caps)
            showContent(
                binding = this,
                title = getString(R.string.payment_in_process),
                message = getString(R.string.payment_processing_bank)
            )
        }
    }

    fun showSuccess(binding: DialogPaymentStatusBinding) {
        binding.apply {
            ivStatus.setImageDrawable(ErrorLogger.getDrawable(R.drawable.ic_payment_success, activity))
            // Success shows no buttons and sets its text directly instead of going through
            // showContent, which would make them visible again.
            ivClose.hide()
            applyButton.hide()

            tvTitle.text = getString(R.string.congratulations)
            tvMessage.text = getString(R.string.money_added)

            // Runs each time the view is created with a success status, not once per dialog
            // instance.
            listener.onSuccess()
        }
    }

    /**
     * Makes both buttons visible before setting the text, so the failure and pending states always
     * have a way to close or act.
     */
    fun showContent(binding: DialogPaymentStatusBinding, title: String, message: String) {
        binding.apply {
            ivClose.show()

            applyButton.show()
            tvTitle.text = title
            tvMessage.text = message
        }
    }

}
