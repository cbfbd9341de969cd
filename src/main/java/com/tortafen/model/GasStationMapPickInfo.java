/*
 * Map pick result extended with business and service text and a selected POI index.
 */
package com.tortafen.model;

import com.tortafen.engine.struct.MAP_PICK_INFO;

public class GasStationMapPickInfo extends MAP_PICK_INFO
{
	public String businessInfo;
	public String serviceInfo;
	public int selectedPoiIndex;

	public GasStationMapPickInfo()
	{
		super.init();
		selectedPoiIndex = 0;
	}
	
	/**
	 * Copies the listed base fields without init(). The two info strings stay null, and the index
	 * starts at -1, not 0 as in the default constructor.
	 */
	public GasStationMapPickInfo(MAP_PICK_INFO source)
	{
		super.info_type = source.info_type;
		super.map_x = source.map_x;
		super.map_y = source.map_y;
		super.map_idx = source.map_idx;
		super.link_idx = source.link_idx;
		super.lat = source.lat;
		super.lon = source.lon;
		super.info_type = source.info_type;
		super.poi_idx = source.poi_idx;
		super.name =  source.name;
		this.selectedPoiIndex = -1;
	}
}
