// Stand-in for the speech SDK's handwriting recognition result (com.velvalia.hcicloudsdk, native
// libraries that can't be had): the list of candidate items.
package com.velvalia.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {

    private final ArrayList<HwrRecogResultItem> items = new ArrayList<>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return items;
    }
}
