/*
 * Binds a toolbar panel with two buttons, an image, three text views and a container under a
 * LinearLayout root. mapBindings fills an eight-slot array using the ids in viewIdMap, and the
 * private constructor hands the seven child views to ToolbarPanelBase while keeping the root
 * itself. dirtyFlags only records whether a rebind is pending, since executeBindings has no values
 * to apply.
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

public class FullToolbarPanelBinding extends ToolbarPanelBase {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;


    private final LinearLayout rootLayout;

    public FullToolbarPanelBinding(DataBindingComponent dataBindingComponent, View view) {
        // The count 8 is the root slot plus the seven mapped ids.
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 8, includedLayouts, viewIdMap));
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

    private FullToolbarPanelBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        // The order follows ToolbarPanelBase's parameters, not the slots: buttons at 6 and 7,
        // image 3, title 4, subtitle 5, count 2, container 1. A wrong slot here throws
        // ClassCastException when the types differ, or binds the wrong view when they match.
        super(dataBindingComponent, view, 0
                , (Button) argObjects[6]
                , (Button) argObjects[7]
                , (ImageView) argObjects[3]
                , (TextView) argObjects[4]
                , (TextView) argObjects[5]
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
        viewIdMap.put(ResId.panelSubtitleText, 5);
        viewIdMap.put(ResId.panelFirstButton, 6);
        viewIdMap.put(ResId.panelSecondButton, 7);
    }
}
