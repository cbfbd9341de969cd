/*
 * Turns an inflated layout into a MainMenuBase binding. The public constructor has mapBindings
 * walk the view tree into a nine-slot array, and the private constructor casts each slot to its
 * widget type and passes it to the superclass. The layout binds no expressions, so dirtyFlags is
 * the only state: invalidateAll sets it and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ActivityImsiDetectBinding extends MainMenuBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Each value is the array slot that mapBindings fills for the view with that ID. Slot 0 is
        // kept for the root layout, so the highest value, 8, gives the array size of 9 passed
        // below.
        VIEW_ID_MAP.put(ResId.toolbar_title, 1);
        VIEW_ID_MAP.put(ResId.toolbar_subtitle, 2);
        VIEW_ID_MAP.put(ResId.toolbar_first_layout, 3);
        VIEW_ID_MAP.put(ResId.toolbar_first_button, 4);
        VIEW_ID_MAP.put(ResId.toolbar_second_layout, 5);
        VIEW_ID_MAP.put(ResId.toolbar_second_icon, 6);
        VIEW_ID_MAP.put(ResId.toolbar_button, 7);
        VIEW_ID_MAP.put(ResId.toolbar_other_button, 8);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public ActivityImsiDetectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_ID_MAP));
    }
    private ActivityImsiDetectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order, so each cast picks
        // its slot by index. A slot holding another view type throws ClassCastException, and an ID
        // missing from the layout passes null.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (Button) bindings[4]
                , (LinearLayout) bindings[3]
                , (Button) bindings[8]
                , (TextView) bindings[1]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[2]
        );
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
