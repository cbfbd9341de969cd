/*
 * Binds a navigation screen that, unlike the other layouts here, embeds an included data-binding
 * layout and a view-binding subtree. mapBindings fills 16 slots. Slot 3 receives the binding of
 * the included map_group_bottom layout, slot 2 the navi_panels view, which NaviPanelsBinding.bind
 * wraps, and the remaining slots hold views. invalidateAll, executeBindings and hasPendingBindings
 * each deal with dirtyFlags and then pass on to includedBar, so work pending in either binding
 * counts.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;
import app.res.ResLayout;

import com.tortafen.widget.DemoBarWidget;
import com.tortafen.widget.navi.HSRView;
import com.tortafen.widget.navi.HighwayFacilitiesView;
import com.tortafen.widget.navi.HighwayFacility;
import com.tortafen.widget.navi.MultiLanesWidget;
import com.tortafen.widget.navi.NavigationGuideView;
import com.tortafen.widget.speedcam.LargeSpeedAlertView;
import com.tortafen.widget.speedcam.SpeedAlertPanel;

public class NavigationScreenBinding extends NaviOverlayBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        // The include belongs to the root, slot 0. Its map_group_bottom layout lands in slot 3, so
        // mapBindings stores a binding object there rather than a View. The count of 16 matches
        // the array size given to mapBindings.
        INCLUDES.setIncludes(0
                , new String[] {"map_group_bottom"}
                , new int[] {3}
                , new int[] {ResLayout.map_group_bottom});
        VIEW_ID_MAP = new SparseIntArray();
        // Slots 1 and 3 are not in this map. Slot 3 is filled by the include above, and slot 1 can
        // only be filled from a view that carries a binding tag.
        VIEW_ID_MAP.put(ResId.navi_panels, 2);
        VIEW_ID_MAP.put(ResId.overlay_layout, 4);
        VIEW_ID_MAP.put(ResId.navi_image, 5);
        VIEW_ID_MAP.put(ResId.hsr_view, 6);
        VIEW_ID_MAP.put(ResId.speed_alert_panel, 7);
        VIEW_ID_MAP.put(ResId.multi_lanes_widget, 8);
        VIEW_ID_MAP.put(ResId.demo_bar_widget, 9);
        VIEW_ID_MAP.put(ResId.navi_extra_layout, 10);
        VIEW_ID_MAP.put(ResId.navi_info_layout, 11);
        VIEW_ID_MAP.put(ResId.highway_facility, 12);
        VIEW_ID_MAP.put(ResId.navigation_guide_view, 13);
        VIEW_ID_MAP.put(ResId.highway_facilities_view, 14);
        VIEW_ID_MAP.put(ResId.large_speed_alert_view, 15);
    }
    private long dirtyFlags = -1L;
    // views
    private final RelativeLayout rootLayout2;

    public NavigationScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_ID_MAP));
    }
    private NavigationScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is wrapped by NaviPanelsBinding.bind only when it is non-null, so a missing
        // navi_panels view gives null instead of a call on null. The local field count here is 1,
        // not 0.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[4]
                , (NavigationPanelBindingBase) bindings[3]
                , (DemoBarWidget) bindings[9]
                , (NavigationGuideView) bindings[13]
                , (HighwayFacilitiesView) bindings[14]
                , (HighwayFacility) bindings[12]
                , (HSRView) bindings[6]
                , (ImageView) bindings[5]
                , (LargeSpeedAlertView) bindings[15]
                , (SpeedAlertPanel) bindings[7]
                , (MultiLanesWidget) bindings[8]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[1]
                , bindings[2] != null ? app.binding.NaviPanelsBinding.bind((View) bindings[2]) : null
                , (LinearLayout) bindings[10]
        );
        // contained bindings
        setContainedBinding(includedBar);
        // initialize
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.bottomLayout.setTag(null);
        // root tag
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // This binding's flags are cleared first, then the included binding's pending work runs,
        // so one pass covers both layouts. includedBar must be non-null here and in the two
        // methods below.
        executeBindingsOn(includedBar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included layout counts even when this binding's own flags are clear.
        if (includedBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2;
        }
        // The included binding is invalidated as well, so the next pass rebuilds it too and not
        // only this binding.
        includedBar.invalidateAll();
        requestRebind();
    }
}
