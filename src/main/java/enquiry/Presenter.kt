package enquiry

import app.drawer2.MvpPresenter
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.enquiry.EnquiryActivity
import co.valmera.app.data.model.enquiry.EnquiryStatus
import co.valmera.app.ui.base.BasePresenter
import java.util.ArrayList
import java.util.Calendar

/**
 * The presenter contract several tutor screens share (ActivityModule binds their presenters to it).
 * It carries the enquiry screen's operations, which EnquiryPresenter implements; a presenter of
 * another screen does not offer them.
 */
interface Presenter<V> : MvpPresenter<V> {
    fun fetchBatches(): Unit = unsupported()
    fun updateEnquiryStatus(enquiryId: Int, status: EnquiryStatus?, caretakerTutorId: Int): Unit = unsupported()
    fun addStudent(name: String?, mobile: String?, batches: ArrayList<BatchBaseModel>?, enquiryId: Int): Unit =
        unsupported()
    fun addActivity(enquiryId: Int, activity: EnquiryActivity?, caretakerTutorId: Int): Unit = unsupported()
    fun deleteEnquiry(enquiryId: Int, caretakerTutorId: Int): Unit = unsupported()
    fun updateActivity(enquiryId: Int, activityId: Int, status: String?, caretakerTutorId: Int): Unit = unsupported()
    fun fetchActivities(enquiryId: Int, caretakerTutorId: Int): Unit = unsupported()
    /** The signed-in tutor's id, or -1 for another user. */
    fun getTutorId(): Int = unsupported()
    fun formatCalendarDate(startCalendar: Calendar?): String? = unsupported()
    fun formatDate(dateParsable: String?, format: String?): String? = unsupported()
    fun formatTime(dateParsable: String?, format: String?): String? = unsupported()
    /** Whether the day of [dateCalendar] at [hourOfDay]:[minute] has passed. */
    fun isBeforeNow(dateCalendar: Calendar, hourOfDay: Int, minute: Int): Boolean = unsupported()
}

private fun unsupported(): Nothing = throw UnsupportedOperationException("Not an enquiry presenter")

/** The tutor whose enquiries are shown (a caretaker may look after another tutor's), or -1. */
fun BasePresenter<*>.isTutor(): Int = dataManager.getEnquiryCaretakerTutorId()
