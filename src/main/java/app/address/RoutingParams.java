/*
 * Mutable holder for three int values, three strings and a version number, and no setter checks
 * its argument. A second set of accessors (type, address, admin name, citus x/y, road id) reads
 * and writes the very same fields under other names, so both views of an instance always agree.
 */
package app.address;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RoutingParams {

    public static final Companion Companion = new Companion(null);
    private int latitude;
    private int longitude;
    private int radius;

    private String name = "";
    private String description = "";
    private String tag = "";
    /**
     * Starts at 1, so getType also returns 1 until either setVersion or setType is called.
     */
    private int version = 1;

    private boolean isEmptyText(String text) {
        // Null and the empty string both count as empty, so a name set to null is treated the same
        // as the default empty name.
        return text == null || text.length() == 0;
    }


    public String getDescription() {
        return description;
    }

    public int getVersion() {
        return version;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public int getRadius() {
        return radius;
    }

    // True when latitude or longitude is zero or the name is empty
    public boolean isValid() {
        // A new instance returns true here, since latitude starts at 0; it returns false only once
        // both coordinates are nonzero and the name has at least one character.
        return latitude == 0 ||
                longitude == 0 ||
                isEmptyText(name);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    // Home/office names (SyncHomeAndOffice, AppSettings.getHomeLocation): type is kept in
    // version, address in description, admin name in tag, citus x/y in latitude/longitude and
    // the road id in radius.
    public int getType() { return version; }
    /**
     * setType and setVersion write the same field, so whichever runs last wins, and each alias
     * setter below pairs with a primary setter the same way.
     */
    public void setType(int type) { this.version = type; }
    public String getAddress() { return description; }
    public void setAddress(String address) { this.description = address; }
    public String getAdminName() { return tag; }
    public void setAdminName(String adminName) { this.tag = adminName; }
    public int getCitusX() { return latitude; }
    public void setCitusX(int citusX) { this.latitude = citusX; }
    public int getCitusY() { return longitude; }
    public void setCitusY(int citusY) { this.longitude = citusY; }
    public int getRoadId() { return radius; }
    public void setRoadId(int roadId) { this.radius = roadId; }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
