/*
 * Turns a JSON array of oil-price objects into an OilPriceData and keeps that object's JSON text
 * alongside it. parsingData walks every element and overwrites both fields each time, so only the
 * last element survives.
 */
package com.tortafen.model;

import androidx.annotation.Nullable;

import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOilPriceResult extends WebResultAbstractV2 {

	@Nullable
	OilPriceData mOilPriceData;
	String mOilPriceRawData;

	public GetOilPriceResult(JSONObject result) {
		super(result);
	}
	public GetOilPriceResult(String result) {
		super(result);
	}

	/**
	 * Missing keys fall back to the optDouble, optInt and optLong defaults: NaN for the doubles
	 * and 0 for the int and longs.
	 */
	public static OilPriceData getOilPriceJSONObject(JSONObject eachData) {
		double price_98 = eachData.optDouble("oil98");
		double price_95 = eachData.optDouble("oil95");
		double price_92 = eachData.optDouble("oil92");
		double price_diesel = eachData.optDouble("oildiesel");

		double change = eachData.optDouble("change");
		int forecast = eachData.optInt("forecast");
		long startDate = eachData.optLong("startdate");
		long updateTime = eachData.optLong("updatetime");

		return new OilPriceData(price_98, price_95, price_92, price_diesel, change, forecast, startDate,  updateTime);
	}

	public OilPriceData getOilPriceData() {
		return mOilPriceData;
	}
	
	public String getOilPriceRawData() {
		return mOilPriceRawData;
	}

	@Override
	public void parsingData(JSONArray arrayData) {
		// A null array leaves both mOilPriceData and the raw text null, which the @Nullable field
		// allows for.
		if(arrayData == null) {return;}

		try {
			for (int i = 0; i < arrayData.length(); i++) {
				JSONObject eachData = arrayData.getJSONObject(i);
				mOilPriceData = getOilPriceJSONObject(eachData);
				// The raw text and the parsed data come from the same element, so the two stay
				// paired.
				mOilPriceRawData = eachData.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
