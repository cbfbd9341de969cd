package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.res.ResId;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout whose root is a LinearLayout holding one required child.
 */
public final class LayoutHolderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout contentLayout;

  private LayoutHolderBinding(LinearLayout rootView,
      LinearLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  /**
   * Binds the given {@code View} to this layout holder.
   *
   * @param rootView The root {@code View} of the layout to be bound.
   * @return A new instance of {@code LayoutHolderBinding} representing the bound layout.
   */
  public static LayoutHolderBinding bind(View rootView) {
    int id;

    id = ResId.holder_content_layout;
    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
    // A null result means the layout lacks the child. This fails at once with the resource name
    // instead of leaving a null field.
    if (contentLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a LinearLayout.
    return new LayoutHolderBinding((LinearLayout) rootView, contentLayout);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
