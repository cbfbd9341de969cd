/*
 * Holds the twenty-two views of the info detail layout as public final fields, each set exactly
 * once from the constructor's arguments. The constructor takes them in section order, header then
 * summary, footer and bottom, which differs from the alphabetical field order. InfoDetailBinding
 * relies on that parameter order when it casts its slots.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoDetailBindingBase extends ViewDataBinding {
   @NonNull
   public final TextView bottomSubtitle;
   @NonNull
   public final TextView bottomTitle;
   @NonNull
   public final TextView bottomUnit;
   @NonNull
   public final TextView bottomValue;
   /**
    * Comes from slot 1 in InfoDetailBinding, the one view here that is not found through an id
    * lookup; that binding also clears its tag.
    */
   @NonNull
   public final LinearLayout bottomLayout;
   @NonNull
   public final TextView distanceText;
   @NonNull
   public final TextView etaText;
   @NonNull
   public final TextView exitText;
   @NonNull
   public final TextView footerLabel;
   @NonNull
   public final LinearLayout footerLayout;
   @NonNull
   public final TextView footerUnit;
   @NonNull
   public final TextView footerValue;
   @NonNull
   public final LinearLayout headerLayout;
   @NonNull
   public final TextView laneText;
   @NonNull
   public final TextView roadText;
   @NonNull
   public final TextView signText;
   @NonNull
   public final TextView speedText;
   @NonNull
   public final TextView subtitleText;
   @NonNull
   public final LinearLayout summaryLayout;
   @NonNull
   public final TextView summaryText;
   @NonNull
   public final TextView timeText;
   @NonNull
   public final TextView titleText;

   /**
    * Eighteen parameters are TextViews and four are LinearLayouts, so a swap within either group
    * compiles and only shows as text landing in the wrong view. No argument is checked for null
    * here.
    */
   protected InfoDetailBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout headerLayout, TextView titleText, TextView subtitleText, TextView timeText, TextView distanceText, TextView speedText, TextView etaText, LinearLayout summaryLayout, TextView summaryText, LinearLayout footerLayout, TextView footerLabel, TextView footerValue, TextView footerUnit, TextView laneText, TextView exitText, TextView signText, TextView roadText, LinearLayout bottomLayout, TextView bottomTitle, TextView bottomSubtitle, TextView bottomValue, TextView bottomUnit) {
      super(bindingComponent, root, localFieldCount);
      this.headerLayout = headerLayout;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.timeText = timeText;
      this.distanceText = distanceText;
      this.speedText = speedText;
      this.etaText = etaText;
      this.summaryLayout = summaryLayout;
      this.summaryText = summaryText;
      this.footerLayout = footerLayout;
      this.footerLabel = footerLabel;
      this.footerValue = footerValue;
      this.footerUnit = footerUnit;
      this.laneText = laneText;
      this.exitText = exitText;
      this.signText = signText;
      this.roadText = roadText;
      this.bottomLayout = bottomLayout;
      this.bottomTitle = bottomTitle;
      this.bottomSubtitle = bottomSubtitle;
      this.bottomValue = bottomValue;
      this.bottomUnit = bottomUnit;
   }
}
