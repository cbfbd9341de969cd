// Stand-in for the speech SDK's system API (com.velvalia.hcicloudsdk, a native library and cloud
// service that can't be had). It keeps the init configuration; no authorisation is ever held,
// since the vendor's cloud can't be reached: the expiry query answers "no authorisation" and the
// cloud check always fails, so the SDK's authorisation check stays in force.
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.common.AuthExpireTime;
import com.velvalia.hcicloudsdk.common.CapabilityResult;

public final class HciCloudSys {

    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_SYS_NOT_INIT = 100;
    public static final int HCI_ERR_SYS_ALREADY_INIT = 101;
    public static final int HCI_ERR_SYS_AUTHFILE_INVALID = 111;
    public static final int HCI_ERR_SYS_CONNECT_FAILED = 112;

    private static String config;

    private HciCloudSys() {
    }

    public static synchronized int hciInit(String initConfig, Context context) {
        if (config != null) {
            return HCI_ERR_SYS_ALREADY_INIT;
        }
        config = initConfig;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciRelease() {
        if (config == null) {
            return HCI_ERR_SYS_NOT_INIT;
        }
        config = null;
        return HCI_ERR_NONE;
    }

    public static synchronized int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        return config == null ? HCI_ERR_SYS_NOT_INIT : HCI_ERR_SYS_AUTHFILE_INVALID;
    }

    public static synchronized int hciCheckAuth() {
        return config == null ? HCI_ERR_SYS_NOT_INIT : HCI_ERR_SYS_CONNECT_FAILED;
    }

    /** No capability is available without authorisation: the list stays empty. */
    public static synchronized int hciGetCapabilityList(String capKeys, CapabilityResult result) {
        return config == null ? HCI_ERR_SYS_NOT_INIT : HCI_ERR_NONE;
    }
}
