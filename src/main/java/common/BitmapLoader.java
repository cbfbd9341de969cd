package common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Text checks and QR-code images. */
public final class BitmapLoader {

    private BitmapLoader() {}

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    /** True when the text holds something other than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** The text as a black-on-white QR code of the given size, or null when it can't be encoded. */
    public static Bitmap createQrCode(String text, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap createQrBitmap(String text, int width, int height) {
        return createQrCode(text, width, height);
    }
}
