/*
 * Holds every view of the main screen as a public final field, so callers use typed references
 * instead of findViewById. The subclass resolves the views from its slot array, casts them and
 * passes all 23 in one constructor call. This class stores them unchanged and unchecked after
 * ViewDataBinding is initialised with the subclass's DataBindingComponent, root view and 0. The
 * root RelativeLayout is among them, so the subclass clears that view's tag through the inherited
 * field.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

/**
 * Base binding for the main screen: buttons, panels, trip panel, route list and map surface.
 */
public abstract class MainScreenBinding extends ViewDataBinding {

    // Buttons
    public final Button buttonLeft;
    public final Button buttonRight;
    public final Button buttonCenter;
    public final Button buttonTop;
    public final Button buttonBottom;

    // Views
    public final CountDownView countDownView;
    public final LinearLayout layoutHeader;
    public final LinearLayout layoutFooter;
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutRight;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final RouteTripPanelLayout tripPanel;
    public final ListView routeList;
    public final android.view.SurfaceView mapSurface;
    public final LinearLayout layoutContent;

    // Root and text views
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView timeText;
    public final ImageView iconStatus;

    /**
     * Parameter order must match the cast order in ActivityRouteLBinding; swapping two of the same
     * type, such as two Buttons or two TextViews, compiles but wires the wrong views.
     */
    protected MainScreenBinding(Object localFieldCount, View root, int viewCount,
                                 Button buttonLeft,
                                 Button buttonRight,
                                 Button buttonCenter,
                                 Button buttonTop,
                                 Button buttonBottom,
                                 CountDownView countDownView,
                                 LinearLayout layoutHeader,
                                 LinearLayout layoutFooter,
                                 LinearLayout layoutLeft,
                                 LinearLayout layoutRight,
                                 ImageView iconFirst,
                                 ImageView iconSecond,
                                 ImageView iconThird,
                                 RouteTripPanelLayout tripPanel,
                                 ListView routeList,
                                 android.view.SurfaceView mapSurface,
                                 LinearLayout layoutContent,
                                 RelativeLayout rootLayout,
                                 TextView titleText,
                                 TextView subtitleText,
                                 TextView detailText,
                                 TextView timeText,
                                 ImageView iconStatus) {
        // Java requires ViewDataBinding to be set up first; after this constructor no field
        // changes.
        super(localFieldCount, root, viewCount);
        
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.buttonCenter = buttonCenter;
        this.buttonTop = buttonTop;
        this.buttonBottom = buttonBottom;
        
        this.countDownView = countDownView;
        this.layoutHeader = layoutHeader;
        this.layoutFooter = layoutFooter;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.tripPanel = tripPanel;
        this.routeList = routeList;
        this.mapSurface = mapSurface;
        this.layoutContent = layoutContent;
        
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.timeText = timeText;
        this.iconStatus = iconStatus;
    }
}
