package co.valmera.app.data.model.notices.history

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A file attached to a homework or a submission: its id on the server (-1 until it is sent), its
 * URL (empty until uploaded), its name, and the local file or content URI it was picked from.
 */
class Attachment() : Parcelable {
    var id: Int = -1
    var url: String = ""
    var fileName: String? = null
    var localPath: String = ""

    /** The local file or content URI as a Uri. */
    val pathUri: Uri get() = Uri.parse(localPath)

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        url = parcel.readString().orEmpty()
        fileName = parcel.readString()
        localPath = parcel.readString().orEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(url)
        dest.writeString(fileName)
        dest.writeString(localPath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel) = Attachment(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Attachment>(size)
    }
}
