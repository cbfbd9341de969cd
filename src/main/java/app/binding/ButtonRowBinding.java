/*
 * Wraps the inflated button row. mapBindings fills a 5-slot array, and the private constructor
 * casts slots 1 to 4 into ButtonRowBindingBase while keeping slot 0 as the RelativeLayout root.
 * The dirty flag starts all set, becomes 1 when the constructor calls invalidateAll, and returns
 * to 0 once executeBindings runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a button row with an icon, inside a RelativeLayout root.
 */
public class ButtonRowBinding extends ButtonRowBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * The row's LinearLayout is slot 1 but is the last view handed to the base; the two buttons
     * are slots 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.rowLayout, 1);
        sViewsWithIds.put(ResId.buttonPrimary, 2);
        sViewsWithIds.put(ResId.buttonSecondary, 3);
        sViewsWithIds.put(ResId.rowIcon, 4);
    }

    // Root layout
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ButtonRowBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ButtonRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
              (Button) bindings[2],      // buttonPrimary
              (Button) bindings[3],      // buttonSecondary
              (ImageView) bindings[4],   // iconView
              (LinearLayout) bindings[1]); // layoutContainer
        
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root must be present here because its tag is cleared directly.
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        // Queues the first binding pass; hasPendingBindings tells whether it has run.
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
            mDirtyFlags = 0;
        }
    }
}
