/*
 * Collects one login credential, either a mobile number (mode 0) or an email address (mode 1),
 * validates it and passes it to the host activity through LoginListener.onSubmit. newInstance
 * copies organisation settings into arguments, and setupViews reads them back, builds the mobile
 * regex and wires up the input field, the terms text and the submit button. The mode field is
 * shared state: updateInputForMode reconfigures the field from it, the clickable hint span flips
 * it, and assigning prefilledCredentials can set it and then auto-submit. Every helper reads
 * binding and viewModel, which are only assigned in onCreateView.
 */
package app.login

import android.os.Bundle
import android.text.Annotation
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import co.valmera.app.ui.base.BaseFragment
import app.ui.helpers.ErrorLogger

import co.alicia.zedi.R
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.utils.AppConstants

import app.databinding.LoginBinding

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import app.utils.isAlternateOptionHidden
import app.utils.isMobileNumber
import app.utils.isNotEmptyValue
import app.utils.isValidEmail
import app.utils.isValidMobileNumber
import app.utils.shakeView
import app.utils.toVisibility
import app.ui.helpers.setButtonEnabled
import app.ui.helpers.showSecureLabel

class LoginFragment : BaseFragment(), OtpHost {
    /**
     * Holds the host activity only when it implements LoginListener; otherwise it is null, and
     * submissions and retries are dropped without any error.
     */
    private var listener: LoginListener? = null
    /**
     * 0 means mobile input and any other value is treated as email input by updateInputForMode and
     * submitCredentials.
     */
    private var mode = 0
    /**
     * Read from the arguments in setupViews and passed to isAlternateOptionHidden to decide
     * whether the prompt carries a clickable switch to the other mode.
     */
    private var showAlternateOptions: Int = AppConstants.CategorySelectionState.NO.value
    /**
     * Stays null when the organisation settings have no mobile regex, and is passed as is to
     * isValidMobileNumber.
     */
    private var mobileValidator: Regex? = null
    lateinit var binding: LoginBinding
    private lateinit var viewModel: OtpLoginViewModel

    /**
     * Every assignment runs CredentialsObserver.afterChange. The initial Pair(100, null) does not,
     * because ObservableProperty only reacts to later writes. A first element of 100 asks for
     * automatic submission.
     */
    var prefilledCredentials: Pair<Int, String?> by CredentialsObserver(
        Pair(
            100,
            null
        )
    )

    /**
     * Implemented by the host activity. onSubmit receives the raw text from the field, and onRetry
     * is called when an OTP login is cancelled.
     */
    interface LoginListener {
        fun onSubmit(credentials: String)
        fun onRetry()
    }

    companion object {
        /**
         * Flag-style organisation settings are stored as ints under the private keys below, and
         * the optional prefill is stored as a nullable string.
         */
        fun newInstance(
            orgSettings: OrgSettingsResponse.OrgSettings,
            prefillCredentials: String? = null
        ): LoginFragment {

            val args = Bundle()
            args.putInt(
                BUNDLE_PARAM_SHOW_ALTERNATE_OPTIONS,
                orgSettings.toShowAlternateOption
            )
            args.putInt(
                BUNDLE_PARAM_GUEST_LOGIN_ENABLED,
                orgSettings.guestLoginEnabled
            )
            args.putInt(
                BUNDLE_PARAM_PARENT_LOGIN_ENABLED,
                orgSettings.isParentLoginAvailable
            )
            args.putInt(
                BUNDLE_PARAM_LOGIN_TYPES,
                orgSettings.loginType
            )
            args.putInt(
                BUNDLE_PARAM_RETRY_VIA_CALL_ENABLED,
                orgSettings.isRetryViaCallEnabled
            )
            args.putInt(
                BUNDLE_PARAM_MOBILE_VERIFICATION_REQUIRED,
                orgSettings.isMobileVerificationRequired
            )
            args.putString(
                BUNDLE_PARAM_COUNTRY_CODE,
                orgSettings.deviceCountry
            )
            args.putString(BUNDLE_PREFILLED_CREDENTIAL, prefillCredentials)

            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }

        private const val BUNDLE_PARAM_SHOW_ALTERNATE_OPTIONS =
            "param_to_show_alternate_options"
        private const val BUNDLE_PARAM_GUEST_LOGIN_ENABLED =
            "param_guest_login_enabled"
        private const val BUNDLE_PARAM_PARENT_LOGIN_ENABLED =
            "param_is_parent_login_available"
        private const val BUNDLE_PARAM_LOGIN_TYPES = "param_login_type"
        private const val BUNDLE_PARAM_RETRY_VIA_CALL_ENABLED =
            "param_is_retry_via_call_enabled"
        private const val BUNDLE_PARAM_MOBILE_VERIFICATION_REQUIRED =
            "param_is_mobile_verification_required"
        private const val BUNDLE_PARAM_COUNTRY_CODE = "param_country_code"
        private const val BUNDLE_PREFILLED_CREDENTIAL =
            "param_prefilled_credentials"
    }

