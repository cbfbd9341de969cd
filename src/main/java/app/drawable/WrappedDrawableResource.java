/*
 * A base Glide resource holding one non-null Drawable. get hands out copies through the drawable's
 * constant state. initialize prepares the bitmap behind a bitmap drawable, or the first frame of a
 * GIF, for drawing.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

public abstract class WrappedDrawableResource implements Resource, Initializable {
    protected final Drawable drawable;

    public WrappedDrawableResource(Drawable wrapped) {
        // A null drawable fails here, at construction, rather than on first use.
        this.drawable = (Drawable) Preconditions.checkNotNull(wrapped);
    }

    @Override
    public final Drawable get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // With no constant state no copy can be made, so every caller receives this same instance.
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize() {
        Drawable drawable = this.drawable;
        // Drawables of other types are left unprepared.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
