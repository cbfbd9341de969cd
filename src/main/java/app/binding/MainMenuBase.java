/*
 * Keeps public final references to a menu layout's three buttons, its title and footer texts, an
 * image and two LinearLayouts. All are assigned once in the constructor from views a subclass has
 * resolved.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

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
     * Each argument goes into the field of the same name. containerLayout and bodyLayout share a
     * type, as do the text views and the buttons, so a swap here compiles but binds the wrong
     * view.
     */
    protected MainMenuBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, LinearLayout containerLayout, Button thirdButton, TextView titleText, ImageView imageView, LinearLayout bodyLayout, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.containerLayout = containerLayout;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
        this.imageView = imageView;
        this.bodyLayout = bodyLayout;
        this.footerText = footerText;
    }
}
