package co.valmera.app.ui.base

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A screen the app opens that shows its title and what it was opened with (its extras), one line
 * each; screens of the first commit that are only opened extend it.
 */
open class PlainScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = javaClass.simpleName.removeSuffix("Activity")
        val lines = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
        }
        lines.addView(TextView(this).apply { text = title })
        intent.extras?.let { extras ->
            extras.keySet().sorted().forEach { key -> lines.addView(TextView(this).apply { text = "$key: ${extras.get(key)}" }) }
        }
        setContentView(ScrollView(this).apply { addView(lines) })
    }
}
