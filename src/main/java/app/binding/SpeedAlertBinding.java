/*
 * Abstract holder for the speed alert layout's twenty views, among them a map surface, a
 * HighwayFacility view, a large alert view, an alert panel and an auto-fitting text. All are
 * public final fields set once by the constructor.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.navi.HighwayFacility;
import com.tortafen.widget.speedcam.LargeSpeedAlertView;
import com.tortafen.widget.speedcam.SpeedAlertPanel;

import me.grantland.widget.AutofitTextView;

public abstract class SpeedAlertBinding extends ViewDataBinding {
  public final TextView titleText;
  
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final LinearLayout firstLayout;

  public final HighwayFacility facilityView;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final RelativeLayout alertLayout;

  public final LargeSpeedAlertView largeAlertView;

  public final TextView thirdLabel;

  public final LinearLayout secondLayout;

  public final TextView fourthLabel;

  public final TextView fifthLabel;

  public final ImageView alertIcon;

  /**
   * AutofitTextView shrinks its text size so the text fits within the view's bounds.
   */
  public final AutofitTextView autofitText;

  public final TextView sixthLabel;

  public final TextView seventhLabel;

  /**
   * SurfaceView draws on its own surface, separate from the window's normal view drawing.
   */
  public final SurfaceView mapSurface;

  public final LinearLayout bottomLayout;

  public final SpeedAlertPanel alertPanel;

  /**
   * Parameters follow the field declaration order, and subclasses pass views by position. With
   * eight TextViews, three ImageViews and three LinearLayouts among them, a misplaced argument can
   * still compile but bind the wrong view. fieldCount is passed to ViewDataBinding as the number
   * of observable slots.
   */
  protected SpeedAlertBinding(Object component, View root, int fieldCount, TextView titleText, ImageView firstIcon, ImageView secondIcon, LinearLayout firstLayout, HighwayFacility facilityView, TextView firstLabel, TextView secondLabel, RelativeLayout alertLayout, LargeSpeedAlertView largeAlertView, TextView thirdLabel, LinearLayout secondLayout, TextView fourthLabel, TextView fifthLabel, ImageView alertIcon, AutofitTextView autofitText, TextView sixthLabel, TextView seventhLabel, SurfaceView mapSurface, LinearLayout bottomLayout, SpeedAlertPanel alertPanel) {
    super(component, root, fieldCount);
    this.titleText = titleText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLayout = firstLayout;
    this.facilityView = facilityView;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.alertLayout = alertLayout;
    this.largeAlertView = largeAlertView;
    this.thirdLabel = thirdLabel;
    this.secondLayout = secondLayout;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.alertIcon = alertIcon;
    this.autofitText = autofitText;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.mapSurface = mapSurface;
    this.bottomLayout = bottomLayout;
    this.alertPanel = alertPanel;
  }
}
