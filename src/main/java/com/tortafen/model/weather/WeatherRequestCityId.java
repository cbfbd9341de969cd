/*
 * Builds the JSON body for a weather request identified by a numeric city id, and resolves that id
 * from a place name through two lookup tables. initList must fill the tables before
 * getWeatherIdByName runs, which is why both constructors call it first. getJSONResult then writes
 * the resolved id alongside the inherited mPassCode.
 */
package com.tortafen.model.weather;

import com.tortafen.model.network.WebPostImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONStringer;

public class WeatherRequestCityId extends WebPostImpl {

	/**
	 * Stays 0 with the no-argument constructor or when no name matches.
	 */
	int mCityId;
	private HashMap<String, Integer> mWeatherCityIdMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> mWeatherCityIdMapExt = new HashMap<>();

	public WeatherRequestCityId() {
		initList();
	}

	public WeatherRequestCityId(String cityName) {
		initList();
		mCityId = getWeatherIdByName(cityName);
	}

	private void initList() {

		// key: city name, value: city id used to request web service
		mWeatherCityIdMap.put("台北市", 1);
		mWeatherCityIdMap.put("台中市", 2);
		mWeatherCityIdMap.put("基隆市", 3);
		mWeatherCityIdMap.put("台南市", 4);
		mWeatherCityIdMap.put("高雄市", 5);
		mWeatherCityIdMap.put("新北市", 6);
		mWeatherCityIdMap.put("宜蘭縣", 7);
		mWeatherCityIdMap.put("桃園市", 8);
		mWeatherCityIdMap.put("嘉義市", 9);
		mWeatherCityIdMap.put("新竹縣", 10);
		mWeatherCityIdMap.put("苗栗縣", 11);
		mWeatherCityIdMap.put("南投縣", 13);
		mWeatherCityIdMap.put("彰化縣", 14);
		mWeatherCityIdMap.put("新竹市", 15);
		mWeatherCityIdMap.put("雲林縣", 16);
		mWeatherCityIdMap.put("嘉義縣", 17);
		mWeatherCityIdMap.put("屏東縣", 20);
		mWeatherCityIdMap.put("花蓮縣", 21);
		mWeatherCityIdMap.put("台東縣", 22);
		mWeatherCityIdMap.put("澎湖縣", 23);
		mWeatherCityIdMap.put("金門縣", 24);
		mWeatherCityIdMap.put("連江縣", 25);

		// names without the city / county suffix
		mWeatherCityIdMapExt.put("台北", 1);
		mWeatherCityIdMapExt.put("台中", 2);
		mWeatherCityIdMapExt.put("基隆", 3);
		mWeatherCityIdMapExt.put("台南", 4);
		mWeatherCityIdMapExt.put("高雄", 5);
		mWeatherCityIdMapExt.put("新北", 6);
		mWeatherCityIdMapExt.put("宜蘭", 7);
		mWeatherCityIdMapExt.put("桃園", 8);
		mWeatherCityIdMapExt.put("新竹", 15);
		mWeatherCityIdMapExt.put("苗栗", 11);
		mWeatherCityIdMapExt.put("南投", 13);
		mWeatherCityIdMapExt.put("彰化", 14);
		mWeatherCityIdMapExt.put("雲林", 16);
		mWeatherCityIdMapExt.put("嘉義", 9);
		mWeatherCityIdMapExt.put("屏東", 20);
		mWeatherCityIdMapExt.put("花蓮", 21);
		mWeatherCityIdMapExt.put("台東", 22);
		mWeatherCityIdMapExt.put("澎湖", 23);
		mWeatherCityIdMapExt.put("金門", 24);
		mWeatherCityIdMapExt.put("連江", 25);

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
					jsonStr.key("cityid").value(mCityId);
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

	public ArrayList<String> getWeatherCities() {
		ArrayList<String> cities = new ArrayList<>(mWeatherCityIdMap.keySet());

		// Orders names by their id, not alphabetically, and lists only the full names.
		Collections.sort(cities, new Comparator<String>() {
			@Override
			public int compare(String city1, String city2) {
				return mWeatherCityIdMap.get(city1).compareTo(
						mWeatherCityIdMap.get(city2));
			}
		});

		return cities;
	}

	public int getWeatherIdByName(String name) {

		if (name == null) {
			return 0;
		}

		// Matching is by substring, and full names are tried before short ones. So "新竹縣" resolves
		// to 10 instead of falling through to the short 新竹 entry and 15. If a name contains more
		// than one entry, HashMap iteration order decides which one wins.
		for (String existName : mWeatherCityIdMap.keySet()) {
			// 如果內部資料名稱是包含的
			if (name.contains(existName)) {
				return mWeatherCityIdMap.get(existName);
			}
		}

		// fall back to the names without the suffix
		for (String existName : mWeatherCityIdMapExt.keySet()) {
			// 如果內部資料名稱是包含的
			if (name.contains(existName)) {
				return mWeatherCityIdMapExt.get(existName);

			}
		}

		// 0 means no match, the same result as a null name.
		return 0;
	}
}
