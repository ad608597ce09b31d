/*
 * Collects small view helpers: a two-line contact string from the data manager, the system status
 * bar height, a one-shot vibration across API levels, strike-through toggling, and a coroutine
 * that moves a TextView to random spots over a player view. The only shared state is rotationJob,
 * which holds the running relocation loop; startRotationTextView cancels an earlier active loop
 * before launching a new one, and stopRotationTextView cancels it.
 */
package app.ui.helpers

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ViewUtils {
    private var rotationJob: Job? = null
    fun buildStatusText(): String {
        val mobile = ValmeraApplication.getInstance().getDataManager().getUserMobile()
        // Falls back to the alternate contact when the stored email is null or empty, so the
        // result is the mobile number and that contact on separate lines.
        val email =
            if (ValmeraApplication.getInstance().getDataManager().getUserEmail()
                    .isNullOrEmpty()
            ) ValmeraApplication.getInstance().getDataManager().getAlternateContact() else ValmeraApplication.getInstance().getDataManager().getUserEmail()
        return "$mobile\n$email"
    }

    fun getStatusBarHeight(resources: Resources): Int {
        var result = 0
        // Looks up the platform dimension by name; an id of 0 means it was not found, and the
        // method then returns 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }


    /**
     * From API 31 the vibrator comes from VibratorManager, before that from the direct service;
     * from API 26 a one-shot effect at default amplitude is played, otherwise the plain duration
     * call is used.
     */
    fun vibrate(context: Context, duration: Long) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
    }

    fun setStrikeThrough(isStriked: Boolean, textView: TextView) {

        if (isStriked) {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Setting and then clearing the flag leaves strike-through off whatever the prior
            // state was.
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
    fun startRotationTextView(
        activity: Activity,
        playerView: View, rotationView: TextView, coroutineScope: CoroutineScope
    ) {
        println("Job started")
        rotationView.text = buildStatusText()
        var dm = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(dm)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(dm)
        }

        if (rotationJob?.isActive == true)
            rotationJob?.cancel()
        // Every 3 seconds, jump the text to a random spot over the player
        rotationJob = coroutineScope.launch {
            if (!isActive) return@launch
            delay(3000)
            while (true) {

                // View reads and moves run on the main thread, whatever dispatcher the caller's
                // scope uses.
                withContext(Dispatchers.Main) {
                    val random = Random()
                    var randomDirX = random.nextFloat()
                    var randomDirY = random.nextFloat()

                    randomDirX *= playerView.width.toFloat()
                    randomDirY *= playerView.height.toFloat()

                    // Pulls far positions back: with a 1000-pixel-wide player and a roll of 0.9, x
                    // of 900 becomes 500; x at or below 800 and y at or below 600 are kept.
                    randomDirX = if (randomDirX > 800)
                        randomDirX - 400
                    else
                        randomDirX
                    randomDirY = if (randomDirY > 600)
                        randomDirY - 200
                    else
                        randomDirY

                    rotationView?.animate()?.x(randomDirX)?.y(randomDirY)
                        ?.setDuration(0L)
                        ?.start()
                }
                // Cancellation is checked after each move and also interrupts the delay, which
                // ends the loop.
                if (!isActive) return@launch
                delay(3000)
            }
        }
    }
    fun stopRotationTextView() {
        rotationJob?.cancel()
    }
}
