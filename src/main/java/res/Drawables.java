package res;

// Resource ids, each the value of the R field of its name.
public final class Drawables {
    public static final int PoiImage = res.R.drawable.poi_image;
    public static final int Star = res.R.drawable.star;
    public static final int ic_compass_north = res.R.drawable.ic_compass_north;
    public static final int menuNextDisabled = res.R.drawable.menu_next_disabled;
    public static final int menuNextEnabled = res.R.drawable.menu_next_enabled;
    public static final int mic_background_idle = res.R.drawable.mic_background_idle;
    public static final int mic_background_recording = res.R.drawable.mic_background_recording;
    public static final int recording_animation = res.R.drawable.recording_animation;
    public static final int remain_info_type_image = res.R.drawable.remain_info_type_image;
    public static final int wakeup_default = res.R.drawable.wakeup_default;
    public static final int wakeup_fail = res.R.drawable.wakeup_fail;
    public static final int wakeup_online = res.R.drawable.wakeup_online;
    public static final int cctv_icon = res.R.drawable.view_cctv;

    public static final int navi_hint_cctv_image = res.R.drawable.navi_hint_cctv_image;
    public static final int navi_hint_complex_road_sim_image = res.R.drawable.navi_hint_complex_road_sim_image;
    public static final int navi_hint_complex_road_zoom_in_image = res.R.drawable.navi_hint_complex_road_zoom_in_image;
    public static final int navi_hint_destination_direction_image = res.R.drawable.navi_hint_destination_direction_image;
    public static final int navi_hint_hsr_image = res.R.drawable.navi_hint_hsr_image;
    public static final int navi_hint_multi_road_direction_image = res.R.drawable.navi_hint_multi_road_direction_image;
    public static final int navi_hint_national_freeway_image = res.R.drawable.navi_hint_national_freeway_image;
    public static final int navi_hint_road_direction_image = res.R.drawable.navi_hint_road_direction_image;
    public static final int navi_hint_road_kill_image = res.R.drawable.navi_hint_road_kill_image;
    public static final int navi_hint_route_traffic_image = res.R.drawable.navi_hint_route_traffic_image;
    public static final int navi_hint_tmc_image = res.R.drawable.navi_hint_tmc_image;
    public static final int review_avatar_placeholder = res.R.drawable.review_avatar_placeholder;
}
