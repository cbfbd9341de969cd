/*
 * Makes the engine's kind record travel through an Android Parcel. writeToParcel writes three
 * names and then seven ints, the Parcel constructor reads them back in that same order, and
 * CREATOR hands that constructor to the platform. The copy constructor wraps an engine record that
 * already exists.
 */
package com.tortafen.model.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.engine.struct.NDB_KIND_INFO;

public class BD_NDB_KIND_INFO extends NDB_KIND_INFO {
	
	/**
	 * Reads must follow the order in writeToParcel exactly: kind1_name, kind2_name, kind3_name,
	 * then kind_idx through child_num. A Parcel holds no field names, so a new field must be added
	 * at the same place in both methods.
	 */
	public BD_NDB_KIND_INFO(Parcel in) {
		this.kind1_name = in.readString();
		this.kind2_name = in.readString();
		this.kind3_name = in.readString();
		this.kind_idx = in.readInt();
		this.kind1_idx = in.readInt();
		this.kind2_idx = in.readInt();
		this.kind3_idx = in.readInt();
		this.kind_code = in.readInt();
		this.depth = in.readInt();		
		this.child_num = in.readInt();
	}
	
	public BD_NDB_KIND_INFO(NDB_KIND_INFO ci) {
		this.kind1_name = ci.kind1_name;
		this.kind2_name = ci.kind2_name;
		this.kind3_name = ci.kind3_name;
		this.kind_idx   = ci.kind_idx;
		this.kind1_idx  = ci.kind1_idx;
		this.kind2_idx  = ci.kind2_idx;
		this.kind3_idx  = ci.kind3_idx;
		this.kind_code  = ci.kind_code;
		this.depth      = ci.depth;
		this.child_num  = ci.child_num;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.kind1_name);
		dest.writeString(this.kind2_name);
		dest.writeString(this.kind3_name);
    	dest.writeInt(this.kind_idx);
    	dest.writeInt(this.kind1_idx);
    	dest.writeInt(this.kind2_idx);
    	dest.writeInt(this.kind3_idx);
    	dest.writeInt(this.kind_code);
    	dest.writeInt(this.depth);
    	dest.writeInt(this.child_num);
	}	
	
	public static final Parcelable.Creator<BD_NDB_KIND_INFO> CREATOR = new Parcelable.Creator<BD_NDB_KIND_INFO>() {
		
		public BD_NDB_KIND_INFO createFromParcel(Parcel in) {
			return new BD_NDB_KIND_INFO(in);
		}
		
		public BD_NDB_KIND_INFO[] newArray(int size) {
			return new BD_NDB_KIND_INFO[size];
		}
	};
}
