/*
 * A bottom sheet that lets the user pick a number of coins on a slider, in steps of coinsPerStep,
 * up to the largest whole step not above maxValue, and shows how many SMS that buys. The arguments
 * are read in onViewCreated. The slider bounds are set next, and then setupViews parses the
 * coins/SMS ratio and wires up the buttons. Confirming passes the chosen coins and SMS count to
 * the listener given through setListener, and then dismisses the dialog.
 */
package app.credits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.DialogSmsRechargeBinding
import app.ui.helpers.ErrorLogger
import co.alicia.zedi.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@Suppress("DEPRECATION")
class SmsRechargeDialog : BottomSheetDialogFragment() {

    interface OnSmsRechargeListener {
        fun onRechargeConfirmed(coins: Int, smsCount: Int)
    }

    companion object {
        private const val PARAM_COINS_PER_STEP = "PARAM_COINS_PER_STEP"
        private const val PARAM_SMS_COIN_RATIO = "PARAM_SMS_COIN_RATIO"
        private const val PARAM_MAX_VALUE = "PARAM_MAX_VALUE"

        fun newInstance(coinsPerStep: Int, smsCoinRatio: String, maxValue: Int): SmsRechargeDialog {
            return SmsRechargeDialog().apply {
                arguments = Bundle().apply {
                    putInt(PARAM_COINS_PER_STEP, coinsPerStep)
                    putString(PARAM_SMS_COIN_RATIO, smsCoinRatio)
                    putInt(PARAM_MAX_VALUE, maxValue)
                }
            }
        }
    }

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: DialogSmsRechargeBinding? = null
    private var smsCoinRatio: String? = null
    private var ratioSms: Int = 0
    private var ratioCoins: Int = 0
    private var selectedCoins: Int? = null
    private var coinsPerStep: Int = 0
    private var maxValue: Float? = null
    private var smsCount: Int = 0

    private var listener: OnSmsRechargeListener? = null

    private val binding get() = _binding!!

    fun setListener(listener: OnSmsRechargeListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = DialogSmsRechargeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            coinsPerStep = getInt(PARAM_COINS_PER_STEP)
            smsCoinRatio = getString(PARAM_SMS_COIN_RATIO)
            // If there are no arguments, maxValue stays null and coinsPerStep stays 0.
            maxValue = getInt(PARAM_MAX_VALUE).toFloat()
        }

        updateSliderValues()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun updateSliderValues() {
        binding.slider.apply {
            // Initialize with minimum value
            value = coinsPerStep.toFloat()
            stepSize = coinsPerStep.toFloat()

            // Slider should start from minimum coins per step and step should be same as that.
            valueFrom = coinsPerStep.toFloat()

            // Slider range ends at the available balance
            maxValue?.let { max ->
                // Set upper limit to a multiple of step size
                valueTo = max - (max % coinsPerStep)

                // The maximum is rounded down to a whole step: a max of 1050 with a step of 100
                // gives 1000, which is used for both the slider end and the label.
                binding.tvMaxCoins.text = ErrorLogger.getNumberFormat().format((max - (max % coinsPerStep)).toInt())
            }

            binding.tvMinCoins.text = ErrorLogger.getNumberFormat().format(coinsPerStep)
        }

        setupViews()
    }

    private fun setupViews() {
        // The ratio string is read as coins/SMS. With fewer than two parts both ratios stay 0, and
        // the float division 0/0 gives NaN, which toInt turns into a count of 0.
        val split = smsCoinRatio?.split("/")
        if ((split?.size ?: 0) >= 2) {
            split?.run {
                ratioCoins = get(0).toInt()
                ratioSms = get(1).toInt()
            }
        }

        /// Calculate number of SMS that can purchased with minimum coins
        smsCount = (ratioCoins.toFloat() / ratioSms * coinsPerStep).toInt()

        selectedCoins = coinsPerStep // Initial selected coins

        binding.tvSmsCount.text = getString(R.string.sms_count, smsCount.toString())

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // Each slider move recomputes the count: a ratio of "2/1" at 300 coins gives 2f / 1 * 300
        // = 600.
        binding.slider.addOnChangeListener { _, value, _ ->
            // Update selected coins and SMS count
            smsCount = (ratioCoins.toFloat() / ratioSms * value).toInt()
            selectedCoins = value.toInt()

            binding.tvSmsCount.text = getString(R.string.sms_count, smsCount.toString())
        }

        // setupViews sets selectedCoins before any click can happen, so a confirm reaches the
        // listener whenever one is set; the dialog closes in either case.
        binding.btnConfirm.setOnClickListener {
            selectedCoins?.let {
                listener?.onRechargeConfirmed(it, smsCount)
            }
            dismiss()
        }
    }
}
