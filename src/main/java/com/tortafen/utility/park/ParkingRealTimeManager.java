package com.tortafen.utility.park;

import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.ParkingByUKsResult;
import com.tortafen.model.ParkingData;
import com.tortafen.model.json.UKInfo;
import com.tortafen.navi.NaviSearch;
import com.tortafen.utility.web.BaseWebCallback;
import com.tortafen.web.NaviKingApi;

import app.util.PoiKindManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;

import app.scheduler.SchedulerHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import res.ResourceIds;

/**
 * 停車場即時資訊管理器（單例）。
 * <p>
 * 整合停車場 Kind 搜尋、UK 碼收集、Web API 呼叫與即時資料快取功能。
 * 此類為 Singleton 模式，透過 {@link #getInstance()} 取得唯一實例。
 * <p>
 * 主要職責：
 * <ul>
 *   <li>從 POI 分類表中取得停車場的 Kind Code</li>
 *   <li>透過 {@link #searchParkingNearby} 以 RxJava 非同步搜尋周邊停車場</li>
 *   <li>從搜尋結果篩選 UK 資訊（500m → 1km → 2km 逐級擴大）</li>
 *   <li>透過 {@link #updateParking} 呼叫 Web API 取得即時停車資訊</li>
 *   <li>快取停車場即時狀態資料，5 分鐘內不重複請求</li>
 *   <li>提供回呼介面 {@link OnSearchParking} 通知搜尋結果</li>
 * </ul>
 * <p>
 * 快取策略：{@link #isExpired()} 若距離上次更新超過 5 分鐘，
 * 則 {@link #updateParking} 會重新呼叫 Web API；
 * 否則直接依快取狀態回呼。
 * {@link #clearCache()} 會立即使快取失效。
 * <p>
 * 使用方式：
 * <ol>
 *   <li>{@link #searchParkingNearby} — 搜尋周邊停車場（透過 OnSearchParking 取得結果）</li>
 *   <li>{@link #updateParking} — 取得即時停車狀態（成功後呼叫 getParkingDataMap）</li>
 *   <li>{@link #clearCache()} — 清除快取</li>
 * </ol>
 */
public class ParkingRealTimeManager {
    /** 即時資訊快取的有效時間（5 分鐘） */
    private static final long MAX_PARKING_EXPIRE_TIME_MS = 300000L;

    /**
     * Created on the first getInstance call, with no locking.
     */
    static ParkingRealTimeManager instance;
    /** 停車場即時資訊快取（key: UKInfo, value: ParkingData） */
    HashMap parkingDataMap;
    /** 搜尋結果中符合條件的停車場 NDB_RESULT 列表 */
    private ArrayList foundPois = new ArrayList();
    /** 停車場 UK 碼清單（ubcode + roadid_and_se，用於 API 查詢） */
    private ArrayList foundUkInfos = new ArrayList();
    /** 即時資訊請求中狀態旗標（防止重複請求） */
    private boolean searching;
    /** 即時資訊快取最後更新時間（System.currentTimeMillis()，預設為 0） */
    public long lastUpdateTime = 0;

    /**
     * 回呼介面，用於通知停車場搜尋結果。
     */
    public interface OnSearchParking {
        /**
         * 搜尋成功時被呼叫。
         *
         * @param parkingMap         即時停車狀態資料 Map（key: UKInfo, value: ParkingData）
         * @param staticPoiResultList 停車場 POI 結果列表（NDB_RESULT）
         */
        public void onSearchSucceeded(HashMap parkingMap, ArrayList staticPoiResultList);

        /**
         * 搜尋失敗時被呼叫（無結果、發生例外等）。
         */
        public void onSearchFailed();
    }

