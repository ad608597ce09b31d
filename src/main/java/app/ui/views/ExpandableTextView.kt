package app.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first [COLLAPSED_LENGTH] characters until expanded; [toggle] switches
 * between the two.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var original: CharSequence? = null
    private var expanded = false

    /** The length of the text as shown, and of the whole text. */
    val trimLength: Int get() = text?.length ?: 0
    val originalLength: Int get() = original?.length ?: 0

    fun isExpanded() = expanded
    fun isCollapsed() = !expanded

    fun toggle() {
        expanded = !expanded
        show()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Called from the constructor too, before the fields above are set.
        if (text === shown) {
            super.setText(text, type)
            return
        }
        original = text
        show()
    }

    private var shown: CharSequence? = null

    private fun show() {
        val full = original ?: ""
        shown = if (expanded || full.length <= COLLAPSED_LENGTH) full else full.subSequence(0, COLLAPSED_LENGTH).toString() + "…"
        super.setText(shown, BufferType.NORMAL)
    }

    private companion object {
        const val COLLAPSED_LENGTH = 150
    }
}
