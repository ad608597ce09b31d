package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import app.ui.helpers.ErrorLogger
import java.io.File
import java.net.URL

/**
 * Downloads a payment receipt ("param_download_url" in the "param_bundle" extra) into the app's
 * receipts folder, then stops.
 */
class DownloadPaymentReceiptService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url")
        if (url == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Thread {
            try {
                val file = File(filesDir, "receipts/" + (Uri.parse(url).lastPathSegment ?: "receipt.pdf"))
                file.parentFile?.mkdirs()
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            } finally {
                stopSelf(startId)
            }
        }.start()
        return START_NOT_STICKY
    }
}
