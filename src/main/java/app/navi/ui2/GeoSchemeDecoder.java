/*
 * Turns an incoming Intent into a navigation target from shared text, a geo: URI or the app's
 * navigation scheme URI. decode picks the path. Share extras with both subject and text go to
 * parseShareText, and a SEND action with only text is rewritten as a geo query. Anything else
 * decodes the Intent's data string. Results live in static fields of the singleton, so a caller
 * should run clear() before decode and then read getSource, getPosition, getAddress, getTitle and
 * getSubtitle. The geo paths also push parsed coordinates to NavTarget as the target point.
 */
package app.navi.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import app.model.GeoPoint;
import app.navi.NavTarget;
import app.util.AddressNormalizer;
import app.util.PositionParser;
import app.exception.SchemeException;

import com.tortafen.model.KwPosition;

import java.net.URLDecoder;
import java.util.List;
import java.util.ListIterator;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class GeoSchemeDecoder {
    private static KwPosition position;
    private static String title;
    private static String subtitle;
    private static String decodedAddress;
    public static final GeoSchemeDecoder INSTANCE = new GeoSchemeDecoder();
    public static final int MAX_COUNT = 8;

    public enum GeoType {
        GEO_ADDRESS,
        GEO_WGS84
    }

    private GeoSchemeDecoder() {
    }

    private final boolean isViewIntent(Intent intent) {
        if (intent == null) return false;
        String action = intent.getAction();
        return action != null && action.equals("android.intent.action.VIEW");
    }

    private final boolean hasShareExtras(Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (extras == null) return false;
        String subject = extras.getString("android.intent.extra.SUBJECT");
        String content = extras.getString("android.intent.extra.TEXT");
        return subject != null && content != null;
    }

    /**
     * Needs text of the form "lat,lon". For example, "25.03,121.56," splits into "25.03", "121.56"
     * and "". The trailing empty part is dropped, giving latitude 25.03 and longitude 121.56. A
     * non-numeric part returns null.
     */
    private final KwPosition parsePosition(String text) {
        if (text == null || text.length() == 0) return null;
        if (!StringsKt.contains(text, ",", false)) return null;
        List list = new Regex(",").split(text, 0);
        // Drop trailing empty parts
        List parts = null;
        if (!list.isEmpty()) {
            ListIterator iterator = list.listIterator(list.size());
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    // After previous() returns element i, nextIndex() is i, so take(i + 1) keeps
                    // everything up to and including the last non-empty part.
                    parts = CollectionsKt.take(list, iterator.nextIndex() + 1);
                    break;
                }
            }
        }
        if (parts == null) {
            parts = CollectionsKt.emptyList();
        }
        String[] coordinates = (String[]) parts.toArray(new String[0]);
        try {
            double datPtLatitude = Double.parseDouble(coordinates[0]);
            double datPtLongitude = Double.parseDouble(coordinates[1]);
            return new KwPosition(datPtLatitude, datPtLongitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    private final String resolveAddress(Context context, String address) {
        // Null or empty input gives null, which leaves no address for getSource to report.
        if (address == null || address.length() == 0) return null;
        return AddressNormalizer.resolveAddress(context, address);
    }

    /**
     * Title, subtitle and, from an address line, the address are set here. Position (and the
     * address when there is no address line) keep their earlier values unless clear() ran first.
     */
    private final void parseShareText(Context context, Intent intent) {
        BaseBundle extras = intent.getExtras();
        if (extras == null) return;
        String subject = extras.getString("android.intent.extra.SUBJECT");
        String content = extras.getString("android.intent.extra.TEXT");
        if (content == null) {
            return;
        }
        List segments = StringsKt.split(content, new String[]{"\n"}, false, 0);
        if (segments.size() > 2) {
            String addr = (String) segments.get(1);
            title = (String) segments.get(0);
            subtitle = AddressNormalizer.resolveAddress(context, addr);
            decodedAddress = subtitle;
        } else {
            title = subject;
            subtitle = subject;
        }
    }

    private final void decodeGeoQuery(Context context, String uriString) throws SchemeException {
        // The prefix is removed before URL-decoding, so "geo:0,0?q=25.03%2C121.56" becomes
        // "25.03,121.56" and is read as coordinates. Text without a comma, or with a non-numeric
        // part, is kept as a normalized address instead.
        String decodedUri = URLDecoder.decode(StringsKt.replace(uriString, "geo:0,0?q=", "", false));
        KwPosition parsedPosition = parsePosition(decodedUri);
        if (parsedPosition == null) {
            decodedAddress = resolveAddress(context, decodedUri);
            return;
        }
        position = parsedPosition;
        if (parsedPosition == null) return;
        NavTarget.INSTANCE.setTargetPoint(new GeoPoint(parsedPosition.getLat(), parsedPosition.getLon()));
    }

    private final void decodeGeo(String uriString) throws SchemeException {
        // For "geo:25.03,121.56?q=cafe", the prefix is dropped and everything from the '?' on is
        // cut, leaving "25.03,121.56".
        String coordinateString = StringsKt.replace(uriString, "geo:", "", false);
        if (StringsKt.contains(coordinateString, "?q=", false)) {
            int queryIndex = StringsKt.indexOf(coordinateString, "?", 0, false);
            coordinateString = coordinateString.substring(0, queryIndex);
        }
        KwPosition parsedPosition = parsePosition(coordinateString);
        // Unlike the query path, a failed parse here sets position to null and records no address.
        position = parsedPosition;
        if (parsedPosition == null) {
            return;
        }
        NavTarget.INSTANCE.setTargetPoint(new GeoPoint(parsedPosition.getLat(), parsedPosition.getLon()));
    }

    /**
     * The scheme flag and data are set on NavTarget even when PositionParser gives no point.
     * position mirrors the point only when one exists; a name without coordinates is kept as the
     * address.
     */
    private final void decodeNavScheme(Context context, String uriString) {
        String stripped = StringsKt.replace(uriString, "geo:0,0?q=", "", false);
        NavTarget navTarget = NavTarget.INSTANCE;
        navTarget.setTargetPoint(PositionParser.parse(stripped));
        navTarget.setFromScheme(true);
        navTarget.setSchemeData(stripped);

        GeoPoint geoPoint = navTarget.getTargetPoint();
        if (geoPoint == null) {
            return;
        }
        // When the point carries an address, its coordinates are not copied to position, so after
        // clear() getSource reports GEO_ADDRESS.
        if (geoPoint.getAddress() != null) {
            decodedAddress = geoPoint.getAddress();
            return;
        }
        position = new KwPosition(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    private final void decodeUri(Context context, String uriString) {
        if (uriString == null) return;

        // The navigation scheme is checked before "geo:", so a scheme URI that contains a geo:
        // string still goes to decodeNavScheme.
        if (StringsKt.contains(uriString, "kwnaviking3d://navigation?", false)) {
            decodeNavScheme(context, uriString);
            return;
        }
        if (StringsKt.contains(uriString, "geo:", false)) {
            try {
                if (StringsKt.contains(uriString, "geo:0,0?q=", false)) {
                    decodeGeoQuery(context, uriString);
                    return;
                }
                decodeGeo(uriString);
            } catch (Exception e) {
                decodedAddress = null;
                position = null;
                Log.e("GeoSchemeDecoder", "" + e);
            }
        }
    }

    /**
     * decode does not reset these results before it starts, so without this call the values from
     * an earlier Intent carry over.
     */
    public final void clear() {
        decodedAddress = null;
        position = null;
        title = null;
        subtitle = null;
    }

    public final GeoType getSource() {
        // Coordinates take priority: when both position and address are set, GEO_WGS84 is
        // returned. Null means neither was found.
        if (position != null) {
            return GeoType.GEO_WGS84;
        }
        if (decodedAddress != null) {
            return GeoType.GEO_ADDRESS;
        }
        return null;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getAddress() {
        return decodedAddress;
    }

    public final void decode(Context context, Intent intent) {
        if (intent == null) return;
        isViewIntent(intent);

        // Subject plus text take priority over the data URI, even on a VIEW intent.
        if (hasShareExtras(intent)) {
            parseShareText(context, intent);
        } else if (intent.getAction() != null && StringsKt.equals(intent.getAction(), "android.intent.action.SEND", false)) {

            String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
            // Prefixing the shared text sends it down the geo query path. It becomes coordinates
            // if it parses as "lat,lon", otherwise an address. Missing text leaves every result
            // unchanged.
            if (sharedText != null) decodeUri(context, "geo:0,0?q=" + sharedText);
        } else {
            decodeUri(context, intent.getDataString());
        }
    }

    public final KwPosition getPosition() {
        return position;
    }

    public final boolean hasAddress() {
        return decodedAddress != null;
    }

    /**
     * Title and subtitle are not considered, so a share that set only those still counts as empty.
     */
    public final boolean isEmpty() {
        return decodedAddress == null && position == null;
    }
}
