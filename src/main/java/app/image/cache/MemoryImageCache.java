package app.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public abstract class MemoryImageCache {

	public static int cacheSize = -1;
	public static LruCache cache;

	/**
	 * Obtain bitmap if avaiable from cache
	 * 
	 * @param key url key
	 * @return bitmap or null
	 */
	public static Bitmap get(String key) {
		ensureCache();
		// Locks on the cache instance while reading.
		synchronized(MemoryImageCache.cache) {
			try {
				return (Bitmap)cache.get(key);
			} catch(Exception ex) {
				ex.printStackTrace();
				return null;
			} catch(Error er) {
				er.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Calculate the cache size in KB.
	 * 
	 * @return avaialble cache size
	 */
	private static int computeCacheSize() {
		// Max heap in KB, with a quarter of it used. Example: a 256 MB heap is 262144 KB, giving a
		// 65536 KB cache.
		final int memClass = (int)(Runtime.getRuntime().maxMemory() / 1024);
		return memClass / 4;
	}

	/**
	 * Create image memory cache if needed.
	 */
	private static void ensureCache() {
		// -1 means not yet computed, so a size assigned before first use is kept.
		if(MemoryImageCache.cacheSize == -1) {
			MemoryImageCache.cacheSize = MemoryImageCache.computeCacheSize();
		}

		if(MemoryImageCache.cache == null) {
			MemoryImageCache.cache = MemoryImageCache.createCache(MemoryImageCache.cacheSize);
		}
	}

	/**
	 * Create memory cache calculate the size of the image in KB.
	 * 
	 * @param cacheSize maximum cache size in KB
	 * @return the new cache
	 */
	private static LruCache createCache(final int cacheSize) {
		return new LruCache(cacheSize) {
			protected int sizeInKb(String url, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}

			@Override
			protected int sizeOf(Object key, Object value) {
				return this.sizeInKb((String)key, (Bitmap)value);
			}
		};
	}

	/**
	 * Puts bitmap in memory cache.
	 * 
	 * @param url The url key.
	 * @param bitmap A bitmap object.
	 */
	public static void put(String url, Bitmap bitmap) {
		// LruCache rejects null values, so null bitmaps are dropped here.
		if(bitmap == null) {
			return;
		}

		ensureCache();
		try {
			MemoryImageCache.cache.put(url, bitmap);
		} catch(Exception ex) {
			ex.printStackTrace();
		} catch(Error er) {
			er.printStackTrace();
		}
	}
}
