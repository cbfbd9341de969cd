/*
 * Builds the request body that updates a user's car record: input_code holds the inherited pass
 * code and input_datas one object read from a UserOwnCarsInfo. The info object is read only when
 * getJSONResult runs, so changes made to it after construction are sent.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.UserOwnCarsInfo;
import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class UpdateUserCarInformationPost extends WebPostImpl {
	Context mContext;
	UserOwnCarsInfo mUserOwnCarsInfo;
	
	public UpdateUserCarInformationPost(Context mContext, UserOwnCarsInfo mUserOwnCarsInfo){
		this.mContext = mContext;
		this.mUserOwnCarsInfo = mUserOwnCarsInfo;
	}
	
	/**
	 * @function 取得要傳送的JSON
	 */
	@Override
	public String getJSONResult() {
		// mUserOwnCarsInfo must be non-null, since every value is read from it without a check; a
		// JSONException yields this empty string.
		String jsonString = "";
		
		try {
			JSONStringer json = new JSONStringer();
			json.object().key("input_code").value(mPassCode);			
			json.key("input_datas");
			json.array();
				json.object();
					json.key("hardwarekey").value(mUserOwnCarsInfo.mHardwareKey);
					json.key("Brand").value(mUserOwnCarsInfo.getBrand());
					json.key("Model").value(mUserOwnCarsInfo.getModel());
					json.key("ManufactureYear").value(mUserOwnCarsInfo.getManufactureYear());
					json.key("VehicleLicense").value(mUserOwnCarsInfo.getVehicleLicense());
					// width, height and weight, like hardwarekey, read public fields directly,
					// while the other keys go through getters; key case is mixed, so keep the
					// spelling when editing.
					json.key("width").value(mUserOwnCarsInfo.widthMm);
					json.key("height").value(mUserOwnCarsInfo.heightMm);
					json.key("weight").value(mUserOwnCarsInfo.weightKg);
				json.endObject();
			json.endArray();					
			json.endObject();
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
}
