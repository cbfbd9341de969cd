/*
 * Wraps one hourly weather record parsed from a JSON object, keeping each value as the raw string
 * it arrived as, plus an epoch in seconds. Getters pass each string through
 * DeviceInfo2.validOrEmpty, and some append a degree or percent sign for display. getCompleteTime
 * joins the date fields into a zero-padded key that callers can sort by. getStateToIconId turns
 * the state text into a bit mask.
 */
package com.tortafen.model.weather;

import android.annotation.SuppressLint;

import java.util.Locale;

import app.text.DeviceInfo2;

import org.json.JSONObject;

public class WeatherHourItem {

	/**
	 * Keys are case-sensitive and mixed: MinT, MaxT and UpdateEpoch must match the payload
	 * exactly, or that field reads as empty.
	 */
	private static final String JSON_KEY_YEAR = "year";
	private static final String JSON_KEY_STATE = "state";
	private static final String JSON_KEY_RAIN = "rain";
	private static final String JSON_KEY_MONTH = "month";
	private static final String JSON_KEY_MIN_TEMP = "MinT";
	private static final String JSON_KEY_MAX_TEMP = "MaxT";
	private static final String JSON_KEY_HOUR = "hour";
	private static final String JSON_KEY_DAY = "day";
	private static final String JSON_KEY_CI = "ci";
	private static final String JSON_KEY_TEMP = "temp";
	private static final String JSON_KEY_UPDATE_EPOCH = "UpdateEpoch";

	private String mYear;
	private String mMonth;
	private String mDay;
	private String mHour;
	private String mState;
	private String mRainRate;
	private String mAverageTemp;
	private String mMaxTemp;
	private String mMinTemp;
	private String mCi;
	private int mUpdateEpoch;
	private static String mDegreeUnit = "\u00B0";

	/**
	 * optString gives an empty string and optInt gives 0 for a missing key, so a partial record
	 * still builds without failing.
	 */
	public WeatherHourItem(JSONObject jsonObj) {
		mYear = jsonObj.optString(JSON_KEY_YEAR);
		mMonth = jsonObj.optString(JSON_KEY_MONTH);
		mDay = jsonObj.optString(JSON_KEY_DAY);
		mHour = jsonObj.optString(JSON_KEY_HOUR);
		mState = jsonObj.optString(JSON_KEY_STATE);
		mRainRate = jsonObj.optString(JSON_KEY_RAIN);
		mAverageTemp = jsonObj.optString(JSON_KEY_TEMP);
		mCi = jsonObj.optString(JSON_KEY_CI);
		mMaxTemp = jsonObj.optString(JSON_KEY_MAX_TEMP);
		mMinTemp = jsonObj.optString(JSON_KEY_MIN_TEMP);
		mUpdateEpoch = jsonObj.optInt(JSON_KEY_UPDATE_EPOCH);
	}

	private String getStrEndsWithDegreeUnit(String str) {
		return str.concat(mDegreeUnit);
	}

	private String getStrEndsWithPercentUnit(String str) {
		String percent = "%";
		return str.concat(percent);
	}

	public String getAverageTemp() {
		return DeviceInfo2.validOrEmpty(mAverageTemp);
	}

	public String getAverageTempEndsWithDegreeUnit() {
		return getStrEndsWithDegreeUnit(DeviceInfo2.validOrEmpty(mAverageTemp));
	}

	public String getCi() {
		return DeviceInfo2.validOrEmpty(mCi);
	}

	/**
	 * Zero-padding to fixed widths makes string order match time order. For example, month "5",
	 * day "7" and hour "9" end the key as "050709". If any part is empty or non-numeric, the whole
	 * key is "", which sorts before every real key.
	 */
	public String getCompleteTime() {
		String strCompleteTime = "";
		try {
			strCompleteTime = String.format(Locale.US, "%04d%02d%02d%02d", Integer.valueOf(getYear()),
					Integer.valueOf(getMonth()), Integer.valueOf(getDay()), Integer.valueOf(getHour()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return strCompleteTime;
	}

	public String getDay() {
		return DeviceInfo2.validOrEmpty(mDay);
	}

	public String getHour() {
		return DeviceInfo2.validOrEmpty(mHour);
	}

	@SuppressLint("DefaultLocale")
	public String getHourOfTimeInWeatherForecast() {
		// An empty hour returns early. Otherwise "9" formats as "09:00", and non-numeric text also
		// gives "".
		if (getHour().equals("")) {
			return "";
		} else {
			try {
				return String.format("%02d:00", Integer.valueOf(getHour()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	public String getMaxTemp() {
		return DeviceInfo2.validOrEmpty(mMaxTemp);
	}

	public String getMaxTempEndsWithDegreeUnit() {
		return getStrEndsWithDegreeUnit(DeviceInfo2.validOrEmpty(mMaxTemp));
	}

	public String getMinTemp() {
		return DeviceInfo2.validOrEmpty(mMinTemp);
	}

	public String getMinTempEndsWithDegreeUnit() {
		return getStrEndsWithDegreeUnit(DeviceInfo2.validOrEmpty(mMinTemp));
	}

	public String getMonth() {
		return DeviceInfo2.validOrEmpty(mMonth);
	}

	public String getRainRate() {
		return DeviceInfo2.validOrEmpty(mRainRate);
	}

	public String getRainRateEndsWithPercentUnit() {
		// An invalid rate gives a bare "0" with no percent sign, while "30" gives "30%".
		String strRainRate = "0";
		if (DeviceInfo2.isValid(mRainRate)) {
			strRainRate = getStrEndsWithPercentUnit(mRainRate);
		}

		return strRainRate;
	}

	public String getState() {
		return DeviceInfo2.validOrEmpty(mState);
	}

	public int getStateToIconId() {

		// Each keyword found sets its own bit, so mixed states combine: text holding both the
		// first and second keyword gives 1 | 2 = 3. A result of 0 means an invalid state or no
		// keyword.
		int index = 0;

		if (DeviceInfo2.isValid(mState)) {

			if (mState.contains("晴")) {
				index |= 1; // bit#1
			}
			if (mState.contains("雲")) {
				index |= 2; // bit#2
			}
			if (mState.contains("陰")) {
				index |= 4; // bit#3
			}
			if (mState.contains("雨")) {
				index |= 8; // bit#4
			}
			if (mState.contains("雷")) {
				index |= 16; // bit#5
			}
		}
		return index;
	}

	public long getUpdateEpoch() {
		// The seconds value is multiplied by a long literal, so the product is computed as a long
		// and cannot overflow int. A missing key gives 0.
		return mUpdateEpoch * 1000L;
	}

	public String getYear() {
		return DeviceInfo2.validOrEmpty(mYear);
	}

}
