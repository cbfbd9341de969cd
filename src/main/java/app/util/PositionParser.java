package app.util;

import android.net.Uri;
import android.util.Log;

import app.exception.SchemeException;
import app.model.GeoPoint;

/**
 * The app's own form of a place in a link: "geo:LAT,LON?q=NAME&type=TYPE&sort=INDEX". parse also
 * reads a plain "LAT,LON" and, when no coordinates are given, takes the text as an address; a link
 * of the app's own scheme (kwnaviking3d://navigation?...) carries one of these after its '?'.
 */
public abstract class PositionParser {
    private static final String TAG = "PositionParser";

    public static String buildUri(GeoPoint point) {
        return "geo:" + point.getLatitude() + "," + point.getLongitude()
                + "?q=" + Uri.encode(point.getName() == null ? "" : point.getName())
                + "&type=" + point.getPointType()
                + "&sort=" + point.getSortIndex();
    }

    /**
     * Returns null for empty text and for coordinates or addresses that GeoPoint rejects.
     */
    public static GeoPoint parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String body = text.trim();
        int schemeQuery = body.indexOf('?');
        if (schemeQuery > 0 && body.lastIndexOf("://", schemeQuery) > 0) body = body.substring(schemeQuery + 1);
        if (body.startsWith("geo:")) body = body.substring(4);
        String coordinates = body;
        String query = "";
        int queryStart = body.indexOf('?');
        if (queryStart >= 0) {
            coordinates = body.substring(0, queryStart);
            query = body.substring(queryStart + 1);
        }
        String name = param(query, "q");
        try {
            String[] parts = coordinates.split(",");
            boolean isCoordinates = false;
            if (parts.length >= 2) {
                try {
                    double lat = Double.parseDouble(parts[0].trim());
                    double lon = Double.parseDouble(parts[1].trim());
                    isCoordinates = true;
                    if (lat != 0.0 || lon != 0.0) {
                        int type = toInt(param(query, "type"), -1);
                        int sort = toInt(param(query, "sort"), 0);
                        return new GeoPoint(lat, lon, type, name.isEmpty() ? " " : name, sort);
                    }
                } catch (NumberFormatException ignored) {
                    // Not coordinates: read as an address below.
                }
            }
            // Zero coordinates ("geo:0,0?q=...") carry the place in the query only.
            String address = !name.isEmpty() ? name : (isCoordinates ? "" : Uri.decode(coordinates));
            if (address.isEmpty()) return null;
            return new GeoPoint(address, address);
        } catch (SchemeException e) {
            Log.w(TAG, "no place in " + text + ": " + e.getMessage());
            return null;
        }
    }

    private static String param(String query, String key) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return "";
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
