/*
 * Reads an int field from a kotlinx JSON object and falls back to a default when the field cannot
 * be read as an int.
 */
package app.mg.client;

import kotlin.collections.MapsKt;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public abstract class JsonIntReader {

    public static final int getIntValue(JsonObject json, String key, int defaultValue) {
        // A missing key makes getValue throw, a non-primitive makes getJsonPrimitive throw, and a
        // non-integer value makes getInt throw; all of these fall through to defaultValue.
        try {
            return JsonElementKt.getInt(JsonElementKt.getJsonPrimitive((JsonElement)
                    MapsKt.getValue(json, key)))
            ;
        } catch (Exception e) {
            // These checks do not change the outcome: every caught exception returns defaultValue.
            if (!(e instanceof IllegalArgumentException)) {
                boolean z = e instanceof NumberFormatException;
            }
        }

        return defaultValue;
    }
}
