/*
 * Opens the batch list screen by filling the activity's whole content area with one
 * BatchListFragment, and offers an intent factory for callers.
 */
package student.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity

/** Holds [BatchListFragment]: the signed-in student's (or a parent's ward's) batches. */
class StudentBatchesActivity : BaseActivity(), BatchListFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on first creation, because after a recreation the fragment
        // manager restores the existing one; replacing it again would discard the restored
        // fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BatchListFragment.newInstanceWithApiWork(null, null, true))
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, StudentBatchesActivity::class.java)
    }
}
