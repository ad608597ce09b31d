package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A test given to a batch. */
class TestBaseModel() : Parcelable {
    var batchTestId: Int = -1

    private constructor(parcel: Parcel) : this() {
        batchTestId = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchTestId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TestBaseModel> {
        override fun createFromParcel(parcel: Parcel) = TestBaseModel(parcel)
        override fun newArray(size: Int): Array<TestBaseModel?> = arrayOfNulls(size)
    }
}
