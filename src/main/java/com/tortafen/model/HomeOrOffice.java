/*
 * Holds a saved home or office place as name, address, region, road id and integer coordinates,
 * and counts as empty when either coordinate is zero or the name is blank.
 */
package com.tortafen.model;

import util.GeoUtils;

public class HomeOrOffice {
	public static final int FLAG_TYPE_NONE = -1;

	public static final int FLAG_TYPE_NDB_RESULT = 0;
	public static final int FLAG_TYPE_GPS = 1;

	public int addressOrGpsType = FLAG_TYPE_GPS;

	public String name = "", addr = "";
	public String region = "";
	public int citusX = 0, citusY = 0, roadId = 0;

	public boolean isEmpty() {
		return citusX == 0 || citusY == 0 || GeoUtils.isBlank(name);
	}
}
