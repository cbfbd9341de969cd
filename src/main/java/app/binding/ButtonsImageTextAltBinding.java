/*
 * Holds typed references to the views of a layout with an icon, a title and a subtitle text, a
 * content row and two buttons. Each field is final and set once in the constructor, so callers
 * read the views directly instead of looking them up by id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsImageTextAltBinding extends ViewDataBinding {
  public final TextView subtitleView;

  public final ImageView iconView;

  public final TextView titleView;

  public final Button leftButton;

  public final LinearLayout contentLayout;

  public final Button rightButton;

  protected ButtonsImageTextAltBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button leftButton, Button rightButton, ImageView iconView, TextView titleView,
      TextView subtitleView, LinearLayout contentLayout) {
    // The base constructor runs first with the root view and the count of observed local fields,
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.contentLayout = contentLayout;
  }
}
