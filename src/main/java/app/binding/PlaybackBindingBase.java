/*
 * Holds a playback layout's twelve views as public final fields: album art, a constraint Group,
 * three Guidelines, six ImageButtons and a SeekBar, each set once from the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class PlaybackBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView albumArtImage;
    /**
     * A ConstraintLayout Group, which applies visibility changes to all of its referenced views
     * together.
     */
    @NonNull
    public final Group controlGroup;
    /**
     * Guidelines only position other views and draw nothing themselves.
     */
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final Guideline startGuideline;
    @NonNull
    public final Guideline endGuideline;
    @NonNull
    public final ImageButton playButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageButton prevButton;
    @NonNull
    public final ImageButton repeatButton;
    @NonNull
    public final ImageButton shuffleButton;
    @NonNull
    public final ImageButton stopButton;
    @NonNull
    public final SeekBar progressSeekBar;

    /**
     * Arguments are positional, and the three Guidelines and the six ImageButtons each share a
     * type, so PlaybackBinding must keep slots and parameter positions matched by hand.
     */
    protected PlaybackBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView albumArtImage, Group controlGroup, Guideline topGuideline, Guideline startGuideline, Guideline endGuideline, ImageButton playButton, ImageButton nextButton, ImageButton prevButton, ImageButton repeatButton, ImageButton shuffleButton, ImageButton stopButton, SeekBar progressSeekBar) {
        super(bindingComponent, root, localFieldCount);
        this.albumArtImage = albumArtImage;
        this.controlGroup = controlGroup;
        this.topGuideline = topGuideline;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.stopButton = stopButton;
        this.progressSeekBar = progressSeekBar;
    }
}
