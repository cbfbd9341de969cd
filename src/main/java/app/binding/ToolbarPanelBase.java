/*
 * Holds public final references to a toolbar panel's two buttons, its image, its title, subtitle
 * and count texts and its container layout. Each is set once from views a subclass passes to the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarPanelBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout containerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;

    /**
     * containerLayout comes last among the parameters though it is declared fourth. The three
     * TextViews go title, subtitle, count, so mixing them up compiles but binds the wrong text.
     */
    protected ToolbarPanelBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, ImageView imageView, TextView titleText, TextView subtitleText, TextView countText, LinearLayout containerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.containerLayout = containerLayout;
    }
}
