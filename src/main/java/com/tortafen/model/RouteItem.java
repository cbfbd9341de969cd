/*
 * Extends the route unit with display data for one route-list row. The overridden getters and
 * setters map straight onto the inherited fields. TMC traffic speed and length are summed segment
 * by segment: a caller clears the totals with resetDataWhileMergeTmc, feeds each segment to
 * setTmcSpeedAndRoadLength, then reads isTmcSpeedLengthAvailable, getTmcAvgSpeedIfAvailable and
 * getTime. The last two return NO_SPEED unless enough of the length carries a speed. Attached city
 * events, CCTV lists, accident-prone or CMS data make isEvent true.
 */
package com.tortafen.model;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.tortafen.engine.num.RouteTurn;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.engine.struct.RouteUnit;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.navi.RoutePointManager;

import java.util.ArrayList;

import res.StringIds;

/**
 * {@link RouteUnit}擴充類別, 提供更多UI上顯示資訊
 */
public class RouteItem extends RouteUnit implements Cloneable {
	
	private int mKwtRoadKind = -1;
	/** 鄰近(前/後)路段道路種類 */
	private int mTmcNextRoadKindId = -1;
	/** The total road length. */
	private double mTotalRoadLength = -1;
	
	/** The total TMC road length. */
	private double mTotalTmcRoadLength = -1;
	
	/** The avg time in ms. */
	private double mTmcAverageTimeInMs = 0;
	
	/** The length available ratio. */
	public static final float ROAD_LENGTH_AVAILABLE_RATIO = 0.7f; 
	

	/**
	 * Sentinel returned by getTime and getTmcAvgSpeedIfAvailable when the TMC share of the length
	 * is below ROAD_LENGTH_AVAILABLE_RATIO, so check for it before using the value as a speed or a
	 * time.
	 */
	public static final int NO_SPEED = -1;
	
	/** TMC in-coming speed (avg-speed) */
	private double mTmcNextAvgSpeed = -1;

	/**
	 * isTarget compares this with the inherited part_idx, and the row is the target when the two
	 * match.
	 */
	private int mTargetIdx;
	private RouteTurn routeTurn;
	private String mCameraUrl = "";
	
	private int mRawListIdxOfStart = 0, mRawListIdxOfEnd = 0;
	/**
	 * A non-null value in any of these four attachments makes isEvent return true.
	 */
	private DT_AccidentProne mAccidentProne;
	private ArrayList<GetCCTVByRoadID> mCCTVLists;
	private DT_CityCMS mCityCms;
	private DT_CityEvent mCityEvent;
	
	/**
	 * Converts the event's WGS84 lon/lat to engine map coordinates for X/Y and copies road id and
	 * name from the event. No TMC data is set, so the new row's speed and time stay NO_SPEED.
	 */
	public static RouteItem createByCityEvent(DT_CityEvent ce) {
		double lon = ce.getLon();
		double lat = ce.getLat();
		
		Point p = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(lon, lat);
		RouteItem ri = new RouteItem();
						
		ri.setCityEvent(ce);
		
		ri.setX(p.x);
		ri.setY(p.y);
		ri.setRoadId(ce.getRoadID());
		ri.setRoadName(ce.getRoadName());
		return ri;
	}

	/**
	 * Gets the accident prone.
	 *
	 * @return the accident prone
	 */
	public DT_AccidentProne getAccidentProne() {
		return mAccidentProne;
	}

	/**
	 * Gets the cCTV lists.
	 *
	 * @return the cCTV lists
	 */
	public ArrayList<GetCCTVByRoadID> getCCTVLists() {
		return mCCTVLists;
	}

	/**
	 * Gets the city cms.
	 *
	 * @return the city cms
	 */
	public DT_CityCMS getCityCms() {
		return mCityCms;
	}

	/**
	 * Gets the city event.
	 *
	 * @return the city event
	 */
	public DT_CityEvent getCityEvent() {
		return mCityEvent;
	}

	@Override
	public int getDistance() {
		return dist_from_start;
	}

	/**
	 * 出口編號中第一個空白之前的部分
	 * 
	 * @return 出口編號, 沒有時為空字串
	 */
	@Override
	public String getExitNum()
	{
		String exitNum = "";
		// Keeps the text before the first space only when that space is past index 0, so "12A
		// North" gives "12A". A value with a leading space or no space is returned whole, and null
		// or empty gives "" rather than null.
		if(next_exit_num != null && !TextUtils.isEmpty(next_exit_num))
		{
			if(next_exit_num.indexOf(' ') >= 1)
			{
				String exitNum_ = next_exit_num.split(" ")[0];
				exitNum = exitNum_;
			}
			else
				exitNum = next_exit_num;
		}
		return exitNum;
	}
	
