package com.tortafen.model;

/**
 * One highlighted range of a list item's text, from mStartIdx (inclusive) to mEndIdx (exclusive);
 * -1 while unset. mKey is the keyword that a range was made for.
 */
public class HightLight {

    public int mStartIdx = -1;
    public int mEndIdx = -1;
    public String mKey;

    public HightLight() {
    }

    public HightLight(String key) {
        mKey = key;
    }

    /** The range where key first stands in text; unset when text doesn't hold it. */
    public HightLight(String text, String key) {
        mKey = key;
        if (text != null && key != null && key.length() > 0) {
            int idx = text.indexOf(key);
            if (idx >= 0) {
                mStartIdx = idx;
                mEndIdx = idx + key.length();
            }
        }
    }

    /** True when there is no range to colour: start unset, or the end not after the start. */
    public boolean isEmpty() {
        return mStartIdx < 0 || mEndIdx <= mStartIdx;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
