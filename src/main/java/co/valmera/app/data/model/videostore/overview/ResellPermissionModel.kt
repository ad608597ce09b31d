/*
 * Moves one resell permission between Android components by writing it into a Parcel and
 * rebuilding it through CREATOR.
 */
package co.valmera.app.data.model.videostore.overview

import android.os.Parcel
import android.os.Parcelable

/** A permission the owner shares with the course's resellers: its key, name and status (1 on). */
class ResellPermissionModel(var key: String?, var name: String?, var status: Int) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: key, name, then status. Changing one order without
     * the other shifts every field.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeInt(status)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ResellPermissionModel> {
        override fun createFromParcel(parcel: Parcel) = ResellPermissionModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ResellPermissionModel>(size)
    }
}
