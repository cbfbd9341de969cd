/*
 * Holds references to a navigation overlay's views: a RelativeLayout root, guide, lane, facility,
 * rail and speed-alert widgets, an image, three LinearLayouts and a demo bar. It also holds two
 * nested bindings, includedBar and naviPanels, which expose their own child views. All are public,
 * final and set once by the constructor, so callers reach any of them without lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.DemoBarWidget;
import com.tortafen.widget.navi.HSRView;
import com.tortafen.widget.navi.HighwayFacilitiesView;
import com.tortafen.widget.navi.HighwayFacility;
import com.tortafen.widget.navi.MultiLanesWidget;
import com.tortafen.widget.navi.NavigationGuideView;
import com.tortafen.widget.speedcam.LargeSpeedAlertView;
import com.tortafen.widget.speedcam.SpeedAlertPanel;

public abstract class NaviOverlayBase extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final NavigationPanelBindingBase includedBar;
    public final DemoBarWidget demoBar;
    public final NavigationGuideView guideView;
    public final HighwayFacilitiesView facilitiesView;
    public final HighwayFacility facility;
    public final HSRView hsrView;
    public final ImageView imageView;
    public final LargeSpeedAlertView largeAlertView;
    public final SpeedAlertPanel alertPanel;
    public final MultiLanesWidget multiLanesWidget;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    /**
     * A NaviPanelsBinding whose root is a ViewFlipper holding the charging alarm, CCTV and smart
     * predict panels.
     */
    public final NaviPanelsBinding naviPanels;
    public final LinearLayout footerLayout;

    /**
     * The fifteen views arrive in field declaration order. topLayout, bottomLayout and
     * footerLayout share a type, so passing them out of order compiles but binds the wrong layout.
     */
    protected NaviOverlayBase(Object bindingComponent, View root, int localFieldCount, RelativeLayout rootLayout, NavigationPanelBindingBase includedBar, DemoBarWidget demoBar, NavigationGuideView guideView, HighwayFacilitiesView facilitiesView, HighwayFacility facility, HSRView hsrView, ImageView imageView, LargeSpeedAlertView largeAlertView, SpeedAlertPanel alertPanel, MultiLanesWidget multiLanesWidget, LinearLayout topLayout, LinearLayout bottomLayout, NaviPanelsBinding naviPanels, LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.includedBar = includedBar;
        this.demoBar = demoBar;
        this.guideView = guideView;
        this.facilitiesView = facilitiesView;
        this.facility = facility;
        this.hsrView = hsrView;
        this.imageView = imageView;
        this.largeAlertView = largeAlertView;
        this.alertPanel = alertPanel;
        this.multiLanesWidget = multiLanesWidget;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.naviPanels = naviPanels;
        this.footerLayout = footerLayout;
    }
}
