/*
 * Binds a ScrollView-rooted settings layout to the 30 view fields of SettingsBindingBase. The
 * public constructor has mapBindings() fill a 31-slot array from the id table, and the private
 * constructor casts each slot in the superclass's parameter order, clears the root's tag, calls
 * setRootTag() and then invalidateAll(). After that the only state is a private dirty-flag word:
 * invalidateAll() sets it to 0x1 and requests a rebind, hasPendingBindings() tests it, and
 * executeBindings() zeroes it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import app.res.ResId;

import com.tortafen.widget.SettingsButtonWidget;

public class SettingsPanelBinding extends SettingsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 30 ids take slots 1 to 30, each once, and do not follow the button numbers:
        // settings_button_1 sits at 28 while settings_button_10 sits at 3. Slot 0 holds the root,
        // which is why 31 is passed as the array size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResId.icon_view, 1);
        sViewsWithIds.put(ResId.left_column, 2);
        sViewsWithIds.put(ResId.settings_button_10, 3);
        sViewsWithIds.put(ResId.footer_layout, 4);
        sViewsWithIds.put(ResId.settings_button_6, 5);
        sViewsWithIds.put(ResId.right_column, 6);
        sViewsWithIds.put(ResId.settings_button_16, 7);
        sViewsWithIds.put(ResId.settings_button_17, 8);
        sViewsWithIds.put(ResId.settings_button_15, 9);
        sViewsWithIds.put(ResId.settings_button_21, 10);
        sViewsWithIds.put(ResId.settings_button_14, 11);
        sViewsWithIds.put(ResId.settings_button_13, 12);
        sViewsWithIds.put(ResId.settings_button_24, 13);
        sViewsWithIds.put(ResId.settings_button_7, 14);
        sViewsWithIds.put(ResId.settings_button_11, 15);
        sViewsWithIds.put(ResId.settings_button_8, 16);
        sViewsWithIds.put(ResId.settings_button_9, 17);
        sViewsWithIds.put(ResId.settings_button_23, 18);
        sViewsWithIds.put(ResId.settings_button_20, 19);
        sViewsWithIds.put(ResId.settings_button_19, 20);
        sViewsWithIds.put(ResId.settings_button_18, 21);
        sViewsWithIds.put(ResId.settings_button_25, 22);
        sViewsWithIds.put(ResId.settings_button_22, 23);
        sViewsWithIds.put(ResId.settings_button_4, 24);
        sViewsWithIds.put(ResId.settings_button_5, 25);
        sViewsWithIds.put(ResId.settings_button_2, 26);
        sViewsWithIds.put(ResId.settings_button_3, 27);
        sViewsWithIds.put(ResId.settings_button_1, 28);
        sViewsWithIds.put(ResId.settings_button_12, 29);
        sViewsWithIds.put(ResId.settings_button_26, 30);
    }
    private final ScrollView rootScrollView;
    /**
     * Begins at -1, but the constructor's invalidateAll() resets it to 0x1 before construction
     * ends.
     */
    private long dirtyFlags = -1L;

    public SettingsPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private SettingsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameters, not the slot order: settings_button_1 at slot 28
        // gives bindings[28] as the first argument, and settings_button_10 at slot 3 gives
        // bindings[3] as the tenth. An id absent from the inflated tree leaves its slot null, and
        // a view of another type fails its cast.
        super(bindingComponent, root, 0
            , (SettingsButtonWidget) bindings[28]
            , (SettingsButtonWidget) bindings[26]
            , (SettingsButtonWidget) bindings[27]
            , (SettingsButtonWidget) bindings[24]
            , (SettingsButtonWidget) bindings[25]
            , (SettingsButtonWidget) bindings[5]
            , (SettingsButtonWidget) bindings[14]
            , (SettingsButtonWidget) bindings[16]
            , (SettingsButtonWidget) bindings[17]
            , (SettingsButtonWidget) bindings[3]
            , (SettingsButtonWidget) bindings[15]
            , (SettingsButtonWidget) bindings[29]
            , (SettingsButtonWidget) bindings[12]
            , (SettingsButtonWidget) bindings[11]
            , (SettingsButtonWidget) bindings[9]
            , (SettingsButtonWidget) bindings[7]
            , (SettingsButtonWidget) bindings[8]
            , (SettingsButtonWidget) bindings[21]
            , (SettingsButtonWidget) bindings[20]
            , (SettingsButtonWidget) bindings[19]
            , (SettingsButtonWidget) bindings[10]
            , (SettingsButtonWidget) bindings[23]
            , (SettingsButtonWidget) bindings[18]
            , (SettingsButtonWidget) bindings[13]
            , (SettingsButtonWidget) bindings[22]
            , (SettingsButtonWidget) bindings[30]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[4]
            );
        // Slot 0 must be a ScrollView, or this cast throws.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the synchronized block covers only the flag write.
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
