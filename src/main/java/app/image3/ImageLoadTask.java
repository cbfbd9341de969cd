/*
 * Loads a URL's image into an ImageView off the main thread, trying a memory cache, then a disk
 * cache shared by every task, then the network. The constructor tags the view with the URL and
 * creates the disk cache once. onPreExecute shows a cached hit at once and cancels the task;
 * otherwise doInBackground fetches the image and onPostExecute shows it. A subclass supplies
 * transform, applied to each bitmap before display, and getCachePath, the disk cache folder.
 */
package app.image3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.image.cache.DiskImageCache;
import app.image.cache.MemoryImageCache;
import app.text.download.BitmapDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    protected Context context;
    protected String url;
    /**
     * Weak so a pending task does not keep a closed screen's view alive; get() returns null once
     * the view is collected.
     */
    private final WeakReference imageRef;
    final boolean enabled = true;

    static DiskImageCache diskCache;

    public ImageLoadTask(Context context, ImageView image, String url) {

        image.setTag(url);
        this.imageRef = new WeakReference(image);
        this.context = context;
        this.url = url;
        // Must run after this.context is set, because initCache passes this.context to
        // getCachePath; that abstract call runs before a subclass's own field initializers.
        initCache(context);
    }

    private void showBitmap(Bitmap bitmap) {
        if (imageRef == null) {
            return;
        }
        ImageView image = (ImageView) imageRef.get();
        if (image == null) {
            return;
        }
        try {
            // The tag is compared with url so a view reused for another URL keeps its newer image;
            // a non-String or null tag throws, is caught below, and nothing is shown.
            boolean sync = ((String) image.getTag()).equals(url);
            if (bitmap != null && sync) {
                image.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * سعی میکنه اگه عکس cache شده بود، اول اونرو فورا در view قرار بده
     */
    private void preload() {
        try {
            Bitmap bitmap = getCachedBitmap(url);
            if (bitmap != null) {
                showBitmap(transform(bitmap));
                // Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so a later
                // result is not drawn over this one.
                cancel(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
    }

    protected Bitmap loadBitmap(String... params) {
        try {
            // When the download fails, transform receives null, so implementations must accept
            // null.
            return transform(getBitmap(url));
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error ex) {
            ex.printStackTrace();
        }
        return null;
    }

    Bitmap getBitmap(String url) {
        return fetchBitmap(url, true);
    }

    Bitmap fetchBitmap(String url, boolean download) {
        Bitmap bitmap;
        // The memory lookup uses the argument, while disk and network use this.url; each caller
        // here passes this.url, so they agree. A disk hit is not copied into memory.
        bitmap = MemoryImageCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }

        // check disk cache
        if (diskCache.contains(this.url)) {
            bitmap = diskCache.get(context, this.url);
            if (bitmap != null)
                return bitmap;
            // if not in disk cache or invalid cached image,
            // load it from web when downloading is allowed
        }
        if (download) {
            bitmap = BitmapDownloader.download(this.url);

            if (bitmap != null) {
                // put in memory cache
                MemoryImageCache.put(this.url, bitmap);
                // put in disk cache
                diskCache.put(this.url, bitmap);
            }

            return bitmap;
        }

        // Without download, a missing or unreadable entry yields null.
        return bitmap;
    }


    Bitmap getCachedBitmap(String url) {
        return fetchBitmap(url, false);

    }


    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);

    }

    /**
     * creates the shared disk cache on first use
     */
    void initCache(Context context) {
        if (diskCache == null) {
            File f = new File(getCachePath(this.context));
            // 80 * 1024 * 1024 = 83,886,080 bytes.
            DiskImageCache.setMaxCacheSize(80 * 1024 * 1024);
            diskCache = DiskImageCache.create(context, f);
        }
    }

    protected abstract Bitmap transform(Bitmap bitmap);

    protected abstract String getCachePath(Context c);

    protected void deliverBitmap(Bitmap bitmap) {
        boolean cancelled = isCancelled();
        if (cancelled) {
            // A cancelled task hands null to showBitmap, which leaves the view untouched.
            bitmap = null;
        }
        showBitmap(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        preload();
    }



}
