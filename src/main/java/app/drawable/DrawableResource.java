/*
 * A Glide Resource for one Drawable. It is built only through wrap, which turns a null drawable
 * into a null resource.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class DrawableResource extends WrappedDrawableResource {
    private DrawableResource(Drawable drawable) {
        super(drawable);
    }

    static Resource wrap(Drawable drawable) {
        if (drawable != null) {
            return new DrawableResource(drawable);
        }
        return null;
    }

    @Override
    public Class getResourceClass() {
        return this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates the size in bytes as 4 per pixel of the intrinsic size. For example, 100x50
        // gives 20000. A missing size of -1 makes the product non-positive, and it is clamped to
        // 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
    }
}
