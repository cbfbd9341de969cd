/*
 * Holds only public string constants of Chinese label text, grouped by name prefix. It has no
 * methods, so any matching against these labels is done by the code that reads them.
 */
package com.tortafen.model.vr.action;

public class CommonAction {
	public static final String AUTOKING_TMC_SUB = "即時路況";
	public static final String AUTOKING_WEATHER = "天氣";
	public static final String AUTOKING_OIL_PRICE = "即時油價";
	public static final String AUTOKING_NAVI = "導航地圖";
	public static final String AUTOKING_NAVI_SUBITEM = "導航";
	public static final String NAVIKING_FOOD = "美食";
	public static final String NAVIKING_PARK = "停車場";
	public static final String NAVIKING_TOILET = "洗手間";
	public static final String NAVIKING_FUELSTATION = "加油站";
	public static final String NAVIKING_CAR_MAINTAIN = "保養維修";
	public static final String NAVIKING_CAR_WASH = "洗車美容";
	public static final String NAVIKING_PARKING_LOT = "停車推薦";
	public static final String NAVIKING_CAR_TOWING = "拖吊場";
	public static final String NAVIKING_AROUND = "我的周邊";
	/**
	 * Same phrase as the constant above, written with a variant character, so a text match that
	 * covers both spellings has to check both constants.
	 */
	public static final String NAVIKING_AROUND2 = "我的週邊";
	public static final String DEVICE_RADIO = "收音機";
}
