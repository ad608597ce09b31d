/*
 * Builds both view models and a LoginPresenter, sends a signed-in non-guest user straight home,
 * and otherwise shows the onboarding pager above a login container. The container's steps are
 * swapped through showLoginFragment: the contact step (saved contact or entry), then OtpFragment
 * after onSubmit, and back to entry on any retry or back request. Org settings are fetched first
 * when none are cached. The OTP, caller-id and messaging-app sign-ins all end in
 * presenter.onOTPSubmit, and a force-update check runs on every creation and may put a blocking
 * sheet on top.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.login.CloseAppDialogFragment
import app.login.LoginFragment
import app.login.LoginPresenter
import app.login.LoginViewModel
import app.login.OtpFragment
import app.login.OtpLoginViewModel
import app.login.SavedContactLoginFragment
import app.login.SplashPageFragment
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.utils.AppConstants
import com.otpless.OtplessSignIn
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSignIn
import otp.OtpResultCallback
import config.AppConfig
import java.util.TimeZone

/**
 * The start for a signed-out user: the onboarding pages above, and below them the login: the
 * contact (or the saved one, or guest), then its OTP, or a caller-id or messaging-app sign-in in
 * place of the OTP. A verified contact opens the user's home, or sign-up for one the server does
 * not know. A signed-in user (not a guest) goes on to the home.
 */
