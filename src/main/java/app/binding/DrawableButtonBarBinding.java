/*
 * Binds a bar of three DrawableButtons and a title TextView under a LinearLayout root. The public
 * constructor gathers views by id into a five-slot array, and the private constructor passes them
 * to DrawableButtonsBinding. Pending-bind state lives in dirtyFlags, which executeBindings clears
 * and invalidateAll sets before requesting a rebind; with no bound variables there is nothing else
 * to update.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.tortafen.widget.button.DrawableButton;

import app.res.ResId;

public class DrawableButtonBarBinding extends DrawableButtonsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1 so that hasPendingBindings reports true before the first executeBindings.
     */
    private long dirtyFlags = -1L;


    private final LinearLayout rootLayout;

    public DrawableButtonBarBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includedLayouts, viewIdMap));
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

    private DrawableButtonBarBinding(DataBindingComponent dataBindingComponent, View view, Object[] argObjects) {
        // Slots reach the super constructor as 4 (buttonBarFirst), 2 (second), 3 (third), then 1
        // (title). Changing a slot number in viewIdMap therefore means changing the matching cast
        // here too.
        super(dataBindingComponent, view, 0
                , (DrawableButton) argObjects[4]
                , (DrawableButton) argObjects[2]
                , (DrawableButton) argObjects[3]
                , (TextView) argObjects[1]
        );

        this.rootLayout = (LinearLayout) argObjects[0];
        this.rootLayout.setTag(null);

        setRootTag(view);
        invalidateAll();
    }


    static {
        viewIdMap.put(ResId.buttonBarTitle, 1);
        viewIdMap.put(ResId.buttonBarSecond, 2);
        viewIdMap.put(ResId.buttonBarThird, 3);
        viewIdMap.put(ResId.buttonBarFirst, 4);
    }
}
