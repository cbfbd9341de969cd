/*
 * Binds the info detail layout to InfoDetailBindingBase. First, mapBindings fills a 24-slot array;
 * then the private constructor casts 22 of the slots into the base fields, keeps slot 0 as the
 * root and binds slot 2 as a nested ListPanelOverlayBinding. Slots 1 and 2 have no id in sViewIds,
 * so what lands there depends on how the layout marks those views rather than on this table. The
 * layout has no variables, so the dirty flag only tracks whether invalidateAll has requested a
 * rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ResId;

public class InfoDetailBinding extends InfoDetailBindingBase {
   @Nullable
   private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewIds = new SparseIntArray();
   private long mDirtyFlags;
   @NonNull
   private final LinearLayout mRootLayout;
   /**
    * Null when slot 2 is empty; otherwise it is a binding over that included view, kept alongside
    * this one.
    */
   @Nullable
   private final ListPanelOverlayBinding mOverlay;

   static {
      // Numbering starts at 3 because slots 1 and 2 belong to the bottom layout and the overlay.
      sViewIds.put(ResId.infoDetailFooterLabel, 3);
      sViewIds.put(ResId.infoDetailBottomTitle, 4);
      sViewIds.put(ResId.infoDetailFooterValue, 5);
      sViewIds.put(ResId.infoDetailTimeText, 6);
      sViewIds.put(ResId.infoDetailRoadText, 7);
      sViewIds.put(ResId.infoDetailDistanceText, 8);
      sViewIds.put(ResId.infoDetailSummaryLayout, 9);
      sViewIds.put(ResId.infoDetailBottomUnit, 10);
      sViewIds.put(ResId.infoDetailBottomValue, 11);
      sViewIds.put(ResId.infoDetailFooterUnit, 12);
      sViewIds.put(ResId.infoDetailSpeedText, 13);
      sViewIds.put(ResId.infoDetailSignText, 14);
      sViewIds.put(ResId.infoDetailEtaText, 15);
      sViewIds.put(ResId.infoDetailLaneText, 16);
      sViewIds.put(ResId.infoDetailSubtitleText, 17);
      sViewIds.put(ResId.infoDetailExitText, 18);
      sViewIds.put(ResId.infoDetailBottomSubtitle, 19);
      sViewIds.put(ResId.infoDetailHeaderLayout, 20);
      sViewIds.put(ResId.infoDetailTitleText, 21);
      sViewIds.put(ResId.infoDetailFooterLayout, 22);
      sViewIds.put(ResId.infoDetailSummaryText, 23);
   }

   public InfoDetailBinding(@NonNull DataBindingComponent component, @NonNull View root) {
      this(component, root, mapBindings(component, root, 24, sIncludes, sViewIds));
   }

   private InfoDetailBinding(DataBindingComponent component, View root, Object[] args) {
      super(component, root, 0, (LinearLayout)args[20], (TextView)args[21], (TextView)args[17], (TextView)args[6], (TextView)args[8], (TextView)args[13], (TextView)args[15], (LinearLayout)args[9], (TextView)args[23], (LinearLayout)args[22], (TextView)args[3], (TextView)args[5], (TextView)args[12], (TextView)args[16], (TextView)args[18], (TextView)args[14], (TextView)args[7], (LinearLayout)args[1], (TextView)args[4], (TextView)args[19], (TextView)args[11], (TextView)args[10]);
      this.mDirtyFlags = -1L;
      this.mRootLayout = (LinearLayout)args[0];
      this.mRootLayout.setTag((Object)null);
      // A slot stays null when no matching view was found, so the overlay is bound only if its
      // view exists.
      if (args[2] != null) {
         this.mOverlay = ListPanelOverlayBinding.bind((View)args[2]);
      } else {
         this.mOverlay = null;
      }

      // Like the root, bottomLayout has no id entry in sViewIds, and its tag is cleared the same
      // way once it is stored.
      this.bottomLayout.setTag((Object)null);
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

      this.requestRebind();
   }
}
