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

/**
 * Holds the navigation overlay's views. Two members are bindings rather than views: includedBar
 * for an included layout, and naviPanels, whose bind throws unless all three panels exist.
 */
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
    public final NaviPanelsBinding naviPanels;
    public final LinearLayout footerLayout;

    /**
     * Each argument is stored as passed, with no lookup or null check, in field declaration order.
     * The three LinearLayouts go to topLayout, bottomLayout and footerLayout, with the panels
     * binding between the second and third.
     */
    protected NaviOverlayBase(Object obj, View view, int i, RelativeLayout relativeLayout, NavigationPanelBindingBase navigationPanelBindingBase, DemoBarWidget demoBarWidget, NavigationGuideView navigationGuideView, HighwayFacilitiesView highwayFacilitiesView, HighwayFacility highwayFacility, HSRView hSRView, ImageView imageView2, LargeSpeedAlertView largeSpeedAlertView, SpeedAlertPanel speedAlertPanel, MultiLanesWidget multiLanesWidget2, LinearLayout linearLayout, LinearLayout linearLayout2, NaviPanelsBinding naviPanelsBinding, LinearLayout linearLayout3) {
        super(obj, view, i);
        this.rootLayout = relativeLayout;
        this.includedBar = navigationPanelBindingBase;
        this.demoBar = demoBarWidget;
        this.guideView = navigationGuideView;
        this.facilitiesView = highwayFacilitiesView;
        this.facility = highwayFacility;
        this.hsrView = hSRView;
        this.imageView = imageView2;
        this.largeAlertView = largeSpeedAlertView;
        this.alertPanel = speedAlertPanel;
        this.multiLanesWidget = multiLanesWidget2;
        this.topLayout = linearLayout;
        this.bottomLayout = linearLayout2;
        this.naviPanels = naviPanelsBinding;
        this.footerLayout = linearLayout3;
    }
}
