package co.valmera.app.cloudmessaging.handle

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the FCM messaging service; for now an injection target of ServiceInjector. */
class FcmMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
