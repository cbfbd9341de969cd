/*
 * Abstract holder for the route trip panel's twenty-three views: five buttons, a countdown view,
 * five linear layouts, four images, a trip panel, a list, a map surface, the root overlay and four
 * texts. It is shared by RouteTripPanelAltBinding and RouteTripPanelImplBinding, which differ only
 * in the slots they read for timeText and nameText.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

public abstract class RouteTripPanelBinding extends ViewDataBinding {
  public final Button playButton;
  
  public final Button stopButton;

  public final Button routeButton;

  public final Button zoomInButton;

  public final Button zoomOutButton;

  public final CountDownView countDownView;

  public final LinearLayout topPanel;
  
  public final LinearLayout bottomPanel;

  public final LinearLayout leftPanel;

  public final LinearLayout rightPanel;

  public final ImageView arrowImage;

  public final ImageView turnImage;

  public final ImageView signImage;

  public final RouteTripPanelLayout tripPanel;

  public final ListView routeList;

  public final SurfaceView mapSurface;

  public final LinearLayout infoLayout;

  /**
   * Both subclasses pass the root view here, so this is the view whose mapping tag they clear.
   */
  public final RelativeLayout overlayLayout;

  public final TextView distanceText;

  public final TextView timeText;

  public final TextView arrivalText;

  public final TextView nameText;

  public final ImageView badgeImage;

  /**
   * Parameters come in the same order as the fields, and subclasses pass views by position.
   * Several share a type (five Buttons, five LinearLayouts, four ImageViews, four TextViews), so a
   * swapped argument still compiles but wires the wrong view. fieldCount goes to ViewDataBinding
   * as the number of observable slots, and both subclasses pass 0.
   */
  protected RouteTripPanelBinding(Object component, View root, int fieldCount, Button playButton, Button stopButton, Button routeButton, Button zoomInButton, Button zoomOutButton, CountDownView countDownView, LinearLayout topPanel, LinearLayout bottomPanel, LinearLayout leftPanel, LinearLayout rightPanel, ImageView arrowImage, ImageView turnImage, ImageView signImage, RouteTripPanelLayout tripPanel, ListView routeList, SurfaceView mapSurface, LinearLayout infoLayout, RelativeLayout overlayLayout, TextView distanceText, TextView timeText, TextView arrivalText, TextView nameText, ImageView badgeImage) {
    super(component, root, fieldCount);
    this.playButton = playButton;
    this.stopButton = stopButton;
    this.routeButton = routeButton;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
    this.countDownView = countDownView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.arrowImage = arrowImage;
    this.turnImage = turnImage;
    this.signImage = signImage;
    this.tripPanel = tripPanel;
    this.routeList = routeList;
    this.mapSurface = mapSurface;
    this.infoLayout = infoLayout;
    this.overlayLayout = overlayLayout;
    this.distanceText = distanceText;
    this.timeText = timeText;
    this.arrivalText = arrivalText;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
  }
}
