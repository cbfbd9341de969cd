/*
 * Binds a LinearLayout root holding a map surface, a DrawableButton, and an included simulate
 * layout whose binding is a BarrierPanelBinding. The included binding is registered as contained,
 * and each lifecycle method also acts on it. invalidateAll invalidates it, executeBindings runs
 * its bindings after clearing this binding's flag, and hasPendingBindings reports pending work in
 * either.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;
import app.res.ResLayout;

import com.tortafen.widget.button.DrawableButton;

public class SimulateSurfaceBinding extends DrawableButtonBinding {
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
  
  private static final SparseIntArray viewIds;
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  private final LinearLayout rootLayout;
  
  public SimulateSurfaceBinding(DataBindingComponent component, View root) {
    // 4 slots: root 0, the included panel at 1 from the includes table, and the surface at 2 and
    // button at 3 from viewIds.
    this(component, root, ViewDataBinding.mapBindings(component, root, 4, includes, viewIds));
  }
  
  private SimulateSurfaceBinding(DataBindingComponent component, View root, Object[] views) {
    super(component, root, 1, (DrawableButton)views[3], (BarrierPanelBinding)views[1], (SurfaceView)views[2]);
    // Must follow super, which receives the panel; it makes the panel's rebind requests go through
    // this binding.
    setContainedBinding(this.includedPanel);
    this.rootLayout = (LinearLayout)views[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    } 
    ViewDataBinding.executeBindingsOn(this.includedPanel);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    // Reached only when this binding is clean; the lock is already released before the panel is
    // asked.
    return this.includedPanel.hasPendingBindings();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value counts as pending. The panel is invalidated before the rebind is
      // requested, so one pass refreshes both.
      this.dirtyFlags = 2L;
    } 
    this.includedPanel.invalidateAll();
    requestRebind();
  }
  
  // the simulate layout is included into the root layout at index 1
  static {
    includes.setIncludes(0, new String[] { "layout_simulate" }, new int[] { 1 }, new int[] { ResLayout.layoutSimulate });
    viewIds = new SparseIntArray();
    viewIds.put(ResId.mapSurface, 2);
    viewIds.put(ResId.drawableButton, 3);
  }
}
