/*
 * Wraps the navigation engine's native calls (KwEngineJni, KwProxyJni and the KwAuthApi singleton)
 * in static methods, grouped by area into nested static classes and flat groups. Most methods pass
 * arguments straight through and return the native result unchanged. A few methods first check the
 * static isEngineReady flag through hasEngineCreated, and until setEngineCreated has run they
 * return false, 0 or do nothing instead of calling the engine. The image helpers allocate a Bitmap
 * and let the engine draw into it. When the engine reports a different size they retry once, then
 * copy the pixels into a byte array through getByteArrayFromBitmap. The junction view helper keeps
 * its last reported size in static fields shared by every caller.
 */
package com.tortafen.navi.jni;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.tortafen.engine.KwAuthApi;
import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.KwProxyJni;
import com.tortafen.engine.model.KwPosition;
import com.tortafen.engine.struct.AI_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO;
import com.tortafen.engine.struct.HSR_GUIDEINFO;
import com.tortafen.engine.struct.HiwayInfo;
import com.tortafen.engine.struct.ICON_INFO;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.MM_IPC_CAND_INFO;
import com.tortafen.engine.struct.NDB_ADMIN_INFO;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.engine.struct.POI_INFO;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_HIWAY_INFO;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RG_ROUTE_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.engine.struct.ROADKILL_GUIDEINFO;
import com.tortafen.engine.struct.RouteInfo;
import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;
import com.tortafen.engine.struct.TMC_ROUTE_INFO;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapFloat;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.model.auth.AuthorizationState;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.model.tmc.LocationTableResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.route.planner.RoutePlanPosition;
import app.route.planner.VehicleMark;

/// EngineApi
///     Static wrappers around the engine's JNI calls.
public class EngineApi {

    // Global variables
    public static final double PI = 3.14159;
    /**
     * Public and mutable; holds 0, the same literal that setGpsNotActive passes to
     * GPS_Android_SetActive.
     */
    public static int GPS_NOT_ACTIVE = 0;
    private static final int ARROW_OFF = 0;
    private static final int ARROW_ON = 101;
    /**
     * Starts false and only setEngineCreated sets it to true; nothing in this class sets it back.
     * Every guarded method reads it through hasEngineCreated, so calls made before that point
     * return defaults silently instead of reaching the engine.
     */
    public static boolean isEngineReady;

    // HSR guide functions
    public static class HSR {
        /**
         * Guarded: before setEngineCreated the mode change is dropped without any error, so a
         * caller that toggles HSR early must repeat the call once the engine is ready.
         */
        public static void SYS_SetHsrMode(boolean isOn){
            if (!hasEngineCreated()) return;
            KwEngineJni.SYS_SetHsrMode(isOn);
        }

        /**
         * Not guarded, unlike SYS_SetHsrMode above. The engine fills the caller's struct, and the
         * boolean tells whether it did.
         */
        public static boolean GUIDE_GetCurrHSRInfo(HSR_GUIDEINFO Info) {
            return KwEngineJni.GUIDE_GetCurrHSRInfo(Info);
        }
    }

    // Highway facilities
    public static class HighwayFacilities {
        /**
         * Copies each field of the engine struct into a plain HiwayInfo, one field at a time, so
         * callers keep no reference to the native struct. A new RG_HIWAY_INFO is created on every
         * call, and nCount is passed through to the engine unchanged.
         */
        public static HiwayInfo RG_GetHiwayInfo(int nCount) {
            RG_HIWAY_INFO rgRouteHiwayInfo = new RG_HIWAY_INFO();
            // Fields are copied only when the engine reports success; on false the half-filled
            // struct is discarded.
            if (KwEngineJni.RG_GetHiwayInfo(nCount, rgRouteHiwayInfo)) {
                HiwayInfo hiwayInfo = new HiwayInfo();
                hiwayInfo.x = rgRouteHiwayInfo.getX();
                hiwayInfo.y = rgRouteHiwayInfo.getY();
                hiwayInfo.distFromStart = rgRouteHiwayInfo.getDistFromStart();
                hiwayInfo.group_count = rgRouteHiwayInfo.getGroup_count();
                hiwayInfo.isOnRoute = rgRouteHiwayInfo.isOnRoute();
                hiwayInfo.partIdx = rgRouteHiwayInfo.getPartIdx();
                hiwayInfo.kind = rgRouteHiwayInfo.getKind();
                hiwayInfo.sign = rgRouteHiwayInfo.getSign();
                hiwayInfo.state = rgRouteHiwayInfo.getState();
                hiwayInfo.szForwardRName = rgRouteHiwayInfo.getSzForwardRName();
                hiwayInfo.szText = rgRouteHiwayInfo.getSzText();
                return hiwayInfo;
            }
            // Null is the failure signal, so callers must check for it before reading any field.
            return null;
        }
        
        public static boolean GUIDE_GetCurrHiWayFacilityInfo(HIWAYFACILITY_GUIDEINFO pInfo) {
            return KwEngineJni.GUIDE_GetCurrHiWayFacilityInfo(pInfo);
        }
        /**
         * The index and the distance below come straight from the engine; this wrapper neither
         * checks ranges nor ties the two calls together.
         */
        public static int RG_GetCurrentHiwayInfoIdx() {
            return KwEngineJni.RG_GetCurrentHiwayInfoIdx();
        }
        public static int RG_GetHiwayInfoDistanceFromCar(int idx) {
            return KwEngineJni.RG_GetHiwayInfoDistanceFromCar(idx);
        }
        /**
         * Unguarded; returns whatever count the engine has, including before it is marked ready.
         */
        public static int RG_GetHiwayInfoNum() {
            return KwEngineJni.RG_GetHiwayInfoNum();
        }
    }
    
    /**
     * The values 0x0200, 0x0201, 0x0202 and 0x020A are the Win32 message ids for mouse move, left
     * button down, left button up and mouse wheel.
     */
    public static class WinDefine {
        // windows mouse message
        public static final int WM_MOUSEMOVE = 0x0200;
        public static final int WM_LBUTTONDOWN = 0x0201;
        public static final int WM_LBUTTONUP = 0x0202;
        public static final int WM_MOUSEWHEEL = 0x020A;
    }

    /** ***************************************************************************
     * MapView Section
     *************************************************************************** */
    public static class MapView {
        /**
         * Hit-tests screen point (x, y) with a pick range of 5. On a hit it chains three engine
         * calls: it stores the picked map position as the search position, switches the move mode
         * to POI (backup and pause both true), and pauses the centre tracking. The order means the
         * search position is already set when the move mode changes.
         */
        public static MAP_PICK_INFO getPickOnMap( int x , int y ) {
            MAP_PICK_INFO mapPickInfo = new MAP_PICK_INFO();

            // 搜尋點擊地圖點的poi，並產生對應資訊
            boolean bValid = EngineApi.MV_GetPickOnMap(x, y, 5, mapPickInfo);

            // 按到有效的地點，則設定搜尋點位置、地圖搜尋的對應資訊及穩住地圖位置
            if (bValid) {
                // 呼叫設定搜尋點位置 (API: SYS_SetSearchPos)
                SYS_SetSearchPos(mapPickInfo.map_x, mapPickInfo.map_y, 0, "", "");
                
                // 設定地圖搜尋模式 (API: UI_SetMapMoveMode)
                UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true);
                
                // 穩住地圖位置 (API: SYS_PauseMoveCenter)
                SYS_PauseMoveCenter();  
            }

            // Returned on both hit and miss, so the caller cannot tell them apart from the return
            // value alone; only the side effects above mark a hit.
            return mapPickInfo;
        }
    
        // 設定地圖視角為平面
        public static void setLayDown() {
            // Goes through ApiProxy_setFloat, which is guarded, so before the engine is ready this
            // has no effect. Key 8 and 0.0f are fixed.
            EngineApi.ApiProxy_setFloat(8, 0.0f);
        }

        public static void shiftScreenCenterByPercent(float xPercent, float yPercent){
            // Percent values are forwarded as they are; no clamping is done here.
            EngineApi.MV3D_SetScreenCenter(xPercent, yPercent);
        }
        
        /* 回到車標 */
        public static void resetMapToCenter() {
            // Does the same as EngineApi.resetMapToCenter further down: both set the screen centre
            // offset to (0, 0).
            EngineApi.MV3D_SetScreenCenter(0.0f, 0.0f);
        }
        
