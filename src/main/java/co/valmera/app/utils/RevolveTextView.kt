package co.valmera.app.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A watermark label showing who is signed in, drawn over protected content. The label and whether
 * it shows are app-wide; each view takes them when it is attached.
 */
class RevolveTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        text = userLabel
        visibility = if (isLabelVisible) VISIBLE else GONE
    }

    companion object {
        var userLabel: String = ""
            private set
        var isLabelVisible = false
            private set

        @JvmStatic
        fun setUserLabel(label: String) {
            userLabel = label
        }

        @JvmStatic
        fun setVisible(visible: Boolean) {
            isLabelVisible = visible
        }
    }
}
