/*
 * Converts the saved home and office destinations to and from a JSON document shaped as
 * {"Address":{"Home":{...},"Company":{...}}}. getCurrentUploadString reads both locations from
 * AppSettings and writes each one through putDestinationValuse. That method adds WGS84 latitude
 * and longitude and splits the admin name into city and town. recoveryDestinationValues reverses
 * the process by handing each section to saveResultToClient, which rebuilds a RoutingParams,
 * derives map coordinates from latitude and longitude when needed, and stores the result in
 * AppSettings. A raw upload string is kept separately through getlastUploadString and
 * savelastUploadString.
 */
package com.tortafen.model.json;

import android.content.Context;
import android.graphics.Point;

import com.tortafen.model.KwPosition;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.navi.NavUtils;

import app.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import app.address.RoutingParams;

public class SyncHomeAndOffice {
    /**
     * Integer tags that select the branch in saveResultToClient's switch; only HOME and OFFICE
     * lead to a stored location.
     */
    public static final int DESTINATION_HOME = 1;
    public static final int DESTINATION_OFFICE = 0;
    public static final int DESTINATION_SCHOOL = 2;
    public static final int DESTINATION_RECEIPT = 3;

    public static final int DESTINATION_UNDEFINE = -1;
    String mDeviceId = "";
    RoutingParams mInfo;
    int mDestination;

    /**
     * Removes the city string, then the town string, then every comma from the address. Example:
     * admin name "X,Y" and address "X,Y12" become ",Y12", then ",12", then "12". A null info or
     * null address gives an empty string.
     */
    private static String getAddrWithoutCityTown(RoutingParams mInfo2) {
        if (mInfo2 == null || mInfo2.getAddress() == null) {
            return "";
        }

        String cityWithSpot = getCity(mInfo2);
        String town = getTown(mInfo2);
        String addr = mInfo2.getAddress().replace(cityWithSpot, "").replace(town, "").replace(",", "");
        return addr;
    }

    /**
     * Takes the part before the comma, but only when the admin name splits into exactly two parts.
     * So "X,Y" gives "X", while "X" or "X,Y,Z" give an empty string.
     */
    private static String getCity(RoutingParams mInfo2) {

        if (mInfo2 == null || mInfo2.getAdminName() == null) {
            return "";
        }
        String[] strs = mInfo2.getAdminName().split(",");
        if (strs.length == 2)
            return strs[0];
        return "";
    }

