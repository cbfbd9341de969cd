/*
 * Wraps the inflated grid in a second arrangement so callers reach its icon, 22 buttons and panel
 * through typed fields. mapBindings fills a 25-slot array from the id table below. The private
 * constructor casts the slots into GridBindingBase and keeps the LinearLayout root in slot 0 for
 * itself. Since no expressions are bound, the dirty-flag methods only record whether a rebind is
 * pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a second arrangement of the button grid, inside a LinearLayout root.
 */
public class ToolbarGridBinding extends GridBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Uses the same ids as ButtonGridBinding, except that gridButton5, gridButton15 and
     * gridButton13 sit at slots 8, 9 and 10 instead of 9, 10 and 8; the constructor indices differ
     * to match.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.gridButton8, 1);
        sViewsWithIds.put(ResId.gridButton9, 2);
        sViewsWithIds.put(ResId.gridButton18, 3);
        sViewsWithIds.put(ResId.gridButton17, 4);
        sViewsWithIds.put(ResId.gridButton7, 5);
        sViewsWithIds.put(ResId.gridButton3, 6);
        sViewsWithIds.put(ResId.gridButton10, 7);
        sViewsWithIds.put(ResId.gridButton5, 8);
        sViewsWithIds.put(ResId.gridButton15, 9);
        sViewsWithIds.put(ResId.gridButton13, 10);
        sViewsWithIds.put(ResId.gridButton22, 11);
        sViewsWithIds.put(ResId.gridButton11, 12);
        sViewsWithIds.put(ResId.gridButton2, 13);
        sViewsWithIds.put(ResId.gridButton21, 14);
        sViewsWithIds.put(ResId.gridButton12, 15);
        sViewsWithIds.put(ResId.gridPanelLayout, 16);
        sViewsWithIds.put(ResId.gridButton1, 17);
        sViewsWithIds.put(ResId.gridButton16, 18);
        sViewsWithIds.put(ResId.gridButton20, 19);
        sViewsWithIds.put(ResId.gridButton19, 20);
        sViewsWithIds.put(ResId.gridIcon, 21);
        sViewsWithIds.put(ResId.gridButton6, 22);
        sViewsWithIds.put(ResId.gridButton14, 23);
        sViewsWithIds.put(ResId.gridButton4, 24);
    }

    // Root layout
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ToolbarGridBinding(DataBindingComponent bindingComponent, View root) {
        // 25 is the highest slot, 24, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private ToolbarGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives gridIcon, then gridButton1 through gridButton22 in numeric order, then
        // gridPanelLayout; for example gridButton5 is slot 8 here, so bindings[8] is the fifth
        // Button argument.
        super(bindingComponent, root, 0,
              (ImageView) bindings[21],
              (Button) bindings[17],
              (Button) bindings[13],
              (Button) bindings[6],
              (Button) bindings[24],
              (Button) bindings[8],
              (Button) bindings[22],
              (Button) bindings[5],
              (Button) bindings[1],
              (Button) bindings[2],
              (Button) bindings[7],
              (Button) bindings[12],
              (Button) bindings[15],
              (Button) bindings[10],
              (Button) bindings[23],
              (Button) bindings[9],
              (Button) bindings[18],
              (Button) bindings[4],
              (Button) bindings[3],
              (Button) bindings[20],
              (Button) bindings[19],
              (Button) bindings[14],
              (Button) bindings[11],
              (LinearLayout) bindings[16]);
        
        // Slot 0 is the root and is not passed to the base; it must be present, since its tag is
        // cleared next.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        // Queues the first binding pass; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings use for their
            // writes, so a caller on another thread sees the current value.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; requestRebind schedules executeBindings rather than
        // running it immediately.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the only effect is marking the binding clean.
            mDirtyFlags = 0;
        }
    }
}
