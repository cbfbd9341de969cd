/*
 * Turns analytics search results into engine NDB_RESULT records, and lists of results into display
 * ListItems. toNdbResult chooses a path by source: GOOGLE results are built straight from their
 * own fields, while others are first looked up through NaviSearch, by ubCode then name for POIs or
 * by address otherwise, taking the first hit. When no lookup finds anything, convertToNdb builds
 * the record from coordinates and names and measures the distance from the current car position.
 * The list helpers return an empty list for null input.
 */
package app.navi.convert;

import android.content.Context;
import android.graphics.Point;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.ListItem;
import com.tortafen.model.webdata.response.AnalyticsResult;
import com.tortafen.model.webdata.response.AnalyticsSource;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import app.search.ListItemFactory;
import app.util.FavoriteHelper;
import app.res.ResDrawable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Converts AnalyticsResult instances to NDB_RESULT and builds UI-ready list items.
 */
public final class AnalyticsConverter {

    // Singleton
    public static final AnalyticsConverter INSTANCE = new AnalyticsConverter();
    private AnalyticsConverter() {}

    /**
     * The first successful lookup wins, so a POI whose ubCode and name both find matches uses the
     * ubCode match.
     */
    public NDB_RESULT toNdbResult(final AnalyticsResult ndbResult) {
        Intrinsics.checkNotNullParameter(ndbResult, "ndbResult");
        // A null source is passed as an empty string. A type that matches nothing yields null and
        // is treated as ALTAVO.
        AnalyticsSource analyticsSource = AnalyticsSource.Companion.fromType(ndbResult.getSource() == null ? "" : ndbResult.getSource());
        if(analyticsSource == null){
            analyticsSource = AnalyticsSource.ALTAVO;
        }
        if (analyticsSource == AnalyticsSource.GOOGLE) {
            return convertToNdb(ndbResult);
        }

        // Criteria used for search depends on whether it is
        // an address or name result type
        if (Intrinsics.areEqual(ndbResult.isPoi(), Boolean.TRUE)) {
            final String ubCode = ndbResult.getUbCode() == null ? "" : ndbResult.getUbCode();
            if (ubCode.length() > 0) {
                // Kotlin default-argument bridge: mask 6 leaves the two int arguments at their defaults
                final List result = NaviSearch.searchByUbCode(ubCode);
                // Null and empty results both fall through to the name search.
                if (result != null && !result.isEmpty()) {
                    return (NDB_RESULT) result.get(0);
                }
            }

            final String name = ndbResult.getName() == null ? "" : ndbResult.getName();
            if (name.length() > 0) {
                final ArrayList result = NaviSearch.searchPoiOnly(name, -1);
                if (!result.isEmpty()) {
                    return (NDB_RESULT) result.get(0);
                }
            }

        } else {
            // An empty address skips the search and goes straight to convertToNdb.
            final String address = ndbResult.getAddress() == null ? "" : ndbResult.getAddress();

            if (address.length() > 0) {
                final ArrayList result = NaviSearch.searchByName(address, -1);
                if (!result.isEmpty()) {
                    return (NDB_RESULT) result.get(0);
                }
            }

        }

        // As a last resort, construct an NDB_RESULT from the properties of the result
        return convertToNdb(ndbResult);
    }

    /**
     * Builds items with buildNamedItems and gives every item the same default icon; a null list
     * returns a new empty ArrayList.
     */
    public List withDefaultIcon(List ndbResults) {
        if (ndbResults != null) {
            final int iconResId = ResDrawable.V5;
            final ArrayList listItems = ListItemFactory.ListItemBuilder.buildNamedItems(ndbResults);
            for (ListItem listItem : (ArrayList<ListItem>) listItems) {
                listItem.setIconResourceId(iconResId);
            }

            return listItems;
        }
        return new ArrayList<>();
    }

    /**
     * Works like withDefaultIcon but builds with buildItems and uses the caller's icon resource.
     */
    public List withIcon(int iconResId, List ndbResults) {
        if (ndbResults != null) {
            final ArrayList listItems = ListItemFactory.ListItemBuilder.buildItems(ndbResults);
            for (ListItem listItem : (ArrayList<ListItem>) listItems) {
                listItem.setIconResourceId(iconResId);
            }

            return listItems;
        }
        return new ArrayList<>();
    }

    /**
     * Distances are updated before the display items are built; a null list returns Kotlin's
     * read-only empty list rather than a new ArrayList.
     */
    public List favoriteItems(Context context, List ndbResults) {
        Intrinsics.checkNotNullParameter(context, "context");
        List items;
        if (ndbResults != null) {
            FavoriteHelper.updateDistances(context, ndbResults);
            items = FavoriteHelper.toDisplayItems(ndbResults, true);
            return items;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Builds items without changing icons; null input returns the read-only empty list.
     */
    public List dbItems(List ndbResults) {
        List items;
        if (ndbResults != null) {
            items = ListItemFactory.ListItemBuilder.buildItems(ndbResults);
            return items;
        }
        return CollectionsKt.emptyList();
    }

    /**
     * A missing lon or lat becomes 0.0 before conversion, so a result without coordinates is
     * placed at the map position of WGS84 point (0, 0).
     */
    private NDB_RESULT convertToNdb(final AnalyticsResult ndbResult) {
        final NDB_RESULT ndb = new NDB_RESULT();
        final double defaultCoordinate = 0.0D;
        final Double lon = ndbResult.getLon();
        final double lonValue = lon != null ? (double) lon : defaultCoordinate;
        final Double lat = ndbResult.getLat();
        final double latValue = lat != null ? (double) lat : defaultCoordinate;

        final EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
        final Point mapPos = converter.convertWgs84LonLatToMap(lonValue, latValue);

        final IPOINT pos = EngineApi.SYS_GetCarPos();

        String name = ndbResult.getName() == null ? "" : ndbResult.getName();
        ndb.name1 = name;
        name = ndb.name1;
        Intrinsics.checkNotNullExpressionValue(name, "ndb.name1");
        final int length = name.length();
        boolean nameEmpty = false;
        if (length == 0) {
            nameEmpty = true;
        }

        // An empty or null name falls back to the address, which may itself be empty.
        if (nameEmpty) {
            name = ndbResult.getAddress() == null ? "" : ndbResult.getAddress();
            ndb.name1 = name;
        }

        ndb.name2 = "";
        // A missing roadId defaults to 0.
        final int roadId = ndbResult.getRoadId() == null ? 0 : ndbResult.getRoadId();
        ndb.roadid_and_se = roadId;
        ndb.x = mapPos.x;
        ndb.y = mapPos.y;
        final int dbType = Intrinsics.areEqual(ndbResult.isPoi(), true) ? 7 : 3;
        ndb.db_type = dbType;
        String admin = ndbResult.getCity();
        // With no city, the admin text is a comma plus the town, so town Oak gives ",Oak" and a
        // null town gives ",null".
        admin = admin == null ? "," + ndbResult.getTown() : admin;
        ndb.admin1 = admin;

        final int carX = pos.x;
        final int carY = pos.y;
        final int mapX = mapPos.x;
        final int mapY = mapPos.y;
        // The distance runs from the car's current position to the converted result position, both
        // in map coordinates.
        final int distance = EngineApiHelper.Distance.INSTANCE.calcDistanceByCitusXY(carX, carY, mapX, mapY);
        ndb.distance = distance;
        return ndb;
    }

}
