package res;

// Resource ids, each the value of the R field of its name.
public final class ColorIds {
    public static final int activeSignColor = res.R.color.activeSignColor;
    public static final int alert_normal = res.R.color.alert_normal;
    public static final int alert_warning = res.R.color.alert_warning;
    public static final int disabled_button_text = res.R.color.disabled_button_text;
    public static final int inactiveSignColor = res.R.color.inactiveSignColor;
    public static final int pageMarkerColor = res.R.color.pageMarkerColor;
    public static final int routeBarColor = res.R.color.routeBarColor;
    public static final int singleWordTextColor = res.R.color.singleWordTextColor;
    public static final int submit_disabled_text = res.R.color.submit_disabled_text;
    public static final int textDisabled = res.R.color.textDisabled;
    public static final int textNormal = res.R.color.textNormal;
    public static final int textSelected = res.R.color.textSelected;
    public static final int tmcBackground = res.R.color.tmcBackground;
    public static final int tmcBackgroundHighway = res.R.color.tmcBackgroundHighway;
    public static final int tmcLevel0 = res.R.color.tmcLevel0;
    public static final int tmcLevel1 = res.R.color.tmcLevel1;
    public static final int tmcLevel2 = res.R.color.tmcLevel2;
    public static final int tmcLevel3 = res.R.color.tmcLevel3;
    public static final int tmcUnknown = res.R.color.tmcUnknown;
    public static final int wordTextColor = res.R.color.wordTextColor;
}
