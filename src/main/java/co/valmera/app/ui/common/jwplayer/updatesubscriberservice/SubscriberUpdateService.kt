package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the subscriber update service; for now an injection target of ServiceInjector. */
class SubscriberUpdateService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
