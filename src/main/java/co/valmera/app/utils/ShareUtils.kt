package co.valmera.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.text.NumberFormat
import java.util.Locale

/**
 * Formats prices in rupees, shares courses and live classes through the system's share sheet, and
 * names the batch modes the server lists batches by, the kinds of videos the resource lists play
 * and their lengths as shown.
 */
class ShareUtils private constructor() {

    /** "₹1,499" for "1499.0"; a missing or unreadable amount shows as "₹0". */
    fun formatAmount(amount: String?): String = formatAmount(amount, 0)

    fun formatAmount(amount: String?, decimals: Int): String {
        val format = NumberFormat.getNumberInstance(Locale("en", "IN")).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }
        return "₹" + format.format(amount?.toDoubleOrNull() ?: 0.0)
    }

    fun formatPrice(amount: String?): String = formatAmount(amount)

    fun shareText(context: Context, text: String?) {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareLiveClass(context: Context, link: String?) = shareText(context, link)

    fun shareLink(context: Context, url: String, title: String?) = shareText(context, listOfNotNull(title, url).joinToString("\n"))

    /** Shares the course's link, inviting to buy it or, once bought, to join the learner. */
    fun shareCourse(isPurchased: Boolean, courseName: String?, url: String?, context: Context) =
        shareText(context, courseMessage(isPurchased, courseName, url))

    fun shareOnWhatsApp(isPurchased: Boolean, courseName: String?, url: String?, context: Context) {
        val text = courseMessage(isPurchased, courseName, url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/?text=" + Uri.encode(text)))
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        else shareText(context, text)
    }

    private fun courseMessage(isPurchased: Boolean, courseName: String?, url: String?) =
        (if (isPurchased) "I am learning $courseName. Join me: " else "Check out $courseName: ") + url.orEmpty()

    /** A batch's mode, as the server numbers it ("batchType"). */
    enum class ShareMode(val value: Int) {
        ONLINE(1),
        OFFLINE(2)
    }

    /** [amount] in rupees with its sign, e.g. "₹1,250.50". */
    fun formatCurrency(amount: Double): String =
        NumberFormat.getCurrencyInstance(Locale("en", "IN")).format(amount)

    /** A video's kind as the server names it. */
    enum class VideoType(val type: String) {
        YOUTUBE("YOUTUBE"),
        YOUTUBE_HTML("YOUTUBE_HTML"),
        YOUTUBE_LIVE("YOUTUBE_LIVE"),
        EXO_HOSTED("EXO_HOSTED")
    }

    /** A length in the server's ISO form ("PT1H2M3S") as "01:02:03"; anything else as it is. */
    fun convertDuration(duration: String): String {
        val match = Regex("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matchEntire(duration) ?: return duration
        return match.groupValues.drop(1).joinToString(":") { it.ifEmpty { "0" }.padStart(2, '0') }
    }
    /** [amount] grouped as in India with [decimals] decimals, e.g. format("125000", 0) is "1,25,000". */
    fun format(amount: String, decimals: Int): String = NumberFormat.getNumberInstance(Locale("en", "IN")).apply {
        minimumFractionDigits = decimals
        maximumFractionDigits = decimals
    }.format(amount.toDoubleOrNull() ?: 0.0)

    companion object {
        private val instance = ShareUtils()

        /** Plain amounts, as a price shows them. */
        @JvmStatic
        fun getFormatter(): ShareUtils = instance

        @JvmStatic
        fun getInstance(): ShareUtils = instance
    }
}
