/*
 * Works like SimulateSurfaceBinding but with a nested LinearLayout. The outer root at slot 0 holds
 * an inner layout at slot 1, which holds the included simulate panel at slot 2, and the button and
 * surface sit at slots 3 and 4. The included BarrierPanelBinding is registered as contained and is
 * invalidated, executed and checked for pending work together with this binding.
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

public class SimulateSurfaceDualBinding extends DrawableButtonBinding {
  private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
  
  private static final SparseIntArray viewIds;
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  private final LinearLayout outerLayout;
  
  private final LinearLayout innerLayout;
  
  public SimulateSurfaceDualBinding(DataBindingComponent component, View root) {
    // 5 slots, matching the IncludedLayouts size declared above.
    this(component, root, ViewDataBinding.mapBindings(component, root, 5, includes, viewIds));
  }
  
  private SimulateSurfaceDualBinding(DataBindingComponent component, View root, Object[] views) {
    super(component, root, 1, (DrawableButton)views[3], (BarrierPanelBinding)views[2], (SurfaceView)views[4]);
    // Must follow super, which receives the panel; it makes the panel's rebind requests go through
    // this binding.
    setContainedBinding(this.includedPanel);
    this.outerLayout = (LinearLayout)views[0];
    this.outerLayout.setTag(null);
    this.innerLayout = (LinearLayout)views[1];
    // Both layouts carry mapping tags, so the tag on each is cleared.
    this.innerLayout.setTag(null);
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
    return this.includedPanel.hasPendingBindings();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value counts as pending. The panel gets its own invalidateAll before the
      // rebind is requested, so one pass refreshes both.
      this.dirtyFlags = 2L;
    } 
    this.includedPanel.invalidateAll();
    requestRebind();
  }
  
  // the simulate layout is included into the inner layout at index 2
  static {
    includes.setIncludes(1, new String[] { "layout_simulate" }, new int[] { 2 }, new int[] { ResLayout.layoutSimulate });
    viewIds = new SparseIntArray();
    viewIds.put(ResId.drawableButton, 3);
    viewIds.put(ResId.mapSurface, 4);
  }
}