    /**
     * 呼叫 Web API，以批次方式取得多個 UK 碼的即時停車場資訊。
     * <p>
     * 以 {@link AsyncTask} 非同步執行，執行期間 {@code searching} 旗標為 true。
     * 成功後更新 {@link #parkingDataMap} 與 {@link #lastUpdateTime}，並呼叫 {@code callback.onSuccess()}；
     * 無資料或錯誤時呼叫 {@code callback.onFailure()}。
     *
     * @param context     Android Context（用於建立 API 請求）
     * @param ukInfoArray 要查詢的 UK 碼清單（每個 UKInfo 包含 ubcode 與 roadid_and_se）
     * @param callback    結果回呼（onStart / onSuccess / onFailure）
     */
    private void requestParkingData(final Context context, final ArrayList ukInfoArray, final BaseWebCallback callback) {
        // onPreExecute and onPostExecute run on the main thread and the API call runs in the
        // background. So the searching flag and the cache change only on the main thread.
        new AsyncTask<Object, Void, ParkingByUKsResult>() {

            @Override
            protected ParkingByUKsResult doInBackground(Object... params) {
                return NaviKingApi.TrafficInfoApi.getParkingByUKs(context, ukInfoArray);
            }

            @Override
            protected void onPostExecute(ParkingByUKsResult result) {
                handleResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // onStart fires before searching is set, on the main thread.
                callback.onStart();

                searching = true;
            }

            private void handleResult(ParkingByUKsResult result) {
                super.onPostExecute(result);
                // Cleared before the result is checked, so a null or failed result still allows
                // the next request.
                searching = false;

                // Only result code 1 counts as success. The map is replaced whole, so entries for
                // UKs outside this request are dropped.
                if (result != null && result.getResultCode() == 1) {
                    parkingDataMap = result.getParkingDataMap();
                    // The timestamp moves only on success, so a failed request leaves isExpired
                    // unchanged.
                    lastUpdateTime = System.currentTimeMillis();
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

        }.execute();
    }

    /**
     * 從 Engine 搜尋結果中收集指定距離內可取得 UK 碼的停車場 POI。
     * <p>
     * 依序逐一解析 Engine 結果，找出距離在 {@code maxDistance} 公尺以內、
     * 且具有 POI 主體資訊的結果，
     * 加入 {@link #foundPois} 與 {@link #foundUkInfos}。
     * 呼叫前會先清空兩個列表（清除舊資料）。
     *
     * @param poiList     Engine 搜尋結果 NDB_RESULT 列表
     * @param maxDistance 距離上限（公尺）
     * @return 符合條件的停車場數量
     */
    private int collectNearby(ArrayList poiList, int maxDistance) {
        // Both lists are emptied on every call, so each widening pass starts fresh. They stay
        // index-aligned: entry i of foundUkInfos belongs to entry i of foundPois.
        foundPois.clear();
        foundUkInfos.clear();

        for (Iterator iterator = poiList.iterator(); iterator.hasNext(); ) {
            NDB_RESULT nextPoi = (NDB_RESULT) iterator.next();
            NDB_RESULT_MIX nrm = NaviSearch.resolveResultDetails(nextPoi);

            // Results whose details cannot be resolved, or that have no body info, are skipped and
            // not counted.
            if (nrm != null && nrm.dbResult.distance <= maxDistance && nrm.mPOIBodyInfo != null) {
                foundPois.add(nextPoi);
                NDB_POI_BODY_INFO pbi = nrm.mPOIBodyInfo;
                foundUkInfos.add(new UKInfo(pbi.ubcode, pbi.roadid_and_se));
            }
        }

        return foundUkInfos.size();
    }

    public static ParkingRealTimeManager getInstance() {
        if (instance == null) {
            instance = new ParkingRealTimeManager();
        }

        return instance;
    }

    /**
     * 從 POI 分類表中取得「停車場」群組的 Kind Code。
     *
     * @param context Android Context（用於取得 PoiKindManager 實例）
     * @return 第一個非空的停車場 Kind Code 陣列；無效或無資料時回傳 null
     */
    public int[] getParkingKindCodes(Context context) {
        return findKindCodes(context, "停車場");

    }

    /**
     * 從 POI 分類表中找出指定群組下第一個非空的 Kind Code 陣列。
     */
    private int[] findKindCodes(Context context, String groupCode) {
        int[] output = null;

        PoiKindManager kindManager = PoiKindManager.getInstance(context);
        if (kindManager == null) {
            return output;
        }

        PoiKindManager.KindGroup kindGroup = kindManager.findGroupByCode(groupCode);
        if (kindGroup == null) {
            return output;
        }

        // The map's iteration order decides which item wins. Only the first non-empty code array
        // is used and later items are ignored.
        for (Map.Entry entry : (Set<Map.Entry>) kindGroup.items.entrySet()) {
            PoiKindManager.KindItem item = (PoiKindManager.KindItem) entry.getValue();
            int iss[] = item.parseCodes();
            if (iss != null && iss.length > 0) {
                output = iss;
                break;
            }
        }

        return output;
    }

    /**
     * 清除即時資訊快取（將 {@link #parkingDataMap} 設為 null、{@link #lastUpdateTime} 設為 -1）。
     * <p>
     * 新一輪停車場搜尋找到結果時（{@link #searchParkingNearby}）會呼叫，使快取立即失效。
     */
    public void clearCache() {
        parkingDataMap = null;
        // A negative value is tested for explicitly in isExpired. The initial 0 also reads as
        // expired, because the current time minus 0 far exceeds five minutes.
        lastUpdateTime = -1;
    }

    public HashMap getParkingDataMap() {
        return parkingDataMap;
    }

    /**
     * 檢查傳入的 UK 碼清單是否全部已在快取中。
     * <p>
     * 若快取為 null 或有任一 UKInfo 未命中，回傳 false；全部命中則回傳 true。
     *
     * @param ukInfoArray 要檢查的 UK 碼清單
     * @return true 表示全部已快取；false 表示有未快取的 UK
     */
    public boolean isAllCached(ArrayList ukInfoArray) {
        // With a null cache this returns false even for an empty list. With a non-null cache an
        // empty list returns true.
        boolean allCached = false;
        if (parkingDataMap != null) {
            allCached = true;
            for (Iterator iterator = ukInfoArray.iterator(); iterator.hasNext(); ) {
                UKInfo nextUkInfo = (UKInfo) iterator.next();
                // A hit depends on UKInfo equality, as with any HashMap key.
                ParkingData cachedPd = (ParkingData) parkingDataMap.get(nextUkInfo);
                if (cachedPd == null) {
                    allCached = false;
                    break;
                }
            }
        }

        return allCached;
    }

    /**
     * 判斷即時資訊快取是否已過期（超過 5 分鐘）。
     * <p>
     * 若快取已清除（lastUpdateTime &lt; 0）或距離上次更新超過 300,000ms（5分鐘），回傳 true。
     *
     * @return true 表示即時資訊已過期，需要重新呼叫 API
     */
    public boolean isExpired() {
        // Example: last update at 1,000,000 and now 1,300,001 gives 300,001, which is over
        // 300,000, so expired. Exactly 300,000 still counts as fresh.
        boolean isExpired = lastUpdateTime < 0 || (System.currentTimeMillis() - lastUpdateTime) > MAX_PARKING_EXPIRE_TIME_MS;
        return isExpired;
    }

    /**
     * 判斷指定的類型字串是否為停車場類型。
     * <p>
     * 比較類型字串與 context 中「停車場」的文字資源。
     *
     * @param context  Android Context（用於取得「停車場」文字資源）
     * @param poiType  要檢查的類型字串
     * @return true 表示 {@code poiType} 為停車場類型；false 表示否
     */
    public boolean isParkingType(Context context, String poiType) {
        // A null poiType throws. The comparison is exact and case-sensitive.
        return poiType.equals(context.getString(ResourceIds.poi_parking));
    }

    /**
     * 以 RxJava 非同步方式搜尋指定位置周邊指定類型的停車場，完成後透過 OnSearchParking 回呼通知結果。
     * <p>
     * 執行流程（背景 → 主執行緒）：
     * <ol>
     *   <li>（背景）呼叫 {@link KindSearch#getKindListByKindCode} 找出周邊的 POI</li>
     *   <li>（背景）以 {@link #collectNearby} 從小到大（500m → 1km → 2km）搜尋，
     *       收集距離內的停車場</li>
     *   <li>（主）若有找到結果，呼叫 {@link #clearCache()} 清空舊快取</li>
     *   <li>（主）回呼 {@code callback.onSearchSucceeded} 或 {@code callback.onSearchFailed}</li>
     * </ol>
     *
     * @param context  Android Context（用於取得停車場 Kind Code）
     * @param poiName  POI 分類群組名稱（用於取得 Kind Code）
     * @param x        搜尋中心點 X 座標
     * @param y        搜尋中心點 Y 座標
     * @param callback 搜尋結果回呼（可為 null）
     */
    public void searchParkingNearby(final Context context, final String poiName, final int x, final int y,
                                    final OnSearchParking callback) {
        // poiName is used as the group code. With no codes, onSearchFailed runs at once on the
        // caller's thread.
        final int kingCodes[] = findKindCodes(context, poiName);   // 取得停車場Kind代碼

        // Kind搜尋
        if (kingCodes != null && kingCodes.length > 0) {
            final ArrayList[] resultPois = new ArrayList[1];
            Observable.create(new ObservableOnSubscribe<Boolean>() {

                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // Observable.subscribeOn's thread
                    ArrayList resultArray = KindSearch.INSTANCE.getKindListByKindCode(kingCodes, x, y, 30, null, null);

                    // An empty result emits false without touching foundPois, which keeps its
                    // previous contents.
                    if (resultArray.isEmpty()) {
                        emitter.onNext(false);
                        return;
                    }

                    try {
                        // Widens 500, then 1000, then 2000 metres, stopping at the first radius
                        // with any hit. The last pass's count is not needed because hasResult
                        // reads a copy of foundPois.
                        boolean hasResult;
                        synchronized (ParkingRealTimeManager.this) {
                            int scope = 500;    // 半徑500公尺
                            int result = collectNearby(resultArray, scope);
                            if (result == 0) {
                                scope = 1000;   // 擴大半徑至1公里
                                result = collectNearby(resultArray, scope);
                                if (result == 0) {
                                    scope = 2000;   // 擴大半徑至2公里
                                    collectNearby(resultArray, scope);
                                }
                            }

                            resultPois[0] = new ArrayList(foundPois);
                            hasResult = !resultPois[0].isEmpty();
                        }

                        if (hasResult) {
                            // The cache is invalidated on the main thread only when parking is
                            // found, so the map passed to onSearchSucceeded is null.
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        emitter.onNext(false);
                    }
                }
            }).subscribeOn(SchedulerHolder.getComputationScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean searched) {
                            if (searched) {
                                clearCache();
                            }
                            handleResult(searched);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void handleResult(boolean searched) {
                            if (callback == null) {
                                return;
                            }

                            if (searched) {
                                ParkingRealTimeManager pm = ParkingRealTimeManager.getInstance();
                                HashMap parkingDataMap = pm.getParkingDataMap();
                                // Passes a copy of foundPois taken when this search finished.
                                callback.onSearchSucceeded(parkingDataMap, resultPois[0]);
                            } else {
                                callback.onSearchFailed();
                            }
                        }
                    });

        } else {
            if (callback != null) {
                callback.onSearchFailed();
            }
        }
    }

    /**
     * 判斷是否需要從 Web API 取得即時停車資訊，並在需要時執行呼叫。
     * <p>
     * si 判斷條件（同時滿足才呼叫 API）：
     * <ul>
     *   <li>{@code allowRequest} 為 true</li>
     *   <li>目前非請求中（searching == false）</li>
     *   <li>快取中存在未知的 UK 碼，或已過期（距上次更新 &gt; 5分鐘）</li>
     * </ul>
     * 符合條件時，若 foundPois 清單非空才實際呼叫 API。
     * <p>
     * 若不呼叫 API，但仍有未快取 UK，會呼叫 {@code callback.onFailure()}；
     * 若快取完整，呼叫 {@code callback.onSuccess()}。
     *
     * @param context      Android Context
     * @param allowRequest 是否允許呼叫 API（false 時直接依快取狀態回呼）
     * @param ukList       要查詢的 UK 碼清單
     * @param foundPois    搜尋結果列表（用於判斷是否有停車場存在）
     * @param callback     結果回呼
     */
    public void updateParking(final Context context, final boolean allowRequest, final ArrayList ukList,
                              final ArrayList foundPois, final BaseWebCallback callback) {
        boolean uncached = !isAllCached(ukList);
        boolean expired = isExpired();
        boolean searchAvailable = !searching;
        // Example: allowRequest true, not searching, all UKs cached but the cache is 6 minutes
        // old, so a request is made.
        boolean si = allowRequest && searchAvailable && (uncached || expired);

        if (si) {
            // When a request is due but foundPois is empty, neither a request nor any callback
            // happens.
            if (foundPois != null && !foundPois.isEmpty()) {
                requestParkingData(context, ukList, callback);
            }
        } else {
            if (uncached) {
                // callback is used without a null check here, so it must be non-null.
                callback.onFailure();
            } else {
                callback.onSuccess();
            }
        }
    }
}
