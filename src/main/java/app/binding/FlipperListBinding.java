/*
 * Holds a ListView and a ViewFlipper as public final fields. The constructor passes its leading
 * three arguments unchanged to ViewDataBinding and stores both views as given, null included.
 */
package app.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a ViewFlipper with a ListView.
 */
public abstract class FlipperListBinding extends ViewDataBinding {

    // Views
    public final ListView listView;
    public final ViewFlipper viewFlipper;

    protected FlipperListBinding(Object localFieldCount, View root, int viewCount,
                                  ListView listView,
                                  ViewFlipper viewFlipper) {
        super(localFieldCount, root, viewCount);
        
        this.listView = listView;
        this.viewFlipper = viewFlipper;
    }
}
