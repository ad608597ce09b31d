/*
 * Shows a bottom sheet that sends a one-time code to a mobile number or an email address, counts
 * down before offering a resend, and checks the typed code through OtpViewModel. onCreateView asks
 * for the first code and registers observers. A successful send starts a chain where
 * startCountdown posts onResendTick one second later, and onResendTick calls startCountdown again
 * until the counter reaches zero and the resend link appears. The handler, pending runnable and
 * counter are shared between that chain and onStop/onStart, which pause and resume it. A
 * successful verify closes the sheet and calls the listener.
 */
package otp.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import callbacks.OtpListener
import co.alicia.zedi.R
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.drawer2.BaseBottomSheetFragment
import core.ClientError
import app.drawer2.Resource
import app.drawer2.ViewModelFactory
import databinding.OtpDialogBinding
import extensions.isGreaterThan
import extensions.isNotNullOrEmpty
import extensions.setEnabledState
import extensions.toVisibility
import app.ui.helpers.DeviceInfoProvider
import app.ui.helpers.ErrorLogger
import app.ui.helpers.setLoading
import extensions.isNetworkConnectedWithVpnCheck

import androidx.core.content.ContextCompat
import viewmodel.OtpViewModel

/**
 * A non-empty mobile selects the mobile flow everywhere: the send target, the title, the verify
 * call and which listener callback runs. Otherwise email is used.
 */
