/*
 * Holds the positive button, negative button and message text of a two-button layout as final
 * fields, each set once from the view a subclass passes to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPairBindingBase extends ViewDataBinding {
   @NonNull
   public final Button negativeButton;
   @NonNull
   public final Button positiveButton;
   @NonNull
   public final TextView messageText;

   /**
    * Both buttons share a type, so swapping them still compiles.
    */
   protected ButtonPairBindingBase(Object bindingComponent, View root, int localFieldCount, Button positiveButton, Button negativeButton, TextView messageText) {
      super(bindingComponent, root, localFieldCount);
      this.positiveButton = positiveButton;
      this.negativeButton = negativeButton;
      this.messageText = messageText;
   }
}
