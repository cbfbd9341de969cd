/*
 * Singleton that turns map points and search results into engine calls: it sets the search
 * position, switches to POI move mode, pauses centre following and zooms to the point. It also
 * picks a zoom level from a pixel area, cycles the stored view mode, and names compass directions
 * through CompassNames.
 */
package com.tortafen.navi;

import android.content.Context;
import android.graphics.Point;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import kotlin.jvm.internal.Intrinsics;

public final class NaviMapHelper
{
  public static final NaviMapHelper INSTANCE = new NaviMapHelper();
  private static final CompassNames directions = new CompassNames();
  public static final int MAX_ZOOM = 8;

  private final boolean isWithinPixelLimit(int pixels)
  {
    return pixels <= 614400;
  }

  /**
   * Passes an empty address. setSearchPositionWithAddress takes an address but only sets the
   * search position, without moving the map.
   */
  public static final void setSearchPosition(int x, int y, String name, int roadId) {
    INSTANCE.applySearchPosition(x, y, name, "", roadId);
  }

  private final void applySearchPosition(int x, int y, String name, String address, int roadId) {
    EngineApi.SYS_SetSearchPos(x, y, roadId, name, address);
    EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true);
    EngineApi.SYS_PauseMoveCenter();
    EngineApi.MVR_SetZoom(x, y);
  }

  public static final int getZoomForArea(int width, int height) {
    return INSTANCE.getZoomForPixels(width * height);
  }

  /**
   * Steps through view modes 0 to 4, so 4 wraps back to 0.
   */
  public final void cycleDisplayMode(Context context)
  {
    int i = NaviPrefs.getNaviViewMode(context) + 1;
    NaviPrefs.setNaviViewMode(context, i > 4 ? 0 : i, false);
  }

  public final CompassNames getDirections() {
    return directions;
  }

  /**
   * Areas up to 409920 give 1 and up to 807500 give 2. Larger ones give 3 above 1382400, so 1920
   * by 1080 (2073600) gives 3, and otherwise 2, so 1000000 gives 2.
   */
  public final int getZoomForPixels(int pixels)
  {
    if (pixels <= 409920) {
      return 1;
    }
    return pixels <= 807500 ? 2 : isWithinPixelLimit(pixels) ? 4 : pixels > 1382400 ? 3 : 2;
  }

  public final void moveMapToPoint(int x, int y) {
    EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_POI, true, true);
    EngineApi.SYS_PauseMoveCenter();
    EngineApi.MVR_SetZoom(x, y);
  }

  public final void moveToDbResult(NDB_RESULT_MIX mix)
  {
    if (mix != null) {
      NDB_RESULT dbResult = mix.dbResult;
      if (dbResult != null) {
        // A null mix or dbResult leaves the map alone; the name is name1 followed by name2.
        setSearchPosition(dbResult.x, dbResult.y, dbResult.name1 + dbResult.name2, dbResult.roadid_and_se);
      }
    }
  }

  public final void moveToWgs84Position(KwPosition wgs84LatLon, String name, int roadId)
  {
    Intrinsics.checkNotNullParameter(wgs84LatLon, "wgs84LatLon");
    Point point = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(wgs84LatLon);
    setSearchPosition(point.x, point.y, name, roadId);
  }

  public final void setSearchPositionWithAddress(int x, int y, String name, String address, int roadId) { Intrinsics.checkNotNullParameter(address, "address");
    EngineApi.SYS_SetSearchPos(x, y, roadId, name, address);
  }

  private NaviMapHelper() {}

  public static final class CompassNames
  {
    private final String[] clockwiseNames = {"北", "東北", "東", "東南", "南", "西南", "西", "西北" };
    private final String[] counterClockwiseNames = {"北", "西北", "西", "西南", "南", "東南", "東", "東北" };

    public final int getRotationAngle(boolean fromHeading)
    {
      // From the heading, the angle is 360 minus the whole-degree heading minus 90. A heading of
      // 100 gives 350, and 30 gives 420, which wraps to 60.
      int n = fromHeading ? (int)(360.0F - ((int)EngineApi.ApiProxy_getFloat(19, 0.0F) - 90.0F)) : EngineApi.MV_GetRotateAngleFor360();
      if (n > 360) n -= 360;
      if (n < 0) n += 360;
      return n;
    }

    public final String getCompassName(int angle, boolean clockwise) {
      // Shifting by 22.5 centres each 45-degree sector on its name. For example, 30 gives 52.5 /
      // 45, which is index 1. A sum of 360 or more wraps back by 360, which gives index 0.
      float f = (float)angle + 22.5F;
      angle = (int)((f >= 360.0F ? f - 360.0F : f) / 45.0F);
      // Catches indices of 8 or more: 720 gives 382.5 / 45, which is index 8, and an empty name.
      if (angle >= this.clockwiseNames.length) return "";
      if (clockwise) return this.clockwiseNames[angle];
      return this.counterClockwiseNames[angle];
    }
  }
}
