/*
 * Holds a profile's user id and name and lets Android pass them as a Parcel. The protected
 * constructor reads exactly what writeToParcel writes, in the same order, and CREATOR calls that
 * constructor.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

/** Who a profile screen shows: the user's id and name. */
public class MetaData implements Parcelable {

    private Integer userId;
    private String name;

    public MetaData() {
    }

    protected MetaData(Parcel in) {
        // A leading 0 byte marks a null id, since readInt alone cannot carry null; a 1 byte means
        // an int follows.
        userId = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must mirror the constructor: write the flag byte, then the int only when present,
        // then the name.
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };
}
