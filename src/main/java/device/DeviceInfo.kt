/*
 * Reads version strings from the OS build record and, for the two browser packages, from the
 * package manager through one shared private lookup.
 */
package device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Versions of the device's Android, WebView and Chrome, as analytics reports them ("" when absent).
 */
object DeviceInfo {

    @JvmStatic
    fun androidVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun webViewVersion(context: Context): String = packageVersion(context, "com.google.android.webview")

    @JvmStatic
    fun chromeVersion(context: Context): String = packageVersion(context, "com.android.chrome")

    private fun packageVersion(context: Context, packageName: String): String = try {
        // Flags 0 asks for no extra package details; a package that is not installed throws, and
        // the catch turns that into an empty string.
        context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
