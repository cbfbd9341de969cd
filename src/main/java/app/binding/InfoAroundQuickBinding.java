/*
 * Binds a four-button grid layout to ButtonGridBindingBase in the same two steps as
 * ButtonGridSecondaryBinding. First, mapBindings fills a six-slot array by id; then the private
 * constructor casts the slots into the base fields. No layout variables exist, so executeBindings
 * only clears the dirty flag that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class InfoAroundQuickBinding extends ButtonGridBindingBase {
   @Nullable
   private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewIds = new SparseIntArray();
   private long mDirtyFlags;
   @NonNull
   private final LinearLayout mRootLayout;

   static {
      sViewIds.put(ResId.buttonGridSecondButton, 1);
      sViewIds.put(ResId.buttonGridFirstButton, 2);
      sViewIds.put(ResId.buttonGridFourthButton, 3);
      sViewIds.put(ResId.buttonGridThirdButton, 4);
      sViewIds.put(ResId.buttonGridView, 5);
   }

   public InfoAroundQuickBinding(@NonNull DataBindingComponent component, @NonNull View root) {
      // 6 covers the root in slot 0 plus the five id slots.
      this(component, root, mapBindings(component, root, 6, sIncludes, sViewIds));
   }

   private InfoAroundQuickBinding(DataBindingComponent component, View root, Object[] args) {
      super(component, root, 0, (Button)args[2], (Button)args[1], (Button)args[4], (Button)args[3], (GridView)args[5]);
      this.mDirtyFlags = -1L;
      this.mRootLayout = (LinearLayout)args[0];
      this.mRootLayout.setTag((Object)null);
      setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean hasPendingBindings() {
      // Gives the same answer as a direct comparison; reading inside the lock means a flag set by
      // invalidateAll on another thread is seen here.
      boolean hasPending = false;

      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            hasPending = true;
         }
      }

      return hasPending;
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }

      // Called after the lock is released, so scheduling the rebind does not hold this binding's
      // monitor.
      this.requestRebind();
   }
}
