/*
 * Shows a callback-request dialog that fills a spinner with the mobile numbers of fetched tutors,
 * sends a callback request through CallbackRequestViewModel and then switches to a confirmation
 * view. setupViews starts the tutor fetch and registers observers on the view model's two LiveData
 * streams. onTutorsListResult fills viewModel.tutorsList and builds the spinner, and
 * onCallbackResult drives loading and the success view. The selected spinner entry is written to
 * viewModel.phoneNo, which the request sends. One button first requests the callback and, once its
 * text becomes the success label, dismisses the dialog.
 */
package callrequest

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.viewModels
import co.alicia.zedi.R
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.databinding.DialogCallbackRequestBinding
import co.valmera.app.drawer2.DatePickerFragment
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import co.valmera.app.ui.base.ResourceStatus
import utils.StringUtils
import com.bumptech.glide.Glide

/**
 * Dialog for requesting a callback, made by newInstance(). Its constructor stays public, for the
 * framework re-creates the dialog with it.
 */
class CallbackRequestDialog : DatePickerFragment() {

    /**
     * Set in onCreateView, so every view access below depends on that having run first.
     */
    private lateinit var binding: DialogCallbackRequestBinding
    private val viewModel : CallbackRequestViewModel by viewModels { getViewModelFactory() }
    /**
     * Only read in showCallbackSuccess, where it forms the prefix searched for in the sub-heading.
     */
    private var dialCode = ""

