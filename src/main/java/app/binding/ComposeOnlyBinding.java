/*
 * Binds a layout whose root is itself the ComposeView. With no id map, mapBindings returns a
 * one-slot array holding just the root, which becomes composeView. dirtyFlags starts nonzero,
 * invalidateAll sets it and schedules a rebind, and executeBindings only clears it because there
 * is nothing to bind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;

public class ComposeOnlyBinding extends ComposeHostBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;
    private long dirtyFlags = -1L;


    public ComposeOnlyBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 1, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private ComposeOnlyBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        super(dataBindingComponent, view, 0
                , (ComposeView) argObjects[0]
        );


        // The root's tag is cleared once the view is resolved, and setRootTag then records this
        // binding on the view so it can be found from the view later.
        this.composeView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


}
