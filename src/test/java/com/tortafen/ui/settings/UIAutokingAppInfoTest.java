package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortafen.web.NaviKingApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIAutokingAppInfoTest {

    /** The app-info screen shows a QR code that reads back as the app's share link. */
    @Test
    public void showsTheShareLinkAsAQrCode() throws Exception {
        UIAutokingAppInfo screen = Robolectric.buildActivity(UIAutokingAppInfo.class).setup().get();
        ImageView image = screen.findViewById(app.res.R.id.image_view);
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(NaviKingApi.getShareUrl(screen), new QRCodeReader().decode(read).getText());
    }
}
