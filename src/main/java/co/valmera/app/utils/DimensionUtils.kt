package co.valmera.app.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Images of the drawer. No image loading library is bundled, so a remote URL is not fetched: the
 * placeholder or the initials stand in for it.
 */
object DimensionUtils {

    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable? = null) {
        view.tag = url
        view.setImageDrawable(placeholder)
    }

    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Shows the first letters of up to two words of [name] on a round coloured badge. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int) =
        loadImage(view, url, ContextCompat.getDrawable(view.context, placeholder))

    @JvmStatic
    fun loadImageRes(view: ImageView, url: String?, @DrawableRes placeholder: Int) = loadImage(view, url, placeholder)

    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView, url: String?, @DrawableRes placeholder: Int) =
        loadImage(view, url, placeholder)

    /** Colours the text with [color] ("#RRGGBB"), or [fallback] when it is missing or not a colour. */
    @JvmStatic
    fun setTextColor(view: TextView, color: String?, fallback: String) {
        view.setTextColor(try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor(fallback)
        })
    }

    @JvmStatic
    fun setDrawableColor(drawable: Drawable?, @ColorInt color: Int) {
        drawable?.mutate()?.setTint(color)
    }

    @JvmStatic
    fun loadInitialsImage(view: ImageView, url: String?, name: String?) {
        view.tag = url
        view.contentDescription = name
        view.setImageDrawable(initialsDrawable(view, initials(name)))
    }

    @JvmStatic
    fun initials(name: String?): String =
        name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.substring(0, 1).uppercase() }

    private fun initialsDrawable(view: ImageView, text: String): Drawable {
        val size = 96
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(96, 84, 180) }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = size * 0.4f
        paint.textAlign = Paint.Align.CENTER
        val y = size / 2f - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(text, size / 2f, y, paint)
        return BitmapDrawable(view.resources, bitmap)
    }
}
