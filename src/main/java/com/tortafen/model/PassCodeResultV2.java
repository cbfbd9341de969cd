/*
 * Holds the access token, refresh token and code from a pass-code request. A result comes from a
 * server response through createByResponse, from a raw JSON string, or is built locally from an
 * error code and message or from tokens already known. The locally built forms hand the parent a
 * fixed minimal response whose code is empty. parsingData reads the first element of the output
 * data array with Gson and copies the three values into this instance.
 */
package com.tortafen.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassCodeResultV2 extends WebResultAbstractV2
{
	@SerializedName("accessToken")
	public String accessToken;
	
	@SerializedName("refreshToken")
	public String accessRefreshToken;
	
	@SerializedName("code")
	public String code;

	private String mMsg;
	
	
	/**
	 * A local error result stores the given code and message, so getErrorCode and getMsg report
	 * them without any server reply.
	 */
	public PassCodeResultV2(int _errorCode, String _Msg)
	{
		super("{\"output_code\":1,\"output_data\":[{\"code\":\"\"}]}");
		initWithLocalData(_errorCode, _Msg);
	}
	
	/** OutputResponseParser makes an empty result this way when output_data is no object (a refusal). */
	public PassCodeResultV2() {
	}

	public PassCodeResultV2(String jsonData) {
		super(jsonData);
	}
	
	public PassCodeResultV2(String _cardToken, String refreshToken, String code) {
		super("{\"output_code\":1,\"output_data\":[{\"code\":\"\"}]}");
		this.accessToken = _cardToken;
		this.accessRefreshToken = refreshToken;
		this.code = code;
	}
	
	private void initWithLocalData(int _errorCode, String _Msg)
	{
		mErrorCode = _errorCode;
		mMsg = _Msg;
	}
	
	public static PassCodeResultV2 createByResponse(String response) {
		OutputResponseParser<PassCodeResultV2> parser =
				new OutputResponseParser<PassCodeResultV2>(response);
		return parser.getOutputData(PassCodeResultV2.class);
	}
	
	public String getAccessToken()
	{
		return accessToken;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public int getErrorCode()
	{
		return mErrorCode;
	}

	public String getMsg()
	{
		return mMsg;
	}
	
	public String getRefreshToken() {
		return accessRefreshToken;
	}
	
	@Override
	public void parsingData(JSONArray dataArray) {
		// A missing array or a non-object first element returns early and leaves the tokens and
		// code as they were, null unless set by a constructor.
		if (dataArray == null) return;

		JSONObject dataObj = dataArray.optJSONObject(0);
		if (dataObj == null) return;

		Gson gson = new Gson();
		// Gson fills a temporary instance through the @SerializedName keys accessToken,
		// refreshToken and code, and only those three values are then copied over.
		PassCodeResultV2 result = gson.fromJson(dataObj.toString(), PassCodeResultV2.class);

		this.accessToken = result.getAccessToken();
		this.accessRefreshToken = result.getRefreshToken();
		this.code = result.getCode();
	}

	public void setErrorCode(int err)
	{
		mErrorCode = err;
	}
	
	public void setRefreshToken(String refreshToken) {
		this.accessRefreshToken = refreshToken;
	}
}
