/*
 * Concrete binding for a FrameLayout root that holds a web view and a progress bar. mapBindings
 * fills three slots: the root at 0, web_view at 1 and progress_bar at 2. The constructor casts
 * these and passes them to the base class. executeBindings has nothing to evaluate and only clears
 * the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class ProgressWebBindingImpl extends ProgressWebBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResId.web_view, 1);
    sViewsWithIds.put(ResId.progress_bar, 2);
  }

  private final FrameLayout rootLayout;

  private long dirtyFlags;

  public ProgressWebBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ProgressWebBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes the progress bar first, so slot 2 is passed before slot 1.
    super(bindingComponent, root, 0, (ProgressBar) bindings[2], (WebView) bindings[1]);
    this.dirtyFlags = -1;
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag((Object) null);
    // Clears the plain root tag and then stores this binding on the root view.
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
      // hasPendingBindings reports true from here until executeBindings resets the flag to 0.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
