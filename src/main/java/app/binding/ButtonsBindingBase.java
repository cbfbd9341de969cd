/*
 * Holds typed references to eight views (four buttons, two image views, two text views) that a
 * subclass looks up and hands to the constructor; nothing here reads or changes the views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBindingBase extends ViewDataBinding {

    public final Button actionButton;

    public final TextView captionText;

    public final ImageView leadingIcon;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final TextView subtitleText;

    public final Button tertiaryButton;

    public final ImageView trailingIcon;

    /**
     * Arguments arrive in a different order from the field declarations, so a subclass must follow
     * this parameter list; each reference is stored as given, with no null check.
     */
    protected ButtonsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, Button primaryButton, ImageView leadingIcon, Button secondaryButton, ImageView trailingIcon, TextView captionText, Button tertiaryButton, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
    }
}
