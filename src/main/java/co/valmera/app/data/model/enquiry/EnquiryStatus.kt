package co.valmera.app.data.model.enquiry

import android.os.Parcel
import android.os.Parcelable

/** The status of an enquiry: its name to show and the value the server takes. */
class EnquiryStatus(var name: String? = null, var value: String? = null) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = name.orEmpty()

    companion object CREATOR : Parcelable.Creator<EnquiryStatus> {
        override fun createFromParcel(parcel: Parcel) = EnquiryStatus(parcel)
        override fun newArray(size: Int) = arrayOfNulls<EnquiryStatus>(size)
    }
}
