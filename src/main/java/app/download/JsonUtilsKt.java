package app.download;

import org.json.JSONObject;

import rb.Intrinsics;

public abstract class JsonUtilsKt {

   /**
    * Returns defaultValue for a missing key or JSON null. Otherwise it uses optLong, which gives 0
    * for a non-numeric value.
    */
   public static final long optLongOrDefault(JSONObject jsonObject, String key, long defaultValue) {
      Intrinsics.g(jsonObject, "<this>");
      Intrinsics.g(key, "key");
      return !jsonObject.isNull(key)?jsonObject.optLong(key):defaultValue;
   }
}
