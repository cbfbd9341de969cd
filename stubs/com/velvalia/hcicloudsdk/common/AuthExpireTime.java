// Stand-in for the speech SDK's authorisation expiry, in seconds since 1970, that
// HciCloudSys.hciGetAuthExpireTime fills.
package com.velvalia.hcicloudsdk.common;

public class AuthExpireTime {

    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
