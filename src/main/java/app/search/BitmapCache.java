/*
 * Caches decoded icon bitmaps in one process-wide LRU cache, keyed by icon index and density. The
 * single instance only reads and writes the static cache.
 */
package app.search;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache {
    /*
     * ctor
     */
    private BitmapCache()
    {
    }


    /*
     * properties
     */

    public static final BitmapCache instance = new BitmapCache();


    /*
     * fields
     */

    // POI BitmapCache, size counted in kb
    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(3600) {
        // Counts each entry in whole kilobytes, so the 3600 capacity is a kilobyte budget. For
        // example, a 48x48 ARGB_8888 bitmap is 9216 bytes and counts as 9.
        @Override
        protected int sizeOf(String key, Bitmap value)
        {
            return sizeInKb(key, value);
        }

        protected int sizeInKb(String key, Bitmap value)
        {
            return null != value ? value.getByteCount() / 1024 : 0;
        }
    };


    /*
     * methods
     */

    private String key(int iconIndex, int density)
    {
        // Density comes first, so icon 12 at density 2 gives "Poi2-12".
        return "Poi" + density + "-" + iconIndex;
    }

    public Bitmap get(int iconIndex, int density)
    {
        return cache.get(key(iconIndex, density));
    }

    public void put(int iconIndex, int density, Bitmap bitmap)
    {
        cache.put(key(iconIndex, density), bitmap);
    }
}