    /**
     * Placed over the annotated part of the prompt. It is built with true for the email prompt, so
     * it switches email to mobile; with false it switches mobile to email. Each branch flips mode
     * and then reconfigures the field for the new mode.
     */
    private inner class ModeToggleSpan(private val switchToMobile: Boolean) :
        ClickableSpan() {
        override fun onClick(view: View) {
            if (switchToMobile) {
                binding!!.countryCodeTextView.setVisibility(View.VISIBLE)
                binding!!.resendOtp.visibility = View.VISIBLE
                binding!!.tvErrorInfo.setVisibility(View.GONE)
                binding!!.editText.setInputType(InputType.TYPE_CLASS_PHONE)
                binding!!.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"))
                binding!!.editText.setHint(getString(R.string.label_mobile_number_hint))
                // Toggle between mobile (0) and email (1) input
                mode = 1 - mode
                updateInputForMode(mode)
            } else {
                binding!!.tvErrorInfo.setVisibility(View.GONE)
                binding!!.countryCodeTextView.setVisibility(View.GONE)
                binding!!.resendOtp.setVisibility(View.GONE)
                // The typed text is cleared so a partial phone number is not carried into email
                // mode.
                binding!!.editText.setText("")
                binding!!.editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(50)))
                binding!!.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                binding!!.editText.setHint(getString(R.string.label_email_id_hint))
                mode = 1 - mode
                updateInputForMode(mode)
            }
        }

        /**
         * The link is drawn underlined in the accent colour so it looks tappable.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginBinding.inflate(inflater, container, false)
        val view = binding.root

        // The component injects this fragment before viewModelFactory is read by the provider
        // below.
        getAppComponent().inject(this)
        // The view model is scoped to this fragment rather than shared with the activity.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(OtpLoginViewModel::class.java)
        listener = activity as? LoginListener

        return view
    }

    override fun setupViews(view: View) {
        arguments?.let {
            showAlternateOptions = it.getInt(BUNDLE_PARAM_SHOW_ALTERNATE_OPTIONS)
            val isRetryEnabled = it.getInt(BUNDLE_PARAM_RETRY_VIA_CALL_ENABLED)
            val isVerificationRequired = it.getInt(BUNDLE_PARAM_MOBILE_VERIFICATION_REQUIRED)
        }
        // The result is null when settings, data or regex is missing. A malformed pattern string
        // makes Regex throw PatternSyntaxException here.
        mobileValidator = viewModel.dataManager.getOrgSettings()?.data?.mobileRegex
            ?.let { Regex(it) }
        // The input is configured first, then the terms text, then the submit button, which needs
        // a configured field behind it.
        setupMobileInput()

        setupTermsText()
        setupContinueButton()
    }

    override fun onLoginCancelled() {
        listener?.onRetry()
    }

    private fun setupMobileInput() {
        binding!!.tvGuestMessage.text = getString(R.string.login_or_signup)
        // The button starts disabled and is only enabled by updateContinueButton once the field
        // holds text.
        binding!!.btnSubmit.setButtonEnabled(false)
        binding!!.btnSubmit.showSecureLabel(false, getString(R.string.proceed_securely), R.drawable.ic_lock_new)
        // mode is still 0 on first setup, so the field starts in mobile configuration.
        updateInputForMode(mode)

        binding!!.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Removes every '+', so "+91 98" becomes "91 98". The nested setText triggers this
                // callback again, but the new text has no '+' and the recursion stops. The cursor
                // is then moved back to the end.
                if (s != null && s.toString().startsWith("+")) {
                    binding!!.editText.setText(s.toString().replace("+", ""))
                    binding!!.editText.setSelection(binding!!.editText.text.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                updateContinueButton()
            }
        })
    }

    private fun setupTermsText() {
        // The cast only works when the resource contains markup such as <annotation>; a plain
        // string resource comes back as a String and the cast throws ClassCastException.
        val spanned = getText(R.string.str_terms_and_conditions_new) as SpannedString
        val spannable = android.text.SpannableStringBuilder(spanned)

        // Each annotation with key "click" gets a ClickableSpan over the same character range that
        // opens the terms page. Annotations with other keys are left as plain text.
        spanned.getSpans(0, spanned.length, Annotation::class.java)?.forEach { annotation ->
            if (annotation.key == "click") {
                spannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            ErrorLogger.openUrl(requireContext(), "https://company.example/termsOfUse.html")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = true
                            ds.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
                        }
                    },
                    spanned.getSpanStart(annotation),
                    spanned.getSpanEnd(annotation),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding!!.tvTermsAndConditions.text = spannable
        // Without LinkMovementMethod the ClickableSpan would never receive taps. The transparent
        // highlight hides the tap background.
        binding!!.tvTermsAndConditions.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvTermsAndConditions.highlightColor = android.graphics.Color.TRANSPARENT
    }

    private fun setupContinueButton() {
        binding!!.btnSubmit.setOnClickListener { submitCredentials() }
    }

    /**
     * Country code and resend views show only in mobile mode. The country code text is "+"
     * followed by countryISO, for example "91" gives "+91", or just "+" when it is missing. Mobile
     * mode clears the field and accepts digits only. Email mode keeps the text but caps it at 50
     * characters.
     */
    private fun updateInputForMode(mode: Int) {
        val isMobile = mode == 0
        binding!!.countryCodeTextView.setVisibility(toVisibility(isMobile))
        binding!!.resendOtp.setVisibility(toVisibility(isMobile))
        binding!!.countryCodeTextView.text =
            "+" + (viewModel.dataManager.getOrgSettings()?.data?.countryISO ?: "")
        if (isMobile) {
            binding!!.editText.setText("")
            binding!!.editText.setInputType(InputType.TYPE_CLASS_PHONE)
            binding!!.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"))
            binding!!.editText.setHint(getString(R.string.label_mobile_number_hint))
            updateHint(mode)
        } else {
            updateHint(mode)
            binding!!.editText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(50)))
            binding!!.editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            binding!!.editText.setHint(getString(R.string.email_id_hint))
        }
    }

    /**
     * When alternate options are shown, the prompt becomes a spannable with a clickable switch to
     * the other mode. Otherwise a plain prompt is set. The movement method is set in both cases so
     * spans stay tappable.
     */
    private fun updateHint(mode: Int) {
        var hintText: CharSequence? = null
        if (mode == 0) {
            if (!isAlternateOptionHidden(showAlternateOptions)) {
                hintText = buildSpannableHint(false)
            } else {
                binding!!.tvEnterInfo.text = getString(R.string.enter_your_mobile_number)
            }
        } else {
            if (!isAlternateOptionHidden(showAlternateOptions)) {
                hintText = buildSpannableHint(true)
            } else {
                binding!!.tvEnterInfo.text = getString(R.string.enter_your_email_address)
            }
        }

        if (hintText != null) {
            binding!!.tvEnterInfo.text = hintText
        }
        binding!!.tvEnterInfo.movementMethod = LinkMovementMethod.getInstance()
        binding!!.tvEnterInfo.highlightColor = android.graphics.Color.TRANSPARENT
    }

    /**
     * Only emptiness is checked here. Format checks wait until submit, and any earlier error
     * message is hidden as soon as text is present.
     */
    private fun updateContinueButton() {
        val enabled = binding!!.editText.text.toString().isNotEmpty()
        if (enabled) {
            binding!!.tvErrorInfo.setVisibility(View.GONE)
            binding!!.btnSubmit.setButtonEnabled(true)
        } else {
            binding!!.btnSubmit.setButtonEnabled(false)
        }
    }

    /**
     * The network check comes first, so nothing is validated or sent while offline.
     */
    private fun submitCredentials() {
        if (!isNetworkConnected) {
            showMessage(R.string.no_internet_error_on_login_page)
            return
        }

        val credentials = binding!!.editText.text.toString()
        // mode picks the validator. An email is checked by isValidEmail, and a mobile number by
        // isValidMobileNumber against the organisation regex. A failure shows an error and shakes
        // it instead of submitting.
        if (mode == 1) {
            if (isValidEmail(credentials)) {
                listener?.onSubmit(credentials)
            } else {
                binding!!.tvErrorInfo.setVisibility(View.VISIBLE)
                binding!!.tvErrorInfo.text = getString(R.string.invalid_error_info)
                shakeView(binding!!.tvErrorInfo)
            }
        } else {
            if (isValidMobileNumber(credentials, mobileValidator)) {
                listener?.onSubmit(credentials)
            } else {
                binding!!.tvErrorInfo.setVisibility(View.VISIBLE)
                binding!!.tvErrorInfo.text = getString(R.string.invalid_mobile_info)
                shakeView(binding!!.tvErrorInfo)
            }
        }
    }

    // A one-character value selects the input mode; otherwise the value is prefilled
    // and submitted right away when the first element is 100.
    private inner class CredentialsObserver(initialValue: Pair<Int, String?>) :
        ObservableProperty<Pair<Int, String?>>(initialValue) {
        /**
         * Acts only while the fragment is added and visible and the value passes isNotEmptyValue.
         * A single character selects the mode; a mobile number or an email is prefilled; the exact
         * text "GUEST" changes the message. The cases are tried in that order.
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Pair<Int, String?>,
            newValue: Pair<Int, String?>
        ) {
            if (isAdded && isVisible
                && isNotEmptyValue(newValue.second)
            ) {
                if (newValue.second?.length == 1) {
                    // For example, with mode 0 and value "1" the field is cleared before
                    // switching, while value "0" keeps the text.
                    if ((mode.toString() + "") != newValue.second) {
                        binding!!.editText.setText("")
                    }
                    newValue.second?.let {
                        try {
                            // A non-numeric single character such as "a" throws
                            // NumberFormatException and falls back to email mode.
                            mode = it.toInt()
                        } catch (e: NumberFormatException) {
                            mode = 1
                        }
                    }
                    updateInputForMode(mode)
                } else if (isMobileNumber(newValue.second!!)) {
                    if (mode != 0) {
                        mode = 0
                        updateInputForMode(mode)
                    }
                    // The text is set after updateInputForMode because its mobile branch clears
                    // the field.
                    binding!!.editText.setText(newValue.second)
                    // callOnClick goes through submitCredentials, so the network and format checks
                    // still apply to prefilled values.
                    if (newValue.first == 100) {
                        binding!!.btnSubmit.callOnClick()
                    }
                } else if (isValidEmail(newValue.second!!)) {
                    binding!!.countryCodeTextView.visibility = View.GONE
                    binding!!.resendOtp.visibility = View.GONE
                    binding!!.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
                    binding!!.editText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    binding!!.editText.hint = getString(R.string.email_id_hint)
                    // The text survives the updateInputForMode call below because its email branch
                    // does not clear the field.
                    binding!!.editText.setText(newValue.second)
                    mode = 1
                    updateInputForMode(mode)
                    if (newValue.first == 100) {
                        binding!!.btnSubmit.callOnClick()
                    }
                } else if (newValue.second == "GUEST") {
                    binding!!.tvGuestMessage.text = getString(R.string.sign_up_to_unlock)
                }
            }
        }

    }

    /**
     * Builds the prompt for the current mode and places a ModeToggleSpan over each "click"
     * annotation. showEmail is true for the email prompt, so its span switches back to mobile.
     */
    private fun buildSpannableHint(showEmail: Boolean): SpannableStringBuilder {
        // Both resources must carry markup, or the SpannedString cast throws ClassCastException.
        val spanned: SpannedString = if (showEmail) {
            getText(R.string.please_enter_your_email_address) as SpannedString
        } else {
            getText(R.string.please_enter_your_mobile_number) as SpannedString
        }
        val builder = SpannableStringBuilder(spanned)
        spanned.getSpans(0, spanned.length, Annotation::class.java)?.forEach { annotation ->
            if (annotation.key == "click") {
                builder.setSpan(
                    ModeToggleSpan(showEmail),
                    spanned.getSpanStart(annotation),
                    spanned.getSpanEnd(annotation),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }
}
