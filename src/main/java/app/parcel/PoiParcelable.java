/*
 * Carries a list entry's check and visibility flags, its title, subtitle, icon URL and tag through
 * an Android Parcel. writeToParcel and the Parcel constructor must use the same field order, with
 * booleans sent as single bytes. CREATOR rebuilds instances through the Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.text.DeviceInfo2;

public class PoiParcelable implements Parcelable {

    protected PoiParcelable(Parcel in) {
        // Reads the fields back in writeToParcel's order; any nonzero byte counts as true.
        checked = in.readByte() != 0;
        title = in.readString();
        subtitle = in.readString();
        visible = in.readByte() != 0;
        iconUrl = in.readString();
        tag = in.readString();
    }

    /**
     * Leaves tag null, and writeString and readString carry the null across unchanged.
     */
    public PoiParcelable(boolean checked, String title, String subtitle, boolean visible, String iconUrl) {
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.visible = visible;
        this.iconUrl = iconUrl;
    }

    public static final Creator<PoiParcelable> CREATOR = new Creator<PoiParcelable>() {
        @Override
        public PoiParcelable createFromParcel(Parcel in) {
            return new PoiParcelable(in);
        }

        @Override
        public PoiParcelable[] newArray(int size) {
            return new PoiParcelable[size];
        }
    };

    boolean checked;
    String title;
    String subtitle;
    boolean visible;
    String iconUrl;
    String tag;

    public String getDisplayTitle() {
        return DeviceInfo2.validOrEmpty(title);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(iconUrl);
        dest.writeString(tag);
    }
}
