/*
 * Holds the views of a TMC panel as public final fields: four icons, an arrow, speed and distance
 * texts, their LinearLayout and a TmcView. A subclass supplies every reference once, and the local
 * field count goes on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.navi.TmcView;

public abstract class TmcPanelBaseBinding extends ViewDataBinding  {


    public final ImageView tmcIcon1;
    public final ImageView tmcIcon2;
    public final ImageView tmcIcon3;
    public final ImageView tmcIcon4;
    public final LinearLayout tmcLayout;
    public final ImageView tmcArrow;
    public final TextView speedText;
    public final TextView distanceText;
    public final TmcView tmcView;

    protected TmcPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageView tmcIcon1
    , ImageView tmcIcon2
    , ImageView tmcIcon3
    , ImageView tmcIcon4
    , LinearLayout tmcLayout
    , ImageView tmcArrow
    , TextView speedText
    , TextView distanceText
    , TmcView tmcView
) {
        // Every reference is stored as given, so a view the subclass could not find remains null.
        super(_bindingComponent, _root, _localFieldCount);
        this.tmcIcon1 = tmcIcon1;
        this.tmcIcon2 = tmcIcon2;
        this.tmcIcon3 = tmcIcon3;
        this.tmcIcon4 = tmcIcon4;
        this.tmcLayout = tmcLayout;
        this.tmcArrow = tmcArrow;
        this.speedText = speedText;
        this.distanceText = distanceText;
        this.tmcView = tmcView;
    }
}
