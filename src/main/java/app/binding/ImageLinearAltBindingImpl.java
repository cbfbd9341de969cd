/*
 * Concrete ImageBinding for a layout whose root LinearLayout holds one image view. The root takes
 * slot 0 and image_view slot 1, so mapBindings returns two entries. The constructor attaches the
 * binding to the root and requests a rebind, which only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ImageLinearAltBindingImpl extends ImageBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResId.image_view, 1);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags;

  public ImageLinearAltBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ImageLinearAltBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[1] is the image_view entry from the id table above.
    super(bindingComponent, root, 0, (ImageView) bindings[1]);
    this.dirtyFlags = -1;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    setRootTag(root);
    // From construction until the first executeBindings runs, hasPendingBindings reports true.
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
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
