package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/**
 * A POI's body record as the engine fills it: names, address, telephone, its unique code
 * (ubcode), road id and the indexes of its kind, brand and admin area.
 */
@Keep
public class NDB_POI_BODY_INFO {
	public String name1;
	public String name2;
	public String address;
	public String tel;
	public String ubcode;
	public int roadid_and_se;
	public int kind_idx;
	public int brd_idx;
	public int admin_idx;
	public int x;
	public int y;

	public NDB_POI_BODY_INFO() {
		init();
	}

	/**
	 * Resets to empty texts and zero indexes, so a reused instance starts empty.
	 */
	void init() {
		name1 = "";
		name2 = "";
		address = "";
		tel = "";
		ubcode = "";
		roadid_and_se = 0;
		kind_idx = 0;
		brd_idx = 0;
		admin_idx = 0;
	}
}
