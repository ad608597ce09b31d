/*
 * Drives a student's profile edit against the test backend. Changing the mobile number and saving
 * opens an OTP sheet. A wrong code shows an error on that sheet, and the right code finishes the
 * edit screen and stores the new number.
 */
package profile

import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import api.AppApiHelper
import co.alicia.zedi.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.loginV2.StubbedBackendApplication
import co.valmera.app.ui.common.profile.EditProfileActivity
import co.valmera.app.utils.AppConstants
import home.HomeRobot
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.OtpViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedBackendApplication::class)
class EditProfileActivityTest {

    @After
    fun stop() {
        HomeRobot.backend.stop()
        AppApiHelper.baseUrlOverride = null
    }

    @Test
    fun aChangedMobileIsSavedOnceItsOtpIsVerifiedAndAWrongOtpShowsTheError() {
        val profile = ProfileRobot.openProfile(AppConstants.UserType.STUDENT.value)
        profile.findViewById<View>(R.id.btn_edit_profile).performClick()
        // Under Robolectric the edit button only records the started intent, so the activity is
        // built from that intent by hand.
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        activity.findViewById<EditText>(R.id.et_profile_mobile).setText("9812345678")
        activity.findViewById<View>(R.id.btn_save_profile).performClick()
        // Waits for two things: the backend must hold an OTP for the number, and the sheet's view
        // model must report the send as a success. Only then are the code read next and the
        // sheet's views ready to use.
        HomeRobot.waitUntil {
            HomeRobot.backend.lastOtpFor("9812345678") != null && activity.supportFragmentManager.findFragmentByTag(EditProfileActivity.OTP_TAG)
                ?.let { ViewModelProvider(it)[OtpViewModel::class.java].getSendOtpStatus().value?.status } == ResourceStatus.SUCCESS
        }
        val otp = HomeRobot.backend.lastOtpFor("9812345678")!!
        val sheet = activity.supportFragmentManager.findFragmentByTag(EditProfileActivity.OTP_TAG)!!.requireView()

        // Picks a code that cannot match. If the real code is 0000 it enters 1111; any other code,
        // such as 4821, gets 0000.
        sheet.findViewById<EditText>(R.id.et_enter_otp).setText(if (otp == "0000") "1111" else "0000")
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        HomeRobot.waitUntil { sheet.findViewById<View>(R.id.tv_error_info).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.tv_error_info).visibility)

        sheet.findViewById<EditText>(R.id.et_enter_otp).setText(otp)
        sheet.findViewById<View>(R.id.ll_verify_otp).performClick()
        HomeRobot.waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // Reads the number from the application's data manager, so the check covers the stored
        // value and not just the closed screen.
        assertEquals("9812345678", ValmeraApplication.instance.dataManager.userMobile)
    }
}
