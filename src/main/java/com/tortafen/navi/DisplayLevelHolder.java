/*
 * Keeps one static display level, which getLevel replaces with 3 while fixed-level mode is on.
 * getLevelIfEnabled returns 0 when hasArrow is false.
 */
package com.tortafen.navi;

public final class DisplayLevelHolder {

    public static final DisplayLevelHolder INSTANCE = new DisplayLevelHolder();
    public static final int MAX_LEVEL = 8;

    private static int level;

    public static final int getLevel() {
        return !NaviStatus.Companion.getInstance().isFixedLevelMode() ? level : 3;
    }

    public static final void setLevel(int value) {
        level = value;
    }

    public final int getLevelIfEnabled(boolean hasArrow) {
        return hasArrow ? INSTANCE.getLevel() : 0;
    }

    private DisplayLevelHolder() {
    }
}
