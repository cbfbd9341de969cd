/*
 * Holds typed references for a form layout: one input field, five label text views, two nested
 * linear layouts, and a positive and a negative button. A subclass finds the views and passes them
 * to the constructor, which stores each in its final field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
  public final TextView labelView1;

  public final Button positiveButton;

  public final TextView labelView4;

  public final TextView labelView5;

  public final Button negativeButton;

  public final LinearLayout formLayout;

  public final TextView labelView2;

  public final EditText inputText;

  public final TextView labelView3;

  public final LinearLayout rowLayout;

  /**
   * Subclasses must pass views in this parameter order, not in the order the fields are declared;
   * for example, labelView5 comes last.
   */
  protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button positiveButton, Button negativeButton, LinearLayout formLayout, EditText inputText,
      TextView labelView1, TextView labelView2, LinearLayout rowLayout, TextView labelView3,
      TextView labelView4, TextView labelView5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.formLayout = formLayout;
    this.inputText = inputText;
    this.labelView1 = labelView1;
    this.labelView2 = labelView2;
    this.rowLayout = rowLayout;
    this.labelView3 = labelView3;
    this.labelView4 = labelView4;
    this.labelView5 = labelView5;
  }
}
