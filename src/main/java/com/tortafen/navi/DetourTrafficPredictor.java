/*
 * Gets predicted travel speeds for the engine's detour routes and hands them to the route guide
 * engine. requestDetourPredictTimes reads the detour routes from EngineApi, sends them in a
 * SmartRoadSpeedRequest to the traffic API, and passes the response's road speeds to
 * applyPredictTimes. applyPredictTimes converts each RoadSpeed into an RG_PREDICT_SPEED_TIME_INFO
 * array through toPredictSpeedInfos and PredictSpeedConverter, then gives the list of arrays to
 * the engine. predictTrafficTimes runs the same conversion on speeds the caller supplies, but uses
 * a different engine setter and reports the value the engine writes back. toSmartRoadSpeeds goes
 * the other way, building SmartRoadSpeed entries from raw guide entries, and the class keeps no
 * mutable state.
 */
package com.tortafen.navi;

import android.app.Application;

import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.engine.struct.RouteInfo;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.smart.SmartRoadSpeed;
import com.tortafen.model.tmc.smart.SmartRoadSpeedRequest;
import com.tortafen.model.tmc.smart.SmartRoadSpeedResponse;
import com.tortafen.model.tmc.smart.ViewRoadSpeed;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.web.NaviKingApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 繞道路線預測時間工具
 * 負責調用 API、轉換 DTO 並套用預測速度到繞道路線
 */
public final class DetourTrafficPredictor {
    public static final String TAG = DetourTrafficPredictor.class.getSimpleName();
    
    /**
     * Single shared instance; both conversion loops call toPredictSpeedInfos through it.
     */
    public static final DetourTrafficPredictor INSTANCE = new DetourTrafficPredictor();
    
    private DetourTrafficPredictor() {
    }
    
    /**
     * 設定各路段預測旅行時間
     *
     * @return PredictionResult 包含是否已設定與引擎回傳的數值
     */
    public PredictionResult predictTrafficTimes(
            RouteGuideEngine engine,
            ArrayList<SmartRoadSpeedResponse.RoadSpeed> roadSpeeds
    ) {
        // With no speeds the engine is not called, and the result carries false and -1.
        if (roadSpeeds == null || roadSpeeds.isEmpty()) {
            return new PredictionResult(false, -1);
        }
        
        // Out-parameter: setPredictTrafficTimes writes into i.value, which becomes the number in
        // the result.
        final WrapInt i = new WrapInt();
        ArrayList<RG_PREDICT_SPEED_TIME_INFO[]> speedInfos = new ArrayList<>();
        for (SmartRoadSpeedResponse.RoadSpeed roadSpeed : roadSpeeds) {
            // One array is added per RoadSpeed, in list order, so the n-th array lines up with the
            // n-th response entry; a null RoadSpeed still adds an empty array and keeps that
            // position.
            RG_PREDICT_SPEED_TIME_INFO[] predictSpeedInfos = INSTANCE.toPredictSpeedInfos(roadSpeed);
            speedInfos.add(predictSpeedInfos);
        }
        
        engine.setPredictTrafficTimes(speedInfos, i);
        return new PredictionResult(true, i.value);
    }
    
    /**
     * 將道路速度列表轉換為 RG_PREDICT_SPEED_TIME_INFO 陣列。
     */
    public RG_PREDICT_SPEED_TIME_INFO[] toPredictSpeedInfos(SmartRoadSpeedResponse.RoadSpeed roadSpeed) {
        // A null RoadSpeed or a null speed list yields an empty array instead of null, so callers
        // can add the result to their lists without checking it.
        if (roadSpeed == null) {
            return new RG_PREDICT_SPEED_TIME_INFO[0];
        }

        List<ViewRoadSpeed> viewRoadSpeeds = roadSpeed.getViewRoadSpeed();
        if (viewRoadSpeeds == null) {
            return new RG_PREDICT_SPEED_TIME_INFO[0];
        }

        List<RG_PREDICT_SPEED_TIME_INFO> predictSpeedInfoList = viewRoadSpeeds.stream()
                .map(PredictSpeedConverter::convert)
                .collect(Collectors.toList());

        RG_PREDICT_SPEED_TIME_INFO[] result =
                predictSpeedInfoList.toArray(new RG_PREDICT_SPEED_TIME_INFO[0]);
        return result != null ? result : new RG_PREDICT_SPEED_TIME_INFO[0];
    }

    public ArrayList<SmartRoadSpeed> toSmartRoadSpeeds(ArrayList<EX_RG_GUIDE_INFO> rawRouteList) {
        ArrayList<SmartRoadSpeed> retList = new ArrayList<>();
        try {
            int listSize = (rawRouteList.size());
            for (int j = 0; j < listSize; j++) {
                // Section numbers count down from size-1 to 0: for three entries, j = 0, 1, 2
                // gives sectionNo 2, 1, 0; the arrivalTime field is sent as the assumed speed.
                int sectionNo = rawRouteList.size() - 1 - j;
                int roadID = rawRouteList.get(j).kwt_RoadId;
                int speedAssumed = rawRouteList.get(j).arrivalTime;
                retList.add(new SmartRoadSpeed(sectionNo, roadID, speedAssumed));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return retList;
    }

    /**
     * 請求繞道預測時間 API，向伺服器取得資料。
     * 取得 SmartRoadSpeedResponse 後自動調用 applyPredictTimes 應用到引擎。
     */
    public void requestDetourPredictTimes(final Application application, 
                                   RouteGuideEngine engine, String token) {
        // When the engine reports no detour routes, no request is sent and the engine is left
        // unchanged.
        ArrayList<RouteInfo> detourRoutesInfo = EngineApi.getDetourRoutesInfo();
        if(detourRoutesInfo.isEmpty()) {
            return;
        }
        
         // 以繞道路線資訊建立請求
        SmartRoadSpeedRequest request = SmartRoadSpeedRequest.create(detourRoutesInfo);
        // The response comes back as a return value, so this method waits for the call; a null
        // response is skipped below.
        SmartRoadSpeedResponse response = NaviKingApi.TrafficInfoApi.getSmartRoadSpeed(application, request, token);

        if(response != null) {
            applyPredictTimes(engine, response.getRoadSpeeds());
        }
    }

    /**
     * 套用繞道路線預測時間到引擎。
     * 將已取得的速度數據轉換資料結構並設到引擎。
     * 
     * @param roadSpeeds 預測的道路速度資料
     * @return 引擎設定的結果，無資料時為 false
     */
    private boolean applyPredictTimes(RouteGuideEngine engine,
                                   ArrayList<SmartRoadSpeedResponse.RoadSpeed> roadSpeeds) {
        boolean result = false;
        // A null speed list returns false without touching the engine; an empty list still reaches
        // the engine as an empty list.
        if(roadSpeeds != null) {
            ArrayList<RG_PREDICT_SPEED_TIME_INFO[]> detourRoutesPredictTrafficTimes = new ArrayList<>();
            for(SmartRoadSpeedResponse.RoadSpeed roadSpeed : roadSpeeds) {
                RG_PREDICT_SPEED_TIME_INFO[] predictSpeedInfos = INSTANCE.toPredictSpeedInfos(roadSpeed);
                detourRoutesPredictTrafficTimes.add(predictSpeedInfos);
            }
            // Unlike predictTrafficTimes, this uses the detour-specific setter, and its boolean
            // becomes the result.
            result = engine.setDetourRoutesPredictTrafficTimes(detourRoutesPredictTrafficTimes);
        }
        return result;
    }
}
