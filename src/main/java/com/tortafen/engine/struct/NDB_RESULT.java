package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One search result as the engine fills it: a place, an address or a group of results, with its
 * map position (x, y), names, distance and bearing from the car, and the indexes into the engine's
 * POI body, admin and group tables. It travels between processes as a Parcelable.
 */
@Keep
public class NDB_RESULT implements Parcelable {
	public int x;
	public int y;
	public String name1;
	public String name2;
	public ArrayList<POI_ANNOTATION_INFO> poiAnnotationInfoArrayList;
	/** 2 and 3 are addresses, 7 a POI. */
	public int db_type;
	public int distance;
	public short angle;
	public int roadid_and_se;
	public int brd_code;
	public int body_idx;
	public short admin_idx;
	public int admin1_idx;
	public int admin2_idx;
	public int admin3_idx;
	public String admin1;
	public String admin2;
	public String admin3;
	public int group_idx;
	public int group_count;
	public int ch_seq;
	public int name1_len;
	public int addr_search_info0;
	public int addr_search_info1;
	public int addr_search_info2;
	public int addr_search_info3;
	public int fuzzy_mode;

	public NDB_RESULT() {
		init();
	}

	/**
	 * Resets to empty names and zero values, so a reused instance starts empty.
	 */
	void init() {
		x = 0;
		y = 0;
		name1 = "";
		name2 = "";
		db_type = 0;
		distance = 0;
		angle = 0;
		roadid_and_se = 0;
		brd_code = 0;
		body_idx = 0;
		admin_idx = 0;
		admin1_idx = 0;
		admin2_idx = 0;
		admin3_idx = 0;
		admin1 = "";
		admin2 = "";
		admin3 = "";
		group_idx = 0;
		group_count = 0;
		ch_seq = 0;
		name1_len = 0;
		addr_search_info0 = 0;
		addr_search_info1 = 0;
		addr_search_info2 = 0;
		addr_search_info3 = 0;
		fuzzy_mode = 0;
	}

	protected NDB_RESULT(Parcel in) {
		x = in.readInt();
		y = in.readInt();
		name1 = in.readString();
		name2 = in.readString();
		db_type = in.readInt();
		distance = in.readInt();
		angle = (short) in.readInt();
		roadid_and_se = in.readInt();
		brd_code = in.readInt();
		body_idx = in.readInt();
		admin_idx = (short) in.readInt();
		admin1_idx = in.readInt();
		admin2_idx = in.readInt();
		admin3_idx = in.readInt();
		admin1 = in.readString();
		admin2 = in.readString();
		admin3 = in.readString();
		group_idx = in.readInt();
		group_count = in.readInt();
		ch_seq = in.readInt();
		name1_len = in.readInt();
		addr_search_info0 = in.readInt();
		addr_search_info1 = in.readInt();
		addr_search_info2 = in.readInt();
		addr_search_info3 = in.readInt();
		fuzzy_mode = in.readInt();
		poiAnnotationInfoArrayList = in.createTypedArrayList(POI_ANNOTATION_INFO.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeString(name1);
		dest.writeString(name2);
		dest.writeInt(db_type);
		dest.writeInt(distance);
		dest.writeInt(angle);
		dest.writeInt(roadid_and_se);
		dest.writeInt(brd_code);
		dest.writeInt(body_idx);
		dest.writeInt(admin_idx);
		dest.writeInt(admin1_idx);
		dest.writeInt(admin2_idx);
		dest.writeInt(admin3_idx);
		dest.writeString(admin1);
		dest.writeString(admin2);
		dest.writeString(admin3);
		dest.writeInt(group_idx);
		dest.writeInt(group_count);
		dest.writeInt(ch_seq);
		dest.writeInt(name1_len);
		dest.writeInt(addr_search_info0);
		dest.writeInt(addr_search_info1);
		dest.writeInt(addr_search_info2);
		dest.writeInt(addr_search_info3);
		dest.writeInt(fuzzy_mode);
		dest.writeTypedList(poiAnnotationInfoArrayList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NDB_RESULT> CREATOR = new Creator<NDB_RESULT>() {
		@Override
		public NDB_RESULT createFromParcel(Parcel in) {
			return new NDB_RESULT(in);
		}

		@Override
		public NDB_RESULT[] newArray(int size) {
			return new NDB_RESULT[size];
		}
	};
}
