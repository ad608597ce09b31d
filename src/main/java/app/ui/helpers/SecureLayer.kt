/*
 * Reports which of a given set of package names are installed on the device, as their display
 * labels. isSecure runs on Dispatchers.IO, builds a package-name-to-label map from the installed
 * applications, keeps the requested names found in it, and then switches to Dispatchers.Main to
 * pass the labels to SecureCallback.
 */
package app.ui.helpers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecureLayer(val context: Context) {

    private fun buildAppLabelMap(): Map<String, String> {
        val packageManager = context.packageManager
        val installedPackages: List<ApplicationInfo> =
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        val map = HashMap<String, String>(installedPackages.size)
        for (appInfo in installedPackages) {
            val appName = packageManager.getApplicationLabel(appInfo).toString()
            map[appInfo.packageName] = appName
        }
        return map
    }

    suspend fun isSecure(packageNames: ArrayList<String>, callback: SecureCallback) {
        withContext(Dispatchers.IO) {
            val currentInstalledApps = buildAppLabelMap()

            // Order and duplicates from packageNames are kept, and uninstalled names are dropped.
            val filtered = packageNames.filter { currentInstalledApps.containsKey(it) }
            val mapped = filtered.map { pkg ->
                currentInstalledApps[pkg] ?: pkg
            }
            withContext(Dispatchers.Main) {
                callback.onResult(mapped)
            }
        }
    }

    interface SecureCallback {
        fun onResult(labels: List<String>)
    }
}
