/*
 * Concrete ButtonPairBindingBase for a ConstraintLayout root with one text view and two buttons.
 * The constructor resolves the views by id, passes them to the base, tags the root with this
 * binding and queues a rebind. Because nothing is bound to expressions, a rebind only resets the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ConstraintButtonsBindingImpl extends ButtonPairBindingBase {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The root occupies slot 0, so constraint_text, the first button and the second button
        // take slots 1, 2 and 3, and the array has 4 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResId.constraint_text, 1);
        sViewsWithIds.put(ResId.constraint_first_button, 2);
        sViewsWithIds.put(ResId.constraint_second_button, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    public ConstraintButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ConstraintButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot table. A renumbered id would hand the wrong view to the base
        // class, or throw ClassCastException when the types differ.
        super(bindingComponent, root, 0, (Button) bindings[2], (Button) bindings[3], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // hasPendingBindings stays true from here until executeBindings sets the flags back to
            // 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
