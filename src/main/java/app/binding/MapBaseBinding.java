/*
 * Holds a map layout's container LinearLayout and its MapView as public final fields, which a
 * subclass sets once through this constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.MapView;

public abstract class MapBaseBinding extends ViewDataBinding  {


    public final LinearLayout mapContainer;
    public final MapView mapView;

    protected MapBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , LinearLayout mapContainer
    , MapView mapView
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapContainer = mapContainer;
        this.mapView = mapView;
    }
}
