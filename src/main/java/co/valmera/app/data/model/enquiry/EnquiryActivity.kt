package co.valmera.app.data.model.enquiry

import android.os.Parcel
import android.os.Parcelable

/** A follow-up activity of an enquiry (a call, a demo class, counselling) and when it is due. */
class EnquiryActivity() : Parcelable {
    var id: Int = 0
    var type: String? = null
    var status: String? = null
    /** Server time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
    var endTime: String? = null

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readString()
        status = parcel.readString()
        endTime = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeString(status)
        dest.writeString(endTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EnquiryActivity> {
        override fun createFromParcel(parcel: Parcel) = EnquiryActivity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<EnquiryActivity>(size)
    }
}
