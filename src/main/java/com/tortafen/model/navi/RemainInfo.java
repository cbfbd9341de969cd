/*
 * Pairs a display title and value with a remaining distance, built from the engine's
 * remaining-route info. createByTypeAndGuideMode chooses which pair to build: arrival time,
 * remaining minutes or the current clock time.
 */
package com.tortafen.model.navi;

import android.content.Context;

import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.navi.jni.EngineApi;

import app.util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.res.ResourceIds4;

public class RemainInfo {

	private String mTitle;
	private String mValue;
	public int remainingDistanceValue;
	
	public RemainInfo(String title, String value, int remainingDistance) {
		mTitle = title;
		mValue = value;
		remainingDistanceValue = remainingDistance;
	}
	
	/**
	 * etaTime packs the hour and minute as decimal digits. For example, 143205 gives hour 14 and
	 * minute 32, formatted as "14:32"; the last two digits are dropped.
	 */
	public static String getArrivelTime(RG_REMAIN_INFO remainInfo) {
		int hour = remainInfo.etaTime / 10000;
		int min = (remainInfo.etaTime / 100) % 100;
		
		String result = String.format("%02d:%02d", hour, min);
		
		return result;
	}
	
	public static String getRemainTime2(RG_REMAIN_INFO remainInfo) {
		int time = (remainInfo.time);
		return time + "分鐘";
	}
	
	public static String getRemainTime(RG_REMAIN_INFO remainInfo) {
		int time = (remainInfo.time);
		return time + "分";
	}
	
	/**
	 * Asks the engine for fresh remaining info instead of taking it as a parameter.
	 */
	public static String getRemainDistance() {
		RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
		EngineApi.RG_GetRemainInfo(remainInfo);
	
		return FormatUtils.formatDistance(remainInfo.dist);
	}	
	
	public static String getRemainDistance(RG_REMAIN_INFO remainInfo) {
		return FormatUtils.formatDistance(remainInfo.dist);
	}
	
	/**
	 * When EngineApi.RG_IsAble() is false, type 3 is forced. Otherwise -1 takes the user-defined
	 * type, and 0 becomes 1. For example, -1 with user type 0 yields 1, the arrival time. Unknown
	 * types give empty strings with the remaining distance, and type 3 reports distance 0.
	 */
	public static RemainInfo createByTypeAndGuideMode(Context context, int type, int navUserDefineType) {
		if (EngineApi.RG_IsAble() == false) {
			type = 3;
		} else if (type == -1) {
			type = navUserDefineType;
		}
		
		if (type == 0) {
			type = 1;
		}
		
		RG_REMAIN_INFO remainInfo = new RG_REMAIN_INFO();
		EngineApi.RG_GetRemainInfo(remainInfo);		
		
		switch(type) {
		case 1:
			return new RemainInfo(context.getString(ResourceIds4.arrivalTimeTitle), getArrivelTime(remainInfo), remainInfo.dist);
		case 2:																		
			return new RemainInfo(context.getString(ResourceIds4.remainTimeTitle), getRemainTime(remainInfo), remainInfo.dist);
		case 3:
			return getTimeInfo(context);
		}
		
		return new RemainInfo("", "", remainInfo.dist);
	}
	
	private static RemainInfo getTimeInfo(Context context) {
		Date date = Calendar.getInstance().getTime();
		String toDay  = context.getString(ResourceIds4.currentTimeTitle);
		String time = new SimpleDateFormat("HH:mm").format(date);
		return new RemainInfo(toDay, time, 0);
	}

	public String getTitle() {
		return mTitle;
	}
	
	public String getValue() {
		return mValue;
	}
}
