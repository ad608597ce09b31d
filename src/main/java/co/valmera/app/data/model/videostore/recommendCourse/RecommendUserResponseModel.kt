package co.valmera.app.data.model.videostore.recommendCourse

import android.os.Parcel
import android.os.Parcelable

/** Server response: a page of the students a course can be recommended to. */
class RecommendUserResponseModel {
    var data: Data? = null

    class Data {
        var users: ArrayList<RecommendUser>? = null
    }
}

/** A student a course can be recommended to. */
class RecommendUser(var id: String?, var name: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RecommendUser> {
        override fun createFromParcel(parcel: Parcel) = RecommendUser(parcel)
        override fun newArray(size: Int) = arrayOfNulls<RecommendUser>(size)
    }
}
