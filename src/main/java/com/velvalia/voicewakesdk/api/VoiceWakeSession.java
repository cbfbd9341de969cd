/*
 * Wraps an integer session ID that starts as INVALID_SESSION_ID (-1) until setSessionId assigns
 * one; copy returns a new instance with the same ID.
 */
package com.velvalia.voicewakesdk.api;

/**
 * 
 * VoiceWake会话类
 */
public class VoiceWakeSession {
	public static final int INVALID_SESSION_ID = -1;
	private int mSessionId;
	
	public VoiceWakeSession(){
		mSessionId = INVALID_SESSION_ID;
	}
	
	/**
	 * 复制接口
	 */
	public VoiceWakeSession copy(){
		VoiceWakeSession copySession = new VoiceWakeSession();
		copySession.setSessionId(mSessionId);
		return copySession;
	}
	
	/**
	 * 判断会话是否相等
	 * @param obj 参与比较的另一个会话
	 * @return true 会话相等 false 会话不相等或者输入参数为NULL
	 */
	public boolean equal(VoiceWakeSession obj){
		if (obj == null) {
			return false;
		}
		
		// Equality is by ID alone, so a fresh session (-1) equals any other session never given an
		// ID.
		return obj.getSessionId() == mSessionId;
	}

	/**
	 * 获取会话ID
	 */
	public int getSessionId() {
		return mSessionId;
	}

	/**
	 * 设置会话ID
	 */
	public void setSessionId(int sessionId) {
		this.mSessionId = sessionId;
	}

}
