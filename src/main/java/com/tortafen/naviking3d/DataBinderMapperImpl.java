/*
 * Maps Android layout resource ids to the data binding class that matches a view's tag.
 * getDataBinder first turns a resource id into an internal id from 1 to 51 through layoutIdMap,
 * and it requires the root view to carry a tag. It then picks a factory method by block of 50 ids:
 * ids 1 to 50 go to createBindingForLayoutId and id 51 goes to createVrMainBinding. Each factory
 * compares the tag against the portrait ("layout/...") tag and, where a variant exists, the
 * landscape ("layout-land/...") tag, then builds the matching binding. Any other tag throws
 * IllegalArgumentException. collectDependencies adds the androidx base-adapters mapper to the
 * mappers the data binding library consults.
 */
package com.tortafen.naviking3d;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.res.ResLayout;

import app.binding.ButtonBarBinding;
import app.binding.ButtonRowBinding;
import app.binding.QuickRegisterActivityBinding;
import app.binding.ButtonGridBinding;
import app.binding.InfoAroundQuickBinding;
import app.binding.ButtonGridSecondaryBinding;
import app.binding.ButtonListAltBindingImpl;
import app.binding.ButtonPanelBinding;
import app.binding.ButtonProgressPanelBinding;
import app.binding.ButtonsImageTextBindingImpl;
import app.binding.ComposeFrameBinding;
import app.binding.ComposeOnlyBinding;
import app.binding.ConstraintButtonsAltBindingImpl;
import app.binding.ConstraintButtonsBindingImpl;
import app.binding.CompassMapBinding;
import app.binding.DrawableButtonBarBinding;
import app.binding.DrawableButtonRowBinding;
import app.binding.FullToolbarPanelBinding;
import binding.GpsStatusPortraitBinding;
import binding.AppQrCodeLayoutBinding;
import app.binding.ImageLinearAltBindingImpl;
import app.binding.ImageLinearBindingImpl;
import app.binding.InfoCardBinding;
import app.binding.InfoDetailBinding;
import app.binding.KeyboardPanelAltBinding;
import app.binding.KeyboardPanelBinding;
import app.binding.KeypadPanelBinding;
import app.binding.ListFlipperBindingImpl;
import app.binding.ListPanelBinding;
import app.binding.InfoSearchKindResultBinding;
import app.binding.ListTextPanelBinding;
import app.binding.MapContainerBinding;
import app.binding.NavigationPanelBinding;
import app.binding.MapNaviModeBinding;
import app.binding.MapPanelBinding;
import app.binding.MenuSettingsBindingImpl;
import app.binding.NaviSpeedCamBinding;
import app.binding.EditFormBindingImpl;
import app.binding.NavigationScreenBinding;
import app.binding.ActivityRouteLBinding;
import app.binding.PlaybackBinding;
import app.binding.ProgressWebBindingImpl;
import app.binding.RouteTripBindingImpl;
import app.binding.RouteTripPanelAltBinding;
import app.binding.RouteTripPanelImplBinding;
import app.binding.ScrollListBinding;
import app.binding.ScrollPanelImplBinding;
import app.binding.SearchBarBinding;
import app.binding.SettingsDetailBinding;
import app.binding.SettingsPanelBinding;
import app.binding.SettingsRadioGroupAltBindingImpl;
import app.binding.SettingsRadioGroupBindingImpl;
import app.binding.SettingsScrollBinding;
import app.binding.ActivitySettingsVoiceSettingBinding;
import app.binding.SimulateSurfaceBinding;
import app.binding.SimulateSurfaceDualBinding;
import app.binding.SurfaceFrameBinding;
import app.binding.ToolbarGridBinding;
import app.binding.ToolbarPanelBinding;
import app.binding.ActivityImsiDetectBinding;
import app.binding.TmcPanelBinding;
import app.binding.TmcPanelBindingImpl;
import app.binding.BarrierConstraintBinding;
import app.binding.ButtonListBindingImpl;

