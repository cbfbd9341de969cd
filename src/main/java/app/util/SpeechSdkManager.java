/*
 * Initializes the speech SDK through a lazily created single instance: init builds a parameter set
 * from the given cloud address, keys and authorization path, starts the SDK with it, then verifies
 * cloud authorization. It returns 0 on success or the first failing SDK code, and releases the SDK
 * again when startup succeeded but authorization failed.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.AuthExpireTime;
import com.velvalia.hcicloudsdk.common.InitParam;

import java.io.File;

public class SpeechSdkManager {

    private static SpeechSdkManager instance;

    public static SpeechSdkManager getInstance() {

        if (instance == null) {
            instance = new SpeechSdkManager();
        }

        return instance;
    }

    public int init(Context context,
                    String cloudUrl,
                    String developerKey,
                    String appKey,
                    String authPath
    ) {
        // 加载配置参数
        InitParam initParam = buildInitParam(context, cloudUrl, developerKey, appKey, authPath);

        // 初始化SDK
        int code = HciCloudSys.hciInit(initParam.getStringConfig(), context);

        // Besides 0, code 101 is also let through to the authorization check.
        if (code != 0 && code != 101) {
            return code;
        }

        // 云授权检测
        code = checkAuthExpire();
        // Releasing here keeps a failed authorization from leaving the SDK initialized behind the
        // returned error.
        if (code != 0) {
            // 资源释放
            HciCloudSys.hciRelease();

            return code;
        }

        return 0;
    }

    private InitParam buildInitParam(Context context,
                                     String cloudUrl,
                                     String developerKey,
                                     String appKey,
                                     String authPath
    ) {
        InitParam initParam = new InitParam();
        initParam.addParam("authPath", authPath);
        // With automatic cloud authorization set to "no", authorization is checked by
        // checkAuthExpire after init.
        initParam.addParam("autoCloudAuth", "no");
        initParam.addParam("cloudUrl", cloudUrl);
        initParam.addParam("developerKey", developerKey);
        initParam.addParam("appKey", appKey);

        // Log settings are added only when external storage is mounted, creating the per-package
        // log directory first if absent; otherwise the SDK starts without a log path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String logPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "velvalia" + File.separator + context.getPackageName() + File.separator + "log"
                            + File.separator;
            File fileDir = new File(logPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            initParam.addParam("logFilePath", logPath);
            initParam.addParam("logFileCount", "5");
            initParam.addParam("logFileSize", "1024");
            initParam.addParam("logLevel", "5");
        }
        return initParam;
    }

    /**
     * Returns 0 while authorization is still valid; if it has expired, or the expiry query returns
     * 111, the result of a fresh hciCheckAuth is returned instead, and any other query error is
     * returned unchanged.
     */
    private int checkAuthExpire() {
        int errorCode;
        AuthExpireTime objExpireTime = new AuthExpireTime();
        errorCode = HciCloudSys.hciGetAuthExpireTime(objExpireTime);

        if (errorCode == 0) {
            long expireDateSecond = objExpireTime.getExpireTime(); //second
            long currentSecond = System.currentTimeMillis(); //ms
            // Seconds are scaled to milliseconds before comparing, so an expiry of 100 s becomes
            // 100000 ms, earlier than a clock reading of 200000 ms, and authorization is
            // rechecked.
            if (expireDateSecond * 1000L < currentSecond) {
                // 已经过期，重新检查授权
                errorCode = HciCloudSys.hciCheckAuth();
            }
        } else if (errorCode == 111) {
            // 检查授权
            errorCode = HciCloudSys.hciCheckAuth();
        }

        return errorCode;
    }
}
