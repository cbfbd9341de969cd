/*
 * Exposes the icon, title, subtitle, content layout and both buttons of a bound layout as final
 * fields. A concrete subclass finds the views and passes them to the constructor, which stores
 * each one exactly once.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsImageTextBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final LinearLayout contentLayout;

  public final TextView titleView;

  public final Button leftButton;

  public final Button rightButton;

  public final TextView subtitleView;

  /**
   * Subclasses must pass views in this parameter order (left button, right button, icon, title,
   * subtitle, content), which differs from the order the fields are declared in.
   */
  protected ButtonsImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button leftButton, Button rightButton, ImageView iconView, TextView titleView,
      TextView subtitleView, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
  }
}
