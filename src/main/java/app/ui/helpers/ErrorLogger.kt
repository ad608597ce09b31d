package app.ui.helpers

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import java.text.NumberFormat
import java.util.Locale

/**
 * Small helpers that the screens share: error logging, links, clipboard, toasts and formats.
 */
object ErrorLogger {

    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(error: Throwable?) {
        Log.e(TAG, error?.message.orEmpty(), error)
    }

    @JvmStatic
    fun logError(error: Throwable?) = log(error)

    @JvmStatic
    fun logException(error: Throwable?) = log(error)

    /** Opens [url] in whatever app handles it; a blank url or no such app does nothing. */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            log(e)
        }
    }

    @JvmStatic
    fun callPhoneNumber(context: Context, phoneNumber: String?) {
        if (phoneNumber.isNullOrBlank()) return
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } catch (e: ActivityNotFoundException) {
            log(e)
        }
    }

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.orEmpty()))
    }

    /** The dialog that shows a long task's progress (an upload) while it runs. */
    @JvmStatic
    var progressDialog: java.lang.ref.WeakReference<android.app.Dialog>? = null

    /** Dismisses the progress dialog of a long task, if one shows. */
    @JvmStatic
    fun dismissProgressDialog() {
        progressDialog?.get()?.takeIf { it.isShowing }?.dismiss()
        progressDialog = null
    }

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int, context: Context?): Drawable? =
        context?.let { ContextCompat.getDrawable(it, id) }

    /**
     * A copy of [items] and of each item (through its JSON), so that later changes to the items
     * leave the copy as it was: a baseline to compare against.
     */
    @JvmStatic
    fun <T : Any> copyList(items: List<T>?): ArrayList<T> =
        items.orEmpty().mapTo(ArrayList()) { Gson().fromJson(Gson().toJson(it), it.javaClass) }

    @JvmStatic
    fun getNumberFormat(): NumberFormat = NumberFormat.getNumberInstance(Locale.getDefault())

    /** "hh:mm:ss", "mm:ss" or plain seconds to milliseconds; anything else throws. */
    @JvmStatic
    fun durationToMillis(duration: String): Long =
        duration.split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() } * 1000
}
