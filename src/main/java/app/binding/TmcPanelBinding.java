/*
 * Fills TmcPanelBaseBinding from an inflated TMC panel layout. mapBindings returns ten slots: the
 * root LinearLayout in slot 0 and nine mapped IDs in slots 1 to 9. The private constructor casts
 * each slot into the base fields. dirtyFlags holds the only binding state and is set by
 * invalidateAll and cleared by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

import com.tortafen.widget.navi.TmcView;

public class TmcPanelBinding extends TmcPanelBaseBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(ResId.tmc_layout, 1);
        VIEW_ID_MAP.put(ResId.tmc_view, 2);
        VIEW_ID_MAP.put(ResId.tmc_arrow, 3);
        VIEW_ID_MAP.put(ResId.tmc_speed_text, 4);
        VIEW_ID_MAP.put(ResId.tmc_distance_text, 5);
        // The icons are mapped in reverse, with tmc_icon_4 in slot 6 and tmc_icon_1 in slot 9.
        // Slot 9 is the highest, so with the root in slot 0 the array size is 10.
        VIEW_ID_MAP.put(ResId.tmc_icon_4, 6);
        VIEW_ID_MAP.put(ResId.tmc_icon_3, 7);
        VIEW_ID_MAP.put(ResId.tmc_icon_2, 8);
        VIEW_ID_MAP.put(ResId.tmc_icon_1, 9);
    }
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;

    public TmcPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }
    private TmcPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tmcIcon1 to tmcIcon4 are read from slots 9 down to 6, so each field number still matches
        // its ID number even though the slots run backwards.
        super(bindingComponent, root, 0
                , (ImageView) bindings[9]
                , (ImageView) bindings[8]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TmcView) bindings[2]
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
