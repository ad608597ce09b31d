/*
 * Reuses the CreateClassActivity screen as it is; only the starting intent differs, carrying both
 * the batch id and the class id as extras.
 */
package co.valmera.app.ui.tutor.createclass

import android.content.Context
import android.content.Intent

/** Edits a batch's class: [CreateClassActivity] with the class's id. */
class UpdateClassActivity : CreateClassActivity() {

    companion object {
        /**
         * Either id may be null, and putExtra then stores a null String under that key.
         */
        @JvmStatic
        fun createIntent(context: Context, batchId: String?, classId: String?): Intent =
            Intent(context, UpdateClassActivity::class.java)
                .putExtra(PARAM_BATCH_ID, batchId)
                .putExtra(PARAM_CLASS_ID, classId)
    }
}
