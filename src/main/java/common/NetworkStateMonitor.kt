package common

import android.content.Context

/** Keeps what the live class's network side needs: whether chat is on. */
class NetworkStateMonitor(private val context: Context) {
    private var chatState = true

    fun initialize() {
        chatState = true
    }

    fun setChatState(enabled: Boolean) {
        chatState = enabled
    }

    fun getChatState(): Boolean = chatState
}
