package co.valmera.app.data.model.enquiry

import android.content.Context
import co.alicia.zedi.R

/** A kind of follow-up of an enquiry: its name to show and the value the server uses. */
class EnquiryFollowup(val name: String, val value: String) {

    override fun toString(): String = name

    companion object {
        /** The follow-ups a tutor can schedule. */
        fun followups(context: Context): List<EnquiryFollowup> = listOf(
            EnquiryFollowup(context.getString(R.string.followup_call), "call"),
            EnquiryFollowup(context.getString(R.string.followup_demo), "demo"),
            EnquiryFollowup(context.getString(R.string.followup_counselling), "counselling")
        )

        /** The follow-up whose value is [value], in any case, or null. */
        fun valueOfFollowupValue(value: String?, context: Context): EnquiryFollowup? =
            followups(context).firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
