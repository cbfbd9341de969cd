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

/**
 * Holds the views of a keyboard panel shared by KeyboardPanelBinding and KeyboardPanelAltBinding.
 * Each final field is stored as passed, null or not.
 */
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
     * The subclasses' super calls depend on this order. Reordering parameters here means
     * reordering the casts in both.
     */
    protected KeyboardPanelBase(Object obj, View view, int i, Button button, Button button2, EditText editText, KeyboardWidget keyboardWidget, SuggestWordGridView suggestWordGridView, TextView textView, ViewFlipper viewFlipper, ZhuInGridView zhuInGridView) {
        super(obj, view, i);
        this.firstButton = button;
        this.secondButton = button2;
        this.inputField = editText;
        this.keyboard = keyboardWidget;
        this.suggestGrid = suggestWordGridView;
        this.statusText = textView;
        this.flipper = viewFlipper;
        this.zhuInGrid = zhuInGridView;
    }
}
