package com.velvalia.hcicloudsdk.common;

import java.util.ArrayList;

/** Stand-in for the speech SDK's capability list result, filled by HciCloudSys.hciGetCapabilityList. */
public class CapabilityResult {
    private ArrayList<CapabilityItem> capabilityList = new ArrayList<>();

    public ArrayList<CapabilityItem> getCapabilityList() {
        return capabilityList;
    }

    public void setCapabilityList(ArrayList<CapabilityItem> capabilityList) {
        this.capabilityList = capabilityList;
    }
}
