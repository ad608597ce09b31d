package extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * View helpers the screens share: visibility switches, enabled look, text and weight, and the
 * network check.
 */

fun View.show() {
    visibility = View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Enables or disables the view, dimming it while disabled.
 */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else DISABLED_ALPHA
}

fun TextView.setTextValue(value: CharSequence?) {
    text = value
}

/**
 * Sets the weight the view takes in its LinearLayout parent; a view in another parent is left as it is.
 */
fun View.setLayoutWeight(weight: Float) {
    val params = layoutParams as? LinearLayout.LayoutParams ?: return
    params.weight = weight
    layoutParams = params
}

/**
 * True when the active network reaches the internet: it is validated, or it is a VPN, which does
 * not always report validation.
 */
fun Context.isNetworkConnectedWithVpnCheck(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

private const val DISABLED_ALPHA = 0.5f

/** Calls [action] each time the list's last row comes into view (a list's next page loads then). */
fun RecyclerView.onLastRowShown(action: () -> Unit) =
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var lastRowInView = false

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val count = adapter?.itemCount ?: 0
            val atLastRow = count > 0 && last == count - 1
            if (atLastRow && !lastRowInView) action()
            lastRowInView = atLastRow
        }
    })
