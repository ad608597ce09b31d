package co.valmera.app.ui.common.attachment

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the attachment upload service; for now an injection target of ServiceInjector. */
class AttachmentUploadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
