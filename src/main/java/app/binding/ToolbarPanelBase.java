package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a toolbar panel. The fields are final and set once from constructor
 * arguments, with no null checks.
 */
public abstract class ToolbarPanelBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final ImageView imageView;
    public final LinearLayout containerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;

    /**
     * Parameter order differs from field order: the three TextViews are title, subtitle and count,
     * and the layout comes last.
     */
    protected ToolbarPanelBase(Object obj, View view, int i, Button button, Button button2, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, LinearLayout linearLayout) {
        super(obj, view, i);
        this.firstButton = button;
        this.secondButton = button2;
        this.imageView = imageView2;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.countText = textView3;
        this.containerLayout = linearLayout;
    }
}
