package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/**
 * What the engine found at a tapped map point: the kind of hit (info_type: 0 a POI, 1 a road,
 * 2 a plain coordinate), its map position and WGS84 position, the map and link indexes, the POI
 * index and name.
 */
@Keep
public class MAP_PICK_INFO {
	public int info_type;
	public int map_x;
	public int map_y;
	public int map_idx;
	public int link_idx;
	public double lat;
	public double lon;
	public int poi_idx;
	public String name;
	public String ubcode;

	public MAP_PICK_INFO() {
		init();
	}

	/**
	 * Resets to the Java default values, so a reused instance starts empty.
	 */
	public void init() {
		info_type = 0;
		map_x = 0;
		map_y = 0;
		map_idx = 0;
		link_idx = 0;
		lat = 0;
		lon = 0;
		poi_idx = 0;
		name = null;
		ubcode = null;
	}
}
