/*
 * Gives subclasses a typed, public, final reference to a ComposeView, which the constructor stores
 * once alongside the standard ViewDataBinding setup.
 */
package app.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;

public abstract class ComposeHostBinding extends ViewDataBinding {
    public final ComposeView composeView;

    protected ComposeHostBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }
}
