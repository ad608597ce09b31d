/*
 * Passes a fee record between Android components by its id alone, so the parcel holds a single
 * int.
 */
package co.valmera.app.data.model.payments.feerecord

import android.os.Parcel
import android.os.Parcelable

/** A student's fee record, by its id. */
class FeeRecord() : Parcelable {
    var id: Int = 0

    /**
     * Reads back the one int that writeToParcel wrote, so both sides must change together.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(id)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeeRecord> {
        override fun createFromParcel(parcel: Parcel) = FeeRecord(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FeeRecord>(size)
    }
}
