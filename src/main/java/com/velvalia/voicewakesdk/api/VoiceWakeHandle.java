/*
 * Wraps an integer engine handle ID that starts as INVALID_HANDLE_ID (-1) until setHandleId
 * assigns one; copy builds a new instance carrying the same ID.
 */
package com.velvalia.voicewakesdk.api;

/**
 * 
 * VoiceWake句柄类
 */
public class VoiceWakeHandle {
	public static final int INVALID_HANDLE_ID = -1;
	private int mHandleId;
	
	public VoiceWakeHandle(){
		mHandleId = INVALID_HANDLE_ID;
	}
	
	/**
	 * 复制接口
	 */
	public VoiceWakeHandle copy(){
		VoiceWakeHandle copyHanle = new VoiceWakeHandle();
		copyHanle.setHandleId(mHandleId);
		return copyHanle;
	}
	
	/**
	 * 判断句柄是否相等
	 * @param obj 参与比较的另一个句柄
	 * @return true 句柄相等 false 句柄不相等或者输入参数为NULL
	 */
	public boolean equal(VoiceWakeHandle obj){
		if (obj == null) {
			return false;
		}
		
		// Equality is by ID alone, so two separate objects holding the same ID compare equal.
		return obj.getHandleId() == mHandleId;
	}

	/**
	 * 获取当前句柄ID
	 */
	public int getHandleId() {
		return mHandleId;
	}

	/**
	 * 设置句柄ID
	 */
	public void setHandleId(int mHandleId) {
		this.mHandleId = mHandleId;
	}

}
