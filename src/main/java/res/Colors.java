package res;

// Resource ids, each the value of the R field of its name.
public final class Colors {
    public static final int panel_background_collapsed = res.R.drawable.panel_background_collapsed;
    public static final int panel_background_expanded = res.R.drawable.panel_background_expanded;
    public static final int tabText = res.R.color.tabText;
    public static final int route_item_cctv_background = res.R.color.route_item_cctv_background;
    public static final int route_item_event_background = res.R.color.route_item_event_background;
    public static final int route_item_primary = res.R.color.route_item_primary;
    public static final int route_item_secondary = res.R.color.route_item_secondary;
}
