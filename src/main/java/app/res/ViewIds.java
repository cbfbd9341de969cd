package app.res;

// Resource ids, each the value of the R field of its name.
public final class ViewIds {
    public static final int button_home_company_map = app.res.R.id.button_home_company_map;
    public static final int button_home_office_address = app.res.R.id.button_home_office_address;
    public static final int button_set_home_and_company = app.res.R.id.button_set_home_and_company;
    public static final int button_set_home_and_company_ROW2 = app.res.R.id.button_set_home_and_company_ROW2;
    public static final int imageview_navi_home_company_icon = app.res.R.id.imageview_navi_home_company_icon;
    public static final int imageview_navi_home_company_info_icon = app.res.R.id.imageview_navi_home_company_info_icon;
    public static final int imageview_navi_home_company_info_icon_map = app.res.R.id.imageview_navi_home_company_info_icon_map;
    public static final int new_btn_delete = app.res.R.id.new_btn_delete;
    public static final int new_btn_navi = app.res.R.id.new_btn_navi;
    public static final int plan_coupon = app.res.R.id.plan_coupon;
    public static final int plan_days = app.res.R.id.plan_days;
    public static final int plan_error_layout = app.res.R.id.plan_error_layout;
    public static final int plan_grid = app.res.R.id.plan_grid;
    public static final int plan_image = app.res.R.id.plan_image;
    public static final int plan_item_layout = app.res.R.id.plan_item_layout;
    public static final int plan_list_layout = app.res.R.id.plan_list_layout;
    public static final int plan_loading_layout = app.res.R.id.plan_loading_layout;
    public static final int plan_name = app.res.R.id.plan_name;
    public static final int plan_update_time = app.res.R.id.plan_update_time;
    public static final int realTabContent = app.res.R.id.realTabContent;
    public static final int search_key_word_input_edittext = app.res.R.id.search_key_word_input_edittext;
    public static final int search_keyboard = app.res.R.id.search_keyboard;
    public static final int search_result_city_name = app.res.R.id.search_result_city_name;
    public static final int search_result_view_flipper = app.res.R.id.search_result_view_flipper;
    public static final int search_suggestion_grid = app.res.R.id.search_suggestion_grid;
    public static final int search_suggestion_hint = app.res.R.id.search_suggestion_hint;
    public static final int tabIcon = app.res.R.id.tabIcon;
    public static final int tabTitle = app.res.R.id.tabTitle;
    public static final int textview_home_company_name = app.res.R.id.textview_home_company_name;
    public static final int textview_main_menu_title = app.res.R.id.textview_main_menu_title;
    public static final int textview_navi_home_company_info_text = app.res.R.id.textview_navi_home_company_info_text;
    public static final int textview_navi_home_company_text = app.res.R.id.textview_navi_home_company_text;
    public static final int textview_navi_home_company_text_ROW2 = app.res.R.id.textview_navi_home_company_text_ROW2;
    public static final int titleText = app.res.R.id.titleText;
}
