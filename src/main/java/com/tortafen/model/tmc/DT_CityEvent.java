/*
 * Adds icon lookup, a composite key, type matching and Parcel support on top of the shared event
 * fields that DT_Class parses. CMS.updating builds these objects from the DT_CityEvent array. The
 * Parcel format is the nine DT_Class fields in constructor order.
 */
package com.tortafen.model.tmc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.DrawableIds;
import app.res.StringIds;

public class DT_CityEvent extends DT_Class implements Parcelable
{

	public DT_CityEvent(JSONObject json) throws JSONException
	{
		super(json);
	}

	public DT_CityEvent(String mDC_Content, int mDC_CityID, long mDC_px,
			long mDC_py, String mDC_eType, int mDC_RoadID,
			String mDC_HappenTime, String mDC_UpdateTime, String mDC_RoadName)
	{
		super(mDC_Content, mDC_CityID, mDC_px, mDC_py, mDC_eType, mDC_RoadID,
				mDC_HappenTime, mDC_UpdateTime, mDC_RoadName);
	}

	/**
	 * Maps the event type to its icon; unmatched types get the default icon.
	 */
	public int getCityEventIconResId(Context context)
	{
		String mDC_eType = getType();
		// Each comparison resolves a localized string resource, so a match depends on the device
		// language and is exact and case-sensitive. DT_Class trims the type, so surrounding spaces
		// do not block a match.
		if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_first )))
		{
			return DrawableIds.tmc_event_icon_first;
		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_second )))
		{
			return DrawableIds.tmc_event_icon_second;

		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_third )))
		{
			return DrawableIds.tmc_event_icon_third;
		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_fourth )))
		{
			return DrawableIds.tmc_event_icon_fourth;
		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_fifth )))
		{
			return DrawableIds.tmc_event_icon_fifth;
		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_sixth )))
		{
			return DrawableIds.tmc_event_icon_sixth;
		} else if (mDC_eType.equals(context.getString( StringIds.tmc_event_type_seventh )))
		{
			return DrawableIds.tmc_event_icon_seventh;
		} else
		{
			return DrawableIds.tmc_event_icon_default;
		}
	}

	public String getHashMapKey()
	{
		// Joins position, road and content with commas. For example, px 121500000, py 25000000,
		// road 3 and content Jam give 121500000,25000000,3,Jam.
		String key = mDC_px + "," + mDC_py + "," + mDC_RoadID + ","
				+ mDC_Content;
		return key;
	}

	public boolean isMajorType(String majorType)
	{
		String type = getType();
		// Exact, case-sensitive equality against the trimmed type.
		return type.equals( majorType );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mDC_Content);
		dest.writeInt(mDC_CityID);
		dest.writeLong(mDC_px);
		dest.writeLong(mDC_py);
		dest.writeString(mDC_eType);
		dest.writeInt(mDC_RoadID);
		dest.writeString(mDC_HappenTime);
		dest.writeString(mDC_UpdateTime);
		dest.writeString(mDC_RoadName);
	}

	public static final Creator<DT_CityEvent> CREATOR = new Creator<DT_CityEvent>()
	{
		public DT_CityEvent createFromParcel(Parcel in)
		{
			return new DT_CityEvent(in);
		}

		public DT_CityEvent[] newArray(int size)
		{
			return new DT_CityEvent[size];
		}
	};

	public DT_CityEvent(Parcel in)
	{
		// Java evaluates the arguments left to right, so the reads consume the Parcel in the same
		// order writeToParcel wrote the fields.
		this(in.readString(), in.readInt(), in.readLong(), in.readLong(), in
				.readString(), in.readInt(), in.readString(), in.readString(),
				in.readString());
	}
}
