/*
 * Holds one integer parameter key, normally one of the PARAM_ constants, naming which engine
 * setting is read or written; the setting's own value travels separately as a string.
 */
package com.velvalia.voicewakesdk.api;

public class VoiceWakeParam {
	/**语音唤醒引擎参数*/
	/**保存引擎日志的数据分割尺寸。传入字符串。*/
	public static final int PARAM_LOGDATA_MASK			    = 0x00000000;
	/**麦克风的通道数。传入字符串。*/
	public static final int PARAM_MIC_CHANNELS			    = 0x0000000A;
	/**麦克风采集频率。传入字符串。*/
	public static final int PARAM_SAMPLE_RATE				= 0x0000000B;
	/**麦克风采集PCM数据位数。传入字符串。*/
	public static final int PARAM_SAMPLE_DEPTH			    = 0x0000000C;
	/**麦克风有多通道时，用此参数设定掉哪个通道的数据进行唤醒。传入字符串。*/
	public static final int PARAM_WAKECHECK_CHANNELINDEX	= 0x0000000D;
	/**设置句首静音最大时长。传入字符串。*/
	public static final int PARAM_VAD_HEADSILENCE			= 0x00000014;
	/**设置句尾静音最大时长。传入字符串。*/
	public static final int PARAM_VAD_TAILSILENCE 		    = 0x00000015;
	/**设置允许输入的最大音频时长，又称为保护期。传入字符串。*/
	public static final int PARAM_VAD_VOICEMAX 			    = 0x00000016;
	
	/**
	 * Only this key is stored, so getValue and setValue read and replace the key itself, not a
	 * setting value.
	 */
	private int key;
	
	/**
	 * No range check is made, so any int, including one matching no constant, is accepted.
	 */
	public VoiceWakeParam(int key) {
		this.key = key;
	}
	
	/**
	 * 获取当前Param Value值
	 * @return 当前的参数key
	 */
	public int getValue() {
		return key;
	}

	/**
	 * 设置Param Value值
	 * @param value 对应的值
	 */
	public void setValue(int value) {
		this.key = value;
	}
}
