package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonGridBindingBase extends ViewDataBinding {
   @NonNull
   public final Button fourthButton;
   @NonNull
   public final GridView gridView;
   @NonNull
   public final Button secondButton;
   @NonNull
   public final Button thirdButton;
   @NonNull
   public final Button firstButton;

   /**
    * Parameter order, not slot numbers, decides which field gets which view. InfoAroundQuickBinding
    * passes slot 2 first because that slot holds the first button id.
    */
   protected ButtonGridBindingBase(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, GridView gridView) {
      super(bindingComponent, root, localFieldCount);
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.fourthButton = fourthButton;
      this.gridView = gridView;
   }

   /** The screen that the layout's bindings refer to. */
   protected Object mActivity;

   public void setActivity(Object activity) {
      this.mActivity = activity;
   }
}
