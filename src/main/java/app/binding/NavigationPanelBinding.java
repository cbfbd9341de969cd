/*
 * Binds a navigation layout rooted in a RelativeLayout. First, mapBindings fills a four-slot array
 * by id; then the private constructor passes slots 1, 2 and 3, a LinearLayout, a
 * NavigationButtonPanel and a NavigationInfoPanel, to NavigationPanelBindingBase in that order. No
 * variables exist, so executeBindings only clears the flag that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.navi.NavigationButtonPanel;
import com.tortafen.widget.navi.NavigationInfoPanel;

public class NavigationPanelBinding extends NavigationPanelBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;
    private long mDirtyFlags;
    private final RelativeLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        // Slots match the order in which these views are passed to the base, starting at 1 because
        // slot 0 is the root.
        sparseIntArray.put(ResId.navigationLayout, 1);
        sparseIntArray.put(ResId.navigationButtonPanel, 2);
        sparseIntArray.put(ResId.navigationInfoPanel, 3);
    }

    public NavigationPanelBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewIds));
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

    private NavigationPanelBinding(DataBindingComponent component, View root, Object[] args) {
        super(component, root, 0, (LinearLayout) args[1], (NavigationButtonPanel) args[2], (NavigationInfoPanel) args[3]);
        mDirtyFlags = -1L;
        mRootLayout = (RelativeLayout) args[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
