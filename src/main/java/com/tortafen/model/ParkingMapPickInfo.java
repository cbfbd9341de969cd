/*
 * Extends the engine's map pick record with parking text, fare text and a selected POI index,
 * built either empty or by copying an existing pick.
 */
package com.tortafen.model;

import com.tortafen.engine.struct.MAP_PICK_INFO;

public class ParkingMapPickInfo extends MAP_PICK_INFO
{
	public String parkingInfo;
	public String fareInfo;
	public int selectedPoiIndex;
	
	public ParkingMapPickInfo()
	{
		super.init();
		selectedPoiIndex = 0;
	}
	
	public ParkingMapPickInfo(MAP_PICK_INFO pickInfo)
	{
		info_type = pickInfo.info_type;
		map_x = pickInfo.map_x;
		map_y = pickInfo.map_y;
		map_idx = pickInfo.map_idx;
		link_idx = pickInfo.link_idx;
		lat = pickInfo.lat;
		lon = pickInfo.lon;
		info_type = pickInfo.info_type;
		poi_idx = pickInfo.poi_idx;		
		name = pickInfo.name;
		// A copied pick starts with -1 as its index, while the no-argument constructor above
		// starts at 0 after the parent's init.
		selectedPoiIndex = -1;
	}
}
