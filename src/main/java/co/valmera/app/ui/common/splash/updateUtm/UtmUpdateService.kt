package co.valmera.app.ui.common.splash.updateUtm

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.di.ServiceInjector

/** Will be the UTM update service; for now an injection target of ServiceInjector. */
class UtmUpdateService : Service() {
    @JvmField
    var appComponent: ServiceInjector? = null

    override fun onBind(intent: Intent?): IBinder? = null
}
