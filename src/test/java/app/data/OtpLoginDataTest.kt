/*
 * Runs the data layer's OTP login calls end to end against a local BackendStub under Robolectric.
 * Each test gets a fresh stub and a DataManager2 whose API helper points at the stub's base URL,
 * and each call blocks on its first emission. One test sends a code, verifies it and registers a
 * new number; the other checks that a wrong code surfaces as a RetrofitException carrying the
 * server's status and message.
 */
package app.data

import api.AppApiHelper
import app.prefs.AppPreferences
import attachments.MessageAttachmentHelperImpl
import backend.BackendStub
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import content.AppContentHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OtpLoginDataTest {

    private lateinit var backend: BackendStub
    private lateinit var dataManager: DataManager

    @Before
    fun start() {
        // Everything is rebuilt before each test, so tests share no OTP sessions.
        backend = BackendStub.start(0)
        val context = RuntimeEnvironment.getApplication()
        dataManager = DataManager2(context, AppPreferences(context, "u", "c"), AppApiHelper(backend.baseUrl()),
            MessageAttachmentHelperImpl(), AppContentHelper())
    }

    @After
    fun stop() = backend.stop()

    /**
     * The same mobile fields OtpViewModel writes for an SMS send, without a source.
     */
    private fun otpRequest(mobile: String) = JsonObject().apply {
        addProperty("countryExt", "91")
        addProperty("mobile", mobile)
        addProperty("viaSms", 1)
        addProperty("orgId", 0)
        addProperty("eventType", "LOGIN")
    }

    /**
     * Carries every send field plus sessionId and otp.
     */
    private fun verifyRequest(mobile: String, sessionId: Long, otp: String) = otpRequest(mobile).apply {
        addProperty("sessionId", sessionId)
        addProperty("otp", otp)
    }

    @Test
    fun anOtpSentToAPhoneNumberVerifiesItAndRegistersTheUser() {
        val sessionId = dataManager.generateOtpApi(otpRequest("9876543210")).blockingFirst().data!!.sessionId
        // The stub records each OTP under the dialling code and the number joined, as "91" +
        // "9876543210".
        val otp = backend.lastOtpFor("919876543210")
        assertNotNull(otp)

        val unknown = dataManager.verifyOtpApi(verifyRequest("9876543210", sessionId, otp!!)).blockingFirst()
        // A verified number with no account yields no user, only the country list.
        assertNull(UserLoginDetails.parseUser(unknown))
        assertEquals("91", UserLoginDetails.parseCountryList(unknown)!![0].countryISO)

        // Registration names the org's country by its code; the OTP session is matched by its dialling code.
        val registered = dataManager.registerUserApi(verifyRequest("9876543210", sessionId, otp).apply {
            addProperty("countryExt", "IN")
            addProperty("name", "Asha")
            addProperty("type", 2)
        }).blockingFirst()
        assertEquals("Asha", registered.getAsJsonObject("data").getAsJsonObject("user").get("name").asString)
        assertTrue(registered.getAsJsonObject("data").get("token").asString.isNotEmpty())
    }

    @Test
    fun aWrongOtpComesBackWithTheServersStatusAndMessage() {
        val sessionId = dataManager.generateOtpApi(otpRequest("9876543211")).blockingFirst().data!!.sessionId
        // Chooses a code that always differs from the real one: "1111" when the real code is
        // "0000", otherwise "0000".
        val wrong = if (backend.lastOtpFor("919876543211") == "0000") "1111" else "0000"

        // blockingFirst rethrows the error, and runCatching turns it into a value the test can
        // inspect.
        val error = runCatching { dataManager.verifyOtpApi(verifyRequest("9876543211", sessionId, wrong)).blockingFirst() }
            .exceptionOrNull() as RetrofitException
        assertEquals(400, error.statusCode)
        assertEquals("Invalid OTP", error.errorMessage)
        assertTrue(error.isInvalidOtp)
    }
}
