/*
 * Binds a LinearLayout-rooted layout of eight views to the fields of ButtonsBindingBase, mapping
 * each id to a slot in a nine-entry array. The constructor casts each slot into the matching
 * superclass argument and calls invalidateAll(), which sets the single dirty bit and requests a
 * rebind; executeBindings() only clears that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import app.res.ResId;

public class QuickRegisterActivityBinding extends ButtonsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 8, with slot 0 left for the root; each id reaches the superclass
        // field of the matching name, so action_button at 7 becomes the first argument,
        // actionButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResId.leading_icon, 1);
        sViewsWithIds.put(ResId.subtitle_text, 2);
        sViewsWithIds.put(ResId.secondary_button, 3);
        sViewsWithIds.put(ResId.primary_button, 4);
        sViewsWithIds.put(ResId.trailing_icon, 5);
        sViewsWithIds.put(ResId.caption_text, 6);
        sViewsWithIds.put(ResId.action_button, 7);
        sViewsWithIds.put(ResId.tertiary_button, 8);
    }
    private final LinearLayout sRootLayout;
    private long dirtyFlags = -1L;

    public QuickRegisterActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private QuickRegisterActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so after construction only invalidateAll() ever makes dirtyFlags
        // nonzero.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (Button) bindings[3]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (Button) bindings[8]
            , (TextView) bindings[2]
            );
        // A root that is not a LinearLayout makes this cast throw.
        this.sRootLayout = (LinearLayout) bindings[0];
        this.sRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits under the same lock as invalidateAll() and hasPendingBindings().
            this.dirtyFlags = 0;
        }
    }
}
