/*
 * Keeps one ARGB_8888 bitmap sized from the engine's extension view, has the engine fill it on
 * each copy, and shows it in an ImageView. copyBitmap allocates the bitmap on first use, so the
 * size is read once and a later size change is not picked up until recycleBitmap clears the cache.
 * Every access to the cached bitmap goes through one static ReentrantLock shared by all instances.
 * Because the lock is reentrant, copyBitmap and recycleBitmap can call getBitmap while already
 * holding it.
 */
package app.navi.ui2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.navi.jni.EngineApi;

import java.util.concurrent.locks.ReentrantLock;

public final class ExtViewBitmap {
    private int viewWidth;
    private int viewHeight;
    private Bitmap cachedBitmap;

    private final void allocBitmap() {
        WrapInt width = new WrapInt();
        WrapInt height = new WrapInt();
        EngineApi.MV_GetExtViewSize(width, height);
        // A zero or negative size leaves cachedBitmap null, so copyBitmap then returns null and
        // drawTo reports false.
        if (width.value <= 0 || height.value <= 0) return;

        this.viewWidth = width.value;
        this.viewHeight = height.value;
        cachedBitmap = Bitmap.createBitmap(width.value, height.value, Bitmap.Config.ARGB_8888);
    }

    private final void showBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap.isRecycled()) return;
        try {
            imageView.setImageBitmap(bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final Bitmap copyBitmap() {
        ReentrantLock lock = BitmapLock.INSTANCE.getLock();
        lock.lock();
        try {
            if (getBitmap() == null) {
                allocBitmap();
            }
            Bitmap result = getBitmap();
            if (result == null) return null;
            try {
                // The engine writes pixels into the cached bitmap in place and that same object is
                // returned, so a caller holding it also sees later copies.
                EngineApi.BitmapCopy(result);
                return result.isRecycled() ? null : result;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            }
            return null;
        } finally {
            lock.unlock();
        }
    }

    public final boolean drawTo(ImageView iv) {
        Bitmap bitmap = copyBitmap();
        if (bitmap != null) {
            showBitmap(iv, bitmap);
            return true;
        }
        return false;
    }

    public final Bitmap getBitmap() {
        ReentrantLock lock = BitmapLock.INSTANCE.getLock();
        lock.lock();
        try {
            return cachedBitmap;
        } finally {
            lock.unlock();
        }
    }

    public final void recycleBitmap() {
        ReentrantLock lock = BitmapLock.INSTANCE.getLock();
        lock.lock();
        try {
            Bitmap bitmap = getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
                // Nulling the field makes the next copyBitmap allocate a fresh bitmap from the
                // engine's current size.
                cachedBitmap = null;
                System.gc();
            }
        } finally {
            lock.unlock();
        }
    }

    private static final class BitmapLock {
        public static final BitmapLock INSTANCE;
        private static final ReentrantLock lock;

        static {
            INSTANCE = new BitmapLock();
            lock = new ReentrantLock();
        }

        public final ReentrantLock getLock() {
            return lock;
        }
    }
}
