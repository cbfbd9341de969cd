/*
 * Holds one highway facility entry from the engine, with its route item, guide codes and target
 * flag, plus the TMC speed data that HighwayGuide attaches later.
 */
package com.tortafen.navi;

import com.tortafen.engine.struct.HiwayInfo;
import com.tortafen.engine.struct.ROUTE_ITEM;
import com.tortafen.model.HighwayTmcData;

public class HighwayItem
{
  private HiwayInfo hiwayInfo;
  private ROUTE_ITEM routeItem;
  private boolean isTarget;
  private int kind;
  private int sndDirCode;
  private int sndInfoCode;
  private HighwayTmcData tmcData;

  public HighwayItem(ROUTE_ITEM item, HiwayInfo info, boolean targetMode, int kind, int sndDirCode, int sndInfoCode)
  {
    this.routeItem = item;
    this.isTarget = targetMode;
    this.hiwayInfo = info;
    this.kind = kind;
    this.sndDirCode = sndDirCode;
    this.sndInfoCode = sndInfoCode;
    // Starts with an empty HighwayTmcData so getTmcData returns an object before any merge;
    // setTmcData swaps in the merged instance.
    this.tmcData = new HighwayTmcData();
  }

  public int getKind() {
    return this.kind;
  }

  public HiwayInfo getHiwayInfo() {
    return this.hiwayInfo;
  }

  public ROUTE_ITEM getRouteItem() {
    return this.routeItem;
  }

  public int getSndDirCode()
  {
    return this.sndDirCode;
  }

  public int getSndInfoCode() {
    return this.sndInfoCode;
  }

  public HighwayTmcData getTmcData()
  {
    return this.tmcData;
  }

  public boolean isTarget()
  {
    return this.isTarget;
  }

  public void setTmcData(HighwayTmcData tmcData)
  {
    this.tmcData = tmcData;
  }
}
