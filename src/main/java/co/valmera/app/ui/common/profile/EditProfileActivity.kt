/*
 * Fills three fields with the saved name, mobile and e-mail, and keeps the last verified mobile
 * and e-mail apart from the field text. save() compares the fields with those verified values and
 * opens an OTP dialog for the first that differs. The dialog's callback records the new value and
 * calls save() again, so update() runs after at most two dialogs. update() sends the name with the
 * verified values and, on success, writes them to DataManager and finishes.
 */
package co.valmera.app.ui.common.profile

import android.os.Bundle
import android.widget.EditText
import app.data.DataManager
import app.drawer2.ViewModelFactory
import callbacks.OtpListener
import co.alicia.zedi.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import otp.dialog.OtpVerificationDialog
import javax.inject.Inject

/**
 * The signed-in user edits their name, mobile number and e-mail address. A changed mobile number
 * or e-mail address is verified by an OTP sent to it first; the change is saved once it is.
 */
class EditProfileActivity : BaseActivity(), OtpListener {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private val disposables = CompositeDisposable()
    private var verifiedMobile: String? = null
    private var verifiedEmail: String? = null

    companion object {
        const val OTP_TAG = "otp_verification"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setTitle(R.string.edit_profile)
        activityComponent.inject(this)
        // Null stored values become empty strings, so a blank field counts as unchanged rather
        // than as a new value.
        verifiedMobile = dataManager.userMobile.orEmpty()
        verifiedEmail = dataManager.userEmail.orEmpty()
        field(R.id.et_profile_name).setText(dataManager.userName)
        field(R.id.et_profile_mobile).setText(verifiedMobile)
        field(R.id.et_profile_email).setText(verifiedEmail)
        findViewById<android.view.View>(R.id.btn_save_profile).setOnClickListener { save() }
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    private fun text(id: Int) = field(id).text.toString().trim()

    /** Verifies a changed mobile number, then a changed e-mail address, then saves. */
    private fun save() {
        val mobile = text(R.id.et_profile_mobile)
        val email = text(R.id.et_profile_email)
        when {
            // Mobile comes before e-mail: if both changed, the mobile dialog shows first,
            // onMobileVerified then opens the e-mail dialog, and only then does update run. Both
            // dialogs use OTP_TAG.
            mobile != verifiedMobile -> OtpVerificationDialog(vmFactory, null, this, null, mobile).show(supportFragmentManager, OTP_TAG)
            email != verifiedEmail -> OtpVerificationDialog(vmFactory, email, this, null).show(supportFragmentManager, OTP_TAG)
            else -> update()
        }
    }

    override fun onMobileVerified() {
        // The value is read from the field when the callback arrives and becomes the new baseline
        // that save() compares against.
        verifiedMobile = text(R.id.et_profile_mobile)
        save()
    }

    override fun onEmailVerified() {
        verifiedEmail = text(R.id.et_profile_email)
        save()
    }

    private fun update() {
        val body = JsonObject().apply {
            addProperty("name", text(R.id.et_profile_name))
            // The verified values, not the raw field text, are sent; the name needs no
            // verification.
            addProperty("mobile", verifiedMobile)
            addProperty("email", verifiedEmail)
        }
        showLoading()
        disposables.add(dataManager.updateProfile(dataManager.accessToken, body, dataManager.userId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                dataManager.setUserName(text(R.id.et_profile_name))
                dataManager.setUserMobile(verifiedMobile)
                dataManager.setUserEmail(verifiedEmail)
                showToast(R.string.profile_saved)
                finish()
            }, {
                hideLoading()
                // A generic message is used when the error is not a RetrofitException or carries
                // no message.
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
            }))
    }

    override fun onDestroy() {
        // clear disposes the pending update, so its callbacks cannot touch DataManager or finish
        // this screen after it is destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
