/*
 * Shows the callback request dialog over an otherwise empty activity, and finishes the activity
 * once that dialog is destroyed for good, so closing the dialog closes the screen.
 */
package callrequest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.valmera.app.ui.base.BaseActivity

/** Holds the callback request dialog that help opens, and closes with it. */
class CallbackRequestActivity : BaseActivity() {

    companion object {
        const val DIALOG_TAG = "callback_request"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, CallbackRequestActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                // A rotation also destroys the dialog, but the dialog returns with the recreated
                // activity, so the activity must stay.
                if (fragment is CallbackRequestDialog && !isChangingConfigurations) finish()
            }
        }, false)
        // After recreation the fragment manager restores the dialog itself, so showing it again
        // would add a second copy.
        if (savedInstanceState == null) CallbackRequestDialog.newInstance().show(supportFragmentManager, DIALOG_TAG)
    }
}
