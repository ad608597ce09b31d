/*
 * Builds the launch intents for the live class editor, carrying the entity type, session id, Agora
 * flag, batch name and the duplicate and deeplink flags as extras.
 */
package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.PlainScreenActivity

/** The live class editor of an entity (a course's live class); opened with the class to edit or duplicate. */
class AgoraRenleRelActivity : PlainScreenActivity() {

    companion object {
        fun createIntent(
            context: Context,
            entityType: String,
            sessionId: String,
            isAgora: Int?,
            batchName: String?,
            isDuplicate: Boolean,
            isFromDeeplink: Boolean
        ): Intent = Intent(context, AgoraRenleRelActivity::class.java)
            .putExtra("PARAM_ENTITY_TYPE", entityType)
            .putExtra("PARAM_SESSION_ID", sessionId)
            .putExtra("PARAM_IS_AGORA", isAgora)
            .putExtra("PARAM_BATCH_NAME", batchName)
            .putExtra("PARAM_IS_DUPLICATE", isDuplicate)
            .putExtra("PARAM_IS_FROM_DEEPLINK", isFromDeeplink)

        /**
         * Opens an existing class for editing: it sends no batch name and sets the duplicate flag
         * to false, so only the deeplink flag varies between callers.
         */
        fun getIntent(context: Context, entityType: String, sessionId: String, isAgora: Int?, isFromDeeplink: Boolean): Intent =
            createIntent(context, entityType, sessionId, isAgora, null, false, isFromDeeplink)
    }
}
