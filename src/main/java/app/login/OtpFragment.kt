/*
 * Runs the one-time-code step for a phone number or email address. It asks OtpLoginViewModel for a
 * code, reacts to the request state, runs a resend countdown on a main-thread Handler, and
 * verifies either a typed code or one that arrives by broadcast. Each assignment to
 * receivedCredentials sets the destination and mode and reruns initViews. initViews reads org
 * settings and arguments, fills in the "sent to" text and requests the code. A verified code goes
 * back to a hosting LoginBottomSheetActivity when that activity has a sheet token, and otherwise
 * to the activity's OtpSubmitListener.
 */
package app.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.valmera.app.ui.base.BaseFragment
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.alicia.zedi.R
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.utils.AppConstants
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.truecaller.android.sdk.TrueProfile
import databinding.FragmentOtpBinding
import dialogs.AlternateOptionsDialog
import dialogs.HelpDialog
import app.ui.helpers.DeviceInfoProvider
import app.ui.helpers.setLoadingState
import kotlin.properties.Delegates
import otp.OtpResultCallback
import utils.StringUtils

class OtpFragment : BaseFragment(), OtpHost {
    companion object {
        /**
         * The bundle keys here must match the ones initViews reads. initViews reads them again on
         * every run, so manualOtp and eventType are reset from the arguments each time. A null or
         * blank countryExt is stored but later ignored, which keeps the country from org settings.
         */
        fun newInstance(
            manualOtp: Int,
            eventType: AppConstants.EventType,
            countryExt: String?
        ): OtpFragment {
            val otpFragment = OtpFragment()
            val args = Bundle()
            args.putInt("param_manual_otp", manualOtp)
            args.putString("PARAM_OTP_EVENT_TYPE", eventType.eventType)
            args.putString("PARAM_COUNTRY_EXT", countryExt)
            otpFragment.arguments = args
            return otpFragment
        }
    }

    lateinit var otpBinding: FragmentOtpBinding
    private var destination: String? = null // phone number or email based on mode
    private var eventType: String? = null
    /**
     * Taken from the latest successful response and sent with the code. It stays 0 until a
     * response arrives.
     */
    private var sessionId: Long = 0
    private val alternateOption = AppConstants.CategorySelectionState.NO.value
    /**
     * Counts finished countdowns. It is compared with retryLimit and passed to resend requests.
     * initViews resets it to 0.
     */
    private var attempts = 0
    /**
     * Seconds left before resend is offered. resetCountdown sets it to 46 for a code or 16 for a
     * call. startCountdown decrements it before scheduling, so the first value shown is 45.
     */
    private var countdown = 46
    /**
     * Replaced by the org setting retryOtpCount only when that setting is non-null.
     */
    private var retryLimit = AppConstants.CategorySelectionState.NO.value
    private var countryCode: String? = null
    private var activityToken: String? = null
    private var smsReceiver: SmsReceiver? = null
    private var emailMode = false
    private var mobileMode = false
    /**
     * A value of 0 blocks manual entry in submitOtp for mobile mode. It comes from the arguments
     * and can be raised by a response.
     */
    private var manualOtp = AppConstants.CategorySelectionState.YES.value
    /**
     * 1 for email and 0 otherwise. Only mode 0 is subject to the manual-entry block.
     */
    private var verifyMode = 0
    /**
     * Holds the scheduled tick. It is cleared only when the countdown reaches 0, so onStart
     * restarts a countdown only if one was unfinished.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * An assignment made while the fragment is not added or not visible is dropped entirely, and
     * destination keeps its old value. Otherwise the mode is detected from the email check and
     * initViews runs again, which requests a new code.
     */
    var receivedCredentials: String? by Delegates.observable<String?>(null) { _, _, v ->
        if (!isAdded || !isVisible) return@observable
        destination = v
        emailMode = StringUtils.isEmail(destination)
        verifyMode = if (emailMode) 1 else verifyMode
        mobileMode = !emailMode
        initViews(null)
    }