    public static String getCurrentUploadString(Context context) {
        // Home sits at index 0 and office at index 1. putDestinationValuse dereferences each
        // entry, so both must be non-null.
        RoutingParams[] infos = { AppSettings.getHomeLocation(context), AppSettings.getOfficeLocation(context) };

        JSONStringer stringer = new JSONStringer();

        try {
            stringer.object();

            stringer.key("Address");
            stringer.object();
            // Home
            {
                stringer.key("Home");
                putDestinationValuse(stringer, infos[0], DESTINATION_HOME);
            }
            // Company
            {
                stringer.key("Company");
                putDestinationValuse(stringer, infos[1], DESTINATION_OFFICE);
            }
            stringer.endObject();

            stringer.endObject();

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return stringer.toString();
    }

    /**
     * Mirrors getCity but takes the part after the comma, again only for an admin name with
     * exactly two parts.
     */
    private static String getTown(RoutingParams mInfo2) {
        if (mInfo2 == null || mInfo2.getAdminName() == null) {
            return "";
        }
        String[] strs = mInfo2.getAdminName().split(",");

        if (strs.length == 2)
            return strs[1];
        return "";
    }

    public static String getlastUploadString(Context context) {
        return AppSettings.getUploadHomeOfficeRaw(context);

    }

    /**
     * Writes one destination object into an open JSONStringer, so it must be called where a value
     * is expected, such as right after a key.
     */
    public static void putDestinationValuse(JSONStringer stringer, RoutingParams info, int destination) {
        KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(info.getCitusX(), info.getCitusY());
        // A zero X or Y marks a location without map coordinates, so latitude and longitude are
        // written as 0 instead of the converted position.
        if (info.getCitusX() == 0 || info.getCitusY() == 0) {
            pos.setLat(0);
            pos.setLon(0);
        }

        try {
            {
                stringer.object();

                stringer.key("type");
                stringer.value(info.getType());

                stringer.key("name");
                stringer.value(info.getName());

                stringer.key("citusX");
                stringer.value(info.getCitusX());

                stringer.key("citusY");
                stringer.value(info.getCitusY());

                stringer.key("roadId");
                stringer.value(info.getRoadId());

                stringer.key("Lat");
                stringer.value(pos.getLat());

                stringer.key("Lon");
                stringer.value(pos.getLon());
                {
                    // For type 1, the admin name is recomputed from the converted position and
                    // stored back into the caller's RoutingParams. This must run before the city
                    // and town keys are written, because those read that admin name.
                    if(info.getType() == 1) {
                        info.setAdminName( NavUtils.AdminRegions.INSTANCE.getAdminNameFor(pos) );
                    }
                }

                stringer.key("city");
                final String city = getCity(info);
                stringer.value(city);

                stringer.key("town");
                final String town = getTown(info);
                stringer.value(town);

                stringer.key("addr");
                final String addr = getAddrWithoutCityTown(info);
                stringer.value(addr);

                stringer.endObject();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * A null result is ignored. A missing "Address" object is ignored too. Absent sections are
     * skipped, and each present one is handed to saveResultToClient.
     */
    public static void recoveryDestinationValues(Context context, JSONObject result) {

        if (result == null) {

            return;
        }

        JSONObject obj = result.optJSONObject("Address");
        if (obj == null) return;
        JSONObject home = obj.optJSONObject("Home");
        if (home != null) saveResultToClient(context, home, DESTINATION_HOME);

        JSONObject office = obj.optJSONObject("Company");

        if (office != null) saveResultToClient(context, office, DESTINATION_OFFICE);

        // Receipt sections also reach saveResultToClient, but its switch stores only home and
        // office, so they leave settings unchanged.
        JSONObject receip = obj.optJSONObject("Receipt");
        if (receip != null) saveResultToClient(context, receip, DESTINATION_RECEIPT);

    }

    public static void recoveryDestinationValuse(Context context, JSONObject result) {

        if (result == null) {

            return;
        }

        JSONObject obj = result.optJSONObject("Address");
        if (obj == null)
            return;
        JSONObject home = obj.optJSONObject("Home");
        if (home != null)
            saveResultToClient(context, home, DESTINATION_HOME);

        JSONObject office = obj.optJSONObject("Company");

        if (office != null)
            saveResultToClient(context, office, DESTINATION_OFFICE);

        JSONObject receip = obj.optJSONObject("Receipt");
        if (receip != null)
            saveResultToClient(context, receip, DESTINATION_RECEIPT);

    }

    /**
     * org.json's isNull is true for absent keys as well as for JSON null. So each missing field
     * keeps the RoutingParams default, and a missing latitude or longitude stays 0.
     */
    public static void saveResultToClient(Context context, JSONObject obj, int destination) {
        RoutingParams info = new RoutingParams();

        KwPosition pos = new KwPosition(0d, 0d);

        if (!obj.isNull("type"))
            info.setType(obj.optInt("type"));

        if (!obj.isNull("name"))
            info.setName(obj.optString("name"));

        if (!obj.isNull("citusX"))
            info.setCitusX(obj.optInt("citusX"));

        if (!obj.isNull("citusY"))
            info.setCitusY(obj.optInt("citusY"));

        if (!obj.isNull("roadId"))
            info.setRoadId(obj.optInt("roadId"));

        if (!obj.isNull("Lat"))
            pos.setLat(obj.optDouble("Lat"));

        if (!obj.isNull("Lon"))
            pos.setLon(obj.optDouble("Lon"));

        {
            String city = "";
            String town = "";
            if (!obj.isNull("city"))
                city = obj.optString("city");
            if (!obj.isNull("town"))
                town = obj.optString("town");

            // The address is rebuilt as city + town + addr with no separator, so commas removed on
            // upload are not restored. Without an "addr" key the address stays unset, even when
            // city or town are present.
            if (!obj.isNull("addr"))
                info.setAddress(city + town + obj.optString("addr"));
        }

        // If either map coordinate is missing or zero and both latitude and longitude are
        // non-zero, map coordinates are derived from WGS84 and the type is set to 1.
        if (0 == info.getCitusX() || 0 == info.getCitusY()) {
            if (pos.getLat() != 0 && pos.getLon() != 0) {

                Point pt = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(pos.getLon(), pos.getLat());

                info.setCitusX(pt.x);
                info.setCitusY(pt.y);
                info.setType(1);
            }
        }
        {
            // mapping for admin id
            info.setAdminName( NavUtils.AdminRegions.INSTANCE.getAdminNameFor(pos) );
        }

        // Only DESTINATION_HOME and DESTINATION_OFFICE are written to AppSettings; for any other
        // value the built RoutingParams is discarded.
        switch (destination) {
            case DESTINATION_HOME:
                AppSettings.setHomeLocation(context, info.getType(), info.getAddress(), info.getName(), info.getAdminName(),
                        info.getCitusX(), info.getCitusY(), info.getRoadId());
                break;
            case DESTINATION_OFFICE:
                AppSettings.setOfficeLocation(context, info.getType(), info.getAddress(), info.getName(), info.getAdminName(),
                        info.getCitusX(), info.getCitusY(), info.getRoadId());
                break;
        }
        ;

    }

    public static void savelastUploadString(Context context, String posString) {
        AppSettings.setHomeOfficeRawData(context, posString);

    }

}
