/*
 * Binds a ViewFlipper that holds three navigation panels, using ViewBinding child lookups rather
 * than mapBindings. The static bind method finds each panel by id under the given view and returns
 * a binding only when all three exist, and getRoot hands back the flipper.
 */
package app.binding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.tortafen.widget.navi.CctvPanelView;
import com.tortafen.widget.navi.ChargingAlarmPanel;
import com.tortafen.widget.navi.SmartPredictPanel;

import app.res.ResId;

public final class NaviPanelsBinding implements ViewBinding {
    private final ViewFlipper rootFlipper;
    public final ChargingAlarmPanel chargingAlarmPanel;
    public final CctvPanelView cctvPanel;
    public final SmartPredictPanel smartPredictPanel;

    private NaviPanelsBinding(ViewFlipper viewFlipper, ChargingAlarmPanel chargingAlarmPanel2, CctvPanelView cctvPanelView, SmartPredictPanel smartPredictPanel2) {
        this.rootFlipper = viewFlipper;
        this.chargingAlarmPanel = chargingAlarmPanel2;
        this.cctvPanel = cctvPanelView;
        this.smartPredictPanel = smartPredictPanel2;
    }

    /**
     * id is updated before each lookup, so when one returns null the exception names the id that
     * failed. Lookups run charging alarm, then CCTV, then smart predict, and stop at the first
     * missing one.
     */
    public static NaviPanelsBinding bind(View view) {
        int id = ResId.chargingAlarmPanel;
        ChargingAlarmPanel
                chargingAlarmPanel = ViewBindings.findChildViewById(view, id);
        if (chargingAlarmPanel != null) {
            id = ResId.cctvPanel;
            CctvPanelView cctvPanelView = ViewBindings.findChildViewById(
                    view, id);
            if (cctvPanelView != null) {
                id = ResId.smartPredictPanel;
                SmartPredictPanel smartPredictPanel = ViewBindings.findChildViewById(
                        view, id);
                if (smartPredictPanel != null) {
                    // The passed view itself is cast to ViewFlipper, so binding a view of any
                    // other type fails here even when all three panels exist.
                    return new NaviPanelsBinding((ViewFlipper) view, chargingAlarmPanel, cctvPanelView, smartPredictPanel);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }

    @Override
    public ViewFlipper getRoot() {
        return rootFlipper;
    }
}
