/*
 * Gathers constants for the app's settings. Each String constant is the key text of one setting,
 * and the numeric or boolean constants beside some keys give default values or the allowed integer
 * codes. The class has no methods or state. Other code refers to these constants, so changing a
 * key's text changes which setting entry it addresses.
 */
package com.tortafen.model;

/**
 * 設定預設值
 */
public class SettingDefaultValue {

	/**
	 * The key text often differs from the constant name, as with NAVI_MAP_THEME, whose key is
	 * "mapThemeIndex", so search by the string when tracing where a setting is read.
	 */
	public static final String NAVI_COLOR_TYPE = "naviColorType";
	
	public static final String NAVI_MAP_THEME = "mapThemeIndex";
	
	//計算路徑方式
    public static final String DEFAULT_ROUTING_RULE = "routingMode";
    
    //地圖縮放模式
    public static final String NAVI_VIEW_MODE = "naviViewMode";
    
    //自動縮放
    public static final String AUTO_ZOOM = "autoZoom";
    
    //自動縮放
    public static final String NAVI_AUTO_ZOOM = "AutoZoom";
    
    /**
     * Keys are compared as exact strings, so AUTO_ZOOM ("autoZoom") and NAVI_AUTO_ZOOM
     * ("AutoZoom") above differ only in letter case yet address two different settings.
     */
    public static final String CITY_MODEL = "showCitymodel";
    
    //路名指示
    public static final String MULTI_ROAD_DIRECTION = "showMultiRoadDirectionView";
    
    //路口大圖/全路口
    public static final String ROAD_DIRECTION = "showRoadDirectionView";
    
    //全路徑
    public static final String ROUTE_TRAFFIC = "showRouteTraffic";
    
    //測速照相提示
    public static final String CAMERA_VIEW = "showCameraView";
    
    //攝影機
    public static final String CCTV_VIEW = "showCCTVView";
    
    //速限提醒
    public static final String LIMIT_VIEW = "showRoadLimitView";
    
    //測速照相提示聲音開關
    public static final String CAMERA_RING = "showCameraRingType";
    
    //速限聲音
    public static final String LIMIT_RING = "showRoadLimitRingType";
    
    //速限規則聲音
    public static final String LIMIT_RULE = "showRoadLimitRuleRingType";
    /**
     * Integer default declared right after the LIMIT_RULE key.
     */
    public static final int DEFAULT_LIMIT_RULE = 2;
    
    //複雜路型
    public static final String COMPLEX_ROAD_VIEW = "showComplexRoadView";
    /**
     * A separate key from COMPLEX_ROAD_VIEW above; the two differ only in the View/Ring ending of
     * their key text.
     */
    public static final String COMPLEX_ROAD_RING = "showComplexRoadRing";
    
    //複雜路型模擬
    public static final String COMPLEX_SIM_VIEW = "showComplexSimView";
    
    //複雜路型模擬聲音提示開關
    public static final String COMPLEX_SIM_RING = "showComplexSimRing";
    
    //國家建築
    public static final String NATIONAL_BUILDING = "showNationalBuildingView";
    
    //其他設定選項
    
    public static final String AUTO_LAUNCHER = "autoLauncher";
    
    //科技執法
    public static final String TECH_ENFORCEMENT = "showCameraAi_";	
    
    //語音語系種類
    public static final String VOICE_LANGUAGE = "voiceLangType";
    
    /**
     * ARRIVE_INFO is followed by one integer code, DISPLAY_ARRIVED_INFO_IS_DISTANT, with the value
     * 0.
     */
    public static final String ARRIVE_INFO = "arriveInfoType";
    public static final int DISPLAY_ARRIVED_INFO_IS_DISTANT = 0;
    
    public static final String KEYBOARD_IME_TYPE = "keyboardType";
    
    /**
     * ABC_MODE (0) and CBA_MODE (1) are the two integer codes declared right after
     * KEYBOARD_IME_TYPE.
     */
    public static final int ABC_MODE = 0;
    
    public static final int CBA_MODE = 1;
    
