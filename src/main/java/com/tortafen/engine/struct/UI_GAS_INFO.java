/*
 * Holds one gas-station entry for the UI (an index, brand, kind, position and selection flag) and
 * copies it through a Parcel; @Keep stops code shrinking from removing or renaming it.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UI_GAS_INFO implements Parcelable
{
	void init()
    {

    }
	public UI_GAS_INFO(){init();};		// constructor
	public int idx;
	public int brand;
	public int kind;
	public int xpos;
	public int ypos;
	public boolean selected;

	public int describeContents() { return(0); }

	@Override
	public void writeToParcel(Parcel p, int flags)
	{
		p.writeInt(idx);
		p.writeInt(brand);
		p.writeInt(kind);
		p.writeInt(xpos);
		p.writeInt(ypos);
		p.writeInt(selected ? 1 : 0);
	}
	/**
	 * Reads the six values in the order writeToParcel writes them; selected is true only when the
	 * stored int is 1.
	 */
	protected UI_GAS_INFO(Parcel p)
	{
		idx      = p.readInt();
		brand    = p.readInt();
		kind     = p.readInt();
		xpos     = p.readInt();
		ypos     = p.readInt();
		selected = p.readInt() == 1;
	}
	public static final Creator<UI_GAS_INFO> CREATOR = new Creator<UI_GAS_INFO>() {
		@Override
		public UI_GAS_INFO createFromParcel(Parcel in) {
			return new UI_GAS_INFO(in);
		}

		@Override
		public UI_GAS_INFO[] newArray(int size) {
			return new UI_GAS_INFO[size];
		}
	};
}
