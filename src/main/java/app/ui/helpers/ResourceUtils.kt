/*
 * Loads a drawable resource by id through ContextCompat, resolved with the given context.
 */
package app.ui.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The app's resources by id. */
object ResourceUtils {

    @JvmStatic
    fun getDrawable(id: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, id)
}