    /**
     * 設定:聲音大小     
     */
    public static final String VOLUME_VALUE = "volume";	
    
    
    /*音乐調用。*/
    public static final String MEDIA_PLAYER="androidMediaPlayerType";
    /**
     * A separate key from MEDIA_PLAYER; the key text differs only by the "Switch" suffix.
     */
    public static final String MEDIA_PLAYER_SWITCH="androidMediaPlayerTypeSwitch";
    
    public static final String NET_EXTRA_INFO_H = "net_extra_info_height";
    /**
     * This key text ends in "weight", not "width", so it is a separate key from
     * NET_EXTRA_INFO_WIDTH on the next line.
     */
    public static final String NET_EXTRA_INFO_W = "net_extra_info_weight";	
    public static final String NET_EXTRA_INFO_WIDTH = "net_extra_info_width";	
    
    /**
     * mute: 聲音開關
     */	
    public static final String GUIDE_VOICE_MUTE = "mute";
    /**
     * Boolean default declared right after the GUIDE_VOICE_MUTE key "mute".
     */
    public static final boolean GUIDE_VOICE_MUTE_DEFAULT_VALUE = true;
    
    /**
     * A separate key from GUIDE_VOICE_MUTE, so a value kept under one is not seen when reading the
     * other.
     */
    public static final String GUIDE_VOICE_MUTE_NEW = "enableNavigationVoice";

    
    public static final String VOLUME_VALUE_NOTIFICATION = "speechRateNotifacation";
    
    /**
     * Fourteen display and category keys follow. Twelve of them are collected in
     * ALL_DISPLAY_MAP_ICON below; AVOID_COST_ROAD and LAND_MARK are left out of that array.
     */
    public static final String SHOPPING_ICON = "displayShopping";
    public static final String MEDICAL_SERVICE = "displayMedicalService";
    public static final String TRANSIT = "displayTransit";
    public static final String AVOID_COST_ROAD = "avoidCostRoad";
    public static final String EDUCATION = "displayEducation";
    public static final String GOVERNMENT = "displayGovernment";
    public static final String PARKING = "displayParking";
    public static final String TRAVEL = "displayTravel";
    public static final String FINANCE = "displayFinance";
    public static final String OTHER_CAR_SERVICE = "displayOtherCarService";
    public static final String GAS_STATION = "displayGasStation";
    public static final String FOOD = "displayFood";
    public static final String OTHER = "displayOthers";
    public static final String LAND_MARK = "showLandMark";
    
    public static final String TRAFFIC_LIGHT = "showTrafficLight";
    //現場路況
    public static final String TRAFFIC_STATUS = "showTrafficStatus";
    
    /**
     * TMC結果及燈號畫面顯示
     */
    public static final String TMC_INFO_VIEW = "showTMCView";
    
    public static final String ROAD_KILL = "roadKill";
    
    //定義需要顯示/關閉地圖上的資訊-> 用以開啟地圖上的資訊選項
    public static final String[] ALL_DISPLAY_MAP_ICON = {
    	GOVERNMENT, 
    	FINANCE, 
    	EDUCATION, 
    	FOOD, 
    	TRANSIT, 
    	GAS_STATION, 
    	PARKING, 
    	OTHER_CAR_SERVICE, 
    	SHOPPING_ICON, 
    	MEDICAL_SERVICE, 
    	TRAVEL, 
    	OTHER};
    
    /**
     * Boolean defaults declared apart from their keys. Their names match DESTINATION_LINE,
     * DISPLAY_ICON_TITLE, RECORD_GPS_LOG and DEST_WEATHER_ALARM below.
     */
    public static final boolean DESTINATION_LINE_IS_OPEN = true;
    public static final boolean DISPLAY_ICON_IS_OPEN = true;
    public static final boolean RECORD_GPS_LOG_DEFAULT_VALUE = true;
    public static final boolean DEST_WEATHER_ALARM_DEFAULT_VALUE = true;
    
    public static final boolean NAVI_RING_IS_OPEN = true;
    public static final boolean NAVI_VIEW_IS_OPEN = true;
    
