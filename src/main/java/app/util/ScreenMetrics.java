/*
 * Answers screen-size questions for an Activity from the default display's metrics and the
 * resource configuration, through one shared singleton whose helpers read fresh values on every
 * call, so results follow the current orientation.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 螢幕解析度類別。
 * 
 * */
public final class ScreenMetrics {

    public static final ScreenMetrics instance = new ScreenMetrics();

    private ScreenMetrics() {
    }

    private int getDensityDpi(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    private int getScreenSize(Context context) {
        int screenSize = getScreenLayoutSize(context);
        return screenSize;
    }

    private int getScreenLayoutSize(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        // Masking keeps only the size bits of screenLayout, giving one of the SCREENLAYOUT_SIZE
        // constants.
        int screenSize = conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize;
    }

    public static boolean isWidthUnder1080(Activity activity) {
        DisplayMetrics dm = instance.getDisplayMetrics(activity);
        // Inclusive: a width of exactly 1080 pixels counts.
        return dm.widthPixels <= 1080;
    }

    public static boolean isSmallScreen(Activity activity) {
        DisplayMetrics dm = instance.getDisplayMetrics(activity);
        // Both limits must hold, inclusively: 900 by 800 gives true, 1000 by 800 gives false.
        return dm.widthPixels <= 950 && dm.heightPixels <= 850;
    }


    public static boolean isQvgaDevice(Activity activity) {
        // Each check returns false early; true needs a normal layout size, exactly high density
        // and a height of exactly 480 pixels.
        boolean normal = instance.getScreenSize(activity) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if (!normal)
            return false;

        boolean high = instance.getDensityDpi(activity) == DisplayMetrics.DENSITY_HIGH;
        if (!high)
            return false;

        DisplayMetrics dm = instance.getDisplayMetrics(activity);
        boolean qvgaHeight = dm.heightPixels == 480;
        return qvgaHeight;
    }

    public DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
