package app.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.CloseAppDialogBinding
import app.drawer2.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A login error the server describes itself (title and description), on a sheet that cannot be
 * swiped away: the user either tries again or closes. Back counts as close.
 */
class LoginErrorDynamicBottomSheet(
    private val title: String,
    private val description: String,
    private val onRetry: () -> Unit,
    private val onClose: () -> Unit
) : BaseBottomSheetFragment() {

    lateinit var binding: CloseAppDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        BottomSheetDialog(requireContext(), theme).apply {
            setCancelable(false)
            setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent? ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss()
                    onClose.invoke()
                    true
                } else false
            }
            setCanceledOnTouchOutside(false)
            behavior.apply {
                isHideable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CloseAppDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvDesc.text = title
        binding.tvSubDesc.text = description
        binding.tvYes.setOnClickListener {
            dismissAllowingStateLoss()
            onRetry.invoke()
        }
        binding.tvNo.setOnClickListener {
            dismissAllowingStateLoss()
            onClose.invoke()
        }
    }
}