    public static final String DISPLAY_ICON_TITLE = "display";
    public static final String RECORD_GPS_LOG = "recordGpsLog";
    public static final String DEST_WEATHER_ALARM = "dest_weather_alarm";
    public static final String DESTINATION_LINE = "destinationLineView";
    
    //TMC的Ring聲音開啟,"Boolean"          
    public static final String TMC_INFO_RING = "showTMCRing";
    
    public static final String PLAY_REROUTING_VOICE = "playReroutingVoice";
    
    //計算路徑方式
    public static final String DEFAULT_ROUTING_RULE1 = "routingMode1";
    /**
     * Numbered variants 1 to 3 of DEFAULT_ROUTING_RULE, in line with the numbered DEFAULT_VEHICLE
     * and AVOID_COST_ROAD keys. DEFAULT_ROUTINGMODE gives the integer 0.
     */
    public static final String DEFAULT_ROUTING_RULE2 = "routingMode2";
    public static final String DEFAULT_ROUTING_RULE3 = "routingMode3";
    public static final int DEFAULT_ROUTINGMODE = 0;
    
    /**
     * These two are value strings, not keys: the Chinese words for car and truck.
     */
    public static final String VEHICLE_IS_CAR = "汽車";
    public static final String VEHICLE_IS_TRUCK = "貨車";
    public static final String DEFAULT_VEHICLE = "vehicleType";
    public static final String DEFAULT_VEHICLE1 = "vehicleType1";
    public static final String DEFAULT_VEHICLE2 = "vehicleType2";
    public static final String DEFAULT_VEHICLE3 = "vehicleType3";
    public static final String MARK_CAR = "markCar";
    public static final String MARK_SCOOTER = "markScooter";
    public static final String MARK_BIG_BIKE = "markBigBike";
    public static final String MARK_TRUCK = "markTruck";
    public static final String MARK_BIG_TRUCK = "markBigTruck";
    
    public static final boolean IS_CLOSE = false ;
    
    public static final String SET_OTHER_MEDIA_VOLUME_LOW="setOtherMediaVolumeLow";
    
    //使用Google語音辨識設定
    public static final String SET_GOOGLE_ASR_DIALOG = "isUseGoogleAsrDialog";
    
    //TTS音調
    public static final String TTS_TONIC_TYPE = "ttsTonicType";
    
    //選定語音模型
    public static final String TTS_MODEL_ID = "ttsModelId";
    
    //自訂語音大小
    public static final String CUSTOM_VOICE_VOLUME = "CustomVoiceVolume";
    /**
     * Float default for CUSTOM_VOICE_VOLUME. The SeekBar position has its own integer defaults
     * below: 12, and 2 for the _MG variant.
     */
    public static final float CUSTOM_VOICE_VOLUME_DEFAULT_VALUE = 0.8f;
    
    //自訂語音SeekBar位置
    public static final String CUSTOM_VOICE_SEEKBAR_LEVEL = "CustomVoiceSeekBarLevel";
    public static final int CUSTOM_VOICE_SEEKBAR_LEVEL_DEFAULT_VALUE = 12;
    public static final int CUSTOM_VOICE_SEEKBAR_LEVEL_DEFAULT_VALUE_MG = 2;
    
    //行車訊息面板
    public static final String NAVI_INFO_PANEL = "navi_info_panel";
    public static final boolean NAVI_INFO_PANEL_DEFAULT_VALUE = true;
    
    //小視窗模式
    public static final String PIP_MODE = "pip_mode";
    public static final boolean PIP_MODE_DEFAULT_VALUE = true;
    
    //地圖返回鍵
    public static final String MAP_GO_BACKGROUND_BTN = "mapGoBackgroundBtn";
    public static final boolean MAP_GO_BACKGROUND_BTN_DEFAULT_VALUE = false;
    
    
    public static final String AVOID_COST_ROAD1 = "avoidCostRoad1";
    public static final String AVOID_COST_ROAD2 = "avoidCostRoad2";
    public static final String AVOID_COST_ROAD3 = "avoidCostRoad3";
    
  //CAMERA
    public static final String CAMERA_OVER_SPEED_BEEP_SOUND = "showCameraOverSpeedBeepSound";
    
