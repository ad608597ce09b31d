/*
 * Builds an alert dialog from sharing data. Its positive button sends the share text as plain text
 * through the system chooser, and its negative button dismisses the dialog.
 */
package sharedialog

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.alicia.zedi.R
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import sharing.ShareListener

/** Offers to share an item: its share message, sent through the app the user picks. */
class ShareDialog private constructor(context: Context, data: AppSharingData) : AlertDialog(context) {

    init {
        setTitle(data.templateData?.title)
        // When shareMessage is null, shareText is shown instead. The sent text uses the same
        // fallback, so what is shown is what is sent.
        setMessage(data.shareMessage ?: data.shareText)
        setButton(BUTTON_POSITIVE, context.getString(R.string.share)) { _, _ ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, data.shareMessage ?: data.shareText)
            // The chooser asks which app to use on every share.
            context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, data: AppSharingData, listener: ShareListener) = ShareDialog(context, data)

        @JvmStatic
        fun newInstance(context: Context, data: AppSharingData, listener: ShareListener) = ShareDialog(context, data)
    }
}
