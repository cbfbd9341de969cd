/*
 * Builds the JSON body for a weather request identified by latitude and longitude, using the same
 * input_code / input_datas envelope as the city-id request.
 */
package com.tortafen.model.weather;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class WeatherRequestLatLon extends WebPostImpl {

	double mLat;
	double mLon;

	public WeatherRequestLatLon(double lat, double lon) {
		mLat = lat;
		mLon = lon;
	}

	@Override
	public String getJSONResult() {
		String szJSONResult = "";
		try {

			JSONStringer jsonStr = new JSONStringer();
			jsonStr.object();
			jsonStr.key("input_code").value(mPassCode);
			jsonStr.key("input_datas");

			jsonStr.array();
			{

				jsonStr.object();
				{
					jsonStr.key("lat").value(mLat);
					jsonStr.key("lon").value(mLon);
				}
				jsonStr.endObject();

			}
			jsonStr.endArray();
			jsonStr.endObject();

			szJSONResult = jsonStr.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return szJSONResult;
	}

}
