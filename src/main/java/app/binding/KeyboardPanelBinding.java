/*
 * Binds a keyboard panel layout to KeyboardPanelBase. The public constructor uses viewIdMap to
 * resolve views through mapBindings into a nine-slot array. The private constructor casts slots 1
 * to 8 to their widget types, passes them to the base and keeps slot 0 as the LinearLayout root.
 * Since no variables are bound, the dirtyFlags cycle only tracks whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingComponent;

import com.tortafen.widget.SuggestWordGridView;
import com.tortafen.widget.ZhuInGridView;
import com.tortafen.widget.keyboard.KeyboardWidget;

import app.res.ResId;

public class KeyboardPanelBinding extends KeyboardPanelBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;


    private final LinearLayout rootLayout;

    public KeyboardPanelBinding(DataBindingComponent dataBindingComponent, View view) {
        // The array has nine slots: the root at 0 plus eight ids at 1 to 8. The count must stay
        // above the highest mapped slot, 8.
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; this sets 1, and the initial -1 counts as
            // pending too.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private KeyboardPanelBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        super(dataBindingComponent, view, 0
                , (Button) argObjects[1]
                , (Button) argObjects[3]
                , (EditText) argObjects[2]
                , (KeyboardWidget) argObjects[8]
                , (SuggestWordGridView) argObjects[5]
                , (TextView) argObjects[7]
                , (ViewFlipper) argObjects[4]
                , (ZhuInGridView) argObjects[6]
        );

        // The root is kept privately and its tag is cleared once found. setRootTag then links this
        // binding to the view before invalidateAll schedules the first pass.
        this.rootLayout = (LinearLayout) argObjects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


    static {
        viewIdMap.put(ResId.keyboardFirstButton, 1);
        viewIdMap.put(ResId.keyboardInput, 2);
        viewIdMap.put(ResId.keyboardSecondButton, 3);
        viewIdMap.put(ResId.keyboardFlipper, 4);
        viewIdMap.put(ResId.suggestWordGrid, 5);
        viewIdMap.put(ResId.zhuInGrid, 6);
        viewIdMap.put(ResId.keyboardStatusText, 7);
        viewIdMap.put(ResId.keyboardWidget, 8);
    }
}
