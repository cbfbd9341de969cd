/*
 * Exposes navigation-engine readings to a separate HUD client through one lazily built
 * HudAdapterStub kept in a static field. HudBridgeHelper.getOrCreateAdapter builds that stub
 * around an EngineService and returns the stored one on later calls. The getters first check that
 * the engine exists and the license check passes. They then read a value from EngineApi, the guide
 * tracker or the camera display preferences, and otherwise return a fixed fallback. The helper
 * also recognises bind intents from the HUD side and sends explicit broadcasts to refresh it or to
 * announce a navigation start.
 */
package com.tortafen.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.AiCameraInfo;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RouteData;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SectionCameraInfo;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.navi.RoadNameProvider;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import app.crypto.CryptoUtil;
import app.util.AppSettings;
import app.util.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds only static state shared by every caller in the process; passing null to setHudAdapter
 * makes the next getOrCreateAdapter call build a fresh adapter.
 */
public abstract class HudBridge {
    /**
     * The single helper instance; the anonymous adapter reaches the helper's private mode checks
     * through it.
     */
    public static final HudBridgeHelper helper = new HudBridgeHelper(null);
    /**
     * Null until getOrCreateAdapter first runs or setHudAdapter stores a value.
     */
    private static HudAdapter.HudAdapterStub hudAdapter;

    public static final HudAdapter.HudAdapterStub getHudAdapter() {
        return hudAdapter;
    }

    public static final void setHudAdapter(HudAdapter.HudAdapterStub hudAdapterStub) {
        hudAdapter = hudAdapterStub;
    }

    public static final class HudBridgeHelper {
        private HudBridgeHelper() {
        }

        public /* synthetic */ HudBridgeHelper(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Static bridges that let the anonymous adapter class call the private checks below.
         */
        public static final /* synthetic */ boolean accessIsNaviActive(HudBridgeHelper $this) {
            return $this.isNaviActive();
        }

        public static final /* synthetic */ boolean accessIsAnyModeActive(HudBridgeHelper $this) {
            return $this.isAnyModeActive();
        }

        /**
         * True only when the section-camera display preference is on; getSectionCameraInfo returns
         * null otherwise.
         */
        private final boolean isNaviActive() {
            return NaviPrefs.CameraDisplaySettings.isSectionShown();
        }

        /**
         * True when at least one of the five camera display preferences is on; when all are off,
         * getCurrentRoadType returns -999 and getRouteType returns 0.
         */
        private final boolean isAnyModeActive() {
            return NaviPrefs.CameraDisplaySettings.isFixedViewShown() || NaviPrefs.CameraDisplaySettings.isMobileViewShown() || NaviPrefs.CameraDisplaySettings.isRedLightShown() || NaviPrefs.CameraDisplaySettings.isSectionShown() || NaviPrefs.CameraDisplaySettings.isDistanceViewShown();
        }

        /**
         * Returns the stored adapter if there is one; otherwise it builds an adapter bound to
         * engineService, stores it and returns it. A later call with a different service still
         * gets the first adapter.
         */
        public final HudAdapter.HudAdapterStub getOrCreateAdapter(final EngineService engineService) {
            Intrinsics.checkNotNullParameter(engineService, "engineService");
            if (getHudAdapter() != null) {
                return HudBridge.hudAdapter;
            }
            HudBridge.hudAdapter = new HudAdapter.HudAdapterStub() {
                // Gate used by each data method: the native engine must have been created and
                // CryptoUtil.isLicenseValid must accept the service. When it fails, each method
                // returns its fallback (0, -999, -1, 1, an empty string, null or false) without
                // querying the engine.
                private final boolean isServiceReady() {
                    return EngineApiHelper.INSTANCE.hasEngineCreated() && CryptoUtil.isLicenseValid(engineService);
                }

                @Override
                public void setUpdateListener(EngineUpdatePreSecond hudUpdateListener) {
                    // Registers the listener with EngineService under the fixed id 12; unlike the
                    // getters, this is not gated on isServiceReady.
                    EngineService.Companion.addUpdate(12, hudUpdateListener);
                }

                @Override
                public int getCurrentRoadType() {
                    if (!isServiceReady()) {
                        return -999;
                    }
                    // -999 is returned both when the service is not ready and when every camera
                    // display preference is off.
                    return HudBridgeHelper.accessIsAnyModeActive(HudBridge.helper) ? EngineApi.UI_GetDisplayCPF_Type() : -999;
                }

                @Override
                public int getSpeedLimit() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    // ApiProxy_getInteger takes a slot id and a second argument of 0. This getter,
                    // getTrafficLevel, getSpeed and getRemainingTime differ only in the id (4, 7,
                    // 18, 5) and in their fallback.
                    return EngineApi.ApiProxy_getInteger(4, 0);
                }

                @Override
                public int getTrafficLevel() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    return EngineApi.ApiProxy_getInteger(7, 0);
                }

                @Override
                public int getZoomLevel() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    // Each call fills a new RG_REMAIN_INFO from the engine and returns its etaTime
                    // field. getCompassMode and getRemainingDistance repeat the query for the time
                    // and dist fields, so reading all three makes three engine queries.
                    RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
                    EngineApi.RG_GetRemainInfo(remainInfo);
                    return remainInfo.etaTime;
                }

