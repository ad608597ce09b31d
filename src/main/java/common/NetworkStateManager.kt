/*
 * Tracks whether the device has a default network. register fetches the system
 * ConnectivityManager, start reads the current state and then subscribes to changes, and stop
 * unsubscribes. Until register has been called, start and stop do nothing and isConnected stays
 * false.
 */
package common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Follows whether the device has a network while a live class runs. */
class NetworkStateManager {
    private var manager: ConnectivityManager? = null
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected = true
        }

        override fun onLost(network: Network) {
            // Another network may still be active when one is lost, so the flag is recomputed
            // rather than set to false.
            isConnected = manager?.activeNetwork != null
        }
    }

    @Volatile
    var isConnected = false
        private set

    fun register(context: Context) {
        manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    fun start() {
        isConnected = manager?.activeNetwork != null
        manager?.registerDefaultNetworkCallback(callback)
    }

    fun stop() {
        try {
            manager?.unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
            // never registered
        }
    }
}
