package app.ui.helpers

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.data.DataManager
import co.alicia.zedi.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayCircle
import databinding.TooltipLayoutBinding

/**
 * Factory object for the three different tooltip styles used across the coach mark flow.
 *
 * - [createTooltip]: Small auto-dismiss tooltip.
 * - [createCenteredTooltip]: Tooltip without auto-dismiss.
 * - [createCoachMark]: Custom layout tooltip with a CTA button.
 */
object CoachMarkTooltips {

    /**
     * Small auto-dismiss tooltip that disappears after 4 seconds.
     *
     * @param context   Activity context needed to build the Balloon.
     * @param tooltipText The message text displayed inside the tooltip.
     * @return A [Balloon] configured as a small auto-dismiss hint tooltip.
     */
    fun createTooltip(
        context: Context,
        tooltipText: String
    ): Balloon {
        // Width ratio 1.0 spans the full screen width, and the horizontal margin of 32 keeps the
        // balloon off both screen edges.
        val builder = Balloon.Builder(context).apply {
            setWidthRatio(1.0f)
            setText(tooltipText)
            setTextSize(14f)
            setTextColorResource(com.otpless.R.color.white)
            setPaddingVertical(12)
            setPaddingHorizontal(16)
            setMarginHorizontal(32)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setArrowColorMatchBalloon(true)
            setTextGravity(Gravity.START)
            setArrowOrientation(ArrowOrientation.TOP)
            setBackgroundColorResource(R.color.gray_deep_dark)
            setBalloonAnimation(BalloonAnimation.FADE)
            setCornerRadius(8f)
            setLifecycleOwner(lifecycleOwner)
        }

        return builder.build().apply {
            // Auto-dismiss after 4 seconds so it doesn't stay on screen indefinitely.
            dismissWithDelay(4000)
        }
    }

    /**
     * Tooltip with an overlay that is not dismissed automatically.
     *
     * @param context     Activity context needed to build the Balloon.
     * @param tooltipText The message text displayed inside the tooltip.
     * @return A [Balloon] configured as a tooltip without auto-dismiss.
     */
    fun createCenteredTooltip(
        context: Context,
        tooltipText: String
    ): Balloon {
        return Balloon.Builder(context).apply {
            // Wrap content size
            setWidth(BalloonSizeSpec.WRAP)

            // Spans 80% of screen width
            setWidthRatio(0.8f)
            setHeight(BalloonSizeSpec.WRAP)

            setArrowSize(10)
            setText(tooltipText)
            setTextSize(14f)
            setPaddingVertical(10)
            setPaddingHorizontal(28)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setArrowColorMatchBalloon(false)
            setTextGravity(Gravity.START)
            setOverlayPadding(16f)
            setOverlayPaddingColorResource(R.color.black_full_transparent)
            // The overlay covers the screen around the anchor with 16 of padding. Because this
            // balloon never auto-dismisses, it stays until it is dismissed elsewhere.
            setIsVisibleOverlay(true)
            setOverlayShape(BalloonOverlayCircle(28f))

            setArrowOrientation(ArrowOrientation.TOP)
            setBackgroundColorResource(com.otpless.R.color.white)
            setTextColorResource(R.color.gray_deep_dark)
            setBalloonAnimation(BalloonAnimation.FADE)
            setCornerRadius(6f)
            setLifecycleOwner(lifecycleOwner)
        }.build()
        // No dismissWithDelay here
    }

    /**
     * Coach mark with a custom tooltip layout that includes a CTA button.
     *
     * Inflates [TooltipLayoutBinding] to get a custom root view with a message text
     * and a CTA button, sets the texts, and wires the CTA click to dismiss the balloon
     * and persist the following coach mark step via [DataManager].
     *
     * @param context       Activity context needed to inflate the layout and build the Balloon.
     * @param coachMarkText The instruction text displayed in the coach mark body.
     * @param ctaText       The label for the CTA button.
     * @param currentStep   The current coach mark step; the step after it is saved on CTA tap.
     * @param dataManager   [DataManager] used to persist the incremented coach mark step.
     * @return A [Balloon] configured with the CTA button wired up.
     */
    fun createCoachMark(
        context: Context,
        coachMarkText: String,
        ctaText: String,
        currentStep: Int,
        dataManager: DataManager
    ): Balloon {
        // The inflater comes from the given context, so the custom layout is inflated with that
        // context's theme.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = TooltipLayoutBinding.inflate(inflater)

        // Both texts are set before the balloon is built, so the WRAP width and height are
        // measured against the final content.
        binding.message.text = coachMarkText
        binding.cta.text = ctaText

        // Unlike the other two tooltips, this one has no overlay and no auto-dismiss; it stays
        // until the CTA is tapped or it is dismissed elsewhere.
        val builder = Balloon.Builder(context)
            .setLayout(binding.tooltip)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setArrowSize(10)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setCornerRadius(2f)
            .setBackgroundColor(ContextCompat.getColor(context, com.otpless.R.color.white))
            .setBalloonAnimation(BalloonAnimation.ELASTIC)
        builder.setLifecycleOwner(builder.lifecycleOwner)

        // The balloon is built before the click listener is attached, so the listener can capture
        // this instance and dismiss it.
        val balloon = builder.build()

        // Every tap saves currentStep + 1, even when the balloon is already hidden. Repeated taps
        // write the same value, so the step advances only once per balloon.
        binding.cta.setOnClickListener {
            // The guard stops dismiss from running on a balloon that is not currently shown.
            if (balloon.isShowing) {
                balloon.dismiss()
            }
            dataManager.setCoachMarkStep(currentStep + 1)
        }

        return balloon
    }
}
