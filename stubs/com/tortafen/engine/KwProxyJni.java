// Stand-in for the native engine's generic proxy (KwProxyJni), whose library can't be had.
// It keeps the values set by key and answers the keys the app reads from the engine's state:
// 1 the distance driven on the route, 2 the road at the car, 4 the speed in km/h, 10 the guide
// mode (1 while the demo drives), 17 the route's total distance, 19 the heading. Execute 15 toggles the demo
// pause (read back by getBoolean(15)), 16 stops the demo; 13 and 14 change its speed.
package com.tortafen.engine;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;

import java.util.HashMap;
import java.util.Map;

public final class KwProxyJni {
    public static final int UI_CURRENT_ROAD_NAME = 2;
    private static final int PAST_DIST = 1;
    private static final int GUIDE_MODE = 10;
    private static final int TOTAL_DIST = 17;
    private static final int SPEED = 4;
    private static final int DEMO_PAUSE = 15;
    private static final int DEMO_STOP = 16;
    private static final int DEMO_SLOWER = 13;
    private static final int DEMO_FASTER = 14;
    private static final int DEMO_SPEED = 20;
    private static final int HEADING = 19;

    private static final Map<Integer, Object> values = new HashMap<>();

    private KwProxyJni() {
    }

    public static void execute(int key) {
        switch (key) {
            case DEMO_PAUSE:
                values.put(DEMO_PAUSE, !getBoolean(DEMO_PAUSE, false));
                break;
            case DEMO_STOP:
                values.put(DEMO_PAUSE, false);
                KwEngineJni.UI_RouteCancel(false);
                break;
            case DEMO_SLOWER:
                values.put(DEMO_SPEED, Math.max(1, getInteger(DEMO_SPEED, 1) - 1));
                break;
            case DEMO_FASTER:
                values.put(DEMO_SPEED, getInteger(DEMO_SPEED, 1) + 1);
                break;
            default:
                values.put(key, true);
        }
    }

    /** The engine sets its guide mode here when the demo starts or the route ends. */
    static void setGuideMode(int mode) {
        values.put(GUIDE_MODE, mode);
    }

    public static boolean getBoolean(int key, boolean fallback) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : fallback;
    }

    public static String getString(int key, String fallback) {
        if (key == UI_CURRENT_ROAD_NAME) {
            IPOINT car = KwEngineJni.SYS_GetCarPos();
            return KwEngineJni.SYS_GetRoadName(car.x, car.y, 0);
        }
        Object v = values.get(key);
        return v instanceof String ? (String) v : fallback;
    }

    public static void setFloat(int key, float value) {
        values.put(key, value);
    }

    public static float getFloat(int key, float fallback) {
        if (key == HEADING) {
            MAP_MATCH_RESULT_INFO info = new MAP_MATCH_RESULT_INFO();
            KwEngineJni.MM_GetResult(info);
            return info.angle;
        }
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : fallback;
    }

    public static int getInteger(int key, int fallback) {
        if (key == SPEED) return KwEngineJni.MM_GetCurrentRoadSpeed();
        if (key == TOTAL_DIST) return KwEngineJni.RG_GetTotalDist(0);
        if (key == PAST_DIST) return KwEngineJni.RG_GetPastDist();
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }
}
