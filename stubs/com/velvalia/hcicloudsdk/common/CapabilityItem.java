package com.velvalia.hcicloudsdk.common;

/** Stand-in for the speech SDK's capability entry (a capability key). */
public class CapabilityItem {
    private String capKey = "";

    public String getCapKey() {
        return capKey;
    }

    public void setCapKey(String capKey) {
        this.capKey = capKey;
    }
}
