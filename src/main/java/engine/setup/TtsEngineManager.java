/*
 * Prepares and starts the text-to-speech SDK through HciCloudSys. init resolves the save folder
 * and hands it to initEngine, which copies two asset files there if they are missing. initEngine
 * then builds an InitParam config (auth path, cloud url and keys, plus log settings when external
 * storage is mounted) and calls hciInit. The static flags initialized and initializing are shared
 * by every call, and once hciInit succeeds, later init calls do nothing. resetSaveData separately
 * deletes and recreates save folders under the user data path.
 */
package engine.setup;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.InitParam;
import com.velvalia.hcicloudsdk.common.ParamProcessor;

import app.util.FileUtils;
import app.util.MapPathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class TtsEngineManager {
    public static final TtsEngineManager instance = new TtsEngineManager();
    public static final int DATA_VERSION = 8;

    /**
     * Set only when hciInit returns 0; once it is true, initEngine returns at once.
     */
    private static boolean initialized;

    /**
     * True while initEngine runs, so a call made in that time returns without work. It is cleared
     * at the end whatever hciInit returned.
     */
    private static boolean initializing;

    private TtsEngineManager() {
    }

    private final void copyAssetFile(Context context, String saveDir, String fileName) {
        // An existing file is never overwritten, so a changed asset is not copied again while the
        // old copy is present.
        if (!new File(saveDir + "/" + fileName).exists()) {
            try {
                FileUtils.ensureDir(saveDir);
                InputStream open = context.getAssets().open(fileName);
                Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(fileName)");
                OutputStream fileOutputStream = new FileOutputStream(saveDir + "/" + fileName);
                byte[] bArr = new byte[1024];
                // Copies 1024 bytes at a time until read returns 0 or less.
                while (true) {
                    int read = open.read(bArr);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                open.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static final String getSaveDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return MapPathManager.getUserDataPath(context) + "HCI_SAVE";
    }

    private final void initEngine(Context context, String saveDir, String url, String appKey, String developKey) {
        // Does nothing when a call is already in progress or the SDK is already initialized.
        if (!initializing && !initialized) {
            initializing = true;
            File file = new File(saveDir);
            // mkdir creates only the last folder level; copyAssetFile also calls
            // FileUtils.ensureDir on the same path.
            if (!file.exists()) {
                file.mkdir();
            }
            copyAssetFile(context, saveDir, "HCI_AUTH_FOREVER");
            copyAssetFile(context, saveDir, "hci_sdk_ver");
            ParamProcessor initParam = new InitParam();
            initParam.addParam("authPath", saveDir);
            initParam.addParam("autoCloudAuth", "no");
            initParam.addParam("cloudUrl", url);
            initParam.addParam("appKey", appKey);
            initParam.addParam("developerKey", developKey);
            // Log parameters are added only when the external storage state is "mounted". The log
            // folder is <storage root>/velvalia/<package name>/ttslog/.
            if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState())) {
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String packageName = context.getPackageName();
                String separator = File.separator;
                String logPath = absolutePath + separator + "velvalia" + separator + packageName + separator + "ttslog" + separator;
                File logDir = new File(logPath);
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                initParam.addParam("logFilePath", logPath);
                initParam.addParam("logFileCount", "5");
                initParam.addParam("logFileSize", "1024");
                initParam.addParam("logLevel", "5");
            }
            // The config string is built from every parameter added above, so each addParam must
            // come before this call.
            String config = initParam.getStringConfig();
            if (initialized) {
                HciCloudSys.hciRelease();
            }
            try {
                int result = HciCloudSys.hciInit(config, context);
                log("[hciInit]" + result);
                // Any result other than 0 leaves initialized false, so a later init call runs the
                // whole setup again.
                if (result == 0) {
                    initialized = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initializing = false;
        }
    }

    private final void log(String str) {
        Log.d("kw_log", str);
    }

    public final void init(Context context, String url, String appKey, String developKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(developKey, "developKey");
        initEngine(context, getSaveDir(context), url, appKey, developKey);
    }

    /** Deletes the old and current save folders and recreates an empty save folder. */
    public final void resetSaveData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The folders removed are SAVE_8 and SAVE under the user data path; the HCI_SAVE folder
        // from getSaveDir is not touched.
        String userDataPath = MapPathManager.getUserDataPath(context);
        File oldSaveDir = new File(userDataPath + "/SAVE_8");
        if (oldSaveDir.exists()) {
            FileUtils.deleteRecursively(oldSaveDir);
        }
        File saveDir = new File(userDataPath + "/SAVE");
        if (saveDir.exists()) {
            FileUtils.deleteRecursively(saveDir);
        }
        // mkdirs runs whether or not the folder existed before, so SAVE is recreated after the
        // deletion.
        saveDir.mkdirs();
    }
}
