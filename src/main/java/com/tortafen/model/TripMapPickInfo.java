/*
 * Extends the engine's map-pick struct with the trip day and list position of a picked POI. One
 * constructor copies a pick from the engine, and the other starts from super.init().
 */
package com.tortafen.model;

import com.tortafen.engine.struct.MAP_PICK_INFO;

/**
 * 地圖點選資訊, 特別用於行程計畫功能
 */
public class TripMapPickInfo extends MAP_PICK_INFO {
	
	/**
	 * 選取的POI index, 點選的POI在該指定天數列表中的位置.
	 */
	public int selectedPoiIndex;
	
	/**
	 * 搜尋點選POI時, 該POI於第幾天新增.  
	 */
	public int selectedDay;
	
	public TripMapPickInfo(MAP_PICK_INFO source) {
		this.info_type = source.info_type;
		this.map_x = source.map_x;
		this.map_y = source.map_y;
		this.map_idx = source.map_idx;
		this.link_idx = source.link_idx;
		this.lat = source.lat;
		this.lon = source.lon;
		this.info_type = source.info_type;
		this.poi_idx = source.poi_idx;
		this.name = source.name;
		// A copied pick starts at -1, while the no-argument constructor uses 0, so a -1 position
		// only appears on copies.
		this.selectedPoiIndex = -1;
		this.selectedDay = 0;
	}
	
	public TripMapPickInfo() { 
		super.init();
		selectedPoiIndex = 0;
		selectedDay= 0;
	}
}
