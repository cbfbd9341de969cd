/*
 * Collects resource ids from R in static int fields so other code can refer to them through this
 * class. Despite the class name, the fields mix string ids and color ids, and each must be
 * resolved with the lookup for its own type: getString for R.string, getColor or
 * ContextCompat.getColor for R.color. The first two groups are plain static fields that any code
 * may reassign; the block from address_lane_number_title on is final and names app.res.R, the same
 * class the unqualified R resolves to in this package.
 */
package app.res;

public abstract class StringIds {

    public static int stringItemA = R.string.string_item_a;
    public static int stringItemB = R.string.string_item_b;
    /**
     * stringItemC is a color id; getString would not find a string under it.
     */
    public static int stringItemC = R.color.stringItemC;
    public static int stringItemD = R.string.string_item_d;
    public static int stringItemE = R.string.string_item_e;
    public static int stringItemF = R.string.string_item_f;
    public static int stringItemG = R.string.string_item_g;
    /**
     * stringItemH through stringItemL are all color ids.
     */
    public static int stringItemH = R.color.string_item_h;
    public static int stringItemI = R.color.string_item_i;
    public static int stringItemJ = R.color.string_item_j;
    public static int stringItemK = R.color.string_item_k;
    public static int stringItemL = R.color.string_item_l;
    public static int stringItemM = R.string.string_item_m;
    public static int stringItemN = R.string.string_item_n;
    public static int stringItemO = R.string.string_item_o;
    public static int stringItemP = R.string.string_item_p;
    public static int stringItemQ = R.string.string_item_q;
    /**
     * stringItemR and stringItemS are color ids as well; the remaining stringItem fields are
     * string ids.
     */
    public static int stringItemR = R.color.string_item_r;
    public static int stringItemS = R.color.string_item_s;
    public static int stringItemT = R.string.string_item_t;
    public static int stringItemU = R.string.string_item_u;
    public static int stringItemV = R.string.string_item_v;
    public static int stringItemW = R.string.string_item_w;
    public static int stringItemX = R.string.string_item_x;
    public static int stringItemY = R.string.string_item_y;
    public static int stringItemZ = R.string.string_item_z;


    /**
     * stringGroupA and stringGroupB are color ids.
     */
    public static int stringGroupA = R.color.stringGroupA;
    public static int stringGroupB = R.color.string_group_b;
    public static int stringGroupC = R.string.string_group_c;
    public static int stringGroupD = R.string.string_group_d;
    /**
     * stringGroupE is a color id between string ids.
     */
    public static int stringGroupE = R.color.stringGroupE;
    public static int stringGroupF = R.string.string_group_f;
    public static int stringGroupG = R.string.string_group_g;
    public static int stringGroupH = R.string.string_group_h;
    public static int stringGroupI = R.string.string_group_i;
    public static int stringGroupJ = R.string.string_group_j;
    /**
     * stringGroupK is a color id; the other stringGroup fields from C on, apart from E, are string
     * ids.
     */
    public static int stringGroupK = R.color.string_group_k;
    public static int stringGroupL = R.string.string_group_l;
    public static int stringGroupM = R.string.string_group_m;
    public static int stringGroupN = R.string.string_group_n;
    public static int stringGroupO = R.string.string_group_o;
    public static int stringGroupP = R.string.string_group_p;
    public static int stringGroupQ = R.string.string_group_q;
    public static int stringGroupR = R.string.string_group_r;
    public static int stringGroupS = R.string.string_group_s;
    public static int stringGroupT = R.string.string_group_t;
    public static int stringGroupU = R.string.string_group_u;
    public static int stringGroupV = R.string.string_group_v;
    public static int stringGroupW = R.string.string_group_w;
    public static int stringGroupX = R.string.string_group_x;
    public static int stringGroupY = R.string.string_group_y;

