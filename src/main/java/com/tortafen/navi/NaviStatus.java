package com.tortafen.navi;

/**
 * The navigation screen's display state shared across the app: whether the map is held at a
 * fixed zoom level (DisplayLevelHolder then reports level 3).
 */
public final class NaviStatus {

    public static final Companion Companion = new Companion();

    private static final NaviStatus instance = new NaviStatus();

    private volatile boolean fixedLevelMode;

    private NaviStatus() {
    }

    public boolean isFixedLevelMode() {
        return fixedLevelMode;
    }

    public void setFixedLevelMode(boolean fixedLevelMode) {
        this.fixedLevelMode = fixedLevelMode;
    }

    public static final class Companion {
        private Companion() {
        }

        public NaviStatus getInstance() {
            return instance;
        }
    }
}
