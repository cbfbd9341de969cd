/*
 * A background thread runs its own Looper and Handler and serves five message codes: a periodic
 * CMS road-information fetch, a CCTV selection pass over the navigation route items, a city-event
 * check, a restart and a quit. Results go out through FetchTmcDataCallBack on this thread, and
 * FetchTmcReadyCallback fires after each fetch message. The CMS fetch re-queues itself every
 * cycleInterval, but only while RouteGuideController.isGuideAble() holds and the last successful
 * fetch is old enough. The CCTV pass keeps its progress in lastPartIndex, lastParseTmcIndex,
 * lastPlusInfo, oldRoadID and getTmcData, and resetState() rewinds this progress for a new search.
 * sendCommand does nothing until run() has created the handler.
 */
package com.tortafen.utility.tmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;

import com.tortafen.MyApplication;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.CameraPlusJSONResult;
import com.tortafen.model.json.CameraId;
import com.tortafen.model.json.GetRoadInfo;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.CMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.web.NaviKingApi;

import app.util.DebugLog;

import java.util.ArrayList;

/**
 * 背景 Thread：週期性處理路況監視、CCTV 選取與災變事件偵測。
 * <p>
 * 透過 Handler + Looper 接收訊息指令，以背景執行緒方式執行三項任務：
 * <ol>
 *   <li><b>TMC 資料取得</b>（Event 2）：向 API 請求路況監視系統（CMS）資料，
 *       並透過 {@link FetchTmcDataCallBack} 回傳給呼叫端</li>
 *   <li><b>CCTV 選取計算</b>（Event 5）：分析路線引導資料中的 CCTV 分佈，
 *       選出最佳攝影機並取得其影像資訊</li>
 *   <li><b>災變事件處理</b>（Event 6）：更新災變事件資料，
 *       回報偵測到的 DT_CityEvent</li>
 * </ol>
 * <p>
 * TMC 取得週期：Debug 版 15 秒；正式版 5 分鐘。
 *
 * @see FetchTmcDataCallBack              呼叫端回呼介面
 */
public class GetTotalTMCInfoThread extends Thread {
    /**
     * 背景 Thread 主動回報狀態用的回呼介面。
     * <p>
     * 所有方法在背景 Thread 中呼叫，若需更新 UI，實作方須自行轉換執行緒。
     */
    public interface FetchTmcDataCallBack {
        /**
         * 回傳從 API 取得的 CMS（交通監視系統）資料。
         */
        void onCmsReceived(CMS cms);

        /**
         * 回報已選定應顯示的最佳 CCTV 及其影像資訊。
         *
         * @param camera 選定的 CCTV 物件
         * @param json   透過 API 取得的攝影機影像 JSON 資料
         * @param kind   該路段的道路種類（kwt_kind）
         */
        void onCameraSelected(GetCCTVByRoadID camera, CameraPlusJSONResult json, int kind);

        /**
         * 回報偵測到的城市災變事件。
         */
        void onCityEvent(DT_CityEvent e);

        /**
         * 查詢目前應請求 CMS 資料的 ID 陣列；返回空陣列則本次不向 API 請求。
         */
        int[] getCameraIds();
    }

    /**
     * TMC 資料請求處理完成後發出的通知介面。
     */
    public interface FetchTmcReadyCallback {
        /**
         * 每次處理完 TMC 資料請求指令後被呼叫。
         */
        void onReady();
    }

    /**
     * CMS（交通監視系統）資料取得的工具類別。
     */
    public static abstract class CmsFetcher {
        /**
         * 依給定 IDs 陣列取得 CMS 物件（以 CMS.getUpdateTime 為更新時間）。
         *
         * @param context 應用程式上下文
         * @param ids     ID 陣列
         * @return 取得的 CMS；失敗時可能為 null
         */
        public static CMS fetchCms(Context context, int[] ids) {
            // Passes true, so the event update time comes from CMS.getUpdateTime rather than the
            // fixed default.
            return fetchCmsWithUpdateTime(context, ids, true);
        }

