package app.selrofen;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortafen.model.vr.RadioStation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel lookup, JSON parsing and asset I/O for radio station data.
 */
public abstract class RadioStationParser {

    /**
     * Parses a single radio channel from a JSON string.
     */
    static RadioStation.Channel parseChannel(String jsonData) {
        // A new Gson is built on each call.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(jsonData, RadioStation.Channel.class);
    }

    /**
     * Finds a channel value by matching a command keyword.
     * Searches through all channels in a radio station config.
     */
    public static String findChannelValue(RadioStation station, String keyword) {
        // The first channel in list order whose commands contain the keyword wins. An empty string
        // means no match.
        for (RadioStation.Channel ch : station.getChannels()) {
            if (ch.getCommands().contains(keyword)) {
                return ch.getChannelValue();
            }
        }
        return "";
    }

    /**
     * Looks up a radio channel across stored station data using the provided
     * location and keyword. Falls back to regional search if location match fails.
     */
    public static String lookupChannelValue(Context context, String keyword, String location) {
        // An empty string at any step means no match. The search falls back to other locations in
        // the station's region only when this station has no match.
        if (location.isEmpty()) return "";

        String stationJson = VrPreferences.getStringSetting(context, location);
        if (stationJson.isEmpty()) return "";

        RadioStation station = parseRadioStation(stationJson);
        if (station == null) return "";

        String channel = findChannelValue(station, keyword);
        if (channel.isEmpty()) {
            channel = findInRegion(context, station, keyword);
        }
        return channel;
    }

    /**
     * Loads the station list for a region from stored preferences.
     * I/O only — used by findInRegion.
     */
    static String[] loadRegionLocations(Context context, String region) {
        String data = VrPreferences.getSetting(context, region);
        // The value is the comma-joined list saved by saveFromJson under the region name. A
        // missing key gives "", which splits into a single empty name.
        return data.split(",");
    }

    /**
     * Searches other locations in the same region for a matching channel.
     */
    static String findInRegion(Context context, RadioStation station, String keyword) {
        String[] locations = loadRegionLocations(context, station.getRegion());
        String channel = "";
        for (String location : locations) {
            // The station's own location was already searched by the caller.
            if (location.equals(station.getLocation())) continue;
            String stationJson = VrPreferences.getStringSetting(context, location);
            if (!stationJson.isEmpty()) {
                RadioStation otherStation = parseRadioStation(stationJson);
                if (otherStation != null) {
                    channel = findChannelValue(otherStation, keyword);
                    if (!channel.isEmpty()) {
                        break;
                    }
                }
            }
        }
        // Returns "" when no other location in the region matches.
        return channel;
    }

    /**
     * Reads a file from the Android assets folder into a String.
     */
    public static String readAssetText(Context context, String fileName) {
        String text = "";
        InputStream inputStream = null;
        try {
            try {
                inputStream = context.getAssets().open(fileName);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                // Decoded with the platform default charset, which is UTF-8 on Android.
                text = new String(buffer);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns "" if the asset cannot be opened or read.
        return text;
    }

    /**
     * Parses a radio station JSON string into a RadioStation object.
     *
     * @param json The radio station JSON string
     * @return RadioStation object, or null if parsing fails
     */
    public static RadioStation parseRadioStation(String json) {
        ArrayList<RadioStation.Channel> channels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String location = jsonObject.optString("location");
            String region = jsonObject.optString("region");
            // A missing "radio" array throws and yields null, while a missing location or region
            // becomes "" and is rejected below.
            JSONArray radio = jsonObject.getJSONArray("radio");
            for (int i = 0; i < radio.length(); i++) {
                JSONObject channel = radio.getJSONObject(i);
                channels.add(parseChannel(channel.toString()));
            }
            // A station needs a location, a region and at least one channel.
            if (location.isEmpty() || region.isEmpty() || channels.size() == 0) {
                return null;
            }
            return new RadioStation(location, region, channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a radio station JSON string and persists
     * stations, regions, version, and commands to SharedPreferences.
     */
    public static void saveFromJson(Context context, String jsonData) {
        try {
            JSONObject rawData = new JSONObject(jsonData);

            // "id" holds the data version.
            String version = rawData.optString("id");
            if (!version.isEmpty()) {
                VrPreferences.saveRadioVersion(context, version);
            }

            String allCommands = rawData.optString("allcommands");
            if (!allCommands.isEmpty()) {
                VrPreferences.saveRadioCommands(context, allCommands);
            }

            // If "regions" is missing, the version and commands above are already saved but
            // nothing after this is.
            JSONArray regions = rawData.getJSONArray("regions");
            for (int i = 0; i < regions.length(); i++) {
                JSONObject o = regions.getJSONObject(i);
                String regionName = o.optString("regionName");
                String cities = o.optString("cities");
                if (!regionName.isEmpty() && !cities.isEmpty()) {
                    // Read back by loadRegionLocations, which splits the value on commas.
                    VrPreferences.saveString(context, regionName, cities);
                }
            }

            JSONArray locations = rawData.getJSONArray("locations");
            for (int i = 0; i < locations.length(); i++) {
                JSONObject o = locations.getJSONObject(i);
                String location = o.optString("location");
                if (!location.isEmpty()) {
                    // The whole location object is saved under its location name, and
                    // lookupChannelValue reads it back through parseRadioStation.
                    VrPreferences.saveStringPref(context, location, o.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
