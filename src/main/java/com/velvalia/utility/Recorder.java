/*
 * Captures microphone audio through a lazily built singleton AudioRecord and hands each chunk read
 * to the registered callback on a background thread. startRecord builds the recorder if needed,
 * starts it and launches the reader thread. stopRecord only clears a volatile flag. The reader
 * thread then releases the effects and the recorder and nulls it, so the next start builds a fresh
 * one. A new start first waits for a stopped reader thread to finish.
 */
package com.velvalia.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

import b5.a_2;

public class Recorder {
	public interface CallBack{

		void onData(byte[] data);
	}

	private static Recorder mInstance;
	private final static String TAG = Recorder.class.getSimpleName();
	private AudioRecord mRecorder;
	private int mMinBufferSize;
	/**
	 * Volatile so the reader thread sees the change made by stopRecord.
	 */
	private volatile boolean mIsRecording;
	private volatile Thread mReadThread;
	private a_2 audioCalculator = new a_2();
	private CallBack mCallBack;
	// 降噪
	private NoiseSuppressor noiseSuppressor;
	private AcousticEchoCanceler acousticEchoCanceler;

	private Recorder (Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Asks the audio system for automatic noise suppression once, when the singleton is built.
		audioManager.setParameters("noise_suppression=auto");
	}

	/**
	 * Scales 16-bit little-endian samples in place by odd, clamping to the short range and
	 * rounding. For example, bytes 0x10,0x00 (16) with odd 2.5 give 40 (0x28,0x00), while 20000
	 * with odd 2 clamps to 32767 (bytes -1,127). length must be even and within buf.
	 */
	private byte[] gain(byte[] buf, int length,double odd){
		for (int i = 0; i < length; i += 2) { //对每一个short放大
			int v0 = buf[i] & 0xff;
			int v1 = buf[i + 1] & 0xff;
			short v = (short)(v0 | v1<<8);
			float f = (float)(v*odd); //别忘了转型
			if (f >= Short.MAX_VALUE) { v = Short.MAX_VALUE; buf[i] = -1; buf[i+1] = 127; } //放大后比最大值还大，则"="于最大值
			else if (f <= Short.MIN_VALUE) { v = Short.MIN_VALUE; buf[i] = 0; buf[i+1] = -128; } //同理
			else {
				v = (short)(f + 0.5F); //四舍五入
				buf[i] = (byte)(v & 0xff);
				buf[i+1] = (byte)((v >>8)&0xff);
			}
		}
		return buf;
	}

	public static Recorder getInstance(Context context){
		if (mInstance==null){
			mInstance = new Recorder(context);
		}
		return mInstance;
	}
	/**
	 * Uses source 6 and a 16000 Hz rate; the buffer size is the platform minimum for the same
	 * rate, channel and format values.
	 */
	private void initRecorder(){
		Log.d(TAG,"initRecorder");
		// final int sampleRate, final int channelConfig, final int audioFormat
		mMinBufferSize = AudioRecord.getMinBufferSize(16000,
				2, 2);
		// 音源 6: 语音识别
		mRecorder = new AudioRecord(6,
				16000, 2,
				2, mMinBufferSize);
		// Effects attach to the new session id; enableNoiseSuppressor skips any effect already
		// created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)	{
			enableNoiseSuppressor(mRecorder.getAudioSessionId());
		}
	}

	private void startReadVoiceData(){
		mReadThread = new Thread(new Runnable(){

			@Override
			public void run() {
				// Each read fills at most 4096 bytes.
				final int CHANNEL_NUM = 4096;
				byte[] data = new byte[CHANNEL_NUM];
				while (mIsRecording) {
					if (mRecorder == null)
						continue;
					// AudioRecord.read returns the number of bytes read or a negative error code;
					// only positive counts reach the callback.
					int len = mRecorder.read(data, 0, data.length);
					try {
						if (mCallBack != null && len > 0) {
							// Copied because data is overwritten by the next read, while the
							// callback may keep its array.
							mCallBack.onData(Arrays.copyOf(data, len));
						}
					} catch (OutOfMemoryError om) {
						om.printStackTrace();
						// An out-of-memory error while copying or in the callback is logged, and
						// the loop keeps reading after a GC request.
						System.gc();
					}
					try {
						// Pauses 10 ms between reads.
						Thread.sleep(10); //延时录播量
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs once the flag is cleared: the effects are released before the recorder is
				// stopped and released.
				try{
					if (mRecorder!=null){
						if (noiseSuppressor!=null)
							noiseSuppressor.release();
						if (acousticEchoCanceler!=null)
							acousticEchoCanceler.release();
						noiseSuppressor=null;
						acousticEchoCanceler=null;
						mRecorder.stop();
						mRecorder.release();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// Nulled even if stop or release throws, so the next startRecord rebuilds the
				// recorder.
				mRecorder=null;
				Log.d(TAG,"录音已停止");
			}
		});
		mReadThread.start();
	}
	/**
	 * 去噪
	 * @param audioSession
	 */
	public void enableNoiseSuppressor(int audioSession) {
		// Creates each effect only when the device offers it and none exists yet, and enables it
		// on the given session.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (NoiseSuppressor.isAvailable() && noiseSuppressor==null) {
				noiseSuppressor = NoiseSuppressor.create(audioSession);
				noiseSuppressor.setEnabled(true);
			}
			if (AcousticEchoCanceler.isAvailable() && acousticEchoCanceler==null) {
				acousticEchoCanceler = AcousticEchoCanceler.create(audioSession);
				acousticEchoCanceler.setEnabled(true);
			}
		}
	}

	/**
	 * Releases only the effects; the AudioRecord and the reader thread are left to stopRecord.
	 */
	public void release(){
		if(acousticEchoCanceler!=null){
			acousticEchoCanceler.release();
			acousticEchoCanceler=null;
		}
		if(noiseSuppressor!=null){
			noiseSuppressor.release();
			noiseSuppressor=null;
		}
	}


	public void setCallBack(CallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	/**
	 * Builds the recorder lazily. A second call while already recording logs and returns without
	 * starting another reader thread. Returns whether the recorder is recording.
	 */
	public boolean startRecord() {
		// Waits for a stopped reader thread to finish releasing before the recorder is rebuilt; if
		// interrupted, the interrupt flag is restored and false is returned.
		Thread oldThread = mReadThread;
		if (!mIsRecording && oldThread != null) {
			try {
				oldThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		if (mRecorder == null)
			initRecorder();
		if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
			Log.e(TAG, "AudioRecord is recording");
			return true;
		}
		// The flag is set only once the recorder records. After a failed start the reader thread
		// skips its loop and releases the recorder, and false is returned.
		try{
			mRecorder.startRecording();
			mIsRecording = mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
		} catch (IllegalStateException ilsex) {
			ilsex.printStackTrace();
		} catch (IllegalArgumentException iaex) {
			iaex.printStackTrace();
		}
		startReadVoiceData();
		return mIsRecording;
	}
	/**
	 * Only clears the flag; the reader thread finishes its current read and sleep, then stops and
	 * releases the recorder.
	 */
	public void stopRecord() {
		mIsRecording = false;
	}

}
