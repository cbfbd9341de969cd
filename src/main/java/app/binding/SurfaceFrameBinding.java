/*
 * Wraps a FrameLayout that holds one SurfaceView. mapBindings fills a two-slot array; slot 1 goes
 * to SurfaceBaseBinding and slot 0 stays here as the container. Since no expressions are bound,
 * the dirty flag only records whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for a FrameLayout that holds a SurfaceView.
 */
public class SurfaceFrameBinding extends SurfaceBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the surface is listed by id; the container at slot 0 is found as the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.surfaceView, 1);
    }

    // Layout components
    private final FrameLayout surfaceContainer;

    // State tracking
    private long mDirtyFlags = -1L;

    public SurfaceFrameBinding(DataBindingComponent context, View container) {
        // Size 2 covers the container at slot 0 and the surface at slot 1; a missing surface
        // reaches the base as null.
        this(context, container, mapBindings(context, container, 2, sIncludes, sViewsWithIds));
    }

    private SurfaceFrameBinding(DataBindingComponent context, View container, Object[] views) {
        // Call base binding with surface view reference
        super(context, container, 0, (SurfaceView) views[1]);
        
        // Initialize container layout
        surfaceContainer = (FrameLayout) views[0];
        // The container must be present; mapBindings has already read its lookup tag, and it is
        // cleared before setRootTag attaches this binding.
        surfaceContainer.setTag(null);
        
        setRootTag(container);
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
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
