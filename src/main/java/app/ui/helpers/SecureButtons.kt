package app.ui.helpers

import androidx.annotation.DrawableRes
import com.google.android.material.button.MaterialButton

/*
 * The login screens' submit button: a MaterialButton whose label can carry a lock icon
 * ("proceed securely") and which shows a busy label while a request runs.
 */

fun MaterialButton.setButtonEnabled(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

/** Shows [label]; with [secure] the [icon] (a lock) goes before it. */
fun MaterialButton.showSecureLabel(secure: Boolean, label: String, @DrawableRes icon: Int) {
    text = label
    if (secure) setIconResource(icon) else setIcon(null)
}

/** While [loading] the button shows [label] and takes no clicks; otherwise it shows [label] with [icon]. */
fun MaterialButton.setLoadingState(loading: Boolean, label: String, @DrawableRes icon: Int? = null) {
    text = label
    isClickable = !loading
    if (!loading && icon != null) setIconResource(icon) else setIcon(null)
}

fun MaterialButton.setLoading(loading: Boolean, label: String, @DrawableRes icon: Int) =
    setLoadingState(loading, label, icon)
