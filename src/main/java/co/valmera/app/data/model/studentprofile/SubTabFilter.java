/*
 * Wraps a filter's single key string so it can travel in a Parcel, for example inside the filter
 * list of SubTabs. writeToParcel writes the key, and the protected constructor, called by CREATOR,
 * reads it back.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

/** A filter a profile sub-tab offers; its key names it, e.g. "dateRange" or "courses". */
public class SubTabFilter implements Parcelable {

    private String key;

    public SubTabFilter() {
    }

    protected SubTabFilter(Parcel in) {
        // A null key written by writeString reads back as null.
        key = in.readString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubTabFilter> CREATOR = new Creator<SubTabFilter>() {
        @Override
        public SubTabFilter createFromParcel(Parcel in) {
            return new SubTabFilter(in);
        }

        @Override
        public SubTabFilter[] newArray(int size) {
            return new SubTabFilter[size];
        }
    };
}
