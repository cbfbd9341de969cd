package res;

// Resource ids, each the value of the R field of its name.
public final class LayoutIds {
    public static final int WEATHER_ACTIVITY = res.R.layout.weather_activity;
    public static final int dialog_trip_poi_list = res.R.layout.dialog_trip_poi_list;
    public static final int fragment_trip_my = res.R.layout.fragment_trip_my;
    public static final int gridItemLayout = res.R.layout.grid_item_layout;
    public static final int item_expandable_group = res.R.layout.item_expandable_group;
    public static final int item_trip_plan = res.R.layout.item_trip_plan;
    public static final int navi_alert_panel_portrait = res.R.layout.navi_alert_panel_portrait;
    public static final int navi_speed_panel = res.R.layout.navi_speed_panel;
    public static final int roadRowLayout = res.R.layout.road_row_layout;
    public static final int routeListMap = res.R.layout.route_list_map;
    public static final int routeZoomItem = res.R.layout.route_zoom_item;
    public static final int routeZoomLayout = res.R.layout.activity_route_zoom_all;
    public static final int tmcView = res.R.layout.tmc_view;
}