    /**
     * Default of -1 declared ahead of its MAP_ZOOM_LEVEL key further down.
     */
    public static final int MAP_ZOOM_LEVEL_DEFAULT_VALUE = -1;
    
    /*動態地圖顏色*/
    public static final int MAP_SET_COLOR_AUTO	=	2;
    public static final String MAP_ZOOM_LEVEL = "mapZoomLevel";
    public static final String HUD_SETTINGS = "sp_hud_settings";;	 

    //測速照相提示設定
    public static final String CAMERA_ALERT_FOR_DISTANCE = "showCameraDistanceView";
    public static final String CAMERA_ALERT_FOR_MOBILE = "showCameraMobileView";
    public static final String CAMERA_ALERT_FOR_FIXED_OLD = "showCameraFixedView";
    /**
     * FIXED_OLD and FIXED_NEW differ only by the trailing 2 in their key text, so they are two
     * separate settings.
     */
    public static final String CAMERA_ALERT_FOR_FIXED_NEW = "showCameraFixedView2";
    public static final String CAMERA_ALERT_FOR_SECTION = "showCameraSectionView";
    public static final String CAMERA_ALERT_FOR_REDLIGHT = "showCameraRedLightfailingView";
    
    /**
     * 語音辨識開關
     */
    public static final String VR_ENABLE = "vr_enable";
    /**
     * Integer codes for VR_ENABLE run from 0 to 3, and the default is VR_SWITCH_ON, code 2.
     */
    public static final int VR_SWITCH_OFF = 0;
    public static final int VR_SWITCH_ONLY_WAKEUP = 1;
    public static final int VR_SWITCH_ON = 2;
    public static final int VR_SWITCH_CLICK = 3;
    public static final int VR_ENABLE_DEFAULT_VALUE = VR_SWITCH_ON;
    
    //電話產生後聲音繼續播放的理由
    public static final int ON_THE_POHNE_NORMAL_PLAY = 1;
    public static final int ON_THE_POHNE_STOP_PLAY = 2;
    
    public static final String CREMIND_LIMIT_WTIH_CAMERA = "remindWarningWithCamera";
    
    public static final boolean SHOW_MID_STATION_FISRT = true;
    public static final String MIDDLE_STATION = "showMiddleStationFirst";
    
    public static final String BACKGROUD_RECEIVE_GPS_SIGNAL = "androidBackgroundReceiveGpsSignal";
    public static final boolean BACKGROUD_RECEIVE_GPS_SIGNAL_DEFAULT_VALUE = true;
    
    //高鐵 轉乘通知
    public static final String HSR_ALARM = "enableHSR";
    
    public static final boolean AVOID_HIGHWAY_IS_OPEN = false;
    
    //LTE狀態
    public static final String LTE_STATUS = "lte_status";
    /**
     * The three integer codes for LTE_STATUS: -1, 0 and 1.
     */
    public static final int LTE_STATUS_SUSPENSION = -1;
    public static final int LTE_STATUS_NONE = 0;
    public static final int LTE_STATUS_ALLOW = 1;
    
    public static final String NAVI_DRIVING_MODE = "navi_driving_mode";
    /**
     * This default (true) equals NAVI_DRIVING_MODE_LEFT, while NAVI_DRIVING_MODE_RIGHT is false,
     * so the default matches the LEFT value.
     */
    public static final boolean NAVI_DRIVING_MODE_DEFAULT_VALUE = true;
    public static final boolean NAVI_DRIVING_MODE_RIGHT = false;
    
    public static final String HUD_WINDOW_FLOAT = "hud_window_float";
    /**
     * 255-51 evaluates to 204, which is 80% of HUD_WINDOW_FLOAT_MAX_VALUE (255).
     */
    public static final int HUD_WINDOW_FLOAT_DEFAULT_VALUE    =255-51;
    public static final int HUD_WINDOW_FLOAT_MAX_VALUE        = 255;
    public static final String HUD_WINDOW= "hud_window";
    public static final boolean HUD_WINDOW_DEFAULT_VALUE = true;
    public static final boolean NAVI_DRIVING_MODE_LEFT = true;
}
