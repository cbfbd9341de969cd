/*
 * Once enable() has been called, startTimer runs a task every second that polls the navigation
 * engine and sends two kinds of broadcast under one action. A state broadcast (KEY_TYPE 10019)
 * goes out only when guidance availability flips. An info broadcast (KEY_TYPE 10001) carries GPS
 * fix, current road, speed and camera data, plus turn and route figures while guiding. Nothing is
 * polled until the engine reports it has been created. All state is static: enabled gates
 * starting, stopping and state broadcasts, lastGuideAble holds the last seen availability, and
 * setReceiver can make info broadcasts explicit.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortafen.MyApplication;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.model.RouteItem;
import com.tortafen.navi.NaviPathManager;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class NaviBroadcaster {

	/**
	 * Starts false, so the first poll that finds guidance active sends the start state, while a
	 * first poll with guidance inactive sends nothing.
	 */
	private static boolean lastGuideAble;
	private static String receiverPackage = "";
	private static String receiverClass = "";
	private static String broadcastAction = "AUTONAVI_STANDARD_BROADCAST_SEND";
	/**
	 * One Timer lives for the class's lifetime; tasks are cancelled and replaced on it rather than
	 * the timer itself being stopped.
	 */
	private static Timer timer = new Timer();
	private static TimerTask timerTask = null;

	private static boolean enabled;
	/**
	 * Past plus remaining distance, written by getRouteRemainDist and read right after it within
	 * the same info broadcast.
	 */
	private static int routeAllDist;

	static void pushGuideState(Context context) {
		NaviBroadcaster.updateGuideState(context);
	}

	static void pushNaviInfo(MyApplication application) {
		NaviBroadcaster.sendNaviInfo(application);
	}

	/**
	 * Every image name not listed, including "arrow_goal", falls to 9, and "arrow01_00" and
	 * "arrow_tunnel" break out leaving the initial 9 as well; for example "arrow_exit_hi_04" gives
	 * 3 and "arrow01_11" gives 4.
	 */
	private static int iconCode(String imageName) {
		int code = 9;
		switch (imageName) {
		case "arrow01_00":
		case "arrow_tunnel":
			break;

		case "arrow01_01":
		case "arrow_enter_hi_01":
		case "arrow_exit_hi_01":
		case "arrow_overpass_02":
		case "arrow_underpass_02":
		case "arrow01_10":
			code = 5;
			break;

		case "arrow01_02":
		case "arrow_enter_hi_04":
		case "arrow_exit_hi_04":
			code = 3;
			break;

		case "arrow01_03":
			code = 7;
			break;

		case "arrow01_04":
		case "arrow01_11":
		case "arrow_enter_hi_02":
		case "arrow_exit_hi_02":
		case "arrow_overpass_01":
		case "arrow_underpass_01":
			code = 4;
			break;

		case "arrow01_05":
		case "arrow_enter_hi_05":
		case "arrow_exit_hi_05":
			code = 2;
			break;

		case "arrow01_06":
			code = 6;
			break;

		case "arrow01_07":
			code = 8;
			break;

		default:
			code = 9;
			break;
		}
		return code;
	}

	public static void enable() {
		enabled = true;
	}

	private static void updateGuideState(final Context context) {
		if (!EngineApiHelper.INSTANCE.hasEngineCreated()) {
			return;
		}

		boolean state = EngineApi.RG_IsAble();
		boolean changed = (state != lastGuideAble);
		if (changed) {
			// 导航状态变化时发出导航状态广播
			if (state) {
				// 开始
				NaviBroadcaster.sendStateBroadcast(context, ConstantValues.codeA);
			} else {
				// 结束
				NaviBroadcaster.sendStateBroadcast(context, ConstantValues.codeB);
			}
			// Recorded even when sendStateBroadcast returned early because broadcasting is not
			// enabled, so a transition dropped that way is not sent later.
			lastGuideAble = state;
		}
	}

	private static void sendNaviInfo(MyApplication application) {
		if (!EngineApiHelper.INSTANCE.hasEngineCreated()) {
			return;
		}

		// All engine readings for the broadcast are taken up front, whatever the guidance state
		// turns out to be.
		int speed = EngineApi.ApiProxy_getInteger(4, 0);
		int limitedSpeed = EngineApi.MM_GetCurrentRoadSpeed();
		int cameraDist = EngineApi.UI_GetDisplayCPF_Dist();
		int cameraLimit = EngineApi.UI_GetDisplayCPF_Limit();
		int cameraCode = EngineApi.UI_GetDisplayCPF_Type();

		// 发送导航广播
		Intent intent = new Intent();
		// 增加对特定包名的设置
		if ((NaviBroadcaster.receiverPackage.length() > 0)
				&& (receiverClass.length() > 0)) {
			intent.setComponent(new ComponentName(NaviBroadcaster.receiverPackage, NaviBroadcaster.receiverPackage
					+ "." + receiverClass));
		}

		intent.setAction(broadcastAction);
		intent.putExtra("KEY_TYPE", 10001); // 广播主键，固定 10001

		// GPS状态
		boolean gpsReady = (EngineApiHelper.INSTANCE
				.getIsActive() != EngineApi.GPS_NOT_ACTIVE); // GPS是否已定位
		intent.putExtra("GPS_FIXED", gpsReady);

		if (EngineApi.RG_IsAble()) {
			// 导航状态
			if (application.getEngineService() != null) {

				NaviPathManager naviPathManager =  application.getEngineService().getNavigationController();

				RouteUnit item = naviPathManager.guideTracker.getCurrentItem();

				// With guidance able but no current item, neither TYPE nor any guidance extras are
				// added.
				if (item != null) { // 导航中回调发送导航引导数据
					int nearCrossDist = naviPathManager.guideTracker.getRemainDist();
					// Concatenating with "" turns a null image name into "null", so the switch in
					// iconCode and the equals check below do not throw.
					String iconName = "" + item.image_name;
					Log.d("mylog", "[item.next_road_name]" + item.next_road_name);
					Log.d("mylog", "[item.nearCrossDist]" + nearCrossDist);
					intent.putExtra("TYPE", 1); // 1为导航开启，0为导航结束
					intent.putExtra("SEG_REMAIN_DIS", nearCrossDist); // 转向剩余距离
					intent.putExtra("ICON", iconCode(iconName)); // 转向图标
					intent.putExtra("NEXT_ROAD_NAME", item.next_road_name); // 转向道路名称
					// Must run before ROUTE_ALL_DIS is read, since this call is what refreshes
					// routeAllDist.
					intent.putExtra("ROUTE_REMAIN_DIS", getRouteRemainDist()); // 总剩余距离
					intent.putExtra("ROUTE_REMAIN_TIME",
							getRouteRemainTime()); // 总剩余时间
					intent.putExtra("ROUTE_ALL_DIS", NaviBroadcaster.routeAllDist); // 总路线长度
					intent.putExtra("ARRIVE_STATUS", (iconName.equals("arrow_goal"))); // 是否到达目的地
					ArrayList<RouteItem> tmpList = application.getEngineService().getNavigationController().getGuideList();
					// The destination name comes from the last entry of the guide list; an empty
					// list leaves DEST_NAME out.
					if (tmpList.size() > 0) {
						try {
							RouteItem term = tmpList.get(tmpList.size() - 1);
							if (null != term) {
								intent.putExtra("DEST_NAME",
										term.next_road_name);// 目的地名称
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// 非导航信息
			intent.putExtra("TYPE", 0); // 1为导航开启，0为导航结束
		}
		// 当前道路信息 (不论导航还是非导航状态，均广播此数据)
		intent.putExtra("LOCATION_DISTRICT", getDistrictName()); // 当前位置的地区信息
		intent.putExtra("CUR_ROAD_NAME",
				EngineApiHelper.INSTANCE.getCurrentRoadName()); // 当前道路名称
		intent.putExtra("CAR_DIRECTION", getCarDirection()); // 车头方向 0-360
		intent.putExtra("CUR_SPEED", speed); // 当前速度
		intent.putExtra("LIMITED_SPEED", limitedSpeed); // 当前道路限速
		intent.putExtra("CAMERA_DIST", cameraDist); // 摄像头距离
		// 电子眼类型
		if (cameraDist > 0) {
			intent.putExtra("CAMERA_TYPE", cameraType(cameraCode));
		} else {
			intent.putExtra("CAMERA_TYPE", -1);
		}

		// 摄像距离数据有效的情况下才赋值限速
		if (cameraDist <= 0 || cameraCode == 79) {
			intent.putExtra("CAMERA_SPEED", 0); // 限速
		} else {
			intent.putExtra("CAMERA_SPEED", cameraLimit); // 限速
		}

		if (application != null) {
			application.sendBroadcast(intent);
		}
	}

	/**
	 * Engine codes 30, 71 and 77 map to 2, 3 and 1, both 22 and 67 map to 0, and any other code
	 * gives -1.
	 */
	private static int cameraType(int cameraType) {
		switch (cameraType) {
		case 30: {
			return 2;
		}
		case 71:
			return 3;
		case 77:
			return 1;
		case 22:
		case 67:
			return 0;
		default:
			break;
		}
		return -1;
	}

	private static String getDistrictName() {
		String cityName = EngineApi.getCityName();

		// Returns the text from the first space onward, keeping that space, plus a trailing space,
		// so "Aa Bb" gives " Bb "; a name without a space gives "".
		if (AppUtils.isNotEmpty(cityName)
				&& (cityName.indexOf(" ") >= 0)) {
			String newCityName = cityName.substring(cityName.indexOf(" "))
					+ " ";
			return newCityName;
		}
		return "";
	}

	private static int getCarDirection() {
		int direction = 0;
		int mode = RouteGuideController.getGuideMode();
		boolean imCar2Center = EngineApi.SYS_IsCarToCenter();
		boolean gpsReady = (EngineApiHelper.INSTANCE
				.getIsActive() != EngineApi.GPS_NOT_ACTIVE);

		// The heading is computed unless GPS has no fix while the car is centered, and mode 1
		// always computes it; otherwise 0 is returned.
		if (!(!gpsReady && imCar2Center) || (mode == 1)) {
			// The engine angle is shifted by 90 and mirrored, then wrapped once either way: engine
			// 30 gives -60, then 420, then 60; engine 180 gives 90, then 270.
			direction = (int) EngineApi
					.ApiProxy_getFloat(19, 0.0f)
					- 90;
			// 引擎角度转换为车头方向
			direction = 360 - direction;
			if (direction > 360) {
				direction = direction - 360; // 超出
			}
			if (direction < 0) {
				direction = direction + 360;
			}
		}
		return direction;
	}

	/**
	 * Each call fills a fresh remain-info struct from the engine; getRouteRemainTime queries it
	 * again separately for the time.
	 */
	private static int getRouteRemainDist() {
		RG_REMAIN_INFO route = new RG_REMAIN_INFO();
		EngineApi.RG_GetRemainInfo(route);

		int past = EngineApi.RG_GetPastDist();
		int remain = route.dist;
		// For example 3000 past and 7000 remaining store 10000 as the route length.
		routeAllDist = (past + remain);

		return remain;
	}

	private static int getRouteRemainTime() {
		RG_REMAIN_INFO route = new RG_REMAIN_INFO();
		EngineApi.RG_GetRemainInfo(route);
		return route.time;
	}

	/**
	 * Sent with the action only, never with the component set by setReceiver, and dropped entirely
	 * until enable() is called.
	 */
	public static void sendStateBroadcast(
			final Context context,
			final int state
	) {
		if (!enabled) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(broadcastAction);
		intent.putExtra("KEY_TYPE", 10019); // 导航状态广播主键,固定 10019
		intent.putExtra("EXTRA_STATE", state);
		context.sendBroadcast(intent);
	}

	public static void setReceiver(String pkg, String clazz) {
		NaviBroadcaster.receiverPackage = pkg;
		NaviBroadcaster.receiverClass = clazz;
	}

	/**
	 * Any previous task is cancelled first, and a fresh one is built because a cancelled TimerTask
	 * cannot be scheduled again; it first runs after one second, then every second on the timer's
	 * own thread, checking state before sending info.
	 */
	public static void startTimer(final MyApplication application) {
		if (!enabled) {
			return;
		}
		NaviBroadcaster.stopTimer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				NaviBroadcaster.pushGuideState(application);
				NaviBroadcaster.pushNaviInfo(application);
			}
		};
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * Cancelling only the task leaves the shared Timer usable for a later startTimer; when not
	 * enabled this does nothing.
	 */
	public static void stopTimer() {
		if (!enabled) {
			return;
		}
		if (null != timerTask) {
			timerTask.cancel();
		}
	}

}
