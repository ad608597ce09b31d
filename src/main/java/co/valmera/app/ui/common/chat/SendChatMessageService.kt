package co.valmera.app.ui.common.chat

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the send chat message service; for now an injection target of ServiceInjector. */
class SendChatMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
