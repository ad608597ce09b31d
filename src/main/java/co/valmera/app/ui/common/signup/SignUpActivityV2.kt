/*
 * Collects a name, an e-mail and a country for a new user and passes them, with the verified
 * contact, to SignupViewModel.requestLogin. Everything about the contact comes from intent extras
 * set by the caller: the contact itself, whether it is an e-mail (param_login_type 1), the OTP
 * token and session id, an optional Truecaller profile and a WhatsApp id. A filterable country
 * list sets countryExt. Progress follows the view model's result state. The BaseView.Listener
 * callbacks show toasts and open the home screen for the user type, replacing the whole task.
 */
package co.valmera.app.ui.common.signup

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alicia.zedi.R
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.truecaller.android.sdk.TrueProfile
import signup.CountryAdapter
import signup.SignupViewModel

/**
 * Sign-up of a contact the server does not know yet: the login hands over the verified contact
 * (and its OTP session); the user adds a name, an e-mail (required when the org asks for one) and a
 * country, says whether they are a parent where the org has parent logins, and is registered and
 * taken home.
 */
class SignUpActivityV2 : BaseActivity(), BaseView.Listener, CountryAdapter.CountryListener {

    lateinit var viewModel: SignupViewModel
    /**
     * The ISO country code sent with the registration. It stays null when neither the intent nor
     * the org settings supply one, and is then sent as null.
     */
    private var countryExt: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory())[SignupViewModel::class.java]
        // The caller's country code wins; the organisation's ISO setting is used only when that
        // extra is missing.
        countryExt = intent.getStringExtra("param_country_code")
            ?: viewModel.dataManager.getOrgSettings()?.data?.countryISO
        val contact = intent.getStringExtra("param_mobile_number_or_email")
        // When the contact is an e-mail, it prefills the e-mail field. A phone contact is not
        // shown and is sent later as the mobile number.
        if (intent.getIntExtra("param_login_type", 0) == 1) findViewById<EditText>(R.id.et_email).setText(contact)
        setupCountries()
        // The parent checkbox is made visible only with this flag. If it is left unchecked, the
        // user registers as a student.
        if (intent.getIntExtra("param_parent_login_available", 0) == 1) findViewById<View>(R.id.cb_parent).visibility = View.VISIBLE
        findViewById<android.view.View>(R.id.btn_sign_up).setOnClickListener { submit() }
        viewModel.getResultState().observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> showProgress()
                else -> hideProgress()
            }
        }
    }

    private fun setupCountries() {
        @Suppress("DEPRECATION")
        val countries = intent.getParcelableArrayListExtra<CountryResponse>("param_country") ?: ArrayList()
        val adapter = CountryAdapter(this, countries, countries, this)
        findViewById<RecyclerView>(R.id.rv_countries).apply {
            layoutManager = LinearLayoutManager(this@SignUpActivityV2)
            this.adapter = adapter
        }
        findViewById<EditText>(R.id.et_country_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty search restores the full list through resetFilter instead of filtering
                // on an empty string.
                if (s.isNullOrEmpty()) adapter.resetFilter() else adapter.filter.filter(s)
            }
        })
    }

    override fun onCountryClick(response: CountryResponse) {
        countryExt = response.countryISO
        // Writing the country's name into the search field triggers the watcher above, which
        // narrows the list to that name.
        findViewById<EditText>(R.id.et_country_search).setText(response.countryname)
    }

    /** Registers the user when the name is given and the e-mail, if any, is valid. */
    fun submit() {
        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
        val email = findViewById<EditText>(R.id.et_email).text.toString().trim()
        if (name.isEmpty()) {
            showErrorMessage(getString(R.string.enter_your_name))
            return
        }
        // The e-mail is required only when param_is_email_required is 1. Otherwise an empty field
        // is allowed and sent as null.
        if (email.isEmpty() && intent.getIntExtra("param_is_email_required", 0) == 1) {
            showErrorMessage(getString(R.string.enter_your_email_address))
            return
        }
        // Format is checked only when an e-mail was typed, so an empty optional field passes.
        if (email.isNotEmpty() && !viewModel.isValidEmail(email)) {
            showErrorMessage(getString(R.string.invalid_error_info))
            return
        }
        val contact = intent.getStringExtra("param_mobile_number_or_email")
        // For an e-mail login, the mobile argument is null and the contact reaches the server only
        // through the e-mail field that onCreate prefilled. For a phone login, the contact is sent
        // as the mobile number. A missing session id is sent as 0.
        val byEmail = intent.getIntExtra("param_login_type", 0) == 1
        @Suppress("DEPRECATION")
        viewModel.requestLogin(
            if (findViewById<CheckBox>(R.id.cb_parent).isChecked) AppConstants.UserType.PARENT.value
            else AppConstants.UserType.STUDENT.value,
            name, countryExt,
            if (byEmail) null else contact, email.ifEmpty { null },
            intent.getStringExtra("param_otp_token"), intent.getLongExtra("param_session_id", 0L),
            intent.getSerializableExtra("param_truecaller_profile") as? TrueProfile,
            intent.getStringExtra("param_whatsapp_id")
        )
    }

    /**
     * Maps the listener's boolean onto the base activity's separate show and hide calls.
     */
    override fun showProgress(show: Boolean) = if (show) showProgress() else hideProgress()

    override fun showToast(message: String?) = super<BaseActivity>.showToast(message)

    /**
     * Only Dialog2 messages that have text are shown, and they appear as a toast; every other
     * message is dropped.
     */
    override fun showDialog(message: BaseView.Message) {
        (message as? BaseView.Message.Dialog2)?.text?.let { showToast(it) }
    }

    /**
     * The login details are not used. Which home opens depends only on which of these three
     * callbacks fires.
     */
    override fun openTutorHome(details: TutorLoginDetails?) = openHome(HomeActivity::class.java)

    override fun openStudentHome(details: StudentLoginDetails?) = openHome(StudentHomeActivity::class.java)

    override fun openParentHome(details: ParentLoginDetails?) = openHome(ParentHomeActivity::class.java)

    private fun openHome(home: Class<*>) {
        val intent = Intent(this, home)
        // NEW_TASK together with CLEAR_TASK removes the sign-up and login screens from the task,
        // so pressing back on the home screen does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
