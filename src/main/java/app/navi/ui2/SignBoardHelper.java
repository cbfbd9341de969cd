/*
 * Wraps one SIGNPOST_GUIDEINFO from the navigation engine and turns it into what a signboard
 * shows: a color chosen by the active flag, display text and a turn icon. The nested Companion
 * asks EngineApi for the current signposts and reads each one by index into a fresh struct. From
 * these it gives the current signs (at most two), the first sign's remaining distance, whether
 * that distance is close to the entry distance, and whether a road sign should be shown. The outer
 * static methods forward to the single Companion instance.
 */
package app.navi.ui2;

import app.adapter.InterchangeImageMap;
import res.ColorIds;
import app.res.ResDrawable;
import com.tortafen.engine.struct.SIGNPOST_GUIDEINFO;
import com.tortafen.navi.jni.EngineApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SignBoardHelper {

    public static final Companion Companion = new Companion();

    public static List<SIGNPOST_GUIDEINFO> getCurrentSigns() {
        return Companion.getCurrentSigns();
    }

    public static boolean isNearEntry() {
        return Companion.isNearEntry();
    }

    public static boolean isRoadSignVisible() {
        return Companion.isRoadSignVisible();
    }

    private static String TAG = "SignBoardHelper";

    private final SIGNPOST_GUIDEINFO guideInfo;
    /**
     * WeakHashMap entries can be cleared once their key string is no longer referenced elsewhere,
     * and getSignText then simply recomputes the text.
     */
    private final WeakHashMap<String, String> textCache;

    public SignBoardHelper(SIGNPOST_GUIDEINFO signPostGuideInfo) {
        this.guideInfo = signPostGuideInfo;
        this.textCache = new WeakHashMap<>();
    }

    public final int getSignColorRes() {
        return guideInfo.is_active ? ColorIds.activeSignColor : ColorIds.inactiveSignColor;
    }

    // Drops road-type words, puts each destination on its own line and caches the result
    public final String getSignText() {
        String key = guideInfo.info.toString();
        String cached = textCache.get(key);
        if (cached != null) {
            return cached;
        }
        // The first literal is removed only when the text lacks the longer literal that contains
        // it, so that longer phrase stays whole.
        String text = !key.contains("高速公路局") ? key.replace("高速公路", "") : key;
        // The '&', '/' and '\' separators become line breaks; for example, "A/B" yields "A\nB".
        text = text.replace("&", "\n")
                .replace("快速公路", "")
                .replace("/", "\n")
                .replace("\\", "\n");
        // Trims at most one break at each end, left by a separator at the edge. For example, "/A/"
        // becomes "\nA\n" and then "A", while "//A" keeps one leading break.
        if (text.startsWith("\n")) {
            text = text.substring(1, text.length());
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        textCache.put(key, text);
        return text;
    }

    public final int getTurnResId() {
        // Types 1 to 10 each map to their own icon. Any other value, including 0 (which isNoTurn
        // reports), falls back to the type 10 icon.
        switch (guideInfo.turn_type) {
            case 1:
                return ResDrawable.turnIcon1;
            case 2:
                return ResDrawable.turnIcon2;
            case 3:
                return ResDrawable.turnIcon3;
            case 4:
                return ResDrawable.turnIcon4;
            case 5:
                return ResDrawable.turnIcon5;
            case 6:
                return ResDrawable.turnIcon6;
            case 7:
                return ResDrawable.turnIcon7;
            case 8:
                return ResDrawable.turnIcon8;
            case 9:
                return ResDrawable.turnIcon9;
            case 10:
                return ResDrawable.turnIcon10;
            default:
                return ResDrawable.turnIcon10;
        }
    }

    public final boolean isNoTurn() {
        return guideInfo.turn_type == 0;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Each call fills a new struct, so the objects returned by separate calls are never
         * shared.
         */
        private SIGNPOST_GUIDEINFO loadGuideInfo(int index) {
            SIGNPOST_GUIDEINFO guideInfo = new SIGNPOST_GUIDEINFO();
            EngineApi.GUIDE_GetCurrSignpostInfoAt(index, guideInfo);
            return guideInfo;
        }

        public final int getSignCount() {
            return EngineApi.GUIDE_GetCurrSignpostInfoCount(1000);
        }

        /**
         * Copies every image-map entry whose key occurs inside name, in the map's iteration order,
         * and returns the first one. It returns null when name is null or no key matches.
         */
        public final Map.Entry<String, Integer> findMatchingEntry(String name) {
            Map<String, Integer> imageMap = InterchangeImageMap.INSTANCE.getImageMap();
            Map<String, Integer> matches = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry : imageMap.entrySet()) {
                if (name != null && name.contains(entry.getKey())) {
                    matches.put(entry.getKey(), entry.getValue());
                }
            }
            Iterator<Map.Entry<String, Integer>> iterator = matches.entrySet().iterator();
            return iterator.hasNext() ? iterator.next() : null;
        }

        public final int getRemainDist() {
            // Returns -1 when the engine reports no sign, and otherwise the first sign's
            // remain_dist truncated to an int.
            return getSignCount() >= 1 ? (int) loadGuideInfo(0).remain_dist : -1;
        }

        public final List<SIGNPOST_GUIDEINFO> getCurrentSigns() {
            // Caps the result at two; for example, if the engine reports 3 signs, only indices 0
            // and 1 are read.
            int count = Math.min(getSignCount(), 2);
            List<SIGNPOST_GUIDEINFO> signs = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                signs.add(loadGuideInfo(index));
            }
            return signs;
        }

        public final boolean isNearEntry() {
            int signRemain = getRemainDist();
            int entryRemain = EngineApi.GUIDE_GetEntryRemainDist();
            // Both distances must be positive and differ by less than 5. For example, 300 and 303
            // give true, while 300 and 305 give false.
            return signRemain > 0 && entryRemain > 0 && Math.abs(signRemain - entryRemain) < 5;
        }

        public final boolean isRoadSignVisible() {
            boolean isHighwayTurn = false;
            // The turn type counts only when there is exactly one sign; types 3 and 7 and any
            // unlisted value leave it false.
            if (getSignCount() == 1) {
                switch (loadGuideInfo(0).turn_type) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                        isHighwayTurn = true;
                        break;
                    default:
                        isHighwayTurn = false;
                        break;
                }
            }
            // Two or more signs are enough on their own, whatever their turn types.
            boolean hasSign = getSignCount() >= 2 || isHighwayTurn;
            // Even with a sign, nothing shows unless the engine's road-sign setting is on.
            return EngineApi.SYS_GetUsingRoadSign() && hasSign;
        }
    }

}
