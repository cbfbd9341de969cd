/*
 * Wraps the inflated list panel. mapBindings fills an 8-slot array, and slots 3 to 7 go to
 * ScrollListBaseBinding. Slots 0 and 1 are kept as the outer and inner LinearLayouts, and slot 2,
 * when present, becomes a nested TextOnlyBinding. The dirty-flag methods only track whether a
 * rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a list panel layout without a scroll view.
 * The included layout at binding index 2 is bound only when present.
 */
public class InfoSearchKindResultBinding extends ScrollListBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 are not listed here; mapBindings finds those views by their binding tags rather
     * than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.panelHeaderLayout, 3);
        sViewsWithIds.put(ResId.panelListView, 4);
        sViewsWithIds.put(ResId.panelFooterLayout, 5);
        sViewsWithIds.put(ResId.panelFooterTitle, 6);
        sViewsWithIds.put(ResId.panelFooterText, 7);
    }

    // Views
    private final LinearLayout panelLayout;
    private final LinearLayout listLayout;
    private final TextOnlyBinding includedBinding;

    private long mDirtyFlags = -1L;

    public InfoSearchKindResultBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the highest slot, 7, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private InfoSearchKindResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last base argument is null because this layout has no scroll view; ScrollListBinding
        // passes its ScrollView in the same position.
        super(bindingComponent, root, 0,
              (LinearLayout) bindings[3],
              (ListView) bindings[4],
              (TextView) bindings[7],
              (LinearLayout) bindings[5],
              (TextView) bindings[6],
              null);
        
        // Slot 0 is the root; both it and slot 1 must be present, because their tags are cleared
        // directly.
        this.listLayout = (LinearLayout) bindings[0];
        this.listLayout.setTag(null);
        this.panelLayout = (LinearLayout) bindings[1];
        this.panelLayout.setTag(null);
        
        TextOnlyBinding tempIncludedBinding = null;
        // When slot 2 is empty, includedBinding stays null and nothing is bound for it.
        if (bindings[2] != null) {
            tempIncludedBinding = TextOnlyBinding.bind((View) bindings[2]);
        }
        // The local lets the final field be written exactly once on both branches.
        this.includedBinding = tempIncludedBinding;
        
        setRootTag(root);
        // Queues the first pass; hasPendingBindings stays true until executeBindings clears the
        // flag.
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
