/*
 * Keeps a Glide MemoryCache and BitmapPool, together with a RequestTracker, all supplied by the
 * caller and fixed after construction. It also holds a Handler tied to the main looper for posting
 * work to the UI thread.
 */
package app.image2;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import app.request.RequestTracker;

public final class BitmapCacheHolder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MemoryCache memoryCache;
    private final BitmapPool bitmapPool;
    private final RequestTracker requestTracker;

    public BitmapCacheHolder(
           MemoryCache memoryCache,
           BitmapPool bitmapPool,
           RequestTracker requestTracker){
        this.memoryCache = memoryCache;
        this.bitmapPool = bitmapPool;
        this.requestTracker = requestTracker;
    }
}
