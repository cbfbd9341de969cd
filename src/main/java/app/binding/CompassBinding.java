/*
 * Base binding for a compass screen that exposes its views as final fields, filled once by a
 * subclass constructor. compassControl is itself a binding object rather than a view, so code
 * reaches the widgets inside it through that nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.tortafen.ui.navi.ScaleView;
import com.tortafen.widget.compass.CompassPinView;

/**
 * Binding base with two buttons, the compass pin, a LayoutHolderBinding, a frame and the ScaleView.
 */
public abstract class CompassBinding extends ViewDataBinding {
  public final Button button1;

  public final Button button2;

  public final CompassPinView compassPin;

  public final LayoutHolderBinding compassControl;

  public final FrameLayout frameLayout;

  public final ScaleView scaleView;

  protected CompassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button1, Button button2, CompassPinView compassPin, LayoutHolderBinding compassControl,
      FrameLayout frameLayout, ScaleView scaleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button1 = button1;
    this.button2 = button2;
    this.compassPin = compassPin;
    this.compassControl = compassControl;
    this.frameLayout = frameLayout;
    this.scaleView = scaleView;
  }
}
