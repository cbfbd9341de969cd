/*
 * Abstract holder for the safety mask layout's views: a title text, a map surface, a
 * SafetyMaskView, a ServiceAresPanel, and include fields typed CompassBinding and NaviOverlayBase.
 * All are public final fields.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.SafetyMaskView;
import com.tortafen.widget.navi.ServiceAresPanel;

public abstract class SafetyMaskBinding extends ViewDataBinding {
  public final TextView titleText;

  public final SurfaceView mapSurface;

  public final CompassBinding firstInclude;

  public final NaviOverlayBase secondInclude;

  public final SafetyMaskView maskView;

  public final ServiceAresPanel aresPanel;

  /**
   * The parameter order puts both include fields before mapSurface, unlike the field order, so
   * subclasses must pass their arguments in this order.
   */
  protected SafetyMaskBinding(Object component, View root, int fieldCount, TextView titleText, CompassBinding firstInclude, NaviOverlayBase secondInclude, SurfaceView mapSurface, SafetyMaskView maskView, ServiceAresPanel aresPanel) {
    super(component, root, fieldCount);
    this.titleText = titleText;
    this.firstInclude = firstInclude;
    this.secondInclude = secondInclude;
    this.mapSurface = mapSurface;
    this.maskView = maskView;
    this.aresPanel = aresPanel;
  }
}
