/*
 * Runs the login landing flow against a backend that the test application starts before its own
 * setup: number entry, OTP and the resend countdown, caller-ID and WhatsApp sign-in, guest login,
 * sign-up with the org's country and email rules, and the force-update sheet. The UI steps pass
 * through fragments in login_container, LoginFragment then OtpFragment, and the activity each flow
 * starts is read from Robolectric's shadow. registerKnownStudent creates an account through the
 * data manager directly, while submitNumber and enterOtp go through the screen. stop() resets the
 * backend, the base URL and the results the two sign-in entry points hand back, so one test's
 * setup does not carry into the next.
 */
package co.valmera.app.ui.common.loginV2

import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import api.AppApiHelper
import app.login.CloseAppDialogFragment
import app.login.LoginFragment
import app.login.OtpFragment
import app.login.OtpLoginViewModel
import backend.BackendStub
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.signup.SignUpActivityV2
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import com.google.gson.JsonObject
import com.otpless.OtplessSignIn
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The application, started against a backend stand-in of its own. */
class StubbedBackendApplication : ValmeraApplication() {
    /**
     * The backend is started and its URL set before super.onCreate, so the application's own setup
     * already points at it.
     */
    override fun onCreate() {
        backend = BackendStub.start(0)
        AppApiHelper.baseUrlOverride = backend.baseUrl()
        super.onCreate()
    }

    companion object {
        /**
         * Set in onCreate, so it can be read only after Robolectric has created the application
         * for the test.
         */
        lateinit var backend: BackendStub
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class LoginLandingActivityTest {

    /**
     * A getter, so each use reads the backend of the application created for the current test.
     */
    private val backend get() = StubbedBackendApplication.backend

    @After
    fun stop() {
        backend.stop()
        AppApiHelper.baseUrlOverride = null
        TruecallerSignIn.shareProfile(null)
        OtplessSignIn.confirm(null)
    }

    /**
     * Polls for up to 15 seconds, each pass running 20 ms of main-looper time and then sleeping 20
     * ms of real time so network threads can answer; on timeout it returns without failing, so
     * callers assert afterwards. The final idle runs whatever the last answer posted.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun start(): LoginLandingActivity {
        val activity = Robolectric.buildActivity(LoginLandingActivity::class.java).setup().get()
        // The login fragment is added after setup, so the activity is handed back only once it is
        // there.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.login_container) is LoginFragment }
        return activity
    }

    /** Types [mobile] and submits it; the OTP step it leads to, or null. */
    private fun submitNumber(activity: LoginLandingActivity, mobile: String): OtpFragment? {
        val login = activity.supportFragmentManager.findFragmentById(R.id.login_container) as LoginFragment
        login.binding.editText.setText(mobile)
        login.binding.btnSubmit.performClick()
        // Both must hold: the server has stored an OTP under 91 plus the number, and the OTP
        // step's view model reports SUCCESS, so the code can be typed straight away.
        waitUntil {
            backend.lastOtpFor("91$mobile") != null && (activity.supportFragmentManager.findFragmentById(R.id.login_container) as? OtpFragment)
                ?.let { ViewModelProvider(it)[OtpLoginViewModel::class.java].otpResponse.value?.status } == ResourceStatus.SUCCESS
        }
        // as? gives null when the screen never moved on to the OTP step.
        return activity.supportFragmentManager.findFragmentById(R.id.login_container) as? OtpFragment
    }

    private fun enterOtp(otpFragment: OtpFragment, otp: String) {
        otpFragment.otpBinding.etOtp.setText(otp)
        otpFragment.otpBinding.llVerifyOtp.performClick()
    }

    /** Asks the server for an OTP for [mobile] the way the OTP step does; the session's id. */
    private fun otpSessionFor(mobile: String): Long {
        val request = JsonObject().apply {
            addProperty("countryExt", "91")
            addProperty("mobile", mobile)
        }
        // blockingFirst waits on the test thread for the server's answer; the session id comes
        // from its data.
        return ValmeraApplication.instance.dataManager.generateOtpApi(request).blockingFirst().data!!.sessionId
    }

    private fun registerKnownStudent(mobile: String) {
        val request = JsonObject().apply {
            addProperty("countryExt", "91")
            addProperty("mobile", mobile)
            // otpSessionFor runs inside apply before the next property is read, so lastOtpFor
            // returns the code issued for this very session.
            addProperty("sessionId", otpSessionFor(mobile))
            addProperty("otp", backend.lastOtpFor("91$mobile"))
            addProperty("name", "Ravi")
            addProperty("type", 2)
        }
        ValmeraApplication.instance.dataManager.registerUserApi(request).blockingFirst()
    }

    @Test
    fun aKnownNumberLandsOnTheStudentHome() {
        registerKnownStudent("9876500002")
        val activity = start()
        val otpFragment = submitNumber(activity, "9876500002")!!
        enterOtp(otpFragment, backend.lastOtpFor("919876500002")!!)

        // Other activities may be started before the home, so the queue is drained until the
        // student home shows up; next is null if it never does.
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == StudentHomeActivity::class.java.name }
        var next = shadowOf(activity).nextStartedActivity
        while (next != null && next.component?.className != StudentHomeActivity::class.java.name) next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
    }

    @Test
    fun theResendCountdownKeepsItsPaceAcrossAStop() {
        // A controller rather than the activity, so the test can stop and restart it later.
        val controller = Robolectric.buildActivity(LoginLandingActivity::class.java).setup()
        waitUntil { controller.get().supportFragmentManager.findFragmentById(R.id.login_container) is LoginFragment }
        val timer = submitNumber(controller.get(), "9876500009")!!.otpBinding.tvTimer
        // Each poll runs a second of main-looper time, enough for the countdown to show its first
        // value.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            timer.text.isNotEmpty()
        }
        // The countdown starts by showing 45.
        assertEquals(controller.get().getString(R.string.resend_code_in, "45"), timer.text.toString())

        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // One tick chain: the restart goes on from 44 and shows 43, where two chains would show 42.
        assertEquals(controller.get().getString(R.string.resend_code_in, "43"), timer.text.toString())
    }