        /**
         * 依給定 IDs 陣列取得 CMS 物件。
         *
         * @param context          應用程式上下文
         * @param ids              ID 陣列
         * @param useQuickInterval true 表示以 CMS.getUpdateTime 為更新時間，
         *                         false 表示使用預設更新時間
         * @return 取得的 CMS；失敗時可能為 null
         */
        public static CMS fetchCmsWithUpdateTime(Context context, int[] ids, boolean useQuickInterval) {
            // The note and accident times both come from getUpdateTimeByFutureTime. Only the event
            // time depends on useQuickInterval.
            String noteUpdateTime = CMS.getUpdateTimeByFutureTime(context);
            String accUpdateTime = CMS.getUpdateTimeByFutureTime(context);
            String eventUpdateTime = useQuickInterval ? CMS.getUpdateTime(context) : DEFAULT_UPDATE_TIME;

            // The three time strings travel with the ids in one GetRoadInfo request. The API
            // result is returned unchanged and may be null.
            CMS ret = NaviKingApi.CctvRoadApi.getRoadInfo(context, new GetRoadInfo(ids, noteUpdateTime, accUpdateTime, eventUpdateTime));

            return ret;
        }
    }

    /**
     * Release cycle is 300000 ms and debug cycle is 15000 ms. DebugLog.isEnabled() picks one of
     * them in the constructor.
     */
    private static final int TMC_API_UPDATE_INTERVAL_RELEASE_MS = 5 * 60 * 1000;
    private static final int TMC_API_UPDATE_INTERVAL_DEBUG_MS = 15 * 1000;
    private final int cycleInterval;
    private final int quickInterval;
    /**
     * Set to cycleInterval minus 1000 (299000 ms in release). The one-second margin keeps the
     * message queued one cycle after a success from being rejected as too early.
     */
    private final int refreshInterval;

    /**
     * Sent as the event update time when fetchCmsWithUpdateTime is called with useQuickInterval
     * false.
     */
    private static String DEFAULT_UPDATE_TIME = "2099-01-11";
    /**
     * Created in run(). It is null before the thread starts and after quit(), and sendCommand and
     * isStopped rely on that.
     */
    private Handler mHandler;

    private Context context;
    private MyApplication app;
    private FetchTmcDataCallBack callback;

    /**
     * 建立具有指定名稱及 CMS 取得回呼的 TMC Thread，並於 context 上取得 ApplicationContext。
     *
     * @param context  應用程式上下文
     * @param callback TMC 事件回呼
     */
    public GetTotalTMCInfoThread(Context context, FetchTmcDataCallBack callback) {
        super();

        if (DebugLog.isEnabled()) {
            this.cycleInterval = TMC_API_UPDATE_INTERVAL_DEBUG_MS;
        } else {
            this.cycleInterval = TMC_API_UPDATE_INTERVAL_RELEASE_MS;
        }

        // Example for a debug build: 15000 - 1000 gives 14000 ms.
        this.refreshInterval = this.cycleInterval - 1000;
        this.quickInterval = 5 * 1000;

        Time now = new Time();
        now.setToNow();
        // The thread name carries the hour, minute and second at construction.
        this.setName(String.format("GetCameraInfoThread-%d-%d-%d", now.hour, now.minute, now.second));

        this.callback = callback;
        this.context = context;
        // The application context must be a MyApplication, or this cast throws ClassCastException.
        this.app = (MyApplication) context.getApplicationContext();
    }

    /**
     * Optional. When set, it is called after every REQUEST_TMC_API message, whether or not a fetch
     * happened.
     */
    private FetchTmcReadyCallback readyCallback = null;

