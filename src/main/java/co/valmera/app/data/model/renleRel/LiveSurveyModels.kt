package co.valmera.app.data.model.renleRel

import android.os.Parcel
import android.os.Parcelable

/** A question of a live class's survey ("rating" or "input"), with the titles a rating's levels get. */
class LiveSurveyResponseModel(
    val id: Int,
    val type: String?,
    val isRequired: Int,
    val name: String?,
    val ratingTexts: ArrayList<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeInt(isRequired)
        parcel.writeString(name)
        parcel.writeStringList(ratingTexts)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LiveSurveyResponseModel> {
        override fun createFromParcel(parcel: Parcel) = LiveSurveyResponseModel(
            parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString(),
            ArrayList<String>().also { parcel.readStringList(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<LiveSurveyResponseModel>(size)
    }
}

/** A survey question's answer, as the survey is submitted. */
class LiveClassSurveyQuestionModel {
    var id: Int = 0
    var type: String? = null
    var isRequired: Int = 0
    var answerText: String? = null
}