    @Test
    fun aSubmittedCodeEndsTheCountdownAndOffersResend() {
        val activity = start()
        val otpFragment = submitNumber(activity, "9876500010")!!
        // Any code other than the one issued; after a rejected code the countdown stops and the
        // resend option shows.
        enterOtp(otpFragment, if (backend.lastOtpFor("919876500010") == "0000") "1111" else "0000")
        waitUntil { otpFragment.otpBinding.tvResendOtp.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, otpFragment.otpBinding.tvResendOtp.visibility)
    }

    @Test
    fun aKnownNumberSharedByCallerIdLandsOnTheStudentHome() {
        registerKnownStudent("9876500005")
        // The profile the caller-ID sign-in hands back when the button below is tapped.
        TruecallerSignIn.shareProfile(TrueProfile("+919876500005", "IN"))
        val activity = start()
        activity.findViewById<android.view.View>(R.id.btn_truecaller).performClick()

        val home = StudentHomeActivity::class.java.name
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == home }
        assertEquals(home, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNumberConfirmedByWhatsAppThatTheServerDoesNotKnowSignsUp() {
        // The backend's WhatsApp id for this number is the confirmation the WhatsApp sign-in
        // returns; the server has no account for it, so sign-up follows.
        OtplessSignIn.confirm(backend.whatsappIdFor("919876500006"))
        val activity = start()
        activity.findViewById<android.view.View>(R.id.btn_whatsapp).performClick()

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val signUp = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivityV2::class.java.name, signUp.component!!.className)
        // The sign-up screen is built from the very intent the login started, so it gets whatever
        // extras the login passed along.
        val signUpActivity = Robolectric.buildActivity(SignUpActivityV2::class.java, signUp).setup().get()
        signUpActivity.findViewById<EditText>(R.id.et_name).setText("Asha")
        assertEquals(StudentHomeActivity::class.java.name, submitAndAwaitHome(signUpActivity))
    }

    @Test
    fun anInvalidNumberShowsTheErrorAndSendsNothing() {
        val activity = start()
        val login = activity.supportFragmentManager.findFragmentById(R.id.login_container) as LoginFragment
        login.binding.editText.setText("12345")
        login.binding.btnSubmit.performClick()
        // No network answer is expected, so one idle pass is enough to show the error.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.invalid_mobile_info), login.binding.tvErrorInfo.text.toString())
        // No OTP was stored under 91 plus the five digits, so nothing reached the server.
        assertNull(backend.lastOtpFor("9112345"))
    }

