/*
 * Binds a button-bar layout to ButtonRowBase. The public constructor maps four IDs plus the root
 * into a five-slot array, and the private constructor casts and hands the slots on. A single
 * dirtyFlags value, set by invalidateAll and cleared by executeBindings, is the only binding
 * state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ButtonBarBinding extends ButtonRowBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Slots 1 to 4 come after root slot 0, which is why mapBindings is told the size is 5.
        VIEW_ID_MAP.put(ResId.button_bar_text, 1);
        VIEW_ID_MAP.put(ResId.button_bar_layout, 2);
        VIEW_ID_MAP.put(ResId.bar_first_button, 3);
        VIEW_ID_MAP.put(ResId.bar_second_button, 4);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout3;

    public ButtonBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    private ButtonBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 comes first and slot 1 last, to match ButtonRowBase's parameter order rather than
        // the map's order.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (Button) bindings[3]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only marks the binding
            // clean.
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