    /**
     * A value of 0 means no successful fetch yet, or a restart, and it makes the next fetch
     * eligible at once.
     */
    private long lastTmcUpdateTime = 0;
    /** 為 false 表示 CCTV 計算進行中 */
    private boolean getTmcData = true;
    /** 上次處理的引導路段編號 */
    private int lastPartIndex = -1;
    /** 引導資料列表中下一次要接續處理的位置 */
    private int lastParseTmcIndex = -1;
    /**
     * Road id of the item whose camera was last reported. A camera is not reported again while the
     * chosen item is on this road.
     */
    private int oldRoadID = -1;
    private int state = 0;
    /**
     * Route item holding the currently chosen camera, or null when no choice is pending.
     */
    private EX_RG_GUIDE_INFO lastPlusInfo = null;

    /**
     * 設定執行緒優先權後啟動 TMC 事件迴圈。
     * 啟動後發出第一個 REQUEST_TMC_API 訊息以立即取得路況資料。
     */
    @Override
    public void run() {
        // Must come before the Handler is built, so the Handler binds to this thread's Looper.
        Looper.prepare();

        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REQUEST_TMC_API:
                        fetchTmcApi();

                        if (readyCallback != null) {
                            readyCallback.onReady();
                        }

                        break;
                    case REQUEST_QUIT: {
                        quit();
                    }
                    break;
                    // Catching IndexOutOfBoundsException keeps an exception from a route list that
                    // changed mid-scan from ending this thread's loop.
                    case CALCULATE_CCTV: {
                        try {
                            calculateCCTVDisplay();
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case CALCULATE_EVENT: {
                        String eventType = getEventType();
                        processCityEvents(eventType);
                    }
                    break;
                    // Only REQUEST_TMC_API messages are cancelled. Resetting lastTmcUpdateTime to
                    // 0 lets the fetch queued 300 ms later run at once.
                    case RESTART:
                        //全部取消排程
                        cancelPendingCheck();
                        //包含重置下一次連線時間(恢復至即刻)
                        resetFetchTime();
                        //重置所有狀態
                        resetState();
                        //300ms 後再開始連線tmc api
                        sendCommand(REQUEST_TMC_API, 300);
                        break;
                }
            }
        };
        this.setPriority(Thread.MIN_PRIORITY);
        // Delay 0 asks for the first fetch immediately. mHandler is already set here, so the
        // command is not dropped.
        this.sendCommand(REQUEST_TMC_API, 0);

