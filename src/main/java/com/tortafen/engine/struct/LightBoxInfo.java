/*
 * Parcelable signal box record with road and path IDs, two go flags and three distances. init sets
 * all of them to zero or false. writeToParcel and the protected Parcel constructor, which CREATOR
 * calls, must agree on one order. That order differs from the declaration order, so changes must
 * follow the write method rather than the field list.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class LightBoxInfo implements Parcelable{

	public int remainDistance;
	public int roadid;
	public int pathid;
	public boolean isCurrentSignalCanGo;//紅燈: false(已經跑了或是即將過關) 黃燈: true else:false
	public boolean canGo;//綠燈：true  灰色：false 其他顏色false
	public int safeDistance;
	public int stoppingDistance;

	public LightBoxInfo(){
		init();
	}

	void init() {
		roadid = 0;
		pathid = 0;
		isCurrentSignalCanGo = false;
		canGo = false;
		remainDistance = 0;
		safeDistance = 0;
		stoppingDistance = 0;
	}
	/////////////////////////////////////////////////////////////////////////////////////
	/* Parcelable Part */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// remainDistance is declared first but written fifth, after both flags; the reader follows
		// this write order.
		out.writeInt(roadid);
		out.writeInt(pathid);
		// Each boolean takes one byte, 1 for true and 0 for false; on read, any nonzero byte
		// counts as true.
		out.writeByte((byte) (isCurrentSignalCanGo ? 0x01 : 0x00));
		out.writeByte((byte) (canGo ? 0x01 : 0x00));
		out.writeInt(remainDistance);
		out.writeInt(safeDistance);
		out.writeInt(stoppingDistance);
	}

	public static final Creator<LightBoxInfo> CREATOR = new Creator<LightBoxInfo>() {
		@Override
		public LightBoxInfo createFromParcel(Parcel in) {
			return new LightBoxInfo(in);
		}

		@Override
		public LightBoxInfo[] newArray(int size) {
			return new LightBoxInfo[size];
		}
	};


	/**
	 * Mirrors writeToParcel: ints, two flag bytes, then three ints.
	 */
	protected LightBoxInfo(Parcel in) {
		roadid = in.readInt();
		pathid = in.readInt();
		isCurrentSignalCanGo = in.readByte() != 0x00;
		canGo = in.readByte() != 0x00;
		remainDistance = in.readInt();
		safeDistance = in.readInt();
		stoppingDistance = in.readInt();
	}

	/* Parcelable Part t0-end*/
}
