package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A batch as the server lists it. */
class BatchBaseModel() : Parcelable {
    var batchCode: String? = null
    var name: String? = null

    private constructor(parcel: Parcel) : this() {
        batchCode = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(batchCode)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BatchBaseModel> {
        override fun createFromParcel(parcel: Parcel) = BatchBaseModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BatchBaseModel>(size)
    }
}
