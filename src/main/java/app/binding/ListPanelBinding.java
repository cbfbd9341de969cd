/*
 * Binds a panel layout with an icon, message, list and action button to ListPanelBase. The public
 * constructor collects six slots through mapBindings, and the private constructor casts slots 5
 * down to 1 into the superclass. dirtyFlags is the only binding state: it is set by invalidateAll
 * and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ListPanelBinding extends ListPanelBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // The ID names overlap with ButtonProgressPanelBinding, but the slots differ. For example,
        // panel_action_button is slot 7 there and slot 5 here, because slots are numbered
        // separately for each layout.
        VIEW_ID_MAP.put(ResId.panel_content_layout, 1);
        VIEW_ID_MAP.put(ResId.panel_message_text, 2);
        VIEW_ID_MAP.put(ResId.panel_icon, 3);
        VIEW_ID_MAP.put(ResId.panel_list, 4);
        VIEW_ID_MAP.put(ResId.panel_action_button, 5);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout4;

    public ListPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
    }
    private ListPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run from slot 5 to slot 1 in the order ListPanelBase declares its
        // parameters. The list itself comes from slot 4.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (ListView) bindings[4]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[1]
        );
        this.rootLayout4 = (LinearLayout) bindings[0];
        this.rootLayout4.setTag(null);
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
