/*
 * Turns the server's list of reserved navigation entries into ReservedNavi objects. The array hook
 * builds a fresh list on each call and reads every field with opt*, so a missing key becomes 0, ""
 * or NaN instead of failing. The object hook ignores its input. getReservedNavis hands back that
 * list.
 */
package com.tortafen.model.reservednavi;

import com.tortafen.api.model.BaseParse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遠端派車
 * 取得伺服器上資料
 */
public class GetReservedNaviParse extends BaseParse {
	/**
	 * Stays null until the array hook runs, and each run replaces the previous list.
	 */
	ArrayList<ReservedNavi> mReservedNavis;
	
	public GetReservedNaviParse(JSONObject obj)
	{
		super(obj, true);
	}
	
	public GetReservedNaviParse(String json)
	{
		super(json, true);
	}
	@Override
	public void parsingData(JSONObject obj) {
		
	}
	@Override
	public void parsingData(JSONArray dataArray) {
		mReservedNavis = new ArrayList<ReservedNavi>();
		try {
			for(int i=0; i< dataArray.length(); i++)
			{
				JSONObject obj = dataArray.getJSONObject(i);
				int rowId = obj.optInt("RowId");
				int userId = obj.optInt("UserId");
				String devId = obj.optString("HardwareKey");
				int poiId = obj.optInt("poiId");
				int favoriteId = obj.optInt("FavoriteId");
				// Coordinates arrive scaled by one million. For example, Lat 25033000 becomes
				// 25.033, while a missing key stays NaN after the division.
				Double lat = (double) obj.optDouble("Lat")/1000000;
				Double lon = (double) obj.optDouble("Lon")/1000000;
				int isRead = obj.optInt("IsRead");
				String createdTime = obj.optString("CreatedTime");
				String name = obj.optString("Name");
				String city = obj.optString("city");
				String town = obj.optString("town");
				String address = obj.optString("address");
				String ubcode = obj.optString("ubcode");
				int favType = obj.optInt("favType");
				
				ReservedNavi resevedNavi = 
					new ReservedNavi(rowId, userId, devId, poiId, favoriteId, lat, lon, isRead, createdTime, name, city, town, address, ubcode, favType);
						
				mReservedNavis.add(resevedNavi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<ReservedNavi> getReservedNavis()
	{
		// When no array was parsed, a new empty list comes back on each call, so additions made to
		// it are not stored.
		return (mReservedNavis == null) ? new ArrayList<ReservedNavi>() : mReservedNavis;
	}
}
