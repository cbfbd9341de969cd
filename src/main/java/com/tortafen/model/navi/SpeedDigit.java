/*
 * Turns the engine's current speed and speed-limit readings into drawable resource IDs for a
 * digit-by-digit speed display. The static factory getSpeedDigitBy reads the values from EngineApi
 * and clamps the speed. It then decides whether the limit is exceeded, splits the speed and the
 * road limit into hundreds, tens and ones, and maps each digit to an image through the lookup
 * helpers. The result is a SpeedDigit whose fields are set once in the constructor and afterwards
 * only read through getters. The public ForFw helpers apply the same digit rules to the FW_ image
 * set.
 */
package com.tortafen.model.navi;

import app.res.ResDrawable;
import app.util.DebugLog;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

public class SpeedDigit {

    private static final String TAG = "SpeedDigit";


    /**
     * Current-speed images for the hundreds, tens and ones places; the tens holds a blank image
     * whenever the shown speed is below 10.
     */
    private int mDigitResId100;
    private int mDigitResId10;
    private int mDigitResId1;
    /**
     * Background image, chosen from the over-limit state by getSpeedDigitBgResourceId.
     */
    private int mDigitResIdBg;
    /**
     * Road speed-limit images; when no valid limit exists, these hold the empty placeholder images
     * rather than digits.
     */
    private int mRoadSpeedDigitResId100;
    private int mRoadSpeedDigitResId10;
    private int mRoadSpeedDigitResId1;
    /**
     * True only when the road limit was in 1..999 and its digits were filled in.
     */
    private boolean mRoadSpeedLayout;


    /**
     * Stores the given IDs as they are, with no checks; getSpeedDigitBy is what picks consistent
     * values.
     */
    public SpeedDigit(int digitResId100, int digitResId10, int digitResId1, int digitResIdBg,
                      int roadSpeedDigitResId100, int roadSpeedDigitResId10, int roadSpeedDigitResId1,
                      boolean isRoadSpeedLayout) {
        mDigitResId100 = digitResId100;
        mDigitResId10 = digitResId10;
        mDigitResId1 = digitResId1;
        mDigitResIdBg = digitResIdBg;
        mRoadSpeedDigitResId100 = roadSpeedDigitResId100;
        mRoadSpeedDigitResId10 = roadSpeedDigitResId10;
        mRoadSpeedDigitResId1 = roadSpeedDigitResId1;
        mRoadSpeedLayout = isRoadSpeedLayout;
    }

    public int getDigit100ResId() {
        return mDigitResId100;
    }

    public int getDigit10ResId() {
        return mDigitResId10;
    }

    public int getDigit1ResId() {
        return mDigitResId1;
    }

    public int getDigitResIdBg() {
        return mDigitResIdBg;
    }

    public int getRoadSpeedDigitResId1() {
        return mRoadSpeedDigitResId1;
    }

    public int getRoadSpeedDigitResId10() {
        return mRoadSpeedDigitResId10;
    }

