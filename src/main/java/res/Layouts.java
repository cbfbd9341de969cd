package res;

// Resource ids, each the value of the R field of its name.
public final class Layouts {
    public static final int A_1_BUTTON_DIALOG_I = res.R.layout.a_1_button_dialog_i;
    public static final int A_2_BUTTON_DIALOG_I = res.R.layout.a_2_button_dialog_i;
    public static final int A_DIALOG_AUTOKING_APP_I = res.R.layout.a_dialog_autoking_app_i;
    public static final int A_DIALOG_ITEM_1_I = res.R.layout.a_dialog_item_1_i;
    public static final int A_IMAGE_DIALOG_I = res.R.layout.a_image_dialog_i;
    public static final int dialog_list_alert = res.R.layout.dialog_list_alert;
    public static final int dialog_reserved_navi = res.R.layout.dialog_reserved_navi;
    public static final int false_poi_header = res.R.layout.false_poi_header;
    public static final int info_panel = res.R.layout.float_window;
    public static final int item_list_alert = res.R.layout.item_list_alert;
    public static final int item_reserved_list = res.R.layout.item_reserved_list;
    public static final int kmptRouteList = res.R.layout.kmpt_route_list;
    public static final int kmptRouteSelected = res.R.layout.kmpt_route_selected;
    public static final int layout2 = res.R.layout.layout2;
    public static final int layout3 = res.R.layout.layout3;
    public static final int layout4 = res.R.layout.layout4;
    public static final int page_info_search_by_group = res.R.layout.page_info_search_by_group;
    public static final int page_info_todayoil = res.R.layout.page_info_todayoil;
    public static final int page_poi_detail = res.R.layout.page_poi_detail;
    public static final int page_poi_phone = res.R.layout.page_poi_phone;
    public static final int page_poi_review = res.R.layout.page_poi_review;
    public static final int page_search_demo = res.R.layout.page_search_demo;
    public static final int pref_setting_navi_hint = res.R.layout.pref_setting_navi_hint;
    public static final int pref_setting_navi_info_panel = res.R.layout.pref_setting_navi_info_panel;
    public static final int pref_setting_navi_remain_info_type = res.R.layout.pref_setting_navi_remain_info_type;
    public static final int pref_setting_parking = res.R.layout.pref_setting_parking;
    public static final int tripAttractions = res.R.layout.trip_attractions;
    public static final int tripCreate = res.R.layout.trip_create;
    public static final int view_compass = res.R.layout.view_compass;
    public static final int view_compass_pin = res.R.layout.view_compass_pin;

    public static final int pref_setting_navi_common_page = res.R.layout.pref_setting_navi_common_page;
    public static final int pref_setting_navi_for_camera = res.R.layout.pref_setting_navi_for_camera;
    public static final int pref_setting_navi_for_speed_limit = res.R.layout.pref_setting_navi_for_speed_limit;
    public static final int review_item = res.R.layout.review_item;
}
