/*
 * Feeds queued audio buffers into a voice wake SDK session on a worker thread and turns the SDK
 * callbacks into WakeEventListener calls. Audio arrives in the static voicedataQueue, shared by
 * every instance, and WakeProcessor passes each buffer it takes to VoiceWakeSDK.process. The
 * callbacks call the listener without a null check, so setWakeEventListener must run before the
 * session raises events. WakeAdapter.stop tears down with stopProcess, stopSession and then
 * uninitHandle.
 */
package com.velvalia.utility;

import com.velvalia.model.WakeUpWord;
import com.velvalia.model.callback.WakeEventListener;
import com.velvalia.voicewakesdk.api.VoiceWakeCallback;
import com.velvalia.voicewakesdk.api.VoiceWakeEvent;
import com.velvalia.voicewakesdk.api.VoiceWakeHandle;
import com.velvalia.voicewakesdk.api.VoiceWakeLibrary;
import com.velvalia.voicewakesdk.api.VoiceWakeSDK;
import com.velvalia.voicewakesdk.api.VoiceWakeSession;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public class VoiceWakeAdapter implements VoiceWakeCallback {

    /**
     * Static, so all instances and WakeAdapter share one unbounded queue.
     */
    public static LinkedBlockingQueue<byte[]> voicedataQueue = new LinkedBlockingQueue<byte[]>();
    private String WAKE_CONFIG_FILE_ABS_PATH = "";
    private WakeEventListener wakeEventListener = null;

    // 语音唤醒引擎句柄ID
    private int VoiceWakeHandleId = -1;

    // 语音唤醒会话ID
    private int VoiceWakeSessionId = -1;

    // 语音唤醒引擎句柄
    private VoiceWakeHandle VoiceWakeHandle = null;

    // 语音唤醒会话
    private VoiceWakeSession VoiceWakeSession = null;

    // 识别线程是否运行的标志
    volatile private boolean isRunning = true;

    // 语音唤醒音频数据处理线程
    private Runnable processWorker = new WakeProcessor();

    // 当前运行的音频处理线程
    volatile private Thread processThread = null;

    // 语音唤醒分数,大于门限提示唤醒成功
    private int minScore = 30;

    /**
     * Builds the config path from the workspace; for example, /data/ws gives
     * /data/ws/hci_voicewake.ini. Also creates the handle and session objects that later SDK calls
     * receive.
     */
    public VoiceWakeAdapter(String workplacePath) {

        // 加载语音唤醒引擎库文件
        try {
            VoiceWakeLibrary.init();
        // Without the native libraries (UnsatisfiedLinkError) the SDK layer answers alone.
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        WAKE_CONFIG_FILE_ABS_PATH = workplacePath + File.separator + "hci_voicewake.ini";
        VoiceWakeHandle = new VoiceWakeHandle();
        VoiceWakeSession = new VoiceWakeSession();
    }

    private class WakeProcessor implements Runnable {

        @Override
        public void run() {

            // isRunning is set by startProcess before this thread starts.
            byte[] buffer = null;

            while (isRunning) {
                try {
                    // take blocks until a buffer arrives. stopProcess interrupts it, so the loop
                    // ends without waiting for another buffer.
                    buffer = voicedataQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // continue re-checks isRunning, so the interrupt from stopProcess ends the
                    // loop, while any other interrupt just waits on the queue again.
                    continue;
                }

                // Passes half the byte count; for example, a 4096-byte buffer gives 2048.
                process(buffer, buffer.length / 2);
                try {
                    // Waits 50 ms after each buffer; an interrupt here is logged and the loop
                    // re-checks isRunning.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Has no effect, since process skips null data.
            process(null, 0);
        }
    }

    /**
     * Only non-null buffers reach the SDK session.
     */
    private void process(byte[] data, int len) {
        if (data != null) {
            VoiceWakeSDK.process(VoiceWakeSession, data, len);
        }
    }

    // 语音唤醒回调函数实现
    @Override
    public void OnStateChange(VoiceWakeEvent event) {
        // Event values 1 and 2 go to the listener's VAD head and tail methods; other values are
        // ignored.
        switch (event.getValue()) {
            case 1:// 检测到头端点
                wakeEventListener.OnVadHead();
                break;
            case 2:// 检测到尾端点
                wakeEventListener.OnVadTail();
                break;
            default:
                break;
        }
    }
    @Override
    public void OnStateChange2(VoiceWakeEvent event,int value) {
    }



    @Override
    public void OnVoice(byte[] bytes, int i) {
    }

    @Override
    public void OnWakeUp(int index, int score, byte[] data, int length) {

    }

    // 语音唤醒识别回调函数实现
    @Override
    public void OnWakeUp2(int index, int score, byte[] data, int length, int extra) {
        // 唤醒分数score大于设定的门限minScore,代表唤醒成功
        if (score > minScore) {
            // Indexes WakeUpWord by declaration order. For example, index 2 with score 45 yields
            // OPEN_360_VIEW, while a score of exactly 30 is dropped because the test is strictly
            // greater.
            if (index < WakeUpWord.values().length) {
                wakeEventListener.OnWakeUp(WakeUpWord.values()[index]);
            }
        }
    }

    // 获取语音唤醒版本号
    public String getVersion() {
        return VoiceWakeSDK.getVersion(VoiceWakeHandle);
    }

    // 初始化
    public int initHandle() {
        // 加载资源以及初始化
        int sRet = VoiceWakeSDK.init(WAKE_CONFIG_FILE_ABS_PATH, VoiceWakeHandle);
        // Returns the handle id on success, or -1 when VoiceWakeSDK.init returns a nonzero code.
        if (sRet == 0) {
            VoiceWakeHandleId = VoiceWakeHandle.getHandleId();
        } else {
            VoiceWakeHandleId = -1;
        }
        return VoiceWakeHandleId;
    }

    // 释放
    public int uninitHandle() {
        // 卸载语音唤醒引擎
        VoiceWakeSDK.release(VoiceWakeHandle);

        // Returns whatever id the handle holds after release.
        VoiceWakeHandleId = VoiceWakeHandle.getHandleId();

        return VoiceWakeHandleId;
    }

    // 设置唤醒事件的回调
    public void setWakeEventListener(WakeEventListener wakeEventListener) {
        this.wakeEventListener = wakeEventListener;
    }

    public void startProcess() {
        // Set before the thread starts, so its loop runs from the first check.
        isRunning = true;
        processThread = new Thread(processWorker);
        processThread.start();
    }

    // 开启语音唤醒识别
    // 返回语音唤醒session id
    public int startSession() {
        // Passes this adapter as the callback, so the session's events arrive at the methods
        // above.
        VoiceWakeSDK.startSession(VoiceWakeHandle, this, VoiceWakeSession);
        VoiceWakeSessionId = VoiceWakeSession.getSessionId();

        return VoiceWakeSessionId;
    }

    // 停止音频处理线程
    public int stopProcess() {
        // Clears the flag, then interrupts and joins the worker so a take blocked on an empty
        // queue ends. If the caller is itself interrupted, the flag is restored and it returns
        // without waiting.
        isRunning = false;
        Thread worker = processThread;
        if (worker != null) {
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // Always returns 0.
        return 0;
    }

    public int stopSession() {
        VoiceWakeSDK.stopSession(VoiceWakeSession);

        VoiceWakeSessionId = VoiceWakeSession.getSessionId();

        // Returns 0 when the session id reads -1 after stopping, otherwise -1.
        return -1 == VoiceWakeSessionId ? 0 : -1;
    }
}