                @Override
                public int getSpeed() {
                    // Returns -1 when not ready. getGpsStatus, getTurnImage, getHeading,
                    // getSignImage and getLaneImage compare this value with 1 or 6 to choose their
                    // result, so changing it changes all of them.
                    return !isServiceReady() ? -1 : EngineApi.ApiProxy_getInteger(18, 0);
                }

                @Override
                public int getRouteType() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    return HudBridgeHelper.accessIsAnyModeActive(HudBridge.helper) ? EngineApi.UI_GetDisplayCPF_Dist() : 0;
                }

                @Override
                public int getGpsStatus() {
                    // Returns 0 when getSpeed() is 6; otherwise it returns the engine's entry
                    // remaining distance.
                    if (!isServiceReady() || getSpeed() == 6) {
                        return 0;
                    }
                    return EngineApi.GUIDE_GetEntryRemainDist();
                }

                @Override
                public Bitmap getTurnImage() {
                    // Returns the service's car bitmap only when getSpeed() equals 1; any other
                    // value, including the -1 fallback, gives null.
                    if (!isServiceReady() || getSpeed() != 1) {
                        return null;
                    }
                    return engineService.getCarBitmap();
                }

                @Override
                public int getLaneCount() {
                    // Falls back to 1 rather than 0; when ready, it returns the HUD setting read
                    // through AppSettings.
                    return !isServiceReady() ? 1 : AppSettings.getSpHudSettings(engineService);
                }

                @Override
                public int getHeading() {
                    if (!isServiceReady() || getSpeed() != 1) {
                        return 0;
                    }
                    // Asks the map directions for the rotation angle with flag false;
                    // getCameraCount asks the same object with true.
                    return NaviMapHelper.INSTANCE.getDirections().getRotationAngle(false);
                }

                @Override
                public boolean isNightMode() {
                    // getCurrentRoute also requires this to be true.
                    return isServiceReady() && EngineApi.RG_IsAble();
                }

                @Override
                public int getCameraCount() {
                    return !isServiceReady() ? 0 : NaviMapHelper.INSTANCE.getDirections().getRotationAngle(true);
                }

                @Override
                public String getRoadName() {
                    return !isServiceReady() ? "" : RoadNameProvider.getRoadName();
                }

                @Override
                public Bitmap getSignImage() {
                    if (!isServiceReady()) {
                        return null;
                    }
                    // Delegates to getTurnImage, which repeats the same getSpeed() == 1 test, so
                    // when ready the result equals getTurnImage().
                    return getSpeed() == 1 ? getTurnImage() : null;
                }