    /**
     * Passed along with the submission. It also chooses between onCallRetry and onOtpRetry in
     * onRetry.
     */
    var callRetryMode = false
    private var restartTimer = false
    private lateinit var viewModel: OtpLoginViewModel
    /**
     * Created on the main looper the first time it is needed and then reused. Keeping one instance
     * lets onStop remove the exact tick that was posted.
     */
    private var handler: Handler? = null
    private var callbacks: OtpFragmentCallbacks? = null
    private var submitListener: OtpSubmitListener? = null
    private var errorSheet: LoginErrorDynamicBottomSheet? = null
    /**
     * The Verify button is enabled or disabled after every text change.
     */
    private val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(arg0: Editable) {
            updateVerifyButtonState()
        }
    }

    /**
     * Takes the first app signature from DeviceInfoProvider, or null if there is none. initViews
     * hands it to the view model.
     */
    private val appHash: String?
        get() {
            val deviceInfoProvider = DeviceInfoProvider(requireContext())
            val signatures = deviceInfoProvider.appSignatures
            return signatures.firstOrNull()
        }
    private var mobileDescription: String? = null
    private var emailDescription: String? = null
    private var heading: String? = null

    /**
     * If the context does not implement an interface, that field stays null. Every use goes
     * through ?., so those calls are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as? OtpFragmentCallbacks
        submitListener = context as? OtpSubmitListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        otpBinding = FragmentOtpBinding.inflate(inflater, container, false)
        val view = otpBinding.root
        // Injection must run before ViewModelProvider, because vmFactory comes from it.
        appComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory)
            .get(OtpLoginViewModel::class.java)
        observeViewModel()
        // The receiver is only created here. It is registered in onResume.
        smsReceiver = SmsReceiver()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing it makes onResume and onPause skip registration from now on.
        smsReceiver = null
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so broadcasts are handled
        // only while the fragment is resumed.
        smsReceiver?.let { receiver ->
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(receiver)
        }
    }

    override fun onResume() {
        super.onResume()
        smsReceiver?.let { receiver ->
            startSmsRetriever()
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(receiver, IntentFilter("INTENT_FILTER_SMS"))
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes a countdown that onStop interrupted. It always resumes with fromCall false, and
        // the extra decrement in startCountdown costs one second.
        if (restartTimer) {
            restartTimer = false
            if (pendingRunnable != null) startCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the pending tick but keeps pendingRunnable, so onStart can tell the countdown
        // was unfinished.
        pendingRunnable?.let { handler?.removeCallbacks(it) }
        restartTimer = true
    }

    /**
     * Runs on every initViews. setOnClickListener replaces the previous listener, so handlers do
     * not pile up.
     */
    private fun bindClickListeners() {
        otpBinding.tvResendOtp.setOnClickListener { onResendClicked(it) }
        otpBinding.etOtp.setOnClickListener { requestFocusOnClick(it) }
        otpBinding.llVerifyOtp.setOnClickListener { onVerifyClicked(it) }
        otpBinding.tvCallOtp.setOnClickListener { onCallOtpClicked(it) }
        otpBinding.tvHelp.setOnClickListener { onHelpClicked(it) }
    }

    private fun onResendClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        resendOtp()
    }

    private fun requestFocusOnClick(v: View) {
        v.requestFocus()
    }

    private fun onVerifyClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        submitOtp()
    }

    private fun onCallOtpClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        requestCallOtp()
    }

    private fun onHelpClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        showHelpDialog()
    }

    private fun observeViewModel() {
        viewModel.otpResponse.observe(viewLifecycleOwner, Observer { handleOtpState(it) })
    }

    /**
     * LOADING with no network shows a message and leaves the buttons unchanged. Otherwise it hides
     * resend and call and says a code is being generated. ERROR checks three cases in order.
     * SUCCESS stores the response and restarts a 46-second code countdown.
     */
    private fun handleOtpState(state: Resource<*>) {
        when (state.status) {
            ResourceStatus.LOADING -> {
                if (!isNetworkAvailable) {
                    showMessage(R.string.no_internet_error)
                    return
                }
                updateResendVisibility(false)
                showMessage(R.string.lbl_otp_generate_msg)
            }

            ResourceStatus.ERROR -> {
                val errorWrapper = state.error as ErrorWrapper?
                errorWrapper?.exception?.let { ex ->

                    // Credits exhausted case
                    val creditsExhausted =
                        viewModel.dataManager?.orgSettings?.data?.creditsExhausted

                    // The credits sheet is shown only when org settings flag credits as exhausted
                    // and the status is 402. Any other error falls through to the later checks.
                    if (StringUtils.isTrue(creditsExhausted) &&
                        ex.code == 402 &&
                        StringUtils.isNotBlank(ex.errorBody.toString())
                    ) {

                        val error = ex.errorBody
                            ?.getJSONObject("data")
                            ?.getJSONObject("error")

                        // optString returns an empty string for a missing key. A missing error
                        // object also gives empty text.
                        val title = error?.optString("title") ?: ""
                        val description = error?.optString("description") ?: ""

                        showLoginError(title, description)
                        return
                    }

                    // Call OTP not allowed fallback
                    if (!viewModel.isCallOtpAllowed && ex.code == 424) {
                        val showAlternate =
                            viewModel.dataManager.orgSettings?.data?.toShowAlternateOption

                        if (StringUtils.isOne(showAlternate)) {
                            showAlternateOptionsDialog()
                            return
                        }
                    }

                    // Default fallback
                    onError(ex.errorMessage)
                }
            }

            ResourceStatus.SUCCESS -> {
                val response = state.data as GenerateOtpResponse?
                response?.let { applyOtpResponse(it) }

                // The countdown is always reset as a code countdown, even after a call request.
                resetCountdown(false)
                startCountdown(false)
            }

            else -> {
            }
        }
    }

    /**
     * Resets input, attempts and the Verify button, then recomputes verifyMode from mobileMode.
     * Settings are applied before arguments, so a non-blank PARAM_COUNTRY_EXT overrides
     * countryISO.
     */
    override fun initViews(view: View?) {
        bindClickListeners()
        viewModel.otpHash = appHash
        otpBinding.etOtp.requestFocus()
        otpBinding.etOtp.setText("")
        otpBinding.tvRetryLimit.visibility = View.GONE
        attempts = 0
        StringUtils.setButtonEnabled(otpBinding.llVerifyOtp, false)
        otpBinding.llVerifyOtp.setLoadingState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
        verifyMode = if (!mobileMode) 1 else 0
        viewModel.dataManager.orgSettings?.data?.let { settings ->
            countryCode = settings.countryISO
            retryLimit = settings.retryOtpCount ?: retryLimit
            mobileDescription = settings.otpDescriptionForMobile
            emailDescription = settings.otpDescriptionForEmail
            heading = settings.otpHeading
        }
        arguments?.let { args ->
            manualOtp = args.getInt("param_manual_otp")
            eventType = args.getString("PARAM_OTP_EVENT_TYPE")
            if (StringUtils.isNotBlank(args.getString("PARAM_COUNTRY_EXT"))) {
                countryCode = args.getString("PARAM_COUNTRY_EXT")
            }
        }
        if (mobileMode || emailMode) {
            // Example: mobileMode with countryCode "44" and destination "7700900123" gives
            // "+44-7700900123" wrapped in a black font tag. In email mode the address is used as
            // is.
            val actualDestination = "<font color='#000000'>" + (if (mobileMode) "+$countryCode-$destination" else destination) + "</font>"
            // The flags overload of Html.fromHtml exists only from API 24. Older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                otpBinding.tvOtpSentTo.setText(Html.fromHtml(getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, actualDestination), Html.FROM_HTML_MODE_LEGACY))
            } else {
                otpBinding.tvOtpSentTo.setText(Html.fromHtml(getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, actualDestination)))
            }
            if (mobileMode) {
                otpBinding.tvVerifyTitle.setText(getString(R.string.verify_your_mobile_number))
            } else {
                otpBinding.tvVerifyTitle.setText(getString(R.string.verify_your_email_address))
            }
        }
        // A code is requested only when destination, eventType and otpTypeValue are all non-null.
        // The call flag is false, and a null countryCode is sent as "".
        destination?.let { dest -> eventType?.let { et -> otpTypeValue?.let { viewModel.requestOtp(dest, it, verifyMode, false, et, countryCode ?: "") }}}
        // Removing before adding keeps repeated initViews runs from stacking watchers.
        otpBinding.etOtp.removeTextChangedListener(watcher)
        otpBinding.etOtp.addTextChangedListener(watcher)
    }

    private fun onSmsSuccess(@Suppress("UNUSED_PARAMETER") unused: Void?) {
        Log.e("SMS", "success")
    }

    private fun onSmsFailure(@Suppress("UNUSED_PARAMETER") unused: Exception) {
        Log.d("SMS", "failure")
    }

    /**
     * Goes straight to verifyOtp, so broadcast codes skip the manual-entry block and the length
     * check in submitOtp.
     */
    private fun setOtpAndVerify(code: String) {
        otpBinding.etOtp.setText(code)
        verifyOtp(code)
    }

    /**
     * If the hosting LoginBottomSheetActivity returns a token, the code, session and mode flags go
     * back as result -1 and that activity finishes. Otherwise the destination is saved to
     * dataManager, clearing the other field, and then handed to submitListener. With a null
     * destination nothing is submitted and the button keeps its loading state.
     */
    private fun verifyOtp(code: String) {
        hideKeyboard()
        val loginBottomSheet = activity as? LoginBottomSheetActivity
        activityToken = loginBottomSheet?.sheetToken()
        if (activityToken != null) {
            val bundle = Bundle()
            bundle.putString("param_otp_token", code)
            bundle.putLong("param_session_id", sessionId)
            bundle.putInt("param_via_sms", if (mobileMode) 1 else 0)
            bundle.putInt("param_via_email", if (emailMode) 1 else 0)
            val intent = Intent()
            intent.putExtras(bundle)
            loginBottomSheet?.setResult(-1, intent)
            loginBottomSheet?.finish()
            return
        }
        if (emailMode) {
            otpBinding.llVerifyOtp.setLoadingState(true, getString(R.string.verifying_email))
        } else {
            otpBinding.llVerifyOtp.setLoadingState(true, getString(R.string.verifying_mobile_no))
        }
        destination?.let { dest ->
            if (mobileMode) {
                viewModel.dataManager.setMobileNumber(dest)
                viewModel.dataManager.setEmail("")
            } else {
                viewModel.dataManager.setMobileNumber("")
                viewModel.dataManager.setEmail(dest)
            }
            submitListener?.onOTPSubmit(dest, code, verifyMode, sessionId, callRetryMode)
            // Restores the Verify button 800 ms later whatever the outcome of the submission.
            Handler().postDelayed({ showVerifyButton() }, 800L)
        }
    }

    private fun showVerifyButton() {
        // Returns only when the fragment is neither added nor visible.
        if (!isAdded && !isVisible) return
        otpBinding.llVerifyOtp.setLoadingState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
    }

    private fun showHelpDialog() {
        val message = if (emailMode) {
            emailDescription
        } else {
            mobileDescription
        }
        // A missing description is passed to HelpDialog as null.
        HelpDialog(requireContext(), message, heading).show()
    }

    private fun startCountdown(fromCall: Boolean) {
        countdown--
        val tick = Runnable { tickCountdown(fromCall) }
        pendingRunnable = tick
        (handler ?: Handler(Looper.getMainLooper()).also { handler = it }).postDelayed(tick, 1000L)
    }

    /**
     * If the fragment is not added or not visible, it returns without rescheduling. The chain then
     * stops with pendingRunnable still set. Otherwise each tick shows the current value and
     * schedules the next one, so a 46 start shows 45 down to 1 before resend appears.
     */
    private fun tickCountdown(fromCall: Boolean) {
        if (!isAdded || !isVisible) return
        if (countdown <= 0) {
            pendingRunnable = null
            // Each finished countdown counts as one attempt.
            attempts++
            updateResendVisibility(true)
            return
        }
        otpBinding.tvTimer.visibility = View.VISIBLE
        otpBinding.tvTimer.setTextColor(resources.getColor(R.color.gray100))
        if (fromCall) {
            otpBinding.tvTimer.text = getString(R.string.retry_via_call_in_seconds, countdown.toString())
        } else {
            otpBinding.tvTimer.text = getString(R.string.resend_code_in, countdown.toString())
        }
        startCountdown(fromCall)
    }

    /**
     * The limit label appears once attempts reaches retryLimit, for example after the second
     * finished countdown when the limit is 2. Only initViews hides it again. Resend is still shown
     * alongside it.
     */
    private fun updateResendVisibility(enableButtons: Boolean) {
        if (attempts >= retryLimit) {
            otpBinding.tvRetryLimit.visibility = View.VISIBLE
        }
        if (enableButtons) {
            otpBinding.tvTimer.visibility = View.GONE
        }
        otpBinding.tvResendOtp.visibility = StringUtils.toVisibility(enableButtons)
        // The call button and its divider follow enableButtons only when alternateOption equals
        // YES.
        if (alternateOption == AppConstants.CategorySelectionState.YES.value) {
            otpBinding.tvCallOtp.visibility = StringUtils.toVisibility(enableButtons)
            otpBinding.viewCallDivider.visibility = StringUtils.toVisibility(enableButtons)
        }
    }

    private fun submitOtp() {
        // Manual entry may be disabled by the app owner, except for this fixed number
        if (destination != "5550100123" && manualOtp == 0 && verifyMode == 0) {
            showMessage(R.string.manual_entry_otp_has_been_disabled_by_app_owner)
            return
        }

        val code = otpBinding.etOtp.text.toString()
        // Only a 4-character code is verified. Setting countdown to 0 makes the next tick end the
        // timer.
        if (code.isNotEmpty() && code.length == 4) {
            countdown = 0
            verifyOtp(code)
            return
        }
        otpBinding.tvErrorInfo.visibility = View.VISIBLE
        // Empty input and wrong-length input get different messages. Resend and call stay hidden
        // for 2 seconds, then showOtpButtons runs.
        if (code.isEmpty()) {
            otpBinding.tvErrorInfo.text = getString(R.string.please_enter_valid_otp)
        } else {
            otpBinding.tvErrorInfo.text = getString(R.string.wrong_otp)
        }
        StringUtils.show(otpBinding.tvErrorInfo)
        otpBinding.tvResendOtp.visibility = View.GONE
        otpBinding.tvCallOtp.visibility = View.GONE
        otpBinding.viewCallDivider.visibility = View.GONE
        Handler().postDelayed({ showOtpButtons() }, 2000L)
    }

    private fun showOtpButtons() {
        otpBinding.tvErrorInfo.visibility = View.GONE
        // While the timer is still running the buttons stay hidden, and the tick shows them when
        // it ends.
        if (countdown > 0) return
        if (alternateOption == AppConstants.CategorySelectionState.YES.value) {
            otpBinding.tvCallOtp.visibility = View.VISIBLE
            otpBinding.viewCallDivider.visibility = View.VISIBLE
        }
        otpBinding.tvResendOtp.visibility = View.VISIBLE
    }

    private fun showLoginError(title: String, description: String) {
        // Dismissing the old sheet keeps at most one on screen.
        errorSheet?.dismiss()

        errorSheet = LoginErrorDynamicBottomSheet(
            title,
            description,
            {
                callbacks?.onErrorRetry()
            },
            {
                // finishAffinity closes this activity and the ones below it in the same task.
                requireActivity().finishAffinity()
            }
        )

        errorSheet?.show(
            childFragmentManager,
            "LoginErrorDynamicBottomSheet"
        )
    }

    private fun applyOtpResponse(response: GenerateOtpResponse) {
        // sessionId is always overwritten. manualOtp changes only when the response value passes
        // StringUtils.isPositive.
        sessionId = response.sessionId
        if (StringUtils.isPositive(response.isManualOtp)) {
            manualOtp = response.isManualOtp
        }
    }

    private fun requestCallOtp() {
        // Call codes require alternateOption to equal YES. Otherwise the user only sees a toast.
        if (alternateOption != AppConstants.CategorySelectionState.YES.value) {
            showToast(R.string.this_feature_not_available)
            return
        }
        // Same request as resendOtp, but with the call flag set to true and the current attempt
        // count.
        destination?.let { dest -> otpTypeValue?.let { viewModel.resendOtp(dest, it, verifyMode, true, eventType, attempts, countryCode ?: "") }}
    }

    private fun resendOtp() {
        // Resend is hidden at once, before the LOADING state hides it again.
        otpBinding.tvResendOtp.visibility = View.GONE
        destination?.let { dest -> otpTypeValue?.let { viewModel.resendOtp(dest, it, verifyMode, false, eventType, attempts, countryCode ?: "") }}
    }

    private fun showAlternateOptionsDialog() {
        val dialog = AlternateOptionsDialog(requireContext(), null, object : AlternateOptionsDialog.Listener {
            override fun onCredentialsPrefilled() {
                callbacks?.let {
                    val bundle = Bundle()
                    // The host receives the flag as the string "1".
                    bundle.putString("param_prefilled_cred", "1")
                    it.onCredentialsPrefilled(bundle)
                }
            }

            override fun onRetry() {
                callbacks?.onOtpRetry()
            }
        })
        if (!dialog.isShowing) dialog.show()
    }

    private fun resetCountdown(fromCall: Boolean) {
        // After the first decrement in startCountdown, these show 15 or 45 seconds.
        countdown = if (fromCall) 16 else 46
    }

    private fun startSmsRetriever() {
        val client = SmsRetriever.getClient(requireActivity())
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { result -> onSmsSuccess(result) }
        task.addOnFailureListener { error -> onSmsFailure(error) }
    }

    private fun updateVerifyButtonState() {
        // Any non-empty text enables Verify. The exact length is checked only in submitOtp.
        if (otpBinding.etOtp.text.toString().isNotEmpty()) {
            StringUtils.setButtonEnabled(otpBinding.llVerifyOtp, true)
        } else {
            StringUtils.setButtonEnabled(otpBinding.llVerifyOtp, false)
        }
    }

    interface OtpFragmentCallbacks {
        fun onOtpRetry()
        fun onCredentialsPrefilled(bundle: Bundle)
        fun onCallRetry()
        fun onErrorRetry()
    }

    interface OtpSubmitListener {
        /**
         * This fragment passes five arguments, so trueProfile and resultCallback take their null
         * defaults.
         */
        fun onOTPSubmit(
            destination: String = "",
            otp: String = "",
            verifyMode: Int,
            sessionId: Long = -1L,
            callRetryMode: Boolean = false,
            trueProfile: TrueProfile? = null,
            resultCallback: OtpResultCallback? = null
        )
    }

    /**
     * An inner class, so it can call the fragment's setOtpAndVerify and showToast.
     */
    inner class SmsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("PARAM_SMS")) {
                // A non-null PARAM_SMS is verified immediately. A missing or null extra asks the
                // user to type the code.
                intent.getStringExtra("PARAM_SMS")?.let {
                    setOtpAndVerify(it)
                    return
                }
            }
            showToast(R.string.please_enter_otp)
        }
    }

    /** Leaving the OTP step goes back to entering the contact. */
    override fun onLoginCancelled() {
        callbacks?.onOtpRetry()
    }

    override fun onRetry() {
        // The callback chosen depends on whether the last flow was a call retry.
        if (callRetryMode) {
            callbacks?.onCallRetry()
        } else {
            callbacks?.onOtpRetry()
        }
    }

}
