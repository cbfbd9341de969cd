/*
 * Base binding for a layout with a button, two text views, two linear layouts, a KEditText input
 * and a nested SearchListBinding, all exposed as final fields. The constructor sets each field
 * once. Because infoView is a binding object of its own, code reaches its views through it.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tortafen.widget.KEditText;

/**
 * Binding base mixing plain widgets, a KEditText and a SearchListBinding field.
 */
public abstract class MixedButtonsBinding extends ViewDataBinding {
  public final KEditText inputEdit;

  public final TextView textView1;

  public final SearchListBinding infoView;

  public final LinearLayout searchBarLayout;

  public final Button button;

  public final LinearLayout searchInputLayout;

  public final TextView textView2;

  protected MixedButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView textView1, TextView textView2, LinearLayout searchBarLayout,
      SearchListBinding infoView, LinearLayout searchInputLayout, KEditText inputEdit) {
    // The base constructor runs first, so the root and the field count are recorded before the
    // view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.searchBarLayout = searchBarLayout;
    this.infoView = infoView;
    this.searchInputLayout = searchInputLayout;
    this.inputEdit = inputEdit;
  }
}
