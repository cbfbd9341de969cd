/*
 * Holds a layout's title, list and two-button bar views as public final fields that callers use
 * directly. A subclass finds the views and passes them in, and the local field count goes straight
 * on to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonListBaseBinding extends ViewDataBinding  {


    public final Button leftButton;
    public final LinearLayout buttonBar;
    public final Button rightButton;
    public final TextView titleText;
    public final ListView listView;

    protected ButtonListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
    , Button leftButton
    , LinearLayout buttonBar
    , Button rightButton
    , TextView titleText
    , ListView listView
) {
        // Each reference is stored as given, so a view the subclass did not find stays null.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftButton = leftButton;
        this.buttonBar = buttonBar;
        this.rightButton = rightButton;
        this.titleText = titleText;
        this.listView = listView;
    }
}
