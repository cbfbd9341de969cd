/*
 * Holds eighteen views of an info panel as public final fields that a subclass fills once through
 * the constructor. They form a panel section of a layout and seven texts, a detail section of a
 * layout and six texts, and a footer of a layout and two texts. The constructor takes them in that
 * section order, each layout before its texts, which differs from the alphabetical field order.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoPanelBindingBase extends ViewDataBinding {
   @NonNull
   public final TextView detailExtra;
   @NonNull
   public final TextView detailHint;
   @NonNull
   public final LinearLayout detailLayout;
   @NonNull
   public final TextView detailLabel;
   @NonNull
   public final TextView detailNote;
   @NonNull
   public final TextView detailUnit;
   @NonNull
   public final TextView detailValue;
   @NonNull
   public final TextView footerTitle;
   @NonNull
   public final LinearLayout footerLayout;
   @NonNull
   public final TextView footerValue;
   @NonNull
   public final TextView panelArrivalText;
   @NonNull
   public final TextView panelDistanceText;
   @NonNull
   public final TextView panelEtaText;
   @NonNull
   public final TextView panelSubtitle;
   @NonNull
   public final TextView panelSpeedText;
   @NonNull
   public final TextView panelTimeText;
   @NonNull
   public final LinearLayout panelLayout;
   @NonNull
   public final TextView panelTitle;

   /**
    * Arguments are positional only, and fifteen TextView parameters share one type, so a subclass
    * that passes two texts in swapped places still compiles. Match each argument against the names
    * here; nothing in the constructor checks for null.
    */
   protected InfoPanelBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout panelLayout, TextView panelTitle, TextView panelSubtitle, TextView panelTimeText, TextView panelDistanceText, TextView panelSpeedText, TextView panelEtaText, TextView panelArrivalText, LinearLayout detailLayout, TextView detailLabel, TextView detailValue, TextView detailUnit, TextView detailExtra, TextView detailNote, TextView detailHint, LinearLayout footerLayout, TextView footerTitle, TextView footerValue) {
      super(bindingComponent, root, localFieldCount);
      this.panelLayout = panelLayout;
      this.panelTitle = panelTitle;
      this.panelSubtitle = panelSubtitle;
      this.panelTimeText = panelTimeText;
      this.panelDistanceText = panelDistanceText;
      this.panelSpeedText = panelSpeedText;
      this.panelEtaText = panelEtaText;
      this.panelArrivalText = panelArrivalText;
      this.detailLayout = detailLayout;
      this.detailLabel = detailLabel;
      this.detailValue = detailValue;
      this.detailUnit = detailUnit;
      this.detailExtra = detailExtra;
      this.detailNote = detailNote;
      this.detailHint = detailHint;
      this.footerLayout = footerLayout;
      this.footerTitle = footerTitle;
      this.footerValue = footerValue;
   }
}
