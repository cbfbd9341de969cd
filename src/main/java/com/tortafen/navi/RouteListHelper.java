/*
 * Works with two parallel views of the current route: the raw engine entries (EX_RG_GUIDE_INFO,
 * from pathManager.getRouteItems()) and the display list of RouteItem objects (from getGuideList()
 * or passed in). The top-level methods look entries up by road ID or part number and use
 * EngineApi's current part and lengths to give remaining distances or the remaining raw entries.
 * TmcMerger writes traffic data onto each raw entry and then folds speeds into the RouteItems.
 * RouteItemBuilder and CctvCollector read the per-entry events and CCTV data back through each
 * RouteItem's raw index range to insert extra rows, and RouteItemSelector trims the display list
 * to the current part. Many methods lock the raw list object itself, so they take turns with any
 * other code that locks that same list.
 */
package com.tortafen.navi;

import android.graphics.Point;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.RouteItem;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.BaseEvent;
import com.tortafen.model.tmc.CMS;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.model.tmc.ViewRoadSpeed;
import com.tortafen.navi.jni.EngineApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * 路段清單輔助工具
 */
public final class RouteListHelper {
    /**
     * Single shared instance; its monitor is also the lock used by getNodePointByRoadId.
     */
    public static final RouteListHelper INSTANCE = new RouteListHelper();

    private RouteListHelper(){
    }
    /**
     * 直接從引擎結構中查找特定 ID 的指標
     */
    public int findRawIndexByRoadId(ArrayList<EX_RG_GUIDE_INFO> rawRouteList, int selectId) {
        // Starts at 0 and stays 0 when no entry matches, so a miss gives the same result as a
        // match on the first entry.
        int index = 0;
        for(int i = 0; i < rawRouteList.size(); i++) {
            EX_RG_GUIDE_INFO temp = rawRouteList.get(i);
            // The first matching entry wins; later entries with the same road ID are ignored.
            if (temp.kwt_RoadId == selectId) {
                index = i;
                break;
            }
        }
        return index;
    }

    public RouteItem findRouteItemByPartIdx(List<RouteItem> storageRouteList,
                                            int partIdx) {
        // Matches on part_idx and returns the first such item, or null when none has it.
        return storageRouteList.stream()
                .filter(item -> item.part_idx == partIdx)
                .findFirst()
                .orElse(null);
    }

    public int getTmcSpeedByRoadId(NaviPathManager pathManager, int roadId) {
        // Returns 0 when the road ID is not on the route; otherwise the speed of the first
        // matching entry.
        int speed = 0;
        ArrayList<EX_RG_GUIDE_INFO> rawRouteList = pathManager.getRouteItems();
        // The scan holds the raw list's own lock, so it cannot interleave with TmcMerger or the
        // collectors, which lock the same list.
        synchronized (rawRouteList) {
            for (EX_RG_GUIDE_INFO item : rawRouteList) {
                if (item.kwt_RoadId == roadId) {
                    speed = item.getTMCRoadSpeed();
                    break;
                }
            }
        }
        return speed;
    }

    /**
     * Locks this helper instance, not the raw list, so it does not exclude writers that lock only
     * the list.
     */
    public synchronized Point getNodePointByRoadId(int roadId, NaviPathManager pathManager) {
        Point point = new Point();
        List<EX_RG_GUIDE_INFO> routeItems = pathManager.getRouteItems();
        // An empty route returns the point (0, 0), which is also the result when no entry matches.
        if (routeItems.isEmpty()) {
            return point;
        }

        int size = routeItems.size();
        // There is no break, so when several entries share the road ID, the last one's node
        // coordinates are kept.
        for (int i = 0; i < size; i++) {
            if (roadId == routeItems.get(i).kwt_RoadId) {
                point.x = routeItems.get(i).nodeX;
                point.y = routeItems.get(i).nodeY;
            }
        }

        return point;
    }

