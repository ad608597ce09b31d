/*
 * Offers to continue login with the last saved phone number or email, and hands off to guest login
 * when neither is saved. Setup only acts once pageActivated is true. It runs at view creation and
 * again on each later assignment, provided the fragment is added and visible. Two listener
 * references come from the host. The one cast in onAttach handles the guest fallback and back
 * requests, while the one cast from the activity in onCreateView handles button clicks. A saved
 * number is always preferred over a saved email.
 */
package app.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseFragment
import co.alicia.zedi.R
import databinding.SavedContactLoginBinding
import utils.StringUtils
import kotlin.properties.Delegates

class SavedContactLoginFragment : BaseFragment(), OtpHost {

    /**
     * Only set in onCreateView, so any saved-contact lookup before then would fail on the
     * uninitialized property.
     */
    private lateinit var viewModel: OtpLoginViewModel
    /**
     * Either listener is null when the host does not implement LoginFragmentListener, and calls
     * through it are then skipped.
     */
    private var contextListener: LoginFragmentListener? = null
    private var activityListener: LoginFragmentListener? = null
    private lateinit var binding: SavedContactLoginBinding

    // Every assignment re-runs the setup while the fragment is shown
    var pageActivated by Delegates.observable(false) { _, _, _ ->
        if (!isAdded || !isVisible) return@observable
        // The same setup as onCreateView; the view argument is not used by setupContinueButton.
        setupContinueButton(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextListener = context as? LoginFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SavedContactLoginBinding.inflate(inflater, container, false)
        val view = binding.root
        // Injection runs before the provider below, which uses vmFactory.
        getFragmentComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[OtpLoginViewModel::class.java]
        activityListener = activity as? LoginFragmentListener
        // If pageActivated is still false here, nothing is set up until it is assigned true later.
        setupContinueButton(view)
        return view
    }

    override fun setupContinueButton(view: View?) {
        if (pageActivated) {
            val lastSavedContact = getLastSavedContact()
            if (hasLastSavedContact() && StringUtils.isNotNullOrEmpty(lastSavedContact)) {
                binding.continueButton.text =
                    String.format(
                        getString(R.string.continue_with_lastSavedNumberOrEmail),
                        lastSavedContact
                    )
                // The non-empty check above means lastSavedContact is non-null here. Re-running
                // setup replaces both click listeners with ones capturing the current contact.
                setupClickListeners(lastSavedContact!!)
            } else {
                // With nothing saved, guest login is requested at once through the context
                // listener instead of showing buttons.
                contextListener?.onLoginWithType("GUEST")
            }
        }
    }

    private fun setupClickListeners(lastSavedContact: String) {
        binding.guestButton.setOnClickListener {
            activityListener?.onLoginWithType("GUEST")
        }
        binding.continueButton.setOnClickListener {
            activityListener?.onContinueWithCredentials(lastSavedContact)
        }
    }

    override fun onLoginCancelled() {
        contextListener?.onBackRequested()
    }

    /**
     * Returns the number when non-empty, otherwise the email, which may itself be null or empty.
     */
    private fun getLastSavedContact(): String? {
        return when {
            StringUtils.isNotNullOrEmpty(viewModel.dataManager.getLastSavedNumber()) ->
                viewModel.dataManager.getLastSavedNumber()
            else -> viewModel.dataManager.getLastSavedEmail()
        }
    }

    private fun hasLastSavedContact(): Boolean {
        return StringUtils.isNotNullOrEmpty(viewModel.dataManager.getLastSavedNumber())
            || StringUtils.isNotNullOrEmpty(viewModel.dataManager.getLastSavedEmail())
    }

    interface LoginFragmentListener {
        fun onLoginWithType(type: String)
        fun onContinueWithCredentials(lastSavedContact: String)
        fun onBackRequested()
    }
}
