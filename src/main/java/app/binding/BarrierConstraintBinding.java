/*
 * Connects an inflated constraint-layout panel to the fields of BarrierPanelBinding. The public
 * constructor has ViewDataBinding.mapBindings collect 15 views into an array, placing each child
 * at the slot given by viewIds, and the private constructor casts each slot into the superclass.
 * No variables are bound, so dirtyFlags is the only state: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class BarrierConstraintBinding extends BarrierPanelBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  private static final SparseIntArray viewIds = new SparseIntArray();
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  private final ConstraintLayout constraintRoot;
  
  public BarrierConstraintBinding(DataBindingComponent component, View root) {
    // 15 is the array size: slot 0 is the root and slots 1 to 14 come from the viewIds entries.
    this(component, root, ViewDataBinding.mapBindings(component, root, 15, includes, viewIds));
  }
  
  private BarrierConstraintBinding(DataBindingComponent component, View root, Object[] views) {
    // Arguments follow the superclass parameter order, not slot order, e.g. firstButton is slot 12
    // and sixthButton slot 2, as in the viewIds table.
    super(component, root, 0, (Barrier)views[7], (Button)views[12], (Button)views[6], (Button)views[11], (Button)views[10], (Button)views[5], (Button)views[2], (Group)views[13], (Group)views[14], (ImageView)views[8], (ImageView)views[3], (TextView)views[4], (TextView)views[1], (TextView)views[9]);
    this.constraintRoot = (ConstraintLayout)views[0];
    // Clears the tag the mapping step read from the root, and setRootTag then attaches this
    // binding to the view passed in.
    this.constraintRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With nothing bound, running the bindings only marks the binding clean.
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
      // requestRebind is called after the lock is released, so the monitor is not held while the
      // rebind is scheduled.
      this.dirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  // view id -> index in the bound views array
  static {
    viewIds.put(ResId.secondText, 1);
    viewIds.put(ResId.sixthButton, 2);
    viewIds.put(ResId.secondImage, 3);
    viewIds.put(ResId.firstText, 4);
    viewIds.put(ResId.fifthButton, 5);
    viewIds.put(ResId.secondButton, 6);
    viewIds.put(ResId.barrier, 7);
    viewIds.put(ResId.firstImage, 8);
    viewIds.put(ResId.thirdText, 9);
    viewIds.put(ResId.fourthButton, 10);
    viewIds.put(ResId.thirdButton, 11);
    viewIds.put(ResId.firstButton, 12);
    viewIds.put(ResId.firstGroup, 13);
    viewIds.put(ResId.secondGroup, 14);
  }
}
