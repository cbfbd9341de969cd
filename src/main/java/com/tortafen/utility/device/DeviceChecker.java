package com.tortafen.utility.device;

import android.content.Context;
import android.os.Build;

import app.text.DeviceInfo2;
import app.util.DebugLog;

import kotlin.text.StringsKt;

/**
 * Singleton holding device and app-version checks. Model checks are case-sensitive substring
 * matches on Build.MODEL.
 */
public final class DeviceChecker {

    public static final DeviceChecker INSTANCE = new DeviceChecker();

    /**
     * Read once when the class loads, so later changes to the debug flag are not seen here.
     */
    private static final boolean isDebugBuild = DebugLog.isEnabled();

    private static final ChipsetChecker chipsetChecker = new ChipsetChecker();

    private DeviceChecker() {
    }

    private boolean modelNameContains(String name) {
        String modelName = Build.MODEL;

        // false means case-sensitive, so "AUTO" does not match a model containing "auto".
        return StringsKt.contains(modelName, name, false);
    }

    private boolean isVersionInRange(android.content.Context context, int range) {
        try {
            String currentVer = DeviceInfo2.AppVersionInfo.getVersionName(context);
            String[] versionInfo = currentVer.split("\\.");
            // Uses the second dot-separated part of the version name. For "1.325.4" this is 325.
            int currentVersion = Integer.parseInt(versionInfo[1]);

            // Matches a block of ten. With range 320 the values 320 to 329 match, and 330 does
            // not.
            return currentVersion >= range && currentVersion < range + 10;

        } catch (Exception e) {
            // A version name with no second part, or one that is not numeric, ends here and gives
            // false.
            e.printStackTrace();
        }

        return false;
    }

    //<editor-fold desc="Package">
    public static final boolean modelContains(DeviceChecker deviceChecker, String name) {
        return deviceChecker.modelNameContains(name);
    }

    /**
     * Substring match, so any package name that contains this one also counts.
     */
    public static final boolean isA5i3dPlus(android.content.Context context) {
        String packageName = context.getPackageName();
        return StringsKt.contains(packageName, "com.tortafen.a5i_3d.plus", false);
    }

    public static final boolean isNaviKinga6(android.content.Context context) {
        String packageName = context.getPackageName();
        // The motor package is counted as this variant as well.
        return StringsKt.contains(packageName, "com.tortafen.navikinga6", false) || isLuxgenMotor(context);
    }

    public static final boolean isDisabled() {
        // Always false.
        return false;
    }

    public static final boolean isLuxgenMotor(android.content.Context context) {
        String packageName = context.getPackageName();
        return StringsKt.contains(packageName, "com.tortafen.luxgen.motor", false);
    }

    public static final boolean isNaviKinga6Version660(android.content.Context context) {
        String versionName = DeviceInfo2.AppVersionInfo.getVersionName(context);
        String[] versionInfo = versionName.split("\\.");
        // Unlike isVersionInRange there is no catch here. A malformed version name throws to the
        // caller.
        int minor = Integer.parseInt(versionInfo[1]);
        String packageName = context.getPackageName();
        // Needs an exact minor of 660, not the 660 to 669 range.
        return StringsKt.contains(packageName, "com.tortafen.navikinga6", false) && minor == 660;
    }
    //</editor-fold>

    //<editor-fold desc="Version">
    public final boolean isVersion320(android.content.Context context) {
        return isVersionInRange(context, 320);
    }

    public final boolean isVersion920(android.content.Context context) {
        return isVersionInRange(context, 920);
    }

    public final boolean isVersion900(android.content.Context context) {
        return isVersionInRange(context, 900);
    }

    public final boolean isVersion471(android.content.Context context) {
        return isVersionInRange(context, 471);
    }

    public final boolean isVersion770(android.content.Context context) {
        return isVersionInRange(context, 770);
    }

    public final boolean isVersion200(android.content.Context context) {
        return isVersionInRange(context, 200);
    }

