/*
 * Keeps the app's persisted settings as typed key-value pairs in Android SharedPreferences, with a
 * few flags stored instead in the navigation settings adapter and home and office entries copied
 * into the home/office adapter. There are two ways in: methods that take a Context open a named
 * preferences file on each call, while context-free getters and setters go through the static
 * prefs and editor, which initPrefs must set first. A few getters fill those statics themselves
 * when they are still null. Many getters apply a device or feature check before, or instead of,
 * the stored value, so a stored flag is not always what callers get back. Nested abstract classes
 * group related keys and hold only static methods.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.address.RoutingParams;
import app.favorite.HomeOfficeAdapter;
import app.favorite.NaviSettingsAdapter;
import app.res.R;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleMarkSource;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.LocalkingUserData;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.utility.device.DeviceChecker;

/**
 * Holds only static members and is never instantiated. Values live in several preference files:
 * the static prefs handed to initPrefs, the named files opened through getSettingsPrefs, and the
 * multi-process handles from getMultiProcessPrefs. Each key string, spelling slips included, is the name
 * already on disk. Renaming one loses every value stored under the old name.
 */
public abstract class AppSettings {

  /**
   * WebCache puts this prefix in front of every URL file path to build its key, so cached pages
   * can sit in the main settings file without colliding with its other keys; for example the path
   * "a/b.json" is stored under "WebCachePOI_a/b.json".
   */
  static String webCachePrefix = "WebCachePOI_";
  /** How long a stored access token counts as fresh after its last update: one day, in ms. */
  public static final long TOKEN_VALID_PERIOD = 24 * 60 * 60 * 1000L;
  /**
   * The context-free getters use this handle directly. It is null until initPrefs runs, and most
   * of those getters do not check, so initPrefs has to run before them. isHsrEnabled,
   * setStringPref and getVehicleTypeName fill it from PreferenceManager's default file when it is
   * null. isGoogleAsrDialogEnabled fills it from a multi-process handle on the file that
   * getPreferencesName names.
   */
  public static SharedPreferences prefs;
  /**
   * initPrefs takes one Editor from prefs, and every context-free setter reuses it. Each apply or
   * commit writes all puts waiting on it. It changes only when initPrefs runs again, so it always
   * belongs to the prefs set by the most recent initPrefs.
   */
  private static SharedPreferences.Editor editor;
  /**
   * getNavDb creates this on first use with the Context passed at that time and hands back the
   * same instance afterwards, including after resetNavigationDb has closed it.
   */
  private static NaviSettingsAdapter navDb;
  /**
   * The fallback for both first-time search flags when nothing is stored. It is not final, so
   * assigning it at run time changes what isFirstTimeUseForSearch returns for users who never set
   * either flag.
   */
  public static boolean firstTimeDefault = true;
  /**
   * The fallback for InputMethodStore.isSearchInputSystem when no value is stored. Like
   * firstTimeDefault, it can be reassigned, and that changes the answer for users with nothing
   * saved.
   */
  public static boolean searchInputSystemDefault = false;
  static String declareScreenKey = "DeclareScreen";
  static String functionDescKey = "function_desc";
  static String registerFirstUseKey = "ShowRegisterMemeberWhenFirstTimeUse";
  static String registerEveryStartKey = "ShowRegisterMemberWhenStratAppEverytime";
  /**
   * The register-checkbox methods append the app version code to this prefix, so each installed
   * version reads and writes its own key.
   */
  static String registerCheckboxKeyPrefix = "SelectedCheckbokInRegisterMemberEveryteimV";
  /**
   * setRecoverySettingsSuccess writes this key and the next one, setRecoveryHomeOfficeSuccess
   * writes its own. Both keys live in the main settings file, so clearAllSettings resets them.
   */
  static String recoverySettingsSuccessKey = "recovery_settings_valuse_success";
  static String recoveryHomeOfficeSuccessKey = "recovery_home_and_office_success";

  /**
   * Sets prefs and editor together so the editor always matches the file. Calling it again swaps
   * both. Puts made on the old editor but not yet applied stay with that old editor and are never
   * written through the new one.
   */
  public static void initPrefs(SharedPreferences preferenceManager) {
    prefs = preferenceManager;
    editor = prefs.edit();
  }

  /**
   * Writes the user's choice into the main settings file. isMapGoBackgroundBtnEnabled only looks
   * at it on hardware that passes its feature gate.
   */
  public static void setMapGoBackgroundBtn(Context c, boolean value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("mapGoBackgroundBtn", value).apply();
  }

  /**
   * Returns false at once unless FeatureGate reports non-standard hardware, whatever was stored.
   * Only on such hardware does the stored value count. When none is stored, the default is true if
   * the chipset checker reports the primary or secondary chipset or isVersion790 holds, and false
   * otherwise.
   */
  public static boolean isMapGoBackgroundBtnEnabled(Context c) {

    if (!FeatureGate.INSTANCE.isNotStandardHardware(c)) {
      return false;
    }

    DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
    boolean defaultValue =
        deviceChecker.getChipsetChecker().isPrimaryChipset() || deviceChecker.getChipsetChecker()
            .isSecondaryChipset() || deviceChecker.isVersion790(c);
    SharedPreferences preferences = c.getSharedPreferences("NaviKing2_Settings", 0);
    boolean value = preferences.getBoolean("mapGoBackgroundBtn",
        defaultValue);
    return value;
  }

  /**
   * Clears every key in the main settings file, then empties the home/office adapter, then resets
   * the navigation adapter to its defaults. Files opened under other names keep their values, for
   * example the registration data, download prefs, DB update flag and register-source files.
   */
  public static void clearAllSettings(Context context) {
    SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.clear().apply();
    LocationSaver.clearSavedLocations(context);
    resetNavigationDb(context);
  }

  /**
   * Clearing has to come before inserting defaults; in the other order the defaults would be
   * wiped. The adapter closed here is the cached one from getNavDb, and the field still refers to
   * it afterwards.
   */
  private static void resetNavigationDb(Context context) {
    NaviSettingsAdapter db = getNavDb(context);
    db.clearAll();
    db.insertDefaults();
    db.close();
  }

  /**
   * Mode 0 is Context.MODE_PRIVATE, so this opens the same file as the direct getSharedPreferences
   * calls elsewhere in the class that pass 0 or MODE_PRIVATE with the same name.
   */
  public static SharedPreferences getSettingsPrefs(Context context, String name) {
    return context.getSharedPreferences(name,0);
  }

  /**
   * Creates the adapter lazily the first time it is needed. Later calls return the cached instance
   * and ignore the Context they are given.
   */
  private static NaviSettingsAdapter getNavDb(final Context context) {
    if (navDb == null) {
      navDb = new NaviSettingsAdapter(context);
    }
    return navDb;
  }

  /*********home/office_setting***********/
  public static RoutingParams getHomeLocation(Context c){
    // Rebuilds the saved home from seven keys in the main settings file. If no home was ever
    // saved, the type reads as -1, the three strings as empty and both coordinates and the road id
    // as 0. The values go into the RoutingParams setters exactly as paired here, and
    // setHomeLocation writes the same keys, so the two methods round-trip.
    RoutingParams home = new RoutingParams();
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    int type = settings.getInt("SetHomeLocationType", -1);
    String addr = settings.getString("SetHomeLocationAddr", "");
    String region = settings.getString("SetHomeLocationRegion", "");
    String desc = settings.getString("SetHomeLocationName", "");
    int lon = settings.getInt("SetHomeLocationLon", 0);
    int lat = settings.getInt("SetHomeLocationlat", 0);
    int roadId = settings.getInt("SetHomeRoadId", 0);
    home.setVersion(type);
    home.setDescription(addr);
    home.setTag(region);
    home.setName(desc);
    home.setLatitude(lon);
    home.setLongitude(lat);
    home.setRadius(roadId);
    return home;
  }

  /**
   * Writes all seven keys in one apply, then copies the entry into the home/office adapter with
   * source 0. LocationSaver skips that copy when desc is null or empty or either coordinate is 0,
   * so the preferences can hold a home the adapter does not.
   */
  public static void setHomeLocation(Context c,int type,String addr,String desc, String region,int lon,int lat, int roadId){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("SetHomeLocationType", type);
    editor.putString("SetHomeLocationAddr", addr);
    editor.putString("SetHomeLocationRegion", region);
    editor.putString("SetHomeLocationName", desc);
    editor.putInt("SetHomeLocationLon", lon);
    editor.putInt("SetHomeLocationlat", lat);
    editor.putInt("SetHomeRoadId", roadId);
    editor.apply();
    LocationSaver.saveLocation(c, 0, addr, desc, region, lon, lat, roadId);
  }

