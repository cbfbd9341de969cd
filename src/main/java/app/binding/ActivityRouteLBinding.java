/*
 * Wraps the inflated main screen so code reaches its views through typed fields instead of id
 * lookups. The public constructor has mapBindings walk the view tree and fill a 23-slot array,
 * placing each view whose id is listed in sViewsWithIds at that slot. The private constructor
 * casts the slots and hands them to MainScreenBinding, which stores them as public final fields.
 * One dirty flag records whether a rebind is pending. No expressions are bound, so executing
 * bindings only clears that flag.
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

import app.res.ResId;

import com.tortafen.widget.CountDownView;
import com.tortafen.widget.RouteTripPanelLayout;

/**
 * Binding for the main screen layout; the RelativeLayout root is also a base-class field.
 */
public class ActivityRouteLBinding extends MainScreenBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot. Slot 0 is the root and is not listed, so the listed
     * slots run 1 to 22; for example ResId.mainButtonLeft goes to slot 2 and reaches the base as
     * buttonLeft.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.mainLayoutLeft, 1);
        sViewsWithIds.put(ResId.mainButtonLeft, 2);
        sViewsWithIds.put(ResId.mainButtonRight, 3);
        sViewsWithIds.put(ResId.mainButtonCenter, 4);
        sViewsWithIds.put(ResId.mainButtonTop, 5);
        sViewsWithIds.put(ResId.mainLayoutRight, 6);
        sViewsWithIds.put(ResId.mainLayoutHeader, 7);
        sViewsWithIds.put(ResId.mainLayoutFooter, 8);
        sViewsWithIds.put(ResId.mainIconStatus, 9);
        sViewsWithIds.put(ResId.mainTitleText, 10);
        sViewsWithIds.put(ResId.mainIconFirst, 11);
        sViewsWithIds.put(ResId.mainSubtitleText, 12);
        sViewsWithIds.put(ResId.mainIconThird, 13);
        sViewsWithIds.put(ResId.mainTimeText, 14);
        sViewsWithIds.put(ResId.mainIconSecond, 15);
        sViewsWithIds.put(ResId.mainDetailText, 16);
        sViewsWithIds.put(ResId.mainButtonBottom, 17);
        sViewsWithIds.put(ResId.mainLayoutContent, 18);
        sViewsWithIds.put(ResId.mainRouteList, 19);
        sViewsWithIds.put(ResId.mainTripPanel, 20);
        sViewsWithIds.put(ResId.mainMapSurface, 21);
        sViewsWithIds.put(ResId.mainCountDownView, 22);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true from the start; invalidateAll
     * narrows it to 1 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityRouteLBinding(DataBindingComponent bindingComponent, View root) {
        // 23 is the highest slot, 22, plus one; a listed id that is absent from the tree leaves
        // its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityRouteLBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view actually found under that id, or ClassCastException is
        // thrown here; the argument order must follow MainScreenBinding's parameter list.
        super(bindingComponent, root, 0,
              (Button) bindings[2],          // buttonLeft
              (Button) bindings[3],          // buttonRight
              (Button) bindings[4],          // buttonCenter
              (Button) bindings[5],          // buttonTop
              (Button) bindings[17],         // buttonBottom
              (CountDownView) bindings[22],  // countDownView
              (LinearLayout) bindings[7],    // layoutHeader
              (LinearLayout) bindings[8],    // layoutFooter
              (LinearLayout) bindings[1],    // layoutLeft
              (LinearLayout) bindings[6],    // layoutRight
              (ImageView) bindings[11],      // iconFirst
              (ImageView) bindings[15],      // iconSecond
              (ImageView) bindings[13],      // iconThird
              (RouteTripPanelLayout) bindings[20], // tripPanel
              (ListView) bindings[19],       // routeList
              (SurfaceView) bindings[21],    // mapSurface
              (LinearLayout) bindings[18],   // layoutContent
              (RelativeLayout) bindings[0],  // rootLayout
              (TextView) bindings[10],       // titleText
              (TextView) bindings[12],       // subtitleText
              (TextView) bindings[16],       // detailText
              (TextView) bindings[14],       // timeText
              (ImageView) bindings[9]);      // iconStatus
        
        // rootLayout is the inherited field filled from slot 0, so that slot must not be null;
        // mapBindings has already read the tag being cleared.
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the lock covers only the flag write; requestRebind
        // schedules executeBindings rather than calling it at once.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, clearing the flag is the whole job; hasPendingBindings stays
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
