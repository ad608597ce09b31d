package co.valmera.app.data.model.homework

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.notices.history.Attachment

/**
 * A homework as a tutor writes it: topic, notes, start and deadline (milliseconds, -1 unset), the
 * students it is for (all but the unselected ones when allSelected is 1, else the selected ones),
 * files, and the flags (1 yes, 0 no, -1 unset): SMS, late submission, notify after the deadline;
 * and the batch it is for.
 */
class AssignmentDetail() : Parcelable {
    var id: Int = 0
    var batchId: Int = 0
    var topic: String? = null
    var notes: String? = null
    var startDate: Long = -1
    var submissionDate: Long = -1
    var sendSms: Int = -1
    var lateSubmission: Int = -1
    var notifyAfterDeadline: Int = -1
    var allSelected: Int = 1
    var selectedStudents: ArrayList<Int>? = null
    var unselectedStudents: ArrayList<Int>? = null
    var totalStudentsInBatch: Int = 0
    var attachments: ArrayList<Attachment>? = null

    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        batchId = parcel.readInt()
        topic = parcel.readString()
        notes = parcel.readString()
        startDate = parcel.readLong()
        submissionDate = parcel.readLong()
        sendSms = parcel.readInt()
        lateSubmission = parcel.readInt()
        notifyAfterDeadline = parcel.readInt()
        allSelected = parcel.readInt()
        selectedStudents = parcel.readValue(Int::class.java.classLoader) as ArrayList<Int>?
        unselectedStudents = parcel.readValue(Int::class.java.classLoader) as ArrayList<Int>?
        totalStudentsInBatch = parcel.readInt()
        attachments = parcel.createTypedArrayList(Attachment.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(batchId)
        dest.writeString(topic)
        dest.writeString(notes)
        dest.writeLong(startDate)
        dest.writeLong(submissionDate)
        dest.writeInt(sendSms)
        dest.writeInt(lateSubmission)
        dest.writeInt(notifyAfterDeadline)
        dest.writeInt(allSelected)
        dest.writeValue(selectedStudents)
        dest.writeValue(unselectedStudents)
        dest.writeInt(totalStudentsInBatch)
        dest.writeTypedList(attachments)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssignmentDetail> {
        override fun createFromParcel(parcel: Parcel) = AssignmentDetail(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AssignmentDetail>(size)
    }
}
