/*
 * Draws ten dots spread evenly across the view's width and centred vertically. Dots whose index is
 * below currentProgressDot get the green colour, the rest the grey separator colour.
 */
package audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import co.alicia.zedi.R

/** The microphone's level as a row of dots, the first [currentProgressDot] of them filled (none at -1). */
class AudioLevelDots(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Setting it redraws at once: 3 fills dots 0 to 2, while -1 or 0 fills none and 10 or more
     * fills all.
     */
    var currentProgressDot = -1
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val step = width / DOTS.toFloat()
        for (dot in 0 until DOTS) {
            paint.color = ContextCompat.getColor(context, if (dot < currentProgressDot) R.color.color_32A22A else R.color.separator_grey)
            // Each dot sits mid-slot with a radius of a third of the smaller of slot width and
            // height. For example, 200 px wide gives 20 px slots and a radius of about 6.7.
            canvas.drawCircle(step * dot + step / 2, height / 2f, minOf(step, height.toFloat()) / 3, paint)
        }
    }

    companion object {
        private const val DOTS = 10
    }
}
