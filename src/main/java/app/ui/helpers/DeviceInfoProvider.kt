package app.ui.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Base64
import java.security.MessageDigest

/**
 * What the app knows about the device it runs on: the hashes of its own signing certificates (the
 * SMS auto-fill hash is built from them) and the ids that name the device to the server.
 */
class DeviceInfoProvider(private val context: Context) {

    /** One short hash per signing certificate: package name and certificate, SHA-256, 11 chars. */
    val appSignatures: List<String>
        get() = try {
            @Suppress("DEPRECATION")
            @SuppressLint("PackageManagerGetSignatures")
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures.orEmpty().map { hash(context.packageName + " " + it.toCharsString()) }
        } catch (e: Exception) {
            emptyList()
        }

    /** The device's Android id, or "unknown" when it has none. */
    @SuppressLint("HardwareIds")
    fun getDeviceIdentifiers(): List<String> =
        listOf(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown")

    private fun hash(text: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
        return Base64.encodeToString(digest, Base64.NO_PADDING or Base64.NO_WRAP).take(11)
    }
}
