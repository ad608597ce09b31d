package app.homework2

import androidx.lifecycle.ViewModel
import app.data.DataManager
import co.valmera.app.utils.AppConstants
import rebus.permissionutils.PermissionEnum
import java.util.Calendar
import javax.inject.Inject

/**
 * What the homework form asks of its screen's state: the batch, which options it offers, the
 * stored SMS preference, permissions, the kind of a file, and whether a picked time is now.
 */
class HomeworkViewModel @Inject constructor(private val dataManager: DataManager) : ViewModel() {

    var batchId: String? = null
        private set

    fun setBatchId(batchId: String) {
        this.batchId = batchId
    }

    /** Homework opens at a start the tutor picks, before its deadline. */
    fun isStartDateEnabled(): Boolean = true

    /** Whether files can be recorded as well as picked (YES or NO). */
    fun isCameraOptionEnabled(): Int = AppConstants.CategorySelectionState.YES.value

    /** The stored settings; their SMS setting starts the form's SMS box. */
    fun getPrefs(): DataManager = dataManager

    fun getPermissionList(vararg permissions: String): List<PermissionEnum> =
        PermissionEnum.fromManifestPermissions(*permissions).toList()

    /** Whether [calendar]'s day at [hourOfDay]:[minute] is the current minute. */
    fun isCurrentTime(calendar: Calendar, hourOfDay: Int, minute: Int): Boolean {
        val now = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && hourOfDay == now.get(Calendar.HOUR_OF_DAY) && minute == now.get(Calendar.MINUTE)
    }

    /** The extension of a file's path or URL, lower case ("pdf"), or "" without one. */
    fun getFileType(path: String?): String =
        path.orEmpty().substringAfterLast('/').substringAfterLast('.', "").lowercase()
}
