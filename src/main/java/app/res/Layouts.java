package app.res;

// Resource ids, each the value of the R field of its name.
public final class Layouts {
    public static final int activityCarService = app.res.R.layout.activity_car_service;
    public static final int activity_trip_main = app.res.R.layout.activity_trip_main;
    public static final int activity_trip_preview = app.res.R.layout.activity_trip_preview;
    public static final int item_trip_day = app.res.R.layout.item_trip_day;
    public static final int search_intersection = app.res.R.layout.search_intersection;
    public static final int tabIndicator = app.res.R.layout.tab_indicator;
    public static final int trip_preview_header = app.res.R.layout.trip_preview_header;
    public static final int trip_preview_memo_header = app.res.R.layout.trip_preview_memo_header;
    public static final int ui_info_home_company = app.res.R.layout.ui_info_home_company;
    public static final int ui_info_home_company_info = app.res.R.layout.ui_info_home_company_info;
}