	/**
	 * 是否有出口編號
	 * return 顯示有編號的ICON
	 * return 顯示沒有編號的ICON
	 */
	public int getExitNumVisibility()
	{
		int viibility = View.VISIBLE;
		// getExitNum never returns null, so only the empty check matters here: an empty exit
		// number gives GONE.
		if(getExitNum() == null 
			|| TextUtils.isEmpty(getExitNum()))
		{
			viibility = View.GONE;
		}
		return viibility;
	}
	
	public int getKwtRoadKind() {
		return mKwtRoadKind;
	}

	public double getNextAvgSpeed() {
		return mTmcNextAvgSpeed;
	}
	
	@Override
	public int getPartIdx() { return part_idx; }

	public int getRawIdxOfEnd() {
		return mRawListIdxOfEnd;
	}

	public int getRawIdxOfStart() {
		return mRawListIdxOfStart;
	}

	/**
	 * Override extra attr
	 */
	@Override
	public int getRoadId() { return road_id; }

	@Override
	public CharSequence getRoadName() { return next_road_name; }

	/** 取得路線列表繪圖資訊 **/
	public RouteTurn getRouteTurn() {
		return routeTurn;
	}
	
	public int getTargetIdx() {
		return mTargetIdx;
	}
	
	public float getTime() {
		// Divides the whole road length, not just the TMC part, by the integer average speed, so a
		// total of 3000 at 50 gives 60. An average that truncates to 0 makes this float division
		// return Infinity.
		if(!isTmcSpeedLengthAvailable())
			return (float) NO_SPEED;
		else{
			return (float)mTotalRoadLength/getTmcAvgSpeedIfAvailable();
		}
	}
	
	public double getTmcAverageTimeInMs() {
		return mTmcAverageTimeInMs;
	}	
	
	public int getTmcAvgSpeedIfAvailable(){
		if(!isTmcSpeedLengthAvailable())
			return NO_SPEED;
		else
			return (int)(float)(mTotalTmcRoadLength/1000/mTmcAverageTimeInMs);
	}
	
	public int getTmcNextRoadKindId() {
		return mTmcNextRoadKindId;
	}
	
	public double getTotalRoadLength() {
		return mTotalRoadLength;
	}
	
	public double getTotalTmcRoadLength() {
		return mTotalTmcRoadLength;
	}
	
	/**
	 * Override extra attr
	 */
	@Override
	public int getTurnResId() { return image_id; }

	@Override
	public int getX() { return xpos; }

	@Override
	public int getY() { return ypos; }

	public boolean isEvent() {
		return mAccidentProne != null || mCityCms != null || mCityEvent != null || mCCTVLists != null;
	}

	public boolean isTarget() {
		return mTargetIdx == part_idx;
	}	
	
	/** TMC道路長度佔總長度的比例是否足夠 **/
	public boolean isTmcSpeedLengthAvailable(){
		// Needs some TMC length and at least 70% of the total length to carry a speed: 800 of 1000
		// passes, 600 of 1000 fails. While the TMC total is still -1 the first test fails and
		// short-circuits the division.
		if(mTotalTmcRoadLength > 0 && (float)(mTotalTmcRoadLength/mTotalRoadLength) >= ROAD_LENGTH_AVAILABLE_RATIO)
			return true;	
		else
			return false;
	}
	
	public void resetDataWhileMergeTmc(){
		// Restores the sentinels so the next run of setTmcSpeedAndRoadLength starts from zero
		// instead of adding onto an earlier merge.
		mTotalRoadLength = -1;
		mTotalTmcRoadLength = -1;
		mTmcAverageTimeInMs = 0;
	}

	public void setCCTVLists(ArrayList<GetCCTVByRoadID> cCTVLists) {
		mCCTVLists = cCTVLists;
	}

	public void setCCTVUrl(String url) {
		mCameraUrl = url;
	}

	public void setCityEvent(DT_CityEvent cityEvent) {
		mCityEvent = cityEvent;
	}

	@Override
	public void setDistance(int dist) { this.dist_from_start = dist; }