    /***
     * 根據 roadId 回傳剩餘的距離
     */
    public int getRemainingDistanceByRoadId(NaviPathManager pathManager, int roadId) {
        for (EX_RG_GUIDE_INFO item : (ArrayList<EX_RG_GUIDE_INFO>) pathManager.getRouteItems()) {
            // Comparing absolute values lets a road ID match an entry whose ID has the opposite
            // sign.
            if (Math.abs(roadId) == Math.abs(item.kwt_RoadId)) {
                RouteGuideController control = RouteGuideController.INSTANCE;
                int partLength = (int) EngineApi.RG_GetPartLength(item.mPartNum);
                // Remaining = total − already travelled − length the engine reports for the
                // entry's part; e.g. total 10000, past 3000, part length 500 gives 6500.
                int remain = control.getTotalDistance() - control.getPastDistance() - partLength;
                return remain;
            }
        }
        // A road ID not on the route gives 0.
        return 0;
    }

    /**
     * 根據路段編號，回傳剩餘的距離
     */
    public int getRemainingDistanceFromPart(int currentPart) {
        final int totalDistance = EngineApi.Route.getTotalDistance();
        final int partLength = (int) EngineApi.RG_GetPartLength(currentPart);
        // Only the part length is subtracted from the total, with no travelled distance; e.g.
        // total 12000 and part length 2000 give 10000.
        return totalDistance - partLength;
    }

