/*
 * Wraps a Drawable as a Glide resource. Both interface methods cast the source to Drawable and
 * hand it to typed methods, and decoding only wraps the drawable in a DrawableResource, with no
 * resizing.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public class DrawableDecoder implements ResourceDecoder {
    @Override
    public Resource decode(Object obj, int width, int height, Options options) {
        // The requested width, height and options are not used. A source that is not a Drawable
        // throws ClassCastException on this cast.
        return decodeDrawable((Drawable) obj, width, height, options);
    }

    @Override
    public boolean handles(Object obj, Options options) {
        return isSupported((Drawable) obj, options);
    }

    public Resource decodeDrawable(Drawable drawable, int width, int height, Options options) {
        return DrawableResource.wrap(drawable);
    }

    public boolean isSupported(Drawable drawable, Options options) {
        // Every drawable is accepted, whatever the options.
        return true;
    }
}