        // Get Zoom information.
        public static long MV_GetZoomInfo() {
            // This method shares its name with the outer three-argument MV_GetZoomInfo. In Java a
            // method declared in a nested class hides every outer overload of that name, so the
            // call below must be qualified with EngineApi to compile.
            WrapInt level = new WrapInt();
            WrapInt zoom = new WrapInt();
            WrapInt scale = new WrapInt();
            EngineApi.MV_GetZoomInfo(level, zoom, scale);
            // Level and zoom are filled but thrown away; only the scale int is returned, widened
            // to long.
            return scale.value;
        }
    }

    /// KwEngineJni group main functions
    /** ***************************************************************************
     * Auth Section
     *************************************************************************** */
    public static class Auth {
        /*
            Returns engine hash data
         */
        @NonNull
        public static String getHashData() {
            // Delegates to the KwAuthApi singleton; the NonNull annotation states the contract,
            // and this wrapper adds no null check of its own.
            return KwAuthApi.INSTANCE.getBlock();
        }

        /*
            Verifies the engine license.
         */
        public static AuthorizationState verifyEngineLicense(String licenseData, String isNaviAuth) {
            // Both strings go to KwAuthApi unchanged; the AuthorizationState it builds is returned
            // as is.
            return KwAuthApi.INSTANCE.verify(licenseData, isNaviAuth);
        }

        public static void save() {
            // Delegates to the singleton, which holds the verification state between verify and
            // save.
            KwAuthApi.INSTANCE.save();
        }
    }

    /** ***************************************************************************
     * Demo Section
     *************************************************************************** */
    public static class Demo {

        /**
         * Reads proxy key 15 with fallback false. Because ApiProxy_getBoolean is guarded, it also
         * returns false before the engine is ready, whatever the fallback.
         */
        public static boolean isPause() {
            return getProxyBoolean(15, false);
        }

        public static void pause() {
            // Sends proxy command 15, the same key isPause reads. ApiProxy_execute is unguarded,
            // so this reaches the engine even before setEngineCreated.
            ApiProxy_execute(15);
        }

        public static void stop() {
            // Unguarded proxy command 16.
            ApiProxy_execute(16);
        }

        public static void slower() {
            // Unguarded proxy command 13.
            ApiProxy_execute(13);
        }

        public static void faster() {
            // Unguarded proxy command 14.
            ApiProxy_execute(14);
        }
    }

    /**
     * Reads proxy integer key 18, default 0; before the engine is ready ApiProxy_getInteger
     * returns 0 without a native call.
     */
    public static class Navi {public static int getExtMode() {
            return ApiProxy_getInteger(18, 0);
        }
        public static int getGuideMode() {
            // Reads proxy integer key 10 with the same guard and default 0 as getExtMode.
            return ApiProxy_getInteger(10, 0);
        }
    }

    /** ***************************************************************************
     * Setting Section
     *************************************************************************** */
    public static class Setting {

        // Map Setting
        /// Case: Set layer visibility by POI category index
        public static void MV3D_ShowPoiCategory(int Index, boolean showFlag) {
            // The setters and getters in this group pass the values straight to the engine with no
            // readiness guard.
            KwEngineJni.MV3D_ShowPoiCategory(Index, showFlag);
        }

        public static boolean MV3D_IsShowPoiCategory(int Index) {
            return KwEngineJni.MV3D_IsShowPoiCategory(Index);
        }

        public static void MV3D_ShowLandmark(boolean bShowLankmark) {
            KwEngineJni.MV3D_ShowLandmark(bShowLankmark);
        }

        public static boolean MV3D_IsShowLandmark() {
            return KwEngineJni.MV3D_IsShowLandmark();
        }

        public static void MV3D_ShowBuilding(boolean bShowBuilding) {
            // The engine call takes a second flag that is always true here, so callers control
            // only the visibility.
            KwEngineJni.MV3D_ShowBuilding(bShowBuilding, true);
        }

        public static boolean MV3D_IsShowBuilding() {
            return KwEngineJni.MV3D_IsShowBuilding();
        }

        // setting menu
        public static int getThemeIndex() {
            return KwEngineJni.MV3D_GetTheme();
        }

        public static void setThemeIndex(int index) {
            KwEngineJni.MV3D_SetTheme(index);
        }

        /**
         * Returns the engine's array as is; it may be shared with or rebuilt by the native side,
         * so callers should not rely on changing it.
         */
        public static String[] getThemeList() { return KwEngineJni.MV3D_GetThemeList(); }

        public static int SYS_GetMapColorMode() {
            return KwEngineJni.SYS_GetMapColorMode();
        }

        public static void SYS_SetMapColorMode(int nMode) {
            KwEngineJni.SYS_SetMapColorMode(nMode);
        }

        public static int SYS_GetShowRoadLimitRuleRingType() {
            return KwEngineJni.SYS_GetShowRoadLimitRuleRingType();
        }

        public static void SYS_SetShowRoadLimitRuleRingType(int nType) {
            KwEngineJni.SYS_SetShowRoadLimitRuleRingType(nType);
        }

        public static boolean SYS_GetUsingRoadSign() {
            return KwEngineJni.SYS_GetUsingRoadSign();
        }

        public static void SYS_SetUsingRoadSign(boolean bIsUsing) {
            KwEngineJni.SYS_SetUsingRoadSign(bIsUsing);
        }

        public static boolean SYS_GetShowMiddleStationFirst() {
            return KwEngineJni.SYS_GetShowMiddleStationFirst();
        }

        public static void SYS_SetShowMiddleStationFirst(boolean flag) {
            KwEngineJni.SYS_SetShowMiddleStationFirst(flag);
        }

        // Set highway mode.
        public static void SYS_SetHighwayMode(boolean mode) {
            KwEngineJni.SYS_SetHighwayMode(mode);
        }

        // Get voice language type.
        public static int SYS_GetVoiceLanguageType() {
            return KwEngineJni.SYS_GetVoiceLanguageType();
        }

        // Set voice language type.
        public static void SYS_SetVoiceLanguageType(int language) {
            KwEngineJni.SYS_SetVoiceLanguageType(language);
        }

        public static boolean SYS_IsHighwaySplit() {
            return KwEngineJni.SYS_IsHighwaySplit();
        }

        // Voice Setting
        public static boolean MM_IsPlayReRoutingVoice() {
            return KwEngineJni.MM_IsPlayReRoutingVoice();
        }

        public static void MM_SetPlayReRoutingVoice(boolean isPlay) {
            KwEngineJni.MM_SetPlayReRoutingVoice(isPlay);
        }

        public static float SND_TTS_GetVolumn() {
            return KwEngineJni.SND_TTS_GetVolumn();
        }

        public static void SND_TTS_SetVolumn(float fVolume) {
            KwEngineJni.SND_TTS_SetVolumn(fVolume);
        }

        // Set the trigger method of getting to destination info.
        public static void SYS_SetArriveInfoTpe(int nType) {
            // The method name is spelled as it stands; it pairs with SYS_GetArriveInfoType below.
            KwEngineJni.SYS_SetArriveInfoTpe(nType);
        }

        // Get the trigger method of getting to destination info.
        public static int SYS_GetArriveInfoType() {
            return KwEngineJni.SYS_GetArriveInfoType();
        }

        /**
         * Get ext info of the given mode.
         *
         * @param nInfo: ext info kind.
         * @param nMode: view mode.
         */
        public static boolean SYS_GetExtInfo(int nInfo, int nMode) {
            // The Javadoc is on the getter; the engine decides which ext info kinds and view modes
            // are valid.
            return KwEngineJni.SYS_GetExtInfo(nInfo, nMode);
        }

        /**
         * Set ext info of the given mode.
         *
         * @param nInfo
         *            : same to SYS_GetExtInfo.
         * @param nMode
         *            : same to SYS_GetExtInfo.
         * @param nState
         *            : state of the info.
         */
        public static void SYS_SetExtInfo(int nInfo, int nMode, int nState) {
            KwEngineJni.SYS_SetExtInfo(nInfo, nMode, nState);
        }

        /**
         * Overload taking a boolean state; Java picks it when a boolean is passed and the int form
         * at 369 when an int is passed.
         */
        public static void SYS_SetExtInfo(int nInfo, int nMode, boolean bState) {
            KwEngineJni.SYS_SetExtInfo(nInfo, nMode, bState);
        }

        /**
         * Get ext info of the given mode.
         *
         * @param nInfo: ext info kind.
         * @param nMode: view mode.
         */
        public static int SYS_GetExtInfo2(int nInfo, int nMode) {
            // Int form of SYS_GetExtInfo, for info kinds whose state is not a plain on/off flag.
            return KwEngineJni.SYS_GetExtInfo2(nInfo, nMode);
        }

        public static void SYS_SetDrawGuideLine(int nMode) {
            KwEngineJni.SYS_SetDrawGuideLine(nMode);
        }

        public static int SYS_GetGuideLine() {
            return KwEngineJni.SYS_GetGuideLine();
        }

        public static boolean SYS_IsShowLaneInfo() {
            return KwEngineJni.SYS_IsShowLaneInfo();
        }

        public static void SYS_SetShowLaneInfo(boolean bShow) {
            KwEngineJni.SYS_SetShowLaneInfo(bShow);
        }

        public static boolean SYS_GetRemindWarningWithCamera() {
            return KwEngineJni.SYS_GetRemindWarningWithCamera();
        }

        public static void SYS_SetRemindWarningWithCamera(boolean remind) {
            // Last of the setting pass-throughs; none of them persists anything on the Java side.
            KwEngineJni.SYS_SetRemindWarningWithCamera(remind);
        }
    }

    /**
     * ZoomFactor
     */
    public static class ZoomFactor {

        /**
         * These static finals are not compile-time constants, so each native getter runs once,
         * when ZoomFactor is first used, and the values never change after that. If that happens
         * before the engine is set up, the values read then stay for the life of the class. An
         * exception during that step surfaces as ExceptionInInitializerError.
         */
        public final static int DRIVING_CHANGE_TO_BIRD_ZOOM_FACTOR = MV3D_GetZFValue3D();
        public final static int BIRD_CHANGE_TO_DRIVING_ZOOM_FACTOR = MV3D_GetZFValueDrive();
        public final static int FINGER_SCALE_DRIVING_CHANGE_TO_BIRD_ZOOM_FACTOR = MV3D_GetZFValue3DPinch();
        public final static int FINGER_SCALE_BIRD_CHANGE_TO_DRIVING_ZOOM_FACTOR = MV3D_GetZFValueDrivePinch();
        public final static int DRIVING_MODE_ZOOM_COUNT = MV3D_GetDriveZoomCount();
        public final static int BIRD_MODE_ZOOM_COUNT = MV3D_Get3DZoomCount();

        /**
         * Calling this static method also triggers ZoomFactor's initialization, so the six native
         * zoom queries above run on the first call too.
         */
        public static void setCameraAngle(int level) {
            MV3D_SetCameraAngle(level);
        }
    }

    /**
     * Log Section
     */
    public static class Log {

        public static void GPS_LogStart(String fileName) {
            // Always passes 5 as the second engine argument; it behaves exactly like the outer
            // EngineApi.GPS_LogStart.
            KwEngineJni.GPS_LogStart(fileName, 5);
        }

        public static void GPS_LogEnd() {
            KwEngineJni.GPS_LogEnd();
        }

        public static void RG_WriteRouteToLog() {
            KwEngineJni.RG_WriteRouteToLog();
        }
    }

    // EngineInitial
    public static void setEngineCreated() {
        // Must be called once the engine exists; from then on the guarded wrappers
        // (ApiProxy_getInteger, RG_IsAble, UI_IsInitOK and others) reach the engine instead of
        // returning defaults.
        isEngineReady = true;
    }

    public static void setGpsNotActive() {
        // Passes the literal 0 to the engine's activation switch; not guarded.
        KwEngineJni.GPS_Android_SetActive(0);
    }

    public static class Route
    {
        public static int getTotalDistance() {
            // Goes through proxy key 17 and so returns 0 before the engine is ready, unlike
            // RG_GetTotalDist, which calls the engine directly per route index.
            return ApiProxy_getInteger(17, 0);
        }

        public static int getPastDistance() {
            // Same native call as the outer RG_GetPastDist.
            return KwEngineJni.RG_GetPastDist();
        }

        public static String getSummaryText(int index) {
            return KwEngineJni.RG_GetRouteSummary(index);
        }
        
        public static boolean isHiwayOrExpresswayOrJC() {
            return KwEngineJni.RG_IsHiwayOrExpresswayOrJC();
        }

        public static boolean RG_GetRemainInfo(RG_REMAIN_INFO out_Info) {
            return KwEngineJni.RG_GetRemainInfo(out_Info);
        }
        
        public static boolean setRoutePlanPosition(RoutePlanPosition position) {
            // Unpacks the position into the six SYS_SetRPPos arguments: the mode's int value, x,
            // y, road id, name and the fixed flag. A null position, or a null mode, throws
            // NullPointerException before the engine is reached.
            return KwEngineJni.SYS_SetRPPos(position.getMode().getValue(), position.getX(), position.getY(),
                    position.getRoadId(), position.getName(), position.isFixed());
        }
    }
 
    public static class TripRoute
    {
        public static long getTripTotalDistance() {
            // The engine's value is returned as a long; no unit conversion happens here.
            return KwEngineJni.SYS_GetTripDataDistance();
        }        
    }

    public static class Map
    {
        public static void setStartPosition(float x, float y, boolean autoHideShape) {
            KwEngineJni.MV3D_SetStartPos(x, y, autoHideShape);
        }

        public static void setMidPosition(float x, float y, boolean autoHideShape) {
            // The mid point index is always 0, so only the first mid position can be set through
            // this method.
            KwEngineJni.MV3D_SetMidPos(0, x, y, autoHideShape);
        }

        public static void setEndPosition(float x, float y, boolean autoHideShape) {
            KwEngineJni.MV3D_SetEndPos(x, y, autoHideShape);
        }        
    }
    
    public static class SmartNavi
    {
        public static boolean setGuideTrafficInfo(RG_TRAFFIC_INFO[] infos, int unit) {
            // An empty or null array returns false at once and never reaches the engine.
            if (infos == null || infos.length == 0) {
                return false;
            }
            // The count is taken from the array length, so it always matches the array; for
            // example, three infos send count 3.
            return EngineApi.RG_SetGuideTrafficInfo(infos.length, infos, unit);
        }
    }
    
    // Navi Sound
    public static class NaviSound
    {
        public static void resetToDefault() {
             // Passes an empty string instead of a directory path; a null is never forwarded.
             SYS_ReloadSNDData("");
        }

        public static void reloadSoundDataPath(String path) {
            // Null is dropped silently, but an empty string is still forwarded, just as
            // resetToDefault does.
            if (path == null) return;
            SYS_ReloadSNDData(path);
        }
    }

    public static class Distance
    {
        public static int calcDistanceByWGS84(KwPosition srcPosition, KwPosition dstPosition) {
            // Longitude goes first and latitude second for each point, the argument order
            // SYS_CalcDistanceWithWGS84 expects; both positions must be non-null.
            return SYS_CalcDistanceWithWGS84(srcPosition.getLon(), srcPosition.getLat(),
                                             dstPosition.getLon(), dstPosition.getLat());
        }
    }

    public static class Road
    {
        public static MAP_MATCH_RESULT_INFO MM_GetResult() {
            // A new struct is built on each call, so results from earlier calls are never
            // overwritten. Whatever the engine returns as status is not checked.
            MAP_MATCH_RESULT_INFO mapMatchResultInfo = new MAP_MATCH_RESULT_INFO();
            KwEngineJni.MM_GetResult(mapMatchResultInfo);
            return mapMatchResultInfo;
        }            
    }

    public static class Search
    {
        public static byte[] GetIconBits(String sName, ICON_INFO pInfo) {
            return KwEngineJni.GetIconBits(sName, pInfo);
        }
        /**
         * Same as GetIconBits but calls SYS_GetPOIBitsWithResolution and passes the resolution
         * through.
         */
        public static byte[] GetIconBitsWithResolution(String sName, ICON_INFO pInfo, int nResolution) {
            return KwEngineJni.SYS_GetPOIBitsWithResolution(sName, pInfo, nResolution);
        }

        /**
         * The admin and kind lookups below fill caller-supplied structs; the return value is the
         * engine's and is not checked here.
         */
        public static int NDB_Admin_GetChildInfo(int nAdminCode, int nLevel, int nIndex, NDB_ADMIN_INFO pInfo) {
            return KwEngineJni.NDB_Admin_GetChildInfo(nAdminCode, nLevel, nIndex, pInfo);
        }
        public static int NDB_Admin_GetChildNum(int nAdminCode, int nLevel) {
            return KwEngineJni.NDB_Admin_GetChildNum(nAdminCode, nLevel);
        }
        public static boolean NDB_Admin_GetInfo(int nAdminCode, int nLevel, NDB_ADMIN_INFO pInfo) {
            return KwEngineJni.NDB_Admin_GetInfo(nAdminCode, nLevel, pInfo);
        }

        public static char[] NDB_Bopomofo_GetChinese(String pszBopomofo) {
            return KwEngineJni.NDB_Bopomofo_GetChinese(pszBopomofo);
        }

        public static void NDB_Clear() {
            KwEngineJni.NDB_Clear();
        }

        public static int NDB_Kind_FindByCode(int nCode) {
            return KwEngineJni.NDB_Kind_FindByCode(nCode);
        }
        public static void NDB_Kind_GetChildInfo(int nKind, int nIndex, NDB_KIND_INFO pInfo) {
            KwEngineJni.NDB_Kind_GetChildInfo(nKind, nIndex, pInfo);
        }
        public static int NDB_Kind_GetChildNum(int nKind) {
            return KwEngineJni.NDB_Kind_GetChildNum(nKind);
        }
        public static int NDB_Kind_GetCode(int nKind) {
            return KwEngineJni.NDB_Kind_GetCode(nKind);
        }
        public static boolean NDB_Kind_GetInfo(int nKind, NDB_KIND_INFO pInfo) {
            return KwEngineJni.NDB_Kind_GetInfo(nKind, pInfo);
        }
        public static boolean NDB_Kind_IsNotUsed(int nKind) {
            return KwEngineJni.NDB_Kind_IsNotUsed(nKind);
        }

        public static int NDB_MakeDirectionAngle(int nX, int nY) {
            return KwEngineJni.NDB_MakeDirectionAngle(nX, nY);
        }

        public static boolean NDB_Open(int nType) {
            // Opening, parameter setup, searching and result reading are separate native steps.
            // This class does not enforce their order; each call goes straight through.
            return KwEngineJni.NDB_Open(nType);
        }

        public static void NDB_Param_AddAdmin(int nAdminCode) {
            KwEngineJni.NDB_Param_AddAdmin(nAdminCode);
        }
        public static void NDB_Param_AddKind(int nKind) {
            KwEngineJni.NDB_Param_AddKind(nKind);
        }
        /**
         * Parameter calls such as AddAdmin, AddKind, SetName and SetRadius pass values to the
         * engine, which holds them between calls, so Reset is what clears them.
         */
        public static void NDB_Param_Reset() {
            KwEngineJni.NDB_Param_Reset();
        }
        public static void NDB_Param_SetName(String pszName, String pszName2) {
            KwEngineJni.NDB_Param_SetName(pszName, pszName2);
        }
        public static void NDB_Param_SetRadius(int nX, int nY, int nRadius) {
            KwEngineJni.NDB_Param_SetRadius(nX, nY, nRadius);
        }

        public static boolean NDB_Poi_GetBody(int nPoiIdx, NDB_POI_BODY_INFO pInfo) {
            return KwEngineJni.NDB_Poi_GetBody(nPoiIdx, pInfo);
        }

        public static char[] NDB_SearchAddressCandidate(String pszText, int nCount) {
            return KwEngineJni.NDB_SearchAddressCandidate(pszText, nCount);
        }
        public static int NDB_SearchAlongRoute(int nX, int nY, int nRadius, int[] MainKinds, int EachReturnCount) {
            return KwEngineJni.NDB_SearchAlongRoute(nX, nY, nRadius, MainKinds, EachReturnCount);
        }
        public static char[] NDB_SearchPoiCandidate(String pszText, int nCount) {
            return KwEngineJni.NDB_SearchPoiCandidate(pszText, nCount);
        }
        public static int NDB_SearchStart(int nConfID, int nMethod, int nResultNum) {
            return KwEngineJni.NDB_SearchStart(nConfID, nMethod, nResultNum);
        }
        public static int NDB_SearchStart_Fuzzy(int nConfID, int nMethod, int nResultNum) {
            return KwEngineJni.NDB_SearchStart_Fuzzy(nConfID, nMethod, nResultNum);
        }

        public static IPOINT SYS_GetCarPos_ForSearch() {
            return KwEngineJni.SYS_GetCarPos_ForSearch();
        }

        /**
         * From here some methods are instance methods, not static. A caller needs a Search object,
         * built with the implicit no-argument constructor, to reach NDB_SearchNext, NDB_SearchNear
         * and the others without static.
         */
        public int NDB_SearchNext(int nConfID, int nResultNum) {
            return KwEngineJni.NDB_SearchNext(nConfID, nResultNum);
        }
        public int NDB_SearchNear(int nX, int nY, int nRadius, int[] MainKinds, int EachReturnCount) {
            // Calls the same native NDB_SearchAlongRoute as the static NDB_SearchAlongRoute above,
            // with the same arguments in the same order.
            return KwEngineJni.NDB_SearchAlongRoute(nX, nY, nRadius, MainKinds, EachReturnCount);
        }        

        public boolean NDB_Result_IsSearchDone() {
            return KwEngineJni.NDB_Result_IsSearchDone();
        }
        public static int NDB_Result_GetCount() {
            return KwEngineJni.NDB_Result_GetCount();
        }
        public int NDB_Result_GetMaxCount() {
            return KwEngineJni.NDB_Result_GetMaxCount();
        }            
        public static boolean NDB_Result_GetItem(int nIndex, NDB_RESULT result) {
            return KwEngineJni.NDB_Result_GetItem(nIndex, result);
        }
        public static boolean NDB_Result_Group_GetItem(int nGroupIndex, int nItemIndex, NDB_RESULT result) {
            return KwEngineJni.NDB_Result_Group_GetItem(nGroupIndex, nItemIndex, result);
        }
        public void NDB_Reult_StringMark(String pText, int nStringId, int nCompareStringLen, WrapInt pmStart, WrapInt pmEnd) {
            // The engine writes the start and end marks into the two WrapInt holders; the method
            // name is kept as spelled.
            KwEngineJni.NDB_Reult_StringMark(pText, nStringId, nCompareStringLen, pmStart, pmEnd);
        }
        public static int NDB_Result_SetType(int nType) {
            return KwEngineJni.NDB_Result_SetType(nType);
        }
        public int NDB_Result_GetType() {
            return KwEngineJni.NDB_Result_GetType();
        }
        
        public int NDB_GetMethod() {
            return KwEngineJni.NDB_GetMethod();
        }
        
        public int NDB_MakeDistance(int nX, int nY) {
            return KwEngineJni.NDB_MakeDistance(nX, nY);
        }
        
        public int NDB_MakeTelSearchString(String pszTEL) {
            return KwEngineJni.NDB_MakeTelSearchString(pszTEL);
        }
        
        public void NDB_Close() {
            KwEngineJni.NDB_Close();
        }
        
        public int NDB_Admin_GetName(int nPoiIdx, int nLevel, WrapString name, int nNameLen) {
            // Forwards to the native NDB_Admin_GetName1; the name is written into the caller's
            // WrapString, limited by nNameLen.
            return KwEngineJni.NDB_Admin_GetName1(nPoiIdx, nLevel, name, nNameLen);
        }
        
        public boolean NDB_Admin_IsInputed(int nAdminCode, int nLevel, int MainKinds) {
            return KwEngineJni.NDB_Admin_IsInputed(nAdminCode, nLevel, MainKinds);
        }

        public int NDB_Admin_FindByCode(int nAdminCode, String pszText) {
            return KwEngineJni.NDB_Admin_FindByCode(nAdminCode, pszText);
        }
        
        public void NDB_Param_SetExactMatch(boolean bExact) {
            KwEngineJni.NDB_Param_SetExactMatch(bExact);
        }
        
        public int NDB_Poi_GetMultiKind(int nPoiIdx, int nSNum) {
            return KwEngineJni.NDB_Poi_GetMultiKind(nPoiIdx, nSNum);
        }
        
        public int NDB_Poi_GetMultiKindCount(int nPoiIdx) {
            return KwEngineJni.NDB_Poi_GetMultiKindCount(nPoiIdx);
        }

        public int NDB_Kind_GetName(int nCode, WrapString buf1, WrapString buf2, WrapString buf3, int nLen) {
            // Up to three names are written into the caller's WrapString buffers; nLen is passed
            // through as the length limit.
            return KwEngineJni.NDB_Kind_GetName(nCode, buf1, buf2, buf3, nLen);
        }
    }
    
    public static class PlugInCamera {

        /**
         * Treated as the only failure code from NET_LoadPlugInCamera; it is private static and not
         * final.
         */
        private static int FAIL = 0;

        public static int getPlugInCameraVersion(String fileName) {
            // A null or empty file name gives version 0 without calling the engine.
            if( fileName == null || fileName.isEmpty() )
                return 0;
            return KwEngineJni.NET_GetPlugInCameraVersion(fileName);
        }

        public static boolean loadPlugInCamera(String fileName) {
            if( fileName == null || fileName.isEmpty() )
                return false;

            // Any result other than FAIL, including negative numbers, counts as success.
            int result = KwEngineJni.NET_LoadPlugInCamera(fileName);

            return (result != FAIL);
        }
    }

    /// Change from KwEngineJni group main functions
    public static ROADKILL_GUIDEINFO GUIDE_GetCurrRoadkillInfo() {
        // Returns the struct the engine builds, with no copy and no null check.
        return KwEngineJni.GUIDE_GetCurrRoadkillInfo();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group MV3D functions
     *************************************************************************** */
    public static int MV3D_GetZf() {
        // The MV3D group that follows forwards each argument to the engine one-to-one, unguarded.
        return KwEngineJni.MV3D_GetZf();
    }

    public static void MV3D_SetZf( int nZf ){
        KwEngineJni.MV3D_SetZf(nZf);
    }

    public static int MV3D_Get3DZoomCount(){
        // Also read once by ZoomFactor.BIRD_MODE_ZOOM_COUNT when that class initializes.
        return KwEngineJni.MV3D_Get3DZoomCount();
    }

    public static int MV3D_GetDriveZoomCount() {
        return KwEngineJni.MV3D_GetDriveZoomCount();
    }

    public static int MV3D_GetZFValue3D() {
        return KwEngineJni.MV3D_GetZFValue3D();
    }

    public static int MV3D_GetZFValue3DPinch() {
        return KwEngineJni.MV3D_GetZFValue3DPinch();
    }

    public static int MV3D_GetZFValueDrive() {
        return KwEngineJni.MV3D_GetZFValueDrive();
    }

    public static int MV3D_GetZFValueDrivePinch() {
        return KwEngineJni.MV3D_GetZFValueDrivePinch();
    }

    public static void MV3D_SetTrans( double dTrans ){
        KwEngineJni.MV3D_SetTrans(dTrans);
    }

    public static void MV3D_ClearFlag() {
        KwEngineJni.MV3D_ClearFlag();
    }

    public static void MV3D_SetMixView() {
        KwEngineJni.MV3D_SetMixView();
    }

    public static void MV3D_SetMixViewForZoom() {
        KwEngineJni.MV3D_SetMixViewForZoom();
    }

    public static void MV3D_SetDriveView() {
        KwEngineJni.MV3D_SetDriveView();
    }

    public static void MV3D_SetDriveViewForZoom() {
        KwEngineJni.MV3D_SetDriveViewForZoom();
    }

    public static void MV3D_SetStandardView() {
        KwEngineJni.MV3D_SetStandardView();
    }

    public static void MV3D_SetStandardViewForZoom() {
        KwEngineJni.MV3D_SetStandardViewForZoom();
    }

    public static void MV3D_SetNorthup() {
        KwEngineJni.MV3D_SetNorthup();
    }

    public static void MV3D_AddSearchMark( int nX, int nY, int nIndex, boolean bSelected ){
        // Marks are added one call at a time; MV3D_ClearSearchMark removes them and
        // MV3D_GetSearchResultOnPick hit-tests them.
        KwEngineJni.MV3D_AddSearchMark(nX, nY, nIndex, bSelected);
    }

    public static void MV3D_ClearSearchMark(){
        KwEngineJni.MV3D_ClearSearchMark();
    }

    public static void MV3D_ZoomAllSearchMark() {
        KwEngineJni.MV3D_ZoomAllSearchMark();
    }

    public static int MV3D_GetSearchResultOnPick( int nX, int nY ){
        return KwEngineJni.MV3D_GetSearchResultOnPick(nX, nY);
    }

    public static void MV3D_AddHotSpotMark( int nX, int nY, int nIndex, float fOffsetX, float fOffsetY, boolean bSelected, int nType ){
        // The hot spot, gas station and parking lot mark groups below follow the same add, clear,
        // zoom-all and pick pattern as the search marks.
        KwEngineJni.MV3D_AddHotSpotMark(nX, nY, nIndex, fOffsetX, fOffsetY, bSelected, nType);
    }

    public static void MV3D_ClearHotSpotMark(){
        KwEngineJni.MV3D_ClearHotSpotMark();
    }

    public static void MV3D_SelectHotSpotMark( int nIndex ){
        KwEngineJni.MV3D_SelectHotSpotMark(nIndex);
    }

    public static void MV3D_ZoomAllHotSpotMark() {
        KwEngineJni.MV3D_ZoomAllHotSpotMark();
    }

    public static boolean MV3D_IsHotSpotInScreen() {
        return KwEngineJni.MV3D_IsHotSpotInScreen();
    }

    public static int MV3D_GetHotSpotResultOnPick( int nX, int nY ){
        return KwEngineJni.MV3D_GetHotSpotResultOnPick(nX, nY);
    }

    public static void MV3D_AddGasStationMark( int nX, int nY, int nIndex, int nBrand, int nPrice, boolean bSelected ){
        KwEngineJni.MV3D_AddGasStationMark(nX, nY, nIndex, nBrand, nPrice, bSelected);
    }

    public static void MV3D_ClearGasStationMark(){
        KwEngineJni.MV3D_ClearGasStationMark();
    }

    public static void MV3D_ZoomAllGasStationMark() {
        KwEngineJni.MV3D_ZoomAllGasStationMark();
    }

    public static int MV3D_GetGasStationResultOnPick( int nX, int nY ){
        return KwEngineJni.MV3D_GetGasStationResultOnPick(nX, nY);
    }

    public static void MV3D_AddParkingLotMark( int nX, int nY, int nIndex, int nSpaces, boolean bSelected, int nType ){
        KwEngineJni.MV3D_AddParkingLotMark(nX, nY, nIndex, nSpaces, bSelected, nType);
    }

    public static void MV3D_ClearParkingLotMark(){
        KwEngineJni.MV3D_ClearParkingLotMark();
    }

    public static void MV3D_ZoomAllParkingLotMark() {
        KwEngineJni.MV3D_ZoomAllParkingLotMark();
    }

    public static int MV3D_GetParkingLotResultOnPick( int nX, int nY ){
        return KwEngineJni.MV3D_GetParkingLotResultOnPick(nX, nY);
    }

    public static int MV3D_GetRouteResultOnPick( int nX, int nY ){
        return KwEngineJni.MV3D_GetRouteResultOnPick(nX, nY);
    }

    public static void MV3D_GetRouteCurrentTextLocation( int nIndex, WrapInt pX, WrapInt pY ){
        // The engine writes the text position into pX and pY; the caller reads them after the
        // call.
        KwEngineJni.MV3D_GetRouteCurrentTextLocation(nIndex, pX, pY);
    }

    public static void MV3D_SetRouteTextObbOffset( float fOffsetX, float fOffsetY ){
        KwEngineJni.MV3D_SetRouteTextObbOffset(fOffsetX, fOffsetY);
    }

    public static void MV3D_DrawRouteAll() {
        KwEngineJni.MV3D_DrawRouteAll();
    }

    public static void MV3D_DrawRouteSelected() {
        KwEngineJni.MV3D_DrawRouteSelected();
    }

    public static void MV3D_SetHeadingup() {
        KwEngineJni.MV3D_SetHeadingup();
    }

    public static void MV3D_SetRouteWidthScale( float fScale ){
        KwEngineJni.MV3D_SetRouteWidthScale(fScale);
    }

    public static void MV3D_SetRoadNameScale( float fScale ){
        KwEngineJni.MV3D_SetRoadNameScale(fScale);
    }

    public static void MV3D_SetLocPolylineScale( float fScale ){
        KwEngineJni.MV3D_SetLocPolylineScale(fScale);
    }

    public static void MV3D_SetPixelPerCentimeter( float fPixel ){
        KwEngineJni.MV3D_SetPixelPerCentimeter(fPixel);
    }

    public static void MV3D_SetCameraAngle( int nLevel ){
        KwEngineJni.MV3D_SetCameraAngle(nLevel);
    }

    public static void MV3D_SetScreenCenter( float xPercent, float yPercent ){
        // Both resetMapToCenter methods and MapView.shiftScreenCenterByPercent end up here.
        KwEngineJni.MV3D_SetScreenCenter(xPercent, yPercent);
    }

    public static void MV3D_GetMapPosition( WrapFloat pX, WrapFloat pY ){
        KwEngineJni.MV3D_GetMapPosition(pX, pY);
    }

    public static void MV3D_SetPanning( boolean bPanning ){
        KwEngineJni.MV3D_SetPanning(bPanning);
    }

    public static void MV3D_BeginRotate( int nX, int nY ){
        KwEngineJni.MV3D_BeginRotate(nX, nY);
    }

    public static void MV3D_EndRotate() {
        KwEngineJni.MV3D_EndRotate();
    }

    public static void MV3D_OnMouseDown( int nX, int nY ){
        KwEngineJni.MV3D_OnMouseDown(nX, nY);
    }

    public static void MV3D_OnMouseMove( int nX, int nY ){
        KwEngineJni.MV3D_OnMouseMove(nX, nY);
    }

    public static boolean MV3D_IsCanZoomIn() {
        return KwEngineJni.MV3D_IsCanZoomIn();
    }

    public static boolean MV3D_IsCanZoomOut() {
        return KwEngineJni.MV3D_IsCanZoomOut();
    }

    public static boolean MV3D_IsNight() {
        return KwEngineJni.MV3D_IsNight();
    }

    public static void MV3D_SetArrowMark( int nState ){
        KwEngineJni.MV3D_SetArrowMark(nState);
    }

    public static void MV3D_SetDisplayCarMode( boolean bShow ){
        KwEngineJni.MV3D_SetDisplayCarMode(bShow);
    }

    public static int MV3D_GetVehicleMark( int nIndex ){
        return KwEngineJni.MV3D_GetVehicleMark(nIndex);
    }

    public static void MV3D_SetVehicleMark( int nIndex, VehicleMark mark ){
        // A null mark is ignored; otherwise only its int value crosses into the engine.
        if (mark == null) return;
        KwEngineJni.MV3D_SetVehicleMark(nIndex, mark.getValue());
    }

    public static void MV3D_SetTMCEnable( boolean bEnable ){
        KwEngineJni.MV3D_SetTMCEnable(bEnable);
    }

    public static void MV3D_SetTrafficCondition( int nRoadId, int nCondition ){
        KwEngineJni.MV3D_SetTrafficCondition(nRoadId, nCondition);
    }

    public static void MV3D_LockThread() {
        // This adds no pairing or try/finally; each call goes straight to the engine, so balancing
        // it with MV3D_UnlockThread is up to the caller.
        KwEngineJni.MV3D_LockThread();
    }

    public static void MV3D_UnlockThread() {
        KwEngineJni.MV3D_UnlockThread();
    }

    public static void MV3D_WaitRendering( boolean bWait ){
        KwEngineJni.MV3D_WaitRendering(bWait);
    }

    public static void MV3D_OnSurfaceCreated( Surface surface ){
        // The three surface callbacks pass the Android Surface object to the engine as is; the
        // caller's surface lifecycle drives them.
        KwEngineJni.MV3D_OnSurfaceCreated(surface);
    }

    public static void MV3D_OnSurfaceChanged( Surface surface, int nWidth, int nHeight ){
        KwEngineJni.MV3D_OnSurfaceChanged(surface, nWidth, nHeight);
    }

    public static void MV3D_OnSurfaceDestroyed( Surface surface ){
        KwEngineJni.MV3D_OnSurfaceDestroyed(surface);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group MVR functions
     *************************************************************************** */
    public static void MVR_SetScreenSize( int nScreenWidth, int nScreenHeight ){
        // Sets the screen size for the MVR views; MVS_SetScreenSize below does the same for the
        // MVS group.
        KwEngineJni.MVR_SetScreenSize(nScreenWidth, nScreenHeight);
    }

    public static void MVR_SetZoom( int  nZoomLevel, int nSurfaceNum ){
        KwEngineJni.MVR_SetZoom(nZoomLevel, nSurfaceNum);
    }

    public static void MVR_SetZoomRouteAll() {
        KwEngineJni.MVR_SetZoomRouteAll();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group MVS functions
     *************************************************************************** */
    public static void MVS_SetScreenSize( int nScreenWidth, int nScreenHeight ){
        KwEngineJni.MVS_SetScreenSize(nScreenWidth, nScreenHeight);
    }

    public static void MVS_SetZoom( int nZoomLevel, int nSurfaceNum ){
        KwEngineJni.MVS_SetZoom(nZoomLevel, nSurfaceNum);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group SYS functions
     *************************************************************************** */
    public static void SYS_SetResolution(int nVideoMode) {
        KwEngineJni.SYS_SetResolution(nVideoMode);
    }

    public static void SYS_SetVehicleInfo(float fStDis, float fMinSpeed, float fAvgSpeedTime, float fWeight) {
        // Guarded: before the engine is ready the vehicle parameters are dropped, so they must be
        // sent again afterwards.
        if (!hasEngineCreated()) return;
        KwEngineJni.SYS_SetVehicleInfo(fStDis, fMinSpeed, fAvgSpeedTime, fWeight);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group NET functions
     *************************************************************************** */
    public static boolean NET_LoadExtendCamera( String sFileName ){
        return KwEngineJni.NET_LoadExtendCamera(sFileName);
    }

    public static void NET_CloseExtendCamera() {
        KwEngineJni.NET_CloseExtendCamera();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group BitmapCopy function
     *************************************************************************** */
    public static void BitmapCopy( Bitmap bBitmap ) {
        // The engine works on the caller's Bitmap directly; nothing is allocated here.
        KwEngineJni.BitmapCopy(bBitmap);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group for UI functions
     *************************************************************************** */
    public static void UI_OnRotate(int nAngle, double dSpeed) {
        // Java picks this overload when the second argument is a double, for example
        // UI_OnRotate(90, 1.5). UI_OnRotate(90, 1) with an int literal chooses the (int, int) form
        // below.
        KwEngineJni.UI_OnRotate(nAngle, dSpeed);
    }

    public static void UI_OnRotate(int nState, int nID) {
        KwEngineJni.UI_OnRotate(nState, nID);
    }
    /** ***************************************************************************
     * Add from KwEngineJni group CAMERA functions
     *************************************************************************** */
    public static void CAMERA_SetSound(int cameraIndex, int sound) {
        // Guarded, while CAMERA_IsSound below is not, so reads reach the engine before writes are
        // allowed.
        if (!hasEngineCreated()) return;
        KwEngineJni.CAMERA_SetSound(cameraIndex, sound);
    }

    public static int CAMERA_IsSound(int cameraIndex){
        return KwEngineJni.CAMERA_IsSound(cameraIndex);
    }

    public static void CPF_Reset() {
        KwEngineJni.CPF_Reset();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group GPS functions
     *************************************************************************** */
    public static void GPS_Android_setSatellite(int nIndex, int nPrn, int nSnr, int nElevation, int nAzimuth, int nUsed) {
        KwEngineJni.GPS_Android_setSatellite(nIndex, nPrn, nSnr, nElevation, nAzimuth, nUsed);
    }

    public static void GPS_LogStart(String fileName) {
        // Always passes 5 as the second engine argument, the same as Log.GPS_LogStart.
        KwEngineJni.GPS_LogStart(fileName, 5);
    }

    public static void GPS_LogEnd() {
        KwEngineJni.GPS_LogEnd();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group GUIDE functions
     *************************************************************************** */
    public static boolean GUIDE_GetCurrSectionCameraInfo( SECTION_CAMERA_GUIDEINFO pInfo ) {
        return KwEngineJni.GUIDE_GetCurrSectionCameraInfo(pInfo);
    }

    /**
     * whether to show AD-ICON
     */
    public static boolean GUIDE_GetADICON(int index) {
        // Pass-through of the per-index flag; the index range is up to the engine.
        return KwEngineJni.GUIDE_GetADICON(index);
    }

    public static int[] GUIDE_GetCurrentLaneInfo() {
        return KwEngineJni.GUIDE_GetCurrentLaneInfo();
    }

    public static void LANE_Reset() {
        KwEngineJni.LANE_Reset();
    }

    public static int GUIDE_GetEntryRemainDist() {
        return KwEngineJni.GUIDE_GetEntryRemainDist();
    }

    public static void GUIDE_EnableADNavi(int index, boolean value) {
        KwEngineJni.GUIDE_EnableADNavi(index, value);
    }

    public static void GUIDE_SetRoadkillAlarm(boolean roadkillAlarm) {
        KwEngineJni.GUIDE_SetRoadkillAlarm(roadkillAlarm);
    }

    public static boolean GUIDE_SYS_IsRoadkillAlarm() {
        return KwEngineJni.GUIDE_SYS_IsRoadkillAlarm();
    }

    public static int GUIDE_Underpass_IsOkay() {
        return KwEngineJni.GUIDE_Underpass_IsOkay();
    }

    public static byte[] GUIDE_Underpass_GetNextImage(int index, WrapInt getNextImageState, WrapInt width, WrapInt height) {
        // The engine draws into a Java Bitmap, and the caller gets a raw RGB_565 byte array plus
        // the size and final engine state through the three WrapInt holders.
        Bitmap bitmap = null;
        byte[] bitmapBytes = null;
        // Starts at 0, so if bitmap creation throws before any engine call, the caller sees state
        // 0 and a null array.
        int state = 0;

        try {
            // The first attempt uses a fixed 800x480 buffer in RGB_565.
            bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.RGB_565);

            // State 0 means the engine wrote its wanted size into width and height; state 1 means
            // the image was drawn.
            state = KwEngineJni.GUIDE_Underpass_GetNextImage(index, bitmap, width, height);

            // Retry with the size reported by the engine
            if (state == 0) {
                int realWidth = width.value;
                int realHeight = height.value;
                // The bitmap is rebuilt only when both sizes are nonzero; otherwise the retry
                // reuses the 800x480 bitmap.
                if (realWidth != 0 && realHeight != 0)
                    bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.RGB_565);

                state = KwEngineJni.GUIDE_Underpass_GetNextImage(index, bitmap, width, height);
            }

            // Any state other than 1 after the retry leaves bitmapBytes null, though the state is
            // still reported.
            if (state == 1
                    && bitmap != null) {
                int bufferWidth = bitmap.getWidth();
                int bufferHeight = bitmap.getHeight();
                // Width and height are overwritten with the buffer's real size, so the caller
                // always gets the size that matches the returned bytes, even if the engine wrote
                // something else.
                width.value = bufferWidth;
                height.value = bufferHeight;

                // RGB_565 uses 16 bits per pixel, hence 2 bytes; an 800x480 image gives 800*480*2
                // = 768000 bytes.
                bitmapBytes = getByteArrayFromBitmap(bitmap, bufferWidth, bufferHeight, 2);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an out-of-memory error only a GC is requested; the method carries on and
            // returns null with the last state reached.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Written on every path, including after a caught error.
        getNextImageState.value = state;
        return bitmapBytes;
    }

    public static int GUIDE_GetCurrSignpostInfoCount(int index) {
        // The count and the per-index reader below work as a pair: read the count, then fetch each
        // index below it.
        return KwEngineJni.GUIDE_GetCurrSignpostInfoCount(index);
    }

    public static void GUIDE_GetCurrSignpostInfoAt(int index, SIGNPOST_GUIDEINFO pInfo) {
        KwEngineJni.GUIDE_GetCurrSignpostInfoAt(index, pInfo);
    }

    public static boolean GUIDE_IsInServiceAreaMode() {
        return KwEngineJni.GUIDE_IsInServiceAreaMode();
    }

    /**
     * Copies the pixels into a heap buffer of width*height*bytePerPixel bytes and returns its
     * backing array. The bitmap is recycled afterwards, so callers must not use it again. With
     * 480x320 at 4 bytes that is 614400 bytes.
     */
    private static byte[] getByteArrayFromBitmap(Bitmap bitmap, int width, int height, int bytePerPixel) {
        ByteBuffer byteBuffer = null;
        byte[] bytes = null;
        int buf = width * height * bytePerPixel;

        try {
            byteBuffer = ByteBuffer.allocate(buf);
            // copyPixelsToBuffer throws a RuntimeException if the buffer is too small for the
            // bitmap; the catch below turns that into a null result and the bitmap is not
            // recycled.
            bitmap.copyPixelsToBuffer(byteBuffer);

            // A buffer from ByteBuffer.allocate is a writable heap buffer, so it has an accessible
            // array here.
            if (byteBuffer.hasArray()) {
                bytes = byteBuffer.array();
            }

            // Runs only after a successful copy; the bitmap's native pixels are freed.
            bitmap.recycle();
        } catch (OutOfMemoryError oomError) {
            oomError.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /** ***************************************************************************
     * Add from KwEngineJni group MM functions
     *************************************************************************** */
    public static boolean MM_GetOnRoadResult(double dLongitude, double dLatitude, int nZoom, MAP_MATCH_ONROAD_RESULT result) {
        // Map-matches a WGS84 point at the given zoom and fills the caller's result struct.
        return KwEngineJni.MM_GetOnRoadResult(dLongitude, dLatitude, nZoom, result);
    }

    public static void MM_GetResult(MAP_MATCH_RESULT_INFO pInfo) {
        // The caller supplies the struct, unlike Road.MM_GetResult, which makes a new one.
        KwEngineJni.MM_GetResult(pInfo);
    }

    public static int MM_GetCurrentRoadSpeed() {
        return KwEngineJni.MM_GetCurrentRoadSpeed();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group UI functions
     *************************************************************************** */
    public static void UI_Invalidate(int nCode) {
        KwEngineJni.UI_Invalidate(nCode);
    }

    public static void UI_ZoomIn() {
        KwEngineJni.UI_ZoomIn();
    }

    public static void UI_ZoomOut() {
        KwEngineJni.UI_ZoomOut();
    }

    public static void UI_OnTouch(int nState, int nX, int nY, int nID) {
        // Touch state, coordinates and pointer id are forwarded unchanged; the proxy and engine
        // act on them.
        KwEngineJni.UI_OnTouch(nState, nX, nY, nID);
    }

    public static boolean UI_GuideDemo() {
        return KwEngineJni.UI_GuideDemo();
    }

    public static boolean UI_showRouteInfo(int index) {
        return KwEngineJni.UI_showRouteInfo(index);
    }

    public static int UI_GetDisplayCPF_Type() {
        return KwEngineJni.UI_GetDisplayCPF_Type();
    }

    public static int UI_GetDisplayCPF_Limit() {
        return KwEngineJni.UI_GetDisplayCPF_Limit();
    }

    public static int UI_GetDisplayCPF_Dist() {
        return KwEngineJni.UI_GetDisplayCPF_Dist();
    }

    public static int UI_GetJunctionDrawDistance() {
        return KwEngineJni.UI_GetJunctionDrawDistance();
    }

    public static int UI_GetJunctionViewDistance() {
        return KwEngineJni.UI_GetJunctionViewDistance();
    }

    /** ***************************************************************************
     * Add from KwEngineJni group SYS functions
     *************************************************************************** */
    public static int SYS_GetMainTimerInterval() {
        return KwEngineJni.SYS_GetMainTimerInterval();
    }

    public static String SYS_GetEngineVersion() {
        return KwEngineJni.SYS_GetEngineVersion();
    }

    public static String SYS_GetEngineDate() {
        return KwEngineJni.SYS_GetEngineDate();
    }

    public static boolean SYS_IsStartPos() {
        return KwEngineJni.SYS_IsStartPos();
    }

    public static IPOINT SYS_GetCarPos() {
        // May be null; getCityName checks for that before reading the coordinates.
        IPOINT carPoint = KwEngineJni.SYS_GetCarPos();

        return carPoint;
    }

    public static boolean SYS_GetMidPos( int nPieces, WrapInt pX, WrapInt pY, WrapString sName) {
        // The engine fills the position holders and the name for the given piece index.
        return KwEngineJni.SYS_GetMidPos(nPieces, pX, pY, sName);
    }

    public static boolean SYS_GetSearchPos( POI_INFO pInfo ) {
        return KwEngineJni.SYS_GetSearchPos(pInfo);
    }

    public static void SYS_SetSearchPos( int nX, int nY, int nRoadID, String sName, String sAddress) {
        // Also called by MapView.getPickOnMap with road id 0 and empty name and address.
        KwEngineJni.SYS_SetSearchPos(nX, nY, nRoadID, sName, sAddress);
    }

    public static void SYS_SetCarPos( int x, int y ) {
        KwEngineJni.SYS_SetCarPos(x, y);
    }

    public static void SYS_SetCarPos_ForSearch(int x, int y) {
        KwEngineJni.SYS_SetCarPos_ForSearch(x, y);
    }

    public static int SYS_SetExtMode(int sec) {
        return KwEngineJni.SYS_SetExtMode(sec);
    }

    public static boolean SYS_SetRPPos( int mode, int x, int y, int roadId, String address, boolean bAuto) {
        // Route.setRoutePlanPosition calls the same native function directly from a
        // RoutePlanPosition.
        return KwEngineJni.SYS_SetRPPos(mode, x, y, roadId, address, bAuto);
    }

    public static boolean SYS_ResetRPPos( int nMode, boolean bAuto ){
        // Returns false before the engine is ready.
        if( !hasEngineCreated() ) return false;

        try {
            return KwEngineJni.SYS_ResetRPPos(nMode, bAuto);
        } catch (java.lang.StackOverflowError e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String SYS_GetRoadName( int nX, int nY, int nDist ) {
        return KwEngineJni.SYS_GetRoadName(nX, nY, nDist);
    }

    public static int SYS_GetRoadId( int nX, int nY, int nDist ) {
        return KwEngineJni.SYS_GetRoadId( nX, nY, nDist);
    }

    public static boolean SYS_GetUsingRoadSign() {
        // Same native call as Setting.SYS_GetUsingRoadSign.
        return KwEngineJni.SYS_GetUsingRoadSign();
    }

    public static void ADMIN_GetName(int x, int y, WrapString buffer) {
        // The admin name is written into the caller's WrapString; nothing is returned.
        KwEngineJni.ADMIN_GetName(x, y, buffer);
    }

    public static int SYS_GetSpeedingAlarmInterval() {
        return KwEngineJni.SYS_GetSpeedingAlarmInterval();
    }

    public static int SYS_SetSpeedingAlarmInterval(int nInterval) {
        return KwEngineJni.SYS_SetSpeedingAlarmInterval(nInterval);
    }

    public static int SYS_CalcDistance(int x1, int y1, int x2, int y2) {
        // Takes the engine's integer map coordinates; SYS_CalcDistanceWithWGS84 below takes
        // longitude and latitude in degrees instead.
        return KwEngineJni.SYS_CalcDistance(x1, y1, x2, y2);
    }

    public static int SYS_CalcDistanceWithWGS84(double lon1, double lat1, double lon2, double lat2) {
        return KwEngineJni.SYS_CalcDistanceWithWGS84(lon1, lat1, lon2, lat2);
    }

    public static float SYS_SearchRoadMileageNumber_CurrentPos() {
        return KwEngineJni.SYS_SearchRoadMileageNumber_CurrentPos();
    }

    public static void SYS_ReloadSNDData(String sSoundResDir) {
        // Used by both NaviSound methods; the directory string is passed as given.
        KwEngineJni.SYS_ReloadSNDData(sSoundResDir);
    }

    // IsUseVoiceGuide
    // (TRUE)use voice guide / (FALSE) no use voice guide
    public static boolean SYS_IsUseVoiceGuide() {
        return KwEngineJni.SYS_IsUseVoiceGuide();
    }

    public static boolean SYS_IsCarToCenter() {
        return KwEngineJni.SYS_IsCarToCenter();
    }

    public static void SYS_PauseMoveCenter() {
        // MapView.getPickOnMap calls this last, after setting the move mode.
        KwEngineJni.SYS_PauseMoveCenter();
    }


    public static void SYS_PauseAutoLevel(int nMode) {
        KwEngineJni.SYS_PauseAutoLevel(nMode);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group ADMIN functions
     *************************************************************************** */
    public static String[] ADMIN_GetNames(int x, int y, int dwMappingMode ) {
        // Returns the engine's name array as is; the mapping mode is passed through.
        return KwEngineJni.ADMIN_GetNames(x, y, dwMappingMode);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group RG functions
     *************************************************************************** */
    public static int RG_GetTotalDist(int index) {
        // Total distance, time and fare are read per route index from the engine.
        return KwEngineJni.RG_GetTotalDist(index);
    }

    public static int RG_GetTotalTime(int index) {
        return KwEngineJni.RG_GetTotalTime(index);
    }

    public static int RG_GetTotalFare(int index) {
        return KwEngineJni.RG_GetTotalFare(index);
    }

    public static int RG_GetPastDist() {
        return KwEngineJni.RG_GetPastDist();
    }

    public static boolean RG_GetRemainInfo(RG_REMAIN_INFO out_Info) {
        return KwEngineJni.RG_GetRemainInfo(out_Info);
    }

    public static int RG_GetRouteSize() {
        return KwEngineJni.RG_GetRouteSize();
    }

    public static void RG_SetIndex( int nIndex) {
        // Selects which route index the engine's guidance works on; RG_GetIndex reads it back.
        KwEngineJni.RG_SetIndex(nIndex);
    }

    public static int RG_GetIndex() {
        return KwEngineJni.RG_GetIndex();
    }

    public static void RG_GuideRemove( int nIndex ) {
        KwEngineJni.RG_GuideRemove(nIndex);
    }

    public static void RG_GuideRemoveAll(){
        KwEngineJni.RG_GuideRemoveAll();
    }

    public static int RG_GetPartNum( int nIndex ) {
        return KwEngineJni.RG_GetPartNum(nIndex);
    }

    public static double RG_GetPartLength( int nIndex ) {
        return KwEngineJni.RG_GetPartLength(nIndex);
    }

    public static void RG_SetServiceAreaInfo( int nIndex, String actorName, String phoneNumber ) {
        KwEngineJni.RG_SetServiceAreaInfo(nIndex, actorName, phoneNumber);
    }

    public static boolean RG_IsAble() {
        // Returns false before the engine is ready, with no native call.
        if( !hasEngineCreated() ) return false;
        return KwEngineJni.RG_IsAble();
    }

    public static boolean RG_SetGuideTrafficInfo( int nInfoCount, RG_TRAFFIC_INFO[] pInfo, int nFlag ) {
        // No checks here; SmartNavi.setGuideTrafficInfo is the wrapper that rejects null or empty
        // arrays and derives the count.
        return KwEngineJni.RG_SetGuideTrafficInfo(nInfoCount, pInfo, nFlag);
    }

    public static boolean RG_IsHiwayOrExpresswayOrJC() {
        return KwEngineJni.RG_IsHiwayOrExpresswayOrJC();
    }

    public static boolean RG_IsHiwayOrJC() {
        return KwEngineJni.RG_IsHiwayOrJC();
    }
    public static boolean RG_IsHiway() {
        return KwEngineJni.RG_IsHiway();
    }

    public static int RG_GetSequenceNo() {
        return KwEngineJni.RG_GetSequenceNo();
    }

    public static boolean RG_GetCurrentGuide( RG_GUIDE_INFO nowInfo, RG_GUIDE_INFO nextInfo ) {
        return KwEngineJni.RG_GetCurrentGuide(nowInfo, nextInfo);
    }

    public static boolean RG_IsEndTouchDown() {
        return KwEngineJni.RG_IsEndTouchDown();
    }

    public static int RG_GetCurrentPart() {
        // Returns part 0 before the engine is ready, which cannot be told apart from a real first
        // part.
        if (!hasEngineCreated()) return 0;
        return KwEngineJni.RG_GetCurrentPart();
    }

    public static String RG_GetEncodedPolylineOfReducedPoint( int nStep ) {
        // Returns the engine's encoded string, built from route points reduced by the given step.
        return KwEngineJni.RG_GetEncodedPolylineOfReducedPoint(nStep);
    }

    public static String RG_GetRouteGeoJson(int index){
        return KwEngineJni.RG_GetRouteGeoJson(index);
    }
    
    public static boolean RG_GetGuideInfo( int nIndex, RG_GUIDE_INFO pInfo, boolean bBack, boolean bSkipRouteIndexCheck ) {
        // Fills the caller's guide struct for the index; the two flags pass straight through.
        return KwEngineJni.RG_GetGuideInfo(nIndex, pInfo, bBack, bSkipRouteIndexCheck);
    }

    public static void RG_DemoScroll( int nX, int nY ) {
        KwEngineJni.RG_DemoScroll(nX, nY);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group TMC / TPEG functions
     *************************************************************************** */
    public static boolean TMC_FindInRouteByRoadId( int nRoadId, double dLongitude, double dLatitude, TMC_ROUTE_INFO pInfo ) {
        return KwEngineJni.TMC_FindInRouteByRoadId(nRoadId, dLongitude, dLatitude, pInfo);
    }

    public static void TPEG_UpdateTMCInfo( LocationTableResponse response ) {
        // Hands the response object to the engine as is.
        KwEngineJni.TPEG_UpdateTMCInfo(response);
    }

    public static int TPEG_UpdateVDFromPbf( byte[] pbfData ) {
        // Passes the raw protobuf bytes through and returns the engine's int result.
        return KwEngineJni.TPEG_UpdateVDFromPbf(pbfData);
    }

    /** ***************************************************************************
     * Add from KwEngineJni group UI functions
     *************************************************************************** */
    public static void UI_SetRoutePlanOption( int nMode, int nAutoType, int nRoadType, boolean bHighway, boolean bBoat ) {
        KwEngineJni.UI_SetRoutePlanOption(nMode, nAutoType, nRoadType, bHighway, bBoat);
    }

    public static void UI_SetMapMoveMode( MapMoveMode uMode, boolean bIsBackup, boolean bIsPause ) {
        // The move mode is sent as its int value; a null mode throws before the engine is reached.
        KwEngineJni.UI_SetMapMoveMode(uMode.getValue(), bIsBackup, bIsPause);
    }

    public static boolean UI_RoutePlan( boolean bHighWay, boolean bIsBoat, int nSimulateType, WrapInt nError, boolean bWaitEngineEvent ) {
        // Any error code is written into the nError holder; the boolean is the engine's success
        // result.
        return KwEngineJni.UI_RoutePlan(bHighWay, bIsBoat, nSimulateType, nError, bWaitEngineEvent);
    }

    public static boolean UI_RouteCancel(boolean bPauseGPS) {
        return KwEngineJni.UI_RouteCancel(bPauseGPS);
    }

    public static boolean UI_GoCurrent() {
        return KwEngineJni.UI_GoCurrent();
    }

    public static void UI_MapBackup() {
        KwEngineJni.UI_MapBackup();
    }


    //**************************************************************************************//
    // IPC Api //
    //**************************************************************************************//
    /**
     * IPC_FindNearRoad
     * get near road information
     *
     * @return return type of near road, 0 when the engine overflows its stack.
     */
    public static int IPC_FindNearRoad() {
        try {
            // A 0 here may come either from the engine or from the caught overflow; the caller
            // cannot tell which.
            return KwEngineJni.IPC_FindNearRoad();
        } catch (StackOverflowError e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * IPC_HasNearRoad
     * get near road information
     *
     * @return whether a near road exists
     */
    public static boolean IPC_HasNearRoad() {
        return KwEngineJni.IPC_HasNearRoad();
    }

    /**
     * IPC_ChangeRoad
     * change to the given road.
     *
     * @param nID : the road id.
     */
    public static void IPC_ChangeRoad(int nID) {
        KwEngineJni.IPC_ChangeRoad(nID);
    }

    /**
     * IPC_GetCandidates
     * get all candidate roads.
     *
     * @param pipcOutputCand : MM_IPC_CAND_INFO -> Candidate roads information.
     * @param pnCount        : Candidate road count.
     */
    public static int IPC_GetCandidates(MM_IPC_CAND_INFO pipcOutputCand[], int pnCount) {
        // The engine fills up to pnCount entries of the caller's array and returns its own count.
        return KwEngineJni.IPC_GetCandidates(pipcOutputCand, pnCount);
    }

    /**
     * IPC_Clear
     * clear the IPC state.
     */
    public static void IPC_Clear() {
        KwEngineJni.IPC_Clear();
    }

    //**************************************************************************************//
    // UI Api //
    //**************************************************************************************//

    /**
     * Checks of the route start, middle and end positions.
     */
    public static int UI_CheckStartPos() {
        // The three checks return engine codes for the start, middle and end points of the route.
        return KwEngineJni.UI_CheckStartPos();
    }

    public static int UI_CheckMidPos() {
        return KwEngineJni.UI_CheckMidPos();
    }

    public static int UI_CheckEndPos() {
        return KwEngineJni.UI_CheckEndPos();
    }

    @Deprecated
    public static void UI_SetStartPos(boolean bHighWay, boolean bIsBoat) {
        KwEngineJni.UI_SetStartPos(bHighWay, bIsBoat);
    }

    @Deprecated
    public static void UI_SetMidPos(boolean bHighWay, boolean bIsBoat, boolean isRefresh) {
        KwEngineJni.UI_SetMidPos(bHighWay, bIsBoat, isRefresh);
    }

    @Deprecated
    public static void UI_SetEndPos(boolean bHighWay, boolean bIsBoat) {
        KwEngineJni.UI_SetEndPos(bHighWay, bIsBoat);
    }

    public static int UI_IsInitOK() {
        // Returns 0 before the engine is ready, without a native call.
        if( !hasEngineCreated() ) return 0;
        return KwEngineJni.UI_IsInitOK();
    }

    public static byte[] getJunctionViewBitmap(WrapInt width, WrapInt height, WrapString sContent) {
        // Uses the shared size fields mExtBitmapWidth and mExtBitmapHeight, which start at 1x1.
        // For example, on a first call the engine gets a 1x1 ARGB_8888 bitmap, reports 480x320 and
        // fails. The fields become 480x320, the retry draws into a 480x320 bitmap, and 480*320*4 =
        // 614400 bytes come back. Later calls start at 480x320.
        byte[] bitmapBytes = null;

        try {
            Bitmap bitmap = Bitmap.createBitmap(mExtBitmapWidth, mExtBitmapHeight, Bitmap.Config.ARGB_8888);
            boolean isValid = KwEngineJni.getJunctionViewBitmap(bitmap, width, height, sContent);

            // Remember the size reported by the engine
            int realWidth = width.value;
            // A zero size is ignored, so the remembered size never drops to zero and createBitmap
            // never gets zero.
            if (realWidth != 0)
                mExtBitmapWidth = realWidth;
            int realHeight = height.value;
            if (realHeight != 0)
                mExtBitmapHeight = realHeight;

            // Retry with the reported size
            if (!isValid) {
                // Retried once only; a second failure returns null.
                bitmap = Bitmap.createBitmap(mExtBitmapWidth, mExtBitmapHeight, Bitmap.Config.ARGB_8888);
                isValid = KwEngineJni.getJunctionViewBitmap(bitmap, width, height, sContent);
            }

            // The byte count comes from the remembered size, at 4 bytes per ARGB_8888 pixel.
            if (isValid)
                bitmapBytes = getByteArrayFromBitmap(bitmap, mExtBitmapWidth, mExtBitmapHeight, 4);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapBytes;
    }

    private static boolean hasEngineCreated() {
        // Only reads the flag that setEngineCreated sets.
        return isEngineReady;
    }

    //**************************************************************************************//
    // MV Api //
    //**************************************************************************************//
    public static int MV_GetRotateAngleFor360() {
        // Treats the engine angle as radians, converts it with PI = 3.14159, truncates it to int,
        // takes the remainder mod 360 and negates it. For 1.5708 this gives 90.0003, then 90, then
        // -90. For -1.5708 it gives 90, because Java's % keeps the sign, so results run from -359
        // to 359.
        return -((int) (MV_GetRotateAngle() * 180 / EngineApi.PI) % 360);
    }

    public static double MV_GetRotateAngle() {
        return KwEngineJni.MV_GetRotateAngle();
    }

    public static void MV_GetZoomInfo(WrapInt level, WrapInt index, WrapInt zoomScale) {
        // The three holders are filled by the engine; MapView.MV_GetZoomInfo keeps only the scale.
        KwEngineJni.MV_GetZoomInfo(level, index, zoomScale);
    }

    public static void MV_GetExtViewSize(WrapInt width, WrapInt height) {
        // The engine writes the ext view size into the two holders.
        KwEngineJni.MV_GetExtViewSize(width, height);
    }

    public static void MV_OnScale(float fScale, float fFocus) {
        KwEngineJni.MV_OnScale(fScale, fFocus);
    }

    public static double MV_Scr2MapWidth(int nWidth) {
        // Converts a screen width in pixels into a map width, using the engine's current view.
        return KwEngineJni.MV_Scr2MapWidth(nWidth);
    }

    public static void MV_SetCameraNormal() {
        KwEngineJni.MV_SetCameraNormal();
    }

    //**************************************************************************************//
    // get or set Proxy Value Api //
    //**************************************************************************************//
    static int mExtBitmapWidth = 1;
    /**
     * Together with mExtBitmapWidth, this holds the last nonzero junction view size reported by
     * the engine; both start at 1 and are shared by all callers of getJunctionViewBitmap.
     */
    static int mExtBitmapHeight = 1;

    static boolean getProxyBoolean(int type, boolean fallback) {
        // Package-private path used by Demo.isPause; it inherits the readiness guard below.
        return ApiProxy_getBoolean(type, fallback);
    }

    public static void ApiProxy_execute(int value) {
        // Not guarded, so proxy commands reach the engine even before setEngineCreated.
        KwProxyJni.execute(value);
    }

    private static boolean ApiProxy_getBoolean(int value, boolean fallback) {
        // Before the engine is ready this returns false, not the fallback: getProxyBoolean(15,
        // true) gives false at that point.
        if( !hasEngineCreated() ) return false;
        return KwProxyJni.getBoolean(value, fallback);
    }

    public static String ApiProxy_getString(int key, String defaultValue) {
        // Not guarded; the native default is used only when the engine has no value for the key.
        return KwProxyJni.getString(key, defaultValue);
    }

    public static void ApiProxy_setFloat(int type, float value) {
        // Guarded: the value is dropped before the engine is ready.
        if (!hasEngineCreated()) return;
        KwProxyJni.setFloat(type, value);
    }

    public static float ApiProxy_getFloat(int type, float value) {
        // Not guarded; value is the default passed to the engine, not a value to set.
        return KwProxyJni.getFloat(type, value);
    }

    public static int ApiProxy_getInteger(int type, int value) {
        // Before the engine is ready this returns 0 whatever default was passed; afterwards the
        // default goes to the engine.
        if( !hasEngineCreated() ) return 0;
        return KwProxyJni.getInteger(type, value);
    }


    //**************************************************************************************//
    // TTS Api //
    //**************************************************************************************//

    public static boolean SND_PlayTTS(String sText) {
        // Forwards to the native SND_Play_TTS.
        return KwEngineJni.SND_Play_TTS(sText);
    }

    public static short[] SND_GetTTSBuffer(String sText) {
        // Returns the engine's synthesized samples as a short array, without playing them.
        return KwEngineJni.SND_GetTTSBuffer(sText);
    }

    public static void SND_SetResPrefix(String sPrefix) {
        KwEngineJni.SND_SetResPrefix(sPrefix);
    }

    public static byte[] getTtsByteArray(String sText, boolean bSetOverwrite) {
        // The overwrite flag passes straight to the engine.
        return KwEngineJni.SND_GetTTSByteArray(sText, bSetOverwrite);
    }

    /**
     * Select a point from the map.
     */
    public static boolean MV_GetPickOnMap(int x, int y, int dotRange, MAP_PICK_INFO mapPickInfo) {
        // dotRange is the pick tolerance in screen dots; MapView.getPickOnMap always passes 5.
        return KwEngineJni.MV_GetPickOnMap(x, y, dotRange, mapPickInfo);
    }


    public static boolean hasDetourRoute() {
        // The detour queries below call the RP and RG engine functions directly.
        return KwEngineJni.RP_HasDetourRoute();
    }

    public static int getDetourSaveTime() {
        return KwEngineJni.RP_DetourSaveTime();
    }

    public static void RP_ResetAvoidance() {
    }

    public static ArrayList<RouteInfo> getDetourRoutesInfo() {
        // Turns each engine route into a RouteInfo that keeps only the index and road infos, in
        // the engine's order. A null list gives null and an empty list gives an empty list, so
        // callers must handle both.
        ArrayList<RG_ROUTE_INFO> list = KwEngineJni.RG_GetDetourRoutesInfo();
        if (list != null) {
            ArrayList<RouteInfo> routes = new ArrayList <RouteInfo>();
            for (RG_ROUTE_INFO item : list) {
                RouteInfo ri = new RouteInfo(item.getIdx(), item.getRoadInfos());
                routes.add(ri);
            }
            return routes;
        }
        return null;
    }

    public static int RP_AddAvoidanceWithRoadId(int roadId) {
        // Avoidances are added by road id, by node position or by area; each returns the engine's
        // int result.
        return KwEngineJni.RP_AddAvoidanceWithRoadId(roadId);
    }

    public static int RP_AddAvoidanceWithNodePosition(int nodeX, int nodeY) {
        return KwEngineJni.RP_AddAvoidanceWithNodePosition(nodeX, nodeY);
    }

    public static int RP_AddAvoidanceWithArea(int leftLat, int leftLon, int rightLat, int rightLon) {
        // The area corners go to the engine in lat, lon order for each corner.
        return KwEngineJni.RP_AddAvoidanceWithArea(leftLat, leftLon, rightLat, rightLon);
    }

    public static IPOINT NET_FindLinkPosWithRoadId(int x, int y, int dis) {
        return KwEngineJni.NET_FindLinkPosWithRoadId(x, y, dis);
    }

    public static IPOINT PROJ_WGS84toMAP(double lon, double lat) {
        // Never returns null: the projected doubles are cast to int, which truncates toward zero,
        // so 12345.9 becomes 12345 and -3.7 becomes -3.
        IPOINT pos = null;
        WrapDouble x = new WrapDouble();
        WrapDouble y = new WrapDouble();
        KwEngineJni.PROJ_WGS84toMAP(lon, lat, x, y);
        pos = new IPOINT();
        pos.x = (int) x.value;
        pos.y = (int) y.value;
        return pos;
    }

    public static void PROJ_MAPtoWGS84(int mx, int my, WrapDouble lon, WrapDouble lat) {
        // The inverse projection writes longitude and latitude into the caller's holders.
        KwEngineJni.PROJ_MAPtoWGS84(mx, my, lon, lat);
    }

    public static class TechEnforcement {
        /// Get the settings of AI Camera in Engine.
        public static ArrayList <AI_Camera_Setting> CAMERA_GetAICameraSettings() {
            // A null from the engine is replaced by an empty list, so callers never get null.
            ArrayList <AI_Camera_Setting> settings = KwEngineJni.CAMERA_GetAICameraSettings();
            if (settings == null) settings = new ArrayList <>();

            return settings;
        }

        /// Set the setting of specific ID.
        /// <param name="id">An unique identifier for each setting.</param>
        /// <param name="isEnable">Whether the setting is enabled or not.</param>
        public static void CAMERA_SetAICameraSetting(int id, boolean isEnable) {
            // Sends one setting in a new list, with an empty description and only the id and
            // enable flag.
            ArrayList <AI_Camera_Setting> settings = new ArrayList <>();
            AI_Camera_Setting setting = new AI_Camera_Setting();
            setting.setSettingId(id);
            setting.setDescription("");
            setting.setEnable(isEnable);

            settings.add(setting);

            KwEngineJni.CAMERA_SetAICameraSetting(settings);
        }

        /**
         * Get current AI camera guide info
         *
         * @return AI camera guide info
         */
        public static AI_CAMERA_GUIDEINFO GUIDE_GetCurrAICameraInfo() {
            // A new struct each call, filled by the engine; no success flag is returned.
            AI_CAMERA_GUIDEINFO cameraInfo = new AI_CAMERA_GUIDEINFO();
            KwEngineJni.GUIDE_GetCurrAICameraInfo(cameraInfo);
            return cameraInfo;
        }
    }

    public static boolean isShowLocPolyline() {
        // Pass-through pair for showing the location polyline.
        return KwEngineJni.MV3D_IsShowLocPolyline();
    }

    public static void setShowLocPolyline(boolean state) {
        KwEngineJni.MV3D_ShowLocPolyline(state);
    }

    public static void setOverSpeedBeepSound(boolean isEnable) {
        // The boolean goes straight to the engine's speed-over switch.
        KwEngineJni.SYS_SetCameraSpeedOver(isEnable);
    }

    public static void resetMapToCenter() {
        // Same effect as MapView.resetMapToCenter.
        MV3D_SetScreenCenter(0.0f, 0.0f);
    }

    public static void setDetourRoute(boolean isEnable) {
        KwEngineJni.UI_DetourRoute(isEnable);
    }

    public static int getPid()
    {
        // Android's process id for the current process.
        return android.os.Process.myPid();
    }

    public static String getCityName() {
        // Reads the car position and asks ADMIN_GetName for the name at those coordinates. When
        // the position is null it returns the value of a WrapString built from an empty string
        // instead.
        WrapString buffer = new WrapString();
        IPOINT point = KwEngineJni.SYS_GetCarPos();
        if (point != null) ADMIN_GetName(point.x, point.y, buffer);
        else buffer = new WrapString("");

        return buffer.value;
    }

    public static ArrayList<Integer> getSlavePOIIdx(int poiIdx) {
        ArrayList <Integer> slavePoiIndices = new ArrayList <Integer>();

        // The slave search must run first: NDB_Poi_GetSlave takes only the position in that
        // result, not the parent POI. A count of zero or less gives an empty list.
        int maxItem = KwEngineJni.NDB_Poi_SearchSlave(poiIdx);
        if (maxItem > 0) {
            for (int i = 0; i < maxItem; i++) {
                WrapInt poiType = new WrapInt();
                int slavePoiIdx = KwEngineJni.NDB_Poi_GetSlave(i, poiType);
                // Keeps only entries whose index is not -1 and whose type is 2. For results (10,
                // type 2), (-1, any), (12, type 1) the list is [10].
                if (slavePoiIdx != -1 && poiType.value == 2)
                    slavePoiIndices.add(slavePoiIdx);
            }
        }

        // Never null.
        return slavePoiIndices;
    }
}
