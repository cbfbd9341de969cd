/*
 * Holds public final references to a list panel's action button, ListView, icon, title and root
 * LinearLayout, each set once when a subclass passes it in.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListPanelBase extends ViewDataBinding {
    public final Button actionButton;
    public final ListView listView;
    public final ImageView iconView;
    public final LinearLayout rootLayout;
    public final TextView titleText;

    /**
     * The parameters put titleText before rootLayout, unlike the field order, so a subclass must
     * pass its views in this parameter sequence.
     */
    protected ListPanelBase(Object bindingComponent, View root, int localFieldCount, Button actionButton, ListView listView, ImageView iconView, TextView titleText, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.listView = listView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
