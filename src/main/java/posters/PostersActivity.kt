/*
 * Shows the poster list at the category id from the intent. The id is -1 when absent or not a
 * number.
 */
package posters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity

/** Holds [PosterListFragment], opened at the category of "param_category_id" (the first when absent). */
class PostersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PosterListFragment.newInstance(intent.getIntExtra(PARAM_CATEGORY_ID, -1)))
                .commit()
        }
    }

    companion object {
        private const val PARAM_CATEGORY_ID = "param_category_id"

        @JvmStatic
        fun createIntent(context: Context, categoryId: String?): Intent = Intent(context, PostersActivity::class.java)
            .putExtra(PARAM_CATEGORY_ID, categoryId?.toIntOrNull() ?: -1)
    }
}
