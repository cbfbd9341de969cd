/*
 * A Parcelable map point holding either coordinates or a text address, plus a name, a point type
 * and a sort index. The coordinate constructors reject a longitude smaller than the latitude with
 * SchemeException. The address constructor leaves the coordinates at 0.0, so isValid reports false
 * until setLatitude and setLongitude fill them. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.exception.SchemeException;

public class GeoPoint implements Parcelable {
    /**
     * Rebuilds points through the Parcel constructor, so the reads follow writeToParcel's order.
     */
    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel in) {
            return new GeoPoint(in);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
    String address;
    double latitude = 0.0d;
    double longitude = 0.0d;
    String name;
    /**
     * -1 is the type used when none is given.
     */
    int pointType = -1;
    int sortIndex;

    public static abstract class CoordinateValidator {
        public static boolean isValidAddress(String value) {
            // Rejects null and any string shorter than three characters. For example, "ab" fails
            // and "abc" passes.
            return value != null && value.length() >= 3;
        }

        public static boolean isLonLessThanLat(double lat, double lng) {
            // True when lng is below lat. For example, lat 39.9 with lng 116.4 gives false, and
            // lat 50 with lng 10 gives true.
            return lng < lat;
        }
    }

    public GeoPoint(double lat, double lng, int type, String name, int sortIndex) throws SchemeException {
        // Rejected when the longitude is below the latitude. Equal values pass.
        if (CoordinateValidator.isLonLessThanLat(lat, lng)) {
            throw new SchemeException("Lat can't be large then lon.");
        }
        this.latitude = lat;
        this.longitude = lng;
        this.pointType = type;
        this.name = name;
        this.address = null;
        this.sortIndex = sortIndex;
    }

    public GeoPoint(double lat, double lng, int type, String name) throws SchemeException {
        if (CoordinateValidator.isLonLessThanLat(lat, lng)) {
            throw new SchemeException("Lat can't be large then lon.");
        }
        this.latitude = lat;
        this.longitude = lng;
        this.pointType = type;
        this.name = name;
        this.address = null;
        this.sortIndex = 0;
    }

    public GeoPoint(double lat, double lng) throws SchemeException {
        // Uses type -1, a name of a single space and sort index 0.
        this(lat, lng, -1, " ");
    }

    public GeoPoint(String address, String name) throws SchemeException {
        // Only the address and name are kept. The coordinates stay 0.0, so isValid is false for
        // this point.
        if (CoordinateValidator.isValidAddress(address)) {
            this.latitude = 0.0d;
            this.longitude = 0.0d;
            this.pointType = -1;
            this.address = address;
            this.name = name;
            this.sortIndex = 0;
            return;
        }
        throw new SchemeException("Address can not null or empty.");
    }

    public void clearAddress() {
        this.address = null;
    }

    public String getAddress() {
        return this.address;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPointType() {
        return this.pointType;
    }

    public String getName() {
        return this.name;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public boolean isValid() {
        // Both coordinates must be strictly positive, so 0.0 or any negative value counts as
        // unset.
        return this.longitude > 0.0d && this.latitude > 0.0d;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Joins latitude, longitude and name with commas, for example "39.9,116.4,Home". The
        // address is left out.
        return "" + this.latitude + "," + this.longitude + "," + this.name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout, so a new field must be written and read at the
        // same position in both methods.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.pointType);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.sortIndex);
    }

    /**
     * Reads in exactly writeToParcel's order. The name and address can come back null.
     */
    public GeoPoint(Parcel source) {
        this.latitude = source.readDouble();
        this.longitude = source.readDouble();
        this.pointType = source.readInt();
        this.name = source.readString();
        this.address = source.readString();
        this.sortIndex = source.readInt();
    }
}
