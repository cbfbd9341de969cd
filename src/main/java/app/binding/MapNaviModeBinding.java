/*
 * Binds a FrameLayout-rooted navigation screen made of two included layouts and four id-mapped
 * views, and keeps its rebind state in one dirty-flag word plus the two included bindings. The
 * public constructor has mapBindings() fill a seven-slot array, and the private one casts the
 * slots into the superclass, links both includes and calls invalidateAll(). invalidateAll(),
 * hasPendingBindings() and executeBindings() each handle this binding's own flags under its lock
 * and then act on the includes outside it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import app.res.ResId;
import app.res.ResLayout;

import com.tortafen.widget.SafetyMaskView;
import com.tortafen.widget.navi.ServiceAresPanel;

public class MapNaviModeBinding extends SafetyMaskBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Binding slots 1 and 2 hold the included map_move and map_navi_mode_layout layouts
        sIncludes.setIncludes(0, new String[]{"map_move", "map_navi_mode_layout"}, new int[]{1, 2}, new int[]{ResLayout.map_move, ResLayout.map_navi_mode_layout});
        // Ids take slots 3 to 6, after slot 0 and the include slots 1 and 2, which is why
        // mapBindings() is given seven slots; map_navi_text, for example, lands in slot 6 and
        // becomes the first view argument below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResId.surface_view, 3);
        sViewsWithIds.put(ResId.service_area_panel, 4);
        sViewsWithIds.put(ResId.safety_mask_view, 5);
        sViewsWithIds.put(ResId.map_navi_text, 6);
    }
    private final FrameLayout rootLayout;
    /**
     * Starts as -1, but the constructor's invalidateAll() replaces it with 0x4 before construction
     * ends.
     */
    private long dirtyFlags = -1L;

    public MapNaviModeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MapNaviModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count; each cast throws if its slot holds a view of another
        // type.
        super(bindingComponent, root, 2
            , (TextView) bindings[6]
            , (CompassBinding) bindings[1]
            , (NaviOverlayBase) bindings[2]
            , (SurfaceView) bindings[3]
            , (SafetyMaskView) bindings[5]
            , (ServiceAresPanel) bindings[4]
            );
        // Both includes go through setContainedBinding() before the root is read and before
        // invalidateAll() runs.
        setContainedBinding(this.firstInclude);
        setContainedBinding(this.secondInclude);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, and any other pending bits are dropped. Each include gets its
                // own invalidateAll() before requestRebind() runs on this binding.
                dirtyFlags = 0x4L;
        }
        this.firstInclude.invalidateAll();
        this.secondInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are zero, so pending work in either include
        // is enough to return true.
        if (this.firstInclude.hasPendingBindings()) {
            return true;
        }
        if (this.secondInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Own flags are cleared before the includes are passed to executeBindingsOn().
            this.dirtyFlags = 0;
        }
        executeBindingsOn(firstInclude);
        executeBindingsOn(secondInclude);
    }
}