  /**
   * Same layout as getHomeLocation under the office keys. An office that was never saved reads as
   * type -1, empty strings and zero coordinates and road id.
   */
  public static RoutingParams getOfficeLocation(Context c){
    RoutingParams office = new RoutingParams();
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    int type = settings.getInt("SetOfficeLocationType", -1);
    String addr = settings.getString("SetOfficeLocationAddr", "");
    String region = settings.getString("SetOfficeLocationRegion", "");
    String desc = settings.getString("SetOfficeLocationName", "");
    int lon = settings.getInt("SetOfficeLocationLon", 0);
    int lat = settings.getInt("SetOfficeLocationlat", 0);
    int roadId = settings.getInt("SetOfficeRoadId", 0);
    office.setVersion(type);
    office.setDescription(addr);
    office.setTag(region);
    office.setName(desc);
    office.setLatitude(lon);
    office.setLongitude(lat);
    office.setRadius(roadId);
    return office;
  }

  /**
   * Mirrors setHomeLocation, but copies the entry into the home/office adapter with source 1. The
   * same guard applies: an empty description or a zero coordinate leaves the adapter unchanged.
   */
  public static void setOfficeLocation(Context c, int type, String addr, String desc,
      String region, int lon, int lat, int roadId) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("SetOfficeLocationType", type);
    editor.putString("SetOfficeLocationAddr", addr);
    editor.putString("SetOfficeLocationRegion", region);
    editor.putString("SetOfficeLocationName", desc);
    editor.putInt("SetOfficeLocationLon", lon);
    editor.putInt("SetOfficeLocationlat", lat);
    editor.putInt("SetOfficeRoadId", roadId);
    editor.apply();
    LocationSaver.saveLocation(c, 1, addr, desc, region, lon, lat, roadId);
  }

  /*********New_TTS_Flag***********/
  public abstract static class NewTtsFlag {
    /**
     * Returns false until markNewTtsViewed has run. Because the flag is in the main settings file,
     * clearAllSettings sets it back to false.
     */
    public static boolean hasViewedNewTts(Context c){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      boolean viewNewTTS = settings.getBoolean("hasViewNewTTS",false);
      return viewNewTTS;
    }

    /**
     * Sets the flag to true only; nothing in this class writes false. commit writes to disk before
     * returning, unlike the apply calls used elsewhere.
     */
    public static void markNewTtsViewed(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("hasViewNewTTS",true);
      editor.commit();
    }
  }

  /*********DownloadMapDB_setting***********/
  public abstract static class MapDownloadPrefs {

    /**
     * These are the values the getters return when nothing is stored, so -1 means no download type
     * or sdcard has been chosen yet. The fields are not final, and reassigning them changes those
     * answers.
     */
    public static int defaultDownloadType = -1, zeroCount = 0, oneStep = 1;
    public static int defaultSdcardIndex = -1, zeroIndex = 0, oneIndex = 1;

    /**
     * Reads from the separate download preferences file, which clearAllSettings does not touch, so
     * an unfinished-download flag survives a settings reset.
     */
    public static boolean isDownloadingMapDb(Context c){
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      boolean bool = settings.getBoolean("isDownloadingMapDB", false);
      return bool;
    }

    public static int getSelectedSdcard(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      int bool = settings.getInt("selected_download_sdcard", defaultSdcardIndex);
      return bool;
    }

    public static int getSelectedDownloadType(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      int bool = settings.getInt("selected_download_type", defaultDownloadType);
      return bool;
    }

    public static void setDownloadingMapDb(Context c, boolean bool) {
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("isDownloadingMapDB", bool);
      editor.apply();
    }

    public static void setSelectedSdcard(Context c, int index) {
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("selected_download_sdcard", index);
      editor.apply();
    }

    public static void setSelectedDownloadType(Context c, int type ) {
      SharedPreferences settings = getSettingsPrefs(c, "prefs_name_common_download");
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("selected_download_type", type);
      editor.apply();
    }

    /*
     * The names the map download screen uses for the same settings: the saving drive is the
     * selected sdcard (0 the device's own storage, 1 the external card, as MapPathManager reads
     * them), the download mode is the selected download type, and a pending map update is the
     * unfinished-download flag.
     */
    public static final int DRIVE_INTERNAL = 0, DRIVE_EXTERNAL = 1;
    /**
     * setDownloadMode stores these as plain ints. Nothing here checks that a stored mode is one of
     * the three, and a mode never set reads as defaultDownloadType, -1.
     */
    public static final int MODE_STANDARD = 0, MODE_FULL = 1, MODE_ECONOMY = 2;

    public static int getSavingDrive(Context c) {
      return getSelectedSdcard(c);
    }

    public static void setSavingDrive(Context c, int drive) {
      setSelectedSdcard(c, drive);
    }

    public static int getDownloadMode(Context c) {
      return getSelectedDownloadType(c);
    }

    public static void setDownloadMode(Context c, int mode) {
      setSelectedDownloadType(c, mode);
    }

    /**
     * There is no alias for reading the flag back; isDownloadingMapDb reads the key this writes.
     */
    public static void setMapUpdatePending(Context c, boolean pending) {
      setDownloadingMapDb(c, pending);
    }
  }

  public abstract static class DownloadTimer {
    /**
     * Stores the elapsed time as a long in the main settings file, so clearAllSettings also
     * removes it.
     */
    public static void setDownloadMapElapsedTime(Context c,long time){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putLong("DownloadMapElapsedTime",time);
      editor.apply();
    }

    public static void setReconnectCount(Context c, int count) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("ReconnectCount", count);
      editor.apply();
    }
  }

  /**
   * Writes through the shared editor, so initPrefs must have run. The key written here is the one
   * getRoadLimitRuleRingType reads.
   */
  public static void setRoadLimitRingType(int ringType)
  {
    editor.putInt("showRoadLimitRuleRingType", ringType).apply();
  }

  /**
   * Reads its own key, which is different from the one setRoadLimitRingType writes, and returns 2
   * when that key is missing.
   */
  public static int getRoadLimitRingType()
  {
    return prefs.getInt("showRoadLimitRingType", 2);
  }

  public static int getRoadLimitRuleRingType()
  {
    return prefs.getInt("showRoadLimitRuleRingType", 2);
  }

  /**
   * Reads through the static prefs, with true as the default. The multi-road flag below follows
   * the same rule.
   */
  public static boolean isRoadDirectionView()
  {
    return prefs.getBoolean("showRoadDirectionView",true);
  }

  public static boolean isMultiRoadDirectionView()
  {
    return prefs.getBoolean("showMultiRoadDirectionView",true);
  }

  /**
   * The default tab tag is returned until setLocationSearchSelTag stores another one in the main
   * settings file.
   */
  public static String getLocationSearchSelTag(Context c)
  {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    String locationSearchSelTag = settings.getString("LocationSearchSelTag", "tab_wgs84deg");
    return locationSearchSelTag;
  }
  public static void setLocationSearchSelTag(Context c, String locationSearchSelTag)
  {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("LocationSearchSelTag", locationSearchSelTag);
    editor.apply();
  }

  public static boolean isRoadKillEnabled()
  {
    return prefs.getBoolean("roadKill",true);
  }

  public static boolean isDestinationLineView()
  {
    return prefs.getBoolean("destinationLineView",true);
  }

  /*********設定點_setting***********/
  public static void setBackupDestination(Context c, TargetPoint dest)
  {
    // A null dest does nothing, so the old backup stays. The multi-process handle lets
    // getBackupDestination, which opens the file the same way, pick up a destination written by
    // another process.
    if (dest != null) {
      SharedPreferences settings = getMultiProcessPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("TatgetBackupDestName", dest.getTargetName());
      editor.putInt("TatgetBackupDestLon", dest.getCitusX());
      editor.putInt("TatgetBackupDestLat", dest.getCitusY());
      editor.putInt("TatgetBackupDestRoadId", dest.getRoadId());
      editor.putInt("TatgetBackupDestKindCode", dest.getKindCode());
      editor.apply();
    }
  }

  public static TargetPoint getBackupDestination(Context c)
  {
    // Returns null when either stored coordinate is 0. For example, x 1210000 with y 0 gives null,
    // while x 1210000 with y 250000 gives a TargetPoint whose name, road id and kind code fall
    // back to "", 0 and 0 if they were never written.
    SharedPreferences prefs = getMultiProcessPrefs(c, "NaviKing2_Settings");
    String backupDestName = prefs.getString("TatgetBackupDestName", "");
    int x = prefs.getInt("TatgetBackupDestLon", 0);
    int y = prefs.getInt("TatgetBackupDestLat", 0);
    int roadId = prefs.getInt("TatgetBackupDestRoadId", 0);
    int kindCode = prefs.getInt("TatgetBackupDestKindCode", 0);
    if (x != 0 && y != 0) {
      return new TargetPoint(x, y, roadId, backupDestName, kindCode);
    } else {
      return null;
    }
  }

  /*********經過點_setting***********/
  public static void setBackupMidPoint(Context c, TargetPoint mid)
  {
    // Same rules as setBackupDestination under the mid-point keys: a null mid is ignored and the
    // write goes through the multi-process handle.
    if (mid != null) {
      SharedPreferences settings = getMultiProcessPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("TatgetBackupMidName", mid.getTargetName());
      editor.putInt("TatgetBackupMidLon", mid.getCitusX());
      editor.putInt("TatgetBackupMidLat", mid.getCitusY());
      editor.putInt("TatgetBackupMidRoadId", mid.getRoadId());
      editor.putInt("TatgetBackupMidKindCode", mid.getKindCode());
      editor.apply();
    }
  }

  public static TargetPoint getBackupMidPoint(Context c)
  {
    // Like getBackupDestination, this returns null unless both stored coordinates are non-zero. It
    // does not matter whether the name was ever written.
    SharedPreferences prefs = getMultiProcessPrefs(c, "NaviKing2_Settings");
    String backupMidName = prefs.getString("TatgetBackupMidName", "");
    int x = prefs.getInt("TatgetBackupMidLon", 0);
    int y = prefs.getInt("TatgetBackupMidLat", 0);
    int roadId = prefs.getInt("TatgetBackupMidRoadId", 0);
    int kindCode = prefs.getInt("TatgetBackupMidKindCode", 0);
    if (x != 0 && y != 0) {
      return new TargetPoint(x, y, roadId, backupMidName, kindCode);
    } else {
      return null;
    }
  }

  /*********攝影機_setting***********/
  public static boolean isCameraMobileView()
  {
    // The camera getters and setters below all go through the static prefs and editor, so
    // initPrefs must come first. Only this mobile-camera flag defaults to false; the others
    // default to true.
    return prefs.getBoolean("showCameraMobileView",false);
  }

  public static void setCameraMobileView(boolean flag)
  {
    editor.putBoolean("showCameraMobileView",flag).apply();
  }

  public static boolean isCameraFixedView2()
  {
    return prefs.getBoolean("showCameraFixedView2",true);
  }

  public static void setCameraFixedView2(boolean flag)
  {
    editor.putBoolean("showCameraFixedView2",flag).apply();
  }

  public static boolean isCameraSectionView()
  {
    return prefs.getBoolean("showCameraSectionView",true);
  }

  public static void setCameraSectionView(boolean flag)
  {
    editor.putBoolean("showCameraSectionView",flag).apply();
  }

  public static boolean isCameraRedLightFailingView()
  {
    return prefs.getBoolean("showCameraRedLightfailingView",true);
  }

  public static void setCameraRedLightFailingView(boolean flag)
  {
    editor.putBoolean("showCameraRedLightfailingView",flag).apply();
  }

  public static boolean isCameraDistanceView()
  {
    return prefs.getBoolean("showCameraDistanceView",true);
  }

  public static void setCameraDistanceView(boolean flag)
  {
    editor.putBoolean("showCameraDistanceView",flag).apply();
  }

  public static boolean isCameraOverSpeedBeep(Context c)
  {
    // Reads through the static prefs like the other camera flags and defaults to true. The Context
    // argument plays no part in the result.
    return prefs.getBoolean("showCameraOverSpeedBeepSound",true);
  }

  public static void setCameraOverSpeedBeep(Context c, boolean flag)
  {
    editor.putBoolean("showCameraOverSpeedBeepSound",flag).apply();
  }

  public static boolean isCctvView(Context c) {
    // On A6 hardware this returns false whatever was stored. On other hardware it returns the
    // stored value. When none is stored, the default is false if isNaviKinga6Version660 holds and
    // true otherwise.
    boolean defaultValue = !DeviceChecker.isNaviKinga6Version660(c);
    if (A6HardwareDataSource.Companion.isA6Hardware(c)) {
      return false;
    }
    return prefs.getBoolean("showCCTVView", defaultValue);
  }

  public static boolean isTmcView(Context c) {
    // Follows the same rules as isCctvView under the TMC key: A6 hardware always gets false, and
    // otherwise the default depends on the version 660 check.
    boolean defaultValue = !DeviceChecker.isNaviKinga6Version660(c);
    if (A6HardwareDataSource.Companion.isA6Hardware(c)) {
      return false;
    }
    return prefs.getBoolean("showTMCView", defaultValue);
  }

  public static boolean isRouteTrafficShown(Context c) {
    // A6 hardware always gets false. Everywhere else the stored value counts, and it defaults to
    // true with no version-based default.
    if (A6HardwareDataSource.Companion.isA6Hardware(c)) {
      return false;
    }
    return prefs.getBoolean("showRouteTraffic", true);
  }

  public static boolean isCitymodelShown(Context c) {
    // Unlike the CCTV and TMC checks, there is no A6 override here. Only the default depends on
    // the version 660 check.
    boolean defaultValue = !DeviceChecker.isNaviKinga6Version660(c);
    return prefs.getBoolean("showCitymodel", defaultValue);
  }

  public static void setShowCitymodel(boolean bool) {
    editor.putBoolean("showCitymodel", bool).apply();
  }

  public static boolean isHsrEnabled(Context context) {
    // Can run before initPrefs because it fills prefs and editor from PreferenceManager's default
    // file. After that, the other static getters use that file as well.
    if (prefs == null)
      initPrefs(PreferenceManager.getDefaultSharedPreferences(context));

    return prefs.getBoolean("enableHSR", true);
  }

  public static boolean hasNavigationAccess(Context context) {
    // Returns true without consulting storage whenever FeatureGate reports the pro feature locked.
    // Otherwise it returns the flag held in the navigation adapter through isOtherMediaVolumeLow,
    // which clearAllSettings resets to whatever insertDefaults stores.
    if (FeatureGate.INSTANCE.isProFeatureLocked(context)) {
      return true;
    }
    return getNavDb(context).isOtherMediaVolumeLow();
  }

  public static void setNavigationAccess(Context c, boolean value) {
    // Writes the same adapter flag that hasNavigationAccess reads. That value has no effect while
    // the pro feature is locked.
    getNavDb(c).setOtherMediaVolumeLow(value);
  }

  public static void setOfflineMapFlag(Context c, boolean value) {
    // The offline-map flag is kept in the navigation adapter under its media player type switch.
    // The map-data flag below is kept under its sound-muted field. Both go back to the adapter
    // defaults on clearAllSettings.
    getNavDb(c).setMediaPlayerTypeSwitch(value);
  }

  public static boolean isOfflineMapFlagSet(Context c) {
    return getNavDb(c).isMediaPlayerTypeSwitch();
  }

  public static boolean hasMapDataFlagSet(Context context) {
    return getNavDb(context).isSoundMuted();
  }

  public static void setMapDataFlag(Context context, boolean b) {
    getNavDb(context).setSoundMuted(b);
  }

  public static void setTargetDemoStatus(Context c,int status){
    // Uses the multi-process handle so a status written here is visible to readers in other
    // processes that open the file the same way.
    SharedPreferences settings = getMultiProcessPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("TatgetDemoStatus", status);
    editor.apply();
  }

  public static void setStringPref(Context c,String key,String str){
    // Fills the static prefs from PreferenceManager's default file when needed, then writes an
    // arbitrary key through the shared editor.
    if(prefs == null)
      initPrefs(PreferenceManager.getDefaultSharedPreferences(c));

    editor.putString(key, str).apply();
  }


  public static String getVehicleTypeName(Context context, final String key){
    // The default is one of two fixed names, chosen by isVersion200. It is worked out before the
    // lazy initPrefs call, and the key is supplied by the caller.
    String defaultValue = DeviceChecker.INSTANCE.isVersion200(context) ? "貨車" : "汽車";
    if(prefs == null)
      initPrefs(PreferenceManager.getDefaultSharedPreferences(context));

    return prefs.getString(key, defaultValue);
  }


  /**
   * These four generic helpers use the static prefs and editor without a null check, so initPrefs
   * must already have run. When a key is missing, getIntPref returns 0 and getBooleanPref returns
   * false.
   */
  public static void setIntPref(String key,int val){
    editor.putInt(key, val).apply();
  }

  public static int getIntPref(String key){
    return prefs.getInt(key,0);
  }

  public static boolean getBooleanPref(String key){
    return prefs.getBoolean(key,false);
  }

  public static void setBooleanPref(String key, boolean bool){
    editor.putBoolean(key,bool).apply();
  }

  public static boolean isDeclareScreenShown(Context c){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    // Both the declare-screen and function-description flags read false until their setters store
    // true. Both live in the main settings file.
    boolean declareScreen = settings.getBoolean(declareScreenKey, false);
    return declareScreen;
  }

  public static void setDeclareScreen(Context c, boolean declareScreen){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(declareScreenKey, declareScreen);
    editor.apply();
  }

  public static boolean isFunctionDescShown(Context c){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    boolean declareScreen = settings.getBoolean(functionDescKey, false);
    return declareScreen;
  }

  public static void setFunctionDesc(Context c, boolean functionDesc){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(functionDescKey, functionDesc);
    editor.apply();
  }

  public static boolean isDestWeatherAlarm(Context c) {
    // Returns false on any device that does not pass the a6 check. On devices that pass, the
    // stored value counts and defaults to true.
    if (!DeviceChecker.isNaviKinga6(c)) {
      return false;
    }
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    boolean value = settings.getBoolean("dest_weather_alarm", true);
    return value;
  }

  public static void setDestWeatherAlarm(Context c, boolean value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("dest_weather_alarm", value);
    editor.apply();
  }

  public static boolean isNaviDrivingMode(Context c) {
    // The default is true except when isVersion790 holds, in which case it is false.
    boolean defaultValue = !DeviceChecker.INSTANCE.isVersion790(c);
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    boolean value = settings.getBoolean("navi_driving_mode", defaultValue);
    return value;
  }

  public static void setNaviDrivingMode(Context c, boolean value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("navi_driving_mode", value);
    editor.apply();
  }

  public static int getSpHudSettings(Context c) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    // The HUD setting defaults to 1 when nothing is stored.
    int value = settings.getInt("sp_hud_settings", 1);
    return value;
  }

  public static void setSpHudSettings(Context c, int value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("sp_hud_settings", value);
    editor.apply();
  }

  public static boolean isHudWindowEnabled(Context context) {
    // Returns false on layouts that FeatureGate does not treat as tablet. Otherwise it returns the
    // stored value, which defaults to true.
    if (!FeatureGate.INSTANCE.isTabletLayout(context)) {
      return false;
    }
    SharedPreferences settings = context.getSharedPreferences("NaviKing2_Settings", 0);
    return settings.getBoolean("hud_window", true);
  }

  public static void setHudWindow(Context c, boolean enable) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("hud_window", enable).apply();
  }

  public static int getHudWindowFloat(Context c) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    // Returns the stored int, or 204 when nothing has been saved.
    return settings.getInt("hud_window_float", 204);
  }

  public static void setHudWindowFloat(Context c, int float_value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("hud_window_float", float_value).apply();
  }

  public static boolean isNaviInfoPanelShown(Context c) {
    // The reverse of the weather check: devices that do not pass the a6 check always get true, and
    // devices that pass read the stored value, which defaults to true.
    if (!DeviceChecker.isNaviKinga6(c)) {
      return true;
    }
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    return settings.getBoolean("navi_info_panel", true);
  }

  public static void setNaviInfoPanel(Context c, boolean enable) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("navi_info_panel", enable).apply();
  }

  public static boolean isPipEnabled(Context c){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    return settings.getBoolean("pref_pip_enable", false);
  }

  public static void setPipEnabledPref(Context c, boolean enable){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("pref_pip_enable", enable).apply();
  }


  public static boolean isEncryptedPrefsSupported(Context c){
    SharedPreferences settings = getSettingsPrefs(c,"NaviKing2_Settings");
    // Defaults to true, so the flag counts as supported until something stores false.
    return settings.getBoolean("is_support_encrypted_shared_preferences", true);
  }

  public static void setEncryptedPrefsSupported(Context c, boolean bool){
    SharedPreferences settings = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("is_support_encrypted_shared_preferences", bool).apply();
  }

  public static void setRegisterFirstUse(Context c, boolean enable){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    // The first-use flag goes under the key held in registerFirstUseKey; this class only writes it
    // and never reads it.
    mEditor.putBoolean(registerFirstUseKey, enable);
    mEditor.apply();
  }

  public static boolean isRegisterShownEveryStart(Context c){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    // Defaults to true, so the register prompt counts as enabled on every start until something
    // stores false.
    boolean result = mPrefs.getBoolean(registerEveryStartKey,true);
    return result;
  }

  public static void setRegisterEveryStart(Context c, boolean enable){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    mEditor.putBoolean(registerEveryStartKey, enable);
    mEditor.apply();
  }

  public static void setRegisterCheckboxChecked(Context c, boolean enable){
    // The key is the prefix followed by the version code. For example, version code 305 uses the
    // prefix with "305" added. After an update the new key has no value yet and reads false, and
    // keys from older versions stay in the file.
    String key = registerCheckboxKeyPrefix + AppUtils
        .getVersionCode(c);
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    mEditor.putBoolean(key,enable);
    mEditor.apply();
  }


  public static boolean isRegisterCheckboxChecked(Context c){
    String key = registerCheckboxKeyPrefix + AppUtils
        .getVersionCode(c);
    // The initial false is always overwritten by the getBoolean call below, which also returns
    // false for a version with no stored key.
    boolean isChecked = false;
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    isChecked = mPrefs.getBoolean(key,false);

    return isChecked;
  }

  public static void setRecoverySettingsSuccess(Context c, boolean isSuccess){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    mEditor.putBoolean(recoverySettingsSuccessKey,isSuccess);
    mEditor.apply();
  }

  public static void setRecoveryHomeOfficeSuccess(Context c, boolean isSuccess){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    mEditor.putBoolean(recoveryHomeOfficeSuccessKey, isSuccess);
    mEditor.apply();
  }

  public static void setHomeOfficeRawData(Context c,String data){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    // The raw home and office upload string and the raw settings string below both read back as
    // empty until set.
    mEditor.putString("upload_home_and_office_raw_data",data);
    mEditor.apply();
  }

  public static String getUploadHomeOfficeRaw(Context c){
    SharedPreferences prefs = getSettingsPrefs(c,"NaviKing2_Settings");
    return prefs.getString("upload_home_and_office_raw_data","");
  }

  public static void setSettingsRawData(Context c,String data){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    mEditor.putString("upload_settings_values_raw_data",data);
    mEditor.apply();
  }
  public static String getUploadSettingsRaw(Context c){
    SharedPreferences prefs = getSettingsPrefs(c,"NaviKing2_Settings");
    return prefs.getString("upload_settings_values_raw_data","");
  }

  public static void setCreditCardRescueMsg(Context c, boolean isEnable){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor mEditor = mPrefs.edit();
    // The rescue-message flag reads false until this stores true.
    mEditor.putBoolean("credit_card_rescue_msg",isEnable);
    mEditor.apply();
  }

  public static boolean isCreditCardRescueMsgShown(Context c){
    SharedPreferences mPrefs = getSettingsPrefs(c,"NaviKing2_Settings");
    return mPrefs.getBoolean("credit_card_rescue_msg",false);
  }

  public static void setFavoriteWeatherCities(Context c, String value) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    // Stores the caller's string as it is; the getter returns an empty string when nothing was
    // saved.
    editor.putString("FavoriteWeatherCities", value);
    editor.apply();
  }

  public static String getFavoriteWeatherCities(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    String value = settings.getString("FavoriteWeatherCities", "");
    return value;
  }

  public static void setLastWeatherTime(Context c, String value) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putString("LastWeatherTime", value);
    editor.apply();
  }

  public static String getCheckCouponTime(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    // Returns a fixed fallback string when no coupon check time has been stored.
    return settings.getString("CheckCouponTime", "2014-06-01");
  }

  public static boolean isFirstUsePole(Context c){
    SharedPreferences prefs = getSettingsPrefs(c,"NaviKing2_Settings");
    // Defaults to true, so the first-use state lasts until setFirstUsePole stores false.
    return prefs.getBoolean("FirstUsePoleIDv2", true);
  }

  public static void setFirstUsePole(Context c,boolean value){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("FirstUsePoleIDv2", value);
    editor.apply();
  }

  public static int getCustomVoiceSeekBarLevel(Context c){
    // Reads through the multi-process handle and defaults to 12. The setter writes through the
    // same kind of handle.
    return getMultiProcessPrefs(c,"NaviKing2_Settings").getInt("CustomVoiceSeekBarLevel",12);
  }

  public static void setCustomVoiceSeekBarLevel(Context c,int i){
    SharedPreferences prefs = getMultiProcessPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("CustomVoiceSeekBarLevel",i).apply();
  }

  public static float getCustomVoiceVolume(Context c){

    // This device type always plays at full volume.
    if(DeviceChecker.isOemCarDevice(c)){
      return 1.0f;
    }

    // Devices that are not OEM car devices read the stored float through the multi-process handle,
    // falling back to 0.8 when none is stored.
    return getMultiProcessPrefs(c,"NaviKing2_Settings").getFloat("CustomVoiceVolume",0.8f);
  }

  public static void setCustomVoiceVolume(Context c,float volume){
    SharedPreferences prefs = getMultiProcessPrefs(c,"NaviKing2_Settings");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat("CustomVoiceVolume",volume).apply();
  }

  public static int getFirstUseFav(final Context context) {
    SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
    // Defaults to 0. setFirstUseFav stores whatever favorite count the caller gives it.
    int value = settings.getInt("FirstUseFav", 0);
    return value;
  }

  public static void setFirstUseFav(Context context, final int favItemSize) {
    SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("FirstUseFav", favItemSize);
    editor.apply();
  }

  public static int getFavSortType(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    // The sort type defaults to 0 and the gain below to 12, both read from the main settings file.
    return settings.getInt("FavSortType", 0);
  }

  public static void setFavSortType(Context c, int sortType) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("FavSortType", sortType);
    editor.apply();
  }

  public static int getGain(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    return settings.getInt("gain", 12);
  }

  public static void setGain(Context c, int gain) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("gain", gain);
    editor.apply();
  }

  public static boolean isNaviTripAttractionsTeachingPage(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    // The teaching-page flag defaults to false, while the VR introduction flag below defaults to
    // true.
    return settings.getBoolean("NaviTripAttractionsTeachingPage", false);
  }

  public static void setNaviTripAttractionsTeachingPage(Context c, boolean value) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("NaviTripAttractionsTeachingPage", value);
    editor.apply();
  }

  public static boolean isVrIntroduceShown(Context c) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    return settings.getBoolean("showvrintroduce", true);
  }

  public static void setShowVrIntroduce(Context c, Boolean show) {
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    // The Boolean argument is unboxed by putBoolean, so a null show throws a NullPointerException
    // before anything is written.
    editor.putBoolean("showvrintroduce", show);
    editor.apply();
  }

  public static void setFirstTimeUseFor(final Context c,final boolean isPoi,final boolean value){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    // isPoi chooses between the POI-search key and the address-search key; the getter below makes
    // the same choice.
    if (isPoi) {
      editor.putBoolean("FirstTimeUsePoilSearch", value);
    } else {
      editor.putBoolean("FirstTimeUseAddressSearch", value);
    }
    editor.apply();
  }

  public static boolean isFirstTimeUseForSearch(final Context c, final boolean isPoi){
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");

    final boolean value;
    if (isPoi) {
      // Both keys fall back to firstTimeDefault when unset, so a search counts as first use until
      // its own key is written.
      value = settings.getBoolean("FirstTimeUsePoilSearch", firstTimeDefault);
    } else {
      value = settings.getBoolean("FirstTimeUseAddressSearch", firstTimeDefault);
    }
    return value;
  }

  public static void setBluetoothReceiver(Context c, boolean bool){
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings",0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("setBluetoothReceiver",bool).apply();
  }
  public static boolean isBluetoothReceiverSet(Context c){
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings",0);
    // The Bluetooth receiver flag reads false until set.
    boolean bool = settings.getBoolean("setBluetoothReceiver",false);
    return bool;
  }

  public static void setUseGoogleAsrDialog(boolean bool){
    // Uses the shared editor with commit, and does not initialize it lazily, so initPrefs or a
    // lazy getter must already have run.
    editor.putBoolean("isUseGoogleAsrDialog",bool).commit();
  }
  public static boolean isGoogleAsrDialogEnabled(Context c){
    // When prefs is still null, this fills it from a multi-process handle on the file that
    // getPreferencesName names, and the other static getters use that handle from then on. The
    // default is true only when isVersion790 holds.
    if(prefs == null){
      initPrefs(getMultiProcessPrefs(c,getPreferencesName(c)));
    }
    boolean defaultValue = DeviceChecker.INSTANCE.isVersion790(c);
    return prefs.getBoolean("isUseGoogleAsrDialog",defaultValue);
  }

  //GPS record
  public static void setGpsLogRecording(Context c,boolean isRecord){
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings",0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("recordGpsLog",isRecord).apply();
  }
  public static boolean isGpsLogRecording(Context c){
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings",0);
    // GPS-log recording and background GPS reception both default to true.
    boolean bool = settings.getBoolean("recordGpsLog",true);
    return bool;
  }

  public static void setBackgroundReceiveGpsSignal(Context c, boolean value) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("androidBackgroundReceiveGpsSignal", value).apply();
  }

  public static boolean isBackgroundReceiveGpsSignal(Context c) {
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    return settings.getBoolean("androidBackgroundReceiveGpsSignal", true);
  }

  public static String getPreferencesName(Context c){
    // For example, the package "com.example.app" gives "com.example.app_preferences", which is the
    // file name Android's PreferenceManager uses for its default preferences.
    return c.getPackageName() + "_preferences";
  }

  public static void setShowLandMark(boolean bool){
    editor.putBoolean("showLandMark",bool).apply();
  }
  public static boolean isLandMarkShown(Context c){
    boolean defaultValue = !DeviceChecker.isNaviKinga6Version660(c);
    // The landmark default is false when isNaviKinga6Version660 holds and true otherwise. It is
    // read through the static prefs.
    return prefs.getBoolean("showLandMark",defaultValue);
  }

  /**是否要顯示美食*/
  public static boolean isFoodDisplayed()
  {
    // The POI category pairs below each read and write one key through the static prefs and
    // editor. Every category defaults to true, so it is shown until the user turns it off.
    // setDisplayOtherCar writes the same key isOtherCarServiceDisplayed reads.
    return prefs.getBoolean("displayFood",true);
  }
  public static void setDisplayFood(boolean bool){
    editor.putBoolean("displayFood",bool).apply();
  }
  /**是否要顯示購物*/
  public static boolean isShoppingDisplayed()
  {
    return prefs.getBoolean("displayShopping",true);
  }
  public static void setDisplayShopping(boolean bool){
    editor.putBoolean("displayShopping",bool).apply();
  }
  /**是否要顯示加油站*/
  public static boolean isGasStationDisplayed()
  {
    return prefs.getBoolean("displayGasStation",true);
  }
  public static void setDisplayGasStation(boolean bool){
    editor.putBoolean("displayGasStation",bool).apply();
  }
  /**是否要顯示政府機構*/
  public static boolean isGovernmentDisplayed()
  {
    return prefs.getBoolean("displayGovernment",true);
  }
  public static void setDisplayGovernment(boolean bool){
    editor.putBoolean("displayGovernment",bool).apply();
  }
  /**是否要顯示醫療照護*/
  public static boolean isMedicalServiceDisplayed()
  {
    return prefs.getBoolean("displayMedicalService",true);
  }
  public static void setDisplayMedicalService(boolean bool){
    editor.putBoolean("displayMedicalService",bool).apply();
  }
  /**是否要顯示停車資訊*/
  public static boolean isParkingDisplayed()
  {
    return prefs.getBoolean("displayParking",true);
  }
  public static void setDisplayParking(boolean bool){
    editor.putBoolean("displayParking",bool).apply();
  }
  /**是否要顯示其他*/
  public static boolean isOthersDisplayed()
  {
    return prefs.getBoolean("displayOthers",true);
  }
  public static void setDisplayOthers(boolean bool){
    editor.putBoolean("displayOthers",bool).apply();
  }
  /**是否要顯示旅遊*/
  public static boolean isTravelDisplayed()
  {
    return prefs.getBoolean("displayTravel",true);
  }
  public static void setDisplayTravel(boolean bool){
    editor.putBoolean("displayTravel",bool).apply();
  }
  /**是否要顯示金融*/
  public static boolean isFinanceDisplayed()
  {
    return prefs.getBoolean("displayFinance",true);
  }
  public static void setDisplayFinance(boolean bool){
    editor.putBoolean("displayFinance",bool).apply();
  }
  /**是否要顯示交通*/
  public static boolean isTransitDisplayed()
  {
    return prefs.getBoolean("displayTransit",true);
  }
  public static void setDisplayTransit(boolean bool){
    editor.putBoolean("displayTransit",bool).apply();
  }
  /**是否要顯示教育*/
  public static boolean isEducationDisplayed()
  {
    return prefs.getBoolean("displayEducation",true);
  }
  public static void setDisplayEducation(boolean bool){
    editor.putBoolean("displayEducation",bool).apply();
  }
  /**是否要顯示其他車主服務*/
  public static boolean isOtherCarServiceDisplayed()
  {
    return prefs.getBoolean("displayOtherCarService",true);
  }
  public static void setDisplayOtherCar(boolean bool){
    editor.putBoolean("displayOtherCarService",bool).apply();
  }

  public static boolean isComplexRoadView()
  {
    // These three view flags default to true. This class has no setters for them, so only code
    // that writes these keys elsewhere can change them.
    return prefs.getBoolean("showComplexRoadView",true);
  }

  public static boolean isComplexSimView()
  {
    return prefs.getBoolean("showComplexSimView",true);
  }

  public static boolean isNationalBuildingView()
  {
    return prefs.getBoolean("showNationalBuildingView",true);
  }

  public abstract static class RegistrationStore {
    public static void clearRegistration(Context c) {
      // Writes empty strings to both scratch card keys. The two HCI license keys in the same file
      // are left unchanged.
      setScratchCard(c, "", "");
    }

    //取得 註冊碼()
    public static String[] getHciLicense(Context c) {
      // Returns null unless both license strings are non-empty. For example, a stored first
      // license with an empty second one gives null, not a half-filled array.
      SharedPreferences settings = getSettingsPrefs(c, "RegistrationData");
      String license1 = settings.getString("hci_license_1", "");
      String license2 = settings.getString("hci_license_2", "");
      String[] licenses = new String[]{license1, license2};
      if (licenses[0].isEmpty() || licenses[1].isEmpty()) {
        return null;
      }
      return licenses;
    }

    public static String getScratchCardActiveCode(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "RegistrationData");
      // Both scratch card values read as empty strings until setScratchCard stores them.
      String activeCode = settings.getString("scratchCardActiveCode", "");
      return activeCode;
    }

    //取得 註冊碼()
    public static String getScratchCardSeriesNumber(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "RegistrationData");
      String seriesNumber = settings.getString("scratchCardSeriesNumber", "");
      return seriesNumber;
    }

    //設定 註冊碼()
    public static void setHciLicense(Context c, String license1, String license2) {
      SharedPreferences settings = getSettingsPrefs(c, "RegistrationData");
      SharedPreferences.Editor editor = settings.edit();
      // Both licenses go into a single apply, so they are written together.
      editor.putString("hci_license_1", license1)
          .putString("hci_license_2", license2);
      editor.apply();
    }

    //設定 註冊碼()
    public static void setScratchCard(Context c, String seriesNumber, String activeCode) {
      SharedPreferences settings = getSettingsPrefs(c, "RegistrationData");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("scratchCardSeriesNumber", seriesNumber)
          .putString("scratchCardActiveCode", activeCode);
      editor.apply();
    }
  }

  public static void setBooleanSetting(String key, boolean bool){
    editor.putBoolean(key,bool).apply();
  }

  /**VR 喚醒靈敏度*/
  public static void setVrWakeupSens(Context c,int sens){
    // The VR wake-up sensitivity defaults to 30 when unset.
    SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("vrwakeupsens",sens);
    editor.apply();
  }
  public static int getVrWakeupSens(Context c){
    return getSettingsPrefs(c, "NaviKing2_Settings").getInt("vrwakeupsens", 30);
  }

  public abstract static class TripPlanStore {

    public static void setPreviewsCurrentPlanId(Context c, String id) {
      // Context.MODE_PRIVATE is 0, so these trip-plan methods open the same main settings file as
      // getSettingsPrefs does.
      c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putString("trip_previews_current_plan_id", id).apply();
    }

    public static void setCurrentPlanId(Context context, String currentEditOrCreateLocalPlanId) {
      context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putString("trip_get_current_edit_or_create_plan_id", currentEditOrCreateLocalPlanId).apply();
    }

    public static void setCurrentPageIndex(Context context, int selecctPageIndex) {
      context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putInt("trip_current_selected_page_index", selecctPageIndex).apply();
    }

    public static void setCurrentPlanRawDetail(Context context, String currentEditOrCreateRawPlanDetail) {
      context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putString("trip_get_current_edit_original_raw_plan_detail", currentEditOrCreateRawPlanDetail).apply();
    }

    public static void setNeedUploadPlanId(Context context, String planNotClean) {
      // A null id is stored as an empty string, which matches the getter's default, so ""
      // consistently means nothing is waiting to upload.
      if (planNotClean == null) {
        planNotClean = "";
      }
      context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putString("trip_member_need_upload_planId", planNotClean).apply();
    }

    public static void setRedownloadPlanId(Context context, String planNotClean) {
      // Unlike setNeedUploadPlanId, this passes null through, and putString with null removes the
      // key. The getter then returns "".
      context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putString("trip_member_redownload_planId", planNotClean).apply();
    }

    public static void setHasServerSuggestList(Context c, boolean hasGetList) {
      c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
          .edit().putBoolean("trip_has_get_server_suggest_list", hasGetList).apply();
    }

    public static void setSuggestRedownloadPlanId(Context context, String planId) {
      // Does nothing when the context is null, so a missing context never reaches
      // getSharedPreferences.
      if(context != null ) {
        context.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE)
            .edit().putString("trip_suggest_redownload_planId", planId).apply();
      }
    }

    public static String getNeedUploadPlanId(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("trip_member_need_upload_planId", "");
      return cvs;
    }

    public static String getRedownloadPlanId(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("trip_member_redownload_planId", "");
      return cvs;
    }

    public static String getSuggestRedownloadPlanId(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("trip_suggest_redownload_planId", "");
      return cvs;
    }


    public static String getCurrentPlanRawDetail(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("trip_get_current_edit_original_raw_plan_detail", "");
      return cvs;
    }

    public static String getCurrentPlanId(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getString("trip_get_current_edit_or_create_plan_id", "");
      return cvs;
    }

    public static int getCurrentPageIndex(Context c) {
      // The page index defaults to 0 and the suggest-list flag below defaults to false.
      int value = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getInt("trip_current_selected_page_index", 0);
      return value;
    }

    public static boolean hasServerSuggestList(Context c) {
      boolean cvs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE).getBoolean("trip_has_get_server_suggest_list",false);
      return cvs;
    }

  }

  public abstract static class BusinessUserStore {
    public static void setBusinessUser(Context c, Boolean isBusiness){
      // The Boolean argument is unboxed by putBoolean, so null throws a NullPointerException.
      // commit finishes the write before returning.
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("isBusinessUser",isBusiness);
      editor.commit();
    }

    public static Boolean isBusinessUser(Context c){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      boolean isBusinessUser = settings.getBoolean("isBusinessUser",false);
      return isBusinessUser;
    }

    public static void setTempTripData(Context c,String data){
      // The temporary trip strings are written with commit and read back as empty strings when
      // absent.
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("tempTripData",data);
      editor.commit();
    }

    public static String getTempTripData(Context c){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      String data = settings.getString("tempTripData", "");
      return data;
    }

    public static void setTempTripArrivalData(Context c,String data){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("tempTripArrivalData",data);
      editor.commit();
    }

    public static String getTempTripArrivalData(Context c){
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      String data = settings.getString("tempTripArrivalData", "");
      return data;
    }
  }

  public abstract static class ParkingSettingStore {

    public static void setSettingParkingNormal(Context c, int value) {
      // The parking setting is written with commit and reads 0 when it was never set.
      SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("SettingParkingNormal", value);
      editor.commit();
    }

    public static int getSettingParkingNormal(Context c) {
      SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
      int data = settings.getInt("SettingParkingNormal", 0);
      return data;
    }
  }

  public abstract static class MemberStore {

    public static String getUserPhone(Context c) {
      // The phone number reads as an empty string until setUserPhone stores one.
      String bool = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("user_phone", "");
      return bool;
    }

    /**
     * 手機號碼
     */
    public static void setUserPhone(Context c, String userPhone) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putString("user_phone", userPhone)
          .apply();
    }

    /**
     * user score cacheCache用戶點
     */
    public static void setCacheUserScore(Context c, int score) {
      // eraseMemberData stores -1 here, so -1 stands for a cleared score.
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putInt("cache_user_score", score)
          .apply();
    }

    /**
     * 存放用戶資訊
     */
    public static String getUserInfoData(Context c) {
      return c.getSharedPreferences("NaviKing2_Settings", 0).getString("userinfo_data", "");
    }

    public static void setUserInfoData(Context c, String value) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putString("userinfo_data", value)
          .apply();
    }


    /**
     * 刪除收藏—將刪除的POI放入暫存
     */
    public static String getCacheDeleteFavJson(Context c) {
      // Defaults to "[]", an empty JSON array, so a parser always gets an array even when nothing
      // was cached.
      String cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("cacheDeleteFavJSONArray", "[]");
      return cvs;
    }

    /**
     * 刪除收藏—將刪除的POI放入暫存
     */
    public static void setCacheDeleteFavJson(Context c, String jsonStr) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putString("cacheDeleteFavJSONArray", jsonStr)
          .apply();
    }

    public static void setAutoLogoutDialogOn(Context c) {
      // Turning the dialog on uses apply. Turning it off below uses commit, so the off value is on
      // disk before that call returns. It reads false when never set.
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putBoolean("showDialogIfautomaticLogout", true)
          .apply();
    }

    public static void setAutoLogoutDialogOff(Context c) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putBoolean("showDialogIfautomaticLogout", false)
          .commit();
    }

    public static boolean isAutoLogoutDialogShown(Context c) {
      boolean bool = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getBoolean("showDialogIfautomaticLogout", false);
      return bool;
    }


    public static String getRefreshToken(Context c) {
      // The refresh token and the two pass values have no setters here and read as empty strings
      // when absent.
      String cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("getrRefreshToken", "");
      return cvs;
    }

    public static String getPass(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("getpass", "");
      return cvs;
    }

    public static String getDevPass(Context c) {
      String cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("getdevpass", "");
      return cvs;
    }

    public static String getDevpassLastUpdated(Context c) {
      String cvs = "";
      // Any exception from the read, such as the ClassCastException thrown when the key holds a
      // non-string, is printed and ends in an empty string.
      try {
        cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
            .getString("devpass_last_updated", "");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return cvs;
    }

    public static String getAccount(Context c) {
      // The account reads as an empty string until setAccount stores one.
      String cvs = c.getSharedPreferences("NaviKing2_Settings", 0)
          .getString("account", "");
      return cvs;
    }

    public static void setAccount(Context c, String account) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putString("account", account)
          .apply();
    }

    public static void setAccountLastUpdated(Context c, String lastUpdated) {
      c.getSharedPreferences("NaviKing2_Settings", 0)
          .edit()
          .putString("account_last_updated", lastUpdated)
          .apply();
    }

    public static void resetFavCacheJson(Context c) {
      // Resets the deleted-favorites cache to the same empty-array value that its getter returns
      // by default.
      setCacheDeleteFavJson(c, "[]");
    }


    public static LocalkingUserData getLocalkingUser(Context c) {
      SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
      // Returns an empty id and password both when the handle is null and when the keys were never
      // stored.
      if (settings == null) return new LocalkingUserData("", "");
      String id = settings.getString("localking_member_id", "");
      String password = settings.getString("localking_member_password", "");
      return new LocalkingUserData(id, password);
    }

    public static void setLocalkingMember(Context c, String id, String password) {
      SharedPreferences prefs = c.getSharedPreferences("NaviKing2_Settings", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("localking_member_id", id);
      // The id and password are written in one apply, so they change together.
      editor.putString("localking_member_password", password);
      editor.apply();
    }

    public static void eraseMemberData(Context c) {
      // Logs first, then clears the member id and password and the user info, sets the score to -1
      // and resets the deleted-favorites cache. Phone, account, tokens and the auto-logout flag
      // keep their values.
      DebugLogFlags.log("[eraseMemberData]");
      setLocalkingMember(c, "", "");
      setUserInfoData(c, "");
      setCacheUserScore(c, -1);
      setCacheDeleteFavJson(c, "[]");
    }
  }

  public abstract static class MapDataFlag {

    public static boolean hasNewMapData(Context c) {
      // Uses its own DB update file, which clearAllSettings does not reset. The flag defaults to
      // false.
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_DBUpdate");
      boolean flag = settings.getBoolean("hasNewMapData", false);
      return flag;
    }

    public static void setHasNewMapData(Context context, boolean newMapDataAvailable) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_DBUpdate");
      SharedPreferences.Editor editor = settings.edit();
      editor.putBoolean("hasNewMapData", newMapDataAvailable);
      editor.apply();
    }
  }

  public abstract static class CityFilterStore {

    public static int getCityFilterIdx(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      // An index of -1 means no city filter has been saved. The name getter below falls back to
      // the citytown_all string resource.
      int idx = settings.getInt("cityFilterCityIdx", -1);
      return idx;
    }

    public static String getCityFilterName(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      String cvs = settings.getString("cityFilterCityName", c.getString(R.string.citytown_all));
      return cvs;
    }

    public static String getUploadInvalidCityTown(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      // Shares the citytown_all fallback with getCityFilterName, but is stored under its own key.
      String cvs = settings.getString("uploadInvalidAddressCityTown", c.getString(R.string.citytown_all));
      return cvs;
    }

    public static void setCityFilter(Context c, String filterName_citytown, int filterIdx) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      // The filter name and index are written in one apply so they stay paired.
      editor.putString("cityFilterCityName", filterName_citytown);
      editor.putInt("cityFilterCityIdx", filterIdx);
      editor.apply();
    }

    public static void setUploadInvalidCityTown(Context c, String citytown) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("uploadInvalidAddressCityTown", citytown);
      editor.apply();
    }
  }

  public abstract static class OilPriceCache {

    public static String getOilPriceData(Context context) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      // The price data defaults to an empty string and the last-update time to -1, so -1 means no
      // update time was ever stored.
      String cvs = settings.getString("oil_price_data", "");
      return cvs;
    }

    public static long getOilPriceLastUpdated(Context context) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      long millis = settings.getLong("oil_price_data_last_updated", -1L);
      return millis;
    }

    public static void setOilPriceData(Context context, String oilPriceDataJson) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("oil_price_data", oilPriceDataJson);
      editor.apply();
    }

    public static void setOilPriceLastUpdated(Context context, long millis) {
      // Stores the time the caller gives as a long. It is written separately from the price data,
      // so each setter has to be called for its own key.
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putLong("oil_price_data_last_updated", millis);
      editor.apply();
    }
  }

  public abstract static class CrackCheckFlag {

    public static void setNeedCheckCrackOnce(Context context, boolean bool, String uniqueId) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      // The key is uniqueId followed by the flag suffix, so each id keeps its own check flag.
      editor.putBoolean(uniqueId + "need_check_crack_once", bool);
      editor.apply();
    }
  }

  public abstract static class KmptCache {

    public static String getKmptRouteListCache(Context context, int boundId) {
      // The key adds the bound id to a fixed prefix; for example, bound id 7 gives
      // "pref_kmpt_cache_route_list_id_7". A missing entry returns null, not an empty string.
      String key = "pref_kmpt_cache_route_list_id_" + boundId;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      String cvs = settings.getString(key, null);
      return cvs;
    }

    public static String getKmptUrbanRoadListCache(Context context, int boundId) {
      // Uses a different prefix from the route list, so the same bound id does not share an entry
      // between the two caches.
      String key = "pref_kmpt_cache_urbanroad_list_id_" + boundId;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      String cvs = settings.getString(key, null);
      return cvs;
    }

    public static String getKmptRoadInfo(Context context) {
      // Passes null as the default, so a missing road-info entry returns null. The city variant
      // below does the same.
      return getKmptRoadInfoOrDefault(context, null);
    }

    public static String getKmptRoadInfoOrDefault(Context context, String defaultString) {
        SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
        String cvs = settings.getString("KmptCacheForRoadInfo", defaultString);
        return cvs;
    }

    public static String getKmptCityRoadInfo(Context context) {
      return getKmptCityRoadInfoOrDefault(context, null);
    }

    public static String getKmptCityRoadInfoOrDefault(Context context, String defaultString) {
        SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
        String cvs = settings.getString("KmptCacheForCityRoadInfo", defaultString);
        return cvs;
    }

    public static void setKmptRouteListCache(Context context, int boundId, String alertJsonList) {
      // Writes under the per-bound key built the same way as in getKmptRouteListCache, so a read
      // with the same boundId finds it.
      String key = "pref_kmpt_cache_route_list_id_" + boundId;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString(key, alertJsonList);
      editor.apply();
    }

    public static void setKmptUrbanRoadListCache(Context context, int boundId, String alertJsonList) {
      String key = "pref_kmpt_cache_urbanroad_list_id_" + boundId;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString(key, alertJsonList);
      editor.apply();
    }

    public static void setKmptRoadInfo(Context context, String kmptJson) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("KmptCacheForRoadInfo", kmptJson);
      editor.apply();
    }

    public static void setKmptCityRoadInfo(Context context, String kmptJson) {
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("KmptCacheForCityRoadInfo", kmptJson);
      editor.apply();
    }
  }

  public abstract static class WebCache {

    public static String getWebCache(Context context, String urlFilePath) {
      // A missing entry returns null, which lets callers tell an absent page from a stored empty
      // one.
      String key = AppSettings.webCachePrefix + urlFilePath;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      String cvs = settings.getString(key, null);
      return cvs;
    }

    public static void setWebCache(Context context, String urlFilePath, String data) {
      String key = AppSettings.webCachePrefix + urlFilePath;
      SharedPreferences settings = getSettingsPrefs(context, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putString(key, data);
      editor.apply();
    }
  }

  public static double getLastLocationLat(Context c) {
    // The latitude is stored as text. An empty or unparseable value gives 0.0; for example
    // "25.0478" gives 25.0478, and "abc" prints a stack trace and gives 0.0.
    String cvs = getMultiProcessPrefs(c, "NaviKing2_Settings").getString("preflastlocationlat", "");
    double lat = 0.0;
    try {
      if (!cvs.isEmpty()) {
        lat = Double.parseDouble(cvs);
      }
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return lat;
  }

  public static double getLastLocationLon(Context c) {
    // Follows the same parse rules as getLastLocationLat, using the longitude key.
    String cvs = getMultiProcessPrefs(c, "NaviKing2_Settings").getString("preflastlocationlon", "");
    double lon = 0.0;
    try {
      if (!cvs.isEmpty()) {
        lon = Double.parseDouble(cvs);
      }
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return lon;
  }

  public static void setLastLocation(Context c, double lat, double lon) {
    SharedPreferences prefs = getMultiProcessPrefs(c, "NaviKing2_Settings");
    SharedPreferences.Editor editor = prefs.edit();
    // Double.toString produces text that Double.parseDouble reads back as the same value. Both
    // coordinates go into one apply.
    editor.putString("preflastlocationlat", Double.toString(lat));
    editor.putString("preflastlocationlon", Double.toString(lon));
    editor.apply();
  }

  public static void setVrEnable(Context c, int vr_enable) {
    // Stores the VR mode as given; nothing here checks the range.
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("vr_enable", vr_enable).apply();
  }

  public static int getVrEnable(Context c) {
    // Returns 0 on any device that does not pass the a6 check. Devices that pass read the stored
    // value, which defaults to 2.
    if (!DeviceChecker.isNaviKinga6(c)) {
      return 0;
    }
    SharedPreferences settings = c.getSharedPreferences("NaviKing2_Settings", 0);
    return settings.getInt("vr_enable", 2);
  }

  public abstract static class PurchaseHistoryStore {

    private static String purchaseHistoryKey(String id) {
      // The key is the fixed prefix followed by the id. By Java string concatenation, a null id
      // becomes the text "null".
      return "purchase_history" + id;
    }

    public static String getPurchaseHistory(Context c, String id) {
      // Purchase history and the car rescue list below use a separate preferences file. They
      // return null when absent and are written with commit.
      return c.getSharedPreferences("TELE_MOBILE_APP_SETTINGS", 0).getString(purchaseHistoryKey(id), null);
    }

    public static void setPurchaseHistory(Context c, String id, String data) {
      c.getSharedPreferences("TELE_MOBILE_APP_SETTINGS", 0).edit().putString(purchaseHistoryKey(id), data).commit();
    }
  }

  public abstract static class CarRescueListCache {

    public static String getCarRescueList(Context c, String id) {
      return c.getSharedPreferences("TELE_MOBILE_APP_SETTINGS", 0).getString(carRescueListKey(id), null);
    }

    private static String carRescueListKey(String id) {
      return "car_rescue_list_cache" + id;
    }

    public static void setCarRescueList(Context c, String id, String data) {
      c.getSharedPreferences("TELE_MOBILE_APP_SETTINGS", 0).edit().putString(carRescueListKey(id), data).commit();
    }
  }

  public abstract static class LocationSaver {

    public static void clearSavedLocations(Context context) {
      // Each call opens a new adapter, clears it and closes it, so no adapter stays open between
      // calls.
      HomeOfficeAdapter db = new HomeOfficeAdapter(context);
      db.clearAll();
      db.close();
    }

    public static void saveLocation(Context context, int source, String address, String description, String label, int longitude, int latitude, int roadId) {

      // Returns without writing when the description is missing or either coordinate is 0.
      // Otherwise the map-projection coordinates are turned into WGS84 through the engine
      // converter before the item is saved under the given source.
      if (description == null || description.isEmpty() || longitude == 0 || latitude == 0) return;

      FavItemN3 favItem = new FavItemN3();
      favItem.setName(description);
      favItem.setAddr(address);
      favItem.setRegion(label);
      favItem.setLatLon(EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(longitude, latitude));
      favItem.road_id = roadId;
      HomeOfficeAdapter db = new HomeOfficeAdapter(context);
      db.saveItem(favItem, source);
      db.close();
    }

  }

  public abstract static class RegisterSourceStore {

    public static int getRegisterComeFromWhere(Context c) {
      // The file and the key share one name. The value defaults to 9 when nothing has been
      // recorded.
      SharedPreferences prefs = getSettingsPrefs(c, "RegisterComeFromWhere");
      int value = prefs.getInt("RegisterComeFromWhere", 9);
      return value;
    }

    public static void setRegisterComeFromWhere(Context c, int comeFromWhere) {
      SharedPreferences prefs = getSettingsPrefs(c, "RegisterComeFromWhere");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("RegisterComeFromWhere", comeFromWhere);
      editor.apply();
    }
  }

  public static SharedPreferences getMultiProcessPrefs(Context context, String name){
    // Opens the file with MODE_MULTI_PROCESS, which asks the platform to reload it from disk when
    // another process has changed it.
    return context.getSharedPreferences(name,android.content.Context.MODE_MULTI_PROCESS);
  }

  public static String getDownloadApkPath(Context c) {
    SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
    // Returns null when no APK path has been stored; this class has no setter for the key.
    String value = prefs.getString("PREF_DOWNLAOD_APK_PATH", null);
    return value;
  }

  public abstract static class TmcUpdateTime {

    public static long getTmcUpdateTime(Context c) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      // The TMC update time defaults to 0 when it was never set.
      long time = settings.getLong("TMC_UPDATE_TIME", 0);
      return time;
    }

    public static void setTmcUpdateTime(Context c, long TmcUpdateTime) {
      SharedPreferences settings = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = settings.edit();
      editor.putLong("TMC_UPDATE_TIME", TmcUpdateTime);
      editor.apply();
    }
  }

  /** VR beep sound */
  public abstract static class VrBeepStore {

    public static int getVrBeepSoundType(Context c) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      // The beep sound type defaults to 0 in the main settings file.
      int value = prefs.getInt("vr_beep_sound_type", 0);
      return value;
    }

    public static void setVrBeepSoundType(Context c, int soundType) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("vr_beep_sound_type", soundType);
      editor.apply();
    }
  }

  public abstract static class SystemLocationStore {

    // Always reports the system location source, whatever was stored.
    public static int getSystemLocationIndex(Context c) {
      return LocationService.LocationSource.SYSTEM.ordinal();
    }

    public static void setSystemLocationIndex(Context c, LocationService.LocationSource source) {
      // Stores the enum's ordinal, so reordering LocationService.LocationSource would change what
      // stored numbers mean.
      SharedPreferences prefs = getMultiProcessPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("systemLocationIndex", source.ordinal());
      editor.apply();
    }
  }

  public abstract static class VehicleMarkStore {

    public static int getVehicleMarkIndex(Context c, VehicleMark vehicleMark) {
      // Each vehicle mark has its own key. When none is stored, the index defaults to 2 on OEM car
      // devices and to 0 elsewhere.
      String vehicleMarkKey = vehicleMarkKey(vehicleMark);
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      boolean isOemCar = DeviceChecker.isOemCarDevice(c);
      int defaultValue = isOemCar ? 2 : 0;
      int value = prefs.getInt(vehicleMarkKey, defaultValue);
      return value;
    }

    public static int getVehicleMarkDescription(Context c, int value) {
      // Passes the index to NaviPrefs.RoutingSettings, which maps it to a vehicle type.
      return NaviPrefs.RoutingSettings.getVehicleType(c, value);
    }

    public static int getDefaultVehicleMark(Context c) {
      // The routing mode from NaviPrefs.RoutingSettings is what this returns as the default
      // vehicle mark.
      return NaviPrefs.RoutingSettings.getRoutingMode(c);
    }

    static String vehicleMarkKey(VehicleMark vehicleMark) {
      // For example, a mark whose id is 3 uses the key "UserSelectedVehiclemarkIndex3".
      return "UserSelectedVehiclemarkIndex" + vehicleMark.getId();
    }

    public static void setVehicleMarkIndex(Context c, VehicleMark vehicleMark, int index) {
      // Writes with apply. commitVehicleMarkIndex writes the same key for the mark taken from the
      // source, but with commit, so that write is finished before it returns.
      String vehicleMarkKey = vehicleMarkKey(vehicleMark);
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(vehicleMarkKey, index);
      editor.apply();
    }

    public static void commitVehicleMarkIndex(Context c, VehicleMarkSource vehicleMarkSource, int index) {
      String vehicleMarkKey = vehicleMarkKey(vehicleMarkSource.getVehicleMark());
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(vehicleMarkKey, index);
      editor.commit();
    }

    public static void applyVehicleMark(Context c, int vehicleMarkIdx, int vehicleMarkDescriptionIndex) {
      // Passes both indexes to NaviPrefs.RoutingSettings, which saves the vehicle type.
      NaviPrefs.RoutingSettings.saveVehicleTypeByIndex(c, vehicleMarkIdx, vehicleMarkDescriptionIndex);
    }
  }

  public abstract static class InputMethodStore {

    public static int getQuickPinInputMethod(Context c) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      // The quick-pin input method defaults to 0. isSearchInputSystem below falls back to
      // searchInputSystemDefault.
      int key = prefs.getInt("isQuickPinInputMethod1", 0);
      return key;
    }

    public static boolean isSearchInputSystem(Context c) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      boolean isSystem = prefs.getBoolean("SearchInputIsSystem", searchInputSystemDefault);
      return isSystem;
    }

    public static void setQuickPinInputMethod(Context c, int key) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("isQuickPinInputMethod1", key);
      editor.apply();
    }

    public static void setSearchInputSystem(Context c, boolean isSystem) {
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("SearchInputIsSystem", isSystem);
      editor.apply();
    }
  }

  public abstract static class LoginStep {

    /** Keeps the step of the sign-in flow that the user has reached. */
    public static void save(Context c, int step) {
      // The step is stored in the main settings file, so clearAllSettings resets it.
      SharedPreferences prefs = getSettingsPrefs(c, "NaviKing2_Settings");
      prefs.edit().putInt("login_step", step).apply();
    }
  }
}
