/*
 * Wraps the inflated info card. mapBindings fills a 13-slot array from the id table. The private
 * constructor casts slots 1 to 12 into the InfoPanelBinding fields and keeps slot 0, the
 * RelativeLayout root, privately. It then clears the root's lookup tag, registers this binding on
 * the root view and marks everything dirty. With nothing to bind, executeBindings only clears the
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.res.ResId;

/**
 * Binding for the info panel layout, inside a RelativeLayout root.
 */
public class InfoCardBinding extends InfoPanelBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the layout, not the base's parameter order: infoIconLeft at slot 1 is
     * the first view passed, but infoTitleText at slot 10 is the third, so edits here need
     * matching bindings[] changes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResId.infoIconLeft, 1);
        sViewsWithIds.put(ResId.infoLayoutStart, 2);
        sViewsWithIds.put(ResId.infoLayoutHeader, 3);
        sViewsWithIds.put(ResId.infoSubtitleText, 4);
        sViewsWithIds.put(ResId.infoIconBadge, 5);
        sViewsWithIds.put(ResId.infoStatusText, 6);
        sViewsWithIds.put(ResId.infoLayoutEnd, 7);
        sViewsWithIds.put(ResId.infoLayoutRoot, 8);
        sViewsWithIds.put(ResId.infoIconRight, 9);
        sViewsWithIds.put(ResId.infoTitleText, 10);
        sViewsWithIds.put(ResId.infoLayoutFooter, 11);
        sViewsWithIds.put(ResId.infoListView, 12);
    }

    // Root layout
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public InfoCardBinding(DataBindingComponent bindingComponent, View root) {
        // 13 covers slots 0 through 12; an id missing from the tree leaves its slot null, and the
        // matching base field is then null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private InfoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
              (ImageView) bindings[1],       // iconLeft
              (ImageView) bindings[9],       // iconRight
              (TextView) bindings[10],       // titleText
              (TextView) bindings[4],        // subtitleText
              (LinearLayout) bindings[2],    // layoutStart
              (LinearLayout) bindings[7],    // layoutEnd
              (ListView) bindings[12],       // listView
              (LinearLayout) bindings[11],   // layoutFooter
              (ImageView) bindings[5],       // iconBadge
              (LinearLayout) bindings[3],    // layoutHeader
              (TextView) bindings[6],        // statusText
              (LinearLayout) bindings[8]);   // layoutRoot
        
        // This root is a different view from the base's layoutRoot, which is the LinearLayout at
        // slot 8; a root of another type throws ClassCastException here.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Synchronized to pair with the writes in invalidateAll and executeBindings, so the
            // read is current across threads.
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
            // Nothing is bound, so the pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
