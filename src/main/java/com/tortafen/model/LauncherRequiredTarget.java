/*
 * Static holder for launcher-driven navigation. Its string keys name target screens and bundle
 * extras. Process-wide fields hold the requested target, extra info, the package and activity to
 * return to, and a list of activities. All state is static, so every screen reads and writes the
 * same values until they are cleared.
 */
package com.tortafen.model;

import android.app.Activity;

import java.util.ArrayList;

public class LauncherRequiredTarget {

	public static final String TARGET_KMPT = "KMPT";
	public static final String TARGET_MAINTANCE = "Maintance";

	public static final String TARGET_AROUND_FOOD = "AroundFood";
	public static final String TARGET_AROUND_FUEL = "AroundFuel";
	public static final String TARGET_AROUND_QUICK = "AroundQuick";
	public static final String TARGET_AROUND_TRANSIT = "AroundTransit";
	public static final String TARGET_AROUND_PARK = "AroundPark";

	public static final String TARGET_OIL_PRICE = "OilPrice";
	public static final String TARGET_WEATHER = "Weather";

	public static final String TARGET_FAVORITE = "Favorite";
	public static final String TARGET_HISTORY = "History";
	public static final String TARGET_NAVI_SETTING_HOME = "NaviSettingHome";
	public static final String TARGET_NAVI_SETTING_COMPANY = "NaviSettingCompany";

	public static final String TARGET_CAR_SERVICE = "CarService";
	public static final String TARGET_CARDEALERS = "CarDealers";
	public static final String TARGET_CARWASH = "CarWash";
	public static final String TARGET_TOILET = "Toilet";
	public static final String TARGET_TOWINGFIELD = "TowingField";

	/**
	 * Unlike the other target keys, this value is non-ASCII text, so it must be matched exactly.
	 */
	public static final String TARGET_PARKING_LOT = "停車推薦";

	public static final String BUNDLE_BACK_ACTIVITY_NAME = "backActivityName";
	public static final String BUNDLE_BACK_PACKAGE_NAME = "backPackageName";
	public static final String BUNDLE_COME_FROM_AIDL = "isComeFromAidl";

	/**
	 * Set and read through the accessors below; null until first set.
	 */
	public static String launcherExtraInfo, launcherRequired;

	public static String BACK_PACKAGE_NAME, BACK_ACTIVITY_NAME;
	public static boolean IS_OPEN_FROM_LAUNCHER, IS_COME_FROM_AIDL;
	/**
	 * Keeps every added activity, duplicates included, until cleanActivityList runs.
	 */
	public static ArrayList<Activity> activities = new ArrayList<Activity>();

	public static String getLauncherExtraInfo() {
		return launcherExtraInfo;
	}

	public static String getLauncherRequired() {
		return launcherRequired;
	}
	public static void setLauncherExtraInfo(String theLauncherExtraInfo) {
		launcherExtraInfo = theLauncherExtraInfo;
	}

	public static void setLauncherRequired(String theLauncherRequired) {
		launcherRequired = theLauncherRequired;
	}

	public static void addActivityToList(Activity activityAdd) {
		activities.add(activityAdd);
	}

	/**
	 * Also resets IS_OPEN_FROM_LAUNCHER, but leaves the launcher strings, the back names and
	 * IS_COME_FROM_AIDL as they were.
	 */
	public static void cleanActivityList() {
		activities.clear();
		IS_OPEN_FROM_LAUNCHER = false;
	}
}
