package res;

// Resource ids, each the value of the R field of its name.
public final class StringIds {
    public static final int customer_service_screen_name = res.R.string.customer_service_screen_name;
    public static final int default_route_name = res.R.string.default_route_name;
    public static final int dest = res.R.string.dest;
    public static final int gaPageViewRouteListMap = res.R.string.gaPageViewRouteListMap;
    public static final int i_see = res.R.string.i_see;
    public static final int login_button = res.R.string.login_button;
    public static final int menuHideInfo = res.R.string.menuHideInfo;
    public static final int menuShowInfo = res.R.string.menuShowInfo;
    public static final int register_choose_report_type = res.R.string.register_choose_report_type;
    public static final int sync_progress_message = res.R.string.sync_progress_message;
    public static final int sync_progress_title = res.R.string.sync_progress_title;
    public static final int trip_action_navigate = res.R.string.trip_action_navigate;
    public static final int trip_action_open_plan = res.R.string.trip_action_open_plan;
    public static final int trip_my_hint = res.R.string.trip_my_hint;
    public static final int trip_my_page = res.R.string.trip_my_page;
    public static final int trip_my_title = res.R.string.trip_my_title;
    public static final int trip_poi_list_title = res.R.string.trip_poi_list_title;
    public static final int way_point_idx = res.R.string.way_point_idx;
}
