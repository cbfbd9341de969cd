/*
 * Stores the navigation settings in the default SharedPreferences and pushes them into the native
 * engine through EngineApi, CitusApi and EngineApiHelper. A single static SharedPreferences field
 * is filled lazily by getPrefs, and most nested setting groups then read it directly, so getPrefs,
 * ensurePrefs or getEditor has to run before those readers. Setters usually write their key and,
 * when EngineApiHelper reports the engine initialized, forward the value at once.
 * initEngineSettings replays the stored values into the engine in a fixed order, after confirming
 * that an EngineService and an Engine exist. Two static flags record whether navigation is running
 * or suspended.
 */
package com.tortafen.navi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tortafen.MyApplication;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.engine.Engine;
import com.tortafen.engine.search.NavigationEngine;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.engine.struct.VehicleInfo;
import com.tortafen.enums.AutoZoomEnum;
import com.tortafen.model.SettingDefaultValue;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.EngineService;
import com.tortafen.utility.device.DeviceChecker;

import app.navi.ui2.GpsLogHelper;
import app.res.LayoutIds;
import app.result.VoiceLanguageRequest;
import app.route.planner.MapColorMode;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleType;
import app.util.AppSettings;
import app.util.DebugLog;
import app.util.FeatureGate;
import app.util.MapIconFileParser;
import app.selrofen.VrFilePaths;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Holds every setting accessor as a static member or a static nested group. An instance is created
 * only in createNaviHelper, where it is handed to TtsModelSetting.Factory.
 */
public class NaviPrefs {

    /**
     * Set once in the static initializer at the end of the class, from DebugLog.isEnabled().
     */
    public static final boolean isDebugBuild;

    /**
     * Always holds the same value as isDebugBuild, because the static initializer copies it
     * across.
     */
    private static final boolean isTestBuild;

    /**
     * Stays null until getPrefs runs. The first Context passed to getPrefs decides which file is
     * cached. Readers that touch this field without calling getPrefs first throw
     * NullPointerException if it is still null. RerouteVoiceSettings.isRerouteVoiceEnabled and
     * getNaviViewMode are the ones that guard against null.
     */
    protected static SharedPreferences prefs = null;

    /**
     * setNaviFlags sets this to true, and resetRunning clears it; it changes independently of
     * naviSuspended.
     */
    public static boolean naviRunning = false;

    /**
     * setNaviFlags sets this to true together with naviRunning; resetSuspended clears it on its
     * own.
     */
    public static boolean naviSuspended = false;

    /**
     * Chooses between two startup paths. When FeatureGate reports a special device, the store
     * initializer runs as a suspend call on the IO dispatcher wrapper. Otherwise a plain thread
     * reloads the stored voice language first and then the TTS tone, so both are re-saved and
     * pushed to the engine off the caller's thread.
     */
    private static void runStartupTasks(final TtsModelSetting store, final Context context, VoiceLanguageRequest voiceRequest) {
        if (!FeatureGate.INSTANCE.isNotSpecialDevice(context)) {
            final VoiceLanguageRequest request = voiceRequest;
            // Java passes the suspend body as a Function1 that takes a Continuation. The value
            // returned by initialize is passed back to the dispatcher unchanged, whether it is a
            // result or a suspension marker.
            TtsVoiceModelDispatcher.INSTANCE.runOnIo(new Function1<Continuation<? super Unit>, Object>() {
                public Object runSuspend(Continuation<? super Unit> continuation) {
                    return store.getStore().initialize(context, request, continuation);
                }

                @Override
                public Object invoke(Continuation<? super Unit> continuation) {
                    // invoke only delegates to runSuspend, so the whole coroutine body stays in
                    // that one method.
                    return runSuspend(continuation);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The language goes first, and the tone reload follows after the pause.
                    VoiceLanguageSettings.reloadVoiceLanguage(context);
                    try {
                        // The 200 ms pause separates the voice-language engine update from the
                        // tone update. If the thread is interrupted, the trace is printed and the
                        // tone reload still runs.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    TtsToneSettings.reloadTtsTonic(context);
                }
            }).start();
        }
    }

    /**
     * Defaults to true when the key has never been written. ensurePrefs makes this method callable
     * before any other prefs access.
     */
    public static boolean isRoadKillEnabled(Context context) {
        ensurePrefs(context);
        return prefs.getBoolean("roadKill", true);
    }

    /**
     * Persists the auto-zoom mode as the int value of AutoZoomEnum under the key "AutoZoom".
     */
    public static abstract class AutoZoomSettings {

        public static AutoZoomEnum getAutoZoom(Context context) {
            // AUTO_ZOOM_BY_GUIDE is used when nothing has been stored. fromValue turns the stored
            // int back into the enum.
            int i = getPrefs(context).getInt("AutoZoom", AutoZoomEnum.AUTO_ZOOM_BY_GUIDE.getValue());
            return AutoZoomEnum.Companion.fromValue(i);
        }

        /**
         * The engine receives the mode before it is persisted. commit writes synchronously, so the
         * key is stored when this returns. nav must not be null, and nothing here checks whether
         * the engine is initialized.
         */
        public static void applyAutoZoom(Context context, NavigationEngine nav, AutoZoomEnum mode) {
            nav.setAutoZoom(mode);
            SharedPreferences.Editor editor = NaviPrefs.getEditor(context);
            editor.putInt("AutoZoom", mode.getValue());
            editor.commit();
        }
    }

    /**
     * The camera view flags are stored here. The getters read the cached prefs field directly, so
     * prefs must already be loaded. The setters only persist; applyCameraSettings later turns each
     * flag into a CitusApi camera sound switch.
     */
    public static abstract class CameraDisplaySettings {

        /**
         * The key names are public and non-final. Reassigning one makes the getters and setters
         * use a different preference from then on.
         */
        public static String cameraFixedKey = "showCameraFixedView2";
        public static String cameraMobileKey = "showCameraMobileView";
        public static String cameraDistanceKey = "showCameraDistanceView";
        public static String redLightKey = "showCameraRedLightfailingView";
        public static String cameraSectionKey = "showCameraSectionView";

        public static boolean isFixedViewShown() {
            return prefs.getBoolean(cameraFixedKey, true);
        }

        public static void setFixedViewShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cameraFixedKey, shown);
            editor.commit();
        }

        /**
         * This is the only camera flag that defaults to false; the others default to true.
         */
        public static boolean isMobileViewShown() {
            return prefs.getBoolean(cameraMobileKey, false);
        }

