/*
 * Bundles the data of one wake-up event: the voice bytes, the index of the matched wake word, its
 * match score and the wake word's starting sample count, each readable and replaceable through
 * plain getters and setters.
 */
package com.velvalia.voicewakesdk.api;

/**
 * 唤醒事件数据.
 */
public class WakeVoiceData
{
	/**
	 * 唤醒事件－语音数据
	 */
	private byte[] voice;
	
	/**
	 * 唤醒事件－唤醒词的索引
	 */
    private int index;
    
    /**
     * 唤醒事件－匹配分数
     */
    private int score;
    
    /**
     * 唤醒事件－唤醒词起始数
     */
    private int samples;
    
    public WakeVoiceData(byte[] voice, int index, int score, int samples) {
    	// The array reference is kept as passed, so later changes by the caller show through
    	// getVoice.
    	this.voice = voice;
    	this.index = index;
    	this.score = score;
    	this.samples = samples;
	}
    
	public int getIndex() {
		return index;
	}
	public int getSamples() {
		return samples;
	}
	public int getScore() {
		return score;
	}
	public byte[] getVoice() {
		return voice;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setSamples(int samples) {
		this.samples = samples;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
	public void setVoice(byte[] voice) {
		this.voice = voice;
	}
}
