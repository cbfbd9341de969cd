/*
 * Fills ButtonProgressBaseBinding from an inflated panel layout. mapBindings fills an eight-slot
 * array in which slot 0 is the root LinearLayout and slots 1 to 7 come from the ID map, and the
 * private constructor casts each slot into the base fields. dirtyFlags alone tracks pending work,
 * because executeBindings has nothing to bind and only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ButtonProgressPanelBinding extends ButtonProgressBaseBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Slot numbers belong to this layout alone. Slot 7 is the highest, so the array holds 8.
        VIEW_ID_MAP.put(ResId.panel_content_layout, 1);
        VIEW_ID_MAP.put(ResId.panel_message_text, 2);
        VIEW_ID_MAP.put(ResId.panel_icon, 3);
        VIEW_ID_MAP.put(ResId.panel_progress, 4);
        VIEW_ID_MAP.put(ResId.panel_title_text, 5);
        VIEW_ID_MAP.put(ResId.panel_button_layout, 6);
        VIEW_ID_MAP.put(ResId.panel_action_button, 7);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public ButtonProgressPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }
    private ButtonProgressPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run from slot 7 down to slot 1 to fit the base parameter order. A cast that
        // does not match the inflated view type fails at construction.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (LinearLayout) bindings[6]
                , (ImageView) bindings[3]
                , (TextView) bindings[5]
                , (ProgressBar) bindings[4]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[1]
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
