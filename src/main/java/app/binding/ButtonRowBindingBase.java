/*
 * Holds a row's two buttons, icon and container as public final fields, each assigned once after
 * ViewDataBinding is set up. In the shown subclass, the first argument is the DataBindingComponent
 * and the third is 0; both go straight to ViewDataBinding. Views are stored exactly as passed,
 * null included.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for two buttons, an icon and their container.
 */
public abstract class ButtonRowBindingBase extends ViewDataBinding {

    // Buttons
    public final Button buttonPrimary;
    public final Button buttonSecondary;

    // Views
    public final ImageView iconView;
    public final LinearLayout layoutContainer;

    protected ButtonRowBindingBase(Object localFieldCount, View root, int viewCount,
                                 Button buttonPrimary,
                                 Button buttonSecondary,
                                 ImageView iconView,
                                 LinearLayout layoutContainer) {
        super(localFieldCount, root, viewCount);
        
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.iconView = iconView;
        this.layoutContainer = layoutContainer;
    }
}