    @Test
    fun aGuestLogsInAndLandsOnTheStudentHome() {
        val activity = start()
        // Guest login is started through the activity's handler directly rather than through a
        // button.
        activity.onLoginWithType("GUEST")

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(StudentHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * A new user's way to sign-up from the landing: [mobile], a wrong OTP (the server's error is
     * shown), then the OTP from the outbox; the sign-up screen that the login opens, with a name.
     */
    private fun signUpByOtp(mobile: String): SignUpActivityV2 {
        val activity = start()
        val otpFragment = submitNumber(activity, mobile)!!
        val otp = backend.lastOtpFor("91$mobile")!!
        // A code sure to differ from the issued one: 1111 if the real code is 0000, otherwise
        // 0000.
        enterOtp(otpFragment, if (otp == "0000") "1111" else "0000")
        waitUntil { ShadowToast.showedToast("Invalid OTP") }
        assertTrue(ShadowToast.showedToast("Invalid OTP"))
        // A rejected code leaves the user on the landing with no activity started.
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // The same OTP step accepts the right code after a wrong one.
        enterOtp(otpFragment, otp)
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SignUpActivityV2::class.java.name, next.component!!.className)
        val signUp = Robolectric.buildActivity(SignUpActivityV2::class.java, next).setup().get()
        signUp.findViewById<EditText>(R.id.et_name).setText("Kavya Iyer")
        return signUp
    }

    private fun submitAndAwaitHome(activity: SignUpActivityV2): String? {
        activity.findViewById<android.view.View>(R.id.btn_sign_up).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun aNewUserSignsUpByOtpWithTheOrgsCountryAndLandsOnTheStudentHome() {
        assertEquals(StudentHomeActivity::class.java.name, submitAndAwaitHome(signUpByOtp("9811130033")))
    }

    @Test
    fun aParentPicksTheirCountryFromTheServersListSignsUpAndLandsOnTheParentHome() {
        val activity = signUpByOtp("9811160066")
        val countries = activity.findViewById<RecyclerView>(R.id.rv_countries)
        // Three countries, as the server lists them; the first is picked below.
        assertEquals(3, countries.adapter!!.itemCount)
        countries.measure(0, 0)
        countries.layout(0, 0, 1000, 2000)
        countries.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a row writes the country's name into the search field.
        assertEquals("India", activity.findViewById<EditText>(R.id.et_country_search).text.toString())
        // The parent box decides which home the sign-up opens.
        activity.findViewById<CheckBox>(R.id.cb_parent).isChecked = true
        assertEquals(ParentHomeActivity::class.java.name, submitAndAwaitHome(activity))
    }

    @Test
    fun anOrgThatRequiresAnEmailRefusesSignUpWithoutOne() {
        // Read by the app when it loads the org settings, so it is set before the flow starts.
        backend.orgSettings.addProperty("isEmailRequired", 1)
        val activity = signUpByOtp("9876500008")
        activity.findViewById<android.view.View>(R.id.btn_sign_up).performClick()
        // The email check fails before any request, so one idle pass shows the toast.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.enter_your_email_address), ShadowToast.getTextOfLatestToast())
        // The sign-up did not go on to any home.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aVersionTheServerNoLongerSupportsMustBeUpdated() {
        // A minimum version the app does not meet makes the landing show the force_update sheet
        // instead of the login.
        backend.minimumVersion = "2.0"
        val screen = Robolectric.buildActivity(LoginLandingActivity::class.java).setup()
        waitUntil { screen.get().supportFragmentManager.findFragmentByTag("force_update") != null }
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag("force_update"))

        // Turned while the sheet shows, the screen shows it again, and closing it still ends the app.
        val turned = screen.recreate().get()
        // Looked up again on every call, because the recreated activity adds the sheet after it
        // starts.
        fun sheet() = turned.supportFragmentManager.findFragmentByTag("force_update") as CloseAppDialogFragment?
        waitUntil { sheet()?.view != null }
        // The sheet's no button ends the recreated activity, just as it would the first.
        sheet()!!.binding.tvNo.performClick()
        assertTrue(turned.isFinishing)
    }
}
