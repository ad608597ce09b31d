/*
 * Moves a listed student between screens as a Parcelable. The private parcel constructor reads
 * studentId, name, imageUrl and signedUp in the order writeToParcel writes them, so both must
 * change together.
 */
package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A student as the server lists them, e.g. a parent's child. */
class StudentBaseModel() : Parcelable {
    /**
     * Stays -1 unless the server's data or a parcel sets it.
     */
    var studentId: Int = -1
    var name: String? = null
    var imageUrl: String? = null
    var signedUp: Int = 0

    private constructor(parcel: Parcel) : this() {
        studentId = parcel.readInt()
        name = parcel.readString()
        imageUrl = parcel.readString()
        signedUp = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(studentId)
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeInt(signedUp)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StudentBaseModel> {
        override fun createFromParcel(parcel: Parcel) = StudentBaseModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StudentBaseModel>(size)
    }
}
