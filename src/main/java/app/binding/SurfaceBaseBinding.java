/*
 * Holds a layout's SurfaceView as a public final field, which a subclass sets once and passes on
 * to ViewDataBinding.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SurfaceBaseBinding extends ViewDataBinding  {


    public final SurfaceView surfaceView;

    protected SurfaceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , SurfaceView surfaceView
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surfaceView = surfaceView;
    }
}
