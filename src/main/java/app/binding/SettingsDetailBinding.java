/*
 * Binds a settings detail layout to InfoBindingBase. First, mapBindings fills a 25-slot array by
 * id; then the private constructor casts slots 1 to 24, each exactly once, into the base's
 * positional parameters while keeping slot 0 as the root. The ids cover five LinearLayouts, three
 * SettingsButtonWidgets and sixteen TextViews. No layout variables exist, so executeBindings only
 * clears the flag that invalidateAll sets, and hasPendingBindings reports whether that flag is
 * still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.SettingsButtonWidget;

public class SettingsDetailBinding extends InfoBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;
    private long mDirtyFlags;
    private final LinearLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        // Text slots rise with their ordinal names, from the first text in slot 2 to the sixteenth
        // in slot 24, with layouts and buttons placed in between. This is not the order
        // InfoBindingBase takes them.
        sparseIntArray.put(ResId.settingsDetailFirstLayout, 1);
        sparseIntArray.put(ResId.settingsDetailFirstText, 2);
        sparseIntArray.put(ResId.settingsDetailSecondText, 3);
        sparseIntArray.put(ResId.settingsDetailThirdText, 4);
        sparseIntArray.put(ResId.settingsDetailFourthText, 5);
        sparseIntArray.put(ResId.settingsDetailFifthText, 6);
        sparseIntArray.put(ResId.settingsDetailSixthText, 7);
        sparseIntArray.put(ResId.settingsDetailSeventhText, 8);
        sparseIntArray.put(ResId.settingsDetailSecondLayout, 9);
        sparseIntArray.put(ResId.settingsDetailEighthText, 10);
        sparseIntArray.put(ResId.settingsDetailNinthText, 11);
        sparseIntArray.put(ResId.settingsDetailThirdLayout, 12);
        sparseIntArray.put(ResId.settingsDetailTenthText, 13);
        sparseIntArray.put(ResId.settingsDetailEleventhText, 14);
        sparseIntArray.put(ResId.settingsDetailFirstButton, 15);
        sparseIntArray.put(ResId.settingsDetailSecondButton, 16);
        sparseIntArray.put(ResId.settingsDetailThirdButton, 17);
        sparseIntArray.put(ResId.settingsDetailFourthLayout, 18);
        sparseIntArray.put(ResId.settingsDetailTwelfthText, 19);
        sparseIntArray.put(ResId.settingsDetailFifthLayout, 20);
        sparseIntArray.put(ResId.settingsDetailThirteenthText, 21);
        sparseIntArray.put(ResId.settingsDetailFourteenthText, 22);
        sparseIntArray.put(ResId.settingsDetailFifteenthText, 23);
        sparseIntArray.put(ResId.settingsDetailSixteenthText, 24);
    }

    public SettingsDetailBinding(DataBindingComponent component, View root) {
        // 25 is the root plus the 24 id slots. Adding a view means a larger count here, a new
        // entry above and a new cast in the private constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 25, sIncludes, sViewIds));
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

    private SettingsDetailBinding(DataBindingComponent component, View root, Object[] args) {
        // The first text (slot 2) is the last argument and the first layout (slot 1) is the first.
        // The three buttons sit at argument positions 5, 22 and 23, and the sixteen TextView casts
        // in between accept any TextView slot without complaint.
        super(component, root, 0, (LinearLayout) args[1], (TextView) args[7], (TextView) args[8],
                (TextView) args[23], (SettingsButtonWidget) args[15], (TextView) args[21], (LinearLayout) args[20], (LinearLayout) args[12], (LinearLayout) args[9],
                (TextView) args[5], (TextView) args[4], (LinearLayout) args[18], (TextView) args[13], (TextView) args[14], (TextView) args[10], (TextView) args[11],
                (TextView) args[3], (TextView) args[19], (TextView) args[24], (TextView) args[22], (TextView) args[6],
                (SettingsButtonWidget) args[16], (SettingsButtonWidget) args[17], (TextView) args[2]);
        mDirtyFlags = -1L;
        mRootLayout = (LinearLayout) args[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
