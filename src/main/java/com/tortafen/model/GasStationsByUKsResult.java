/*
 * Parses a JSON array of gas-station records into a map keyed by each record's "ukcode", with one
 * GasStationData per record. parsingData overrides the WebResultAbstractV2 hook and fills
 * mGasStationDataMap. The two getters then read that map: one returns it directly and one copies
 * its values into a new list. Each record's "gasself" and "gasbusiness" arrays are each joined
 * into a single string, with "、" between items.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasStationsByUKsResult extends WebResultAbstractV2 {
	/**
	 * Null until parsingData runs, then replaced by a fresh map on each parse, so a second parse
	 * discards earlier entries.
	 */
	HashMap<String, GasStationData> mGasStationDataMap;

	public GasStationsByUKsResult(JSONObject result) {
		super(result);
	}
	public GasStationsByUKsResult(String result) {
		super(result);
	}

	/**
	 * Returns an empty list rather than null when nothing was parsed; the order follows HashMap
	 * iteration, not the input order.
	 */
	public ArrayList<GasStationData> getGasStationDataList() {
		ArrayList<GasStationData> result = new ArrayList<GasStationData>();
		if (mGasStationDataMap != null && mGasStationDataMap.size() > 0) {
			for (Map.Entry<String, GasStationData> item : mGasStationDataMap.entrySet()) {
				result.add(item.getValue());
			}
		}
		return result;
	}

	public HashMap<String, GasStationData> getGasStationDataMap() {
		return mGasStationDataMap;
	}

	@Override
	public void parsingData(JSONArray arrayData) {
		try {
			// Created before the null check, so a null array still leaves an empty, non-null map.
			mGasStationDataMap = new HashMap<String, GasStationData>();

			if(arrayData == null) {return;}

			for (int i = 0; i < arrayData.length(); i++) {
				JSONObject eachGs = arrayData.getJSONObject(i);
				String ukCode = eachGs.optString("ukcode");
				String gasSelfStr = "";
				String gasBusinessStr = "";

				JSONArray gasSelfJSONArray = eachGs.optJSONArray("gasself");
				// For ["a","b","c"] the loop yields "a、b、c"; a single element is taken as is, and
				// a missing or empty array leaves the initial value.
				if(gasSelfJSONArray != null && gasSelfJSONArray.length() != 0){
					if (gasSelfJSONArray.length() == 1) {
						gasSelfStr = gasSelfJSONArray.optString(0);
					} else {
						for (int j=0; j<gasSelfJSONArray.length();j++) {
							if (j == gasSelfJSONArray.length() - 1) {
								gasSelfStr += gasSelfJSONArray.optString(j);

							} else {
								gasSelfStr += gasSelfJSONArray.optString(j) + "、";
							}
						}
					}
				}

				JSONArray gasBusinessJSONArray = eachGs.optJSONArray("gasbusiness");
				if(gasBusinessJSONArray != null && gasBusinessJSONArray.length() != 0){
					if (gasBusinessJSONArray.length() == 1) {
						gasBusinessStr = gasBusinessJSONArray.optString(0);
					} else {
						for (int j=0; j<gasBusinessJSONArray.length();j++) {
							if (j == gasBusinessJSONArray.length() - 1) {
								gasBusinessStr += gasBusinessJSONArray.optString(j);

							} else {
								gasBusinessStr += gasBusinessJSONArray.optString(j) + "、";
							}
						}
					}
				}

				GasStationData gasStationData = new GasStationData(null, gasBusinessStr, null, 
						null, null, gasSelfStr, ukCode);

				// A duplicate ukcode replaces the earlier entry, so the map holds one record per
				// code.
				mGasStationDataMap.put(ukCode, gasStationData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
