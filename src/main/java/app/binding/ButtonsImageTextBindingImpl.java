/*
 * Concrete binding for the icon, text and two-button layout. It finds the views by resource id,
 * hands them to the base class fields and attaches itself to the root. The layout has no bound
 * variables, so a rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ButtonsImageTextBindingImpl extends ButtonsImageTextBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 holds the root,
    // so the ids use slots 1 to 6 and the array size is 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResId.content_layout, 1);
    sViewsWithIds.put(ResId.subtitle_text, 2);
    sViewsWithIds.put(ResId.icon_image, 3);
    sViewsWithIds.put(ResId.title_text, 4);
    sViewsWithIds.put(ResId.left_button, 5);
    sViewsWithIds.put(ResId.right_button, 6);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public ButtonsImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ButtonsImageTextBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast reads the slot its id was given above. For example, left_button is slot 5, so
    // bindings[5] becomes leftButton, and content_layout in slot 1 becomes contentLayout.
    super(bindingComponent, root, 0, (Button) bindings[5], (Button) bindings[6],
        (ImageView) bindings[3], (TextView) bindings[4], (TextView) bindings[2],
        (LinearLayout) bindings[1]);
    this.dirtyFlags = -1;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    // Ties this binding to the root view so it can be found from that view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings report true until the executeBindings pass that
      // requestRebind schedules resets it to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
