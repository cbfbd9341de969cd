/*
 * Binds the scroll panel layout, whose root is the ScrollView, to ScrollPanelBinding. mapBindings
 * collects seven views into slots by viewIds, and the private constructor casts them into the
 * superclass fields. Only dirtyFlags is tracked, since nothing is bound to variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class ScrollPanelImplBinding extends ScrollPanelBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  private static final SparseIntArray viewIds = new SparseIntArray();
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  public ScrollPanelImplBinding(DataBindingComponent component, View root) {
    // 7 slots: the ScrollView root at 0 and the six viewIds entries at 1 to 6.
    this(component, root, ViewDataBinding.mapBindings(component, root, 7, includes, viewIds));
  }
  
  private ScrollPanelImplBinding(DataBindingComponent component, View root, Object[] views) {
    // For example, headerText is slot 6 and scrollView slot 0, matching the table below and the
    // superclass parameter order.
    super(component, root, 0, (TextView)views[6], (ImageView)views[2], (LinearLayout)views[1], (TextView)views[5], (ScrollView)views[0], (TextView)views[3], (TextView)views[4]);
    // The root is held in the scrollView field, so its mapping tag is cleared through that field.
    this.scrollView.setTag(null);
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
    viewIds.put(ResId.contentLayout, 1);
    viewIds.put(ResId.iconImage, 2);
    viewIds.put(ResId.footerText, 3);
    viewIds.put(ResId.statusText, 4);
    viewIds.put(ResId.subtitleText, 5);
    viewIds.put(ResId.headerText, 6);
  }
}
