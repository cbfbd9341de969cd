/*
 * Binds a toolbar panel with two buttons, an image, two texts and a container to
 * ButtonsImageTextAltBinding. Unlike FullToolbarPanelBinding it maps no subtitle, so its array has
 * seven slots instead of eight. mapBindings fills the slots using viewIdMap, and the private
 * constructor passes slots 1 to 6 on and keeps slot 0 as the LinearLayout root. dirtyFlags records
 * only whether a rebind is pending.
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

public class ToolbarPanelBinding extends ButtonsImageTextAltBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;


    private final LinearLayout rootLayout;

    public ToolbarPanelBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdMap));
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    private ToolbarPanelBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        // The order passed is buttons 5 and 6, image 3, title 4, count 2, container 1. The button
        // slots differ from FullToolbarPanelBinding's because there is no subtitle slot.
        super(dataBindingComponent, view, 0
                , (Button) argObjects[5]
                , (Button) argObjects[6]
                , (ImageView) argObjects[3]
                , (TextView) argObjects[4]
                , (TextView) argObjects[2]
                , (LinearLayout) argObjects[1]
        );

        this.rootLayout = (LinearLayout) argObjects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


    static {
        viewIdMap.put(ResId.panelContainer, 1);
        viewIdMap.put(ResId.panelCountText, 2);
        viewIdMap.put(ResId.panelImage, 3);
        viewIdMap.put(ResId.panelTitleText, 4);
        viewIdMap.put(ResId.panelFirstButton, 5);
        viewIdMap.put(ResId.panelSecondButton, 6);
    }
}
