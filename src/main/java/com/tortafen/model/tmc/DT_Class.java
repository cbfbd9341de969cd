/*
 * Holds the fields shared by city traffic events: content, city, raw x/y position, type, road ID
 * and name, and happen and update times. The fields are filled either from a JSON object or one by
 * one. DT_CityEvent reads these package-private fields directly.
 */
package com.tortafen.model.tmc;

import org.json.JSONException;
import org.json.JSONObject;

public class DT_Class extends BaseEvent {

	String mDC_Content="";
	int mDC_CityID = 0;
	long mDC_px=0, mDC_py=0;
	String mDC_eType="";
	int mDC_RoadID = 0;
	String mDC_HappenTime = CMS.DEFAULT_TIME;
	String mDC_UpdateTime = CMS.DEFAULT_TIME;
	String mDC_RoadName= "";
	
	public DT_Class(JSONObject json) throws JSONException{
		this.mDC_Content = json.getString("DC_Content");
		this.mDC_CityID = json.getInt("DC_CityID");
		this.mDC_px = json.getLong("DC_px");
		this.mDC_py = json.getLong("DC_py");
		
		// The type is trimmed in both constructors, so comparisons elsewhere see no surrounding
		// spaces.
		this.mDC_eType = json.getString("DC_eType");
		if(this.mDC_eType != null)
		this.mDC_eType = this.mDC_eType.trim();

		// isNull is true both for a missing key and for JSON null, so either case falls back to
		// RoadID. That key must then exist, or JSONException is thrown.
		if(json.isNull("DC_RoadID"))
			this.mDC_RoadID = json.getInt("RoadID");
		else
			this.mDC_RoadID = json.getInt("DC_RoadID");
		if(!json.isNull("DC_RoadName"))
			this.mDC_RoadName = json.getString("DC_RoadName");
		
		this.mDC_HappenTime = json.getString("DC_HappenTime");
		this.mDC_UpdateTime = json.getString("DC_UpdateTime");
		
	}
	
	public DT_Class(String mDC_Content, int mDC_CityID, long mDC_px, long mDC_py,
					String mDC_eType, int mDC_RoadID, String mDC_HappenTime,
					String mDC_UpdateTime, String mDC_RoadName)
	{
		super();
		this.mDC_Content 	= mDC_Content;
		this.mDC_CityID 	= mDC_CityID;
		this.mDC_px 		= mDC_px;
		this.mDC_py 		= mDC_py;
		this.mDC_eType 		= mDC_eType; 
		if(this.mDC_eType != null)
			this.mDC_eType = this.mDC_eType.trim();	
		this.mDC_RoadID 	= mDC_RoadID;
		this.mDC_HappenTime = mDC_HappenTime;
		this.mDC_UpdateTime = mDC_UpdateTime;
		this.mDC_RoadName 	= mDC_RoadName;
	}
	
	public int getCityID() {
		return mDC_CityID;
	}
	
	public String getContent() {
		return mDC_Content;
	}
	
	public String getDC_HappenTime(){
		return this.mDC_HappenTime; 
	}
	
	public String getDC_UpdateTime(){
		return this.mDC_UpdateTime; 
	}


	public double getLat() {
		// Position is stored as an integer in millionths of a degree, so py 25033000 gives 25.033.
		// Latitude comes from py and longitude from px.
		return ((double)mDC_py)/1000000;
	}

	public double getLon() {
		return ((double)mDC_px)/1000000;
	}

	public int getRoadID() {
		return mDC_RoadID;
	}
	public String getRoadName()
	{
		return mDC_RoadName;
	}
	public String getType(){
		return mDC_eType;
	}
	
	public long getX(){
		return mDC_px;
	}
	
	public long getY(){
		return mDC_py;
	}
	
	public void setDC_px(long mDC_px) {
		this.mDC_px = mDC_px;
	}
}