class OtpVerificationDialog(
    private val vmFactory: ViewModelFactory,
    private val email: String?,
    private val bottomSheetCallback: OtpListener,
    private val source: String?,
    private val mobile: String? = null,
    private val extraParams: HashMap<String, String>? = null,
) : BaseBottomSheetFragment() {

    /** For the system's recreation only: that copy has lost its callback, so it closes at once (see [BaseBottomSheetFragment]). */
    constructor() : this(ViewModelFactory(emptyMap()), null, object : OtpListener {
        override fun onMobileVerified() = Unit
        override fun onEmailVerified() = Unit
    }, null)

    private lateinit var otpBinding: OtpDialogBinding
    private lateinit var viewModel: OtpViewModel
    /**
     * Set in onStop and consumed in onStart, so that only a stopped sheet restarts its countdown.
     */
    private var resumePending = false
    private var resendAttempts = 0
    /**
     * Comes from the send response and must be passed back with the code when verifying. It stays
     * 0 if no send has succeeded.
     */
    private var sessionId: Long = 0
    private var resendRunnable: Runnable? = null
    private var handler: Handler? = null

    init {
        AppConstants.CategorySelectionState.NO.value
    }

    /**
     * Stores the count before startCountdown decrements it. After a reset to 46 the timer shows 45
     * down to 1, and the resend link appears about 46 seconds after the send succeeded.
     */
    private var countdownSeconds = 46


    private val otpTextWatcher = object : TextWatcher {
        override fun afterTextChanged(arg0: Editable) = updateVerifyButtonState()
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    companion object {
    }

    /**
     * When offline, LOADING only shows a toast and leaves the resend link as it is. Only SUCCESS
     * starts the timer, so a failed send shows the resend link straight away instead.
     */
    private fun observeSendOtp(resource: Resource<GenerateOtpResponse>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                if (!requireContext().isNetworkConnectedWithVpnCheck()) {
                    showToast(getString(R.string.no_internet_error))
                } else {
                    showResendOption(false)
                    showToast(getString(R.string.lbl_otp_generate_msg))
                }
            }

            ResourceStatus.ERROR -> {
                val error = resource.error
                showResendOption(true)
                showError(error?.message)
            }

            ResourceStatus.SUCCESS -> {
                val generateOtpResponse = resource.data
                generateOtpResponse?.let {
                    sessionId = it.sessionId
                }
                resetCountdown(false)
                startCountdown(false)
            }

            else -> {}
        }
    }

    private fun observeVerifyOtp(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                showLoading()
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                // Only a ClientError that carries errorInfo produces any message. Any other error
                // just hides the loading state.
                val errorInfo = (resource.error as? ClientError)?.errorInfo
                errorInfo?.let { info ->
                    when (info.code) {
                        // Wrong OTP: show the inline error and outline the input in red
                        400 -> {
                            otpBinding.tvErrorInfo.setVisibility(View.VISIBLE)
                            val background = ErrorLogger.getDrawable(
                                R.drawable.shape_rectangle_red_outline, context
                            )
                            otpBinding.etEnterOtp.setBackground(background)
                        }

                        // Closes the sheet before showing the message, so this error ends the flow
                        // instead of allowing another attempt.
                        406 -> {
                            closeDialog()
                            showError(info.message)
                        }

                        else -> showError(info.message)
                    }
                }
            }

            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Both branches dismiss first and then notify the listener. The listener therefore
                // runs after the sheet is already closing.
                if (mobile.isNotNullOrEmpty()) {
                    closeDialog()
                    bottomSheetCallback.onMobileVerified()
                } else {
                    closeDialog()
                    bottomSheetCallback.onEmailVerified()
                }
            }

            else -> {}
        }
    }

    /**
     * The dialog is not cancelable, so the back key would otherwise do nothing. Consuming it here
     * closes the sheet through closeDialog, which also hides the keyboard.
     */
    private fun onDialogKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialog()
            return true
        }
        return false
    }

    private fun onResendTick(resend: Boolean) {
        // If the fragment is detached or hidden, the tick returns without reposting, so the chain
        // stops here. The chain only restarts when onStart sees resumePending.
        if (!isAdded || !isVisible) return
        // When onStart restarts a finished countdown, the counter drops below zero. This branch
        // then simply shows the resend link again.
        if (countdownSeconds <= 0) {
            resendAttempts++
            showResendOption(true)
        } else {
            otpBinding.tvTimer.setVisibility(View.VISIBLE)
            otpBinding.tvTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray100))
            // The resend flag only chooses which text is shown: "retry via call" or "resend code
            // in". It is carried unchanged into the next tick.
            if (resend) {
                otpBinding.tvTimer.setText(
                    getString(
                        R.string.retry_via_call_in_seconds, countdownSeconds.toString()
                    )
                )
            } else {
                otpBinding.tvTimer.text = getString(
                    R.string.resend_code_in, countdownSeconds.toString()
                )
            }
            startCountdown(resend)
        }
    }

    private fun onResendClick(view: View) {
        clearErrorState()
        requestOtp()
    }

    private fun focusView(view: View) = view.requestFocus()

    private fun onVerifyClick(view: View) {
        // An empty field does nothing. The button is normally disabled below four characters
        // anyway.
        if (otpBinding.etEnterOtp.getText().toString().isEmpty()) return
        if (mobile.isNotNullOrEmpty()) {
            val otp = otpBinding.etEnterOtp.getText().toString()
            // A missing country record gives an empty country code rather than null.
            val countryISO = viewModel.getCountryOrgDetails()?.countryISO.orEmpty()
            viewModel.verifyMobileOtp(sessionId, otp, mobile, countryISO)
        } else {
            try {
                // A non-empty IFSC_CODE entry in extraParams sends those params along with the
                // email verification. Without one, the plain email call is used.
                if(extraParams?.get(AppConstants.ParamKey.IFSC_CODE.value).isNotNullOrEmpty()) {
                    viewModel.verifyOtpWithParams(sessionId, otpBinding.etEnterOtp.getText().toString(), email, extraParams)
                } else {
                    viewModel.verifyEmailOtp(sessionId, otpBinding.etEnterOtp.getText().toString(), email)
                }
            } catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    private fun onCloseClick(view: View) = closeDialog()

    private fun updateVerifyButtonState() {
        // The button is enabled once at least four characters are typed; for example, "123" keeps
        // it disabled and "1234" enables it. The isNotEmpty check adds nothing to the length test.
        otpBinding.llVerifyOtp.setEnabledState(
            otpBinding.etEnterOtp.getText().toString().isNotEmpty() && otpBinding.etEnterOtp.getText().length >= 4
        )
        // Typing clears a previous wrong-code error, because clearErrorState acts whenever the
        // error is visible and the text is non-empty.
        clearErrorState()
    }

    /**
     * The identifiers are joined with joinToString's default ", " separator.
     */
    private fun getDeviceId(): String = DeviceInfoProvider(requireContext()).getDeviceIdentifiers().joinToString()

    private fun hideKeyboard() {
        if (view != null) {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the window token of the layout container, which is why it needs a view to
            // exist.
            imm.hideSoftInputFromWindow(otpBinding.layoutContainer.windowToken, 0)
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // even if the fragment itself remains.
        viewModel.getSendOtpStatus().observe(viewLifecycleOwner) { observeSendOtp(it) }
        viewModel.getVerifyOtpStatus().observe(viewLifecycleOwner) { observeVerifyOtp(it) }
    }

    private fun requestOtp() {
        // The link is hidden up front. The send observer then decides whether the timer or the
        // link shows next.
        otpBinding.tvResendOtp.setVisibility(View.GONE)
        if (mobile.isNotNullOrEmpty()) {
            val mobile = mobile
            val orgId = viewModel.getOrganizationDetails()?.orgId
            val event = AppConstants.EventType.LOGIN_EVENT.eventType
            val counryISO = viewModel.getCountryOrgDetails()?.countryISO.orEmpty()
            // The mobile branch passes true as the flag and the email branch passes false,
            // matching onCreateView's first send.
            viewModel.resendOtp(mobile, orgId, event, counryISO, mobile.isNotNullOrEmpty(), source)
        } else {
            val email = email
            val orgId = viewModel.getOrganizationDetails()?.orgId
            val event = AppConstants.EventType.LOGIN_EVENT.eventType
            val counryISO = viewModel.getCountryOrgDetails()?.countryISO.orEmpty()
            viewModel.resendOtp(email, orgId, event, counryISO, mobile.isNotNullOrEmpty(), source)
        }
    }

    private fun clearErrorState() {
        if (otpBinding.tvErrorInfo.getVisibility() == View.VISIBLE && otpBinding.etEnterOtp.getText().isNotEmpty()) {
            otpBinding.tvErrorInfo.setVisibility(View.GONE)
            val otpBackground = ErrorLogger.getDrawable(
                R.drawable.shape_rectangle_filled_white_outline_gray_r6, context
            )
            otpBinding.etEnterOtp.setBackground(otpBackground)
        }
    }

    private fun resetCountdown(resend: Boolean) {
        // Resend mode would give 16, so the timer shows 15 down to 1. Normal mode gives 46, so it
        // shows 45 down to 1.
        countdownSeconds = if (resend) 16 else 46
    }

    private fun bindInitialState() {
        otpBinding.tvTitle.setText(getString(if (mobile.isNotNullOrEmpty()) R.string.verify_your_identity else R.string.verify_your_email_address))
        otpBinding.tvOtpMessage.setText(
            if (mobile.isNotNullOrEmpty()) {
                // replaceRange(2, 8, ...) replaces indices 2 to 7 with six asterisks. For example,
                // "9876543210" becomes "98******10". Numbers for which isGreaterThan(9) does not
                // hold on the length get a different message.
                if (mobile?.length.isGreaterThan(9)) {
                    // Mask the middle digits of the mobile number
                    getString(
                        R.string.enter_a_otp_sent_to_mobile_number_for_verification,
                        mobile?.replaceRange(2, 8, "******")?.toString()
                    )
                } else {
                    getString(R.string.enter_valid_mobile_numer)
                }
            } else getString(R.string.please_enter_a_otp_to_updated_emailaddress_for_verification, email)
        )
        otpBinding.etEnterOtp.requestFocus()
        otpBinding.etEnterOtp.setText("")
        resendAttempts = 0
        otpBinding.llVerifyOtp.setEnabledState(false)
        otpBinding.llVerifyOtp.setLoading(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
        // Removing the watcher before adding it keeps repeated calls from registering it twice.
        otpBinding.etEnterOtp.removeTextChangedListener(otpTextWatcher)
        otpBinding.etEnterOtp.addTextChangedListener(otpTextWatcher)
    }

    private fun startCountdown(resend: Boolean) {
        // The counter is decremented before posting, so each call uses up one second of the count.
        // This includes the call made by onStart on resume.
        countdownSeconds -= 1
        // The old handler's pending tick is cancelled first, so only one tick chain runs even
        // though every call creates a new Handler on the main looper.
        resendRunnable?.let { r -> this.handler?.removeCallbacks(r) }
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { onResendTick(resend) }
        this.handler = handler
        resendRunnable = runnable
        handler.postDelayed(runnable, 1000)
    }

    private fun setListeners() {
        otpBinding.tvResendOtp.setOnClickListener { onResendClick(it) }
        otpBinding.etEnterOtp.setOnClickListener { focusView(it) }
        otpBinding.llVerifyOtp.setOnClickListener { onVerifyClick(it) }
        otpBinding.btnClose.setOnClickListener { onCloseClick(it) }
    }

    private fun showResendOption(visible: Boolean) {
        // Passing true hides the timer and shows the link. Passing false only hides the link and
        // leaves the timer's visibility unchanged.
        if (visible) otpBinding.tvTimer.setVisibility(View.GONE)
        otpBinding.tvResendOtp.setVisibility(visible.toVisibility())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyleSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Together with the disabled outside touch, this means the close button and the back key
        // handled in onDialogKey are the only ways to leave the sheet.
        dialog.setCancelable(false)
        dialog.setOnKeyListener { di, keyCode, event -> onDialogKey(di, keyCode, event) }
        dialog.setCanceledOnTouchOutside(false)
        val behavior = dialog.behavior
        // Opens fully expanded, so the whole form is visible at once.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        otpBinding = OtpDialogBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, vmFactory).get(OtpViewModel::class.java)
        // The device id is set on the view model before the first send, so that request can carry
        // it.
        viewModel.setDeviceId(getDeviceId())
        // Despite its name, this holds the mobile number in the mobile flow.
        val email = if (mobile.isNotNullOrEmpty()) mobile else email
        val orgId = viewModel.getOrganizationDetails()?.orgId
        val event = AppConstants.EventType.LOGIN_EVENT.eventType
        val counryISO = viewModel.getCountryOrgDetails()?.countryISO.orEmpty()
        viewModel.sendOtp(email, orgId, event, counryISO, mobile.isNotNullOrEmpty(), source)
        observeViewModel()
        setListeners()
        // Runs last: it focuses the input, clears it and disables the verify button until four
        // characters are typed.
        bindInitialState()
        return otpBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        if (resumePending) {
            resumePending = false
            // Passes resend as false even if the paused countdown was in resend mode. The
            // decrement also makes one second pass immediately.
            startCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // The pending tick is removed so no callback touches the view while stopped. resumePending
        // then marks the countdown to continue in onStart.
        resendRunnable?.let { r -> handler?.removeCallbacks(r) }
        resumePending = true
    }

    private fun closeDialog() {
        // The keyboard is hidden before dismiss, while the view and its window token still exist.
        hideKeyboard()
        dismiss()
    }
}
