/*
 * Wraps calls into EngineApi as static helpers, grouped into nested classes by concern: map
 * picking, traffic, screen center, GPS logging, voice data, map marks, vehicle mark, zoom values
 * and speed-camera sound. Most methods pass their arguments straight through. The few that add
 * logic guard the input first: they reject null or empty traffic arrays, negative vehicle types
 * and a null sound path, and they skip the camera-angle change until EngineApiHelper reports init.
 * getPickOnMap is the one method that chains several engine calls, turning a successful pick into
 * a search position and POI move mode. The only state kept here is the ZoomFactor values read from
 * the engine.
 */
package com.tortafen.navi.jni;

import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.model.map.MapMoveMode;

import app.route.planner.IntPair;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleType;

import org.jetbrains.annotations.NotNull;

public class CitusApi {

	public static final String TAG = "CitusApi";

	/**
	 * 取得地圖上點選位置的資訊，點選成功時設定搜尋位置並切換為 POI 移圖模式
	 *
	 * @param x 螢幕上的 x 座標
	 * @param y 螢幕上的 y 座標
	 * @return 點選位置的資訊
	 */
	@NotNull
    public static MAP_PICK_INFO getPickOnMap(int x, int y) {
		// A fresh struct is filled by the engine call below and returned whether or not the pick
		// succeeded. The boolean outcome is not handed back, so callers only receive the struct.
		MAP_PICK_INFO info = new MAP_PICK_INFO();
		// The third argument is a fixed 5, passed unchanged. ret reports whether the engine found
		// something at screen point (x, y).
		boolean ret = EngineApi.MV_GetPickOnMap(x, y, 5, info);
		if (ret) {
			// The three steps below run together and only after a successful pick. A failed pick
			// leaves the search position, the move mode and the center movement untouched.
			EngineApi.SYS_SetSearchPos(info.map_x, info.map_y, 0, "", "");

			EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true);
			// Pausing center movement comes last. It is the same engine call that
			// Map.pauseMoveCenter makes.
			EngineApi.SYS_PauseMoveCenter();
		}
		return info;
	}
    /**
     * 引擎設定即時交通資訊
     *
     * @param incidents 即時交通
     * @param type      資訊類型
     * @return true 設定成功, false 設定失敗
     */
    public static boolean setGuideTrafficInfo(RG_TRAFFIC_INFO[] incidents, int type) {
        // Null or empty input returns false without reaching the engine, so the engine never
        // receives a zero count.
        if (incidents == null || incidents.length == 0) {
            return false;
        }
        // The count passed is the array's own length, which keeps the count and the array
        // consistent. The boolean is the engine's own result.
        return EngineApi.RG_SetGuideTrafficInfo(incidents.length, incidents, type);
    }

    /* 開關 TMC 顯示 */
    public static void setTmcEnable(boolean status) {
    	EngineApi.MV3D_SetTMCEnable(status);
    }

	/**
	 * 依寬高百分比調整螢幕中心點
	 *
	 * @param value_1_number 寬度百分比
	 * @param value_2_number 高度百分比
	 */
	public static void shiftScreenCenterByPrecentWidthAndHeight(float value_1_number, float value_2_number){
		
		// Both percentages go to the engine unchanged; no range check is done here.
		EngineApi.MV3D_SetScreenCenter(value_1_number, value_2_number);
		
	}

    /**
     * 紀錄設備 GPS 訊號
     *
     * @see EngineApi#GPS_LogStart
     * @see EngineApi#GPS_LogEnd
     */
    public static class RecoredGpsLog {
        public static void start(String filePath) {
            // filePath is forwarded unchecked; end() is the matching call that stops logging.
            EngineApi.GPS_LogStart(filePath);
        }

        public static void end() {
            EngineApi.GPS_LogEnd();
        }
    }

    /**
     * 語音提示
     */
    public static class NaviSound {
        public static void reloadSoundDataPath(String strSoundDataPath) {
            // A null path returns before the engine call, so the engine is not touched at all.
            if (strSoundDataPath == null) {
                return;
            }
            EngineApi.SYS_ReloadSNDData(strSoundDataPath);
        }

        /**
         * 重設為預設語音資料
         *
         * @see NaviSound#reloadSoundDataPath(String)
         */
        public static void resetToDefault() {
            EngineApi.SYS_ReloadSNDData("");
        }
    }

    /**
     * Every method here forwards its arguments unchanged and returns the engine's value where
     * there is one, without mapping it.
     */
    public static class Map {

        public static void clearFlag() {
            EngineApi.MV3D_ClearFlag();
        }

        public static void zoomAllSearchMark() {
            EngineApi.MV3D_ZoomAllSearchMark();
        }

        public static void clearSearchMark() {
            EngineApi.MV3D_ClearSearchMark();
        }

        public static void addSearchMark(int x, int y, int poiID, boolean isSelect) {
            EngineApi.MV3D_AddSearchMark(x, y, poiID, isSelect);
        }

        public static void pauseMoveCenter() {
            EngineApi.SYS_PauseMoveCenter();
        }

        /**
         * getZf and setZf read and write through the engine's MV3D zoom-factor pair; index is not
         * range-checked here.
         */
        public static int getZf() {
            return EngineApi.MV3D_GetZf();
        }

        public static void setZf(int index) {
            EngineApi.MV3D_SetZf(index);
        }

        /**
         * 清除所有停車場標記
         *
         * @see Map#zoomAllParkingLotMark
         * @see Map#addParkingLotMark
         */
        public static void clearParkingLotMark() {
            EngineApi.MV3D_ClearParkingLotMark();
        }

        /**
         * 停車場標記全顯
         *
         * @see Map#addParkingLotMark
         * @see Map#clearParkingLotMark
         */
        public static void zoomAllParkingLotMark() {
            EngineApi.MV3D_ZoomAllParkingLotMark();
        }

        /**
         * 新增停車場標記
         * 在地圖上標記停車場的位置
         *
         * @param mx       x座標, 地圖座標
         * @param my       y座標，地圖座標
         * @param index    停車場標記編號
         * @param parkName 停車場名稱
         * @param isSelect true：被選取,false:不選
         * @param views    停車場可用車位數
         */
        public static void addParkingLotMark(int mx, int my, int index, int parkName, boolean isSelect, int views) {
            // Arguments are forwarded in the same order; parkName is an int and passes as is.
            EngineApi.MV3D_AddParkingLotMark(mx, my, index, parkName, isSelect, views);
        }

        /**
         * 取得點選停車場標記的停車場ID
         *
         * @param mx x座標
         * @param my y座標
         * @return int : 回傳停車場ID
         */
        public static int getParkingLotResultOnPick(int mx, int my) {
            // The returned int comes straight from the engine, so any meaning of special values
            // such as negatives is defined there.
            return EngineApi.MV3D_GetParkingLotResultOnPick(mx, my);
        }

        public static int getSearchResultOnPick(int mx, int my) {
            return EngineApi.MV3D_GetSearchResultOnPick(mx, my);
        }

        public static int getGasStationResultOnPick(int mx, int my) {
            return EngineApi.MV3D_GetGasStationResultOnPick(mx, my);
        }
    }

    public static class VehicleApi {
        public static void setVehicleMark(int type1, int type2) {
            // A negative type1 or type2 ends the call before any lookup or engine call.
            if (type1 < 0 || type2 < 0) {
                return;
            }
            // type1 is wrapped in a VehicleMark and looked up through VehicleType; the found
            // entry's index becomes the engine's first argument.
            int result = VehicleType.findByVehicle(new VehicleMark(type1)).getIndex();
            // A negative index from the lookup also aborts, so the engine only ever receives a
            // non-negative index.
            if (result < 0) {
                return;
            }
            // type2 is wrapped on its own and passed as the second argument; only its sign was
            // checked above.
            EngineApi.MV3D_SetVehicleMark(result, new VehicleMark(type2));
        }
    }

    public static class ZoomFactor {

        /**
         * These non-final statics are read from the engine once, when ZoomFactor is first
         * initialized. Later engine changes are not seen unless the fields are reassigned.
         */
        public static int DRIVING_CHANGE_TO_BRID_ZOOM_FACTOR = EngineApi
                .MV3D_GetZFValue3D();
        public static int BRID_CHANGE_TO_DRIVING_ZOOM_FACTOR = EngineApi
                .MV3D_GetZFValueDrive();

        public static int FINGER_SCALE_DRIVING_CHANGE_TO_BRID_ZOOM_FACTOR = EngineApi
                .MV3D_GetZFValue3DPinch();
        public static int FINGER_SCALE_BRID_CHANGE_TO_DRIVING_ZOOM_FACTOR = EngineApi
                .MV3D_GetZFValueDrivePinch();

        public static int DRIVING_MODE_ZOOM_COUNT = EngineApi
                .MV3D_GetDriveZoomCount();
        public static int BRID_MODE_ZOOM_COUNT = EngineApi
                .MV3D_Get3DZoomCount();

        /**
         * 設定 3D 圖資地圖傾斜角度，引擎尚未初始化時不處理
         *
         * @param camera_angle 地圖 3D 角度(整數)
         */
        public static void SetCameraAngle(int camera_angle) {

            // Returning early keeps the engine call out of the path until EngineApiHelper reports
            // init; otherwise the angle passes unchanged.
            if (!EngineApiHelper.INSTANCE.hasInit()) {
                return;
            }
            EngineApi.MV3D_SetCameraAngle(camera_angle);
        }


    }

    /**
     * 測速設定
     */
    public static class SpeedCam {
        /* 關閉測速音 */
        public static final int SET_SOUND_OFF = 0;
        /* 開啟測速音 */
        public static final int SET_SOUND_ON = 1;

        /* 固定雷達 */
        public static final int KWT_NET_CAMERA_TYPE_FIXED = 0;
        /* 移動雷達 */
        public static final int KWT_NET_CAMERA_TYPE_MOBILE = 1;
        /* 區間側錄 */
        public static final int KWT_NET_CAMERA_TYPE_DISTANCE = 2;
        /* 闖紅燈 */
        public static final int KWT_NET_CAMERA_TYPE_RED_LIGHT = 3;
        /* 平均車速 */
        public static final int KWT_NET_CAMERA_TYPE_SECTION = 4;

        /**
         * The SET_SOUND_* constants above fit the int isOpen argument, but nothing here checks
         * either index or isOpen.
         */
        public static void CAMERA_SetSound(int index, int isOpen) {
            EngineApi.CAMERA_SetSound(index, isOpen);
        }
    }
}
