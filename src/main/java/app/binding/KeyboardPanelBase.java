/*
 * Holds typed public references to a keyboard panel's views: two buttons, an input field, the
 * keyboard widget, two grids, a status text and a flipper. All are final and set once in the
 * constructor. A subclass resolves them from a layout and passes them in, and callers then use the
 * fields directly instead of looking views up.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SuggestWordGridView;
import com.tortafen.widget.ZhuInGridView;
import com.tortafen.widget.keyboard.KeyboardWidget;

public abstract class KeyboardPanelBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final EditText inputField;
    public final KeyboardWidget keyboard;
    public final SuggestWordGridView suggestGrid;
    public final TextView statusText;
    public final ViewFlipper flipper;
    public final ZhuInGridView zhuInGrid;

    /**
     * Fields are assigned in parameter order, so a subclass must pass its views in exactly this
     * sequence.
     */
    protected KeyboardPanelBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, EditText inputField, KeyboardWidget keyboard, SuggestWordGridView suggestGrid, TextView statusText, ViewFlipper flipper, ZhuInGridView zhuInGrid) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.inputField = inputField;
        this.keyboard = keyboard;
        this.suggestGrid = suggestGrid;
        this.statusText = statusText;
        this.flipper = flipper;
        this.zhuInGrid = zhuInGrid;
    }
}
