/*
 * Holds final references to three DrawableButton widgets and a text view. A subclass constructor
 * assigns each one once, after the base binding has recorded the root view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.button.DrawableButton;

public abstract class DrawableButtonsBinding extends ViewDataBinding {
  public final DrawableButton buttonA;

  public final DrawableButton buttonB;

  public final DrawableButton buttonC;

  public final TextView textView;

  protected DrawableButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableButton buttonA, DrawableButton buttonB, DrawableButton buttonC, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.textView = textView;
  }
}
