/*
 * Builds and caches a snapshot of route guidance read from the native engine, and tracks which
 * guidance items lie at or beyond the engine's current part. updateFromEngine drives the main
 * path. It compares the engine's sequence number with the last one seen, and when that changed it
 * clears and rebuilds the snapshot. It then hands a copy of the snapshot's guide list to a
 * tracker, which first rebuilds its upcoming-item list and then picks the current and next items.
 * The snapshot sits in a static AtomicReference, so every instance reads and replaces the same
 * one. Separately, mergeTmcSpeedToGuideTrafficInfo turns guide entries into per-entry traffic
 * records, and buildRouteTurns stamps the time that isFetchFresh checks.
 */
package com.tortafen.navi;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.tortafen.engine.GuidanceTurnIconHelper;
import com.tortafen.engine.num.RouteTurn;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.model.RouteItem;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.model.tmc.CMS;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;
import com.tortafen.widget.navi.TmcSpeedView;

import app.res.ResDrawable;
import app.route.planner.RouteRawData;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.DebugLogFlags;
import guidance.icon.TurnIconMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NaviPathManager {
    private static final String logTag = "PathManager";
    public GuideItemTracker guideTracker = new GuideItemTracker();
    public RouteListMerger routeMerger = new RouteListMerger();
    /**
     * Shared by all instances. fetchNaviGuideInfo swaps in a new object, while clearSnapshot calls
     * clear on whichever object is current instead of replacing it.
     */
    private static final AtomicReference snapshotRef = new AtomicReference(new RouteRawData());
    /**
     * 600000 ms is ten minutes, the window isFetchFresh allows since the last buildRouteTurns
     * call.
     */
    private static final long validityMillis = 600000L;
    private final boolean logEnabled = DebugLogFlags.debugEnabled;
    /**
     * Starts at -1, so the first updateSequence call with any other value counts as a change.
     */
    private int sequenceNo = -1;
    /**
     * Stays 0 until buildRouteTurns runs, so before that isFetchFresh compares against the epoch.
     */
    private long lastFetchTime = 0;
    private final boolean traceEnabled = logEnabled;

    public static class RouteListMerger {
        public ArrayList mergeRouteLists(ArrayList guideList, ArrayList dstList) {
            return RouteListHelper.RouteItemBuilder.INSTANCE.buildRouteItems(guideList, dstList);
        }
    }

    /**
     * Keeps the filtered upcoming items plus the current and next items. updateFromEngine calls
     * refreshItems and then updateCurrentItems, passing the same copied list to both.
     */
    public class GuideItemTracker {
        ArrayList routeItems;
        RouteItem currentItem;
        /**
         * Read from the engine in refreshItems, then moved down by rewindToSoundGuide until it
         * reaches a part whose code is not 9.
         */
        private int currentPart;
        private RouteItem nextItem = null;
        private RG_GUIDE_INFO currentGuide = new RG_GUIDE_INFO();
        private RG_GUIDE_INFO nextGuide = new RG_GUIDE_INFO();
        /**
         * The current guide's snd_dist; it keeps its old value whenever no item matches the
         * current target.
         */
        private int remainDist = 0;

        // Steps back over parts whose sound info code is 9; returns whether a guide info was read
        private boolean rewindToSoundGuide(RG_GUIDE_INFO result) {
            // The loop ends when the part goes negative or the engine read fails, and the method
            // then returns false. For example, if part 6 has code 9 and part 5 has code 2,
            // currentPart ends at 5 and result holds part 5's info.
            boolean ok;
            boolean soundCode;
            do {
                int part = currentPart;
                ok = part >= 0 && EngineApi.RG_GetGuideInfo(part, result, false, true);
                soundCode = result.snd_info_code == 9;
                if (ok && soundCode) {
                    currentPart--;
                }
            } while (ok && soundCode);
            return ok;
        }

        private List getRouteItemList() {
            return RouteListHelper.INSTANCE.copyRawRouteList(routeItems);
        }

        private boolean isTargetItem(RouteItem item) {
            return item.isTarget();
        }

        private boolean isSpecialTurn(RouteItem item) {
            boolean isArrow = item.getTurnResId() == ResDrawable.SPECIAL_TURN_ICON;
            return isArrow;
        }

        // Binary search over items sorted by descending part index
        private int findStartIndex(List list, int resultIdx, int currentPart, RG_GUIDE_INFO info) {
            // Example with part_idx values [9,7,5,3], targIdx 5 and currentPart 7: mid 1 gives 7 >
            // 5, so lo becomes 2; mid 2 then matches.
            int hi = list.size() - 1;
            int lo = 0;
            while (lo <= hi) {
                int mid = (lo + hi) / 2;
                int itemPart = ((RouteItem) list.get(mid)).part_idx;
                int target = info.targIdx;
                if (itemPart == target) {
                    resultIdx = mid;
                    // From the match, the loop walks toward index 0 while part_idx <= currentPart.
                    // In the example, index 1 (part 7) is taken and index 0 (part 9) stops the
                    // walk, so the result is 1.
                    for (int i = mid - 1; i >= 0; i--) {
                        if (((RouteItem) list.get(i)).part_idx > currentPart) {
                            break;
                        }
                        resultIdx = i;
                    }
                    break;
                }
                if (itemPart > target) {
                    lo = mid + 1;
                } else {
                    hi = mid - 1;
                }
            }
            // If no part_idx equals targIdx, the caller's resultIdx comes back unchanged;
            // refreshItems passes -1, which makes collectItems add nothing.
            return resultIdx;
        }

        public int getRemainDist() {
            return this.remainDist;
        }

        public RouteItem getCurrentItem() {
            return this.currentItem;
        }

        /**
         * Gets the current item's dist_from_start minus the engine's past distance, clamped at 0.
         * For example, 1200 - 950 gives 250, and 900 - 950 gives 0. It also returns 0 when there
         * is no current item, when the guide list is empty, or when the engine call throws.
         */
        public int getRemainDistance() {
            RouteUnit currentItem = getCurrentItem();
            if (currentItem == null) {
                return 0;
            }
            List guideList = NaviPathManager.this.getGuideList();
            int i = 0;
            if (!guideList.isEmpty()) {
                try {
                    int distFromStart = currentItem.dist_from_start;
                    int pastDistance = EngineApi.Route.getPastDistance();
                    if (distFromStart - pastDistance >= 0) {
                        i = distFromStart - pastDistance;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i;
        }

        /**
         * Reads the tracker of the NaviPathManager passed in, not this one, and passes 3 with a
         * copy of that tracker's items and its current item.
         */
        public List getNextGuideItems(NaviPathManager naviPathManager) {
            GuideItemTracker guideItemTracker = naviPathManager.guideTracker;
            return RouteListHelper.INSTANCE.getRouteItemsBefore(guideItemTracker.getRouteItemList(), guideItemTracker.getCurrentItem(), 3);
        }

        /**
         * The engine fills the current and next guide infos, and both are matched by target part
         * index. currentItem and remainDist change only when a match exists, but nextItem is
         * always overwritten and may become null.
         */
        public void updateCurrentItems(List list) {
            EngineApi.RG_GetCurrentGuide(this.currentGuide, this.nextGuide);
            RouteListHelper routeListHelper = RouteListHelper.INSTANCE;
            RouteItem routeItemByPartIdx = routeListHelper.findRouteItemByPartIdx(list, this.currentGuide.targIdx);
            if (routeItemByPartIdx != null) {
                this.currentItem = routeItemByPartIdx;
                this.remainDist = this.currentGuide.snd_dist;
            }
            this.nextItem = routeListHelper.findRouteItemByPartIdx(list, this.nextGuide.targIdx);
        }

        /**
         * Synchronized so that clearing and refilling routeItems are not interleaved across
         * threads.
         */
        public synchronized void refreshItems(List list) {
            if (this.routeItems == null) {
                this.routeItems = new ArrayList();
            }
            // Clearing happens before the empty check, so an empty input leaves the tracker with
            // no items rather than stale ones.
            this.routeItems.clear();
            try {
                if (list.isEmpty()) {
                    return;
                }
                this.currentPart = EngineApi.RG_GetCurrentPart();
                RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
                if (rewindToSoundGuide(guideInfo)) {
                    collectItems(list, findStartIndex(list, -1, this.currentPart, guideInfo));
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies items from index i to the end, keeping target items whose turn icon is not the
         * special-turn icon. A negative i adds nothing.
         */
        public void collectItems(List list, int i) {
            if (i >= 0) {
                while (i < list.size()) {
                    RouteItem routeItem = (RouteItem) list.get(i);
                    if (isTargetItem(routeItem) && !isSpecialTurn(routeItem)) {
                        this.routeItems.add(routeItem);
                    }
                    i++;
                }
            }
        }
    }

    private static RouteRawData getSnapshot() {
        return (RouteRawData) snapshotRef.get();
    }

    private static void setSnapshot(RouteRawData routeRawData) {
        snapshotRef.set(routeRawData);
    }

    private void updateFetchTime() {
        this.lastFetchTime = AppUtils.getCurrentTimeMillis();
    }

    public void clearSnapshot() {
        getSnapshot().clear();
    }

    public void fetchNaviGuideInfo(Context context) {
        DebugLog.logIfEnabled(logTag, "fetchNaviGuideInfo()");
        // Passes -1 to RG_GetPartNum, and the result replaces the shared snapshot.
        setSnapshot(buildSnapshot(context, -1));
    }

    public RouteRawData buildSnapshot(Context context, int i) {
        int partNum = EngineApi.RG_GetPartNum(i);
        ArrayList guideList = new ArrayList();
        ArrayList routeItems = new ArrayList();
        RG_GUIDE_INFO guideInfo = new RG_GUIDE_INFO();
        RoutePointManager primaryTargets = RouteGuideController.getPrimaryTargets();
        int rawStart = 0;
        // Parts are walked from last to first, so both lists come out in descending part order,
        // which findStartIndex relies on.
        for (int part = partNum - 1; part >= 0; part--) {
            if (EngineApi.RG_GetGuideInfo(part, guideInfo, true, true)) {
                EX_RG_GUIDE_INFO exGuideInfo = EX_RG_GUIDE_INFO.createBy(guideInfo);
                RouteItem routeItem = new RouteItem();
                exGuideInfo.mPartNum = part;
                if (guideInfo.targIdx == part) {
                    if (guideInfo.targDist < 0.0d) {
                        // This skip also bypasses guideList.add, so parts with a negative targDist
                        // leave no guide entry at all.
                        continue;
                    }
                    RouteTurn resIdInNaviMapCode = GuidanceTurnIconHelper.INSTANCE.getTurnResIdInNaviMapCode(guideInfo.snd_info_code, guideInfo.snd_dir_code);
                    int turnIconRes = TurnIconMapper.INSTANCE.toTurnIconRes(resIdInNaviMapCode);
                    String arrowIconForRoad = ArrowIconNames.getArrowIconForRoad(guideInfo.snd_info_code, guideInfo.snd_dir_code);
                    routeItem.setTurnResId(turnIconRes);
                    routeItem.setTurnResName(arrowIconForRoad);
                    routeItem.setPartIdx(guideInfo.targIdx);
                    routeItem.setRouteTurn(resIdInNaviMapCode);
                    int distanceFromPart = getDistanceFromPart(part);
                    String cname = guideInfo.cname;
                    routeItem.setRoadId(guideInfo.kwt_RoadId);
                    routeItem.setRoadNameByGuideInfo(context, primaryTargets, guideInfo.snd_info_code, cname);
                    routeItem.setExitNum(context, guideInfo.exitNum > 0 ? String.valueOf(guideInfo.exitNum) : "");
                    routeItem.setX(guideInfo.targX);
                    routeItem.setY(guideInfo.targY);
                    routeItem.setTargetIdx(guideInfo.targIdx);
                    routeItem.setDistance(distanceFromPart);
                    // size is the index this part's guide entry will get. An item therefore covers
                    // guide entries from just after the previous item up to its own: entries 0..2
                    // give a range (0,2), and the next item's range starts at 3.
                    int size = guideList.size();
                    routeItem.setRawRange(rawStart, size);
                    routeItems.add(routeItem);
                    exGuideInfo.mInRouteList = true;
                    rawStart = size + 1;
                } else {
                    String cpDirName = guideInfo.cpDirName;
                    // A part that is not its own target becomes a road-name item only if it has a
                    // non-empty cpDirName and a kwt_kind of at most 2.
                    if (cpDirName != null && guideInfo.kwt_kind <= 2 && !cpDirName.isEmpty()) {
                        routeItem.setTurnResId(ResDrawable.ROAD_ICON);
                        routeItem.setRouteTurn(RouteTurn.ARROW1_00);
                        int distanceFromPart = getDistanceFromPart(part);
                        routeItem.setRoadName(guideInfo.cpDirName);
                        routeItem.setExitNum(context, guideInfo.exitNum > 0 ? String.valueOf(guideInfo.exitNum) : "");
                        routeItem.setX(guideInfo.nodeX);
                        routeItem.setY(guideInfo.nodeY);
                        routeItem.setDistance(distanceFromPart);
                        routeItem.setRoadId(guideInfo.kwt_RoadId);
                        int size = guideList.size();
                        routeItem.part_idx = part;
                        routeItem.setRawRange(rawStart, size);
                        routeItems.add(routeItem);
                        exGuideInfo.mInRouteList = true;
                        rawStart = size + 1;
                    }
                }
                // Each part read without being skipped gets a guide entry, whether or not it also
                // produced a route item.
                guideList.add(exGuideInfo);
            }
        }
        return new RouteRawData(guideList, routeItems);
    }

    public int findRouteIndex(ArrayList list, int i) {
        return RouteListHelper.INSTANCE.findRawIndexByRoadId(list, i);
    }

    public int getGuideDistance(NaviPathManager naviPathManager, int i) {
        return RouteListHelper.INSTANCE.getTmcSpeedByRoadId(naviPathManager, i);
    }

    public synchronized Point getPointForPart(int i, NaviPathManager naviPathManager) {
        return RouteListHelper.INSTANCE.getNodePointByRoadId(i, naviPathManager);
    }

    public int getDistanceToPart(NaviPathManager naviPathManager, int i) {
        return RouteListHelper.INSTANCE.getRemainingDistanceByRoadId(naviPathManager, i);
    }

    public int getDistanceFromPart(int i) {
        return RouteListHelper.INSTANCE.getRemainingDistanceFromPart(i);
    }

    public RG_TRAFFIC_INFO[] toTrafficInfoArray(ArrayList trafficList) {
        // Returns null rather than an empty array for a null or empty list.
        if (trafficList == null || trafficList.isEmpty()) {
            return null;
        }
        return (RG_TRAFFIC_INFO[]) trafficList.toArray(new RG_TRAFFIC_INFO[0]);
    }

    /**
     * Makes one traffic record per guide entry. It then gives each record the speed level of the
     * first route item whose road id matches a guide entry at or after that record.
     */
    public ArrayList mergeTmcSpeedToGuideTrafficInfo(ArrayList guideList, ArrayList routeItems) {
        ArrayList trafficInfos = new ArrayList();
        DebugLogFlags.logIf(logEnabled, logTag, "_mergeTmcSpeedToGuideTrafficInfo()");
        for (int i = 0; i < guideList.size(); i++) {
            RG_TRAFFIC_INFO trafficInfo = new RG_TRAFFIC_INFO();
            // This mirrors the index, so with 4 entries, entry 0 gets r_idx 3 and entry 3 gets
            // r_idx 0.
            trafficInfo.r_idx = (guideList.size() - 1) - i;
            trafficInfo.tf_speed = ((EX_RG_GUIDE_INFO) guideList.get(i)).getTMCRoadSpeed();
            // The value -1 stays on entries that no route item reaches, such as those after the
            // last match.
            trafficInfo.tf_combine_info = -1;
            trafficInfos.add(trafficInfo);
        }
        try {
            Iterator it = routeItems.iterator();
            int guideIdx = 0;
            while (it.hasNext()) {
                RouteItem routeItem = (RouteItem) it.next();
                int collectIdx = guideIdx;
                // The scan runs to the end of the list for every match, with no early stop. With
                // road ids [A,A,B,C] and items [A,C], A fills records 0 and 1; C then fills
                // records 2 and 3, so B's record takes C's level.
                for (; guideIdx < guideList.size(); guideIdx++) {
                    if (((EX_RG_GUIDE_INFO) guideList.get(guideIdx)).kwt_RoadId == routeItem.getRoadId()) {
                        int startCollectIdx = guideIdx + 1;
                        DebugLogFlags.logIf(logEnabled, logTag, "****previousCollectIdx:" + collectIdx + ", startCollectIdx:" + startCollectIdx);
                        for (; collectIdx < startCollectIdx; collectIdx++) {
                            ((RG_TRAFFIC_INFO) trafficInfos.get(collectIdx)).tf_combine_info = TmcSpeedView.speedLevelInverted(routeItem.getKwtRoadKind(), routeItem.getTmcAvgSpeedIfAvailable());
                            DebugLogFlags.logIf(logEnabled, logTag, "index:" + collectIdx + ", r_idx:" + ((RG_TRAFFIC_INFO) trafficInfos.get(collectIdx)).r_idx + ", tf_speed:" + ((RG_TRAFFIC_INFO) trafficInfos.get(collectIdx)).tf_speed + ", tf_combine_info:" + ((RG_TRAFFIC_INFO) trafficInfos.get(collectIdx)).tf_combine_info);
                        }
                        collectIdx = startCollectIdx;
                    }
                }
                // The next item resumes one past the last match. If nothing matched, it resumes
                // where this item started.
                guideIdx = collectIdx;
            }
        } catch (IndexOutOfBoundsException unused) {
            // Records filled before the error are still returned.
            Log.e(logTag, "_mergeTmcSpeedToGuideTrafficInfo(), IndexOutOfBoundsException");
        }
        return trafficInfos;
    }

    public int[] getPartIndexes(NaviPathManager naviPathManager) {
        return RouteListHelper.INSTANCE.getRoadIds(naviPathManager);
    }

    public ArrayList getRouteItems() {
        return getSnapshot().getRouteItems();
    }

    public ArrayList getGuideList() {
        return getSnapshot().getGuideList();
    }

    public boolean isFetchFresh() {
        // True within ten minutes of the last buildRouteTurns call, inclusive.
        return AppUtils.getCurrentTimeMillis() - this.lastFetchTime <= validityMillis;
    }

    public synchronized ArrayList buildRouteTurns(NaviPathManager naviPathManager, ArrayList guideList, ArrayList routeItems, CMS cms) {
        ArrayList result = RouteListHelper.TmcMerger.INSTANCE.attachTmcData(naviPathManager, guideList, routeItems, cms);
        // The fetch time is stamped only after the TMC data has been attached.
        updateFetchTime();
        return result;
    }

    public boolean updateSequence(int sequence) {
        // Records the new value only when it differs and reports whether it did.
        boolean sequenceChanged = sequenceNo != sequence;
        if (sequenceChanged) {
            sequenceNo = sequence;
        }
        return sequenceChanged;
    }

    private void refreshGuide(Context context, boolean sequenceChanged, int sequence) {
        if (sequenceChanged) {
            // The old snapshot is emptied whenever the sequence changes. A rebuild then follows
            // only for a positive sequence with guidance available, so otherwise the emptied
            // snapshot is left in place.
            clearSnapshot();
            if (sequence > 0 && EngineApi.RG_IsAble()) {
                refetchGuide(context);
            }
        }
    }

    public void refetchGuide(Context context) {
        fetchNaviGuideInfo(context);
    }

    public boolean updateFromEngine(Application application, EngineService engineService) {
        int sequence = EngineApi.RG_GetSequenceNo();
        boolean sequenceChanged = updateSequence(sequence);
        refreshGuide(application, sequenceChanged, sequence);
        List trafficInfoList = getTrafficInfoList();
        // This uses the tracker of the engine service's navigation controller, which need not be
        // this instance. Refreshing must come before updateCurrentItems, which reads the current
        // guide from the engine.
        engineService.getNavigationController().guideTracker.refreshItems(trafficInfoList);
        engineService.getNavigationController().guideTracker.updateCurrentItems(trafficInfoList);
        return sequenceChanged;
    }

    public static List getTrafficInfoList() {
        // Returns a copy of the current snapshot's guide list, so the tracker does not work on the
        // shared list itself.
        return RouteListHelper.INSTANCE.copyRawRouteList(getSnapshot().getGuideList());
    }
}
