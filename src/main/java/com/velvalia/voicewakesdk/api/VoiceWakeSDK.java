package com.velvalia.voicewakesdk.api;

import java.util.concurrent.LinkedBlockingQueue;

/**VoiceWake SDK接口，相关方法委托给VoiceWakeSDK_OLD实现。
 */
public class VoiceWakeSDK {
	private final static String TAG = "VoiceWakeSDK";
	private static final int MIN_SCORE = 5;
	/**
	 * Bounded to 100 entries; put blocks and offer fails once it is full.
	 */
	private static LinkedBlockingQueue<WakeVoiceData> mWakeUpDataQueue = new LinkedBlockingQueue<WakeVoiceData>(100);
	private static VoiceWakeCallback mCallback = null;
	private static boolean isWakeEnabled = false; //判断是否可以唤醒
	
	
	
	/**
	 * 获取VoiceWake参数
	 * @param session VoiceWake会话实体
	 * @param key 需要获取的参数key
	 * @return 获取的参数值
	 */
	 public static java.lang.String getParam(VoiceWakeSession session, VoiceWakeParam key){
		 return VoiceWakeSDK_OLD.getParam(session, key);
	 }
	 
	/**
	 * 获取VoiceWakeSDK引擎版本信息
	 * @param handle VoiceWake实例句柄
	 * @return 引擎版本信息 或 错误信息
	 */
    public static String getVersion(VoiceWakeHandle handle){
    	return VoiceWakeSDK_OLD.getVersion(handle);
    }
    
    /**
	 * 初始化VoiceWake引擎信息
	 * @param initParams 初始化使用的参数
	 * @param handle VoiceWake句柄实体
	 * @return 0 初始化成功 -1 初始化失败
	 */
    public static int init(java.lang.String initParams, VoiceWakeHandle handle){
    	int ret = VoiceWakeSDK_OLD.init(initParams, handle);
    	// Any nonzero engine code becomes -1, so callers cannot tell failure causes apart.
    	if(ret == 0){
    		return ret;
    	}
    	
    	return -1;
    }
	
	/**
	 * 将PCM录音数据传入引擎进行处理
	 * @param session VoiceWake 会话实体
	 * @param pcmBuf PCM音频数据
	 * @param pcmlen PCM音频数据长度
	 * @return 错误代码
	 */
	public static int process(VoiceWakeSession session, byte[] pcmBuf, int pcmlen) {
	    	return VoiceWakeSDK_OLD.process(session, pcmBuf, pcmlen);
	}
	 
	/**
	 * 释放VoiceWake开启的所有资源
	 * @param handle VoiceWake句柄实体
	 */
	public static int release(VoiceWakeHandle handle)
	{
		// 禁用唤醒
		isWakeEnabled = false;
		
		// The wake flag is cleared before delegating, so it stays false even if release fails.
		return VoiceWakeSDK_OLD.release(handle);
	}
	 
	/**
	 * 设置VoiceWake参数
	 * @param session VoiceWake会话实体
	 * @param key 需要设置的参数key
	 * @param param 需要设置的参数值
	 * @return 错误代码
	 */
	public static int setParam(VoiceWakeSession session, VoiceWakeParam key, java.lang.String param){
		return VoiceWakeSDK_OLD.setParam(session, key, param);
	}
	
	/**
	 * 开启VoiceWakeSession唤醒处理中
	 * @param handle VoiceWake句柄实体
	 * @param callback 开启会话的回调接口
	 * @param session VoiceWakeSession会话实体，开启会话的对象信息
	 * @return 错误码
	 */
	public static int startSession(VoiceWakeHandle handle, final VoiceWakeCallback callback, VoiceWakeSession session){
		// Stored statically, so each startSession replaces the callback that gates forwarding for
		// wrappers created earlier.
		mCallback = callback;
		
		// Each event is forwarded only while the static mCallback is non-null, to the callback
		// passed to this call.
		VoiceWakeCallback callbackHelper = new VoiceWakeCallback() {
			
			@Override
			public void OnWakeUp2(int sessionID, int wakeupWordID, byte[] by, int recordID, int param4) {
				if (mCallback != null) {
					callback.OnWakeUp2(sessionID, wakeupWordID , by, recordID, param4);
				}
			}
			
			@Override
			public void OnWakeUp(int sessionID, int wakeupWordID, byte[] by, int recordID) {
				if (mCallback != null) {
					// 将回调事件向上抛出
					callback.OnWakeUp(sessionID, wakeupWordID , by, recordID);
				}
			}
			
			@Override
			public void OnVoice(byte[] pcm, int avg) {
				if (mCallback != null) {
					callback.OnVoice(pcm, avg);
				}
			}
			
			@Override
			public void OnStateChange2(VoiceWakeEvent state, int s1) {
				if (mCallback != null) {
					callback.OnStateChange2(state, s1);
				}
			}
			
			@Override
			public void OnStateChange(VoiceWakeEvent state) {
				if (mCallback != null) {
					callback.OnStateChange(state);
				}
			}
		};
		// The engine receives the wrapper, never the caller's callback directly.
		return VoiceWakeSDK_OLD.startSession(handle, callbackHelper, session);
	}

	/**
	 * 停止VoiceWakeSession唤醒处理
	 * @param session VoiceWakeSession会话实体，结束会话的基础信息
	 * @return 错误码
	 */
	public static int stopSession(VoiceWakeSession session){
		return VoiceWakeSDK_OLD.stopSession(session);
	}
}
