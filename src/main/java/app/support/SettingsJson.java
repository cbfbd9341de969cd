/*
 * Serializes the app's navigation, display, voice and routing settings into one flat JSON object
 * and applies such an object back onto stored settings. fillSettingsJson reads each setting
 * through the preference helpers and appends it with SettingsJsonBuilder, whose put methods write
 * a key then its value and print rather than throw a JSONException. applySettings walks the same
 * keys on a parsed JSONObject and writes only those present and non-null, so a partial object
 * changes only what it names. AI camera flags use keys built from each camera setting id, and the
 * raw settings text is stored and read through AppSettings.
 */
package app.support;

import android.content.Context;

import app.navi.ui2.GpsLogHelper;
import app.route.planner.VehicleType;
import app.util.AppSettings;
import app.util.AppSettings.VehicleMarkStore;
import app.util.DebugLog;
import app.util.FeatureGate;
import app.util.LocationService.LocationSource;

import com.tortafen.engine.Engine;
import com.tortafen.engine.search.NavigationEngine;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.enums.AutoZoomEnum;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.NaviPrefs.AiCameraSettings;
import com.tortafen.navi.NaviPrefs.AutoZoomSettings;
import com.tortafen.navi.NaviPrefs.CameraDisplaySettings;
import com.tortafen.navi.NaviPrefs.CityModelSettings;
import com.tortafen.navi.NaviPrefs.KeyboardSettings;
import com.tortafen.navi.NaviPrefs.MapThemeSettings;
import com.tortafen.navi.NaviPrefs.MapZoomSettings;
import com.tortafen.navi.NaviPrefs.MiscSettings;
import com.tortafen.navi.NaviPrefs.ModeSettings;
import com.tortafen.navi.NaviPrefs.NaviColorSettings;
import com.tortafen.navi.NaviPrefs.PoiDisplaySettings;
import com.tortafen.navi.NaviPrefs.RerouteVoiceSettings;
import com.tortafen.navi.NaviPrefs.RoadLimitSettings;
import com.tortafen.navi.NaviPrefs.RoadViewSettings;
import com.tortafen.navi.NaviPrefs.RoutingSettings;
import com.tortafen.navi.NaviPrefs.ToggleSettings;
import com.tortafen.navi.NaviPrefs.TrafficDisplaySettings;
import com.tortafen.navi.NaviPrefs.TtsToneSettings;
import com.tortafen.navi.NaviPrefs.VoiceLanguageSettings;
import com.tortafen.navi.NaviPrefs.VolumeSettings;
import com.tortafen.navi.TtsModelSetting;
import com.tortafen.navi.TtsVoiceModelDispatcher;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Holds only static members; being abstract, it cannot be instantiated itself.
 */
public abstract class SettingsJson {

    /**
     * A JSONStringer with one-call helpers that write a key and then its value. A key is only
     * legal inside an open object, so callers must call object() first; otherwise key() throws,
     * the exception is printed and the pair is left out.
     */
    public static class SettingsJsonBuilder extends JSONStringer {
        public void putInt(String key, int value) {
            try {
                this.key(key);
                this.value(value);
            } catch (JSONException e) {
                // The exception is printed and swallowed, so the caller gets no signal and the
                // output simply lacks this pair.
                e.printStackTrace();
            }
        }

