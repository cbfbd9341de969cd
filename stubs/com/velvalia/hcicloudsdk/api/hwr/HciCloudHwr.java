// Stand-in for the speech SDK's handwriting recognition API (com.velvalia.hcicloudsdk, a native
// library and cloud service that can't be had). It keeps the init configuration and hands out
// sessions, but holds no recognition capability, since no authorisation can be had (see
// HciCloudSys here): starting a session answers "capability not found".
package com.velvalia.hcicloudsdk.api.hwr;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;

public final class HciCloudHwr {

    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_CAPKEY_NOT_FOUND = 4;
    public static final int HCI_ERR_HWR_NOT_INIT = 500;
    public static final int HCI_ERR_HWR_ALREADY_INIT = 501;

    private static String config;

    private HciCloudHwr() {
    }

    public static synchronized int hciHwrInit(String initConfig) {
        if (config != null) {
            return HCI_ERR_HWR_ALREADY_INIT;
        }
        config = initConfig;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciHwrRelease() {
        if (config == null) {
            return HCI_ERR_HWR_NOT_INIT;
        }
        config = null;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciHwrSessionStart(String sessionConfig, Session session) {
        return config == null ? HCI_ERR_HWR_NOT_INIT : HCI_ERR_CAPKEY_NOT_FOUND;
    }

    public static synchronized int hciHwrRecog(Session session, short[] strokes, String recogConfig, HwrRecogResult result) {
        return config == null ? HCI_ERR_HWR_NOT_INIT : HCI_ERR_CAPKEY_NOT_FOUND;
    }

    public static synchronized int hciHwrSessionStop(Session session) {
        return config == null ? HCI_ERR_HWR_NOT_INIT : HCI_ERR_NONE;
    }
}
