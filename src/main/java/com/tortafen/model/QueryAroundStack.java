package com.tortafen.model;

/**
 * How many nearby-search screens are open on top of each other, and whether the latest was opened
 * from a place's detail; the detail screen hides its nearby button once two are open.
 */
public final class QueryAroundStack {
	private static int count;
	private static boolean fromPoiInfo;

	private QueryAroundStack() {
	}

	public static synchronized void increaseCount() {
		count++;
	}

	/** Never below zero. */
	public static synchronized void decreaseCount() {
		if (count > 0) {
			count--;
		}
	}

	public static synchronized int getCount() {
		return count;
	}

	public static synchronized void setIsFromPoiInfo(boolean isFromPoiInfo) {
		fromPoiInfo = isFromPoiInfo;
	}

	public static synchronized boolean isFromPoiInfo() {
		return fromPoiInfo;
	}
}
