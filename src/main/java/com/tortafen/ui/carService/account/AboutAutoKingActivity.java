/*
 * Builds an about screen that shows the device id and MAC address as text and as CODE_128
 * barcodes, picks a brand logo, and offers rows for feedback mail. onPrepareLayout asks for
 * READ_PHONE_STATE first, and showDeviceInfo runs only once that permission is held: either at
 * once, or later from onRequestPermissionsResult under request code 1. Barcodes come from
 * encodeBarcode, which turns a ZXing BitMatrix into a black-and-white ARGB bitmap. Row click
 * handlers are bound only when isGuideUnavailable is called.
 */
package com.tortafen.ui.carService.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.text.DeviceInfo2;
import res.R;
import app.util.AppUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tortafen.ui.settings.UIAboutNaviKingDeclare;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.device.DeviceUtility;

import java.util.EnumMap;
import java.util.Map;

public class AboutAutoKingActivity extends BaseActivity {

    Button declareButton;

    protected final int mode = 1;


    // Shows the device id and the MAC address, each with its barcode
    private void showDeviceInfo() {

        // An empty id shows a fixed error text and skips the device-id barcode.
        String deviceIdStr = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(this);

        if (deviceIdStr.length() > 0) {

            TextView textView = findViewById(R.id.t_deviceUID);

            String showDeviceId = getString(R.string.about_rpp_sn, deviceIdStr);

            textView.setText(showDeviceId);

            //set barcode with device-id
            showSecondaryBarcode();

        } else {

            TextView textView = findViewById(R.id.t_deviceUID);

            textView.setText("機器碼讀取錯誤");
        }

        // When the provider returns an empty MAC, the value from the WifiManager is used instead.
        String mac = DeviceUtility.Companion.getDeviceIdProvider().getMacAddress(this);
        if (mac.isEmpty())
            mac = DeviceInfo2.getWifiManagerMac(this);

        TextView textView = findViewById(R.id.t_deviceMac);

        String showMacStr = getString(R.string.about_rpp_mac, mac);

        textView.setText(showMacStr);

        //set barcode with mac address
        showPrimaryBarcode();

    }

