package app.res;

// Resource ids, each the value of the R field of its name.
public final class DrawableIds {
    public static final int congestionLevel1 = app.res.R.drawable.congestion_level1;
    public static final int congestionLevel2 = app.res.R.drawable.congestion_level2;
    public static final int congestionLevel3 = app.res.R.drawable.congestion_level3;
    public static final int defaultPoiIcon = app.res.R.drawable.default_poi_icon;
    public static final int direction0 = app.res.R.drawable.direction0;
    public static final int direction135 = app.res.R.drawable.direction135;
    public static final int direction180 = app.res.R.drawable.direction180;
    public static final int direction225 = app.res.R.drawable.direction225;
    public static final int direction270 = app.res.R.drawable.direction270;
    public static final int direction315 = app.res.R.drawable.direction315;
    public static final int direction45 = app.res.R.drawable.direction45;
    public static final int direction90 = app.res.R.drawable.direction90;
    public static final int notificationSmallIcon = app.res.R.drawable.notification_small_icon;
    public static final int plan_image_default = app.res.R.drawable.plan_image_default;
    public static final int specialViewIcon = app.res.R.drawable.special_view_icon;
    public static final int stopDownloadAction = app.res.R.drawable.stop_download_action;
    public static final int tmc_event_icon_default = app.res.R.drawable.tmc_event_icon_default;
    public static final int tmc_event_icon_fifth = app.res.R.drawable.tmc_event_icon_fifth;
    public static final int tmc_event_icon_first = app.res.R.drawable.tmc_event_icon_first;
    public static final int tmc_event_icon_fourth = app.res.R.drawable.tmc_event_icon_fourth;
    public static final int tmc_event_icon_second = app.res.R.drawable.tmc_event_icon_second;
    public static final int tmc_event_icon_seventh = app.res.R.drawable.tmc_event_icon_seventh;
    public static final int tmc_event_icon_sixth = app.res.R.drawable.tmc_event_icon_sixth;
    public static final int tmc_event_icon_third = app.res.R.drawable.tmc_event_icon_third;
}
