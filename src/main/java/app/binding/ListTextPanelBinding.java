/*
 * Fills ListTextBaseBinding from an inflated layout that has a list and a text view. mapBindings
 * returns three slots: slot 0 is the root LinearLayout, slot 1 the list and slot 2 the text. Only
 * dirtyFlags records pending work, and executeBindings clears it without binding anything.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ListTextPanelBinding extends ListTextBaseBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Two mapped IDs plus the root slot give the array size of 3 passed below.
        VIEW_ID_MAP.put(ResId.text_panel_list, 1);
        VIEW_ID_MAP.put(ResId.text_panel_text, 2);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public ListTextPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    private ListTextPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ListView) bindings[1]
                , (TextView) bindings[2]
        );
        // The root cast needs a LinearLayout at the top of the layout. A null slot 0 would fail on
        // setTag.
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
