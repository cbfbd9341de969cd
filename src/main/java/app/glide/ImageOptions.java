package app.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options with the app's defaults: images kept in the disk cache and fitted into
 * their views, and one drawable shown while loading and when the image can't be had.
 */
public class ImageOptions extends RequestOptions {

    public ImageOptions applyDefaults() {
        diskCacheStrategy(DiskCacheStrategy.ALL);
        fitCenter();
        return this;
    }

    public ImageOptions setPlaceholder(int resId) {
        placeholder(resId);
        error(resId);
        return this;
    }

    public ImageOptions setNoPictureDrawable(int resId) {
        return setPlaceholder(resId);
    }

    public ImageOptions setDefaultImage(int resId) {
        return setPlaceholder(resId);
    }
}
