/*
 * Holds the views of a panel that has an icon, title, message, progress bar and action button as
 * public final fields. A subclass constructor supplies the views, and the local field count is
 * passed straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonProgressBaseBinding extends ViewDataBinding  {


    public final Button actionButton;
    public final LinearLayout buttonLayout;
    public final ImageView iconView;
    public final TextView titleText;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final LinearLayout contentLayout;

    protected ButtonProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , Button actionButton
    , LinearLayout buttonLayout
    , ImageView iconView
    , TextView titleText
    , ProgressBar progressBar
    , TextView messageText
    , LinearLayout contentLayout
) {
        // References are kept exactly as passed, and that includes null for any view the subclass
        // could not locate.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.buttonLayout = buttonLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.contentLayout = contentLayout;
    }
}
