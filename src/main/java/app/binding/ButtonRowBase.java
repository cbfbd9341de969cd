/*
 * Holds direct references to a row's two buttons, its LinearLayout and its title text. The
 * constructor sets each one once, so a subclass that resolves a layout hands them in and callers
 * use them without further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonRowBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    protected ButtonRowBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, LinearLayout rootLayout, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
