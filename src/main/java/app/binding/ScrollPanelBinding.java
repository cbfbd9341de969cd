/*
 * Abstract holder for a scrolling panel's seven views: header, subtitle, footer and status texts,
 * an icon, a content layout and the scroll view itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ScrollPanelBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final LinearLayout contentLayout;

  public final TextView footerText;

  public final TextView headerText;

  public final ScrollView scrollView;

  public final TextView statusText;

  public final TextView subtitleText;

  /**
   * Subclasses pass views by position in this order. Four parameters are TextViews, so swapping
   * two of them still compiles but binds the wrong text.
   */
  protected ScrollPanelBinding(Object component, View root, int fieldCount, TextView headerText, ImageView iconImage, LinearLayout contentLayout, TextView subtitleText, ScrollView scrollView, TextView footerText, TextView statusText) {
    super(component, root, fieldCount);
    this.headerText = headerText;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.scrollView = scrollView;
    this.footerText = footerText;
    this.statusText = statusText;
  }
}