                @Override
                public boolean isTrafficOn() {
                    boolean trafficOn = false;
                    if (!isServiceReady()) {
                        return false;
                    }
                    // Guide mode 1 returns true at once; otherwise the result is true whenever the
                    // engine helper reports anything other than GPS_NOT_ACTIVE.
                    if (RouteGuideController.getGuideMode() == 1) {
                        return true;
                    }
                    if (EngineApiHelper.INSTANCE.getIsActive() != EngineApi.GPS_NOT_ACTIVE) {
                        trafficOn = true;
                    }
                    return trafficOn;
                }

                @Override
                public Bitmap getLaneImage() {
                    if (!isServiceReady()) {
                        return null;
                    }
                    // Returns the next bitmap only when getSpeed() is 6, the same value that makes
                    // getGpsStatus return 0.
                    return getSpeed() == 6 ? engineService.getNextBitmap() : null;
                }

                @Override
                public SectionCameraInfo getSectionCameraInfo() {
                    if (!isServiceReady() || !HudBridgeHelper.accessIsNaviActive(HudBridge.helper)) {
                        return null;
                    }
                    SECTION_CAMERA_GUIDEINFO engineData = new SECTION_CAMERA_GUIDEINFO();
                    SectionCameraInfo baseInfo = null;
                    // The engine fills engineData and reports success. On false the method returns
                    // null rather than a zeroed object. On success each field is copied one to
                    // one, so a field added to both structs must also be copied here.
                    if (EngineApi.GUIDE_GetCurrSectionCameraInfo(engineData)) {
                        baseInfo = new SectionCameraInfo();
                        baseInfo.advisorySpeed = engineData.advisorySpeed;
                        baseInfo.sectionDistance = engineData.sectionDistance;
                        baseInfo.start_x = engineData.start_x;
                        baseInfo.start_y = engineData.start_y;
                        baseInfo.end_x = engineData.end_x;
                        baseInfo.end_y = engineData.end_y;
                        baseInfo.type = engineData.type;
                        baseInfo.limit = engineData.limit;
                        baseInfo.remainDistanceToEnd = engineData.remainDistanceToEnd;
                        baseInfo.remainDistanceToStart = engineData.remainDistanceToStart;
                        baseInfo.enteringTime = engineData.enteringTime;
                        baseInfo.minTravelTime = engineData.minTravelTime;
                        baseInfo.legalTravelTime = engineData.legalTravelTime;
                        baseInfo.travelTime = engineData.travelTime;
                        baseInfo.averageSpeed = engineData.averageSpeed;
                        baseInfo.isTunnelMode = engineData.isTunnelMode;
                        baseInfo.isSpeeding = engineData.isSpeeding;
                    }
                    return baseInfo;
                }

                @Override
                public RouteData getCurrentRoute() {
                    // Builds data from the guide tracker's current item only when ready and
                    // isNightMode() is true; returns null when the tracker has no current item.
                    if (!isServiceReady() || !isNightMode()) {
                        return null;
                    }
                    RouteUnit routeUnit = engineService.getNavigationController().guideTracker.getCurrentItem();
                    if (routeUnit != null) {
                        EngineService engineService2 = engineService;
                        RouteData entry = new RouteData();
                        // The remaining distance is read from the tracker separately from the
                        // item, and negatives are clamped, e.g. -15 becomes 0 while 120 stays 120.
                        int nearCrossDist = engineService2.getNavigationController().guideTracker.getRemainDist();
                        entry.nearCrossDist = nearCrossDist;
                        entry.turnResName = routeUnit.image_name;
                        entry.next_road_name = routeUnit.next_road_name;
                        if (nearCrossDist < 0) {
                            entry.nearCrossDist = 0;
                        }
                        return entry;
                    }
                    return null;
                }

