package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a list panel layout that includes a ScrollView.
 * The included layout at binding index 2 is bound only when present.
 */
public class ScrollListBinding extends ScrollListBaseBinding {

    /**
     * sIncludes is null, so index 2 holds a plain View that the constructor binds itself as a
     * TextOnlyBinding.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These are the same views as InfoSearchKindResultBinding, shifted up by one because the scroll view
        // takes index 3. The size is 9 for a highest index of 8.
        sViewsWithIds.put(ResId.panelScrollView, 3);
        sViewsWithIds.put(ResId.panelHeaderLayout, 4);
        sViewsWithIds.put(ResId.panelListView, 5);
        sViewsWithIds.put(ResId.panelFooterLayout, 6);
        sViewsWithIds.put(ResId.panelFooterTitle, 7);
        sViewsWithIds.put(ResId.panelFooterText, 8);
    }

    // Include binding
    private final TextOnlyBinding includedBinding;

    // Layout containers
    private final LinearLayout listLayout;
    private final LinearLayout panelLayout;

    private long mDirtyFlags = -1L;

    public ScrollListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ScrollListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base gets the views in the same order as InfoSearchKindResultBinding, with the scroll view
        // last instead of null.
        super(bindingComponent, root, 0,
              (LinearLayout) bindings[4],
              (ListView) bindings[5],
              (TextView) bindings[8],
              (LinearLayout) bindings[6],
              (TextView) bindings[7],
              (ScrollView) bindings[3]);
        
        this.listLayout = (LinearLayout) bindings[0];
        this.listLayout.setTag(null);
        this.panelLayout = (LinearLayout) bindings[1];
        this.panelLayout.setTag(null);
        
        TextOnlyBinding tempIncludedBinding = null;
        // Index 2 is null when the include is missing, and includedBinding then stays null.
        if (bindings[2] != null) {
            tempIncludedBinding = TextOnlyBinding.bind((View) bindings[2]);
        }
        this.includedBinding = tempIncludedBinding;
        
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
            mDirtyFlags = 0;
        }
    }
}
