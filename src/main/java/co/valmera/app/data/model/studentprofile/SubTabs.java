/*
 * Carries a profile sub-tab's id, name and filter list across a Parcel. writeToParcel writes a
 * presence byte with the id, then the name, then the filters as a typed list. The protected
 * constructor, reached through CREATOR, reads them in that same order and uses
 * SubTabFilter.CREATOR to rebuild each filter.
 */
package co.valmera.app.data.model.studentprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A sub-tab of a profile tab: its id, its name and the filters it offers. */
public class SubTabs implements Parcelable {

    private Integer id;
    private String name;
    private ArrayList<SubTabFilter> filters;

    public SubTabs() {
    }

    protected SubTabs(Parcel in) {
        // A 0 byte means the id was null; otherwise an int follows.
        id = in.readByte() == 0 ? null : in.readInt();
        name = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so filters
        // can be null after reading.
        filters = in.createTypedArrayList(SubTabFilter.CREATOR);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<SubTabFilter> filters) {
        this.filters = filters;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        dest.writeTypedList(filters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubTabs> CREATOR = new Creator<SubTabs>() {
        @Override
        public SubTabs createFromParcel(Parcel in) {
            return new SubTabs(in);
        }

        @Override
        public SubTabs[] newArray(int size) {
            return new SubTabs[size];
        }
    };
}
