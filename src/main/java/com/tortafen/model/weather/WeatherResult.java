/*
 * Holds a parsed weather response. parsingData reads the city, town and hourly records from the
 * first array element and sorts the hours by time. After that, each summary getter reads the
 * earliest hour through getFirstHourItem. Getters fall back to "0" or "" when there are no hours,
 * and getTts fills a string resource with those values. The object can be passed through a Parcel,
 * carrying the raw JSON text with it.
 */
package com.tortafen.model.weather;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.model.network.WebResultAbstract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResourceIds4;

public class WeatherResult extends WebResultAbstract implements Parcelable {

	/**
	 * Keeps the raw response text so getJsonResultString can return it and writeToParcel can write
	 * it.
	 */
	String m_szJsonResult = "";

	String mCity;
	String mTown;

	ArrayList<WeatherHourItem> mHourList;

	static final int REMIND_RAIN_RATE_VALUE = 60;

	public WeatherResult(String data) {
		super(data);
		m_szJsonResult = data;
	}

	@Override
	public void parsingData(JSONArray arrData) {

		try {

			// Only the first element is read. An empty array throws here and is caught, leaving
			// city, town and the hour list unset.
			JSONObject jsonObj = arrData.getJSONObject(0);
			mCity = jsonObj.optString("city");
			mTown = jsonObj.optString("town");

			JSONArray hrArray = jsonObj.optJSONArray("hour");
			// Without an hour array, mHourList stays null, which getFirstHourItem treats the same
			// as an empty list.
			if (hrArray != null) {
				mHourList = new ArrayList<WeatherHourItem>();

				for (int j = 0; j < hrArray.length(); j++) {

					JSONObject jsonHour = (JSONObject) hrArray.get(j);
					WeatherHourItem weatherHour = new WeatherHourItem(jsonHour);
					mHourList.add(weatherHour);
				}

				// 排序時間
				Collections.sort(mHourList, new Comparator<WeatherHourItem>() {
					@Override
					public int compare(WeatherHourItem lhs, WeatherHourItem rhs) {
						// Compares the zero-padded time keys as text, which matches time order.
						// Items whose time does not parse have the key "" and sort first.
						return lhs.getCompleteTime()
								.compareTo(rhs.getCompleteTime());
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCiText() {
		return "舒適度 ： "
				+ (getFirstHourItem() != null ? getFirstHourItem().getCi() : "");
	}

	public CharSequence getCityTownName() {
		// A null or empty town gives the city alone. Otherwise city and town are joined with a
		// comma and no space.
		if (mTown == null || mTown.isEmpty()) {
			return mCity;
		}

		return mCity + "," + mTown;
	}

	public WeatherHourItem getFirstHourItem() {

		if (mHourList == null) {
			return null;
		}

		if (mHourList.size() == 0) {
			return null;
		}

		return mHourList.get(0);
	}

	public ArrayList<WeatherHourItem> getHourList() {
		return mHourList;
	}

	public String getJsonResultString() {
		return m_szJsonResult;
	}

	public String getRainRate() {
		return getFirstHourItem() != null ? getFirstHourItem().getRainRate()
				: "0";
	}

	public String getRainRateText() {
		return "降雨率 ： "
				+ (getFirstHourItem() != null ? getFirstHourItem()
						.getRainRateEndsWithPercentUnit() : "");
	}

	public String getRainRateValue() {
		return getFirstHourItem() != null ? getFirstHourItem()
				.getRainRateEndsWithPercentUnit() : "";
	}

	public String getRemindText() {
		String strRemind = "";

		try {
			Integer.valueOf(getRainRate());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strRemind;
	}

	public String getTodayMaxTemp() {
		WeatherHourItem weatherHour = getFirstHourItem();
		return weatherHour != null ? weatherHour.getMaxTemp() : "0";
	}

	public String getTodayMinTemp() {
		WeatherHourItem weatherHour = getFirstHourItem();
		return weatherHour != null ? weatherHour.getMinTemp() : "0";
	}

	public String getTodayTemp() {
		return getFirstHourItem() != null ? getFirstHourItem().getAverageTemp()
				: "0";
	}

	public String getTts(Context context) {
		String cityTown = "";

		// City and town must both be non-null, otherwise the result is empty. The seven values are
		// passed in this order, so the format resource's placeholders must follow it.
		if (mCity != null && mTown != null) {

			String raw = context.getString(ResourceIds4.weather_tts_format);

			return String.format(raw, mCity, mTown, getWeatherStates(),
					getTodayMaxTemp(), getTodayMinTemp(), getRainRate(),
					getRemindText());
		}

		return cityTown;
	}

	public String getWeatherStates() {
		return getFirstHourItem() != null ? getFirstHourItem().getState() : "";
	}

	public int getWeatherStatesId() {
		return getFirstHourItem() != null ? getFirstHourItem()
				.getStateToIconId() : 0;
	}

	/** Parcelable Create */
	public static final Creator<WeatherResult> CREATOR = new Creator<WeatherResult>() {

		@Override
		public WeatherResult createFromParcel(Parcel source) {
			return new WeatherResult(source);
		}

		@Override
		public WeatherResult[] newArray(int size) {
			return new WeatherResult[size];
		}
	};

	/** Parcelable **/

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * After super(in), the fields are read in the same order writeToParcel writes them. The hour
	 * list is created before readList, so a restored object never has a null list.
	 */
	protected WeatherResult(Parcel in) {
		super(in);

		mCity = in.readString();
		mTown = in.readString();
		mHourList = new ArrayList<WeatherHourItem>();
		in.readList(mHourList, WeatherHourItem.class.getClassLoader());

		m_szJsonResult = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCity);
		dest.writeString(mTown);
		dest.writeList(mHourList);

		dest.writeString(m_szJsonResult);
	}

}