    /**
     * Resource names here keep their own case, such as autoZoomByGuide next to city_label_prefix,
     * because R fields carry each resource's name unchanged.
     */
    public static final int address_lane_number_title = app.res.R.string.address_lane_number_title;
    public static final int around_sub_category_screen_name = app.res.R.string.around_sub_category_screen_name;
    public static final int autoZoomByGuide = app.res.R.string.autoZoomByGuide;
    public static final int autoZoomBySpeed = app.res.R.string.autoZoomBySpeed;
    public static final int autoZoomDescription = app.res.R.string.autoZoomDescription;
    public static final int autoZoomOff = app.res.R.string.autoZoomOff;
    public static final int city_label_prefix = app.res.R.string.city_label_prefix;
    public static final int clearDownloadNotification = app.res.R.string.clearDownloadNotification;
    public static final int commonDialogOpen = app.res.R.string.commonDialogOpen;
    public static final int commonUpdateTime = app.res.R.string.commonUpdateTime;
    /**
     * disabledText is a color id inside this string block.
     */
    public static final int disabledText = app.res.R.color.disabledText;
    public static final int downloadRestartMessage = app.res.R.string.downloadRestartMessage;
    public static final int downloadRestartTitle = app.res.R.string.downloadRestartTitle;
    /**
     * download_text_highlight and download_text_normal are color ids.
     */
    public static final int download_text_highlight = app.res.R.color.download_text_highlight;
    public static final int download_text_normal = app.res.R.color.download_text_normal;
    public static final int edittet_search_no_data = app.res.R.string.edittet_search_no_data;
    public static final int edittet_zhuin_search_no_data = app.res.R.string.edittet_zhuin_search_no_data;
    /**
     * fieldBackground, key_text_normal and key_text_selected are color ids.
     */
    public static final int fieldBackground = app.res.R.color.fieldBackground;
    public static final int key_text_normal = app.res.R.color.key_text_normal;
    public static final int key_text_selected = app.res.R.color.key_text_selected;
    public static final int kind_selected_message = app.res.R.string.kind_selected_message;
    public static final int kind_selected_title = app.res.R.string.kind_selected_title;
    public static final int loading_message = app.res.R.string.loading_message;
    public static final int loading_title = app.res.R.string.loading_title;
    public static final int more = app.res.R.string.more;
    public static final int notificationTitle = app.res.R.string.notificationTitle;
    public static final int photo_viewer_screen_name = app.res.R.string.photo_viewer_screen_name;
    public static final int photo_viewer_title = app.res.R.string.photo_viewer_title;
    public static final int plan_item_click = app.res.R.string.plan_item_click;
    public static final int plan_list_category = app.res.R.string.plan_list_category;
    public static final int plan_list_tab = app.res.R.string.plan_list_tab;
    public static final int restartDownload = app.res.R.string.restartDownload;
    public static final int routeZoomTitle = app.res.R.string.routeZoomTitle;
    public static final int screenWeatherLocalPv = app.res.R.string.screenWeatherLocalPv;
    public static final int search_address_hint = app.res.R.string.search_address_hint;
    public static final int search_address_hint_type303 = app.res.R.string.search_address_hint_type303;
    public static final int search_address_hint_type305 = app.res.R.string.search_address_hint_type305;
    public static final int search_keyword_required = app.res.R.string.search_keyword_required;
    public static final int search_poi_hint = app.res.R.string.search_poi_hint;
    public static final int search_poi_hint_type303 = app.res.R.string.search_poi_hint_type303;
    public static final int search_poi_hint_type305 = app.res.R.string.search_poi_hint_type305;
    public static final int speedCameraTitle = app.res.R.string.speedCameraTitle;
    public static final int stopDownload = app.res.R.string.stopDownload;
    /**
     * subtitleText and titleText are color ids.
     */
    public static final int subtitleText = app.res.R.color.subtitleText;
    public static final int titleText = app.res.R.color.titleText;
    /**
     * The tmc_event_type ids are declared in alphabetical order (fifth, first, fourth and so on),
     * not first to seventh.
     */
    public static final int tmc_event_type_fifth = app.res.R.string.tmc_event_type_fifth;
    public static final int tmc_event_type_first = app.res.R.string.tmc_event_type_first;
    public static final int tmc_event_type_fourth = app.res.R.string.tmc_event_type_fourth;
    public static final int tmc_event_type_second = app.res.R.string.tmc_event_type_second;
    public static final int tmc_event_type_seventh = app.res.R.string.tmc_event_type_seventh;
    public static final int tmc_event_type_sixth = app.res.R.string.tmc_event_type_sixth;
    public static final int tmc_event_type_third = app.res.R.string.tmc_event_type_third;
    public static final int view_search_address = app.res.R.string.view_search_address;
    public static final int view_search_poi = app.res.R.string.view_search_poi;
    public static final int weatherCurrentLocation = app.res.R.string.weatherCurrentLocation;
    public static final int weatherDownloadError = app.res.R.string.weatherDownloadError;

    /**
     * gpsCheckCancelled and permissionExitNotice are string ids, like most of this final block.
     */
    public static final int gpsCheckCancelled = app.res.R.string.gpsCheckCancelled;
    public static final int permissionExitNotice = app.res.R.string.permissionExitNotice;
}
