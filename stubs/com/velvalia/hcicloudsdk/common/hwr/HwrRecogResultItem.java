// Stand-in for one candidate of the speech SDK's handwriting recognition result.
package com.velvalia.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {

    private final String result;

    public HwrRecogResultItem(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
