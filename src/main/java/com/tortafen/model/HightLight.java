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

    /** True when there is no range to colour: start unset, or the end not after the start. */
    public boolean isEmpty() {
        return mStartIdx < 0 || mEndIdx <= mStartIdx;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
