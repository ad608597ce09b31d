package app.ui.helpers

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    // Fires only when the interval has passed since the previous click
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= DEBOUNCE_INTERVAL) {
            onDebouncedClick(v)
        }
        // Updated on every click, fired or not, so the interval is counted from the previous tap.
        lastClickTime = currentTime
    }

    abstract fun onDebouncedClick(v: View)

    companion object {
        private const val DEBOUNCE_INTERVAL = 1000L
    }
}
