/*
 * Wraps the inflated list panel. mapBindings fills a 6-slot array using the id table, and the
 * private constructor casts slots 1 to 5 into ButtonListBaseBinding. Slot 0, the RelativeLayout
 * root, stays private to this class. A dirty flag records whether a rebind is pending, and
 * executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a layout with a title, a button bar and a list, inside a RelativeLayout root.
 */
public class ButtonPanelBinding extends ButtonListBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots follow the layout, not the constructor: listButton is slot 3, yet it is the first view
     * passed to the base.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.listTitleText, 1);
        sViewsWithIds.put(ResId.listButtonBar, 2);
        sViewsWithIds.put(ResId.listButton, 3);
        sViewsWithIds.put(ResId.buttonSecondary, 4);
        sViewsWithIds.put(ResId.listItemsView, 5);
    }

    // Root layout
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ButtonPanelBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ButtonPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
              (Button) bindings[3],
              (LinearLayout) bindings[2],
              (Button) bindings[4],
              (TextView) bindings[1],
              (ListView) bindings[5]);
        
        this.rootLayout = (RelativeLayout) bindings[0];
        // mapBindings has already read this tag, so clearing it before setRootTag leaves the root
        // carrying only this binding.
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so clearing the flag is all a binding pass does.
            mDirtyFlags = 0;
        }
    }
}
