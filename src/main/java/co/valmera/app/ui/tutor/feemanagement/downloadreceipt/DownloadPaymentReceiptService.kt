/*
 * Downloads on a new plain thread, off the main thread, and writes the whole response into a file
 * named after the text after the URL's last '/'. The file goes in the app's external downloads
 * folder, or in internal files when that folder is unavailable. Failures are only logged.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import android.util.Log
import java.io.File
import java.net.URL

/**
 * Downloads a payment receipt (the URL in the "param_bundle" bundle's "param_download_url") into
 * the app's downloads folder, then stops.
 */
class DownloadPaymentReceiptService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url")
        Thread {
            try {
                if (url != null) {
                    val folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
                    File(folder, url.substringAfterLast('/')).writeBytes(URL(url).readBytes())
                }
            } catch (e: Exception) {
                Log.e("ReceiptDownload", "Could not download $url", e)
            }
            // Runs on every path, including a missing URL; stopSelf(startId) stops the service
            // only if no later start has arrived.
            stopSelf(startId)
        }.start()
        return START_NOT_STICKY
    }
}