        // Blocks and dispatches messages until quit() stops the Looper.
        Looper.loop();
    }

    private void fetchTmcApi() {
        fetchTmcApi(true);
    }

    private void resetFetchTime() {
        lastTmcUpdateTime = 0;
    }

    private String getEventType() {
        return "災變";
    }

    /**
     * The lock on this thread object serializes the fetch with any other code that synchronizes on
     * it.
     */
    private void fetchTmcApi(boolean isQuickTime) {
        synchronized(this) {
            // When guidance is unavailable nothing is re-queued, so periodic fetching waits for a
            // new REQUEST_TMC_API or RESTART command.
            if (RouteGuideController.isGuideAble()) {
                CMS cms = null;
                long time = System.currentTimeMillis();

                // Example for a release build: last success 200000 ms ago gives 200000 > 299000,
                // which is false, so the method returns without queuing another fetch.
                boolean isEligibleToAPI = (lastTmcUpdateTime == 0 || (int) (time - lastTmcUpdateTime) > refreshInterval);

                if (isEligibleToAPI == false) {
                    return;
                }

                if (callback != null) {
                    // The callback must return a non-null array. An empty array skips the request,
                    // but the next cycle is still queued.
                    int[] cameraIds = callback.getCameraIds();

                    if (cameraIds.length != 0) {
                        cms = CmsFetcher.fetchCmsWithUpdateTime(context, cameraIds, isQuickTime);
                        if (cms != null && cms.isSuccess()) {
                            callback.onCmsReceived(cms);

                            // The time is stamped only on success, so a failed or null CMS stays
                            // eligible on the next cycle.
                            lastTmcUpdateTime = System.currentTimeMillis();
                        }
                    }
                }

                sendCommand(REQUEST_TMC_API, cycleInterval);
            }
        }
    }

    /**
     * Stops the Looper and nulls mHandler, which makes sendCommand a no-op and isStopped true.
     */
    private void quit() {
        if ( this.mHandler != null ) {
            DebugLog.logIfEnabled("CCTV", "GetCameraInfoThread MSG-QUIT");
            this.mHandler.getLooper().quit();
            this.mHandler = null;
        }
    }

    /**
     * Leaves lastPlusInfo and lastTmcUpdateTime untouched. Callers that need those cleared do it
     * themselves.
     */
    private void resetState() {
        if (app != null && app.getTmcManager().getTmcCache() != null) {
            app.getTmcManager().getTmcCache().clear();
        }
        lastPartIndex = -1;
        lastParseTmcIndex = -1;
        oldRoadID = -1;
        getTmcData = true;
    }

    /**
     * 清除 TMC Handler 中所有待處理的 REQUEST_TMC_API 訊息。
     */
    private void cancelPendingCheck() {
        // Pending CALCULATE_CCTV and CALCULATE_EVENT messages stay queued.
        this.mHandler.removeMessages(REQUEST_TMC_API);
    }

    private void calculateCCTVDisplay() {
        DebugLog.logIfEnabled("CCTV", "GetCameraInfoThread - calculateCCTVDisplay");

        // lastPartIndex starts at -1, so the first call with a non-negative part index always
        // resets state.
        int currentIndex = EngineApi.RG_GetCurrentPart();
        if (currentIndex > lastPartIndex) {
            resetState();
            lastPlusInfo = null;
        }

        // While the cache holds a valid find, no new search runs. The find is dropped once the
        // current part index is at or below the chosen item's mPartNum.
        if (app.getTmcManager().getTmcCache().isFoundValid()) {
            if (lastPlusInfo != null && currentIndex <= lastPlusInfo.mPartNum) {
                app.getTmcManager().getTmcCache().clear();
                lastPlusInfo = null;
            }
            return;
        }

        // A false value marks a pass in progress. Every early return below sets it back to true
        // before leaving.
        if ( !getTmcData) { return; }

        if ( app.getEngineService() != null ) {
            getTmcData = false;
            ArrayList<EX_RG_GUIDE_INFO> dataArray = app.getEngineService().getNavigationController().getRouteItems();
            if (dataArray != null) {
                // The index equals the list size once the whole list has been scanned, so there is
                // nothing left to do.
                if (lastParseTmcIndex == dataArray.size()) {
                    getTmcData = true;
                    return;
                }

                if (lastPlusInfo != null) {
                    // Example: total 20000, part length 15000, passed 3000 gives 2000 > 0, so the
                    // previous choice still stands and no search starts.
                    int diffDistance = RouteGuideController.INSTANCE.getTotalDistance()
                            - (int) RouteGuideController.INSTANCE.getPartLength(lastPlusInfo)
                            - RouteGuideController.INSTANCE.getPastDistance();

                    if (diffDistance > 0) {
                        getTmcData = true;
                        return;
                    }
                }
                lastPlusInfo = null;

                RG_GUIDE_INFO pInfo = new RG_GUIDE_INFO();

                // The check fails when the part index is negative, when the guide info cannot be
                // read, or when this part was already scanned. As a result each part is scanned at
                // most once until resetState.
                boolean syncDataError = !(currentIndex >= 0 && lastPartIndex != currentIndex &&
                        EngineApi.RG_GetGuideInfo(currentIndex, pInfo, true, true));

                if (!syncDataError) {

                    lastPartIndex = currentIndex;

                    EX_RG_GUIDE_INFO baseInfo = null;
                    int matchIndex = -1;

                    // Takes the first route item whose road id matches the current guide part.
                    for (int i = 0; i < dataArray.size(); i++) {
                        baseInfo = dataArray.get(i);
                        if (baseInfo != null && pInfo.kwt_RoadId == baseInfo.kwt_RoadId) {
                            matchIndex = i;
                            break;
                        }
                    }

                    if (matchIndex < 0) {
                        getTmcData = true;
                        return;
                    }
                    int dataIndex /* tmc下一個的起點 */;
                    boolean canSource = false;
                    GetCCTVByRoadID srcCameraId = null;

                    // Both branches below choose a camera the same way. Only cameras with id ≥ 0
                    // count. The first one is taken, and a later one replaces it only if its speed
                    // is ≥ 0 and either the current speed is -1 or the new speed is lower.
                    // Example: current speed 40 with new speed 30 means replace. New speed -1
                    // means keep. Current -1 with new 50 means replace.
                    if (baseInfo.kwt_kind > 2) {
                        // 一般
                        dataIndex = matchIndex + 1 /* 本來就要接手下一個 */;

                        // Resumes from the saved scan position when it lies past the item after
                        // the match and inside the list. It stops at once if that item's kwt_kind
                        // is ≤ 2.
                        if (lastParseTmcIndex > 0 && lastParseTmcIndex > dataIndex && lastParseTmcIndex < dataArray.size()) {
                            dataIndex = lastParseTmcIndex;
                            baseInfo = dataArray.get(dataIndex);
                            if (baseInfo != null && baseInfo.kwt_kind <= 2) {
                                getTmcData = true;
                                return;
                            }
                            // 同區間的繼續往下接手
                        } else {
                            baseInfo = null;
                        }
                        for ( ; dataIndex < dataArray.size(); dataIndex++ ) {

                            baseInfo = dataArray.get( dataIndex );

                            // Once any scanned item has kwt_kind ≤ 2, canSource stays true for the
                            // rest of the scan.
                            if (canSource != true) {
                                canSource = baseInfo != null && baseInfo.kwt_kind <= 2;
                            }

                            lastParseTmcIndex = dataIndex;

                            if (baseInfo != null && baseInfo.hasCCTVData()) {
                                for (GetCCTVByRoadID currCmsId : baseInfo.getCCTVDatas()) {

                                    currCmsId.setSpeed(baseInfo.getTMCRoadSpeed());

                                    if (currCmsId.getCameraId() >= 0) {
                                        if (srcCameraId != null) {
                                            boolean isSpeedFit = currCmsId.getSpeed() >= 0;
                                            boolean isRateFit = isSpeedFit && (srcCameraId.getSpeed() == -1 || currCmsId.getSpeed() < srcCameraId.getSpeed());
                                            if (isRateFit) {
                                                lastPlusInfo = baseInfo;
                                                // Choosing a camera moves the saved position one
                                                // past the current item, so a resumed scan starts
                                                // after it.
                                                lastParseTmcIndex++;
                                                srcCameraId = currCmsId;
                                            }
                                        } else {
                                            srcCameraId = currCmsId;
                                            lastPlusInfo = baseInfo;
                                            lastParseTmcIndex++;
                                        }
                                    }
                                }
                            }

                            // The scan stops at an in-route item once a camera is chosen, or once
                            // an item with kwt_kind ≤ 2 has been seen.
                            if (baseInfo != null && baseInfo.mInRouteList) {

                                if (srcCameraId != null) {
                                    break;
                                } else if (canSource) {
                                    // 看到高速公路,就假設這後面的tmc跟我沒關係
                                    break;
                                }
                            }

                            int diffDistance = RouteGuideController.INSTANCE.getTotalDistance()
                                    - (int) RouteGuideController.INSTANCE.getPartLength(baseInfo)
                                    - RouteGuideController.INSTANCE.getPastDistance();
                            // The scan gives up when no camera has been chosen, no kwt_kind ≤ 2
                            // item has been seen, and the distance difference exceeds 5000.
                            if (srcCameraId == null && diffDistance > 5000 && !canSource) {
                                // 超過5000仍未找到
                                break;
                            }

                        }

                        // A scan that ended on the last element is marked as complete, so the size
                        // check at the top returns early next time.
                        if ( lastParseTmcIndex == dataArray.size() - 1) lastParseTmcIndex++;
                    } else {
                        // When the matched item has kwt_kind 2 and is not in the route list, the
                        // first in-route kwt_kind ≤ 2 item after it is passed over. Scanning
                        // starts one past the next such item.
                        boolean isIgnoreCCTV = baseInfo.kwt_kind == 2 && !baseInfo.mInRouteList;
                        // 找不到起點時從 -1 開始
                        dataIndex = -1;
                        int equalIndex = matchIndex + 1;
                        for (; equalIndex < dataArray.size(); equalIndex++) {
                            final EX_RG_GUIDE_INFO diffBase = dataArray.get(equalIndex);

                            if (diffBase != null && diffBase.mInRouteList && diffBase.kwt_kind <= 2) {
                                if (isIgnoreCCTV == true) {
                                    isIgnoreCCTV = false;
                                } else {
                                    dataIndex = equalIndex + 1;
                                    break;
                                }
                            }
                        }

                        canSource   = true;
                        baseInfo = null;

                        // If no such item was found, dataIndex is still -1. The continue then
                        // advances it to 0, so the scan covers the list from its first item.
                        for ( ; dataIndex < dataArray.size(); dataIndex++ ) {

                            if ( dataIndex >= 0 ) baseInfo = dataArray.get( dataIndex );
                            else continue;
                            if (baseInfo != null && baseInfo.kwt_kind > 2) {
                                // The first kwt_kind > 2 item clears canSource and records its
                                // index as the saved scan position.
                                canSource = false;

                                lastParseTmcIndex = dataIndex;
                            }

                            if (baseInfo != null && baseInfo.hasCCTVData()) {
                                for (GetCCTVByRoadID compareCameraId : baseInfo.getCCTVDatas()) {

                                    compareCameraId.setSpeed(baseInfo.getTMCRoadSpeed());

                                    if (compareCameraId.getCameraId() >= 0) {
                                        if (srcCameraId != null) {
                                            boolean isSpeedFit = compareCameraId.getSpeed() >= 0;
                                            boolean isRateFit = isSpeedFit && (srcCameraId.getSpeed() == -1 || compareCameraId.getSpeed() < srcCameraId.getSpeed());
                                            if (isRateFit) {
                                                lastPlusInfo = baseInfo;
                                                srcCameraId = compareCameraId;
                                            }
                                        } else {
                                            srcCameraId = compareCameraId;
                                            lastPlusInfo = baseInfo;
                                        }
                                    }
                                }
                            }

                            // The scan stops at an in-route item with kwt_kind ≤ 2, or at an
                            // in-route item once a camera has been chosen after a kwt_kind > 2
                            // item.
                            if (baseInfo != null && baseInfo.mInRouteList
                                    && (baseInfo.kwt_kind <= 2 || srcCameraId != null && !canSource)) {
                                break;
                            }

                            // The 5000 distance limit applies only after a kwt_kind > 2 item has
                            // been seen and while no camera has been chosen.
                            if (!canSource && srcCameraId == null) {
                                int diffDistance = RouteGuideController.INSTANCE.getTotalDistance()
                                        - (int) RouteGuideController.INSTANCE.getPartLength(baseInfo)
                                        - RouteGuideController.INSTANCE.getPastDistance();
                                if (diffDistance > 5000) {
                                    // 超過5000仍未找到
                                    break;
                                }
                            }

                        }
                    }

                    // 避開路線起點與終點路段的攝影機
                    if (srcCameraId != null && lastPlusInfo != null && lastPlusInfo.kwt_RoadId != oldRoadID
                            && !dataArray.isEmpty()
                            && srcCameraId.getRoadId() != dataArray.get(0).kwt_RoadId
                            && srcCameraId.getRoadId() != dataArray.get(dataArray.size() - 1).kwt_RoadId) {
                        // Reached only for a chosen camera on a new road that is neither the first
                        // nor the last route item's road. The camera lookup is a blocking network
                        // call on this thread.
                        try {
                            CameraPlusJSONResult json = fetchCameraInfo(srcCameraId);

                            if (json != null) {
                                if (callback != null) {
                                    callback.onCameraSelected(srcCameraId, json, lastPlusInfo.kwt_kind);
                                }

                                // Recorded only after a non-null camera result, so a failed lookup
                                // can pick the same road again.
                                oldRoadID = lastPlusInfo.kwt_RoadId;

                                json.getUrl().isEmpty();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // Reached after each pass that does not return early, including when the route list is
            // null, and re-enables the next CCTV pass.
            getTmcData = true;
        }
    }

    /**
     * Returns early when the engine service is missing, an event is already tracked, or there is
     * no route list.
     */
    private void processCityEvents(final String eventType) {
        if ( app.getEngineService() == null) return;

        if (app.getTmcManager().getEventManager().isEventTracked()) return;

        ArrayList<EX_RG_GUIDE_INFO> dataArray = app.getEngineService().getNavigationController().getRouteItems();
        if (dataArray == null) return;

        // Locks the route list so that other code synchronizing on the same list cannot run while
        // events are collected.
        synchronized (dataArray) {
            // Route city events are filtered by eventType, and otherwise route events are rebuilt.
            // In either case only the first event in the resulting list is reported.
            if (app.getTmcManager().getEventManager().hasRouteCityEvents()) {

                app.getTmcManager().getEventManager().getRouteState().collectCityEvents(dataArray, eventType);

                if (app.getTmcManager().getEventManager().getRouteState().hasCityEvents()) {
                    ArrayList dts = app.getTmcManager().getEventManager().getRouteState().getCityEvents();

                    if (callback != null && dts.size() > 0) {
                        callback.onCityEvent((DT_CityEvent) dts.get(0));
                    }
                }
            } else {
                try {
                    app.getTmcManager().getEventManager().getRouteState().updateRouteEvents(dataArray);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                if (app.getTmcManager().getEventManager().getRouteState().hasRouteEvents()) {
                    ArrayList dts = app.getTmcManager().getEventManager().getRouteState().getRouteEvents();

                    if (dts.size() > 0 && callback != null) {
                        callback.onCityEvent((DT_CityEvent) dts.get(0));
                    }
                }
            }
        }
    }

    private CameraPlusJSONResult fetchCameraInfo(final GetCCTVByRoadID srcCameraId) {
        // The numeric camera id is sent as its decimal string form.
        String cid = String.valueOf(srcCameraId.getCameraId());
        return NaviKingApi.CctvRoadApi.getCameraPlusJson(context, new CameraId(cid));
    }


    /**
     * The Handler in run() dispatches on these message codes. RESTART, REQUEST_TMC_API and
     * CALCULATE_CCTV are also used internally.
     */
    private static final int REQUEST_TMC_API = 0x02;
    private static final int REQUEST_QUIT = 0x01;
    private static final int CALCULATE_CCTV = 0x05;
    private static final int CALCULATE_EVENT = 0x06;
    private static final int RESTART = 0x03;

    /**
     * Commands sent before run() creates the handler, or after quit(), are silently dropped. The
     * catch covers quit() nulling mHandler between the null check and its use.
     */
    public void sendCommand(final int what, final int time) {
        if (mHandler == null) return;

        try {
            DebugLog.logIfEnabled("CCTV", "sendCommand:" + what + ",delayTime:" + time);
            Message msg = mHandler.obtainMessage(what);
            mHandler.sendMessageDelayed(msg, time);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also true before run() has created the handler, not only after quit().
     */
    public boolean isStopped() {
        return mHandler == null;
    }

    /**
     * 設定 TMC 資料請求處理完成時的通知回呼。
     *
     * @param cb 處理完成後發出事件的 FetchTmcReadyCallback
     */
    public void setReadyCallback(FetchTmcReadyCallback cb) {
        // Pass null to stop the ready notification.
        readyCallback = cb;
    }

    /**
     * Updates callback for TMC(CMS) data fetch updates.
     *
     * @param callBack FetchTmcDataCallBack
     */
    public void setDataCallback(FetchTmcDataCallBack callBack) {
        // Replaces the callback used by later fetches, camera reports and event reports. A null
        // callback stops those reports.
        this.callback = callBack;
    }
}