                @Override
                public String getNextRoadName() {
                    if (!isServiceReady()) {
                        return "";
                    }
                    // Returns the city name from its first space onward plus a trailing space,
                    // keeping the leading space: "North Hill" gives " Hill ". Names that
                    // AppUtils.isNotEmpty rejects, or that contain no space, give an empty string.
                    String cityName = EngineApi.getCityName();
                    if (AppUtils.isNotEmpty(cityName)) {
                        Intrinsics.checkNotNullExpressionValue(cityName, "cityName");
                        if (cityName.indexOf(" ") >= 0) {
                            String substring = cityName.substring(cityName.indexOf(" "));
                            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                            return substring + " ";
                        }
                    }
                    return "";
                }

                @Override
                public boolean isVoiceGuidanceOn() {
                    // Reports only the readiness gate; no engine setting is read.
                    return isServiceReady();
                }

                @Override
                public int getCompassMode() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
                    EngineApi.RG_GetRemainInfo(remainInfo);
                    return remainInfo.time;
                }

                @Override
                public AiCameraInfo getAiCameraInfo() {
                    AiCameraInfo entry = null;
                    if (!isServiceReady()) {
                        return null;
                    }
                    AI_CAMERA_GUIDEINFO engineData = EngineApi.TechEnforcement.GUIDE_GetCurrAICameraInfo();
                    // An entry is built only for a non-null engine record whose remaining distance
                    // is above 0.0; a distance of 0 or less gives null.
                    if (engineData != null && engineData.getRemainDist() > 0.0d) {
                        AiCameraInfo entry2 = new AiCameraInfo();
                        entry2.setRemainDist(engineData.getRemainDist());
                        entry2.setCameraTypeBits(engineData.getCameraTypeBits());
                        entry2.setEndX(engineData.getEndX());
                        entry2.setEndY(engineData.getEndY());
                        entry2.setType(engineData.getType());
                        entry = entry2;
                    }
                    return entry;
                }

                @Override
                public int getNextTurnDistance() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    return EngineApi.MM_GetCurrentRoadSpeed();
                }

                @Override
                public int getRemainingDistance() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
                    EngineApi.RG_GetRemainInfo(remainInfo);
                    return remainInfo.dist;
                }

                @Override
                public boolean isRerouting() {
                    // isRerouting and isTunnelMode read extended-info ids 4 and 3 with argument 0,
                    // and both are false when not ready.
                    return isServiceReady() && EngineApi.Setting.SYS_GetExtInfo(4, 0);
                }

                @Override
                public int getRemainingTime() {
                    if (!isServiceReady()) {
                        return 0;
                    }
                    return EngineApi.ApiProxy_getInteger(5, 0);
                }

                @Override
                public boolean isTunnelMode() {
                    return isServiceReady() && EngineApi.Setting.SYS_GetExtInfo(3, 0);
                }
            };
            return HudBridge.hudAdapter;
        }

        /**
         * True only when the BindServiceFrom extra exactly equals the HUD marker string; a missing
         * extra gives false.
         */
        public final boolean isHudBindRequest(Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            String stringExtra = intent.getStringExtra("BindServiceFrom");
            return stringExtra == null ? false : Intrinsics.areEqual(stringExtra, "FROM_NAVIKING_HUD");
        }

        /**
         * Setting both the package and the receiver component makes this an explicit broadcast
         * that only that receiver gets.
         */
        public final void sendHudRefreshBroadcast(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent("com.tortafen.naviking.hud.refresh");
            intent.setPackage("com.tortafen.naviking.hud");
            intent.setComponent(new ComponentName("com.tortafen.naviking.hud", "com.tortafen.receiver.HudReceiver"));
            intent.addFlags(32);
            context.sendBroadcast(intent);
        }

        /**
         * Targets the receiver in the same way as the refresh broadcast but uses the start action;
         * setAction repeats the action already given to the constructor.
         */
        public final void sendNaviStartBroadcast(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent("com.tortafen.naviking.hud.naviking_start");
            intent.setPackage("com.tortafen.naviking.hud");
            intent.setAction("com.tortafen.naviking.hud.naviking_start");
            intent.setComponent(new ComponentName("com.tortafen.naviking.hud", "com.tortafen.receiver.HudReceiver"));
            intent.addFlags(32);
            context.sendBroadcast(intent);
        }
    }
}
