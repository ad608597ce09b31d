package co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Will be the YouTube analytics service; for now an injection target of ServiceInjector. */
class YoutubeAnalyticsService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
