/*
 * Binds a layout of four buttons and a grid view to ButtonGridBindingBase. The public constructor
 * maps views by id into a six-slot array, and the private one casts slots 2, 1, 4, 3 and 5 into
 * the first to fourth button and grid parameters. No variables are bound, so the dirty flag only
 * records whether invalidateAll has asked for a rebind since executeBindings last ran.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

/**
 * Uses the same ids and slots as InfoAroundQuickBinding. Keep both in step if the numbering changes.
 */
public class ButtonGridSecondaryBinding extends ButtonGridBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;
    private long mDirtyFlags;
    private final LinearLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        // Slot numbers do not follow button order: the second button takes slot 1 and the first
        // button takes slot 2.
        sparseIntArray.put(ResId.buttonGridSecondButton, 1);
        sparseIntArray.put(ResId.buttonGridFirstButton, 2);
        sparseIntArray.put(ResId.buttonGridFourthButton, 3);
        sparseIntArray.put(ResId.buttonGridThirdButton, 4);
        sparseIntArray.put(ResId.buttonGridView, 5);
    }

    public ButtonGridSecondaryBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ButtonGridSecondaryBinding(DataBindingComponent component, View root, Object[] args) {
        super(component, root, 0, (Button) args[2], (Button) args[1], (Button) args[4], (Button) args[3], (GridView) args[5]);
        // Any nonzero value reads as pending; invalidateAll below sets it to 1 and schedules the
        // rebind.
        mDirtyFlags = -1L;
        mRootLayout = (LinearLayout) args[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
