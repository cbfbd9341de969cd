/*
 * Parcelable pair of a remaining distance and a go flag. The distance is written as an int and the
 * flag as one byte, and the protected Parcel constructor reads them back in the same order.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class LightBoxSimpleInfo implements Parcelable {

	public int remainDistance;
	public boolean canGo;//綠燈：true  灰色：false 其他顏色false

	public LightBoxSimpleInfo(){
		init();
	}

	void init() {
		remainDistance = 0;
		canGo = false;
	}
	/////////////////////////////////////////////////////////////////////////////////////
	/* Parcelable Part */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		out.writeInt(remainDistance);
		// true becomes 1 and false becomes 0; on read, any nonzero byte gives true.
		out.writeByte((byte) (canGo ? 0x01 : 0x00));
	}

	public static final Creator<LightBoxSimpleInfo> CREATOR = new Creator<LightBoxSimpleInfo>() {
		@Override
		public LightBoxSimpleInfo createFromParcel(Parcel in) {
			return new LightBoxSimpleInfo(in);
		}

		@Override
		public LightBoxSimpleInfo[] newArray(int size) {
			return new LightBoxSimpleInfo[size];
		}
	};


	protected LightBoxSimpleInfo(Parcel in) {
		remainDistance = in.readInt();
		canGo = in.readByte() != 0x00;
	}

	/* Parcelable Part t0-end*/
}
