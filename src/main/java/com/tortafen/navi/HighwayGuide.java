/*
 * Builds the highway facility items ahead of the car and attaches merged TMC speed data to them,
 * keeping its state in static fields shared across calls. getHighwayItems drives it: it rebuilds
 * cachedList when cachedKey is -1 or smaller than hIdx, and walks back from the engine's current
 * highway index to take one group. It then lets takeArrivedItem move a lone target item into
 * pendingItem, and either merges TMC speeds from the guide list or reuses tmcDataList by position.
 * remainDistThreshold is written during the rebuild and the collection and read by
 * takeArrivedItem, so that order matters.
 */
package com.tortafen.navi;

import android.util.Log;

import app.util.DebugLogFlags;
import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO;
import com.tortafen.engine.struct.HiwayInfo;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.ROUTE_ITEM;
import com.tortafen.model.HighwayTmcData;
import com.tortafen.model.RouteItem;
import com.tortafen.navi.jni.EngineApi;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class HighwayGuide
{
  private static ArrayList cachedList = null; // 快取餘下的HighWayItem

  private static ArrayList tmcDataList = null; //路徑預估merge後的HighwayTmcData集合
  private static HighwayItem pendingItem = null; // 從清單中移出的目標HighwayItem

  private static final boolean debugEnabled = DebugLogFlags.debugEnabled;

  /**
   * -999 means no threshold, and while it holds that value takeArrivedItem returns null.
   */
  private static int remainDistThreshold = -999;
  private static int cachedKey = -1;
  /**
   * Part index from the previous applyTmcSpeeds call; -1 forces a full TMC merge on the next call.
   */
  private static int lastPartIdx = -1;

  public static void resetLastPartIdx() {
    lastPartIdx = -1;
  }

  /**
   * Returns items starting at hIdx and stepping down, so element 0 is the item at hIdx. It stops
   * at index 0, at the first item whose group_count differs from the first item's, or at the
   * distance cut below. An hIdx past the end, or a negative one, gives an empty list.
   */
  private static ArrayList collectSameGroupItems(ArrayList allHighway, int hIdx, RG_GUIDE_INFO rgGuideInfo)
  {
    ArrayList collected = new ArrayList();

    int currGroupcount = -1; // 紀錄需要蒐集的 item 的 groupcount

    remainDistThreshold = EngineApi.ApiProxy_getInteger(17, 0) - (int)EngineApi.RG_GetPartLength(rgGuideInfo.targIdx) - EngineApi.ApiProxy_getInteger(1, 0);
    int pastDist = EngineApi.RG_GetPastDist();

    // 從後 (離車子最近的) 往前收集, 直到遇到 groupcount 改變
    while ((hIdx >= 0))
    {
      if (hIdx >= allHighway.size()) {
        return collected;
      }

      HighwayItem item = (HighwayItem)allHighway.get(hIdx);
      ROUTE_ITEM routeItem = item.getRouteItem();

      int item_dist = EngineApi.HighwayFacilities.RG_GetHiwayInfoDistanceFromCar(routeItem.idx);

      // Writes the engine's distance from the car into the cached route item, so cachedList items
      // carry the latest distance after each call.
      routeItem.dist_from_start = item_dist;

      if (currGroupcount == -1) {
        currGroupcount = routeItem.group_count;
      }

      // 當開始收集時, 就必須是同一個 group
      if (routeItem.group_count != currGroupcount) {
        Log.i("Highway", "printData---------Count != prv ," + routeItem.group_count);
        break;
      }

      //已收集一個item，且其距離大於剩餘距離並且snd_info_code為7則退出
      if ((remainDistThreshold != -999) && (remainDistThreshold < (item_dist - pastDist)) && (collected.size() == 1) && (rgGuideInfo.snd_info_code == 7)) {
        break;
      }

      hIdx--;
      collected.add(item);
    }

    return collected;
  }

  /**
   * Returns one item for the facility the car is in, or an empty list. The item has a null route
   * item and sets only the distance, forward road name and text in its HiwayInfo.
   */
  public static ArrayList getCurrentHighwayInfo()
  {
    ArrayList items = new ArrayList();
    HIWAYFACILITY_GUIDEINFO hifacilinfo = new HIWAYFACILITY_GUIDEINFO();

    boolean isInHighwayFacilityArea = EngineApi.HighwayFacilities.GUIDE_GetCurrHiWayFacilityInfo(hifacilinfo);

    if (isInHighwayFacilityArea) {
      HiwayInfo info = new HiwayInfo();
      info.distFromStart = ((int)hifacilinfo.getRemainDist());
      info.szForwardRName = hifacilinfo.getSzForwardRName();
      info.szText = hifacilinfo.getSzText();

      HighwayItem item = new HighwayItem(null, info, false, 0, 0, 0);

      items.add(item);
    }

    return items;
  }

  public static ArrayList getHighwayItems(NaviPathManager naviPathManager, int hIdx)
  {
    ArrayList highwaylist;

    if ((cachedKey == -1) || (cachedKey < hIdx)) {
      cachedKey = hIdx;
      cachedList = buildRawHighwayList();
      pendingItem = null;
    }

    int currentPartIdx = EngineApi.RG_GetCurrentPart();
    int atHighwayIdx = EngineApi.HighwayFacilities.RG_GetCurrentHiwayInfoIdx();

    RG_GUIDE_INFO rgGuideInfo = new RG_GUIDE_INFO();
    EngineApi.RG_GetGuideInfo(currentPartIdx, rgGuideInfo, false, true);

    highwaylist = collectSameGroupItems(cachedList, atHighwayIdx, rgGuideInfo);

    // pendingItem is overwritten on every call, so it is null unless this call removed a lone
    // target item; that removal leaves highwaylist empty.
    pendingItem = takeArrivedItem(highwaylist, rgGuideInfo);

    highwaylist = applyTmcSpeeds(naviPathManager, highwaylist, currentPartIdx, atHighwayIdx);

    return highwaylist;
  }

  /**
   * Sums the length, the TMC-covered length and the TMC time over the span, then pairs the speed
   * with name and next-road data from routeItem, the span's end item.
   */
  private static HighwayTmcData buildTmcData(RouteItem routeItem, ArrayList usedTmcEstRouteItem)
  {
    double mergeTmcLength 		= 0;
    double mergeLength 			= 0;
    double mergeTmcAverageTimeInMs	= 0;
    double mergeSpeed 			= 0;

    Iterator rgusedTmcEstRouteItem = usedTmcEstRouteItem.iterator();
    while (rgusedTmcEstRouteItem.hasNext())
    {
      RouteItem malongRouteItem = (RouteItem)rgusedTmcEstRouteItem.next();

      mergeLength 			= mergeLength 			+ malongRouteItem.getTotalRoadLength();
      mergeTmcLength 			= mergeTmcLength 		+ malongRouteItem.getTotalTmcRoadLength();
      mergeTmcAverageTimeInMs	= mergeTmcAverageTimeInMs 	+ malongRouteItem.getTmcAverageTimeInMs();
    }

    // The speed is used only when at least 70% of the length has TMC data. 8000 of 10000 gives 0.8
    // and a speed of 8 divided by the summed time, while 6000 of 10000 gives -1. An empty list
    // gives NaN, which fails the test and also yields -1.
    if ((float) (mergeTmcLength / mergeLength) >= 0.7F)
      mergeSpeed = (float) (mergeTmcLength / 1000 / mergeTmcAverageTimeInMs);
    else {
      mergeSpeed = -1.0D;
    }

    DebugLogFlags.logIf(debugEnabled, "Highway", "merge size:" + usedTmcEstRouteItem
      .size() + 
      "\n all Merge TmcLength, :" + mergeTmcLength + 
      "\n all Merge Length, :" + mergeLength + 
      "\n all Tmc AverageTimeInMs:" + mergeTmcAverageTimeInMs + 
      "\n newSpeed:" + mergeSpeed);

    return	new HighwayTmcData(routeItem.getRoadName().toString(), routeItem.getKwtRoadKind(), mergeSpeed, routeItem.getTmcNextRoadKindId(), routeItem.getNextAvgSpeed());
  }

  public static HighwayItem getPendingItem()
  {
    return pendingItem;
  }

  private static ArrayList buildRawHighwayList()
  {
    ArrayList hWayList = new ArrayList();

    RG_GUIDE_INFO rgGuideinfo = new RG_GUIDE_INFO();

    remainDistThreshold = -999;

    // 僅在導引可用時取得目前導引資訊與剩餘距離門檻
    if (EngineApi.RG_IsAble()) {
      EngineApi.RG_GetGuideInfo(EngineApi.RG_GetCurrentPart(), rgGuideinfo, false, true);

      remainDistThreshold = EngineApi.ApiProxy_getInteger(17, 0) - (int)EngineApi.RG_GetPartLength(rgGuideinfo.targIdx) - EngineApi.ApiProxy_getInteger(1, 0);
    }
    int pastDist = EngineApi.RG_GetPastDist();

    int count = EngineApi.HighwayFacilities.RG_GetHiwayInfoNum();
    for (int idx = 0; idx < count; ++idx)
    {
      HiwayInfo hwayInfo = EngineApi.HighwayFacilities.RG_GetHiwayInfo(idx);

      if (hwayInfo == null) {
        continue;
      }

      ROUTE_ITEM hItem = new ROUTE_ITEM();
      // The engine distance is relative; adding pastDist gives a distance from the route start
      // until collectSameGroupItems replaces it with the distance from the car.
      hItem.dist_from_start = (hwayInfo.distFromStart + pastDist);
      hItem.next_road_name = hwayInfo.szText;
      hItem.part_idx = hwayInfo.partIdx;

      hItem.idx = idx;
      hItem.group_count = hwayInfo.group_count;

      RG_GUIDE_INFO gInfo = new RG_GUIDE_INFO();

      if (EngineApi.RG_GetGuideInfo(hwayInfo.partIdx, gInfo, false, true)) {
        hItem.road_id = gInfo.kwt_RoadId;
      }

      boolean isTarget = gInfo.targIdx == hwayInfo.partIdx;
      int kind = hwayInfo.kind;
      int sndDirCode = gInfo.snd_dir_code;
      int sndInfoCode = gInfo.snd_info_code;

      HighwayItem item = new HighwayItem(hItem, hwayInfo, isTarget, kind, sndDirCode, sndInfoCode);

      hWayList.add(item);
    }

    return hWayList;
  }

  /**
   * Uses a fresh merge on the first call, when the part changed, or when tmcDataList is longer
   * than highwayList. Otherwise it copies tmcDataList onto the items by position, up to the
   * shorter list.
   */
  private static ArrayList applyTmcSpeeds(NaviPathManager naviPathManager, ArrayList highwayList, int currentPartIdx, int atHighwayIdx)
  {
    DebugLogFlags.logIf(debugEnabled, "Highway", "***** mergeTmcSpeedToAllRawHighWayList() current position ipart:" + currentPartIdx + ",hIdx:" + atHighwayIdx);

    boolean ishightwayListBiggerthanTmcData = (tmcDataList != null) && (highwayList != null) && (tmcDataList.size() > highwayList.size());

    if (ishightwayListBiggerthanTmcData || (lastPartIdx == -1) || (lastPartIdx != currentPartIdx))
    {
      highwayList = mergeTmcSpeeds(naviPathManager, highwayList, currentPartIdx);
    }
    else if ((tmcDataList != null) && !tmcDataList.isEmpty() && (highwayList != null))
    {
      for (int i = 0; (i < tmcDataList.size()) && (i < highwayList.size()); ++i) {
        try
        {
          ((HighwayItem)highwayList.get(i)).setTmcData((HighwayTmcData)tmcDataList.get(i));
          HighwayTmcData tmcData = ((HighwayItem)highwayList.get(i)).getTmcData();
          DebugLogFlags.logIf(debugEnabled, "Highway", "i:" + i + ",  mTmcData.get(i):" + tmcData.mRoadName + "mTopSpeed:" + tmcData.mTopSpeed);
        }
        catch (IndexOutOfBoundsException e) {
          Log.e("Highway", "IndexOutOfBoundsException");
        }
      }

    }

    lastPartIdx = currentPartIdx;

    return highwayList;
  }

  /**
   * Builds one HighwayTmcData per span for the first three items at most and returns only those
   * items, so the caller's list shrinks. A null or empty highwayList gives an empty result, and
   * tmcDataList is replaced on every call.
   */
  private static ArrayList mergeTmcSpeeds(NaviPathManager naviPathManager, ArrayList highwayList, int ipart)
  {
    ArrayList processedTmcList = new ArrayList();
    tmcDataList = new ArrayList();

    ArrayList guideList = naviPathManager.getGuideList();

    if ((highwayList == null) || (highwayList.isEmpty())) {
      DebugLogFlags.logIf(debugEnabled, "Highway", "no item");
    }
    else {
      int endPartIdx = ((HighwayItem)highwayList.get(0)).getRouteItem().part_idx;

      // 最多處理前三個 HighwayItem, 每個收集 ipart 到 endPartIdx 之間的 routeItem
      int j = 0;
      for (ArrayList list = new ArrayList(); (j < highwayList.size()) && (j < 3); ++j) {
        HighwayItem item = (HighwayItem)highwayList.get(j);
        list.clear();

        // For example, with ipart 10 and item parts 7 then 4, the first span takes parts 10 and 7
        // to 9 met before the break at part 7. The second span takes parts 4 to 6, because part 7
        // is no longer below ipart and only j == 0 accepts ipart itself.
        for (int i = 0; i < guideList.size(); ++i) {
          RouteItem routeItem = (RouteItem)guideList.get(i);

          if (((j == 0) && (routeItem.getPartIdx() == ipart)) || ((routeItem
            .getPartIdx() < ipart) && (routeItem.getPartIdx() >= endPartIdx)))
          {
            list.add(routeItem);

            DebugLogFlags.logIf(debugEnabled, "Highway", "routeItem of along highway, :" + routeItem.getRoadName() + ", part:" + routeItem.getPartIdx() + ", Road Length with Tmc, :" + routeItem
              .getTotalTmcRoadLength() + ", all of Road Length, :" + routeItem
              .getTotalRoadLength() + ", Tmc Avg Speed:" + routeItem
              .getTmcAvgSpeedIfAvailable() + ", Time:" + routeItem
              .getTime());
          }

          // Reaching the end part closes the span and advances both bounds. If no route item
          // matches, the item keeps its earlier data and the bounds stay unchanged.
          if (routeItem.getPartIdx() == endPartIdx) {
            HighwayTmcData tmcData = buildTmcData(routeItem, list);
            tmcDataList.add(tmcData);
            item.setTmcData(tmcData);

            if (j < highwayList.size() - 1)
            {
              ipart = endPartIdx;

              int nextPartIdx = ((HighwayItem)highwayList.get(j + 1)).getRouteItem().part_idx;
              endPartIdx = nextPartIdx;
            }
            else
            {
              ipart = endPartIdx;
            }
            break;
          }
        }

        processedTmcList.add(item);
      }

      // Where an item's bottom speed and the next item's top speed differ after truncation to int,
      // the bottom speed and next road kind take the next item's values. So 80.4 against 80.9
      // stays, while 90 against 70 becomes 70. These objects are shared with tmcDataList.
      if (processedTmcList.size() >= 2) {
        for (int k = 0; k < processedTmcList.size() - 1; ++k)
        {
          double b = ((HighwayItem)processedTmcList.get(k)).getTmcData().mBottomSpeed;

          double t = ((HighwayItem)processedTmcList.get(k + 1)).getTmcData().mTopSpeed;
          int nextkind = ((HighwayItem)processedTmcList.get(k + 1)).getTmcData().mRoadKind;

          if ((int)b != (int)t) {
            ((HighwayItem)processedTmcList.get(k)).getTmcData().mBottomSpeed = t;

            ((HighwayItem)processedTmcList.get(k)).getTmcData().mNextRoadKind = nextkind;
          }
        }
      }
    }
    return processedTmcList;
  }

  /**
   * Removes and returns the item only when guidance is available, a threshold is set, and the list
   * holds exactly one item whose part is the guide's target. Otherwise it returns null and leaves
   * the list untouched.
   */
  private static HighwayItem takeArrivedItem(ArrayList list, RG_GUIDE_INFO rgGuideInfo)
  {
    HighwayItem arrivedItem = null;

    boolean condition1 = EngineApi.RG_IsAble();
    boolean condition2 = remainDistThreshold != -999;
    boolean condition3 = !list.isEmpty();

    int partIdx = -1;

    if (condition1 && condition2 && condition3)
    {
      ROUTE_ITEM route = ((HighwayItem)list.get(list.size() - 1)).getRouteItem();

      partIdx = route.part_idx;

      boolean isSingleItem = list.size() == 1;
      boolean isTargetItem = rgGuideInfo.targIdx == partIdx;

      if (isSingleItem && isTargetItem)
      {
        arrivedItem = (HighwayItem)list.remove(list.size() - 1);
      }
    }

    return arrivedItem;
  }
}
