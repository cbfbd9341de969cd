/*
 * Keeps one junction-view bitmap that the engine fills from a raw pixel array, and shows it in an
 * ImageView. Each copyBitmap asks the engine for the current pixels, size and junction name, and
 * creates the bitmap on first use. Pixels are copied only when the name differs from the last one
 * copied. All instances share one static reentrant lock. recycleBitmap frees the bitmap and resets
 * the name, so the next copy creates a new bitmap and reloads pixels.
 */
package app.navi.ui2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.engine.wrap.WrapString;
import com.tortafen.navi.jni.EngineApi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public final class JunctionViewBitmap {
    /**
     * Name of the junction whose pixels the bitmap currently holds. resetName and recycleBitmap
     * set it back, so the next differing name forces a copy.
     */
    private String currentNameId;
    private byte[] pixelData;
    private Bitmap junctionBitmap;
    private final WrapInt widthWrap;
    private final WrapInt heightWrap;
    private final WrapString nameWrap;

    public JunctionViewBitmap() {
        currentNameId = "";
        widthWrap = new WrapInt();
        heightWrap = new WrapInt();
        nameWrap = new WrapString("0");
    }

    private final boolean isNameChanged(String str) {
        return currentNameId != null && !currentNameId.equals(str);
    }

    private final String loadJunction() {
        // Called on every copyBitmap, so pixelData and the sizes always reflect the engine's
        // latest answer.
        pixelData = EngineApi.getJunctionViewBitmap(widthWrap, heightWrap, nameWrap);
        String junctionCurrentNameId = nameWrap.value;

        // The bitmap is created only once, from the first positive size. A later size change keeps
        // the old bitmap until recycleBitmap clears it.
        if (getBitmap() == null) {
            int width = widthWrap.value;
            if (width > 0) {
                int height = heightWrap.value;
                if (height > 0) {
                    junctionBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
            }
        }
        return junctionCurrentNameId;
    }

    private final void showBitmap(ImageView imageView, Bitmap bitmap) {
        if (bitmap.isRecycled()) return;
        try {
            imageView.setImageBitmap(bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void resetName() {
        currentNameId = "";
    }

    public final Bitmap copyBitmap() {
        ReentrantLock lock = BitmapLock.INSTANCE.getLock();
        lock.lock();
        try {
            String junctionCurrentNameId = loadJunction();
            // Missing pixels, or no bitmap because the size was not positive, return null, so
            // drawTo reports false.
            if (pixelData == null || getBitmap() == null) return null;
            Bitmap bitmap = getBitmap();
            if (bitmap == null) return null;
            // Pixels are copied only when the junction changes
            if (isNameChanged(junctionCurrentNameId) && !bitmap.isRecycled()) {
                // The name is recorded before the copy. After an out-of-memory failure, the same
                // junction is therefore not retried until the name changes or resetName runs.
                currentNameId = junctionCurrentNameId;
                try {
                    byte[] rawData = pixelData;
                    if (rawData == null) return null;
                    ByteBuffer buffer = ByteBuffer.wrap(rawData);
                    bitmap.copyPixelsFromBuffer(buffer);
                    ((Buffer) buffer).clear();
                    // The array is dropped once copied, since the next loadJunction fetches a new
                    // one anyway.
                    pixelData = null;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    return null;
                }
            } else if (bitmap.isRecycled()) {
                return null;
            }
            return bitmap;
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
            return junctionBitmap;
        } finally {
            lock.unlock();
        }
    }

    public final void recycleBitmap() {
        ReentrantLock lock = BitmapLock.INSTANCE.getLock();
        lock.lock();
        try {
            resetName();
            Bitmap bitmap = getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
                junctionBitmap = null;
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
