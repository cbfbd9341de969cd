package com.tortafen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import androidx.core.content.PermissionChecker;

import com.velvalia.model.callback.WakeEventListener;
import com.velvalia.utility.HciCloudAdapter;
import com.velvalia.utility.Recorder;
import com.velvalia.utility.WakeAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 語音喚醒管理器
 * <p>
 * 語音喚醒的工作機制包含三個步驟:
 * </br>
 * <li> </br> 初始化引擎
 * <li> </br> 從麥克風取得音訊資料
 * <li> </br> 將取得到的原始資料以 byte 格式，呼叫 putQueue() 方法傳遞給喚醒引擎
 * </br>
 * <p>
 * 1. HciCloudAdapter 是 Hci 的適配類，可以通過 init() 初始化、uninit() 反初始化 Hci 引擎。
 * <p>
 * 2. 語音喚醒所需的資料由 assets 的 data 目錄複製到 sdcard 上的 wake 目錄。
 * <p>
 * 3. 語音喚醒能力主要由 WakeAdapter 這個類別支撐
 * <p>
 * 在對 WakeAdapter 進行初始化時，需要傳入一個資料夾路徑的字串引數。
 * <p>
 * 可透過 setWakeEventListener(WakeEventListener listener) 方法注入一個喚醒事件 WakeEventListener 用於獲取喚醒結果。
 * <p>
 * 可透過 putQueue(byte[] data) 方法向喚醒引擎 WakeAdapter 中注入喚醒音訊資料。
 * <p>
 * 可透過 stop() 方法停止喚醒引擎
 * */
public final class WakeUpManager {
    /**
     * This is the only Companion instance, since its constructor is private.
     */
    @NotNull
    public static final Companion companion = new Companion();
    @NotNull
    private String wakeDir;
    @NotNull
    private String authDir;
    private boolean initialized;
    private boolean copyFailed;
    @Nullable
    private WakeAdapter wakeAdapter;
    @NotNull
    private final HciCloudAdapter cloudAdapter;

    /**
     * 初始化相關目錄路徑
     * */

    public WakeUpManager() {
        super();
        this.wakeDir = "";
        this.authDir = "";
        // Both paths are fixed here from the external storage root. A root R gives a wake dir of
        // R/wake and an auth dir of R/LocalKingUserData/auth.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.wakeDir = fileDir + "/wake";
        this.authDir = fileDir + "/LocalKingUserData" + "/auth";
        this.cloudAdapter = new HciCloudAdapter();
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * 確保 wake 與 auth 目錄存在
     *
     */
    private final void ensureDirectories() {
        File wakeDir = new File(this.wakeDir);
        if (!wakeDir.exists()) {
            wakeDir.mkdirs();
        }

        File authDir = new File(this.authDir);
        if (!authDir.exists()) {
            authDir.mkdirs();
        }

    }

    /**
     * 初始化 語音喚醒 相關資源
     *
     * @return 0 表示成功，1101 表示已初始化，其餘為 HciCloudAdapter.init 回傳的錯誤碼
     */
    public final int initialize(@NotNull Context context) {
        // A repeated call returns 1101 and touches neither the adapter nor the cloud engine. Only
        // release clears the flag.
        if (initialized) {
            return 1101; // already initialized
        }
        // The adapter is created before the cloud init and is kept even if that init fails.
        // Because the flag stays false after a failure, the next call creates a new adapter in its
        // place.
        wakeAdapter = new WakeAdapter(wakeDir);
        wakeAdapter.clearQueue();

        int initCode = cloudAdapter.init(context, this.authDir);

        // Only code 0 marks the manager initialized. Any other code goes back to the caller as is.
        if (initCode==0) {
            initialized = true;
        }

        return initCode;
    }

    /**
     * 釋放資源
     */
    public final void release(@NotNull Context context) {
        // Teardown runs only after a successful initialize. The flag is cleared either way, so a
        // second call does nothing.
        if (initialized) {
            if (wakeAdapter != null) {
                wakeAdapter.stop();
            }
            cloudAdapter.uninit();

            // The recorder is stopped and then released after the engine is torn down.
            Recorder.getInstance(context).stopRecord();
            Recorder.getInstance(context).release();
        }

        initialized = false;
    }


    /**
     * 權限檢查，有寫入權限時建立目錄並將 assets 資料複製到 wake 目錄
     *
     */
    public final void prepareStorage(@NotNull Context context, @NotNull final OnSetting onSetting) {
        // If the check does not return PERMISSION_GRANTED, nothing is created or copied and the
        // callback gets false.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            onSetting.onResult(false);
        } else {
            this.ensureDirectories();
            this.copyFailed = false;
            this.copyDataAssets(context, this.wakeDir);
            // False is reported if copying an asset file hit an IOException.
            onSetting.onResult(!this.copyFailed);
        }

    }

