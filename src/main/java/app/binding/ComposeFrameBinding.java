/*
 * Binds a FrameLayout root holding one ComposeView. mapBindings collects two views, the frame at
 * slot 0 and the ComposeView at slot 1 (found through viewIds), and the ComposeView is handed to
 * ComposeBinding. No variables are bound, so dirtyFlags alone tracks pending work: invalidateAll
 * sets it and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class ComposeFrameBinding extends ComposeBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  private static final SparseIntArray viewIds = new SparseIntArray();
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  private final FrameLayout rootFrame;
  
  public ComposeFrameBinding(DataBindingComponent component, View root) {
    // Array size 2 covers the root at slot 0 and the single viewIds entry at slot 1.
    this(component, root, ViewDataBinding.mapBindings(component, root, 2, includes, viewIds));
  }
  
  private ComposeFrameBinding(DataBindingComponent component, View root, Object[] views) {
    super(component, root, 0, (ComposeView)views[1]);
    this.rootFrame = (FrameLayout)views[0];
    // Clears the mapping tag on the frame before setRootTag attaches this binding to the root.
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.dirtyFlags != 0L);
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  // view id -> index in the bound views array
  static {
    viewIds.put(ResId.composeView, 1);
  }
}