    private void showPrimaryBarcode() {
        // Repeats the same fallback as showDeviceInfo, so the barcode encodes the same MAC as the
        // text shows.
        String mac = DeviceUtility.Companion.getDeviceIdProvider().getMacAddress(this);
        if (mac.isEmpty())
            mac = DeviceInfo2.getWifiManagerMac(this);
        try {
            // A 600 by 300 CODE_128 is requested. encodeBarcode returns null on null or
            // unencodable contents, so the image is only set for a real bitmap.
            Bitmap bit = encodeBarcode(mac, BarcodeFormat.CODE_128, 600, 300);

            if (bit != null) {

                ImageView _viewBarcode = (ImageView) findViewById(R.id.id_img_barcode);
                _viewBarcode.setImageBitmap(bit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSecondaryBarcode() {

        String deviceId = DeviceUtility.Companion.getDeviceIdProvider().getDeviceId(this);

        // Encoding is skipped for a null or empty id, so the device barcode view keeps its layout
        // default.
        if (deviceId != null && deviceId.length() > 0) {

            try {
                Bitmap bit = encodeBarcode(deviceId, BarcodeFormat.CODE_128, 600, 300);

                ImageView _viewBarcode = (ImageView) findViewById(R.id.id_img_deviceBarcode);
                _viewBarcode.setImageBitmap(bit);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String buildAppInfoText() {

        // Uses the numeric version code, not the version name.
        String appVerStr = String.valueOf(DeviceInfo2.AppVersionInfo.getVersionCode(this));

        String msg = "程式版本: " + appVerStr + "\n" +
                "解析度:" + " " + DeviceInfo2.DisplayInfo.getScreenSize(this).y + " * " + DeviceInfo2.DisplayInfo.getScreenSize(this).x +
                "\n作業系統版本:" + " " + Build.VERSION.RELEASE +
                "\n裝置名稱:" + " " + Build.MODEL +
                "\n" + "PackageName: " + DeviceInfo2.AppVersionInfo.getPackageName(this) +
                "\n\n";
        return msg;
    }

    private String getMailSubject() {
        return "[範例服務]問題與建議";
    }

    /**
     * Returns "UTF-8" as soon as any character is above 255, i.e. outside one byte. Otherwise it
     * returns null so that no charset hint is passed. For example, "AB:12" gives null, while a
     * string holding a CJK character gives "UTF-8".
     */
    private static String chooseCharset(CharSequence contents) {
        for (int n = 0; n < contents.length(); n++) {
            if (contents.charAt(n) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    private void onFirstRowClick(View v) {
        onMailItemClick(v, getString(R.string.mail_feedback));
    }

    private void onSecondRowClick(View v) {
        sendFeedbackMail(getString(R.string.mail_shop));
    }

    public void bindRowClicks() {
        // Listeners go on each title's parent view, so a tap anywhere on the row triggers them,
        // not just on the title text.
        View firstRow = ((View) findViewById(R.id.title_adr).getParent());
        firstRow.setOnClickListener(v -> onFirstRowClick(v));

        View secondRow = ((View) findViewById(R.id.title_call_fgm).getParent());
        secondRow.setOnClickListener(v -> onSecondRowClick(v));
    }

    public void requestPhoneStatePermission() {
        // Without the permission, the screen waits for the result callback. With it, the device
        // info is shown directly.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

            // Request code 1 must match the case handled in onRequestPermissionsResult.
            requestPermissions(permissions, 1);
        } else showDeviceInfo();
    }



    @Override
    public void onPrepareLayout() {

        requestPhoneStatePermission();


        // The button is looked up here but gets no listener in this class. The declare screen
        // opens through btnOnClickDeclare.
        declareButton = (Button) findViewById(R.id.id_btn_declare);

        ImageView imgBrand = findViewById(R.id.imgBrand);
        // A6 devices get their own logo; every other device shows the app icon.
        if (DeviceChecker.isA6Device(this)) {
            imgBrand.setImageResource(R.drawable.img_a6_logo);
        } else {
            imgBrand.setImageResource(R.drawable.app_icon);
        }

    }

    @Override
    protected void readExtras(Bundle extras) {

    }

    public void btnOnClickDeclare(View view) {
        Intent intent = new Intent(this, UIAboutNaviKingDeclare.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch(requestCode){
            case 1:
                // A denied permission or an empty result array (cancelled dialog) leaves the
                // device id and MAC views unfilled.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                    showDeviceInfo();

                }
                break;
        }
    }

    @Override
    public void isGuideUnavailable() {
        bindRowClicks();
    }


    Bitmap encodeBarcode(String contentsToEncode, BarcodeFormat format, int desiredWidth, int desiredHeight)
    {
        // Null contents give a null bitmap; callers must handle that.
        if (contentsToEncode == null) {
            return null;
        }

        String charset = chooseCharset(contentsToEncode);

        // The hints stay null for content with no character above 255, so the writer uses its
        // default encoding.
        Map<EncodeHintType, Object> encodingHints = null;

        if (charset != null) {
            encodingHints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            encodingHints.put(EncodeHintType.CHARACTER_SET, charset);
        }

        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, desiredWidth, desiredHeight, encodingHints);
        } catch (IllegalArgumentException iae) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The bitmap takes the matrix's own dimensions, not the requested width and height.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Rows are stored one after another, so pixel (x, y) is at y*width+x. With width
                // 600, pixel (5, 2) lands at index 1205. Set bits become opaque black and clear
                // bits opaque white.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width matches the row-major layout filled above.
        retBitmap.setPixels(pixels, 0, width, 0, 0, width, height);


        return retBitmap;

    }

    public void sendFeedbackMail(String mailAddress) {

        // feedback mail
        String[] mails = {mailAddress};
        String title = getMailSubject();
        String body = buildAppInfoText();

        // The mail goes to the single given address, with a fixed subject and a body of app and
        // device details.
        AppUtils.sendEmail(this, mails, title, body);
    }

    public void onMailItemClick(View v, String mailaddr) {}
}
