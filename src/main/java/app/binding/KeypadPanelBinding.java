/*
 * Builds KeypadBaseBinding from an inflated keypad layout. mapBindings fills eight slots, with the
 * root in slot 0 and seven mapped IDs in slots 1 to 7. The private constructor casts each slot to
 * its type, including the NumberKeyBoard in slot 7, and passes them in base-class order. Pending
 * work is tracked only by dirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

import com.tortafen.widget.keyboard.NumberKeyBoard;

public class KeypadPanelBinding extends KeypadBaseBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // The slot numbers do not follow the base field order. keypad_title is slot 3 but is the
        // first constructor argument.
        VIEW_ID_MAP.put(ResId.keypad_label, 1);
        VIEW_ID_MAP.put(ResId.keypad_hint, 2);
        VIEW_ID_MAP.put(ResId.keypad_title, 3);
        VIEW_ID_MAP.put(ResId.keypad_error, 4);
        VIEW_ID_MAP.put(ResId.keypad_input, 5);
        VIEW_ID_MAP.put(ResId.keypad_confirm, 6);
        VIEW_ID_MAP.put(ResId.keypad_keyboard, 7);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public KeypadPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }
    private KeypadPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot given in VIEW_ID_MAP. If a slot number here and in the map stop
        // matching, the wrong view reaches a field or the cast throws.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (NumberKeyBoard) bindings[7]
                , (EditText) bindings[5]
                , (TextView) bindings[2]
                , (Button) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
        );
        // Slot 0 is always the root, so the layout's top view must be a LinearLayout for this cast
        // to succeed.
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
