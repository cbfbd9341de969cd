/*
 * Turns user-entered coordinate text into Coordinate objects that hold longitude and latitude as
 * integer millionths of a degree plus a display label. Before parsing, input is filtered with
 * digitsOnly or alphanumericOnly. It is then read as decimal degrees, as degrees-minutes-seconds,
 * or as grid values handed to TwdGridConverter. Results are checked against a box of longitude 118
 * to 124 and latitude 21 to 27. Any parse failure, out-of-box value or empty field yields null
 * instead of an exception. coordinateTypes maps four tab keys to the indices 0 to 3.
 */
package app.util;

import com.tortafen.jni.Coordinate;

import java.util.HashMap;

public abstract class GeoUtil {
    /**
     * Public, static and mutable, so every caller shares this one map. It is filled once in the
     * static block below.
     */
    public static HashMap<String, Integer> coordinateTypes;

    static {
        String wgs84Deg = "tab_wgs84deg";
        coordinateTypes = new HashMap();
        coordinateTypes.put(wgs84Deg, 0);
        String wgs84DegMinSec = "tab_wgs84deg_min_sec";
        coordinateTypes.put(wgs84DegMinSec, 1);
        String twd67 = "tab_twd67";
        coordinateTypes.put(twd67, 2);
        String poleId = "tab_pole_id";
        coordinateTypes.put(poleId, 3);

    }

    public static Coordinate parseCoordinateName(String coordinateName) {
        // The 9 to 11 length limit applies to the raw input, before separators are stripped, so
        // spaces and dashes count toward it.
        if (coordinateName == null || coordinateName.length() < 9 || coordinateName.length() > 11) {
            return null;
        }
        String cleanedName = alphanumericOnly(coordinateName);
        String upperName = cleanedName.toUpperCase();
        Coordinate coordinate = TwdGridConverter.parseGridToCoordinate(upperName);
        if (coordinate == null) {
            return null;
        }
        String coordinateLabel = cleanedName.toUpperCase();
        coordinate.name = coordinateLabel;
        return coordinate;
    }

