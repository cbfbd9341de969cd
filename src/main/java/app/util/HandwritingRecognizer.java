/*
 * Wraps a handwriting recognition SDK's static calls behind a lazily created singleton. recognize
 * relies on the engine set up by initEngine under the same "hwr.local.letter" capability key, and
 * releaseEngine hands that engine back to the SDK. Each recognize call opens its own session, runs
 * one recognition on the stroke array, joins the candidates and stops the session. Every failure
 * path returns an empty string, so callers cannot tell an error from a result with no candidates.
 */
package app.util;

import android.content.Context;

import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.ParamProcessor;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;

/**
 * 手寫辨識的單例包裝
 */
public class HandwritingRecognizer {

    private static HandwritingRecognizer instance;

    private HandwritingRecognizer() {
        // private constructor for the singleton
    }

    /** 讓外部可以取得唯一實例 */
    public static HandwritingRecognizer getInstance() {
        if (instance == null) {
            instance = new HandwritingRecognizer();
        }
        return instance;
    }

    /* ---------------------------------------------------------------
     *  把辨識結果串成以分號分隔的字串
     * -------------------------------------------------------------*/
    private String joinResults(HwrRecogResult result) {

        // Each candidate is followed by a semicolon, e.g. "a" and "d" give "a;d;". A null result
        // or an empty list gives "".
        String buffer = "";

        if (result != null) {
            ArrayList<HwrRecogResultItem> list = result.getResultItemList();
            for (int i = 0; i < list.size(); i++) {
                String item = list.get(i).getResult();
                buffer = buffer.concat(item).concat(";");
            }
        }
        return buffer;
    }

    /* ---------------------------------------------------------------
     *  Wrapper functions
     * -------------------------------------------------------------*/
    public int initEngine(Context ctx, String resourcePath) {

        // The capability key here must match the one passed to hciHwrSessionStart in recognize.
        ParamProcessor param = new HwrInitParam();
        param.addParam("dataPath", resourcePath);
        param.addParam("initCapKeys", "hwr.local.letter");

        // Returns the SDK's code unchanged; recognize treats 0 as success from the SDK.
        return HciCloudHwr.hciHwrInit(param.getStringConfig());
    }

    public int releaseEngine() {
        return HciCloudHwr.hciHwrRelease();
    }

    public String recognize(HwrConfig config, short[] strokes) {

        //----------------- start the session -----------------
        Session sess = new Session();
        // On failure no session exists, so this return does not stop one.
        int ret = HciCloudHwr.hciHwrSessionStart("capkey=hwr.local.letter", sess);

        if (ret != 0) {
            // 回傳空字串
            return "";
        }

        //----------------- prepare input -----------------
        if (config == null) {
            // Every exit after a successful start stops the session first, so none is left open.
            HciCloudHwr.hciHwrSessionStop(sess);
            return "";
        }
        String configStr = config.getStringConfig();

        // result object
        HwrRecogResult hwrResult = new HwrRecogResult();
        // The stroke array goes to the SDK unchanged; its layout is whatever the SDK expects.
        ret = HciCloudHwr.hciHwrRecog(sess, strokes, configStr, hwrResult);

        if (ret != 0) {
            // 關閉 session，回傳空字串
            HciCloudHwr.hciHwrSessionStop(sess);
            return "";
        }

        //----------------- translate to string -----------------
        String out = joinResults(hwrResult);

        //----------------- stop session -----------------
        ret = HciCloudHwr.hciHwrSessionStop(sess);
        // A failed stop throws away the already-joined candidates and returns "".
        if (ret != 0) {
            return "";
        }

        return out;
    }
}
