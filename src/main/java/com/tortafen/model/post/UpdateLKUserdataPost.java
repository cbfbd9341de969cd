/*
 * Serialises a UserInfo into a profile-update request body: the pass code plus an input_datas
 * array holding exactly one object with username, birthday, sex, email and living.
 */
package com.tortafen.model.post;

import android.content.Context;

import com.tortafen.model.UserInfo;
import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class UpdateLKUserdataPost extends WebPostImpl {

	Context mContext;
	/**
	 * Read only when getJSONResult runs, so changes made to this UserInfo after construction still
	 * appear in the body.
	 */
	UserInfo mUserInfo;

	public UpdateLKUserdataPost(Context context, UserInfo userInfo) {
		mContext = context;
		mUserInfo = userInfo;
	}

	@Override
	public String getJSONResult()
	{		
		// Starts as an empty string, so a JSONException yields "" rather than null.
		String result = "";
		try {
				JSONStringer jstringer = new JSONStringer();
				jstringer.object();

				jstringer.key("input_code").value(mPassCode);
				jstringer.key("input_datas");		
				jstringer.array();			
				jstringer.object();				
				jstringer.key("username").value(mUserInfo.getUserName());
				// Birthday and sex come from the server-format getters, not from the raw values.
				jstringer.key("birthday").value(mUserInfo.getBirthdayForServer());
				jstringer.key("sex").value(mUserInfo.getGenderForServer());
				jstringer.key("email").value(mUserInfo.getEmail());
				jstringer.key("living").value(mUserInfo.getLiving());
				jstringer.endObject();
				jstringer.endArray();				 								
				jstringer.endObject();				
				result = jstringer.toString();				
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		return result;
	}	

}
