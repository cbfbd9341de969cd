/*
 * Returns the long at key when the key is present and non-null, otherwise defaultValue. Both
 * arguments must be non-null or Intrinsics throws.
 */
package app.download;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonUtilsKt {

   public static final long optLongOrDefault(JSONObject jsonObject, String key, long defaultValue) {
      Intrinsics.checkNotNullParameter(jsonObject, "<this>");
      Intrinsics.checkNotNullParameter(key, "key");
      return !jsonObject.isNull(key)?jsonObject.optLong(key):defaultValue;
   }
}