    /**
     * Returns the raw second part of the version name, or "" when it cannot be read.
     */
    public final String getVersionMinor(android.content.Context context) {
        try {
            String currentVer = DeviceInfo2.AppVersionInfo.getVersionName(context);
            String[] versionInfo = currentVer.split("\\.");

            return versionInfo[1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public final ChipsetChecker getChipsetChecker() {
        return chipsetChecker;
    }
    //</editor-fold>

    //<editor-fold desc="Version">
    public final boolean isVersion560(android.content.Context context) {
        return isVersionInRange(context, 560);
    }

    public final boolean isVersion760(android.content.Context context) {
        return isVersionInRange(context, 760);
    }

    public final boolean isVersion460(android.content.Context context) {
        return isVersionInRange(context, 460);
    }

    public final boolean isVersion700(android.content.Context context) {
        return isVersionInRange(context, 700);
    }

    public final boolean isVersion910(android.content.Context context) {
        return isVersionInRange(context, 910);
    }

    public final boolean isVersion490(android.content.Context context) {
        return isVersionInRange(context, 490);
    }

    public final boolean isVersion710(android.content.Context context) {
        return isVersionInRange(context, 710);
    }

    public final boolean isVersion870(android.content.Context context) {
        return isVersionInRange(context, 870);
    }

    public final boolean isVersion450(android.content.Context context) {
        return isVersionInRange(context, 450);
    }

    public final boolean isVersion860(android.content.Context context) {
        return isVersionInRange(context, 860);
    }

    public final boolean isVersion430(android.content.Context context) {
        return isVersionInRange(context, 430);
    }

    public final boolean isVersion550(android.content.Context context) {
        return isVersionInRange(context, 550);
    }

    public final boolean isVersion580(android.content.Context context) {
        return isVersionInRange(context, 580);
    }

    public final boolean isVersion570(android.content.Context context) {
        return isVersionInRange(context, 570);
    }

    public final boolean isVersion420(android.content.Context context) {
        return isVersionInRange(context, 420);
    }

    public final boolean isVersion790(android.content.Context context) {
        return isVersionInRange(context, 790);
    }
    //</editor-fold>

    public static final class ChipsetChecker {

        /**
         * True if the model contains any of the three substrings.
         */
        public final boolean isSboxFamily() {
            return modelContains(DeviceChecker.INSTANCE, "S-BOX")
                    || modelContains(DeviceChecker.INSTANCE, "PN-Box")
                    || modelContains(DeviceChecker.INSTANCE, "PX6");
        }

        /**
         * Known here means only the FF_866X and spm8667p1_64 models.
         */
        public final boolean isKnownChipset() {
            return isFf866x() || isSpm8667p1();
        }

        private boolean isSpm8667p1() {
            return modelContains(DeviceChecker.INSTANCE, "spm8667p1_64");
        }

        public final boolean isTrinket() {
            return modelContains(DeviceChecker.INSTANCE, "trinket");
        }

        public final boolean isUis8581a2h10() {
            return modelContains(DeviceChecker.INSTANCE, "uis8581a2h10");
        }

        public final boolean isUis7870sc() {
            return modelContains(DeviceChecker.INSTANCE, "uis7870sc");
        }

        public final boolean isUms512() {
            return modelContains(DeviceChecker.INSTANCE, "ums512");
        }

        public final boolean isYt5760d() {
            return modelContains(DeviceChecker.INSTANCE, "YT5760D");
        }

        public final boolean is8227l() {
            return modelContains(DeviceChecker.INSTANCE, "8227L");
        }

        public final boolean is825x() {
            return modelContains(DeviceChecker.INSTANCE, "825X");
        }

        /**
         * Checks the same substring as is825x, so both always agree.
         */
        public final boolean is825xAlt() {
            return modelContains(DeviceChecker.INSTANCE, "825X");
        }

        /**
         * Case-sensitive, so this does not match models containing "auto2715m1".
         */
        public final boolean isAuto() {
            return modelContains(DeviceChecker.INSTANCE, "AUTO");
        }

        public final boolean isAuto2715m1() {
            return modelContains(DeviceChecker.INSTANCE, "auto2715m1");
        }

        public final boolean isBengal() {
            return modelContains(DeviceChecker.INSTANCE, "Bengal");
        }

        public final boolean isKnz1920x720() {
            return modelContains(DeviceChecker.INSTANCE, "knz1920x720");
        }

        public final boolean isClientron() {
            return modelContains(DeviceChecker.INSTANCE, "Clientron");
        }

        public final boolean isDsb0230() {
            return modelContains(DeviceChecker.INSTANCE, "DSB-0230");
        }

        public final boolean isEc5Sh700() {
            return modelContains(DeviceChecker.INSTANCE, "EC5_SH700");
        }

        /**
         * Checks the device type reported by the device helper, not Build.MODEL.
         */
        public final boolean isFboxDevice(android.content.Context context) {
            return StringsKt.contains(DeviceUtility.INSTANCE.getDeviceHelper().getDeviceType(context), "FBOX", false);
        }

        public final boolean isFf866x() {
            return modelContains(DeviceChecker.INSTANCE, "FF_866X");
        }

        public final boolean isGt6() {
            return modelContains(DeviceChecker.INSTANCE, "GT6");
        }

        public final boolean isHa200() {
            return modelContains(DeviceChecker.INSTANCE, "HA200");
        }

        public final boolean isHla() {
            return modelContains(DeviceChecker.INSTANCE, "hla");
        }

        public final boolean isJoyasz() {
            return modelContains(DeviceChecker.INSTANCE, "joyasz");
        }

        public final boolean isK2501() {
            return modelContains(DeviceChecker.INSTANCE, "K2501");
        }

        public final boolean isK706() {
            return modelContains(DeviceChecker.INSTANCE, "K706");
        }

        public final boolean isM5twf() {
            return modelContains(DeviceChecker.INSTANCE, "M5TWF");
        }

        public final boolean isMsm8953() {
            return modelContains(DeviceChecker.INSTANCE, "msm8953");
        }

        public final boolean isK62v1() {
            return modelContains(DeviceChecker.INSTANCE, "k62v1");
        }

        public final boolean isQcm6125() {
            return modelContains(DeviceChecker.INSTANCE, "QCM6125");
        }

        public final boolean isRk3399() {
            return modelContains(DeviceChecker.INSTANCE, "rk3399");
        }
    }
}
