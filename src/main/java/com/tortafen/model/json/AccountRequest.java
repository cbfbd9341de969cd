/*
 * Builds a one-field JSON request body. getJSONResult uses Gson, which writes the private field
 * under the key "account", as in {"account":"a"}.
 */
package com.tortafen.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class AccountRequest extends WebPostImpl{

	@SerializedName("account")
	private String account;

	public AccountRequest(String account) {
		super();
		this.account = account;
	}
	
	@Override
	public String getJSONResult() {
		return  new Gson().toJson(this);
	}	
	
}
