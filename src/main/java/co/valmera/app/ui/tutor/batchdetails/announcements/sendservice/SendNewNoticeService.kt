package co.valmera.app.ui.tutor.batchdetails.announcements.sendservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the send new notice service; for now an injection target of ServiceInjector. */
class SendNewNoticeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
