/*
 * Resets navigation to a fresh state. It stops the demo when guide mode is 1, stops navigation,
 * restores the default vehicle mark, reapplies the route plan option, clears both target lists and
 * sets the navigation flags.
 */
package com.tortafen.navi;

import android.content.Context;

import app.route.planner.VehicleMark;
import app.util.AppSettings;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;

import kotlin.jvm.internal.Intrinsics;

public final class NaviRestarter
{
  public static final NaviRestarter INSTANCE = new NaviRestarter();

  public final void restart(Context context)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    if (RouteGuideController.getGuideMode() == 1) EngineApi.Demo.stop();

    // Mask 8 forces clearAvoidanceOnFailure to false, while the other three flags stay true.
    RouteGuideController.stopNavigation(context, new NaviStopOption(true, true, true, false, 8, null));

    int i = AppSettings.VehicleMarkStore.getDefaultVehicleMark(context);

    CitusApi.VehicleApi.setVehicleMark(i, AppSettings.VehicleMarkStore.getVehicleMarkIndex(context, new VehicleMark(i)));

    RouteGuideController.applyRoutePlanOption(context);
    RouteGuideController.getPrimaryTargets().clear();
    RouteGuideController.getSecondaryTargets().clear();
    NaviPrefs.setNaviFlags();
  }

  private NaviRestarter() {}
}
