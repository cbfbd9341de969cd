/*
 * Keeps a header's icon, action button, badge, title, subtitle and container as final fields that
 * a subclass fills once through the constructor; nothing here reads or changes them afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBindingBase extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Arguments are positional, and the two ImageViews and the two TextViews share types, so
     * passing the badge for the icon still compiles and shows up only as the wrong view at run
     * time.
     */
    protected HeaderBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, Button actionButton, ImageView badgeImage, TextView titleText, TextView subtitleText, LinearLayout containerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
    }
}
