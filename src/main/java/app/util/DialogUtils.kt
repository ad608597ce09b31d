/*
 * Builds non-cancelable alert dialogs whose buttons run callbacks supplied by the caller, and adds
 * an extension that sets a message and shows a dialog. createAlertDialog adds each button only
 * when its text resource isn't -1. A click goes through a private helper that drops the dialog and
 * button arguments and calls the callback.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogUtils {

    private fun onPositiveClick(
        positiveCallBack : (() -> Unit),
        dialog: DialogInterface,
        which : Int
    ){
        positiveCallBack()
    }

    private fun onNegativeClick(
        negativeCallBack : (() -> Unit),
        dialog : DialogInterface,
        which : Int
    ){
        negativeCallBack()
    }

    // A button text of -1 leaves that button out
    fun createAlertDialog(
        context : Context,
        @StringRes positiveButtonText: Int,
        @StringRes negativeButtonText: Int,
        onPositiveButtonClick: (() -> Unit),
        onNegativeButtonClick: (() -> Unit)
    ) : AlertDialog{
        val builder = AlertDialog.Builder(context)
        if(positiveButtonText != -1){
            builder.setPositiveButton(positiveButtonText){dialog, which ->
                onPositiveClick(onPositiveButtonClick, dialog, which)
            }
        }
        if(negativeButtonText != -1) {
            builder.setNegativeButton(negativeButtonText) { dialog, which ->
                onNegativeClick(onNegativeButtonClick, dialog, which)
            }
        }
        // With cancel turned off, back presses and outside touches don't dismiss the dialog.
        builder.setCancelable(false)
        return builder.create()
    }

    /**
     * Sets the message on an already built dialog and shows it at once, so the message must be set
     * through this call and not before create.
     */
    fun AlertDialog.showMessage(message : String){
        setMessage(message)
        show()
    }
}
