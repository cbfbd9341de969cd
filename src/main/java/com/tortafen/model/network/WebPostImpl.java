package com.tortafen.model.network;

/**
 * Base of the request bodies posted to the web services: each subclass builds its JSON body in
 * getJSONResult(), and most put the pass code set here into it as "input_code".
 */
public abstract class WebPostImpl {

	protected String mPassCode;

	public void setPassCode(String passCode) {
		mPassCode = passCode;
	}

	public abstract String getJSONResult();

	/**
	 * Whether the request factory attaches the pass code result (the bearer token) to the request;
	 * the API client sends no request without one unless it is a retry (the token fetch).
	 */
	public boolean shouldAppendPassCode() {
		return true;
	}

	/** Set when the body carries the token's code, which the token manager puts in before sending. */
	protected boolean useGetPass;

	public boolean isUseGetPass() {
		return useGetPass;
	}

	public void setUseGetPass(boolean useGetPass) {
		this.useGetPass = useGetPass;
	}
}