class LoginLandingActivity : BaseActivity(), BaseView.Listener, LoginFragment.LoginListener,
    OtpFragment.OtpFragmentCallbacks, OtpFragment.OtpSubmitListener,
    SavedContactLoginFragment.LoginFragmentListener {

    companion object {
        /**
         * Number of onboarding pages; positions 0, 1 and 2 go to SplashPageFragment.newInstance.
         */
        private const val PAGE_COUNT = 3
        /**
         * The force-update sheet is shown under this tag and looked up by it, so only one sheet is
         * ever added.
         */
        private const val FORCE_UPDATE_TAG = "force_update"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, LoginLandingActivity::class.java)
    }

    lateinit var loginViewModel: LoginViewModel
    lateinit var otpLoginViewModel: OtpLoginViewModel
    private lateinit var presenter: LoginPresenter
    /**
     * Keeps a second observer off the login result when guest is chosen again; two observers would
     * each run the success or error branch.
     */
    private var guestLoginObserved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_landing)
        // Injection has to come before the view models, because the factory comes from
        // activityComponent.
        activityComponent.inject(this)
        val factory = activityComponent.viewModelFactory()
        loginViewModel = ViewModelProvider(this, factory)[LoginViewModel::class.java]
        otpLoginViewModel = ViewModelProvider(this, factory)[OtpLoginViewModel::class.java]
        presenter = LoginPresenter(this, otpLoginViewModel, loginViewModel)
        // Returns before any view is wired up; openHome finishes this activity, so nothing below
        // runs for a signed-in user.
        if (loginViewModel.isLoggedIn && !loginViewModel.isGuest()) return openHome()
        intent.getStringExtra("PARAM_SNACK_BAR")?.let { showMessage(it) }
        findViewById<ViewPager2>(R.id.onboarding_pager).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGE_COUNT
            override fun createFragment(position: Int): Fragment = SplashPageFragment.newInstance(position)
        }
        findViewById<android.view.View>(R.id.btn_truecaller).setOnClickListener { signInWithTruecaller() }
        findViewById<android.view.View>(R.id.btn_whatsapp).setOnClickListener { signInWithWhatsApp() }
        // After recreation the fragment manager restores the login step itself, so a step is
        // chosen only on a first start or when the container came back empty.
        if (savedInstanceState == null || supportFragmentManager.findFragmentById(R.id.login_container) == null) {
            // With cached settings the contact step shows at once; otherwise it waits for the
            // fetch result.
            if (loginViewModel.getOrgSettings()?.data != null) showContactStep() else fetchOrgSettings()
        }
        // Observed before the fetch is started; only isForceUpdate == 1 shows the sheet, and any
        // other value does nothing.
        loginViewModel.getForceUpdateResult().observe(this) { if (it.content?.isForceUpdate == 1) showForceUpdate() }
        loginViewModel.fetchForceUpdate(AppConfig.getOrgCode(), AppConfig.appVersion)
    }

    /** A signed-in user started here (as after a child switch) goes on to the home of the user's type. */
    private fun openHome() {
        val home = Intent(this, KSplashActivity.homeOf(loginViewModel.getDataManager().getUserType()))
        startActivity(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** A version the server no longer supports: the sheet stays until the user updates or closes the app. */
    private fun showForceUpdate() {
        // A repeated result, or one arriving after recreation, would otherwise stack a second
        // sheet.
        if (supportFragmentManager.findFragmentByTag(FORCE_UPDATE_TAG) != null) return
        CloseAppDialogFragment(getString(R.string.update), getString(R.string.update_required),
            { finishAffinity() },
            { ErrorLogger.openUrl(this, "https://play.google.com/store/apps/details?id=$packageName") }
        ).show(supportFragmentManager, FORCE_UPDATE_TAG)
    }

    private fun fetchOrgSettings() {
        loginViewModel.getOrgSettingsResult().observe(this) {
            // Both SUCCESS and ERROR move on to the contact step; after an error orgSettings()
            // falls back to default OrgSettings.
            if (it.status != ResourceStatus.LOADING) showContactStep()
        }
        // An empty locale country falls back to "IN"; the time zone sent is the device default's
        // id.
        loginViewModel.fetchOrgSettings(resources.configuration.locale.country.ifEmpty { "IN" }, TimeZone.getDefault().id)
    }

    /**
     * Never null: a default OrgSettings stands in when nothing is cached or the fetch failed.
     */
    private fun orgSettings() = loginViewModel.getOrgSettings()?.data ?: OrgSettingsResponse.OrgSettings()

    /** The saved contact when there is one, otherwise the contact entry. */
    private fun showContactStep() {
        val dataManager = loginViewModel.getDataManager()
        // Either a saved number or a saved e-mail is enough to offer the saved-contact step.
        if (!dataManager.getLastSavedNumber().isNullOrEmpty() || !dataManager.getLastSavedEmail().isNullOrEmpty()) {
            val saved = SavedContactLoginFragment()
            showLoginFragment(saved)
            // Set after commitNow, so the fragment is already attached when it is activated.
            saved.pageActivated = true
        } else {
            showLoginFragment(LoginFragment.newInstance(orgSettings()))
        }
    }

    private fun showLoginFragment(fragment: Fragment) {
        // commitNow runs the replace synchronously, so the new fragment and its view exist when
        // this returns; onSubmit relies on that.
        supportFragmentManager.beginTransaction().replace(R.id.login_container, fragment).commitNow()
    }

    /* LoginFragment.LoginListener */

    override fun onSubmit(credentials: String) {
        val otpFragment = OtpFragment.newInstance(
            AppConstants.CategorySelectionState.YES.value, AppConstants.EventType.LOGIN_EVENT, orgSettings().countryISO
        )
        showLoginFragment(otpFragment)
        // The credentials are posted to the new view's queue, so they are handed over after the
        // OTP fragment has finished setting up its view.
        otpFragment.view?.post { otpFragment.receivedCredentials = credentials }
    }

    override fun onRetry() = showLoginFragment(LoginFragment.newInstance(orgSettings()))

    /* OtpFragment callbacks */

    override fun onOtpRetry() = onRetry()

    override fun onCredentialsPrefilled(bundle: Bundle) =
        showLoginFragment(LoginFragment.newInstance(orgSettings(), bundle.getString("param_prefilled_cred")))

    override fun onCallRetry() = onRetry()

    override fun onErrorRetry() = onRetry()

    override fun onOTPSubmit(
        destination: String, otp: String, verifyMode: Int, sessionId: Long, callRetryMode: Boolean,
        trueProfile: TrueProfile?, resultCallback: OtpResultCallback?
    ) = presenter.onOTPSubmit(destination, otp, verifyMode, sessionId, callRetryMode, trueProfile, resultCallback)

    /** The caller-id profile stands for the verified number. */
    private fun signInWithTruecaller() = TruecallerSignIn.requestProfile(object : TruecallerSignIn.Callback {
        // Only verifyMode and the profile are passed by name; the remaining arguments take the
        // defaults declared by the listener's onOTPSubmit.
        override fun onProfileShared(profile: TrueProfile) = onOTPSubmit(verifyMode = 0, trueProfile = profile)
        override fun onFailure(reason: String) = showMessage(reason)
    })

    /** The id the messaging app hands back stands for the verified number. */
    private fun signInWithWhatsApp() = OtplessSignIn.start(object : OtplessSignIn.Callback {
        // There is no profile here; the messaging id reaches the presenter through the
        // OtpResultCallback instead.
        override fun onConfirmed(whatsappId: String) = onOTPSubmit(verifyMode = 0, resultCallback = object : OtpResultCallback {
            override fun getWhatsappId() = whatsappId
        })
        override fun onFailure(reason: String) = showMessage(reason)
    })

    /* SavedContactLoginFragment.LoginFragmentListener */

    override fun onLoginWithType(type: String) {
        // Only the "GUEST" type is handled; any other type string is ignored.
        if (type != "GUEST") return
        if (!guestLoginObserved) loginViewModel.getLoginResult().observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> showProgress()
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    // A guest always goes to the student home; the cleared task keeps back from
                    // returning to this login.
                    val intent = Intent(this, StudentHomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }
                ResourceStatus.ERROR -> {
                    hideProgress()
                    showMessage(it.error?.message)
                }
                else -> Unit
            }
        }
        guestLoginObserved = true
        // Loads login details for the saved org id; the observer above turns the result into
        // progress, navigation or a message.
        loginViewModel.fetchLoginDetails(loginViewModel.getDataManager().getOrgId())
    }

    /**
     * A saved contact skips entry and goes straight to the OTP step through onSubmit.
     */
    override fun onContinueWithCredentials(lastSavedContact: String) = onSubmit(lastSavedContact)

    override fun onBackRequested() = onRetry()

    /* BaseView.Listener: what the view models show */

    override fun showProgress(show: Boolean) = if (show) showProgress() else hideProgress()

    override fun showToast(message: String?) = super<BaseActivity>.showToast(message)

    /**
     * Only Dialog2 messages that carry text are shown, as a toast; every other message kind is
     * dropped.
     */
    override fun showDialog(message: BaseView.Message) {
        (message as? BaseView.Message.Dialog2)?.text?.let { showToast(it) }
    }
}
