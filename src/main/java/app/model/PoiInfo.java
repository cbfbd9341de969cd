package app.model;

/**
 * A plain holder for one point of interest: category, coordinates, name, address and phone. The
 * constructor sets all fields, and they stay public for direct reads and writes.
 */
public class PoiInfo {
    public String address;
    public int category;
    public double latitude;
    public double longitude;
    public String name;
    public String phone;

    public PoiInfo(int category, double latitude, double longitude, String name, String address, String phone) {
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.phone = phone;
    }
}
