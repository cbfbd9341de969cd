/*
 * Holds the metadata for one downloadable item: website, category, version, size, intro and two
 * mirror URLs. It is filled either by the seven-argument constructor or by parsing a JSONObject,
 * and the JSON path reads only keys that are present and non-null, so missing keys leave Java
 * defaults (null strings, zero numbers). The string getters pass stored values through
 * DeviceInfo2.adjustNull. Three of them also assert the result is non-null with Kotlin's
 * Intrinsics, which throws if adjustNull returned null.
 */
package app.download;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.text.DeviceInfo2;

public final class DownloadInfo {

   public static final DownloadInfo.Companion Companion = new DownloadInfo.Companion((DefaultConstructorMarker)null);
   public static final int MAX_CATEGORY = 8;

   public String mWebsite;
   public int mCategory;

   public String mVersion;
   public long mSize;

   public String mIntro;

   public String mHighSpeedUrl;

   public String mlowSpeedUrl;

   public DownloadInfo(String mWebsite, int mCategory, String mVersion, long mSize, String mIntro, String mHighSpeedUrl, String mlowSpeedUrl) {
      this.mWebsite = mWebsite;
      this.mCategory = mCategory;
      this.mVersion = mVersion;
      this.mSize = mSize;
      this.mIntro = mIntro;
      this.mHighSpeedUrl = mHighSpeedUrl;
      this.mlowSpeedUrl = mlowSpeedUrl;
   }

   public final int getCategory() {
      return this.mCategory;
   }

   public final long getSize() {
      return this.mSize;
   }

   public final String getWebsite() {
      return DeviceInfo2.adjustNull(this.mWebsite);
   }

   public final String getHighSpeedUrl() {
      String highSpeedUrl = DeviceInfo2.adjustNull(this.mHighSpeedUrl);
      Intrinsics.checkNotNullExpressionValue(highSpeedUrl, "adjustNull(mHighSpeedUrl)");
      return highSpeedUrl;
   }

   public final String getLowSpeedUrl() {
      String lowSpeedUrl = DeviceInfo2.adjustNull(this.mlowSpeedUrl);
      Intrinsics.checkNotNullExpressionValue(lowSpeedUrl, "adjustNull(mlowSpeedUrl)");
      return lowSpeedUrl;
   }

   public final String getIntro() {
      String intro = DeviceInfo2.adjustNull(this.mIntro);
      Intrinsics.checkNotNullExpressionValue(intro, "adjustNull(mIntro)");
      return intro;
   }

   /**
    * Leaves every field at its Java default; setCategory and setWebsite can fill two of them
    * afterwards.
    */
   public DownloadInfo() {
    }

   public final void setCategory(int category) {
      this.mCategory = category;
   }

   public final void setWebsite(String website) {
      this.mWebsite = website;
   }

   public DownloadInfo(JSONObject obj) {
      if (obj != null) {
         try {
            if (!obj.isNull("Version")) {
               this.mVersion = obj.getString("Version");
            }
            if (!obj.isNull("Website")) {
               this.mWebsite = obj.getString("Website");
            }
            if (!obj.isNull("Size")) {
               this.mSize = obj.optLong("Size");
            }

            // "Size" is read first, and "RealSizeLong" replaces it whenever that key is present
            // and non-null. For example, Size 100 with RealSizeLong 120 stores 120, while a null
            // or absent RealSizeLong keeps 100.
            this.mSize = JsonUtilsKt.optLongOrDefault(obj, "RealSizeLong", this.mSize);
            if (!obj.isNull("Cate")) {
               this.mCategory = obj.getInt("Cate");
            }

            if (!obj.isNull("Intro")) {
               this.mIntro = obj.getString("Intro");
            }

            // These are read without an isNull check, and optString gives an empty string for an
            // absent key rather than leaving the field null.
            this.mlowSpeedUrl = obj.optString("Website_LowSpeed");
            this.mHighSpeedUrl = obj.optString("Website_HighSpeed");
            return;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   public static final class Companion {

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