    /**
     * Copies the whole tree under the "data" asset folder into FILE_DIR, keeping its layout.
     */
    private final void copyDataAssets(Context context, String FILE_DIR) {
        File f;
        if (!(f = new File(FILE_DIR)).exists()) {
            (new File(FILE_DIR)).mkdirs();
        }

        AssetManager assetMgr = context.getResources().getAssets();

        try
        {
            // A null listing copies nothing. An IOException here ends the whole copy.
            String[] fileNames = assetMgr.list("data");
            if (fileNames != null) {
                copyAssetFiles(fileNames, assetMgr, "data" + File.separator, FILE_DIR + File.separator);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Walks the asset tree recursively. srcDir and dstDir must already end with a separator.
     */
    private final void copyAssetFiles(String[] fileNames, AssetManager assetMgr, String srcDir, String dstDir) {
        int count;
        boolean isFile;
        count = fileNames.length;

        for (int i = 0; i < count; ++i) {
            String fn = fileNames[i];

            try {
                String[] children = assetMgr.list(srcDir + fn);
                // AssetManager.list returns an empty array for a file, so an entry with no
                // children is copied as a file. Any other entry is made a directory and descended
                // into.
                if (children != null && children.length == 0) {
                    isFile = true;
                } else {
                    isFile = false;
                }

                if (isFile) {
                    copyAssetFile(assetMgr, srcDir + fn, dstDir + fn);
                } else {
                    File f = new File(dstDir + fn);
                    if (!f.exists()) {
                        (new File(dstDir + fn)).mkdirs();
                    }

                    if (children != null)
                        copyAssetFiles(children, assetMgr, srcDir + fn + File.separator, dstDir + fn + File.separator);
                }
            } catch (NullPointerException e) {
                // An error on one entry is printed and the loop moves on, so the remaining entries
                // are still copied.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * destDirName is the full path of the destination file, not a directory.
     */
    private final void copyAssetFile(AssetManager assetManager, String assetName, String destDirName) {
        Objects.requireNonNull(assetManager, "Method param assetMgr is null.");
        Objects.requireNonNull(assetName, "Method param src is null.");
        Objects.requireNonNull(destDirName, "Method param dst is null.");
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        InputStream em = null;

        try {
            em = assetManager.open(assetName, 1);
            dis = new DataInputStream(em);
            File destDir = new File(destDirName);
            // Any existing file is replaced, so every prepareStorage call rewrites the copy from
            // assets.
            if (destDir.exists()) {
                destDir.delete();
            }

            destDir.createNewFile();
            fos = new FileOutputStream(destDir);
            dos = new DataOutputStream(fos);
            byte[] buffer = new byte[1024];
            int length;
            while (true) {
                {
                    // The copy runs in 1024-byte chunks until read returns -1. For example, a
                    // 2500-byte asset is written as 1024, 1024 and 452 bytes.
                    length = dis.read(buffer, 0, buffer.length);

                    if (length == -1) {
                        break;
                    }
                }

                dos.write(buffer, 0, length);
                dos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.copyFailed = true;
            new File(destDirName).delete();
        } finally {
            // The streams are closed here whether or not the copy succeeded.
            try {
                if (dis != null) {
                    dis.close();
                }

                if (em != null) {
                    em.close();
                }

                if (dos != null) {
                    dos.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Start listening to voice wake up
     *
     * @param context the context
     * @param wakeEventListener the wake event listener
     * @return TRUE: Listening has started, FALSE: not initialized, no record permission, or the wake engine failed to start
     */
    public final boolean startListening(@NotNull Context context, @NotNull WakeEventListener wakeEventListener) {
        // The steps must run in this order: initialized check, RECORD_AUDIO, listener, initHandle,
        // startSession, startProcess, recorder. A negative code from initHandle or startSession
        // returns false before recording starts.
        boolean started = false;

        if (!initialized) {
            return false;

        } else if (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return started;

        } else {
            setEventListener(wakeEventListener);

            if (wakeAdapter != null) {
                if (wakeAdapter.initHandle() < 0) {
                    return false;
                }
            }

            if (wakeAdapter != null)
                if (     wakeAdapter.startSession() < 0)
                    return false;
            try {
                if (wakeAdapter != null) {

                    wakeAdapter.startProcess();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            Recorder recoder = Recorder.getInstance(context);
            // Each recorded buffer goes into the adapter's queue. Nothing is queued while the
            // adapter is null.
            recoder.setCallBack(data -> feedAudio(this, data));
            // True is returned even when startRecord threw OutOfMemoryError, false when the
            // recorder did not start.
            started = true;
            try
            {
                started = Recorder.getInstance(context).startRecord();
            }
            catch (OutOfMemoryError e)
            {
                e.printStackTrace();
                System.gc();
            }
            return started;
        }
    }

    /**
     * Stop listening to voice wake up
     */
    public final void stopListening(@NotNull Context context) {
        // Unlike release, this keeps the cloud engine and the initialized flag, and it does not
        // release the recorder.
        if (this.initialized) {
            if (this.wakeAdapter != null) {
                this.wakeAdapter.stop();
            }

            Recorder.getInstance(context).stopRecord();
        }

    }


    /**
     * The listener is silently dropped if no adapter exists yet.
     */
    private final void setEventListener(WakeEventListener listener) {
        if (wakeAdapter != null) {
            wakeAdapter.setWakeEventListener(listener);
        }
    }

    //Callback feeding audio in Recorder.
    private static final void feedAudio(WakeUpManager manager, byte[] data) {
        if (manager.wakeAdapter != null) {
            manager.wakeAdapter.putQueue(data);
        }

    }


    public interface OnSetting {
        void onResult(boolean ok);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