    public static Coordinate parseDecimalCoordinate(String longitude, String latitude) {
        // Everything except digits and dots is stripped, including a minus sign, so "121.5E"
        // becomes "121.5". A field counts as missing only when nothing survives the stripping.
        String lonDigits = digitsOnly(longitude);
        String latDigits = digitsOnly(latitude);
        boolean latMissing = false;
        boolean lonMissing = lonDigits != null && !lonDigits.equals("") ? false : true;
        if (latDigits == null || latDigits.equals("")) {
            latMissing = true;
        }
        if (lonMissing | latMissing) {
            return null;
        }

        try {
            // digitsOnly keeps every dot, so input such as "1.2.3" gets this far, and the
            // NumberFormatException it throws is caught below and turned into null.
            double lon = Double.parseDouble(lonDigits.trim());
            double lat = Double.parseDouble(latDigits.trim());

            if (!isInTaiwanRange(lat, lon)) {
                return null;
            }

            // Scales to millionths and truncates toward zero, so 121.5 becomes 121500000.
            double lonE6 = lon * 1.0E6;
            int lonInt = (int) lonE6;
            double latE6 = lat * 1.0E6;
            int latInt = (int) latE6;
            // The label is built from the stripped strings, not the parsed numbers, so input
            // "121.5" and "25.03" is labelled "121.5°,25.03°".
            lonDigits = lonDigits + "\u00b0," + latDigits + "\u00b0";
            return new Coordinate(lonInt, latInt, lonDigits);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static Coordinate parseDegreeCoordinate(String easting, String northing) {
        String eastingDigits = digitsOnly(easting);
        String northingDigits = digitsOnly(northing);
        if (!eastingDigits.equals("") && !northingDigits.equals("")) {
            try {
                // Rounds half up by adding 0.5 before truncating, so 250000.6 becomes 250001.
                // Parsing as float means values between about 2,097,152 and 4,194,304 are held
                // only to the nearest quarter unit before rounding.
                float numEasting = Float.parseFloat(eastingDigits) + 0.5F;
                int roundedEasting = (int) numEasting;
                float numNorthing = Float.parseFloat(northingDigits) + 0.5F;
                int roundedNorthing = (int) numNorthing;
                Coordinate coordinate = TwdGridConverter.twdToCoordinate(roundedEasting, roundedNorthing);
                // 180000000 and 90000000 are 180 and 90 degrees in millionths; anything above them
                // is rejected before the range checks that follow.
                if (coordinate.lon > 180000000) {
                    return null;
                }
                if (coordinate.lat > 90000000) {
                    return null;
                }
                coordinate.name = eastingDigits + "," + northingDigits;
                int lonInt = coordinate.lon;
                // Whole degrees only: the division is done on ints.
                if (!(118.0D < (double) (lonInt / 1000000)) || !((double) (lonInt / 1000000) < 124.0D)) {
                    return null;
                }
                int latInt = coordinate.lat;
                // As with longitude, only whole degrees 22 to 26 pass, so lat 21900000 gives 21
                // and fails, and 27500000 gives 27 and fails too. Longitude therefore passes only
                // from 119000000 to 123999999.
                if (!(21.0D < (double) (latInt / 1000000)) || !((double) (latInt / 1000000) < 27.0D)) {
                    return null;
                }

                // The label is recomputed in decimal degrees by float division, so lon 121500000
                // is shown as "121.5°".
                float lonDegrees = (float) coordinate.lon / 1000000F;
                float latDegrees = (float) coordinate.lat / 1000000F;
                String label = lonDegrees + "\u00b0," + latDegrees + "\u00b0";
                return new Coordinate(lonInt, coordinate.lat, label);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    public static Coordinate parseDmsCoordinate(String lonDeg, String lonMin, String lonSec, String latDeg, String latMin, String latSec) {
        String lonDegDigits = digitsOnly(lonDeg);
        String lonMinDigits = digitsOnly(lonMin);
        String lonSecDigits = digitsOnly(lonSec);
        String latDegDigits = digitsOnly(latDeg);
        String latMinDigits = digitsOnly(latMin);
        String latSecDigits = digitsOnly(latSec);
        // All six fields must keep at least one digit or dot after stripping; if any one is empty,
        // the method returns null.
        if (!lonDegDigits.equals("") && !lonMinDigits.equals("") && !lonSecDigits.equals("") && !latDegDigits.equals("") && !latMinDigits.equals("") && !latSecDigits.equals("")) {
            try {
                // Combines the three parts as degrees plus minutes over 60 plus seconds over 3600,
                // so 121, 30, 36 gives 121 + 0.5 + 0.01 = 121.51.
                double lon = Double.parseDouble(lonDegDigits.trim())
                        + Double.parseDouble(lonMinDigits.trim()) / 60.0
                        + Double.parseDouble(lonSecDigits.trim()) / 3600.0;
                double lat = Double.parseDouble(latDegDigits.trim())
                        + Double.parseDouble(latMinDigits.trim()) / 60.0
                        + Double.parseDouble(latSecDigits.trim()) / 3600.0;

                // Uses the same strict box as isInTaiwanRange, checked inline here.
                if (!(118.0 < lon && lon < 124.0 && 21.0 < lat && lat < 27.0)) {
                    return null;
                }

                double lonE6 = lon * 1000000;
                int lonInt = (int) lonE6;
                double latE6 = lat * 1000000;
                int latInt = (int) latE6;
                // The label repeats the stripped parts with degree, minute and second marks, so it
                // reads like 121°30'36",25°2'0".
                lonDegDigits = lonDegDigits + "\u00b0" + lonMinDigits + "'" + lonSecDigits + "\"," + latDegDigits + "\u00b0" + latMinDigits + "'" + latSecDigits + "\"";
                return new Coordinate(lonInt, latInt, lonDegDigits);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Latitude comes first in the parameter list. All bounds are exclusive, so a value of exactly
     * 118.0 or 27.0 fails.
     */
    public static boolean isInTaiwanRange(double latitude, double longitude) {
        return (118.0 < longitude && longitude < 124.0) && (21.0 < latitude && latitude < 27.0);
    }

    /**
     * The input must not be null, because toCharArray is called on it directly. Each kept
     * character is appended one at a time, so "12,345.6" becomes "12345.6" and an input with no
     * digits gives "".
     */
    public static String digitsOnly(String inputString) {
        char[] chars = inputString.toCharArray();
        String result = "";
        int i = 0;

        while (true) {
            int length = chars.length;
            if (i >= length) {
                return result;
            }

            String charString = Character.toString(chars[i]);
            String pattern = "[0-9.]";
            boolean matches = charString.matches(pattern);
            if (matches) {
                char ch = chars[i];
                String kept = Character.toString(ch);
                result = result.concat(kept);
            }

            ++i;
        }
    }

    /**
     * Keeps ASCII letters, digits and dots only, so "ab-12 3" becomes "ab123". As in digitsOnly, a
     * null input fails on toCharArray.
     */
    public static String alphanumericOnly(String inputString) {
        char[] chars = inputString.toCharArray();
        String result = "";
        int i = 0;

        while (true) {
            int length = chars.length;
            if (i >= length) {
                return result;
            }

            String charString = Character.toString(chars[i]);
            String pattern = "[a-zA-Z0-9.]";
            boolean matches = charString.matches(pattern);
            if (matches) {
                char ch = chars[i];
                String kept = Character.toString(ch);
                result = result.concat(kept);
            }

            ++i;
        }
    }
}
