/*
 * Value object for one candidate destination, holding a label, a types tag and coordinates, with
 * equality and hashing over all four fields.
 */
package app.navi.repository;

/**
 * A single candidate destination: a label, its "types" tag and its lat/lon.
 */
public final class VrGaData {
    private final String label;
    private final String types;
    private final double lat;
    private final double lon;
    public VrGaData(String label, String types, double lat, double lon) {
        this.label = label; this.types = types; this.lat = lat; this.lon = lon;
    }
    public final String labelValue() { return label; }
    public final String typesValue() { return types; }
    public final double latValue() { return lat; }
    public final double lonValue() { return lon; }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VrGaData)) return false;
        VrGaData that = (VrGaData) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, and
        // hashCode uses Double.hashCode so the two agree; label and types must be non-null or this
        // throws.
        return label.equals(that.label) && types.equals(that.types)
                && Double.compare(lat, that.lat) == 0 && Double.compare(lon, that.lon) == 0;
    }
    @Override public int hashCode() {
        // The same fields equals compares are folded with the usual multiplier of 31.
        int r = label.hashCode();
        r = 31 * r + types.hashCode();
        r = 31 * r + Double.hashCode(lat);
        r = 31 * r + Double.hashCode(lon);
        return r;
    }
    @Override public String toString() {
        return "VrGaData(label=" + label + ", types=" + types + ", lat=" + lat + ", lon=" + lon + ")";
    }
}
