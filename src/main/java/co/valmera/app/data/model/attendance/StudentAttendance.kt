/*
 * Moves one class of a student's month between screens as a Parcelable. The private parcel
 * constructor reads the five fields in the order writeToParcel writes them, so adding or
 * reordering a field means changing both, or each later field reads the wrong data.
 */
package co.valmera.app.data.model.attendance

import android.os.Parcel
import android.os.Parcelable

/** One class of a student's month: the day, their mark, and their rating and feedback of it. */
class StudentAttendance() : Parcelable {
    var attendanceId: Int? = null
    var date: String? = null
    var isPresent: Int = 0
    var rating: Int? = null
    var feedback: String? = null

    private constructor(parcel: Parcel) : this() {
        // writeValue and readValue keep a null id or rating null across the parcel, while the
        // non-null isPresent travels as a plain int.
        attendanceId = parcel.readValue(Int::class.java.classLoader) as Int?
        date = parcel.readString()
        isPresent = parcel.readInt()
        rating = parcel.readValue(Int::class.java.classLoader) as Int?
        feedback = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(attendanceId)
        dest.writeString(date)
        dest.writeInt(isPresent)
        dest.writeValue(rating)
        dest.writeString(feedback)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StudentAttendance> {
        override fun createFromParcel(parcel: Parcel) = StudentAttendance(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StudentAttendance>(size)
    }
}
