package res;

// Resource ids, each the value of the R field of its name.
public final class DrawableIds {
    public static final int address_icon = res.R.drawable.address_icon;
    public static final int fbd_speed_0 = res.R.drawable.fbd_speed_0;
    public static final int firstRouteBackground = res.R.drawable.first_route_background;
    public static final int otherRouteBackground = res.R.drawable.other_route_background;
    public static final int secondRouteBackground = res.R.drawable.second_route_background;
    public static final int section_tunnel_background_wrap = res.R.drawable.section_tunnel_background_wrap;
    public static final int selectedRouteBackground = res.R.drawable.selected_route_background;
    public static final int speed_normal = res.R.drawable.speed_normal;
    public static final int speed_normal_expand = res.R.drawable.speed_normal_expand;
    public static final int speedcam_background = res.R.drawable.speedcam_background;
    public static final int speedpanel_background = res.R.drawable.speedpanel_background;
}