        public void putString(String key, String value) {
            try {
                this.key(key);
                this.value(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putBoolean(String key, boolean value) {
            try {
                this.key(key);
                this.value(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies per-camera enable flags from json to the stored AI camera settings. The camera list
     * comes from the engine, so nothing happens until the engine is created, and keys for ids the
     * engine does not report are ignored. An empty list also returns without change.
     */
    private static void applyAiCameraSettings(Context ctx, JSONObject json) {
        boolean created = EngineApiHelper.INSTANCE.hasEngineCreated();
        if (!created)
            return;

        // The list is read from the engine on each call rather than kept between calls.
        ArrayList<AI_Camera_Setting> list = EngineApi.TechEnforcement.CAMERA_GetAICameraSettings();
        if (list.isEmpty())
            return;

        for (AI_Camera_Setting x : list) {
            // The key is derived from the setting id; a missing or null key leaves that camera's
            // stored flag untouched.
            String key = AiCameraSettings.getAiCameraKey(x.getSettingId());
            if (json.isNull(key))
                continue;
            // getBoolean also accepts the strings "true" and "false" in any case; any other value
            // throws, which is caught here so only this camera is skipped and the loop goes on.
            try {
                boolean enable = json.getBoolean(key);
                AiCameraSettings.setAiCameraEnabled(ctx, x.getSettingId(), enable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the full settings object as text, built in a fresh builder on each call so no
     * earlier output mixes in.
     */
    public static String buildSettingsJson(Context ctx) {
        SettingsJsonBuilder json = new SettingsJsonBuilder();
        return fillSettingsJson(ctx, json);
    }

    /**
     * Returns the stored raw settings text as is, without parsing or checking it.
     */
    public static String getSavedSettings(Context ctx) {
        String raw = AppSettings.getUploadSettingsRaw(ctx);
        return raw;
    }

    /**
     * Appends the whole settings object to the given builder and returns its text. Each setting is
     * read once per call, so the result is a snapshot at call time. If a JSONException escapes
     * object() or endObject(), it is printed and toString returns whatever was written so far,
     * which may not be complete JSON.
     */
    public static String fillSettingsJson(Context context, SettingsJsonBuilder json) {
        try {
            // The TTS helper is created before the object opens; its store supplies ttsModelId
            // further down, and only on devices that pass the feature gate.
            TtsModelSetting setting = NaviPrefs.createNaviHelper(context);
            // Opens the single top-level object; every put below relies on this scope, and
            // endObject at the end closes it.
            json.object();
            json.putBoolean(NaviPrefs.MiscSettings.upgradeRtlKey,
                    NaviPrefs.MiscSettings.isUpgradeRtl(context));

            json.putBoolean(TrafficDisplaySettings.cctvKey,
                    TrafficDisplaySettings.isTmcShown(context));
            json.putBoolean(TrafficDisplaySettings.routeTrafficKey,
                    TrafficDisplaySettings.isCctvShown(context));
            json.putBoolean(TrafficDisplaySettings.tmcKey,
                    TrafficDisplaySettings.isRouteTrafficShown(context));

            json.putBoolean("roadKill", NaviPrefs.isRoadKillEnabled(context));

            json.putBoolean("enableHSR",
                    RoadViewSettings.isHsrEnabled(context));
            json.putBoolean(RoadViewSettings.complexSimKey,
                    RoadViewSettings.isComplexSimShown());
            json.putBoolean(RoadViewSettings.complexRoadKey,
                    RoadViewSettings.isComplexRoadShown());

            // 测速照相
            json.putBoolean(CameraDisplaySettings.cameraFixedKey,
                    CameraDisplaySettings.isFixedViewShown());

            // The fixed-camera state is also written under this literal key; JSONStringer does not
            // check for repeated keys, and applySettings reads the fixed-camera flag only under
            // cameraFixedKey.
            json.putBoolean("showCameraFixedView",
                    CameraDisplaySettings.isFixedViewShown());

            json.putBoolean(CameraDisplaySettings.cameraMobileKey,
                    CameraDisplaySettings.isMobileViewShown());
            json.putBoolean(CameraDisplaySettings.cameraDistanceKey,
                    CameraDisplaySettings.isDistanceViewShown());

            json.putBoolean(CameraDisplaySettings.redLightKey,
                    CameraDisplaySettings.isRedLightShown());
            json.putBoolean(CameraDisplaySettings.cameraSectionKey,
                    CameraDisplaySettings.isSectionShown());
            json.putBoolean("showCameraOverSpeedBeepSound",
                    CameraDisplaySettings.isOverSpeedBeepOn());

            // limit
            json.putInt(RoadLimitSettings.roadLimitRingTypeKey,
                    RoadLimitSettings.getRoadLimitRingType());
            json.putInt(RoadLimitSettings.roadLimitRuleRingTypeKey,
                    RoadLimitSettings.getRoadLimitRuleRingType());

            json.putBoolean(RoadViewSettings.roadDirectionKey,
                    RoadViewSettings.isRoadDirectionShown());
            json.putBoolean(RoadViewSettings.multiRoadDirectionKey,
                    RoadViewSettings.isMultiRoadDirectionShown());
            json.putBoolean(RoadViewSettings.nationalBuildingKey,
                    RoadViewSettings.isNationalBuildingShown());
            json.putBoolean(RoadViewSettings.destinationLineKey,
                    RoadViewSettings.isDestinationLineShown());
            json.putInt("arriveInfoType",
                    RoadViewSettings.getArriveInfoType(context));

            // poi

            json.putBoolean(PoiDisplaySettings.educationKey,
                    PoiDisplaySettings.isGovernmentShown());
            json.putBoolean(PoiDisplaySettings.financeKey,
                    PoiDisplaySettings.isFinanceShown());
            json.putBoolean(PoiDisplaySettings.foodKey,
                    PoiDisplaySettings.isEducationShown());
            json.putBoolean(PoiDisplaySettings.gasStationKey,
                    PoiDisplaySettings.isFoodShown());
            json.putBoolean(PoiDisplaySettings.governmentKey,
                    PoiDisplaySettings.isTransitShown());
            json.putBoolean(PoiDisplaySettings.medicalServiceKey,
                    PoiDisplaySettings.isGasStationShown());
            json.putBoolean(PoiDisplaySettings.otherCarServiceKey,
                    PoiDisplaySettings.isParkingShown());
            json.putBoolean(PoiDisplaySettings.othersKey,
                    PoiDisplaySettings.isOtherCarServiceShown());
            json.putBoolean(PoiDisplaySettings.parkingKey,
                    PoiDisplaySettings.isShoppingShown());
            json.putBoolean(PoiDisplaySettings.shoppingKey,
                    PoiDisplaySettings.isMedicalServiceShown());
            json.putBoolean(PoiDisplaySettings.transitKey,
                    PoiDisplaySettings.isTravelShown());
            json.putBoolean(PoiDisplaySettings.travelKey,
                    PoiDisplaySettings.isOthersShown());
            // The navigation color is stored as an enum and exported as its int value;
            // applySettings hands that int straight to setNaviColorType.
            json.putInt(NaviColorSettings.naviColorKey,
                    NaviColorSettings.getNaviColorType(context).getValue());
            json.putInt("mapThemeIndex",
                    MapThemeSettings.getMapThemeIndex(context));
            json.putBoolean(CityModelSettings.cityModelKey,
                    CityModelSettings.isCityModelShown());
            json.putBoolean(CityModelSettings.landMarkKey,
                    CityModelSettings.isLandMarkShown());
            json.putInt(VolumeSettings.volumeKey, VolumeSettings.getVolume());

            // The mode value is exported under the iOS media-player key, and applySettings feeds
            // that same key into setModeValue, so the pair round-trips through that key.
            json.putInt(MiscSettings.iOSMediaPlayerTypeKey,
                    ModeSettings.getModeValue(context));
            json.putInt(
                    NaviPrefs.MediaPlayerSettings.mediaPlayerTypeKey,
                    NaviPrefs.MediaPlayerSettings.getMediaPlayerType(context));

            json.putBoolean("naviInBackground",
                    NaviPrefs.MiscSettings.isNaviInBackground());

            // Three routing slots, 0 to 2, each export an engine routing mode and a mode index;
            // slot 0 uses the bare keys and slots 1 and 2 add the digit. applySettings passes each
            // vehicleType value to saveVehicleTypeFromMode, so what travels under that key is the
            // engine mode, not a VehicleType id.
            json.putInt("vehicleType",
                    RoutingSettings.getEngineRoutingMode(context, 0));
            json.putInt("routingMode",
                    RoutingSettings.getRoutingModeIndex(context, 0));
            json.putInt("vehicleType1",
                    RoutingSettings.getEngineRoutingMode(context, 1));
            json.putInt("routingMode1",
                    RoutingSettings.getRoutingModeIndex(context, 1));

            json.putInt("vehicleType2",
                    RoutingSettings.getEngineRoutingMode(context, 2));
            json.putInt("routingMode2",
                    RoutingSettings.getRoutingModeIndex(context, 2));

            // Vehicle mark indices are looked up by each VehicleType's type id and written under
            // one fixed key per type; applySettings stores them back by passing the VehicleType
            // itself.
            int carIdx = AppSettings.VehicleMarkStore.getVehicleMarkIndex(
                    context, VehicleType.CAR.getTypeId());
            int truckIdx = AppSettings.VehicleMarkStore.getVehicleMarkIndex(
                    context, VehicleType.TRUCK.getTypeId());
            int bigTruckIdx = AppSettings.VehicleMarkStore.getVehicleMarkIndex(
                    context, VehicleType.BIG_TRUCK.getTypeId());

            json.putInt("markCar", carIdx);
            json.putInt("markTruck", truckIdx);
            json.putInt("markBigTruck", bigTruckIdx);

            json.putInt("vrBeepSoundType",
                    AppSettings.VrBeepStore.getVrBeepSoundType(context));

            json.putBoolean(RerouteVoiceSettings.playRerouteVoiceKey,
                    RerouteVoiceSettings.isRerouteVoiceEnabled());

            json.putInt(KeyboardSettings.keyboardTypeKey,
                    KeyboardSettings.getKeyboardType());

            // Same gate as in applySettings, so a device failing it neither exports nor imports a
            // TTS model id.
            if (FeatureGate.INSTANCE.isNotSpecialDevice(context)) {
                json.putString("ttsModelId", setting.getStore().getTtsModelId());
            }
            json.putInt(VoiceLanguageSettings.voiceLangKey,
                    VoiceLanguageSettings.getVoiceLanguage(context));
            json.putInt(TtsToneSettings.ttsTonicKey,
                    TtsToneSettings.getTtsTonic(context));
            // The location method is exported as an index; applySettings turns it back through
            // LocationSource.values(), so the stored index must match an enum ordinal.
            json.putInt(
                    "AndroidGpsLocationMethod",
                    AppSettings.SystemLocationStore
                            .getSystemLocationIndex(context));
            json.putBoolean("androidBackgroundReceiveGpsSignal",
                    AppSettings.isBackgroundReceiveGpsSignal(context));

            json.putBoolean("recordGpsLog",
                    GpsLogHelper.isGpsLogEnabled(context));

            // 开启背景导航
            json.putBoolean("mapGoBackgroundBtn",
                    AppSettings.isMapGoBackgroundBtnEnabled(context));

            // Both keys take the same toggle state; applySettings uses mute only when
            // enableNavigationVoice is missing or null, so with both present the first wins.
            json.putBoolean("enableNavigationVoice",
                    ToggleSettings.getToggleState(context));
            json.putBoolean("mute",
                    ToggleSettings.getToggleState(context));

            // The view mode is read first because the zoom level is kept per view mode; the
            // exported zoom is the one for the current mode only.
            int viewMode = NaviPrefs.getNaviViewMode(context);

            json.putInt("naviViewMode", viewMode);

            int zoomLevel = MapZoomSettings.getZoomLevel(context, viewMode);
            json.putInt("mapZoomLevel", zoomLevel);

            json.putInt("hud_window_float",
                    AppSettings.getHudWindowFloat(context));

            json.putBoolean("hud_window", AppSettings.isHudWindowEnabled(context));

            json.putInt("vr_enable", AppSettings.getVrEnable(context));

            json.putBoolean("dest_weather_alarm",
                    AppSettings.isDestWeatherAlarm(context));

            json.putBoolean("navi_info_panel",
                    AppSettings.isNaviInfoPanelShown(context));
            json.putBoolean("navi_driving_mode",
                    AppSettings.isNaviDrivingMode(context));

            // Auto zoom is stored as an enum and exported as its int value; on import it is
            // converted back with AutoZoomEnum's fromValue.
            json.putInt("autoZoom", AutoZoomSettings.getAutoZoom(context).getValue());

            // AI camera flags go last but still inside the open object, so this call must stay
            // before endObject.
            fillAiCameraSettings(context, json);

            json.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Adds one boolean per AI camera setting under showCameraAi_ followed by its id; an id of 3,
     * for example, gives the key showCameraAi_3. It reads stored state through AiCameraSettings
     * without checking whether the engine exists, and an empty list adds nothing.
     */
    private static void fillAiCameraSettings(Context ctx, SettingsJsonBuilder json) {
        ArrayList<AI_Camera_Setting> list = AiCameraSettings
                .getAiCameraSettingsWithState(ctx);
        if (list.isEmpty())
            return;

        for (AI_Camera_Setting x : list) {
            json.putBoolean("showCameraAi_" + x.getSettingId(), x.getEnable());
        }
    }

    /**
     * Stores the given text as the raw settings string without parsing or validating it.
     */
    public static void setSettingsString(Context ctx, String settings) {
        AppSettings.setSettingsRawData(ctx, settings);
    }

    /**
     * Applies each recognised key that is present and non-null and leaves all other settings
     * untouched. Returns false only when json is null, otherwise true. Keys are handled in order
     * and each setter runs at once, so a value of the wrong type throws JSONException out of the
     * method after earlier keys were already saved. getInt also accepts doubles and numeric
     * strings and truncates them, so 2.7 or "2.7" becomes 2.
     */
    public static boolean applySettings(Context context, JSONObject json)
            throws JSONException {
        if (json == null)
            return false;

        // The engine may not exist yet; the navigation engine is needed only for auto zoom, which
        // is skipped without it.
        Engine engine = NaviPrefs.getEngine(context);
        NavigationEngine navEngine = engine == null ? null : engine
                .getNavigationEngine();

        // isNull is true both for an absent key and for an explicit JSON null, so either leaves
        // the setting as it is; the same test guards every key below.
        if (!json.isNull(NaviPrefs.MiscSettings.upgradeRtlKey)) {
            NaviPrefs.MiscSettings.setUpgradeRtl(context,
                    json.getBoolean(NaviPrefs.MiscSettings.upgradeRtlKey));
        }

        // Traffic

        if (!json.isNull(TrafficDisplaySettings.cctvKey)) {
            TrafficDisplaySettings.setTmcShown(context,
                    json.getBoolean(TrafficDisplaySettings.cctvKey));
        }

        if (!json.isNull(TrafficDisplaySettings.routeTrafficKey)) {
            TrafficDisplaySettings.setCctvShown(context,
                    json.getBoolean(TrafficDisplaySettings.routeTrafficKey));
        }

        if (!json.isNull("roadKill")) {
            NaviPrefs.setRoadKillAlarm(context, json.getBoolean("roadKill"));
        }

        if (!json.isNull(RoadViewSettings.complexSimKey)) {
            RoadViewSettings.setComplexSimShown(context,
                    json.getBoolean(RoadViewSettings.complexSimKey));
        }

        if (!json.isNull(RoadViewSettings.complexRoadKey)) {
            RoadViewSettings.setComplexRoadShown(context,
                    json.getBoolean(RoadViewSettings.complexRoadKey));
        }

        if (!json.isNull("enableHSR")) {
            RoadViewSettings.setHsrEnabled(context,
                    json.getBoolean("enableHSR"));
        }

        // 测速照相

        if (!json.isNull(CameraDisplaySettings.cameraFixedKey)) {
            CameraDisplaySettings.setFixedViewShown(context,
                    json.getBoolean(CameraDisplaySettings.cameraFixedKey));
        }
        if (!json.isNull(CameraDisplaySettings.cameraMobileKey)) {
            CameraDisplaySettings.setMobileViewShown(context,
                    json.getBoolean(CameraDisplaySettings.cameraMobileKey));
        }

        if (!json.isNull(CameraDisplaySettings.cameraDistanceKey)) {
            CameraDisplaySettings.setDistanceViewShown(context,
                    json.getBoolean(CameraDisplaySettings.cameraDistanceKey));
        }
        if (!json.isNull(CameraDisplaySettings.redLightKey)) {
            CameraDisplaySettings.setRedLightShown(context,
                    json.getBoolean(CameraDisplaySettings.redLightKey));
        }

        if (!json.isNull(CameraDisplaySettings.cameraSectionKey)) {
            CameraDisplaySettings.setSectionShown(context,
                    json.getBoolean(CameraDisplaySettings.cameraSectionKey));
        }

        if (!json.isNull("showCameraOverSpeedBeepSound")) {
            CameraDisplaySettings.setOverSpeedBeepOn(context,
                    json.getBoolean("showCameraOverSpeedBeepSound"));
        }

        // limit
        if (!json.isNull(RoadLimitSettings.roadLimitRingTypeKey)) {
            // Ring types are stored as given; no range check happens here.
            RoadLimitSettings.setRoadLimitRingType(context,
                    json.getInt(RoadLimitSettings.roadLimitRingTypeKey));
        }

        if (!json.isNull(RoadLimitSettings.roadLimitRuleRingTypeKey)) {
            RoadLimitSettings.setRoadLimitRuleRingType(context,
                    json.getInt(RoadLimitSettings.roadLimitRuleRingTypeKey));
        }

        if (!json.isNull(RoadViewSettings.roadDirectionKey)) {
            RoadViewSettings.setRoadDirectionShown(context,
                    json.getBoolean(RoadViewSettings.roadDirectionKey));
        }

        if (!json.isNull(RoadViewSettings.multiRoadDirectionKey)) {
            RoadViewSettings.setMultiRoadDirectionShown(context,
                    json.getBoolean(RoadViewSettings.multiRoadDirectionKey));
        }
        if (!json.isNull(RoadViewSettings.nationalBuildingKey)) {
            RoadViewSettings.setNationalBuildingShown(context,
                    json.getBoolean(RoadViewSettings.nationalBuildingKey));
        }

        if (!json.isNull(RoadViewSettings.destinationLineKey)) {
            RoadViewSettings.setDestinationLineShown(context,
                    json.getBoolean(RoadViewSettings.destinationLineKey));
        }

        if (!json.isNull("arriveInfoType")) {
            RoadViewSettings.setArriveInfoType(context,
                    json.getInt("arriveInfoType"));
        }

        // Poi

        if (!json.isNull(PoiDisplaySettings.educationKey)) {
            PoiDisplaySettings.setGovernmentShown(context,
                    json.getBoolean(PoiDisplaySettings.educationKey));
        }

        if (!json.isNull(PoiDisplaySettings.financeKey)) {
            PoiDisplaySettings.setFinanceShown(context,
                    json.getBoolean(PoiDisplaySettings.financeKey));
        }

        if (!json.isNull(PoiDisplaySettings.foodKey)) {
            PoiDisplaySettings.setEducationShown(context,
                    json.getBoolean(PoiDisplaySettings.foodKey));
        }

        if (!json.isNull(PoiDisplaySettings.gasStationKey)) {
            PoiDisplaySettings.setFoodShown(context,
                    json.getBoolean(PoiDisplaySettings.gasStationKey));
        }

        if (!json.isNull(PoiDisplaySettings.governmentKey)) {
            PoiDisplaySettings.setTransitShown(context,
                    json.getBoolean(PoiDisplaySettings.governmentKey));
        }

        if (!json.isNull(PoiDisplaySettings.medicalServiceKey)) {
            PoiDisplaySettings.setGasStationShown(context,
                    json.getBoolean(PoiDisplaySettings.medicalServiceKey));
        }

        if (!json.isNull(PoiDisplaySettings.otherCarServiceKey)) {
            PoiDisplaySettings.setParkingShown(context,
                    json.getBoolean(PoiDisplaySettings.otherCarServiceKey));
        }

        if (!json.isNull(PoiDisplaySettings.othersKey)) {
            PoiDisplaySettings.setOtherCarServiceShown(context,
                    json.getBoolean(PoiDisplaySettings.othersKey));
        }

        if (!json.isNull(PoiDisplaySettings.parkingKey)) {
            PoiDisplaySettings.setShoppingShown(context,
                    json.getBoolean(PoiDisplaySettings.parkingKey));
        }

        if (!json.isNull(PoiDisplaySettings.shoppingKey)) {
            PoiDisplaySettings.setMedicalServiceShown(context,
                    json.getBoolean(PoiDisplaySettings.shoppingKey));
        }

        if (!json.isNull(PoiDisplaySettings.transitKey)) {
            PoiDisplaySettings.setTravelShown(context,
                    json.getBoolean(PoiDisplaySettings.transitKey));
        }

        if (!json.isNull(PoiDisplaySettings.travelKey)) {
            PoiDisplaySettings.setOthersShown(context,
                    json.getBoolean(PoiDisplaySettings.travelKey));
        }

        if (!json.isNull(NaviColorSettings.naviColorKey)) {
            NaviColorSettings.setNaviColorType(context,
                    json.getInt(NaviColorSettings.naviColorKey));
        }
        if (!json.isNull("mapThemeIndex")) {
            MapThemeSettings.setMapThemeIndex(context, json.getInt("mapThemeIndex"));
        }
        if (!json.isNull(CityModelSettings.cityModelKey)) {
            CityModelSettings.saveCityModelShown(context,
                    json.getBoolean(CityModelSettings.cityModelKey));
        }

        if (!json.isNull(CityModelSettings.landMarkKey)) {
            CityModelSettings.saveLandmarkShown(context,
                    json.getBoolean(CityModelSettings.landMarkKey));
        }

        if (!json.isNull(VolumeSettings.volumeKey)) {
            VolumeSettings.setVolume(context, json.getInt(VolumeSettings.volumeKey));
        }

        if (!json.isNull(MiscSettings.iOSMediaPlayerTypeKey)) {
            ModeSettings.setModeValue(context,
                    json.getInt(MiscSettings.iOSMediaPlayerTypeKey));
        }

        if (!json.isNull(NaviPrefs.MediaPlayerSettings.mediaPlayerTypeKey)) {
            NaviPrefs.MediaPlayerSettings.
                    setMediaPlayerType(context,
                            json.getInt(NaviPrefs.MediaPlayerSettings.mediaPlayerTypeKey));
        }

        if (!json.isNull("naviInBackground")) {
            // This key has no setter: the value is put straight into the preference editor under
            // the same literal name and committed at once.
            NaviPrefs.getEditor(context).putBoolean("naviInBackground",
                    json.getBoolean("naviInBackground")).commit();
        }

        if (!json.isNull("vehicleType")) {
            // Slot 0 of the three routing slots; vehicleType carries an engine mode, as written by
            // fillSettingsJson.
            RoutingSettings.saveVehicleTypeFromMode(context, 0,
                    json.getInt("vehicleType"));
        }

        if (!json.isNull("routingMode")) {
            RoutingSettings.setRoutingMode(context, 0,
                    json.getInt("routingMode"));
        }

        if (!json.isNull("vehicleType1")) {
            RoutingSettings.saveVehicleTypeFromMode(context, 1,
                    json.getInt("vehicleType1"));
        }

        if (!json.isNull("routingMode1")) {
            RoutingSettings.setRoutingMode(context, 1,
                    json.getInt("routingMode1"));
        }

        if (!json.isNull("vehicleType2")) {
            RoutingSettings.saveVehicleTypeFromMode(context, 2,
                    json.getInt("vehicleType2"));
        }

        if (!json.isNull("routingMode2")) {
            RoutingSettings.setRoutingMode(context, 2,
                    json.getInt("routingMode2"));
        }

        if (!json.isNull("markCar")) {
            // Each mark is saved against its VehicleType; a missing key keeps that vehicle's
            // current mark.
            VehicleMarkStore.commitVehicleMarkIndex(context, VehicleType.CAR,
                    json.getInt("markCar"));
        }

        if (!json.isNull("markTruck")) {
            VehicleMarkStore.commitVehicleMarkIndex(context, VehicleType.TRUCK,
                    json.getInt("markTruck"));
        }

        if (!json.isNull("markBigTruck")) {
            VehicleMarkStore.commitVehicleMarkIndex(context,
                    VehicleType.BIG_TRUCK, json.getInt("markBigTruck"));
        }

        if (!json.isNull("vrBeepSoundType")) {
            AppSettings.VrBeepStore.setVrBeepSoundType(context,
                    json.getInt("vrBeepSoundType"));
        }

        if (!json.isNull(RerouteVoiceSettings.playRerouteVoiceKey)) {
            RerouteVoiceSettings.setRerouteVoiceEnabled(context,
                    json.getBoolean(RerouteVoiceSettings.playRerouteVoiceKey));
        }

        if (!json.isNull(KeyboardSettings.keyboardTypeKey)) {
            KeyboardSettings.setKeyboardType(context,
                    json.getInt(KeyboardSettings.keyboardTypeKey));
        }

        if (!json.isNull(VoiceLanguageSettings.voiceLangKey)) {
            VoiceLanguageSettings.setVoiceLanguage(context,
                    json.getInt(VoiceLanguageSettings.voiceLangKey));
        }

        if (!json.isNull(TtsToneSettings.ttsTonicKey)) {
            TtsToneSettings
                    .setTtsTonic(context, json.getInt(TtsToneSettings.ttsTonicKey));
        }

        // Devices failing the feature gate ignore ttsModelId; otherwise a non-null id starts an
        // asynchronous save, so the model may not be stored yet when this method returns.
        if (FeatureGate.INSTANCE.isNotSpecialDevice(context)) {
            if (!json.isNull("ttsModelId")) {
                applyTtsModel(context, json);
            }
        }

        if (!json.isNull("AndroidGpsLocationMethod")) {
            // The index must be a valid LocationSource ordinal; anything outside 0 to
            // values().length - 1 throws ArrayIndexOutOfBoundsException, which is not caught here
            // and stops the remaining keys.
            int idx = json.getInt("AndroidGpsLocationMethod");
            LocationSource type =
                    LocationSource.values()[idx];
            AppSettings.SystemLocationStore.setSystemLocationIndex(context, type);
        }

        if (!json.isNull("androidBackgroundReceiveGpsSignal")) {
            AppSettings.setBackgroundReceiveGpsSignal(context,
                    json.getBoolean("androidBackgroundReceiveGpsSignal"));
        }

        if (!json.isNull("recordGpsLog")) {
            GpsLogHelper.setGpsLogEnabled(context,
                    json.getBoolean("recordGpsLog"));
        }

        if (!json.isNull("mapGoBackgroundBtn")) {
            AppSettings.setMapGoBackgroundBtn(context,
                    json.getBoolean("mapGoBackgroundBtn"));
        }

        if (!json.isNull("hud_window")) {
            AppSettings.setHudWindow(context,
                    json.getBoolean("hud_window"));
        }

        if (!json.isNull("hud_window_float")) {
            AppSettings.setHudWindowFloat(context,
                    json.getInt("hud_window_float"));
        }

        if (!json.isNull("vr_enable")) {
            AppSettings.setVrEnable(context,
                    json.getInt("vr_enable"));
        }

        if (!json.isNull("dest_weather_alarm")) {
            AppSettings.setDestWeatherAlarm(context,
                    json.getBoolean("dest_weather_alarm"));
        }

        if (!json.isNull("navi_info_panel")) {
            AppSettings.setNaviInfoPanel(context,
                    json.getBoolean("navi_info_panel"));
        }

        if (!json.isNull("navi_driving_mode")) {
            AppSettings.setNaviDrivingMode(context,
                    json.getBoolean("navi_driving_mode"));
        }

        // enableNavigationVoice takes precedence; mute is consulted only when it is missing or
        // null, and both feed the same toggle with the value as given.
        if (!json.isNull("enableNavigationVoice")) {
            ToggleSettings.applyToggle(context,
                    json.getBoolean("enableNavigationVoice"));
        } else if (!json.isNull("mute")) {
            ToggleSettings.applyToggle(context,
                    json.getBoolean("mute"));
        }

        // Defaults to view mode 0, so a zoom level sent without naviViewMode is stored for mode 0,
        // not for the current mode; for example mapZoomLevel 15 alone sets mode 0's zoom to 15.
        // The view mode must be handled before the zoom for the same reason.
        int viewMode = 0;
        if (!json.isNull("naviViewMode")) {
            viewMode = json.getInt("naviViewMode");
            NaviPrefs.setNaviViewMode(context, viewMode, false);
        }

        if (!json.isNull("mapZoomLevel")) {
            int zoomLevel = json.getInt("mapZoomLevel");
            MapZoomSettings.setZoomLevel(context, zoomLevel, viewMode);
        }

        if (!json.isNull("showRouteTraffic")) {
            TrafficDisplaySettings.setRouteTrafficShown(context,
                    json.getBoolean("showRouteTraffic"));
        }

        if (!json.isNull("autoZoom")) {
            // The int is read even without a navigation engine, so a non-integer still throws; the
            // value is only applied when the engine exists.
            int autoZoomValue = json.getInt("autoZoom");
            if (navEngine != null) {
                AutoZoomEnum autoZoom =
                        AutoZoomEnum.Companion.fromValue(autoZoomValue);
                AutoZoomSettings.applyAutoZoom(context, navEngine,
                        autoZoom);
            }
        }

        // AI camera flags are applied last and only once the engine has been created; see
        // applyAiCameraSettings.
        applyAiCameraSettings(context, json);

        return true;
    }

    /**
     * Saves ttsModelId asynchronously: runOnIo receives a Function1 whose invoke gets the
     * coroutine Continuation and calls the suspend saveModel with it, so this method returns
     * before the save completes. getString turns any non-null value into text, so 42 becomes "42";
     * since the caller checked isNull first, the catch only logs.
     */
    private static void applyTtsModel(final Context context, JSONObject json) {
        try {
            final String modelId = json.getString("ttsModelId");
            // The model is stored through a suspend call run by the dispatcher
            TtsVoiceModelDispatcher.INSTANCE.runOnIo(new Function1() {
                // Kotlin suspend functions take the Continuation as their last argument when
                // called from Java; the value returned is whatever saveModel returns for it.
                public Object runTtsModel(Continuation suspend) {
                    // A fresh helper is created inside the block, so the save does not depend on a
                    // helper built elsewhere.
                    return NaviPrefs.createNaviHelper(context).getStore().saveModel(context, modelId, TtsVoiceModelDispatcher.INSTANCE.getIoDispatcher(), suspend);
                }

                @Override
                public Object invoke(Object arg) {
                    // Function1's single entry point; the argument must be a Continuation, and
                    // anything else throws ClassCastException.
                    return this.runTtsModel((Continuation) arg);
                }
            });
        } catch (JSONException e) {
            DebugLog.logDebug(context, "setTtsModelId error");
        }
    }

    /**
     * With empty set, returns the empty object {} without reading any setting; otherwise it yields
     * the same text as buildSettingsJson.
     */
    public static String buildSettingsJsonFiltered(Context ctx, boolean empty) {
        SettingsJsonBuilder json = new SettingsJsonBuilder();
        if (empty) {
            try {
                json.object();
                json.endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            fillSettingsJson(ctx, json);
        }
        return json.toString();
    }
}