    /**
     * 找出 RouteItem 之前的數個路段
     */
    public List<RouteItem> getRouteItemsBefore(List<RouteItem> allRouteItems, RouteItem targetItem, int num) {
        // An empty list or a null target gives an immutable empty list.
        if (allRouteItems.isEmpty() || targetItem == null) {
            return CollectionsKt.emptyList();
        }
        List<RouteItem> result;
        try {
            // Compared against the target's targetIdx, not its own part_idx.
            int targetIdx = targetItem.getTargetIdx();
            // Keeps only items whose part_idx is below the target's targetIdx, in list order, then
            // keeps the first num of them.
            result = allRouteItems.stream().filter(p -> p.part_idx < targetIdx).collect(Collectors.toList());
            result = CollectionsKt.take(result, num);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    /**
     * 依引擎資料取得後段路徑資訊
     * 找到引擎當前前進道路的 target 作為起始點，往後找 targetIdx == 該起始點的部分
     */
    public List<EX_RG_GUIDE_INFO> getRemainingRawRoutes(NaviPathManager pathManager) {
        List<EX_RG_GUIDE_INFO> rawRouteList = pathManager.getRouteItems();
        // The copy is a new list holding the same entry objects, so the sub-list returned below is
        // a view of this copy, not of the path manager's list.
        List<EX_RG_GUIDE_INFO> copy = CollectionsKt.toMutableList(rawRouteList); // 複製一份資料
        if (copy.isEmpty()) {
            return copy;
        }
        // The engine's current part is matched against each entry's mPartNum.
        int currentPart = EngineApi.RG_GetCurrentPart();
        // 先找到目前所上路段的資料
        EX_RG_GUIDE_INFO foundGuideInfo = null;
        for (EX_RG_GUIDE_INFO temp : copy) {
            if (temp.mPartNum == currentPart) {
                foundGuideInfo = temp;
                break;
            }
        }
        /*
            找到是否有秀 targIdx，沒找到就顯示全部
         */
        if (foundGuideInfo != null) {
            int targIdx = foundGuideInfo.targIdx;
            int suratIndex = -1;
            // The match in the loop above has this targIdx itself, so the search always succeeds
            // at or before its position, and suratIndex never stays -1 when this branch runs.
            for (int i = 0; i < copy.size(); i++) {
                EX_RG_GUIDE_INFO temp = copy.get(i);
                if (temp.targIdx == targIdx) {
                    suratIndex = i;
                    break;
                }
            }
            // E.g. targIdx values [3, 3, 5, 5, 5, 7] with the current part at position 3 (targIdx
            // 5): the first 5 is at index 2, so positions 2..5 are returned.
            return copy.subList(suratIndex, copy.size()); // 將串列裁切為僅有剩餘路段
        }
        // If no entry has the current part number, the whole copy is returned.
        return copy;
    }

    public int[] getRoadIds(NaviPathManager pathManager) {
        try {
            // Road IDs come out in route order, starting at the first entry that shares the
            // current part's target.
            final List<EX_RG_GUIDE_INFO> remaining = getRemainingRawRoutes(pathManager);
            List<Integer> intList = new ArrayList<>();
            for (EX_RG_GUIDE_INFO value : remaining) {
                intList.add(value.kwt_RoadId);
            }
            return CollectionsKt.toIntArray(intList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[0];
    }

    /***
     * 複製來源資料
     */
    public List<EX_RG_GUIDE_INFO> copyRawRouteList(ArrayList<EX_RG_GUIDE_INFO> copy) {
        // The new list shares its entry objects with the source, so changes made to an entry show
        // through both lists.
        return CollectionsKt.toMutableList(copy); // 複製一份資料
    }

    /**
     * 負責根據 TMC 資料將資訊附加到內部 Guide Info 以及 RouteItem 清單。
     */
    public static final class TmcMerger {

        /**
         * Single shared instance; attachTmcData and mergeTmcIntoItems are synchronized on it.
         */
        public static final TmcMerger INSTANCE = new TmcMerger();

        private TmcMerger() {
        }

        /**
         * 將 TMC 資料附加到引擎資料與路徑物件上
         *
         * @param pathManager   路徑管理員
         * @param rawRouteList  引擎回傳資料
         * @param storageCopy   路徑物件列表
         * @param tmcData       TMC 資料
         */
        public synchronized ArrayList<RouteItem> attachTmcData(
                NaviPathManager pathManager,
                ArrayList<EX_RG_GUIDE_INFO> rawRouteList,
                ArrayList<RouteItem> storageCopy,
                CMS tmcData
        ) {
            // A null or empty raw list returns null, and no item lists are changed.
            if ((rawRouteList == null || rawRouteList.isEmpty())) {
                return null;
            }

            // 收集 TMC 資料
            HashMap<Integer, ViewRoadSpeed> viewRoadSpeedMap = tmcData.getRoadSpeed();
            // Each TMC collection may be null, and each step below is skipped when its collection
            // is null.
            ArrayList<GetCCTVByRoadID> cctvList = tmcData.getCCTVByRoadId();
            HashMap<Integer, DT_AccidentProne> accidentMap = tmcData.getAccidentProne();
            HashMap<Integer, DT_CityCMS> cmsMap = tmcData.getCityCMS();
            HashMap<Integer, DT_CityEvent> eventMap = tmcData.getCityEvent();

            // 頭尾路段 ID
            int firstRoadId = rawRouteList.get(0).kwt_RoadId;
            // The first and last road IDs of the route are used below to keep CCTV and city events
            // off the route's two end roads.
            int lastRoadId = rawRouteList.get(rawRouteList.size() - 1).kwt_RoadId;

            // Lock order is this TmcMerger, then the raw list, then the item list inside
            // mergeTmcIntoItems; the raw-list lock keeps the collectors and getTmcSpeedByRoadId
            // from reading half-updated entries.
            synchronized (rawRouteList) {
                // 將資料帶入引擎回傳資料
                for (EX_RG_GUIDE_INFO guideInfo : rawRouteList) {
                    // Appended info is cleared on each entry before any new data is set or
                    // appended to it.
                    guideInfo.clearAllAppendInfo();
                    int kwtRoadId = guideInfo.kwt_RoadId;

                    // 車速資料
                    if (viewRoadSpeedMap != null) {
                        // The lookup uses the signed road ID and may return null, which is passed
                        // on as is.
                        guideInfo.setViewRoadSpeed(viewRoadSpeedMap.get(kwtRoadId));
                    }
                    // 路側 Cctv 資料
                    if (cctvList != null) {
                        // Every CCTV is checked against every entry, so one entry can collect
                        // several cameras on its road.
                        for (GetCCTVByRoadID cctv : cctvList) {
                            if (guideInfo.kwt_RoadId == cctv.getRoadId()
                                    && firstRoadId != cctv.getRoadId()
                                    && lastRoadId != cctv.getRoadId()) {
                                guideInfo.appendCCTVData(cctv);
                            }
                        }
                    }
                    // 易肇事路段資料
                    if (accidentMap != null) {
                        // Also keyed by the signed road ID; a missing entry passes null to
                        // appendAccidentProne.
                        DT_AccidentProne accidentProne = accidentMap.get(kwtRoadId);
                        guideInfo.appendAccidentProne(accidentProne);
                    }
                    // CMS 資料
                    if (cmsMap != null) {
                        DT_CityCMS cms = cmsMap.get(kwtRoadId);
                        guideInfo.appendCityCms(cms);
                    }
                    // 道路事件資料
                    if (eventMap != null) {
                        // Unlike the other maps, events are looked up by the absolute road ID.
                        DT_CityEvent cityEvent = eventMap.get(Math.abs(guideInfo.kwt_RoadId));
                        // An event is attached only when it exists and its road is neither the
                        // route's first nor its last road.
                        if (cityEvent != null
                                && cityEvent.getRoadID() != firstRoadId
                                && cityEvent.getRoadID() != lastRoadId) {
                            guideInfo.appendCityEvent(cityEvent);
                        }
                    }
                }
                // 資料合併
                INSTANCE.mergeTmcIntoItems(rawRouteList, storageCopy);
                // This runs after the speeds have been merged into the items and still holds the
                // raw-list lock; the path manager's return value becomes the method's result.
                return pathManager.mergeTmcSpeedToGuideTrafficInfo(rawRouteList, storageCopy);
            }
        }

        /**
         * 將車速資料合併進 routeItem，如果有車速下一段會拿來當平均車速
         *
         * @param rawRouteList   詳細路徑資料
         * @param storageRouteList 路段資料
         **/
        private synchronized void mergeTmcIntoItems(
                ArrayList<EX_RG_GUIDE_INFO> rawRouteList,
                ArrayList<RouteItem> storageRouteList
        ) {
            // A null item list leaves the items untouched, while the raw entries keep the data
            // attached by the caller.
            if (storageRouteList == null) {
                return;
            }

            synchronized (storageRouteList) {
                // guideIdx is a cursor that walks the raw list once across all items. Each item
                // consumes raw entries until one has its road ID, and the next item starts after
                // that entry. E.g. raw IDs [10, 11, 12, 20, 21] with item IDs [12, 21]: the first
                // item takes entries 0–2 and the second takes 3–4.
                int guideIdx = 0;
                int zipSize = rawRouteList.size();

                for (RouteItem item : storageRouteList) {
                    // Each item is reset before it accumulates speeds, so data from a previous
                    // merge is not added twice.
                    item.resetDataWhileMergeTmc();
                    HighwayGuide.resetLastPartIdx();

                    try {
                        for (int i = guideIdx; i < zipSize; i++) {
                            if (zipSize == 0 && rawRouteList.size() > 0) {
                                break;
                            }
                            int tmcSpeed = rawRouteList.get(i).getTMCRoadSpeed();
                            double length = rawRouteList.get(i).length;
                            int kwt_kind = rawRouteList.get(i).kwt_kind;
                            int kwt_RoadId = rawRouteList.get(i).kwt_RoadId;

                            // Every raw entry the item consumes feeds its speed and length into
                            // the item, not just the entry with the matching road ID.
                            item.setTmcSpeedAndRoadLength(tmcSpeed, length);
                            item.setKwtRoadKind(kwt_kind);

                            if (kwt_RoadId == item.getRoadId()) {
                                // If no entry matches, the item consumes the rest of the list and
                                // guideIdx does not move, so the next item walks the same entries
                                // again.
                                guideIdx = i + 1;
                                break;
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // Only the current item's scan stops; the loop goes on with the next item.
                        e.printStackTrace();
                        // 繼續處理其他任務，不讓例外中斷流程
                    }
                }

                // 調整平均車速
                for (int i = 0; i < storageRouteList.size() - 1; i++) {
                    // Each item except the last gets the next item's average speed and road kind;
                    // with zero or one item, this loop does not run.
                    RouteItem item = storageRouteList.get(i);
                    RouteItem nextItem = storageRouteList.get(i + 1);
                    item.setNextTmcAvgSpeed(nextItem.getTmcAvgSpeedIfAvailable(),
                            nextItem.getKwtRoadKind());
                }
            }
        }

    }

    /**
     * 負責收集特定路段中的 CCTV 資料
     */
    public static final class CctvCollector {

        /**
         * Single shared instance with no state.
         */
        public static final CctvCollector INSTANCE = new CctvCollector();

        private CctvCollector() {
        }

        /**
         * 收集路段中的 CCTV 資料
         *
         * @param routeItem 路段資訊
         * @param rawRouteList  引擎回傳詳細資訊
         */
        public ArrayList<GetCCTVByRoadID> collectCctvDatas(
                RouteItem routeItem,
                ArrayList<EX_RG_GUIDE_INFO> rawRouteList) {
            // Stays null unless at least one camera is found, so callers must check for null
            // rather than for an empty list.
            ArrayList<GetCCTVByRoadID> result = null;
            synchronized (rawRouteList) {
                // The range runs from the item's first raw index up to and including its last,
                // read under the raw list's lock; both indexes must be valid for rawRouteList.
                for (int i = routeItem.getRawIdxOfStart(); i <= routeItem.getRawIdxOfEnd(); i++) {
                    ArrayList<GetCCTVByRoadID> cctvs = rawRouteList.get(i).getCCTVDatas();
                    if (cctvs == null || cctvs.isEmpty()) {
                        continue;
                    }
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.addAll(cctvs);
                }
            }

            return result;
        }
    }

    /**
     * 協助將道路事件與 CCTV 項目插入路段清單的正確位置
     */
    public static final class RouteItemBuilder {

        /**
         * Single shared instance with no state.
         */
        public static final RouteItemBuilder INSTANCE = new RouteItemBuilder();

        private RouteItemBuilder() {}

        /**
         * 將非路段資料項目插入路段清單中
         **/
        public ArrayList<RouteItem> buildRouteItems(ArrayList<RouteItem> storageRouteList,
                                                    ArrayList<EX_RG_GUIDE_INFO> rawRouteList
        ) {
            // Each item's event and CCTV rows are placed just before that item. E.g. items A, B
            // give [A events, A CCTV, A, B events, B CCTV, B]; an empty input gives an empty list.
            ArrayList<RouteItem> result = new ArrayList<>();
            int size = storageRouteList.size();
            for (int i = 0; i < size; i++) {
                RouteItem item = storageRouteList.get(i);
                // Only the first item has no earlier item to insert its rows, so it is handled
                // here.
                if (i == 0) {
                    addCityEventsAndCctv(result, item, rawRouteList);
                }
                result.add(item);
                // Each later item's rows are added right after the item before it; the last item
                // has no following item.
                if (i + 1 < storageRouteList.size()) {
                    addCityEventsAndCctv(result, storageRouteList.get(i + 1), rawRouteList);
                }
            }
            return result;
        }

        /**
         * 在串列新增「道路事件」 + CCTV 的 Item
         */
        private void addCityEventsAndCctv(ArrayList<RouteItem> routeItems,
                                          RouteItem item,
                                          ArrayList<EX_RG_GUIDE_INFO> rawRouteList
        ) {
            // 建立道路事件 Item
            final ArrayList<BaseEvent> events = collectCityEvents(item, rawRouteList);
            // Only DT_CityEvent instances become rows; other BaseEvent types are skipped.
            for (BaseEvent event : events) {
                if (event instanceof DT_CityEvent) {
                    final RouteItem cityEventItem = RouteItem.createByCityEvent((DT_CityEvent) event);
                    routeItems.add(cityEventItem);
                }
            }
            // 建立CCTV Item
            final ArrayList<GetCCTVByRoadID> cctvDatas = CctvCollector.INSTANCE.collectCctvDatas(
                    item,
                    rawRouteList
            );
            // All cameras in the item's raw range go into one CCTV row, and no row is added when
            // there are none.
            if (cctvDatas != null) {
                final RouteItem cctvItem = new RouteItem();
                cctvItem.setCCTVLists(cctvDatas);
                routeItems.add(cctvItem);
            }
        }

        /**
         * 路段中可能會將一些需要顯示的事件設置進引擎路段資料中，因此要將其取出放進清單中
         **/
        private ArrayList<BaseEvent> collectCityEvents(
                RouteItem routeItem,
                ArrayList<EX_RG_GUIDE_INFO> rawRouteList
        ) {
            ArrayList<BaseEvent> result = new ArrayList<>();
            synchronized (rawRouteList) {
                // The range includes both raw indexes and is read under the raw list's lock;
                // entries without an event add nothing.
                for (int i = routeItem.getRawIdxOfStart(); i <= routeItem.getRawIdxOfEnd(); i++) {
                    BaseEvent cityEvent = rawRouteList.get(i).getCityEvent();
                    if (cityEvent != null) {
                        result.add(cityEvent);
                    }
                }
            }

            return result;
        }

    }

    /**
     * 取得目前路段之後的路段清單，以二元搜尋定位開始索引。
     */
    public static final class RouteItemSelector {
        /**
         * Single shared instance with no state.
         */
        public static final RouteItemSelector INSTANCE = new RouteItemSelector();

        private RouteItemSelector() {
        }

        /**
         * 取得從目前路段開始的路段清單，找到指定道路時透過回呼傳回其位置
         *
         * @param pathManager 路徑管理員
         * @param roadId       要尋找的道路 ID
         */
        public ArrayList<RouteItem> getRouteItemsFromCurrentPart(
                NaviPathManager pathManager, int roadId,
                Function1<? super Integer, Unit> updateValue) {
            ArrayList<RouteItem> routeItems = new ArrayList<>();
            ArrayList<RouteItem> storageRouteList = pathManager.getGuideList();
            // A negative current part, or a failed RG_GetGuideInfo call, leaves the list empty
            // before the merge below.
            int curPart = EngineApi.RG_GetCurrentPart();
            // Out-parameter filled by RG_GetGuideInfo; its targIdx is the key for the search.
            RG_GUIDE_INFO curGuideInfo = new RG_GUIDE_INFO();

            // 從引擎資訊中提取目前所在路段，並取得後續路段
            if (curPart >= 0
                    && EngineApi.RG_GetGuideInfo(curPart, curGuideInfo, false, true)) {
                int index = binarySearchStartIndex(storageRouteList, curGuideInfo, curPart);

                // -1 means no item has the current target's part_idx, so no items are added.
                if (index >= 0) {
                    int size = storageRouteList.size();
                    boolean hadFind = false;
                    for (int i = index; i < size; i++) {
                        RouteItem routeItem = storageRouteList.get(i);
                        // A roadId of 0 turns the search off. Only the first match calls back,
                        // with its 1-based position in the list as counted before mergeRouteLists
                        // runs.
                        if(roadId != 0 && !hadFind && routeItem.getRoadId() == roadId) {
                            updateValue.invoke(routeItems.size() + 1);
                            hadFind = true;
                        }
                        routeItems.add(routeItem);
                    }
                }
            }

            ArrayList<EX_RG_GUIDE_INFO> rawRouteList = pathManager.getRouteItems();
            // The merge always runs, even when nothing was selected above.
            routeItems = pathManager.routeMerger.mergeRouteLists(routeItems, rawRouteList);

            return routeItems;
        }

        /**
         * 使用二元搜尋來尋找開始索引
         */
        private int binarySearchStartIndex(ArrayList<RouteItem> routeItems,
                                           RG_GUIDE_INFO curGuideInfo, int curPart) {

            // The search reads a copy, so the indexes it returns refer to the list as it was at
            // the time of the copy.
            ArrayList<RouteItem> routeItemsCopy = new ArrayList<>(routeItems);
            int low = 0;
            // Moving right when part_idx is greater than the target means the search assumes
            // part_idx decreases along the list.
            int high = routeItemsCopy.size() - 1;
            while (low <= high) {
                int mid = (low + high) / 2;
                RouteItem midItem = routeItemsCopy.get(mid);

                if (midItem.part_idx == curGuideInfo.targIdx) {
                    // 往前找出連續 part_idx 不超過目前路段的最前索引
                    int index = mid;
                    int startIndex;
                    do {
                        startIndex = index--;
                    } while (index >= 0 && routeItemsCopy.get(index).part_idx <= curPart);
                    return startIndex;
                } else if (midItem.part_idx > curGuideInfo.targIdx) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            // -1 when no item's part_idx equals the target.
            return -1;
        }
    }

}