/**
 * All lookup data is static and built at class load, and instances hold no fields, so one mapper
 * instance can serve every call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids run from 1 to 51 with no gaps. Id 0 is left unused because SparseIntArray.get
     * returns 0 for an absent key, and getDataBinder treats 0 as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYAUTOKINGAPP = 1;

    private static final int LAYOUT_ACTIVITYDEVELOP = 2;

    private static final int LAYOUT_ACTIVITYIMSIDETECT = 3;

    private static final int LAYOUT_ACTIVITYMAPTHEME = 4;

    private static final int LAYOUT_ACTIVITYROUTEL = 5;

    private static final int LAYOUT_ACTIVITYROUTELIST = 6;

    private static final int LAYOUT_ACTIVITYROUTEP = 7;

    private static final int LAYOUT_ACTIVITYROUTEZOOMALL = 8;

    private static final int LAYOUT_ACTIVITYSETTINGSTOTAL = 9;

    private static final int LAYOUT_ACTIVITYSETTINGSVOICESETTING = 10;

    private static final int LAYOUT_AUTOKINGAPPQRCODELAYOUT = 11;

    private static final int LAYOUT_AUTOKINGDIALOGLAYOUT = 12;

    private static final int LAYOUT_AUTOKINGDIALOGSCROLLVIEW = 13;

    private static final int LAYOUT_AUTOKINGDIALOGVICODEERROR = 14;

    private static final int LAYOUT_AUTOKINGLISTVIEWDIALOG = 15;

    private static final int LAYOUT_AUTOKINGPROGRESSDIALOG = 16;

    private static final int LAYOUT_DEBUGMAPACTIVITY = 17;

    private static final int LAYOUT_FLOATWINDOW = 18;

    private static final int LAYOUT_FRAGMENTCARSERVICEACCOUNT = 19;

    private static final int LAYOUT_FRAGMENTOEMACCOUNT = 20;

    private static final int LAYOUT_INFOABOUTNAVIKINGVERSIONINFO = 21;

    private static final int LAYOUT_INFOAROUNDQUICK = 22;

    private static final int LAYOUT_INFOBROWSER = 23;

    private static final int LAYOUT_INFOFAV = 24;

    private static final int LAYOUT_INFOPOISEARCH = 25;

    private static final int LAYOUT_INFOPOISEARCHLIST = 26;

    private static final int LAYOUT_INFOSEARCHKINDRESULT = 27;

    private static final int LAYOUT_INFOSETTINGHUDMODE = 28;

    private static final int LAYOUT_LAYOUTCOMPOSE = 29;

    private static final int LAYOUT_LAYOUTSIMULATE = 30;

    private static final int LAYOUT_MAPACTIVITY = 31;

    private static final int LAYOUT_MAPGROUPBOTTOM = 32;

    private static final int LAYOUT_MAPGROUPDEMOCONTROL = 33;

    private static final int LAYOUT_MAPGROUPSERVICEAREAS = 34;

    private static final int LAYOUT_MAPMOVE = 35;

    private static final int LAYOUT_MAPNAVIMODELAYOUT = 36;

    private static final int LAYOUT_NAVIFACTOY = 37;

    private static final int LAYOUT_NAVIMENUECO = 38;

    private static final int LAYOUT_NAVIROUTINGNEXTFACTOY = 39;

    private static final int LAYOUT_NAVISETSIMULATE = 40;

    private static final int LAYOUT_PIPMAPVIEWACTIVITY = 41;

    private static final int LAYOUT_QUICKREGISTERACTIVITY = 42;

    private static final int LAYOUT_UIGPSSTATUSL = 43;

    private static final int LAYOUT_UIGPSSTATUSP = 44;

    private static final int LAYOUT_UISCRATCHCARDINPUT = 45;

    private static final int LAYOUT_UISCRATCHCARDMAIN = 46;

    private static final int LAYOUT_UISCRATCHCARDMG = 47;

    private static final int LAYOUT_VINCODEREGISTERACTIVITY = 48;

    private static final int LAYOUT_VRHELP = 49;

    private static final int LAYOUT_VRINTRO = 50;

    /**
     * LAYOUT_VRMAIN is 51, the only id in the second block of 50. The block split in getDataBinder
     * sends it to its own factory method.
     */
    private static final int LAYOUT_VRMAIN = 51;

    /**
     * The capacity of 51 matches the 51 entries put below. Keys are ResLayout ids and values are
     * the internal ids above.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(51);

    static {
        // Every internal id constant gets exactly one entry here. If a layout is missing from this
        // block, getDataBinder returns null for it even when a case exists in a factory method.
        layoutIdMap.put(ResLayout.activity_autoking_app, LAYOUT_ACTIVITYAUTOKINGAPP);
        layoutIdMap.put(ResLayout.activity_develop, LAYOUT_ACTIVITYDEVELOP);
        layoutIdMap.put(ResLayout.activity_imsi_detect, LAYOUT_ACTIVITYIMSIDETECT);
        layoutIdMap.put(ResLayout.activity_map_theme, LAYOUT_ACTIVITYMAPTHEME);
        layoutIdMap.put(ResLayout.activity_route_l, LAYOUT_ACTIVITYROUTEL);
        layoutIdMap.put(ResLayout.activity_route_list, LAYOUT_ACTIVITYROUTELIST);
        layoutIdMap.put(ResLayout.activity_route_p, LAYOUT_ACTIVITYROUTEP);
        layoutIdMap.put(ResLayout.activity_route_zoom_all, LAYOUT_ACTIVITYROUTEZOOMALL);
        layoutIdMap.put(ResLayout.activity_settings_total, LAYOUT_ACTIVITYSETTINGSTOTAL);
        layoutIdMap.put(ResLayout.activity_settings_voice_setting, LAYOUT_ACTIVITYSETTINGSVOICESETTING);
        layoutIdMap.put(ResLayout.autoking_app_qr_code_layout, LAYOUT_AUTOKINGAPPQRCODELAYOUT);
        layoutIdMap.put(ResLayout.autoking_dialog_layout, LAYOUT_AUTOKINGDIALOGLAYOUT);
        layoutIdMap.put(ResLayout.autoking_dialog_scroll_view, LAYOUT_AUTOKINGDIALOGSCROLLVIEW);
        layoutIdMap.put(ResLayout.autoking_dialog_vi_code_error, LAYOUT_AUTOKINGDIALOGVICODEERROR);
        layoutIdMap.put(ResLayout.autoking_listview_dialog, LAYOUT_AUTOKINGLISTVIEWDIALOG);
        layoutIdMap.put(ResLayout.autoking_progress_dialog, LAYOUT_AUTOKINGPROGRESSDIALOG);
        layoutIdMap.put(ResLayout.debug_map_activity, LAYOUT_DEBUGMAPACTIVITY);
        layoutIdMap.put(ResLayout.float_window, LAYOUT_FLOATWINDOW);
        layoutIdMap.put(ResLayout.fragment_car_service_account, LAYOUT_FRAGMENTCARSERVICEACCOUNT);
        layoutIdMap.put(ResLayout.fragment_oem_account, LAYOUT_FRAGMENTOEMACCOUNT);
        layoutIdMap.put(ResLayout.info_about_naviking_version_info, LAYOUT_INFOABOUTNAVIKINGVERSIONINFO);
        layoutIdMap.put(ResLayout.info_around_quick, LAYOUT_INFOAROUNDQUICK);
        layoutIdMap.put(ResLayout.info_browser, LAYOUT_INFOBROWSER);
        layoutIdMap.put(ResLayout.info_fav, LAYOUT_INFOFAV);
        layoutIdMap.put(ResLayout.info_poi_search, LAYOUT_INFOPOISEARCH);
        layoutIdMap.put(ResLayout.info_poi_search_list, LAYOUT_INFOPOISEARCHLIST);
        layoutIdMap.put(ResLayout.info_search_kind_result, LAYOUT_INFOSEARCHKINDRESULT);
        layoutIdMap.put(ResLayout.info_setting_hud_mode, LAYOUT_INFOSETTINGHUDMODE);
        layoutIdMap.put(ResLayout.layout_compose, LAYOUT_LAYOUTCOMPOSE);
        layoutIdMap.put(ResLayout.layout_simulate, LAYOUT_LAYOUTSIMULATE);
        layoutIdMap.put(ResLayout.map_activity, LAYOUT_MAPACTIVITY);
        layoutIdMap.put(ResLayout.map_group_bottom, LAYOUT_MAPGROUPBOTTOM);
        layoutIdMap.put(ResLayout.map_group_demo_control, LAYOUT_MAPGROUPDEMOCONTROL);
        layoutIdMap.put(ResLayout.map_group_service_areas, LAYOUT_MAPGROUPSERVICEAREAS);
        layoutIdMap.put(ResLayout.map_move, LAYOUT_MAPMOVE);
        layoutIdMap.put(ResLayout.map_navi_mode_layout, LAYOUT_MAPNAVIMODELAYOUT);
        layoutIdMap.put(ResLayout.navi_factoy, LAYOUT_NAVIFACTOY);
        layoutIdMap.put(ResLayout.navi_menu_eco, LAYOUT_NAVIMENUECO);
        layoutIdMap.put(ResLayout.navi_routing_next_factoy, LAYOUT_NAVIROUTINGNEXTFACTOY);
        layoutIdMap.put(ResLayout.navi_set_simulate, LAYOUT_NAVISETSIMULATE);
        layoutIdMap.put(ResLayout.pip_map_view_activity, LAYOUT_PIPMAPVIEWACTIVITY);
        layoutIdMap.put(ResLayout.quick_register_activity, LAYOUT_QUICKREGISTERACTIVITY);
        layoutIdMap.put(ResLayout.ui_gps_status_l, LAYOUT_UIGPSSTATUSL);
        layoutIdMap.put(ResLayout.ui_gps_status_p, LAYOUT_UIGPSSTATUSP);
        layoutIdMap.put(ResLayout.ui_scratch_card_input, LAYOUT_UISCRATCHCARDINPUT);
        layoutIdMap.put(ResLayout.ui_scratch_card_main, LAYOUT_UISCRATCHCARDMAIN);
        layoutIdMap.put(ResLayout.ui_scratch_card_mg, LAYOUT_UISCRATCHCARDMG);
        layoutIdMap.put(ResLayout.vin_code_register_activity, LAYOUT_VINCODEREGISTERACTIVITY);
        layoutIdMap.put(ResLayout.vr_help, LAYOUT_VRHELP);
        layoutIdMap.put(ResLayout.vr_intro, LAYOUT_VRINTRO);
        layoutIdMap.put(ResLayout.vr_main, LAYOUT_VRMAIN);
    }

    /**
     * Builds the binding for internal ids 1 to 50. Each case accepts only its listed tag strings
     * by exact equals. Within a case the tests are mutually exclusive, so their order never
     * changes the result.
     */
    private final ViewDataBinding createBindingForLayoutId(DataBindingComponent component, View view,
            int layoutId, Object tag) {
        switch (layoutId) {

            // activity_autoking_app has a landscape and a portrait variant. Each variant gets its
            // own binding class: ImageLinearAltBindingImpl for "layout-land" and
            // ImageLinearBindingImpl for "layout".
            case LAYOUT_ACTIVITYAUTOKINGAPP: {
                if ("layout-land/activity_autoking_app_0".equals(tag)) {
                    return new ImageLinearAltBindingImpl(component, view);
                }
                if ("layout/activity_autoking_app_0".equals(tag)) {
                    return new ImageLinearBindingImpl(component, view);
                }
                // Any tag matching neither variant is rejected with an exception that names the
                // layout and echoes the tag, rather than returning null.
                throw new IllegalArgumentException(
                        "The tag for activity_autoking_app is invalid. Received: " + tag);
            }

            // activity_develop has only the portrait tag, so a "layout-land" tag for it would
            // throw.
            case LAYOUT_ACTIVITYDEVELOP: {
                if ("layout/activity_develop_0".equals(tag)) {
                    return new ComposeOnlyBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_develop is invalid. Received: " + tag);
            }

            // A single portrait tag maps to ActivityImsiDetectBinding; every other tag throws.
            case LAYOUT_ACTIVITYIMSIDETECT: {
                if ("layout/activity_imsi_detect_0".equals(tag)) {
                    return new ActivityImsiDetectBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_imsi_detect is invalid. Received: " + tag);
            }

            // Here the portrait tag is tested before the landscape one, the reverse of
            // activity_autoking_app. The result is the same either way, because equals is exact.
            case LAYOUT_ACTIVITYMAPTHEME: {
                if ("layout/activity_map_theme_0".equals(tag)) {
                    return new MapPanelBinding(component, view);
                }
                if ("layout-land/activity_map_theme_0".equals(tag)) {
                    return new MapContainerBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_map_theme is invalid. Received: " + tag);
            }

            // activity_route_l has one tag and one binding class.
            case LAYOUT_ACTIVITYROUTEL: {
                if ("layout/activity_route_l_0".equals(tag)) {
                    return new ActivityRouteLBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_route_l is invalid. Received: " + tag);
            }

            // activity_route_list has one tag, which maps to ListFlipperBindingImpl.
            case LAYOUT_ACTIVITYROUTELIST: {
                if ("layout/activity_route_list_0".equals(tag)) {
                    return new ListFlipperBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_route_list is invalid. Received: " + tag);
            }

            // activity_route_p has one tag, which maps to RouteTripBindingImpl.
            case LAYOUT_ACTIVITYROUTEP: {
                if ("layout/activity_route_p_0".equals(tag)) {
                    return new RouteTripBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_route_p is invalid. Received: " + tag);
            }

            // activity_route_zoom_all splits by orientation: landscape builds
            // RouteTripPanelAltBinding and portrait builds RouteTripPanelImplBinding.
            case LAYOUT_ACTIVITYROUTEZOOMALL: {
                if ("layout-land/activity_route_zoom_all_0".equals(tag)) {
                    return new RouteTripPanelAltBinding(component, view);
                }
                if ("layout/activity_route_zoom_all_0".equals(tag)) {
                    return new RouteTripPanelImplBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_route_zoom_all is invalid. Received: " + tag);
            }

            // activity_settings_total splits by orientation: portrait builds SettingsScrollBinding
            // and landscape builds SettingsPanelBinding.
            case LAYOUT_ACTIVITYSETTINGSTOTAL: {
                if ("layout/activity_settings_total_0".equals(tag)) {
                    return new SettingsScrollBinding(component, view);
                }
                if ("layout-land/activity_settings_total_0".equals(tag)) {
                    return new SettingsPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_settings_total is invalid. Received: " + tag);
            }

            // A single portrait tag; the exception message below is only split across lines for
            // length.
            case LAYOUT_ACTIVITYSETTINGSVOICESETTING: {
                if ("layout/activity_settings_voice_setting_0".equals(tag)) {
                    return new ActivitySettingsVoiceSettingBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for activity_settings_voice_setting is invalid. Received: "
                                + tag);
            }

            // The binding class for this layout comes from the binding package, not app.binding,
            // as the imports show.
            case LAYOUT_AUTOKINGAPPQRCODELAYOUT: {
                if ("layout/autoking_app_qr_code_layout_0".equals(tag)) {
                    return new AppQrCodeLayoutBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_app_qr_code_layout is invalid. Received: " + tag);
            }

            // Each of the autoking dialog layouts from here to autoking_progress_dialog has
            // exactly one portrait tag.
            case LAYOUT_AUTOKINGDIALOGLAYOUT: {
                if ("layout/autoking_dialog_layout_0".equals(tag)) {
                    return new ButtonsImageTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_dialog_layout is invalid. Received: " + tag);
            }

            // autoking_dialog_scroll_view maps to ToolbarPanelBinding.
            case LAYOUT_AUTOKINGDIALOGSCROLLVIEW: {
                if ("layout/autoking_dialog_scroll_view_0".equals(tag)) {
                    return new ToolbarPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_dialog_scroll_view is invalid. Received: " + tag);
            }

            // autoking_dialog_vi_code_error maps to FullToolbarPanelBinding.
            case LAYOUT_AUTOKINGDIALOGVICODEERROR: {
                if ("layout/autoking_dialog_vi_code_error_0".equals(tag)) {
                    return new FullToolbarPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_dialog_vi_code_error is invalid. Received: " + tag);
            }

            // autoking_listview_dialog maps to ListPanelBinding.
            case LAYOUT_AUTOKINGLISTVIEWDIALOG: {
                if ("layout/autoking_listview_dialog_0".equals(tag)) {
                    return new ListPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_listview_dialog is invalid. Received: " + tag);
            }

            // autoking_progress_dialog maps to ButtonProgressPanelBinding.
            case LAYOUT_AUTOKINGPROGRESSDIALOG: {
                if ("layout/autoking_progress_dialog_0".equals(tag)) {
                    return new ButtonProgressPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for autoking_progress_dialog is invalid. Received: " + tag);
            }

            // debug_map_activity has one tag, which maps to SurfaceFrameBinding.
            case LAYOUT_DEBUGMAPACTIVITY: {
                if ("layout/debug_map_activity_0".equals(tag)) {
                    return new SurfaceFrameBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for debug_map_activity is invalid. Received: " + tag);
            }

            // float_window has one tag, which maps to InfoCardBinding.
            case LAYOUT_FLOATWINDOW: {
                if ("layout/float_window_0".equals(tag)) {
                    return new InfoCardBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for float_window is invalid. Received: " + tag);
            }

            // fragment_car_service_account has one tag, which maps to MenuSettingsBindingImpl.
            case LAYOUT_FRAGMENTCARSERVICEACCOUNT: {
                if ("layout/fragment_car_service_account_0".equals(tag)) {
                    return new MenuSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for fragment_car_service_account is invalid. Received: " + tag);
            }

            // fragment_oem_account has one tag, which maps to ScrollPanelImplBinding.
            case LAYOUT_FRAGMENTOEMACCOUNT: {
                if ("layout/fragment_oem_account_0".equals(tag)) {
                    return new ScrollPanelImplBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for fragment_oem_account is invalid. Received: " + tag);
            }

            // A single portrait tag maps to SettingsDetailBinding; the message is again wrapped
            // only for length.
            case LAYOUT_INFOABOUTNAVIKINGVERSIONINFO: {
                if ("layout/info_about_naviking_version_info_0".equals(tag)) {
                    return new SettingsDetailBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_about_naviking_version_info is invalid. Received: "
                                + tag);
            }

            // info_around_quick splits by orientation: portrait builds InfoAroundQuickBinding and
            // landscape builds ButtonGridSecondaryBinding.
            case LAYOUT_INFOAROUNDQUICK: {
                if ("layout/info_around_quick_0".equals(tag)) {
                    return new InfoAroundQuickBinding(component, view);
                }
                if ("layout-land/info_around_quick_0".equals(tag)) {
                    return new ButtonGridSecondaryBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_around_quick is invalid. Received: " + tag);
            }

            // info_browser has one tag, which maps to ProgressWebBindingImpl.
            case LAYOUT_INFOBROWSER: {
                if ("layout/info_browser_0".equals(tag)) {
                    return new ProgressWebBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_browser is invalid. Received: " + tag);
            }

            // info_fav has one tag, which maps to SearchBarBinding.
            case LAYOUT_INFOFAV: {
                if ("layout/info_fav_0".equals(tag)) {
                    return new SearchBarBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_fav is invalid. Received: " + tag);
            }

            // info_poi_search splits by orientation: landscape builds KeyboardPanelAltBinding and
            // portrait builds KeyboardPanelBinding.
            case LAYOUT_INFOPOISEARCH: {
                if ("layout-land/info_poi_search_0".equals(tag)) {
                    return new KeyboardPanelAltBinding(component, view);
                }
                if ("layout/info_poi_search_0".equals(tag)) {
                    return new KeyboardPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_poi_search is invalid. Received: " + tag);
            }

            // info_poi_search_list has one tag, which maps to ListTextPanelBinding.
            case LAYOUT_INFOPOISEARCHLIST: {
                if ("layout/info_poi_search_list_0".equals(tag)) {
                    return new ListTextPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_poi_search_list is invalid. Received: " + tag);
            }

            // info_search_kind_result splits by orientation: landscape builds ScrollListBinding
            // and portrait builds InfoSearchKindResultBinding.
            case LAYOUT_INFOSEARCHKINDRESULT: {
                if ("layout-land/info_search_kind_result_0".equals(tag)) {
                    return new ScrollListBinding(component, view);
                }
                if ("layout/info_search_kind_result_0".equals(tag)) {
                    return new InfoSearchKindResultBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_search_kind_result is invalid. Received: " + tag);
            }

            // info_setting_hud_mode splits by orientation into the Alt and plain
            // SettingsRadioGroup binding implementations.
            case LAYOUT_INFOSETTINGHUDMODE: {
                if ("layout-land/info_setting_hud_mode_0".equals(tag)) {
                    return new SettingsRadioGroupAltBindingImpl(component, view);
                }
                if ("layout/info_setting_hud_mode_0".equals(tag)) {
                    return new SettingsRadioGroupBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for info_setting_hud_mode is invalid. Received: " + tag);
            }

            // layout_compose has one tag, which maps to ComposeFrameBinding.
            case LAYOUT_LAYOUTCOMPOSE: {
                if ("layout/layout_compose_0".equals(tag)) {
                    return new ComposeFrameBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for layout_compose is invalid. Received: " + tag);
            }

            // layout_simulate has one tag, which maps to BarrierConstraintBinding.
            case LAYOUT_LAYOUTSIMULATE: {
                if ("layout/layout_simulate_0".equals(tag)) {
                    return new BarrierConstraintBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for layout_simulate is invalid. Received: " + tag);
            }

            // map_activity has one tag, which maps to MapNaviModeBinding.
            case LAYOUT_MAPACTIVITY: {
                if ("layout/map_activity_0".equals(tag)) {
                    return new MapNaviModeBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_activity is invalid. Received: " + tag);
            }

            // map_group_bottom has one tag, which maps to NavigationPanelBinding.
            case LAYOUT_MAPGROUPBOTTOM: {
                if ("layout/map_group_bottom_0".equals(tag)) {
                    return new NavigationPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_group_bottom is invalid. Received: " + tag);
            }

            // map_group_demo_control has one tag, which maps to PlaybackBinding.
            case LAYOUT_MAPGROUPDEMOCONTROL: {
                if ("layout/map_group_demo_control_0".equals(tag)) {
                    return new PlaybackBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_group_demo_control is invalid. Received: " + tag);
            }

            // map_group_service_areas splits by orientation: landscape builds
            // ConstraintButtonsAltBindingImpl and portrait builds ConstraintButtonsBindingImpl.
            case LAYOUT_MAPGROUPSERVICEAREAS: {
                if ("layout-land/map_group_service_areas_0".equals(tag)) {
                    return new ConstraintButtonsAltBindingImpl(component, view);
                }
                if ("layout/map_group_service_areas_0".equals(tag)) {
                    return new ConstraintButtonsBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_group_service_areas is invalid. Received: " + tag);
            }

            // map_move has one tag, which maps to CompassMapBinding.
            case LAYOUT_MAPMOVE: {
                if ("layout/map_move_0".equals(tag)) {
                    return new CompassMapBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_move is invalid. Received: " + tag);
            }

            // map_navi_mode_layout has one tag, which maps to NavigationScreenBinding.
            case LAYOUT_MAPNAVIMODELAYOUT: {
                if ("layout/map_navi_mode_layout_0".equals(tag)) {
                    return new NavigationScreenBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for map_navi_mode_layout is invalid. Received: " + tag);
            }

            // navi_factoy maps to TmcPanelBinding. The distinct layout navi_routing_next_factoy
            // below maps to TmcPanelBindingImpl instead.
            case LAYOUT_NAVIFACTOY: {
                if ("layout/navi_factoy_0".equals(tag)) {
                    return new TmcPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for navi_factoy is invalid. Received: " + tag);
            }

            // navi_menu_eco splits by orientation: landscape builds ToolbarGridBinding and
            // portrait builds ButtonGridBinding.
            case LAYOUT_NAVIMENUECO: {
                if ("layout-land/navi_menu_eco_0".equals(tag)) {
                    return new ToolbarGridBinding(component, view);
                }
                if ("layout/navi_menu_eco_0".equals(tag)) {
                    return new ButtonGridBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for navi_menu_eco is invalid. Received: " + tag);
            }

            // navi_routing_next_factoy has one tag, which maps to TmcPanelBindingImpl.
            case LAYOUT_NAVIROUTINGNEXTFACTOY: {
                if ("layout/navi_routing_next_factoy_0".equals(tag)) {
                    return new TmcPanelBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for navi_routing_next_factoy is invalid. Received: " + tag);
            }

            // navi_set_simulate splits by orientation: landscape builds SimulateSurfaceDualBinding
            // and portrait builds SimulateSurfaceBinding.
            case LAYOUT_NAVISETSIMULATE: {
                if ("layout-land/navi_set_simulate_0".equals(tag)) {
                    return new SimulateSurfaceDualBinding(component, view);
                }
                if ("layout/navi_set_simulate_0".equals(tag)) {
                    return new SimulateSurfaceBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for navi_set_simulate is invalid. Received: " + tag);
            }

            // pip_map_view_activity has one tag, which maps to NaviSpeedCamBinding.
            case LAYOUT_PIPMAPVIEWACTIVITY: {
                if ("layout/pip_map_view_activity_0".equals(tag)) {
                    return new NaviSpeedCamBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for pip_map_view_activity is invalid. Received: " + tag);
            }

            // quick_register_activity has one tag, which maps to QuickRegisterActivityBinding.
            case LAYOUT_QUICKREGISTERACTIVITY: {
                if ("layout/quick_register_activity_0".equals(tag)) {
                    return new QuickRegisterActivityBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for quick_register_activity is invalid. Received: " + tag);
            }

            // ui_gps_status_l is its own layout with only a portrait-folder tag, which maps to
            // InfoDetailBinding.
            case LAYOUT_UIGPSSTATUSL: {
                if ("layout/ui_gps_status_l_0".equals(tag)) {
                    return new InfoDetailBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for ui_gps_status_l is invalid. Received: " + tag);
            }

            // ui_gps_status_p maps to GpsStatusPortraitBinding, which is imported from the binding
            // package.
            case LAYOUT_UIGPSSTATUSP: {
                if ("layout/ui_gps_status_p_0".equals(tag)) {
                    return new GpsStatusPortraitBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for ui_gps_status_p is invalid. Received: " + tag);
            }

            // ui_scratch_card_input has one tag, which maps to EditFormBindingImpl.
            case LAYOUT_UISCRATCHCARDINPUT: {
                if ("layout/ui_scratch_card_input_0".equals(tag)) {
                    return new EditFormBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for ui_scratch_card_input is invalid. Received: " + tag);
            }

            // ui_scratch_card_main splits by orientation: landscape builds
            // DrawableButtonRowBinding and portrait builds DrawableButtonBarBinding.
            case LAYOUT_UISCRATCHCARDMAIN: {
                if ("layout-land/ui_scratch_card_main_0".equals(tag)) {
                    return new DrawableButtonRowBinding(component, view);
                }
                if ("layout/ui_scratch_card_main_0".equals(tag)) {
                    return new DrawableButtonBarBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for ui_scratch_card_main is invalid. Received: " + tag);
            }

            // ui_scratch_card_mg has one tag, which maps to ButtonBarBinding.
            case LAYOUT_UISCRATCHCARDMG: {
                if ("layout/ui_scratch_card_mg_0".equals(tag)) {
                    return new ButtonBarBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for ui_scratch_card_mg is invalid. Received: " + tag);
            }

            // vin_code_register_activity has one tag, which maps to KeypadPanelBinding.
            case LAYOUT_VINCODEREGISTERACTIVITY: {
                if ("layout/vin_code_register_activity_0".equals(tag)) {
                    return new KeypadPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for vin_code_register_activity is invalid. Received: " + tag);
            }

            // vr_help has one tag, which maps to ButtonPanelBinding.
            case LAYOUT_VRHELP: {
                if ("layout/vr_help_0".equals(tag)) {
                    return new ButtonPanelBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for vr_help is invalid. Received: " + tag);
            }

            // vr_intro, id 50, is the last case in the first block.
            case LAYOUT_VRINTRO: {
                if ("layout/vr_intro_0".equals(tag)) {
                    return new ButtonRowBinding(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for vr_intro is invalid. Received: " + tag);
            }
        }
        // Reached for any id with no case above, such as 51. getDataBinder never sends 51 here,
        // because 51 falls in the second block.
        return null;
    }

    /**
     * Factory for the second block, which holds only id 51. Here portrait maps to
     * ButtonListAltBindingImpl and landscape maps to ButtonListBindingImpl.
     */
    private final ViewDataBinding createVrMainBinding(DataBindingComponent component, View view,
            int internalId, Object tag) {
        switch(internalId) {
            case LAYOUT_VRMAIN: {
                if ("layout/vr_main_0".equals(tag)) {
                    return new ButtonListAltBindingImpl(component, view);
                }
                if ("layout-land/vr_main_0".equals(tag)) {
                    return new ButtonListBindingImpl(component, view);
                }
                throw new IllegalArgumentException(
                        "The tag for vr_main is invalid. Received: " + tag);
            }
        }
        // Any internal id other than 51 yields null here.
        return null;
    }

    @Override
    public List collectDependencies() {
        // The list has exactly one entry, the androidx base-adapters mapper, so the library also
        // consults that mapper alongside this one.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // An unknown resource id reads back as 0 from SparseIntArray, so id > 0 means the layout
        // is one of this mapper's 51.
        int id = layoutIdMap.get(layoutId);
        if(id > 0) {
            Object tag = view.getTag();
            // A missing tag fails here with a RuntimeException before any factory runs. The
            // factories could not match a null tag anyway and would throw
            // IllegalArgumentException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // layouts are split into groups of 50 per factory method
            int switchVal = (id - 1) / 50;
            // Example: id 50 gives 49 / 50 = 0 and goes to the first factory, while id 51 gives 50
            // / 50 = 1 and goes to createVrMainBinding.
            switch(switchVal) {
                case 0: {
                    return createBindingForLayoutId(component, view, id, tag);
                }
                case 1: {
                    return createVrMainBinding(component, view, id, tag);
                }
            }
        }
        // Unknown layout ids end here with null. With ids stopping at 51, switchVal never goes
        // past 1.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component,
            View[] views, int layoutId) {
        // A null or empty views array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same membership test as the single-view overload: 0 means the layout is unknown, and the
        // method returns null.
        int id = layoutIdMap.get(layoutId);
        if(id <= 0) {
            return null;
        }
        // Only the first view's tag is checked; a null tag throws just as in the single-view
        // overload.
        Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
