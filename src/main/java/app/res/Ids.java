package app.res;

// Resource ids, each the value of the R field of its name.
public final class Ids {
    public static final int day_cp_icon = app.res.R.id.day_cp_icon;
    public static final int day_route_text = app.res.R.id.day_route_text;
    public static final int day_title_text = app.res.R.id.day_title_text;
    public static final int trip_action_button = app.res.R.id.trip_action_button;
    public static final int trip_copy_count_text = app.res.R.id.trip_copy_count_text;
    public static final int trip_cover_image = app.res.R.id.trip_cover_image;
    public static final int trip_day_list = app.res.R.id.trip_day_list;
    public static final int trip_days_count_text = app.res.R.id.trip_days_count_text;
    public static final int trip_memo_icon = app.res.R.id.trip_memo_icon;
    public static final int trip_memo_text = app.res.R.id.trip_memo_text;
    public static final int trip_status_icon = app.res.R.id.trip_status_icon;
    public static final int trip_title_text = app.res.R.id.trip_title_text;
    public static final int trip_update_text = app.res.R.id.trip_update_text;
    public static final int trip_user_image = app.res.R.id.trip_user_image;
}
