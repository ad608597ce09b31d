package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * A dialog with an icon, a title, a message and a positive button (and, when [showNegative], a
 * negative one labelled [negativeText]); the buttons report to [listener] with [requestCode].
 */
class ConfirmDialog(
    context: Context,
    private val requestCode: Int,
    @DrawableRes private val icon: Int,
    private val title: String?,
    private val message: String?,
    private val positiveText: String?,
    private val listener: ConfirmListener,
    private val showNegative: Boolean,
    private val negativeText: String?,
    private val cancelOnOutside: Boolean
) : Dialog(context) {

    interface ConfirmListener {
        fun onPositiveClick(i: Int)
        fun onNegativeClick(i: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(cancelOnOutside)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
        }
        layout.addView(ImageView(context).apply { setImageResource(icon) })
        layout.addView(TextView(context).apply { text = title })
        layout.addView(TextView(context).apply { text = message })
        layout.addView(Button(context).apply {
            text = positiveText
            setOnClickListener {
                dismiss()
                listener.onPositiveClick(requestCode)
            }
        })
        if (showNegative) {
            layout.addView(Button(context).apply {
                text = negativeText
                setOnClickListener {
                    dismiss()
                    listener.onNegativeClick(requestCode)
                }
            })
        }
        setContentView(layout)
    }
}