    companion object{
        fun newInstance() : CallbackRequestDialog{
            return CallbackRequestDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if it is called before the dialog is created, which is
        // why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCallbackRequestBinding.inflate(inflater,container,false)
        getComponent().inject(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        setupViews()
    }

    private fun setupViews(){
        // The fetch starts before bindListeners registers observers. LiveData hands its latest
        // value to a new observer, so this order loses no result.
        viewModel.fetchTutorsList()
        val message = getString(R.string.namaste_teacher) + " " + emojiFromCodePoint(0x1F64F)
        binding.tvNamaste.text = message
        val messageText = getString(R.string.call_service_timings)
        val callServiceTimings = SpannableString(messageText)
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        // Both spans cover characters 48 to 61, so the timings string must be at least 61
        // characters long or setSpan throws. With EXCLUSIVE_INCLUSIVE, text inserted at the span's
        // end is included in the span.
        callServiceTimings.setSpan(colorSpan, 48, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val boldSpan = StyleSpan(Typeface.BOLD)
        callServiceTimings.setSpan(boldSpan, 48, 61, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.tvServiceTimings.text = callServiceTimings
        bindListeners()
    }

    private fun setupTutorsSpinner() {
        binding.tvSelectedTutor.setOnClickListener { openTutorsSpinner(it) }
        // The adapter keeps the list instance current at this moment. onTutorsListResult replaces
        // that instance, so the adapter is rebuilt after each update.
        val spinnerList = ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,viewModel.tutorsList)
        binding.spinnerTutors.adapter = spinnerList
        if (viewModel.tutorsList.isNotEmpty()) {
            binding.tvSelectedTutor.text = viewModel.tutorsList[0]
        }

        // Whatever entry is chosen becomes viewModel.phoneNo. Until a selection arrives, phoneNo
        // stays unset and the request body omits it.
        binding.spinnerTutors.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.tvSelectedTutor.text = viewModel.tutorsList[position]
                viewModel.phoneNo = viewModel.tutorsList[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun openTutorsSpinner(view: View) {
        // tvSelectedTutor is the visible label, and clicking it opens the spinner's dropdown.
        binding.spinnerTutors.performClick()
    }

    /**
     * Swaps the form for the confirmation view and relabels the button, so the next onCallMeClick
     * dismisses. Each optional field either fills its view or hides it, and null data hides all
     * three.
     */
    private fun showCallbackSuccess(data: CallbackRequestData?) {
        StringUtils.gone(binding.clCallMe)
        StringUtils.show(binding.clOkay)
        binding.btnCallMe.text = getString(R.string.success_okay)
        data?.headingText?.let {
            binding.tvReceivedHeader.text  = it
        } ?: run {
            StringUtils.hide(binding.tvReceivedHeader)
        }
        data?.messageIcon?.let{
            Glide.with(this).load(it).into(binding.ivCall)
        }?: run{
            StringUtils.hide(binding.ivCall)
        }
        data?.subHeadingText?.let{
            // Highlights the 14 characters starting at "+<dialCode>" when they fit in the text
            val firstInd = it.indexOf("+$dialCode")
            // Example: with the prefix at index 10 in a 30-character text, the spans cover 10 to
            // 24. In a 20-character text, 24 exceeds the length, so the plain text is shown and
            // setSpan is never called out of bounds.
            if(firstInd == -1 || it.length < firstInd + 14){
                binding.tvReceivedMsgSubHeader.text = it
            } else {
                val callServiceTimings = SpannableString(it)
                val colorSpan = ForegroundColorSpan(Color.BLACK)
                callServiceTimings.setSpan(colorSpan, firstInd, firstInd + 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                val boldSpan = StyleSpan(Typeface.BOLD)
                callServiceTimings.setSpan(boldSpan, firstInd, firstInd + 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                binding.tvReceivedMsgSubHeader.text = callServiceTimings
            }
        }?: run{
            StringUtils.hide(binding.tvReceivedMsgSubHeader)
        }
    }

    private fun bindListeners() {
        binding.btnCallMe.setOnClickListener { onCallMeClick(it) }
        // Both observers are bound to the fragment's own lifecycle.
        viewModel.callbackRequestLiveData.observe(this) { onCallbackResult(it) }
        viewModel.tutorsLiveData.observe(this) { onTutorsListResult(it) }
    }

    private fun emojiFromCodePoint(codePoint: Int): String {
        // Code points above U+FFFF come back as a surrogate pair, so the string can be two chars
        // long. An invalid code point makes toChars throw.
        val chars = Character.toChars(codePoint)
        return String(chars)
    }

    private fun onCallMeClick(view: View) {
        // The action depends on the button text: it requests while the text equals call_me_now,
        // and otherwise dismisses.
        if (binding.btnCallMe.text == getString(R.string.call_me_now)) {
            viewModel.requestCallback()
        } else {
            this@CallbackRequestDialog.dismiss()
        }
    }

    private fun onCallbackResult(resource: Resource<CallbackRequestData>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                showLoading()
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                showCallbackSuccess(resource.data)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                // Errors that are not an ErrorWrapper, such as the plain Error for a response
                // without data, cast to null and show nothing.
                val error = resource.error as? ErrorWrapper
                error?.exception?.let {
                    // A 401 flagged as an auth error reissues the request through onRetry, and
                    // every other error shows a toast.
                    if (it.statusCode == 401 && it.isAuthError) {
                            viewModel.onRetry(CallbackRequestViewModel.CALLBACK_REQUEST_API)
                    } else {
                        val message =
                            if (it.errorMessage.isEmpty()) getString(R.string.some_error_occurred) else it.errorMessage
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }

    private fun onTutorsListResult(result: Resource<PremiumTutorsList>) {
        when(result.status){
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A null list keeps the current entries, but the spinner is still built.
                result.data?.tutorsList?.let{
                    // A fresh list is used rather than appending, so repeated results do not
                    // accumulate entries.
                    viewModel.tutorsList = ArrayList()
                    it.forEach { tutorObj->
                        viewModel.tutorsList.add(tutorObj.mobile)
                    }
                }
                setupTutorsSpinner()
            }
            ResourceStatus.ERROR -> {
                // The fallback runs only when no entries exist and the user has a stored phone.
                // That formatted phone becomes the only entry, and if formatPhone returns null the
                // spinner is not built.
                if(viewModel.tutorsList.isEmpty() && StringUtils.isNotNullOrEmpty(viewModel.dataManager.getUserPhone())){
                    viewModel.formatPhone(viewModel.dataManager.getUserPhone())?.let {
                        viewModel.tutorsList.add(it)
                        setupTutorsSpinner()
                    }

                }
                hideLoading()
            }
        }
    }

}
