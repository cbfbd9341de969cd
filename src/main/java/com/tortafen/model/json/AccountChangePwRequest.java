/*
 * Builds the JSON body for a password change. getJSONResult has Gson write the three private
 * fields under their SerializedName keys, so the field pw appears as "password", as in
 * {"account":"a","captcha":"c","password":"p"}.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class AccountChangePwRequest extends WebPostImpl {

	@SerializedName("account")
	private String account;
	
	@SerializedName("captcha")
	private String captcha;
	
	@SerializedName("password")
	private String pw;
	
	public AccountChangePwRequest(String account, String captcha,
			String pw) {
		super();
		this.account = account;
		this.captcha = captcha;
		this.pw = pw;
	}

	@Override
	public String getJSONResult() {
		return  new Gson().toJson(this);
	}

}
