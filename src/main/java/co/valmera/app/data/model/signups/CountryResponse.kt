/*
 * Describes a country-picker row that Android can pass between components as a Parcel.
 * writeToParcel writes the four fields in a fixed order, and CREATOR reads them back in that same
 * order, so both sides must change together.
 */
package co.valmera.app.data.model.signups

import android.os.Parcel
import android.os.Parcelable

/** One row of the country picker: a country (name, dialling code, flag) or a header row. */
class CountryResponse(
    var countryname: String? = null,
    var countryISO: String? = null,
    var countryFlag: String? = null,
    var isHeader: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryname)
        dest.writeString(countryISO)
        dest.writeString(countryFlag)
        // writeValue tags the value with its type, so a null isHeader comes back as null rather
        // than false.
        dest.writeValue(isHeader)
    }

    companion object CREATOR : Parcelable.Creator<CountryResponse> {
        override fun createFromParcel(source: Parcel) = CountryResponse(
            source.readString(), source.readString(), source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?
        )

        override fun newArray(size: Int) = arrayOfNulls<CountryResponse>(size)
    }
}
