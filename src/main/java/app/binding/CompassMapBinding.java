/*
 * Binds a compass-and-map layout. The public constructor resolves views by id through mapBindings
 * into an array, and the private constructor passes them to CompassBinding and keeps the root. The
 * static viewIdMap fixes which array slot each id lands in. dirtyFlags tracks whether a rebind is
 * pending: with no bound variables, executeBindings only clears it, and invalidateAll sets it and
 * schedules a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.tortafen.ui.navi.ScaleView;
import com.tortafen.widget.compass.CompassPinView;

import app.res.ResId;

public class CompassMapBinding extends CompassBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;


    private final ConstraintLayout rootLayout;

    public CompassMapBinding(DataBindingComponent dataBindingComponent, View view) {
        // The count 7 sizes the array: slot 0 holds the root and viewIdMap fills slots 1 to 6, so
        // the count must stay above the highest mapped slot.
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

    private CompassMapBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        // Slots reach the super constructor in its parameter order, not slot order: slot 4
        // (compassFirstButton) first, then 3, 2, the include at 1, then 5 and 6. The include is
        // wrapped by LayoutHolderBinding.bind only when it was found; otherwise null is passed.
        super(dataBindingComponent, view, 0
                , (Button) argObjects[4]
                , (Button) argObjects[3]
                , (CompassPinView) argObjects[2]
                , (argObjects[1] != null) ? LayoutHolderBinding.bind((View) argObjects[1]) : null
                , (FrameLayout) argObjects[5]
                , (ScaleView) argObjects[6]
        );

        this.rootLayout = (ConstraintLayout) argObjects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


    static {
        viewIdMap.put(ResId.layoutHolderInclude, 1);
        viewIdMap.put(ResId.compassPinView, 2);
        viewIdMap.put(ResId.compassSecondButton, 3);
        viewIdMap.put(ResId.compassFirstButton, 4);
        viewIdMap.put(ResId.mapFrame, 5);
        viewIdMap.put(ResId.scaleView, 6);
    }
}