        public static void setMobileViewShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cameraMobileKey, shown);
            editor.commit();
        }

        public static boolean isDistanceViewShown() {
            return prefs.getBoolean(cameraDistanceKey, true);
        }

        public static void setDistanceViewShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cameraDistanceKey, shown);
            editor.commit();
        }

        public static boolean isRedLightShown() {
            return prefs.getBoolean(redLightKey, true);
        }

        public static void setRedLightShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(redLightKey, shown);
            editor.commit();
        }

        public static boolean isSectionShown() {
            return prefs.getBoolean(cameraSectionKey, true);
        }

        public static void setSectionShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cameraSectionKey, shown);
            editor.commit();
        }

        /**
         * Applied by applyCameraSettings through setOverSpeedBeep. It defaults to true.
         */
        private static String overSpeedBeep = "showCameraOverSpeedBeepSound";

        public static boolean isOverSpeedBeepOn() {
            return prefs.getBoolean(overSpeedBeep, true);
        }

        public static void setOverSpeedBeepOn(Context context, boolean isBeepOn) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(overSpeedBeep, isBeepOn);
            editor.commit();
        }
    }

    /**
     * Flags for the road views. The key strings here reappear as literals in the apply helpers of
     * NaviPrefs, so renaming a key here also requires changing the matching literal.
     */
    public static abstract class RoadViewSettings {
        /**
         * ComplexSimSettings.isComplexSimEnabled reads the same string as a literal.
         */
        public static String complexSimKey = "showComplexSimView";
        /**
         * ComplexRoadSettings reads this same string as a literal.
         */
        public static String complexRoadKey = "showComplexRoadView";
        /**
         * applyRoadDirection reads this string as a literal and feeds it to setRoadSignEnabled.
         */
        public static String roadDirectionKey = "showRoadDirectionView";
        /**
         * applyMultiRoadDirection reads this string as a literal and feeds it to
         * setLaneInfoVisible.
         */
        public static String multiRoadDirectionKey = "showMultiRoadDirectionView";
        /**
         * applyNationalBuilding reads this string as a literal and forwards it as the highway
         * mode.
         */
        public static String nationalBuildingKey = "showNationalBuildingView";
        /**
         * DestinationLineSettings reads this same string as a literal when it applies the guide
         * line.
         */
        public static String destinationLineKey = "destinationLineView";

        public static boolean isComplexSimShown() {
            return prefs.getBoolean(complexSimKey, true);
        }

        public static void setComplexSimShown(Context context, boolean shown) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(complexSimKey, shown);
            editor.commit();
        }

        public static boolean isComplexRoadShown() {
            return prefs.getBoolean(complexRoadKey, true);
        }

        public static void setComplexRoadShown(Context context, boolean show) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(complexRoadKey, show);
            editor.commit();
        }

        public static boolean isRoadDirectionShown() {
            return prefs.getBoolean(roadDirectionKey, true);
        }

        public static void setRoadDirectionShown(Context context, boolean show) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(roadDirectionKey, show);
            editor.commit();
        }

        public static boolean isMultiRoadDirectionShown() {
            return prefs.getBoolean(multiRoadDirectionKey, true);
        }

        public static void setMultiRoadDirectionShown(Context context, boolean show) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(multiRoadDirectionKey, show);
            editor.commit();
        }

        public static boolean isNationalBuildingShown() {
            return prefs.getBoolean(nationalBuildingKey, true);
        }

        public static void setNationalBuildingShown(Context context, boolean show) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(nationalBuildingKey, show);
            editor.commit();
        }

        public static boolean isDestinationLineShown() {
            return prefs.getBoolean(destinationLineKey, true);
        }

        public static void setDestinationLineShown(Context context, boolean show) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(destinationLineKey, show);
            editor.commit();
        }

        private static String arriveInfoType = "arriveInfoType";
        private static String isHsrEnabled = "enableHSR";

        /**
         * ensurePrefs makes this method callable first, unlike the other getters in this group. It
         * defaults to true.
         */
        public static boolean isHsrEnabled(Context context) {
            ensurePrefs(context);
            return prefs.getBoolean(isHsrEnabled, true);
        }

        /**
         * Uses apply, so the write finishes asynchronously. The engine call happens only after
         * EngineApiHelper has initialized; before that, initEngineSettings pushes the value
         * through applyHsrMode.
         */
        public static void setHsrEnabled(Context context, boolean enable) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(isHsrEnabled, enable);
            editor.apply();

            if (EngineApiHelper.INSTANCE.hasInit()) {
                EngineApiHelper.HSR.INSTANCE.SYS_SetHsrMode(context, enable);
            }
        }

        /**
         * The context argument is not used. The cached prefs field is read directly and defaults
         * to 1.
         */
        public static int getArriveInfoType(Context context) {
            return prefs.getInt(arriveInfoType, 1);
        }

        /**
         * Only persists the type. Nothing in this group forwards it to the engine.
         */
        public static void setArriveInfoType(Context context, int type) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(arriveInfoType, type);
            editor.apply();
        }
    }

    /**
     * Both ring types default to 2 when they are unset.
     */
    public static abstract class RoadLimitSettings {
        public static String roadLimitRingTypeKey = "showRoadLimitRingType";
        public static String roadLimitRuleRingTypeKey = "showRoadLimitRuleRingType";

        public static int getRoadLimitRuleRingType() {
            return prefs.getInt(roadLimitRuleRingTypeKey, 2);
        }

        public static int getRoadLimitRingType() {
            return prefs.getInt(roadLimitRingTypeKey, 2);
        }

        /**
         * Only stores the selection. applyRoadLimitRuleRingType must be called separately to reach
         * the engine.
         */
        public static void setRoadLimitRuleRingType(Context context, int value) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(roadLimitRuleRingTypeKey, value);
            editor.commit();
        }

        /**
         * Maps a selection index to the value sent to the engine: 0 becomes 0, 1 becomes 5 and 2
         * becomes 10. Any other input leaves the initial 0. For example, the stored default 2
         * sends 10. The engine call is made without a hasInit check.
         */
        public static void applyRoadLimitRuleRingType(int value) {
            int ringType = 0;
            switch (value) {
                case 0:
                    ringType = 0;
                    break;
                case 1:
                    ringType = 5;
                    break;
                case 2:
                    ringType = 10;
                    break;
            }
            EngineApi.Setting.SYS_SetShowRoadLimitRuleRingType(ringType);
        }

        /**
         * The raw value is forwarded unmapped through the (4, 1) ext-info pair, the same pair that
         * applyRoadLimit uses during startup.
         */
        public static void setRoadLimitRingType(Context context, int value) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(roadLimitRingTypeKey, value);
            editor.commit();

            if (EngineApiHelper.INSTANCE.hasInit()) {
                setExtInfoInt(4, 1, value);
            }
        }
    }

    /**
     * Traffic overlay flags. On A6 hardware every getter returns false whatever is stored, and
     * every setter returns without writing, so stored values from other hardware survive.
     */
    public static abstract class TrafficDisplaySettings {
        public static String tmcKey = "showTMCView";
        public static String cctvKey = "showCCTVView";
        public static String routeTrafficKey = "showRouteTraffic";

        /**
         * ensurePrefs comes before the hardware check, so the prefs field is loaded even when
         * false is returned.
         */
        public static boolean isTmcShown(Context context) {
            ensurePrefs(context);

            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return false;
            }

            return prefs.getBoolean(tmcKey, true);
        }

        /**
         * On A6 hardware this returns without writing anything, so the stored value does not
         * change.
         */
        public static void setTmcShown(Context context, boolean shown) {
            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(tmcKey, shown);
            editor.commit();
        }

        public static boolean isCctvShown(Context context) {
            ensurePrefs(context);

            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return false;
            }

            return prefs.getBoolean(cctvKey, true);
        }

        public static void setCctvShown(Context context, boolean shown) {
            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cctvKey, shown);
            editor.commit();
        }

        public static boolean isRouteTrafficShown(Context context) {
            ensurePrefs(context);

            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return false;
            }

            return prefs.getBoolean(routeTrafficKey, true);
        }

        /**
         * On A6 hardware the engine's TMC switch is forced off, if the engine is initialized, and
         * nothing is persisted. Elsewhere the flag is committed first and then forwarded. This
         * method and setTrafficStatusShown drive the same CitusApi switch, so the later call
         * decides the engine state.
         */
        public static void setRouteTrafficShown(Context context, boolean shown) {
            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                if (EngineApiHelper.INSTANCE.hasInit()) {
                    CitusApi.setTmcEnable(false);
                }
                return;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(routeTrafficKey, shown);
            editor.commit();

            if (EngineApiHelper.INSTANCE.hasInit()) {
                CitusApi.setTmcEnable(shown);
            }
        }

        public static boolean isTrafficStatusShown(Context context) {
            ensurePrefs(context);

            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                return false;
            }

            return prefs.getBoolean("showTrafficStatus", true);
        }

        /**
         * Works like setRouteTrafficShown but under the key "showTrafficStatus". The final
         * setTmcEnable call has no hasInit guard, so the engine must already be initialized when
         * this runs off A6 hardware.
         */
        public static void setTrafficStatusShown(Context context, boolean shown) {
            if (A6HardwareDataSource.Companion.isA6Hardware(context)) {
                if (EngineApiHelper.INSTANCE.hasInit()) {
                    CitusApi.setTmcEnable(false);
                }
                return;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean("showTrafficStatus", shown);
            editor.commit();

            CitusApi.setTmcEnable(shown);
        }

        /**
         * The context is not used. The flag goes to the engine through the (2, 0) ext-info pair
         * without being persisted.
         */
        public static void setTrafficEngineFlag(Context context, boolean shown) {
            setExtInfo(2, 0, shown);
        }
    }

    /**
     * TTS tone type handling. This group opens the default SharedPreferences through
     * PreferenceManager itself instead of the cached field, so it also works before getPrefs has
     * run.
     */
    public static abstract class TtsToneSettings {

        public static String ttsTonicKey = "ttsTonicType";

        /**
         * Re-reads the stored tone and runs it back through applyTtsTonicValue. The key is
         * therefore rewritten with the same value, and the sound data is reloaded when the engine
         * is up.
         */
        static void reloadTtsTonic(Context context) {
            applyStoredTtsTonic(context);
        }

        private static void applyStoredTtsTonic(Context context) {
            int type = getTtsTonic(context);
            applyTtsTonicValue(context, type);
        }

        /**
         * Saving always happens first. Loading the sound data is skipped until EngineApiHelper
         * reports the engine initialized.
         */
        public static void applyTtsTonicValue(Context context, int type) {
            saveTtsTonic(context, type);

            if (EngineApiHelper.INSTANCE.hasInit()) {
                loadTtsTonicData(context, type);
            }
        }

        /**
         * The write uses commit, so it is synchronous.
         */
        public static void saveTtsTonic(Context context, int type) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(ttsTonicKey, type);
            editor.commit();
        }

        /**
         * Types 1 and 2 both reload the sound data path from VrFilePaths.getTurnByTurnFile and
         * differ only in the resource prefix. Any other type, including the stored default 0,
         * resets the sound data and uses the same prefix as type 2.
         */
        public static void loadTtsTonicData(Context context, int type) {
            if (type == 1) {
                CitusApi.NaviSound.reloadSoundDataPath(VrFilePaths.getTurnByTurnFile(context));
                EngineApi.SND_SetResPrefix("baisong_");
            } else if (type == 2) {
                CitusApi.NaviSound.reloadSoundDataPath(VrFilePaths.getTurnByTurnFile(context));
                EngineApi.SND_SetResPrefix("xiaokun_");
            } else {
                CitusApi.NaviSound.resetToDefault();
                EngineApi.SND_SetResPrefix("xiaokun_");
            }
        }

        /**
         * Defaults to 0, which loadTtsTonicData treats as the reset-to-default case.
         */
        public static int getTtsTonic(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(ttsTonicKey, 0);
        }

        public static void setTtsTonic(Context context, int type) {
            applyTtsTonicValue(context, type);
        }
    }

    /**
     * Voice language handling. Like TtsToneSettings, it opens the default SharedPreferences
     * directly instead of using the cached field.
     */
    public static abstract class VoiceLanguageSettings {
        public static String voiceLangKey = "voiceLangType";

        /**
         * Rewrites the stored language to itself and pushes it to the engine if the engine is up.
         */
        static void reloadVoiceLanguage(Context context) {
            applyStoredVoiceLanguage(context);
        }

        private static void applyStoredVoiceLanguage(Context context) {
            int language = getVoiceLanguage(context);
            updateVoiceLanguage(context, language);
        }

        /**
         * The value is saved before this runs, but nothing reaches the engine until it is
         * initialized. The values 1, 3 and 4 pass through unchanged. Any other value, such as 2 or
         * a negative number, is sent as 0.
         */
        private static void applyVoiceLanguageEngine(Context context, int language) {
            if (!EngineApiHelper.INSTANCE.hasInit()) {
                return;
            }

            if (language == 4) {
                EngineApi.Setting.SYS_SetVoiceLanguageType(4);
            } else if (language == 3) {
                EngineApi.Setting.SYS_SetVoiceLanguageType(3);
            } else if (language == 1) {
                EngineApi.Setting.SYS_SetVoiceLanguageType(1);
            } else {
                EngineApi.Setting.SYS_SetVoiceLanguageType(0);
            }
        }

        /**
         * Uses apply, so the write completes asynchronously, unlike the commit used for the tone
         * type.
         */
        public static void saveVoiceLanguage(Context context, int language) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(voiceLangKey, language);
            editor.apply();
        }

        /**
         * Persisting comes before the engine call, so the choice survives even while the engine is
         * down.
         */
        public static void updateVoiceLanguage(Context context, int language) {
            saveVoiceLanguage(context, language);
            applyVoiceLanguageEngine(context, language);
        }

        public static int getVoiceLanguage(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(voiceLangKey, 0);
        }

        public static void setVoiceLanguage(Context context, int language) {
            updateVoiceLanguage(context, language);
        }

    }

    /**
     * Route preferences kept per request code. A request code selects the key suffix, and request
     * 0 uses the bare key name.
     */
    public static abstract class RoutingSettings {
        /**
         * Only types 1 and 2 add a suffix. Every other type, including 3 and negative values,
         * reads the bare "avoidCostRoad" key. A NullPointerException is caught and reported as
         * false.
         */
        public static boolean isAvoidCostRoad(Context context, int type) {
            try {
                SharedPreferences prefs = NaviPrefs.getPrefs(context);

                String key = "avoidCostRoad";
                switch (type) {
                    case 2:
                        key += "2";
                        break;
                    case 1:
                        key += "1";
                        break;
                    case 0:
                    default:
                        break;
                }

                return prefs.getBoolean(key, false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Returns the vehicle type index for request 0 from getVehicleType, not the stored
         * routingMode value.
         */
        public static int getRoutingMode(Context context) {
            return getVehicleType(context, 0);
        }

        /**
         * Uses the same suffix rule as isAvoidCostRoad. The result is 0 when the key is unset or a
         * NullPointerException is caught.
         */
        public static int getRoutingModeValue(Context context, int type) {

            try {
                SharedPreferences prefs = NaviPrefs.getPrefs(context);

                String key = "routingMode";
                switch (type) {
                    case 2:
                        key += "2";
                        break;
                    case 1:
                        key += "1";
                        break;
                    case 0:
                    default:
                        break;
                }

                return prefs.getInt(key, 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return 0;
        }

        /**
         * Any nonzero requestCode becomes the suffix, so 3 reads "routingMode3", whereas the other
         * routing methods accept only 1 or 2. The stored mode is mapped to a route-mode name: 0
         * gives index 0, or index 5 when avoid-cost is set; 1 gives 1, 2 gives 4, 4 gives 2 and 5
         * gives 3. Anything else gives 0. The array from getRouteModes needs at least six entries.
         */
        public static String getRoutingModeName(Context context, int requestCode) {
            String result = "";

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            String suffix = "";

            if (requestCode != 0) {
                suffix += requestCode;
            }

            String routingModeKey = "routingMode" + suffix;
            String avoidCostKey = "avoidCostRoad" + suffix;

            int savedRoutingMode = prefs.getInt(routingModeKey, 0);
            boolean savedAvoidCost = prefs.getBoolean(avoidCostKey, false);

            String[] modes = VehicleType.INSTANCE.getRouteModes(context);

            switch (savedRoutingMode) {
                case 0:
                    // Mode 0 with the avoid-cost flag is how setRoutingMode encodes index 5, so
                    // this reads it back as modes[5].
                    result = savedAvoidCost ? modes[5] : modes[0];
                    break;
                case 1:
                    result = modes[1];
                    break;
                case 2:
                    result = modes[4];
                    break;
                case 4:
                    result = modes[2];
                    break;
                case 5:
                    result = modes[3];
                    break;
                default:
                    result = modes[0];
                    break;
            }

            return result;
        }

        /**
         * Turns the stored mode name into a position in the routingType string array. If there is
         * no match the result is 0, and duplicate names resolve to the last match. The names from
         * getRouteModes must be the same strings as in that resource array.
         */
        public static int getRoutingModeIndex(Context context, int requestCode) {
            int result = 0;
            String savedRoutingMode = getRoutingModeName(context, requestCode);

            String[] routingType = context.getResources().getStringArray(LayoutIds.routingType);

            for (int i = 0; i < routingType.length; i++) {
                if (savedRoutingMode.equals(routingType[i])) {
                    result = i;
                }
            }
            return result;
        }

        /**
         * Converts a UI index into a stored mode and avoid-cost flag, the inverse of
         * getRoutingModeName. Index 0 stores 0, 1 stores 1, 2 stores 4, 3 stores 5 and 4 stores 2.
         * Index 5 stores mode 0 with avoid-cost true. Any other index stores 0 and false. Only
         * request codes 1 and 2 get a key suffix.
         */
        public static void setRoutingMode(Context context, int requestCode, int routingModeIndex) {

            int result = 0;
            boolean avoidHighway = false;

            switch (routingModeIndex) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 1;
                    break;
                case 2:
                    result = 4;
                    break;
                case 3:
                    result = 5;
                    break;
                case 4:
                    result = 2;
                    break;
                case 5:
                    result = 0;
                    avoidHighway = true;
                    break;
            }

            String routingModeKey = "routingMode";
            String avoidCostKey = "avoidCostRoad";

            switch (requestCode) {
                case 1:
                    routingModeKey += "1";
                    avoidCostKey += "1";
                    break;
                case 2:
                    routingModeKey += "2";
                    avoidCostKey += "2";
                    break;
                default:
                    break;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(routingModeKey, result);
            // Both keys are always written together, so choosing any index other than 5 clears the
            // avoid-cost flag.
            editor.putBoolean(avoidCostKey, avoidHighway);
            editor.commit();
        }

        /**
         * Looks up the stored vehicle index and converts it into the engine's code through
         * VehicleType.getVehicleTypeCode.
         */
        public static int getEngineRoutingMode(Context context, int requestCode) {
            int vehicleType = getVehicleType(context, requestCode);
            return VehicleType.getVehicleTypeCode(new VehicleMark(vehicleType));
        }

        /**
         * Repeats the lookup in getVehicleType, but any nonzero requestCode becomes the suffix.
         * The matched index is converted to an engine code. On a NullPointerException it returns 0
         * directly, not a converted code.
         */
        public static int getEngineVehicleType(Context context, int requestCode) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String vtpKey = "vehicleType" + (requestCode == 0 ? "" : String.valueOf(requestCode));
                String[] allTypes = VehicleType.getDisplayNames(context);
                // An unset key falls back to the first display name, which resolves to index 0.
                String savedType = prefs.getString(vtpKey, allTypes[0]);
                int result = 0;
                for (int i = 0; i < allTypes.length; i++) {
                    if (allTypes[i].equals(savedType)) {
                        result = i;
                    }
                }
                return VehicleType.getVehicleTypeCode(new VehicleMark(result));
            } catch (NullPointerException e) {
                e.printStackTrace();
                return 0;
            }
        }

        /**
         * The vehicle type is stored as its display-name string, not as an index. The index
         * returned therefore depends on the current order of VehicleType.getDisplayNames. A stored
         * name missing from that list, or any exception, gives 0. Request codes 1 to 3 get a
         * suffix.
         */
        public static int getVehicleType(Context context, int requestCode) {

            SharedPreferences prefs = NaviPrefs.getPrefs(context);

            String vtpKey = "vehicleType";

            switch (requestCode) {
                case 1:
                    vtpKey += "1";
                    break;
                case 2:
                    vtpKey += "2";
                    break;
                case 3:
                    vtpKey += "3";
                    break;
                default:
                    break;
            }
            int result = 0;
            try {
                String[] allVehicleSymbleDeslist = VehicleType.getDisplayNames(context);

                String saveVTPNameMode = prefs.getString(vtpKey, allVehicleSymbleDeslist[0]);

                for (int i = 0; i < allVehicleSymbleDeslist.length; i++) {
                    if (allVehicleSymbleDeslist[i].equals(saveVTPNameMode)) {
                        result = i;
                    }
                }

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Maps a mode number to a display-name index before storing that name. Type 0 stores index
         * 0. Types up to 3 also store 0 when DebugLog.isLogUploadEnabled is true. Otherwise 2
         * stores 2, 3 stores 1, 5 stores 4 and 4 keeps the initial 3. Every other type stores 0.
         * Only request codes 1 and 2 get a suffix.
         */
        public static void saveVehicleTypeFromMode(Context context, int request, int type) {

            int result = 3;

            // For example, type 4 passes this test whatever the log-upload flag is, and the empty
            // case 4 leaves result at 3.
            if ((type > 3 || !DebugLog.isLogUploadEnabled(context)) && type != 0) {
                switch (type) {
                    case 2:
                        result = 2;
                        break;
                    case 3:
                        result = 1;
                        break;
                    case 4:
                        break;
                    case 5:
                        result = 4;
                        break;
                    default:
                        result = 0;
                        break;
                }
            } else {
                result = 0;
            }

            String[] equalSymbleDeslist = VehicleType.getDisplayNames(context);

            String indexNemaString = equalSymbleDeslist[0];

            if (result <= equalSymbleDeslist.length) {
                indexNemaString = equalSymbleDeslist[result];
            }

            String vtpKey = "vehicleType";

            switch (request) {
                case 1:
                    vtpKey += "1";
                    break;
                case 2:
                    vtpKey += "2";
                    break;
                default:
                    break;
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(vtpKey, indexNemaString);
            editor.commit();
        }

        /**
         * index must lie within getDisplayNames, or the array access throws. Request codes 1 to 3
         * get a suffix, matching getVehicleType.
         */
        public static void saveVehicleTypeByIndex(Context context, int requestCode, int index) {
            String vtpKey = "vehicleType";

            switch (requestCode) {
                case 1:
                    vtpKey += "1";
                    break;
                case 2:
                    vtpKey += "2";
                    break;
                case 3:
                    vtpKey += "3";
                    break;
                default:
                    break;
            }

            String[] allTypes = VehicleType.getDisplayNames(context);

            SharedPreferences.Editor editor = getEditor(context);
            editor.putString(vtpKey, allTypes[index]).commit();
        }
    }

    /**
     * Presents AppSettings' navigation-access boolean as an int: onValue means on, and any other
     * value written turns it off.
     */
    public static abstract class ModeSettings {
        public static int onValue = 1;
        public static int offValue = 0;

        public static boolean isModeOn(Context context) {
            return AppSettings.hasNavigationAccess(context);
        }

        public static void setModeValue(Context context, int modeValue) {
            AppSettings.setNavigationAccess(context, modeValue == onValue);
        }

        public static int getModeValue(Context context) {
            return isModeOn(context) ? onValue : offValue;
        }
    }

    /**
     * All four methods pass through to AppSettings' map-data flag. applyToggle and getToggleState
     * are aliases of setToggleState and isToggleOn.
     */
    public static abstract class ToggleSettings {

        public static boolean isToggleOn(Context context) {
            return AppSettings.hasMapDataFlagSet(context);
        }

        public static boolean getToggleState(Context context) {
            return isToggleOn(context);
        }

        public static void applyToggle(Context context, boolean mode) {
            setToggleState(context, mode);
        }

        public static void setToggleState(Context context, boolean state) {
            AppSettings.setMapDataFlag(context, state);
        }
    }

    /**
     * The player type is held as AppSettings' offline-map flag, not under mediaPlayerTypeKey.
     * Writing 1 sets the flag and any other value clears it. Reading gives 1 when the flag is set
     * and 2 when it is clear.
     */
    public static abstract class MediaPlayerSettings {
        public static String mediaPlayerTypeKey = "androidMediaPlayerType";

        public static int getMediaPlayerType(Context context) {
            return AppSettings.isOfflineMapFlagSet(context) ? 1 : 2;
        }

        public static void setMediaPlayerType(Context context, int type) {
            AppSettings.setOfflineMapFlag(context, type == 1);
        }
    }

    public static abstract class VolumeSettings {
        public static String volumeKey = "volume";
        public static int defaultVolume = 50;

        /**
         * Reads the cached prefs field directly and defaults to 50. initEngineSettings sets the
         * engine TTS volume to a fixed value and does not use this one.
         */
        public static int getVolume() {
            return prefs.getInt(volumeKey, defaultVolume);
        }

        public static void setVolume(Context context, int volume) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(volumeKey, volume);
            editor.commit();
        }
    }

    /**
     * Resolves the vehicle mark from AppSettings.VehicleMarkStore in two steps, description and
     * then index, and hands both to CitusApi. Neither method checks hasInit.
     */
    public static abstract class VehicleMarkSettings {

        public static void applyVehicleMark(Context context) {
            // The mark description is chosen for the display level currently held by
            // DisplayLevelHolder.
            int markDescription = AppSettings.VehicleMarkStore.getVehicleMarkDescription(context, DisplayLevelHolder.getLevel());
            int sameMark = AppSettings.VehicleMarkStore.getVehicleMarkIndex(context, new VehicleMark(markDescription));

            CitusApi.VehicleApi.setVehicleMark(markDescription, sameMark);
        }

        /**
         * Same as applyVehicleMark, but the caller gives the view type instead of taking the
         * current display level.
         */
        public static void applyVehicleMarkForType(Context context, int CameraViewType) {
            int markDescription = AppSettings.VehicleMarkStore.getVehicleMarkDescription(context, CameraViewType);
            int sameMark = AppSettings.VehicleMarkStore.getVehicleMarkIndex(context, new VehicleMark(markDescription));

            CitusApi.VehicleApi.setVehicleMark(markDescription, sameMark);
        }
    }

    /**
     * typeUnset and typeDefault are both 0, so an unset keyboard preference behaves exactly like
     * the default.
     */
    public static abstract class KeyboardSettings {
        public static String keyboardTypeKey = "keyboardType";

        public static int typeUnset = 0;
        public static int typeDefault = 0;
        public static int typeFirst = 1;
        public static int typeSecond = 2;
        public static int typeThird = 3;
        public static int typeFourth = 4;

        static void initKeyboardType(Context context) {
            applyKeyboardTypePref(context);
        }

        public static int getKeyboardType() {
            return prefs.getInt(keyboardTypeKey, typeUnset);
        }

        /**
         * typeSecond switches search to the system input. Every other value turns system input off
         * and selects a quick input method. Unknown values, for example 7, fall back to
         * typeDefault.
         */
        private static void applyKeyboardTypePref(Context context) {
            int keyboardType = getKeyboardType();
            if (keyboardType == KeyboardSettings.typeSecond) {
                AppSettings.InputMethodStore.setSearchInputSystem(context, true);
            } else {
                AppSettings.InputMethodStore.setSearchInputSystem(context, false);
                if (keyboardType == KeyboardSettings.typeDefault) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeDefault);
                } else if (keyboardType == KeyboardSettings.typeFirst) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeFirst);
                } else if (keyboardType == KeyboardSettings.typeThird) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeThird);
                } else if (keyboardType == KeyboardSettings.typeFourth) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeFourth);
                } else {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeDefault);
                }
            }
        }

        /**
         * Uses the same mapping as applyKeyboardTypePref, except that an unknown type leaves the
         * quick input method unchanged. The raw type is still stored, so the next initKeyboardType
         * treats it as the default.
         */
        public static void setKeyboardType(Context context, int type) {

            if (type == KeyboardSettings.typeSecond) {
                AppSettings.InputMethodStore.setSearchInputSystem(context, true);
            } else {
                AppSettings.InputMethodStore.setSearchInputSystem(context, false);

                if (type == KeyboardSettings.typeDefault) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeDefault);
                } else if (type == KeyboardSettings.typeFirst) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeFirst);
                } else if (type == KeyboardSettings.typeThird) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeThird);
                } else if (type == KeyboardSettings.typeFourth) {
                    AppSettings.InputMethodStore.setQuickPinInputMethod(context, KeyboardSettings.typeFourth);
                }
            }

            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(keyboardTypeKey, type);
            editor.commit();
        }
    }

    /**
     * Reads the literal "destinationLineView", the same string as
     * RoadViewSettings.destinationLineKey. It defaults to true.
     */
    public static abstract class DestinationLineSettings {
        static void initDestinationLine() {
            applyDestinationLinePref();
        }

        private static void applyDestinationLinePref() {
            setDestinationLine(prefs.getBoolean("destinationLineView", true));
        }

        /**
         * true sends guide-line mode 2 and false sends 0. There is no hasInit check, so this is
         * expected to run from initEngineSettings or while the engine is up.
         */
        public static void setDestinationLine(boolean val) {
            if (val)
                EngineApi.Setting.SYS_SetDrawGuideLine(2);
            else
                EngineApi.Setting.SYS_SetDrawGuideLine(0);
        }
    }

    public static abstract class RerouteVoiceSettings {
        public static String playRerouteVoiceKey = "playReroutingVoice";

        static void initRerouteVoice(Context context) {
            applyRerouteVoicePref(context);
        }

        /**
         * This is one of the few readers that tolerates an unloaded prefs field: it returns false
         * instead of throwing.
         */
        public static boolean isRerouteVoiceEnabled() {

            if (prefs == null) {
                return false;
            }

            return prefs.getBoolean(playRerouteVoiceKey, false);
        }

        /**
         * Rewrites the stored value to itself so that the engine receives it through
         * setRerouteVoiceEnabled. It is false if prefs was never loaded.
         */
        private static void applyRerouteVoicePref(Context context) {
            boolean isPlay = isRerouteVoiceEnabled();
            setRerouteVoiceEnabled(context, isPlay);
        }

        /**
         * commit comes before the engine call, so the setting persists even while the engine is
         * uninitialized.
         */
        public static void setRerouteVoiceEnabled(Context context, boolean isPlay) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(playRerouteVoiceKey, isPlay);
            editor.commit();

            if (EngineApiHelper.INSTANCE.hasInit()) {
                EngineApi.Setting.MM_SetPlayReRoutingVoice(isPlay);
            }
        }
    }

    /**
     * The map color mode defaults to 2. Values outside 0 to 2 are persisted but never sent to the
     * engine.
     */
    public static abstract class NaviColorSettings {
        public static String naviColorKey = "naviColorType";

        public static MapColorMode getNaviColorType(Context context) {
            int i = NaviPrefs.getPrefs(context).getInt(naviColorKey, 2);
            return MapColorMode.Companion.fromValue(i);
        }

        /**
         * Reads the literal "naviColorType", the same string as naviColorKey. There is no hasInit
         * check, since this runs inside initEngineSettings.
         */
        public static void applyNaviColorPref() {
            applyNaviColorMode(prefs.getInt("naviColorType", 2));
        }

        /**
         * For example, a type of 3 or -1 returns here and the engine keeps its previous color
         * mode.
         */
        public static void applyNaviColorMode(int type) {
            if (type < 0 || type > 2)
                return;

            EngineApi.Setting.SYS_SetMapColorMode(type);
        }

        /**
         * The value is committed even when it is out of range. Only in-range values reach the
         * engine, and only once it is initialized.
         */
        public static void setNaviColorType(Context context, int type) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(naviColorKey, type);
            editor.commit();

            if (EngineApiHelper.INSTANCE.hasInit()) {
                applyNaviColorMode(type);
            }
        }
    }

    /**
     * The location polyline follows the traffic-status flag, so it is always hidden on A6
     * hardware.
     */
    public static void applyLocPolylineSetting(Context context) {
        EngineApi.setShowLocPolyline(TrafficDisplaySettings.isTrafficStatusShown(context));
    }

    /**
     * isNaviInBackground reads the cached prefs field directly and defaults to true. isUpgradeRtl
     * loads prefs first and defaults to false.
     */
    public static abstract class MiscSettings {
        public static String iOSMediaPlayerTypeKey = "iOSMediaPlayerType";
        public static String upgradeRtlKey = "upgradeRTL";

        public static boolean isNaviInBackground() {
            return prefs.getBoolean("naviInBackground", true);
        }

        public static boolean isUpgradeRtl(Context context) {
            ensurePrefs(context);
            return prefs.getBoolean(upgradeRtlKey, false);
        }

        public static void setIOSMediaPlayerType(Context context, boolean isIOS) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(iOSMediaPlayerTypeKey, isIOS);
            editor.commit();
        }

        public static void setUpgradeRtl(Context context, boolean enable) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(upgradeRtlKey, enable);
            editor.commit();
        }
    }

    /**
     * The list of AI camera kinds comes from the engine. Each kind's state is kept under
     * "showCameraAi_" plus its setting id, and a kind never stored counts as enabled.
     */
    public static abstract class AiCameraSettings {

        static void initAiCameras(Context context) {
            applyAiCameraStates(context);
        }

        public static ArrayList<AI_Camera_Setting> getAiCameraSettings() {
            return EngineApi.TechEnforcement.CAMERA_GetAICameraSettings();
        }

        /**
         * Sets each engine-returned object's enable flag from prefs before collecting it into a
         * new list, so the objects in getAiCameraSettings' list are changed as well.
         */
        public static ArrayList<AI_Camera_Setting> getAiCameraSettingsWithState(Context context) {
            ArrayList<AI_Camera_Setting> arrCameraSettings = getAiCameraSettings();
            ArrayList<AI_Camera_Setting> result = new ArrayList<AI_Camera_Setting>();

            for (AI_Camera_Setting camera : arrCameraSettings) {
                camera.setEnable(isAiCameraEnabled(context, camera.getSettingId()));
                result.add(camera);
            }

            return result;
        }

        public static String getAiCameraKey(int index) {
            // For example, id 7 gives the key "showCameraAi_7".
            return "showCameraAi_" + index;
        }

        /**
         * Writes each camera's current state back under its key and pushes it to the engine. Kinds
         * never stored are therefore saved as true. An empty engine list does nothing.
         */
        private static void applyAiCameraStates(Context context) {
            ArrayList<AI_Camera_Setting> arrCameraSettings = getAiCameraSettings();

            if (arrCameraSettings.isEmpty()) {
                return;
            }

            for (AI_Camera_Setting camera : arrCameraSettings) {
                saveAiCameraState(context, camera.getSettingId(), isAiCameraEnabled(context, camera.getSettingId()));
            }
        }

        public static boolean isAiCameraEnabled(Context context, int ID) {
            SharedPreferences pfs = getPrefs(context);
            String key = getAiCameraKey(ID);

            // An absent key is reported as enabled, matching the default that getBoolean would
            // return.
            if (!pfs.contains(key)) {
                return true;
            }

            return pfs.getBoolean(key, true);
        }

        /**
         * Only ids that appear in the engine's list are saved, so an unknown ID is ignored
         * silently. If an id appears twice, it is saved once for each occurrence.
         */
        public static void setAiCameraEnabled(Context context, int ID, boolean isEnabled) {
            ArrayList<AI_Camera_Setting> arrCameraSettings = getAiCameraSettings();

            if (arrCameraSettings.isEmpty()) {
                return;
            }
            for (AI_Camera_Setting setting : arrCameraSettings) {
                int sid = setting.getSettingId();
                if (sid == ID) {
                    saveAiCameraState(context, setting.getSettingId(), isEnabled);
                }
            }
        }

        /**
         * commit comes before the engine call, so the preference and the engine stay in the same
         * order on each change.
         */
        private static void saveAiCameraState(Context context, int Id, boolean isEnabled) {
            String key = getAiCameraKey(Id);
            getEditor(context).putBoolean(key, isEnabled).commit();
            EngineApi.TechEnforcement.CAMERA_SetAICameraSetting(Id, isEnabled);
        }
    }

    public static abstract class HighwaySettings {
        /**
         * Receives the "showNationalBuildingView" flag from applyNationalBuilding during startup.
         */
        public static void applyHighwayMode(boolean isOn) {
            EngineApi.Setting.SYS_SetHighwayMode(isOn);
        }
    }

    /**
     * Replays stored settings into the engine. It does nothing unless initNavi is true and the
     * application already has an EngineService with an Engine. The order matters: prefs is loaded
     * first because many of the helpers that follow read the cached field directly.
     */
    public static void initEngineSettings(Context context, boolean initNavi) {
        if (!initNavi)
            return;

        final MyApplication app = (MyApplication) context.getApplicationContext();
        EngineService engineSvc = app.getEngineService();
        if (engineSvc == null) {
            return;
        }

        Engine engine = engineSvc.getEngine();
        if (engine == null) {
            return;
        }

        // Must run before the helpers below, which read prefs without loading it.
        ensurePrefs(context);
        // Re-saves the route-traffic flag and forwards it. On A6 hardware the TMC switch is forced
        // off instead.
        applyTrafficSettings(context);
        // On A6 hardware isTmcShown is false, so the ext-info flag is sent as false.
        TrafficDisplaySettings.setTrafficEngineFlag(context, TrafficDisplaySettings.isTmcShown(context));

        applyRingSetting(context, isTmcRingShown());

        ComplexSimSettings.applyComplexSim(context, ComplexSimSettings.isComplexSimEnabled());
        ComplexRoadSettings.applyComplexRoad(context, ComplexRoadSettings.isComplexRoadEnabled());

        applyCameraSettings(context);
        // Saves every AI camera kind's state and pushes it to the engine, storing true for kinds
        // never set.
        AiCameraSettings.initAiCameras(context);

        applyRoadLimit(context);
        applyRoadDirection(context);
        applyHsrMode(context);
        applyMultiRoadDirection();
        applyNationalBuilding();
        DestinationLineSettings.initDestinationLine();
        RerouteVoiceSettings.initRerouteVoice(context);
        applyDisplayIcons(context);
        NaviColorSettings.applyNaviColorPref();
        MapThemeSettings.applyMapThemePref(context);

        CityModelSettings.initCityModel();
        CityModelSettings.initLandmark();

        applyReserved(context);

        // The TTS helper wraps a new NaviPrefs and the now-loaded prefs file, and it is built
        // before the startup tasks that use its store.
        TtsModelSetting store = createNaviHelper(context);
        runStartupTasks(store, context, TtsVoiceModelDispatcher.INSTANCE.getIoDispatcher());

        // getVehicleInfo returns the shared cached instance, refreshed from prefs.
        VehicleInfo vehicleInfo = VehicleInfoSettings.getVehicleInfo(context);
        // The engine call takes height, then 0, then weight, then width. The stored length and car
        // id are not passed.
        EngineApi.SYS_SetVehicleInfo(vehicleInfo.height, 0, vehicleInfo.weight, vehicleInfo.width);
        // Marks navigation as both running and suspended once the settings are in place.
        setNaviFlags();

        // The TTS volume is set to a fixed 9.0 and does not follow VolumeSettings.
        setTtsVolume();
        KeyboardSettings.initKeyboardType(context);
        VehicleMarkSettings.applyVehicleMark(context);
        applyOfflineData(context);
        applyRoadkill(context);
        applyLocPolylineSetting(context);
        // Runs last and reapplies the stored auto-zoom mode through the Engine's NavigationEngine.
        updateAutoZoom(context);
    }

    public static abstract class ComplexSimSettings {

        /**
         * Reads the literal "showComplexSimView", the same string as
         * RoadViewSettings.complexSimKey. It defaults to true.
         */
        public static boolean isComplexSimEnabled() {
            return NaviPrefs.prefs.getBoolean("showComplexSimView", true);
        }

        /**
         * The context is not used. The flag reaches the engine through the (0, 0) ext-info pair.
         */
        public static void applyComplexSim(Context context, boolean enable) {
            setExtInfo(0, 0, enable);
        }
    }

    public static abstract class ComplexRoadSettings {
        /**
         * Reads the literal "showComplexRoadView", the same string as
         * RoadViewSettings.complexRoadKey. It defaults to true.
         */
        static boolean isComplexRoadEnabled() {
            return readComplexRoadFlag();
        }

        private static boolean readComplexRoadFlag() {
            return NaviPrefs.prefs.getBoolean("showComplexRoadView", true);
        }

        /**
         * The context is not used. The flag reaches the engine through the (1, 0) ext-info pair.
         */
        private static void sendComplexRoadFlag(Context context, boolean enable) {
            setExtInfo(1, 0, enable);
        }

        static void applyComplexRoad(Context context, boolean enable) {
            sendComplexRoadFlag(context, enable);
        }
    }

    /**
     * Clears every key in the cached default preferences file. TtsToneSettings and
     * VoiceLanguageSettings open that same default file, so their values go too. apply makes the
     * clearing asynchronous, and nothing is pushed to the engine.
     */
    public static void clearPreferences(Context context) {
        getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public static void resetSuspended() {
        naviSuspended = false;
    }

    public static void resetRunning() {
        naviRunning = false;
    }

    /**
     * Loading prefs here is a side effect that some callers rely on, for example
     * applyCameraSettings.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        getPrefs(context);
        return prefs.edit();
    }

    /**
     * Returns null when the application has no EngineService yet, and otherwise returns whatever
     * the service holds, which may also be null.
     */
    public static Engine getEngine(Context context) {
        EngineService engineSvc = ((MyApplication) context.getApplicationContext()).getEngineService();
        if (engineSvc == null) {
            return null;
        }
        return engineSvc.getEngine();
    }

    public static String getEngineVersion() {
        return EngineApi.SYS_GetEngineVersion();
    }

    /**
     * Drive-view devices default to mode 1 and other devices to mode 0. The null check covers the
     * case where getPrefs returned nothing.
     */
    public static int getNaviViewMode(Context context) {
        int defaultMode = DeviceChecker.isDriveViewDevice(context) ? 1 : 0;
        getPrefs(context);
        SharedPreferences preferences = prefs;
        if (preferences != null) {
            return preferences.getInt("naviViewMode", defaultMode);
        }
        return defaultMode;
    }

    public static TtsModelSetting createNaviHelper(Context context) {
        return TtsModelSetting.Factory.create(new NaviPrefs(), getPrefs(context));
    }

    /**
     * The first Context passed in decides the cached instance. Later calls return it and ignore
     * their own Context.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    /**
     * Reads "showTMCRing" from the cached prefs field. It defaults to true.
     */
    private static boolean isTmcRingShown() {
        return prefs.getBoolean("showTMCRing", true);
    }

    /**
     * Reads the stored auto-zoom mode and reapplies it, which also rewrites the key. When no
     * Engine exists it does nothing.
     */
    public static void updateAutoZoom(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        Engine engine = getEngine(context);
        if (engine == null) {
            return;
        }
        AutoZoomSettings.applyAutoZoom(app, engine.getNavigationEngine(), AutoZoomSettings.getAutoZoom(app));
    }

    /**
     * Zoom levels are kept per navi view mode, so view mode 1 uses "mapZoomLevel_1". The default
     * of -1 means unset, and setNaviViewMode restores only levels above 0.
     */
    public static abstract class MapZoomSettings {
        public static String zoomLevelKey = "mapZoomLevel";
        public static int defaultZoomLevel = -1;

        /**
         * The context is not used. The cached prefs field is read directly.
         */
        public static int getZoomLevel(Context context, int centerMapState) {
            return prefs.getInt(zoomLevelKey + "_" + centerMapState, defaultZoomLevel);
        }

        public static void setZoomLevel(Context context, int level, int centerMapState) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putInt(zoomLevelKey + "_" + centerMapState, level);
            editor.commit();
        }
    }

    public static abstract class MapThemeSettings {

        /**
         * Devices that DeviceChecker reports as custom-theme devices default to theme 3, and all
         * others to theme 0.
         */
        public static int getMapThemeIndex(Context context) {
            int defaultValue;
            if (DeviceChecker.isCustomThemeDevice(context)) {
                defaultValue = 3;
            } else {
                defaultValue = 0;
            }
            return NaviPrefs.getPrefs(context).getInt("mapThemeIndex", defaultValue);
        }

        public static void applyMapThemePref(Context context) {
            setMapThemeIndex(context, getMapThemeIndex(context));
        }

        /**
         * Commits the index and then sends it to the engine without a hasInit check.
         */
        public static void setMapThemeIndex(Context context, int index) {
            SharedPreferences.Editor editor = NaviPrefs.getEditor(context);
            editor.putInt("mapThemeIndex", index);
            editor.commit();
            EngineApi.Setting.setThemeIndex(index);
        }
    }

    /**
     * Sets both flags together. resetRunning and resetSuspended clear them one at a time.
     */
    public static void setNaviFlags() {
        naviRunning = true;
        naviSuspended = true;
    }

    /**
     * Runs proxy command 13 ten times in a row, then command 14 once.
     */
    public static void resetEngineState() {
        for (int i = 0; i < 10; i++) {
            EngineApi.ApiProxy_execute(13);
        }
        EngineApi.ApiProxy_execute(14);
    }

    /**
     * Vehicle dimensions are kept in prefs and mirrored in one shared VehicleInfo object. Every
     * getVehicleInfo call returns that same object, so a caller holding it sees later refreshes.
     */
    public static abstract class VehicleInfoSettings {
        public static String carIdKey = "net_extra_info_car_id";
        public static String heightKey = "net_extra_info_height";
        public static String lengthKey = "net_extra_info_length";
        public static String weightKey = "net_extra_info_weight";
        public static String widthKey = "net_extra_info_width";

        private static VehicleInfo cachedVehicleInfo = new VehicleInfo();

        /**
         * Stores an empty id and zero dimensions, then sends zeros to the engine at once without a
         * hasInit check.
         */
        public static void resetVehicleInfo(Context context) {
            setVehicleInfo(context, "", 0.f, 0.f, 0.f);
            EngineApi.SYS_SetVehicleInfo(0, 0, 0, 0);
        }

        /**
         * The write is asynchronous through apply. The cached object is updated at once, but
         * length is neither stored nor changed, and nothing is sent to the engine.
         */
        public static void setVehicleInfo(Context context, String carId, float height, float width, float weight) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putString(carIdKey, carId);
            editor.putFloat(heightKey, height);
            editor.putFloat(widthKey, width);
            editor.putFloat(weightKey, weight);
            editor.apply();

            cachedVehicleInfo.carId = carId;
            cachedVehicleInfo.height = height;
            cachedVehicleInfo.width = width;
            cachedVehicleInfo.weight = weight;
        }

        /**
         * Refreshes every field of the shared object from prefs, with 0 and the empty id as
         * defaults, and returns that object.
         */
        public static VehicleInfo getVehicleInfo(Context context) {
            getPrefs(context);

            cachedVehicleInfo.carId = prefs.getString(carIdKey, "");
            cachedVehicleInfo.height = prefs.getFloat(heightKey, 0.f);
            cachedVehicleInfo.length = prefs.getFloat(lengthKey, 0.f);
            cachedVehicleInfo.weight = prefs.getFloat(weightKey, 0.f);
            cachedVehicleInfo.width = prefs.getFloat(widthKey, 0.f);

            return cachedVehicleInfo;
        }
    }

    /**
     * For each icon key, the stored visibility (default true) is applied to every engine POI
     * category that MapIconFileParser lists for it. The first seven characters of the key are cut
     * off first, so a key such as "displayParking" would be looked up as "Parking". A null code
     * list skips that key.
     */
    private static void applyDisplayIcons(Context context) {
        for (int i = 0; i < SettingDefaultValue.ALL_DISPLAY_MAP_ICON.length; i++) {
            String key = SettingDefaultValue.ALL_DISPLAY_MAP_ICON[i];
            boolean value = prefs.getBoolean(key, true);

            int code[] = MapIconFileParser.getDisplayCode(context, key.substring(7, key.length()));

            if (code == null) {
                continue;
            }

            for (int j = 0; j < code.length; j++) {
                PoiDisplaySettings.setPoiCategoryVisible(code[j], value);
            }
        }
    }

    /**
     * The POI category flags. The setters only persist, and the getters read the cached prefs
     * field with a default of true. Engine-side visibility goes through setPoiCategoryVisible,
     * which applyDisplayIcons calls during initEngineSettings.
     */
    public static abstract class PoiDisplaySettings {
        public static String gasStationKey = "displayGasStation";
        public static String parkingKey = "displayParking";
        public static String transitKey = "displayTransit";
        public static String shoppingKey = "displayShopping";
        public static String medicalServiceKey = "displayMedicalService";
        public static String governmentKey = "displayGovernment";
        public static String educationKey = "displayEducation";
        public static String financeKey = "displayFinance";
        public static String travelKey = "displayTravel";
        public static String foodKey = "displayFood";
        public static String otherCarServiceKey = "displayOtherCarService";
        public static String othersKey = "displayOthers";

        public static boolean isOthersShown() {
            return prefs.getBoolean(othersKey, true);
        }

        public static void setOthersShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(othersKey, shown);
            editor.commit();
        }

        public static boolean isTravelShown() {
            return prefs.getBoolean(travelKey, true);
        }

        public static void setTravelShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(travelKey, shown);
            editor.commit();
        }

        public static boolean isOtherCarServiceShown() {
            return prefs.getBoolean(otherCarServiceKey, true);
        }

        public static void setOtherCarServiceShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(otherCarServiceKey, shown);
            editor.commit();
        }

        public static boolean isFoodShown() {
            return prefs.getBoolean(foodKey, true);
        }

        public static void setFoodShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(foodKey, shown);
            editor.commit();
        }

        public static boolean isEducationShown() {
            return prefs.getBoolean(educationKey, true);
        }

        public static void setEducationShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(educationKey, shown);
            editor.commit();
        }

        public static boolean isFinanceShown() {
            return prefs.getBoolean(financeKey, true);
        }

        public static void setFinanceShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(financeKey, shown);
            editor.commit();
        }

        public static boolean isGovernmentShown() {
            return prefs.getBoolean(governmentKey, true);
        }

        public static void setGovernmentShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(governmentKey, shown);
            editor.commit();
        }

        public static boolean isMedicalServiceShown() {
            return prefs.getBoolean(medicalServiceKey, true);
        }

        public static void setMedicalServiceShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(medicalServiceKey, shown);
            editor.commit();
        }

        public static boolean isShoppingShown() {
            return prefs.getBoolean(shoppingKey, true);
        }

        public static void setShoppingShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(shoppingKey, shown);
            editor.commit();
        }

        public static boolean isTransitShown() {
            return prefs.getBoolean(transitKey, true);
        }

        public static void setTransitShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(transitKey, shown);
            editor.commit();
        }

        public static boolean isParkingShown() {
            return prefs.getBoolean(parkingKey, true);
        }

        public static void setParkingShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(parkingKey, shown);
            editor.commit();
        }

        public static boolean isGasStationShown() {
            return prefs.getBoolean(gasStationKey, true);
        }

        public static void setGasStationShown(Context context, boolean shown) {
            final SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(gasStationKey, shown);
            editor.commit();
        }

        /**
         * Passes one engine category code and its visibility straight to MV3D_ShowPoiCategory.
         */
        public static void setPoiCategoryVisible(int category, boolean value) {
            EngineApi.Setting.MV3D_ShowPoiCategory(category, value);
        }
    }

    /**
     * Always sends the same fixed volume of 9.0, whatever is stored under VolumeSettings.
     */
    private static void setTtsVolume() {
        //engine
        EngineApi.Setting.SND_TTS_SetVolumn(9.0F);
    }

    /**
     * The init methods read the literals "showCitymodel" and "showLandMark", the same strings as
     * the keys below, and push them to the engine. The save methods only persist, and the set
     * methods only call the engine.
     */
    public static abstract class CityModelSettings {
        public static String cityModelKey = "showCitymodel";
        public static String landMarkKey = "showLandMark";

        static void initCityModel() {
            applyCityModelPref();
        }

        static void initLandmark() {
            applyLandmarkPref();
        }

        /**
         * Defaults to true and is applied without a hasInit check, since it runs from
         * initEngineSettings.
         */
        private static void applyCityModelPref() {
            setCityModelVisible(prefs.getBoolean("showCitymodel", true));
        }

        private static void applyLandmarkPref() {
            setLandmarkVisible(prefs.getBoolean("showLandMark", true));
        }

        public static boolean isCityModelShown() {
            return prefs.getBoolean(cityModelKey, true);
        }

        public static void setCityModelVisible(boolean val) {
            //engine
            EngineApi.Setting.MV3D_ShowBuilding(val);
        }

        public static boolean isLandMarkShown() {
            return prefs.getBoolean(landMarkKey, true);
        }

        public static void saveCityModelShown(Context context, boolean val) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(cityModelKey, val);
            editor.commit();
        }

        public static void setLandmarkVisible(boolean val) {
            //engine
            EngineApi.Setting.MV3D_ShowLandmark(val);
        }

        public static void saveLandmarkShown(Context context, boolean val) {
            SharedPreferences.Editor editor = getEditor(context);
            editor.putBoolean(landMarkKey, val);
            editor.commit();
        }
    }

    /**
     * The getEditor call loads prefs if needed. The master camera flag from "showCameraView" goes
     * out through the (3, 0) ext-info pair. Then the five camera sound types follow in order,
     * fixed, mobile, distance, red light and section as types 0 to 4, and finally the over-speed
     * beep.
     */
    public static void applyCameraSettings(Context context) {
        if (prefs == null) {
            getEditor(context);
        }

        setExtInfo(3, 0, NaviPrefs.prefs.getBoolean("showCameraView", true));
        setCameraSound(0, CameraDisplaySettings.isFixedViewShown());
        setCameraSound(1, CameraDisplaySettings.isMobileViewShown());
        setCameraSound(2, CameraDisplaySettings.isDistanceViewShown());
        setCameraSound(3, CameraDisplaySettings.isRedLightShown());
        setCameraSound(4, CameraDisplaySettings.isSectionShown());
        setOverSpeedBeep(CameraDisplaySettings.isOverSpeedBeepOn());
    }

    public static void setCameraSound(int type, boolean isOn) {
        // The engine takes an int, so true becomes 1 and false becomes 0.
        CitusApi.SpeedCam.CAMERA_SetSound(type, isOn == true ? 1 : 0);
    }

    public static void setLaneInfoVisible(boolean isVisible) {
        EngineApi.Setting.SYS_SetShowLaneInfo(isVisible);
    }

    /**
     * The multi-road-direction flag, default true, controls whether lane information is shown.
     */
    private static void applyMultiRoadDirection() {
        boolean showMultiRoadDirection = prefs.getBoolean("showMultiRoadDirectionView", true);
        setLaneInfoVisible(showMultiRoadDirection);
    }

    /**
     * The national-building flag, default true, is forwarded as the highway mode.
     */
    private static void applyNationalBuilding() {
        boolean isNationalBuilding = prefs.getBoolean("showNationalBuildingView", true);
        HighwaySettings.applyHighwayMode(isNationalBuilding);
    }

    /**
     * An alias of getPrefs that drops the return value. It is used where only the side effect of
     * loading prefs matters.
     */
    public static void ensurePrefs(Context context) {
        getPrefs(context);
    }

    /**
     * Starts GPS logging only when GpsLogHelper reports it enabled, and has no other effect.
     */
    private static void applyOfflineData(Context context) {
        if (GpsLogHelper.isGpsLogEnabled(context)) {
            GpsLogHelper.startGpsLog(context);
        }
    }

    /**
     * The context is not used. The TMC ring flag goes through the (2, 1) ext-info pair.
     */
    private static void applyRingSetting(Context context, boolean tmcRingShown) {
        setExtInfo(2, 1, tmcRingShown);
    }

    /**
     * Reads the route-traffic flag and writes it straight back, which re-commits it and forwards
     * it to the engine if initialized. On A6 hardware it forces TMC off instead.
     */
    private static void applyTrafficSettings(Context context) {
        boolean isRouteTrafficShown = TrafficDisplaySettings.isRouteTrafficShown(context);
        TrafficDisplaySettings.setRouteTrafficShown(context, isRouteTrafficShown);
    }

    /**
     * Applies a view mode. During init, modes 0, 1 and 4 use their ForZoom variants. Modes 2 and 3
     * first set proxy float 8 to 0 and then switch to heading-up or north-up. Other modes make no
     * engine call. The mode is always committed, even when the engine is not initialized.
     */
    public static void setNaviViewMode(Context context, int naviViewMode, boolean isInit) {
        int zoomLevel = MapZoomSettings.getZoomLevel(context, naviViewMode);
        if (EngineApiHelper.INSTANCE.hasInit()) {
            switch (naviViewMode) {
                case 0:
                    if (isInit) {
                        EngineApi.MV3D_SetStandardViewForZoom();
                    } else {
                        EngineApi.MV3D_SetStandardView();
                    }
                    break;
                case 1:
                    if (isInit) {
                        EngineApi.MV3D_SetDriveViewForZoom();
                    } else {
                        EngineApi.MV3D_SetDriveView();
                    }
                    break;
                case 2:
                    EngineApi.ApiProxy_setFloat(8, 0.f);
                    EngineApi.MV3D_SetHeadingup();
                    break;
                case 3:
                    EngineApi.ApiProxy_setFloat(8, 0.f);
                    EngineApi.MV3D_SetNorthup();
                    break;
                case 4:
                    if (isInit) {
                        EngineApi.MV3D_SetMixViewForZoom();
                    } else {
                        EngineApi.MV3D_SetMixView();
                    }
                    break;
            }

            // The stored zoom is restored only outside init and only when it is above 0. For
            // example, mode 1 with a saved "mapZoomLevel_1" of 15 switches to drive view and then
            // calls setZf(15); an unset level of -1 is skipped.
            if (!isInit && zoomLevel > 0) {
                CitusApi.Map.setZf(zoomLevel);
            }
        }

        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt("naviViewMode", naviViewMode);
        editor.commit();
    }

    /**
     * Commits the flag and forwards it only once the engine is initialized. applyRoadkill reuses
     * this at startup.
     */
    public static void setRoadKillAlarm(Context context, boolean enable) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("roadKill", enable);
        editor.commit();
        if (EngineApiHelper.INSTANCE.hasInit()) {
            EngineApi.GUIDE_SetRoadkillAlarm(enable);
        }
    }

    /**
     * Re-commits the stored road-kill flag (default true) and pushes it to the engine.
     */
    private static void applyRoadkill(Context context) {
        final boolean isON = isRoadKillEnabled(context);
        setRoadKillAlarm(context, isON);
    }

    /**
     * Boolean form of the engine ext-info call. The funId and settingId pairs used in this class
     * are (0, 0), (1, 0), (2, 0), (2, 1), (3, 0) and (4, 0).
     */
    public static void setExtInfo(int funId, int settingId, boolean flag) {
        EngineApi.Setting.SYS_SetExtInfo(funId, settingId, flag);
    }

    /**
     * Int form of the same engine call, used with the (4, 1) pair for the road limit ring type.
     */
    public static void setExtInfoInt(int funId, int settingId, int flag) {
        EngineApi.Setting.SYS_SetExtInfo(funId, settingId, flag);
    }

    public static void setRoadSignEnabled(boolean isOn) {
        EngineApi.Setting.SYS_SetUsingRoadSign(isOn);
    }

    /**
     * Sends three road-limit settings in order: the visibility flag through (4, 0), the raw ring
     * type through (4, 1), and the rule ring type after applyRoadLimitRuleRingType maps it. The
     * literal key here is the same string as roadLimitRuleRingTypeKey.
     */
    private static void applyRoadLimit(Context context) {
        boolean isRoadLimitShown = prefs.getBoolean("showRoadLimitView", true);
        setExtInfo(4, 0, isRoadLimitShown);
        int type = RoadLimitSettings.getRoadLimitRingType();
        setExtInfoInt(4, 1, type);

        int value = NaviPrefs.prefs.getInt(NaviPrefs.RoadLimitSettings.roadLimitRuleRingTypeKey, 2);
        RoadLimitSettings.applyRoadLimitRuleRingType(value);
    }

    private static void applyRoadDirection(final Context context) {
        // The road-direction flag defaults to true and controls the engine's road-sign use.
        boolean isRoadDirectionShown = prefs.getBoolean("showRoadDirectionView", true);
        setRoadSignEnabled(isRoadDirectionShown);
    }

    /**
     * Re-saves the HSR flag through apply and forwards it if the engine is initialized.
     */
    private static void applyHsrMode(Context context) {
        boolean isEnabled = RoadViewSettings.isHsrEnabled(context);
        RoadViewSettings.setHsrEnabled(context, isEnabled);
    }

    private static void applyReserved(Context context) {
    }

    /**
     * Forwards the flag to the engine without persisting it; the stored value lives in
     * CameraDisplaySettings.
     */
    public static void setOverSpeedBeep(boolean on) {
        EngineApi.setOverSpeedBeepSound(on);
    }

    public static boolean isSuspended() {
        return NaviPrefs.naviSuspended;
    }

    public static boolean isRunning() {
        return NaviPrefs.naviRunning;
    }

    static {
        // Runs once when the class loads, before any static method can read these two flags.
        isDebugBuild = DebugLog.isEnabled();
        isTestBuild = isDebugBuild;
    }
}
