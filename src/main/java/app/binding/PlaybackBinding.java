/*
 * Binds a playback layout in a ConstraintLayout to PlaybackBindingBase. First, mapBindings fills a
 * 13-slot array by id; then the private constructor casts slots 1 to 12 into the base's positional
 * parameters, keeping slot 0 as the root. No layout variables exist, so the dirty flag only
 * records whether invalidateAll requested a rebind that executeBindings has not yet run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ResId;

public class PlaybackBinding extends PlaybackBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;
    private long mDirtyFlags;
    private final ConstraintLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIds = sparseIntArray;
        // Slot order is not parameter order: the stop button is slot 1 but the base's eleventh
        // view parameter, and album art is slot 2 but the first.
        sparseIntArray.put(ResId.playbackStopButton, 1);
        sparseIntArray.put(ResId.playbackAlbumArtImage, 2);
        sparseIntArray.put(ResId.playbackTopGuideline, 3);
        sparseIntArray.put(ResId.playbackEndGuideline, 4);
        sparseIntArray.put(ResId.playbackStartGuideline, 5);
        sparseIntArray.put(ResId.playbackProgressSeekBar, 6);
        sparseIntArray.put(ResId.playbackPlayButton, 7);
        sparseIntArray.put(ResId.playbackPrevButton, 8);
        sparseIntArray.put(ResId.playbackNextButton, 9);
        sparseIntArray.put(ResId.playbackRepeatButton, 10);
        sparseIntArray.put(ResId.playbackShuffleButton, 11);
        sparseIntArray.put(ResId.playbackControlGroup, 12);
    }

    public PlaybackBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 13, sIncludes, sViewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private PlaybackBinding(DataBindingComponent component, View root, Object[] args) {
        // Guidelines come from slots 3, 5 and 4 for top, start and end, and next and previous from
        // slots 9 and 8. Within each type a wrong index still casts, so check each slot against
        // sViewIds.
        super(component, root, 0, (ImageView) args[2], (Group) args[12], (Guideline) args[3], (Guideline) args[5],
                (Guideline) args[4], (ImageButton) args[7], (ImageButton) args[9], (ImageButton) args[8], (ImageButton) args[10],
                (ImageButton) args[11], (ImageButton) args[1], (SeekBar) args[6]);
        mDirtyFlags = -1L;
        mRootLayout = (ConstraintLayout) args[0];
        mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