	public void setExitNum(Context context, String msg) {
		next_exit_num = msg;
	}
	
	/** 設定KWT道路種類 **/
	public void setKwtRoadKind(int id){
		mKwtRoadKind = id;
	}

	/** 設定鄰近路段的TMC平均速度及道路種類 **/
	public void setNextTmcAvgSpeed(double tmcAvgSpeed, int nextTmcRoadKindId) {
		mTmcNextAvgSpeed = tmcAvgSpeed;
		mTmcNextRoadKindId = nextTmcRoadKindId;
	}

	@Override
	public void setPartIdx(int partIdx) { this.part_idx = partIdx; }

	public void setRawRange(int start, int end) {
		mRawListIdxOfStart = start;
		mRawListIdxOfEnd = end;
	}

	@Override
	public void setRoadId(int id) {
		road_id = id;
	}

	@Override
	public void setRoadName(String name) {
		next_road_name = name;
	}
	
	@Override
	public void setRoadNameByGuideInfo(int guideCode, RG_GUIDE_INFO guideInfo){
		// 8: 目的地
		if(guideCode == 8) {
			if(guideInfo.rname == null || guideInfo.rname.length() == 0){
				guideInfo.rname = "目的地";
			}
		}
		
		// 7: 經由地
		if(guideCode == 7) {
			if(guideInfo.rname == null || guideInfo.rname.length() == 0){
				guideInfo.rname = "經由地";
			}
		}
		if(guideInfo.rname == null || guideInfo.rname.length() == 0){
			guideInfo.rname = "一般道路";
		}
		
		next_road_name = guideInfo.rname;
	}

	/** 設定路線列表繪圖資訊 **/
	public void setRouteTurn(RouteTurn routeTurn) {
		this.routeTurn = routeTurn;
	}
	
	public void setTargetIdx(int idx) {
		mTargetIdx = idx;
	}

	public void setTmcSpeedAndRoadLength(int speed, double lengInDouble) {
		// The first call after construction or a reset turns the -1 sentinels into 0. Every length
		// is added to the total, but only calls with a speed and a length other than -1 add to the
		// TMC length and the time sum. For example, (50, 2000) then (-1, 1000) gives a total of
		// 3000 and TMC 2000, a ratio of about 0.67, so no speed is available.
		if(mTotalRoadLength == -1)
			mTotalRoadLength = 0;
		if(mTotalTmcRoadLength == -1)
			mTotalTmcRoadLength = 0;
		
		mTotalRoadLength += lengInDouble;
		if(speed == -1 || lengInDouble == -1)
			return;
			
		mTotalTmcRoadLength += lengInDouble;
		mTmcAverageTimeInMs += (float) (lengInDouble/1000/speed);
	}
	
	
	/**
	 * Override extra attr
	 */
	@Override
	public void setTurnResId(int resId) {
		image_id = resId;
	}

	@Override
	public void setX(int xpos) { this.xpos = xpos; }

	@Override
	public void setY(int ypos) { this.ypos = ypos; }

	@Override
	public String toString() {
		String temp = "";
		temp = "RouteItem:" + getRoadName()
			+",rawIdx:[" + mRawListIdxOfStart + "-" + mRawListIdxOfEnd +"]"
			+",id:" + getRoadId()
			+",targetIdx:" + getPartIdx()
			+ ",distance:" + getDistance()
			+ ",speed:" + getTmcAvgSpeedIfAvailable()
			;
		return temp;
	}	
	
	@Override
	public RouteItem clone() throws CloneNotSupportedException {
		return (RouteItem) super.clone();
	}
	
	public void setRoadNameByGuideInfo(Context resource, RoutePointManager routePoints, int guideCode, String rname) {
		// 8: 目的地
		if(guideCode == 8) {
			TargetPoint point = routePoints.getDestination();
			if(point != null) {
				rname = point.getTargetName();
			} else {
				rname = resource.getString(StringIds.dest);
			}
		}
		
		// 7: 經由地
		if(guideCode == 7) {
			TargetPoint point = routePoints.getFirstViaPoint();
			if(point != null) {
				rname = point.getTargetName();
			} else {
				rname = resource.getString(StringIds.way_point_idx);
			}
		}
		
		if(rname == null || rname.isEmpty()){
			rname = resource.getString(StringIds.default_route_name);
		}
		
		next_road_name = rname;
	}	
	
}
