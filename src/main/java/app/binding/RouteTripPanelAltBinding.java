/*
 * Binds one variant of the route trip panel layout to RouteTripPanelBinding. mapBindings fills a
 * 23-slot array using viewIds, with slot 0 being the RelativeLayout root that becomes
 * overlayLayout, and the private constructor casts each slot to the matching superclass parameter.
 * Unlike RouteTripPanelImplBinding, this layout puts timeText at slot 12 and nameText at slot 14,
 * so the table and the constructor call must change together. No variables are bound, so pending
 * work is tracked only by dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

public class RouteTripPanelAltBinding extends RouteTripPanelBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  private static final SparseIntArray viewIds = new SparseIntArray();
  
  // non-zero while bindings are pending
  private long dirtyFlags = -1L;
  
  public RouteTripPanelAltBinding(DataBindingComponent component, View root) {
    // 23 slots: the root plus the 22 viewIds entries at slots 1 to 22.
    this(component, root, ViewDataBinding.mapBindings(component, root, 23, includes, viewIds));
  }
  
  private RouteTripPanelAltBinding(DataBindingComponent component, View root, Object[] views) {
    // Casts follow the superclass parameter order, e.g. leftPanel is slot 1 and playButton slot 2.
    // The four text arguments read slots 10, 12, 16 and 14 for distance, time, arrival and name.
    super(component, root, 0, (Button)views[2], (Button)views[3], (Button)views[4], (Button)views[5], (Button)views[17], (CountDownView)views[22], (LinearLayout)views[7], (LinearLayout)views[8], (LinearLayout)views[1], (LinearLayout)views[6], (ImageView)views[11], (ImageView)views[15], (ImageView)views[13], (RouteTripPanelLayout)views[20], (ListView)views[19], (SurfaceView)views[21], (LinearLayout)views[18], (RelativeLayout)views[0], (TextView)views[10], (TextView)views[12], (TextView)views[16], (TextView)views[14], (ImageView)views[9]);
    // overlayLayout is the root, so this clears the root's mapping tag before setRootTag attaches
    // the binding.
    this.overlayLayout.setTag(null);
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
    // Scheduled after the lock is released so the monitor is not held during the request.
    requestRebind();
  }
  
  // view id -> index in the bound views array
  static {
    viewIds.put(ResId.leftPanel, 1);
    viewIds.put(ResId.playButton, 2);
    viewIds.put(ResId.stopButton, 3);
    viewIds.put(ResId.routeButton, 4);
    viewIds.put(ResId.zoomInButton, 5);
    viewIds.put(ResId.rightPanel, 6);
    viewIds.put(ResId.topPanel, 7);
    viewIds.put(ResId.bottomPanel, 8);
    viewIds.put(ResId.badgeImage, 9);
    viewIds.put(ResId.distanceText, 10);
    viewIds.put(ResId.arrowImage, 11);
    viewIds.put(ResId.timeText, 12);
    viewIds.put(ResId.signImage, 13);
    viewIds.put(ResId.nameText, 14);
    viewIds.put(ResId.turnImage, 15);
    viewIds.put(ResId.arrivalText, 16);
    viewIds.put(ResId.zoomOutButton, 17);
    viewIds.put(ResId.infoLayout, 18);
    viewIds.put(ResId.routeList, 19);
    viewIds.put(ResId.tripPanel, 20);
    viewIds.put(ResId.mapSurface, 21);
    viewIds.put(ResId.countDownView, 22);
  }
}