    public int getRoadSpeedDigitResId100() {
        return mRoadSpeedDigitResId100;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getRoadSpeedLayout() {
        return mRoadSpeedLayout;
    }


    /**
     * Builds a snapshot from the engine's current readings; intType 1 forces the speed digits to
     * show even when EngineApiHelper reports no active navigation, and any other value defers to
     * that state.
     */
    public static SpeedDigit getSpeedDigitBy(int intType) {

        // Each engine value is read once up front and reused by every branch below.
        int nSpeedTolerance = EngineApi.ApiProxy_getInteger(5, 0);
        int nSpeedLimit = EngineApi.ApiProxy_getInteger(7, 0);
        int nRoadSpeedLimit = EngineApi.MM_GetCurrentRoadSpeed();
        int nCurrentSpeed = EngineApi.ApiProxy_getInteger(4, 0);

        // Out-of-range readings are replaced with 0 rather than clamped, e.g. -5 and 1200 both
        // display as 0.
        if (nCurrentSpeed > 999 || nCurrentSpeed < 0) { //check if speed < 0 or > 999,
            nCurrentSpeed = 0;
        }

        // This keeps the hundreds digit at 0 or 1, so one hundreds image is enough; the limit
        // check below also sees the clamped value, e.g. 250 is compared as 199.
        if (nCurrentSpeed >= 200) { // check if speed >= 200
            nCurrentSpeed = 199;  // reduce it to display only 199
        }

        boolean isExceedSpeedLimit; // start compare speed if it exceed speed limit
        // When SYS_GetExtInfo(4, 0) is true only the road limit counts, and a missing limit (0 or
        // less) never triggers, e.g. 65 on a road limited to 60 exceeds.
        if (EngineApi.Setting.SYS_GetExtInfo(4, 0)) {
            isExceedSpeedLimit = nRoadSpeedLimit > 0 && nCurrentSpeed > nRoadSpeedLimit;

        } else {
            // Here nSpeedTolerance only has to be positive; the comparison is against nSpeedLimit
            // itself, so 61 against a limit of 60 already exceeds.
            isExceedSpeedLimit = EngineApi.Setting.SYS_GetExtInfo(3, 0)
                    && nSpeedLimit > 0 && nSpeedTolerance > 0 && nCurrentSpeed > nSpeedLimit;
        }


        // Passing true for isCNVersion means this is SPEED_DIGIT_BG_CN whether or not the limit is
        // exceeded; it is computed even when navigation is inactive.
        int nSpeedDigitResIdBg = getSpeedDigitBgResourceId(isExceedSpeedLimit, true);

        boolean isNaviActive = EngineApiHelper.INSTANCE.getIsActive() != 0
                || intType == 1;


        int nSpeedCurrent100;
        int nSpeedCurrent10;
        int nSpeedCurrent1;

        if (isNaviActive) {
            // These defaults are the zero display (blank hundreds, blank tens, a 0 in the ones
            // place); the branches below overwrite only what they need.
            nSpeedCurrent100 = ResDrawable.SPEED_DIGIT_HUNDRED_BLANK;
            nSpeedCurrent10 = ResDrawable.SPEED_DIGIT_BLANK;
            nSpeedCurrent1 = ResDrawable.SPEED_DIGIT_0;
            // Splits the clamped speed into places, e.g. 137 gives digit100 1, digit10 3, digit1
            // 7.
            int digit1 = nCurrentSpeed % 10;
            int digit10 = (nCurrentSpeed % 100 / 10);
            int digit100 = (nCurrentSpeed / 100);

            if (isExceedSpeedLimit) {

                // Suppresses a leading zero in the tens place below 10, e.g. 7 shows blank tens
                // and a 7, while 105 has digit100 1 and so shows its 0 tens.
                boolean isNeedBackgroundLayer = (digit100 == 0 && digit10 == 0);
                // Below 100 the hundreds keeps its blank default.
                if (nCurrentSpeed >= 100) {
                    nSpeedCurrent100 = (ResDrawable.SPEED_ALARM_DIGIT_HUNDRED);
                }
                // Over the limit every shown digit uses the alarm images, but a blank tens still
                // uses the normal SPEED_DIGIT_BLANK.
                nSpeedCurrent10 = (getSpeedAlarmResourceId(digit10, isNeedBackgroundLayer));
                nSpeedCurrent1 = (getSpeedAlarmResourceId(digit1, false));
            } else {

                boolean isNeedBackgroundLayer = (digit100 == 0 && digit10 == 0);
                if (nCurrentSpeed >= 100) {
                    nSpeedCurrent100 = (ResDrawable.SPEED_DIGIT_HUNDRED);
                }
                // Same layout with normal images, e.g. 42 gives blank hundreds, SPEED_DIGIT_4 and
                // SPEED_DIGIT_2.
                nSpeedCurrent10 = (getSpeedDigitResourceId(digit10, isNeedBackgroundLayer));
                nSpeedCurrent1 = (getSpeedDigitResourceId(digit1, false));

            }

        } else {
            // Without active navigation the display reads as a bare 0 in normal images, regardless
            // of the measured speed or the over-limit state.
            nSpeedCurrent100 = ResDrawable.SPEED_DIGIT_HUNDRED_BLANK;
            nSpeedCurrent10 = ResDrawable.SPEED_DIGIT_BLANK;
            nSpeedCurrent1 = ResDrawable.SPEED_DIGIT_0;
        }


        // Defaults for the no-limit case: ROAD_SPEED_DIGIT_EMPTY in the hundreds and tens places
        // and the EMPTY_UNIT image in the ones place.
        int nSpeedRoad100 = ResDrawable.ROAD_SPEED_DIGIT_EMPTY;
        int nSpeedRoad10;
        int nSpeedRoad1 = ResDrawable.ROAD_SPEED_DIGIT_EMPTY_UNIT;

        boolean isRoadSpeedLayout;
        // Check if a valid road speed limit exists
        if (nRoadSpeedLimit > 999 || nRoadSpeedLimit <= 0) {
            // Tens copies the empty hundreds image, and isRoadSpeedLayout false records that there
            // is no limit to show.
            nSpeedRoad10 = nSpeedRoad100;
            isRoadSpeedLayout = false;
        } else {
            isRoadSpeedLayout = true;

            int digit1 = nRoadSpeedLimit % 10;
            int digit10 = (nRoadSpeedLimit % 100 / 10);
            int digit100 = (nRoadSpeedLimit / 100);

            // Same leading-zero rule as the current speed, e.g. limit 5 gives blank tens, while 60
            // gives HUNDRED_BLANK, ROAD_SPEED_DIGIT_6 and ROAD_SPEED_DIGIT_0.
            boolean isNeedBackgroundLayer = (digit100 == 0 && digit10 == 0);
            // With a valid limit the hundreds place always gets an explicit HUNDRED or
            // HUNDRED_BLANK image instead of the EMPTY default.
            if (nRoadSpeedLimit >= 100) {
                nSpeedRoad100 = (ResDrawable.ROAD_SPEED_DIGIT_HUNDRED);
            } else {
                nSpeedRoad100 = (ResDrawable.ROAD_SPEED_DIGIT_HUNDRED_BLANK);
            }

            nSpeedRoad10 = (getRoadSpeedDigitResourceId(digit10, isNeedBackgroundLayer));
            nSpeedRoad1 = (getRoadSpeedDigitResourceId(digit1, false));

        }

        return new SpeedDigit(nSpeedCurrent100, nSpeedCurrent10, nSpeedCurrent1, nSpeedDigitResIdBg,
                nSpeedRoad100, nSpeedRoad10, nSpeedRoad1, isRoadSpeedLayout);
    }

    /**
     * Maps one decimal digit to its normal speed image; isNeedBackgroundLayer takes priority over
     * the digit, and any value outside 0..9 also yields the blank image.
     */
    private static int getSpeedDigitResourceId(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.SPEED_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.SPEED_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.SPEED_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.SPEED_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.SPEED_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.SPEED_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.SPEED_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.SPEED_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.SPEED_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.SPEED_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.SPEED_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.SPEED_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * Same rules as getSpeedDigitResourceId over the FW_ images, with FW_DIGIT_BLANK for both the
     * blank layer and out-of-range digits.
     */
    public static int getSpeedDigitResourceIdForFw(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.FW_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.FW_SPEED_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.FW_SPEED_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.FW_SPEED_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.FW_SPEED_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.FW_SPEED_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.FW_SPEED_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.FW_SPEED_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.FW_SPEED_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.FW_SPEED_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.FW_SPEED_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.FW_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * Road-limit lookup; blank and out-of-range digits give ROAD_SPEED_DIGIT_BLANK, which is
     * distinct from the ROAD_SPEED_DIGIT_EMPTY placeholder used when no limit exists.
     */
    private static int getRoadSpeedDigitResourceId(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.ROAD_SPEED_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.ROAD_SPEED_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * FW_ road-limit lookup with the same blank and range rules.
     */
    public static int getRoadSpeedDigitResourceIdForFw(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.FW_ROAD_SPEED_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * Alarm-image lookup whose blank cases return the normal SPEED_DIGIT_BLANK, as there is no
     * alarm-specific blank.
     */
    private static int getSpeedAlarmResourceId(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.SPEED_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.SPEED_ALARM_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.SPEED_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * FW_ alarm lookup; its blank cases share FW_DIGIT_BLANK with getSpeedDigitResourceIdForFw.
     */
    public static int getSpeedAlarmResourceIdForFw(int number, boolean isNeedBackgroundLayer) {

        int hudid;

        if (isNeedBackgroundLayer)
            hudid = ResDrawable.FW_DIGIT_BLANK;    // blank layer
        else
            switch (number) {
                case 0:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_0;
                    break;
                case 1:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_1;
                    break;
                case 2:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_2;
                    break;
                case 3:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_3;
                    break;
                case 4:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_4;
                    break;
                case 5:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_5;
                    break;
                case 6:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_6;
                    break;
                case 7:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_7;
                    break;
                case 8:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_8;
                    break;
                case 9:
                    hudid = ResDrawable.FW_SPEED_ALARM_DIGIT_9;
                    break;
                default:
                    hudid = ResDrawable.FW_DIGIT_BLANK;
                    break;
            }

        return hudid;
    }

    /**
     * With isCNVersion true the result is SPEED_DIGIT_BG_CN either way; only the other branch
     * tells the over-limit and under-limit backgrounds apart, and it logs the choice through
     * DebugLog.
     */
    public static int getSpeedDigitBgResourceId(boolean isExceedSpeedLimit, boolean isCNVersion) {
        int nSpeedDigitResIdBg;
        if (isCNVersion) {
            if (isExceedSpeedLimit) {
                nSpeedDigitResIdBg = ResDrawable.SPEED_DIGIT_BG_CN;
            } else {
                nSpeedDigitResIdBg = ResDrawable.SPEED_DIGIT_BG_CN;
            }
        } else {
            if (isExceedSpeedLimit) {
                DebugLog.logIfEnabled(TAG, "直版+超速");
                nSpeedDigitResIdBg = ResDrawable.SPEED_DIGIT_BG_OVER_LIMIT;
            } else {
                DebugLog.logIfEnabled(TAG, "直版+沒超速");
                nSpeedDigitResIdBg = ResDrawable.SPEED_DIGIT_BG_UNDER_LIMIT;
            }
        }
        return nSpeedDigitResIdBg;
    }
}
