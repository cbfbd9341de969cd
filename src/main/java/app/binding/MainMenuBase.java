package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the main menu's views. Each final field is set once from the constructor and never checked
 * for null.
 */
public abstract class MainMenuBase extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final LinearLayout containerLayout;
    public final Button thirdButton;
    public final TextView titleText;
    public final ImageView imageView;
    public final LinearLayout bodyLayout;
    public final TextView footerText;

    /**
     * The layout parameters are interleaved: containerLayout comes third and bodyLayout seventh,
     * so a swapped argument still compiles.
     */
    protected MainMenuBase(Object obj, View view, int i, Button button, Button button2, LinearLayout linearLayout, Button button3, TextView textView, ImageView imageView2, LinearLayout linearLayout2, TextView textView2) {
        super(obj, view, i);
        this.firstButton = button;
        this.secondButton = button2;
        this.containerLayout = linearLayout;
        this.thirdButton = button3;
        this.titleText = textView;
        this.imageView = imageView2;
        this.bodyLayout = linearLayout2;
        this.footerText = textView2;
    }
}
