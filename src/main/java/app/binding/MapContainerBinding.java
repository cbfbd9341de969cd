/*
 * Fills MapBaseBinding from an inflated map layout. mapBindings returns three slots, with the root
 * in 0, the MapView in 1 and the container in 2. The private constructor passes the container and
 * the map in base-class order. dirtyFlags is set by invalidateAll and cleared by executeBindings,
 * and hasPendingBindings reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

import com.tortafen.widget.MapView;

public class MapContainerBinding extends MapBaseBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // With the root in slot 0, these two IDs give an array size of 3.
        VIEW_ID_MAP.put(ResId.map_view, 1);
        VIEW_ID_MAP.put(ResId.map_container, 2);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public MapContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    private MapContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container comes from slot 2 and the map from slot 1. That is the reverse of the slot
        // order and matches the base parameters.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (MapView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
