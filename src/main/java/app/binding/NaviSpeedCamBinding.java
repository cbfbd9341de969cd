/*
 * Maps a 21-slot view array from the root's tree, hands twenty typed views to the superclass, then
 * runs invalidateAll() once from the constructor. The dirty-flag word is the only state:
 * invalidateAll() sets it and requests a rebind, hasPendingBindings() reports whether it is
 * nonzero, and executeBindings() clears it without writing any view. With no includes and no
 * binding expressions, a rebind changes only that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;
import app.res.ResId;

import com.tortafen.widget.navi.HighwayFacility;
import com.tortafen.widget.speedcam.LargeSpeedAlertView;
import com.tortafen.widget.speedcam.SpeedAlertPanel;

import me.grantland.widget.AutofitTextView;

/**
 * Binding over a FrameLayout root with 20 id-mapped views. It passes 0 as the local field count,
 * so the only dirty bit used is the one invalidateAll() sets.
 */
public class NaviSpeedCamBinding extends SpeedAlertBinding  {

    /**
     * There are no included layouts, so mapBindings() gets null here and fills slots only from the
     * root and the id table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each of the 20 ids gets its own index from 1 to 20, and the array size of 21 passed
        // below leaves slot 0 for the root; adding an id means raising that size as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResId.surface_view, 1);
        sViewsWithIds.put(ResId.speed_cam_container, 2);
        sViewsWithIds.put(ResId.speed_cam_row_1, 3);
        sViewsWithIds.put(ResId.speed_cam_icon_3, 4);
        sViewsWithIds.put(ResId.speed_cam_text_6, 5);
        sViewsWithIds.put(ResId.speed_cam_autofit_text, 6);
        sViewsWithIds.put(ResId.speed_cam_text_5, 7);
        sViewsWithIds.put(ResId.highway_facility, 8);
        sViewsWithIds.put(ResId.speed_cam_icon_1, 9);
        sViewsWithIds.put(ResId.speed_cam_text_7, 10);
        sViewsWithIds.put(ResId.speed_cam_text_8, 11);
        sViewsWithIds.put(ResId.speed_cam_icon_2, 12);
        sViewsWithIds.put(ResId.speed_alert_panel, 13);
        sViewsWithIds.put(ResId.speed_cam_row_2, 14);
        sViewsWithIds.put(ResId.speed_cam_text_4, 15);
        sViewsWithIds.put(ResId.speed_cam_text_1, 16);
        sViewsWithIds.put(ResId.large_speed_alert_view, 17);
        sViewsWithIds.put(ResId.speed_cam_row_3, 18);
        sViewsWithIds.put(ResId.speed_cam_text_2, 19);
        sViewsWithIds.put(ResId.speed_cam_text_3, 20);
    }
    private final FrameLayout rootLayout;
    /**
     * The -1 start value never lasts: the constructor's invalidateAll() call replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public NaviSpeedCamBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private NaviSpeedCamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not index order: speed_cam_text_1
        // is entered at 16, so bindings[16] is the first view argument. A view whose id is absent
        // leaves its slot null, and a view of the wrong type fails its cast.
        super(bindingComponent, root, 0
            , (TextView) bindings[16]
            , (ImageView) bindings[9]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[3]
            , (HighwayFacility) bindings[8]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (RelativeLayout) bindings[2]
            , (LargeSpeedAlertView) bindings[17]
            , (TextView) bindings[15]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (ImageView) bindings[4]
            , (AutofitTextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (SurfaceView) bindings[1]
            , (LinearLayout) bindings[18]
            , (SpeedAlertPanel) bindings[13]
            );
        // The root must be a FrameLayout, or this cast throws.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // requestRebind() runs after the synchronized block ends, so the lock is held only for the
        // flag write.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit under the same lock that invalidateAll() and hasPendingBindings() use.
            this.dirtyFlags = 0;
        }
    }
}
