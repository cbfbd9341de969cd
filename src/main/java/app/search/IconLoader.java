/*
 * Turns numeric icon ids into Android bitmaps. loadIconWithFallback tries the primary id and then
 * the fallback id through loadIcon. loadIcon checks the shared BitmapCache before decoding
 * engine-supplied pixel bytes, and stores only successful decodes.
 */
package app.search;

import android.graphics.Bitmap;

import com.tortafen.engine.struct.ICON_INFO;
import com.tortafen.navi.jni.EngineApi;

public abstract class IconLoader {
    /**
     * iconId is tried only when positive. fallbackId is used only when it is nonzero and the first
     * attempt gave null or threw. Exceptions are printed and treated as a miss.
     */
    public static Bitmap loadIconWithFallback(int fallbackId, int iconId, int density) {
        Bitmap icon = null;
        if (iconId > 0) {
            try {
                icon = loadIcon(iconId, density);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (icon == null && fallbackId != 0) {
            try {
                icon = loadIcon(fallbackId, density);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icon;
    }

    public static Bitmap loadIcon(int iconId, int resolution) {
        final BitmapCache cache = BitmapCache.instance;
        Bitmap bitmap = cache.get(iconId, resolution);
        if (null == bitmap) {
            bitmap = loadPaddedIcon(iconId, resolution);
            if (bitmap != null) {
                cache.put(iconId, resolution, bitmap);
            }
        }
        return bitmap;
    }

    private static Bitmap loadPaddedIcon(int iconId, int resolution) {
        String iconIndex = String.valueOf(iconId);
        // Ids with 1, 3 or 5 digits get a leading zero, so 7 becomes "07" and 123 becomes "0123".
        boolean paddingApplied = iconIndex.length() == 3 || iconIndex.length() == 5 || iconIndex.length() == 1;
        if (paddingApplied) {
            iconIndex = "0" + iconIndex;
        }
        return decodeIcon(iconIndex, resolution);
    }

    public static Bitmap decodeIcon(String s, int density) {
        ICON_INFO stLocalIcon = new ICON_INFO();
        byte[] raw;
        raw = EngineApi.Search.GetIconBitsWithResolution(s, stLocalIcon, density);
        if (raw == null) {
            return null;
        }
        // raw holds four bytes per pixel in R, G, B, A order. Each byte is masked to 0..255 and
        // packed into an ARGB int; XOR acts as OR here because the shifted fields never overlap.
        final Bitmap bitmap = Bitmap.createBitmap(stLocalIcon.getWidth(), stLocalIcon.getHeight(), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[stLocalIcon.getWidth() * stLocalIcon.getHeight()];
        for (int i = 0; i < stLocalIcon.getWidth() * stLocalIcon.getHeight(); i++) {
            int a = 0xff & raw[i * 4 + 3];
            int r = 0xff & raw[i * 4 + 0];
            int g = 0xff & raw[i * 4 + 1];
            int b = 0xff & raw[i * 4 + 2];
            pixels[i] = (((a << 24) ^ (r << 16) ^ (g << 8) ^ (b << 0)));
        }
        bitmap.setPixels(pixels, 0,
                stLocalIcon.getWidth(),
                0, 0,
                stLocalIcon.getWidth(), stLocalIcon.getHeight());
        return bitmap;
    }
}
