/*
 * Builds the intent that opens the resell permissions screen. It carries the course id, name,
 * title, permission list and mode under plain string keys.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.ui.base.PlainScreenActivity

/** The permissions a course's owner shares with its resellers; [mode] 1 edits them, 0 shows them. */
class CourseResellPermissionsActivity : PlainScreenActivity() {

    companion object {
        /**
         * Whatever reads these extras has to use the same literal names. The list goes in as
         * parcelables, so ResellPermissionModel must be Parcelable.
         */
        fun createIntent(
            context: Context,
            courseId: Int,
            courseName: String,
            title: String,
            permissions: ArrayList<ResellPermissionModel>,
            mode: Int
        ): Intent? = Intent(context, CourseResellPermissionsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", courseId)
            .putExtra("PARAM_COURSE_NAME", courseName)
            .putExtra("PARAM_TITLE", title)
            .putParcelableArrayListExtra("PARAM_PERMISSIONS", permissions)
            .putExtra("PARAM_MODE", mode)
    }
}
