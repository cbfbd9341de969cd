/*
 * Collects static helpers shared across the app: screen metrics and orientation, toast and soft
 * keyboard display, intents that open a browser, store page, mail or share chooser or system
 * settings, package and process checks, system properties read by reflection or getprop, size,
 * date and numeral formatting, and input validation. Most methods read only the Context or
 * Activity passed in; shared state is limited to static fields such as the email pattern and the
 * numeral tables of the nested ChineseNumeralUtils. Several helpers defer their work: toasts and
 * keyboard actions are posted to a Handler or a layout listener, and killApp ends the process
 * after a delay. Failures are mostly caught, printed and turned into a default such as 0, false,
 * "" or null.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.model.KwPosition;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.widget.ToastHelper;

import app.base.BaseActivity;
import encoding.TextEncoder;
import app.glide.ImageOptions;
import app.res.ResourceIds4;
import app.text.DeviceInfo2;
import app.work.CameraUpdater;
import media.audio.SoundPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具類：設備資訊、媒體操作、網路等共用功能。
 */
public abstract class AppUtils {

    private static final Pattern EMAIL_PATTERN = Pattern
        .compile(
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                 + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"
                 + "(\\.[A-Za-z]{2,})$"
        );
    public static String dateTimePattern = "yyyy/M/d HH:mm";

    /**
     * 設定 Activity 的軟鍵盤模式為永遠隱藏
     */
    public static void setAdjustPan(Activity act) {
        // setSoftInputMode replaces the whole soft input mode, so the adjust bits become
        // unspecified and only the always-hidden state is requested.
        act.getWindow()
            .setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 判斷網路是否可用
     * @param context 是用 context 來檢查
     * @return boolean true:網路已連線, false:網路未連線
     */
    public static boolean isNetworkConnected(Context context) {

        boolean isNetworkConnected = false;

        // Without a context DeviceInfo2 is not called and the initial false is returned, so a null
        // context reads as no connection.
        if (context != null) {
            isNetworkConnected =
                DeviceInfo2.isNetworkConnected(context);
        }
        return isNetworkConnected;
    }

    /**
     * 判斷是否為圖片檔案,只針對 jpg png 格式
     * @param filePath String
     * @return boolean
     */
    private static boolean isImageFile(String filePath) {

        if (filePath == null) {
            return false;
        }

        // Upper-casing makes the suffix test case-insensitive, so "photo.Jpg" passes, while
        // ".jpeg", ".gif" and every other ending return false.
        String path = filePath.toUpperCase();
        return path.endsWith(".JPG")
            || path.endsWith(".PNG");
    }

    /**
     * 嘗試將字串轉回 float 的數字，
     * 若無法轉回則回傳預設的 0
     *
     * @param str String to parse to float
     * @return float 若傳入的字串
     * 可以轉存成數字 回傳此數字，
     * 若無法則回傳預設值 0
     */
    public static float parseFloatOrZero(String str) {

        float retFloat = 0;

        // Text such as "12a" lands in the catch, the stack trace is printed and the initial 0 is
        // returned; "NaN" and "Infinity" parse and come back as those float values.
        try {
            retFloat = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return retFloat;
    }

    /**
     * 取得排除特殊字元後的字串
     * @param str String  The source string that contains
     * special characters to eliminate.
     * @return String
     */
    public static String stripSpecialChars(String str) {

        // The negated class matches every character that is not an ASCII letter, an ASCII digit or
        // a CJK ideograph from U+4E00 to U+9FA5, so spaces and punctuation are dropped too: "A-b
        // 中1!" becomes "Ab中1". The pattern is compiled again on each call, and str must not be
        // null because the matcher is built from it.
        final Pattern p = Pattern.compile("["
                + "^a-zA-Z0-9\u4e00-\u9fa5"
                + "]");
        final Matcher m = p.matcher(str);

        //將符合的特殊字元取代為空字串後再將頭尾的空格去掉
        str = m.replaceAll("").trim();

        return str;
    }

    /**
     * 取得資料日期, 如果
     * 回傳 null 或是發生例外錯誤時回傳 "20000101"
     * @param context Context
     * @return dataDate 資料日期
     */
    public static String getDataDate(Context context) {

        String retDataDate = null;

        // Only a NullPointerException from the version lookup is caught; it leaves retDataDate
        // null, so the fixed fallback string below is used, just as when the lookup itself returns
        // null.
        try {
            retDataDate =
                MapVersionGuard.getMapVersion(context);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        if (retDataDate == null) {
            retDataDate = "20000101";
        }

        return retDataDate;
    }

    /**
     * Get file size of given file path.
     * @param path String
     * @return file size, -1 if the file does not exist
     */
    public static long getFileSize(String path) {

        final File file = new File(path);
        // -1 marks a missing path while an existing empty file gives 0, so callers can tell the
        // two apart.
        long size = -1;

        if (file.exists()) {
            size = file.length();
        }

        return size;
    }

    /**
     * Shows a local image file in imageView through Glide, with errorImgResId as the placeholder
     * on top of the defaults that ImageOptions applies. Names that are null, empty or not
     * .jpg/.png return before anything changes, so the view keeps its earlier visibility;
     * otherwise the view is made visible before the load starts.
     */
    public static void loadImage(
            Context context,
            ImageView imageView,
            String filename,
            int errorImgResId
    ) {

        if (filename == null
                || filename.isEmpty()
                || !isImageFile(filename)
        ) {
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        try {

            final ImageOptions opts =
                    new ImageOptions();

            opts.applyDefaults();
            opts.setPlaceholder(errorImgResId);

            Glide.with(context)
                .applyDefaultRequestOptions(opts)
                .load(filename)
                .into(imageView);

        } catch (IllegalArgumentException ex) {
            // Glide.with throws IllegalArgumentException for an Activity that is already
            // destroyed; catching it lets a late call end with only the stack trace printed.
            ex.printStackTrace();
        }
    }

    /**
     * 顯示Toast於指定Activity
     * @param activity Activity
     * @param message String
     */
    public static void showToastOnUiThread(
            final BaseActivity activity,
            final String message
    ) {

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so worker threads can call this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Toast toast = ToastHelper.INSTANCE
                    .createToast(
                        activity,
                        message
                );

                // The toast is moved only when all three hold: the activity reports multi-window
                // mode, the screen is not taller than wide (see isPortrait), and DeviceChecker
                // calls the device wide. It is then centred and shifted up by 120 pixels; in every
                // other case ToastHelper's own placement is kept.
                if (activity.isMultiWindowActive()
                        && !isPortrait(activity)
                        && DeviceChecker
                            .isWideScreen(
                                activity
                        )
                    ) {
                    toast.setGravity(
                        Gravity.CENTER,
                        0,
                        -120
                );
                }

                toast.show();
            }
        });
    }

    /**
     * 在主執行緒顯示 Toast
     * @param context Context
     * @param message String
     */
    public static void showToastOnMainThread(
            final Context context,
            final String message
    ) {

        // A Handler bound to the main Looper accepts posts from any thread, including threads
        // without a Looper, and needs only a plain Context rather than a BaseActivity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.INSTANCE.showToast(context, message);
            }
        });
    }

    /**
     * 依據目前螢幕的寬高 回傳對應的 zoom 值.
     * @param context may be a reference to Application context or Activity context
     * @return zoom 值
     */
    public static int getScreenSizeType(Context context) {

        // Width and height in pixels come from DeviceInfo2's display metrics, and the returned int
        // is the zoom level NaviMapHelper.getZoomForArea picks for that area.
        DisplayMetrics dm =
            DeviceInfo2.getDisplayMetrics2(context);

        return NaviMapHelper.getZoomForArea(
            dm.widthPixels,
            dm.heightPixels);
    }

    /**
     * 回傳畫面的寬度
     * @param context Context
     * @return screenWidth
     */
    public static int getScreenWidth(Context context) {

        // Pixel width from DeviceInfo2's metrics; getScreenHeight reads the same source, and
        // isPortrait and getScreenDiagonalInches build on both.
        DisplayMetrics dm =
            DeviceInfo2.getDisplayMetrics2(context);

        return dm.widthPixels;
    }

    /**
     * 回傳畫面的長度
     * @param context Context
     * @return screenHeight
     */
    public static int getScreenHeight(Context context) {

        DisplayMetrics dm =
            DeviceInfo2.getDisplayMetrics2(context);

        return dm.heightPixels;
    }

    /**
     * 是否為直立式畫面
     */
    public static boolean isPortrait(Context activity) {

        // Strict comparison: a square screen counts as not portrait, and a landscape window gives
        // false.
        return getScreenHeight(activity)
            > getScreenWidth(activity);
    }

    /**
     * 取得螢幕大小並換算成英吋
     * @param act Activity
     * @return diagonalInches
     */
    public static String getScreenDiagonalInches(
            Activity act
    ) {

        DisplayMetrics metrics =
            act.getResources()
            .getDisplayMetrics();

        // Pixels divided by the physical dots per inch on each axis give inches, and the diagonal
        // is the root of their squared sum. For 1080 x 1920 pixels at 400 dpi on both axes: 2.7
        // and 4.8 inches, sqrt(7.29 + 23.04) = 5.507, formatted as "5.51".
        double x =
            Math.pow(
                getScreenWidth(act)
                / metrics.xdpi, 2);

        double y =
            Math.pow(
                getScreenHeight(act)
                / metrics.ydpi, 2);

        double diagonalInches = Math.sqrt(x + y);

        // "#.##" keeps at most two decimals and drops trailing zeros, so an exact 6.0 prints as
        // "6".
        DecimalFormat dFormat =
            new DecimalFormat("#.##");

        return dFormat.format(diagonalInches);
    }

    /**
     * 回傳螢幕尺寸分類、密度分類與最小寬度(dp)的描述字串
     * @param activity Activity
     * @return String
     */
    public static String getScreenInfo(Activity activity) {

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Layout size 0 (undefined) falls to "unknown size" in the switch below, as would any
        // value above 4.
        int screenLayoutSize = getScreenLayoutSize(activity);
        int smallestWidthDp =
            activity
                .getResources()
                .getConfiguration()
                .smallestScreenWidthDp;

        String sizeName;

        switch (screenLayoutSize) {
            case 1:
                sizeName = "small";
                break;
            case 2:
                sizeName = "normal";
                break;
            case 3:
                sizeName = "large";
                break;
            case 4:
                sizeName = "xlarge";
                break;
            default:
                sizeName = "unknown size";
                break;
        }

        int densityDpi =
            activity
                .getResources()
                .getConfiguration()
                .densityDpi;

        String densityName;

        // Each bucket is an upper bound checked in order, so a value on a border takes the lower
        // name: 160 is mdpi, 161 to 240 is hdpi, 420 falls in xxhdpi, and anything over 640 gets
        // "xxxhdpi+".
        if (densityDpi <= 120) {
            densityName = "ldpi";
        } else if (densityDpi <= 160) {
            densityName = "mdpi";
        } else if (densityDpi <= 240) {
            densityName = "hdpi";
        } else if (densityDpi <= 320) {
            densityName = "xhdpi";
        } else if (densityDpi <= 480) {
            densityName = "xxhdpi";
        } else if (densityDpi <= 640) {
            densityName = "xxxhdpi";
        } else {
            densityName = "xxxhdpi+";
        }

        // Result shape is size name, comma, density name, then ", swdp:" and the smallest width in
        // dp, for example "normal,xxhdpi, swdp:411".
        return sizeName + "," + densityName + ", swdp:" + smallestWidthDp;
    }

    /**
     * 回傳目前設備的方向性: portrait horizontal or landscape mode
     * @param activity The current activity
     * @return ORIENTATION_*
     */
    public static int getOrientation(Activity activity) {

        return activity
            .getResources()
            .getConfiguration()
            .orientation;
    }

    /**
     * 回傳目前設備的方向性: portrait horizontal or landscape mode
     * @param context Context
     * @return ORIENTATION_*
     */
    public static int getOrientation(Context context) {

        // Orientation (either Configuration.ORIENTATION_LANDSCAPE,
        // Configuration.ORIENTATION_PORTRAIT, or
        // Configuration.ORIENTATION_SQUARE)
        return context.
                getResources()
                .getConfiguration()
                .orientation;
    }

    /**
     * 取得螢幕的Size
     * @return Point
     * @param activity Activity
     */
    public static Point getDisplaySize(Activity activity) {

        final Display display =
            activity.getWindowManager().getDefaultDisplay();

        Point p = new Point();

        // getSize fills the new Point with width in x and height in y, in pixels, so each call
        // returns a fresh object that callers may change.
        display.getSize(p);
        return p;
    }

    /**
     * 取得視窗的Size
     * @return Point
     * @param activity Activity
     */
    public static Point getWindowSize(Activity activity) {

        // Reads the same default display in the same way as getDisplaySize, so the two methods
        // give equal points.
        final Display display =
            activity.getWindowManager().getDefaultDisplay();

        Point p = new Point();

        display.getSize(p);
        return p;
    }

    /**
     * 回傳 Configuration.SCREENLAYOUT_SIZE_* 的值
     * @param activity Activity
     * @return int
     */
    private static int getScreenLayoutSize(Activity activity) {

        int screenLayout =
                activity
                .getResources()
                .getConfiguration()
                .screenLayout;

        // Masking keeps only the size bits, 0 to 4. 0 (undefined) falls to "unknown size" in
        // getScreenInfo.
        screenLayout &=
            Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout;
    }

    /**
     * 將 yymmdd 格式字串轉換為 20yy/mm/dd
     * @param buff String in yymmdd format
     * @return String (formatted as 20yy/mm/dd), 長度不為 6 時回傳空字串
     */
    public static String formatDate(String buff) {

        // The length check runs before substring, so any length other than six returns "" and
        // shorter text cannot throw; buff itself must not be null. Characters are not checked:
        // "ab1234" yields "20ab/12/34".
        if (buff.length() != 6) {
            return "";
        }

        String toStr = "20";
        final String fromStr = buff;

        toStr = toStr
            + fromStr.substring(0, 2)
            + "/"
            + fromStr.substring(2, 4)
            + "/"
            + fromStr.substring(4, 6);

        return toStr;
    }

    /**
     * replace given np-ts server with the server host that the setting names.
     * @param url String
     * @return String
     */
    public static String replaceServerHost(String url) {

        String replaced = "np-ts2";
        // The server's address is a setting: the system property naviking.server.host, this
        // machine when unset.
        String replacement = System.getProperty("naviking.server.host", "127.0.0.1");

        // String.replace swaps every occurrence of the literal host name, so a URL without it
        // comes back unchanged.
        return url.replace(
            replaced,
            replacement
        );
    }

    /**
     * 移除字串中的空白
     * @param str   源字串
     * @return String
     */
    public static String normalizeSpaces(
            String str
    ) {

        // Local class pairing a search string with its replacement; the static getters let the
        // loop below read the private fields.
        class Replacement {
            private String from;
            private String to;
            private Replacement(final String from, final String to) {
                this.from = from;
                this.to = to;
            }

            static String getFrom(final Replacement r) {
                return r.from;
            }

            static String getTo(final Replacement r) {
                return r.to;
            }
        }

        final List<Replacement> result =
                new ArrayList<Replacement>();

        // The list holds one rule, a plain space to nothing, so only U+0020 is removed while tabs,
        // newlines and full-width spaces stay. contains is tested first, so a string without
        // spaces is returned as the same object.
        result.add(new Replacement(" ", ""));

        for (Replacement r: result) {
            if (str.contains(Replacement.getFrom(r))) {
                str = str.replace(
                    Replacement.getFrom(r),
                    Replacement.getTo(r)
                );
            }
        }

        return str;
    }

    /**
     * Retrieve the value of the system property for the given key,
     * or the specified defaultValue if there is no such property.
     * @param key The property to retrieve.
     * @param defaultValue The value to return if the property does not exist.
     * @return The value of the property, or an empty string.
     */
    public static String getSystemProperty(String key, String defaultValue) {

        final Method getSystemPropertyMethod;

        try {
            // android.os.SystemProperties is a hidden framework class, so it is reached by
            // reflection; its get(String, String) is static, hence the null receiver, and returns
            // defaultValue when the key is unset.
            Class<?> c = Class.forName("android.os.SystemProperties");
            getSystemPropertyMethod =
                    c.getMethod("get", String.class, String.class);

            final Object object =
                    getSystemPropertyMethod.invoke(
                            null,
                            key,
                            defaultValue);

            // A null result becomes "", and any reflection failure (class or method absent, access
            // denied, invocation error) is caught and also ends in "", not in defaultValue.
            return (object != null) ? (String) object : "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 回傳 eMMC 的 cid
     * @return cid
     */
    public static String getEmmcCid() {

        // Empty default, so a device without this property yields "".
        return getSystemProperty(
            "ro.boot.emmc.cid.value",
            ""
        );
    }

    /**
     * 取得編碼後的設備ID
     * @param context Context
     * @return String
     */
    public static String getSystemInfo(Context context) {

        // DeviceInfo2 supplies the device id or its fallback, and TextEncoder encodes it before it
        // is returned, so callers only see the encoded form.
        final String dimSystemInfo =
            DeviceInfo2.getDeviceIdOrFallback(context);

        return TextEncoder.encode(dimSystemInfo);
    }

    /**
     * 判斷當前時間是否為24 hours format
     *
     * @param context Context
     * @return boolean Does given context
     * is using 24 hours format or not
     */
    public static boolean is24HourFormat(Context context) {

        boolean retIs24Hour = false;

        try {
            final String timeFormat =
                Settings.System.getString(
                    context.getContentResolver(),
                    Settings.System.TIME_12_24
                );

            // The setting holds "12", "24" or nothing; only the exact text "24" returns true, so
            // an unset value gives false whatever the locale's default clock is.
            if (timeFormat != null && timeFormat.equals("24")) {
                retIs24Hour = true;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return retIs24Hour;
    }

    /**
     * 將 String 轉換為 Long, 如果有錯誤會回傳 0
     */
    public static Long parseLongOrZero(String str) {

        // A primitive long is parsed and boxed on return, so the result is never null; "12.5",
        // null, or a value beyond Long.MAX_VALUE hits the catch and yields 0.
        long retVal = 0;

        try {
            retVal = Long.parseLong(str);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return retVal;
    }

    /**
     * 找到符合名稱的 BD_NDB_KIND_INFO, 如果
     * 有找到會回傳相對應的 BD_NDB_KIND_INFO,
     * 找不到會回傳 null
     * @param name Target BD_NDB_KIND_INFO name
     * @return info
     */
    public static BD_NDB_KIND_INFO findKindInfo(
            String name
    ) {

        // KindSearch is asked for its kind list with the argument 60000 on every call; the list is
        // scanned in order and the first entry whose kind2_name equals name is wrapped in a new
        // BD_NDB_KIND_INFO. name must not be null, since equals is called on it.
        final ArrayList<NDB_KIND_INFO> kindList =
            KindSearch
                .INSTANCE
                .getKind2List(60000
        );

        for (int i = 0; i < kindList.size(); i++) {

            if (name.equals(kindList.get(i).kind2_name)) {

                final BD_NDB_KIND_INFO info =
                        new BD_NDB_KIND_INFO(kindList.get(i));

                return info;
            }
        }

        return null;
    }

    /**
     * 開啟 Google Play 上指定 App 的頁面
     * @param context Context
     * @param pkgName String
     */
    public static void openPlayStore(
            Activity context,
            String pkgName
    ) {

        // context must be a BaseActivity: the cast runs inside the try before startActivity, so
        // any other Activity throws ClassCastException, which the catch prints, and no page opens.
        // The store page is opened as an http link with ACTION_VIEW in a new task, so whichever
        // app claims that link handles it.
        try {
            final String packageLink =
                "http://play.google.com/"
                    + "store/apps/details?id="
                    + pkgName;

            final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(packageLink)
            );
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);

            ((BaseActivity) context).markPaused();
            context.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否有找到結果, 找到有結果則回傳 true,
     * 否則回傳 false
     * @param name name The desired name
     * @return boolean
     */
    public static boolean hasSearchResults(
            String name
    ) {

        boolean isFound = false;

        if (name != null && !name.isEmpty()) {
            // Both extra arguments go to NaviSearch.searchWithRadius as -1; a null or empty name
            // skips the search entirely and returns false.
            final int ttsId = -1;
            final int ttsPIndex = -1;
            final List searchList =
                NaviSearch
                    .searchWithRadius(
                        name,
                        ttsId,
                        ttsPIndex
            );

            if (searchList != null
                    && !searchList.isEmpty()
            ) {
                isFound = true;
            }
        }

        return isFound;
    }

    /**
     * 隱藏軟鍵盤
     * @param activity Activity
     * @param token IBinder
     */
    public static void hideKeyboard(
            final Activity activity,
            final IBinder token
    ) {

        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread; the hide runs 300 ms later.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager imm =
                        getInputMethodManager(activity);

                if (imm != null) {

                    final int hideNotAlways =
                            InputMethodManager
                                    .HIDE_NOT_ALWAYS;

                    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(
                            token,
                            hideNotAlways
                    );
                }
            }
        }, 300);
    }

    /**
     * 顯示軟鍵盤
     * @param context Context
     * @param editText EditText
     */
    public static void showKeyboard(
            Context context,
            EditText editText
    ) {

        ((InputMethodManager)
            context.getSystemService(
                Context.INPUT_METHOD_SERVICE
        )).showSoftInput(
            editText,
            InputMethodManager.SHOW_IMPLICIT
        );
    }

    /**
     * 於下一次版面配置完成後顯示軟鍵盤
     * @param activity Activity
     * @param editText EditText
     */
    public static void showKeyboardOnLayout(
            Activity activity,
            final EditText editText
    ) {

        // Waiting for the next global layout pass lets the EditText be attached and laid out
        // before the keyboard is requested; with no InputMethodManager no listener is added and
        // nothing happens.
        final InputMethodManager imm =
                getInputMethodManager(activity);

        if (imm != null) {
            editText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself the first time it runs, so the keyboard is
                        // requested once rather than on every later layout; isAlive guards the
                        // removal on an observer that is no longer valid.
                        if (editText.getViewTreeObserver().isAlive()) {
                            editText.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        }

                        imm.showSoftInput(
                            editText,
                            InputMethodManager.SHOW_IMPLICIT
                        );
                    }
                });
        }
    }

    /**
     * 是否停用指定功能, 目前一律回傳 false
     * @param activity BaseActivity
     * @param key String
     * @return boolean
     */
    @SuppressWarnings("UnusedParameters")
    public static boolean isDisabled(
            BaseActivity activity,
            String key
    ) {

        // Constant false, so isEnabledFor returns true for every activity and key.
        return false;
    }

    /**
     * 回傳 isDisabled 的相反結果
     * @param activity BaseActivity
     * @param key 要看的 key
     * @return boolean
     */
    public static boolean isEnabledFor(
            BaseActivity activity,
            String key
    ) {
        return !isDisabled(activity, key);
    }

    /**
     * 以瀏覽器開啟 facebook 粉絲頁
     */
    public static void openFacebookWebPage(
            final Activity activity
    ) {

        // Delegates to openUrl with a fixed page address; openUrl's boolean result is discarded.
        openUrl(
            activity,
            "https://www.facebook.com/examplepage"
        );
    }

    /**
     * open fan page of facebook
     * @param activity Activity
     * @return boolean
     */
    public static boolean openFacebookPage(
            final Activity activity
    ) {

        // result stays true on both normal paths, the web page branch and the app link; it turns
        // false only when the package is missing or no activity handles the link, and in that case
        // the web page is opened instead.
        boolean result = true;

        try {
            PackageInfo info =
                activity
                    .getPackageManager()
                    .getPackageInfo(
                        "com.facebook.katana",
                        0);

            // versionName is compared as text, so only exactly "3.7" takes this branch, and only
            // when isFacebookRunning finds no process with that package name.
            if (info.versionName.equals("3.7")
                    && !isFacebookRunning(activity)) {
                DebugLog.logIfEnabled("Utility", "Facebook is not running, fb versionName:"
                    + info.versionName);
                openFacebookWebPage(activity);
            } else {
                final Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://page/FACEBOOK_PAGE_ID")
                );

                activity.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException
                | ActivityNotFoundException ex) {
            ex.printStackTrace();
            openFacebookWebPage(activity);
            result = false;
        }

        return result;
    }

    /**
     * 檢查 facebook App 是否正在執行
     *
     * @param activity Activity context
     * @return boolean facebook
     * is running or not
     */
    private static boolean isFacebookRunning(
            Activity activity
    ) {

        boolean result = false;
        final ActivityManager am =
            (ActivityManager)
                activity.getSystemService(
                    Activity.ACTIVITY_SERVICE
        );

        // With no ActivityManager nothing can be checked, so the method reports not running.
        if (am == null) {
            return result;
        }

        List<ActivityManager.RunningAppProcessInfo>
            procs = am.getRunningAppProcesses();

        // Every process entry is visited and logged when DebugLog is enabled; the loop does not
        // stop at a match, so the result is true if any process name equals the package name.
        for (ActivityManager.RunningAppProcessInfo pi : procs) {

            int pid = pi.pid;
            String processName = pi.processName;

            if (DebugLog.isEnabled()) {
                Log.i(
                    "Utility",
                    "processName: "
                        + processName + "  pid: " + pid
                );
            }

            if (processName.equals("com.facebook.katana")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 確認 gps 有沒有開啟
     * @param context Context
     * @return boolean
     */
    public static boolean isGpsEnabled(Context context) {

        LocationManager locationManager = null;
        boolean isGpsEnabled = false;

        // A null LocationManager makes isProviderEnabled throw NullPointerException, which is
        // caught so the method reports false.
        try {
            locationManager =
                (LocationManager)
                    context.getSystemService(
                        Context.LOCATION_SERVICE
                );

            isGpsEnabled = locationManager
                .isProviderEnabled(
                    LocationManager.GPS_PROVIDER
            );
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        return isGpsEnabled;
    }

    /**
     * 進入 gps 設定頁面
     * @param context Context
     */
    public static void openLocationSettings(
            Context context
    ) {

        // show system setting page of GPS
        Intent intent =
            new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
        );

        context.startActivity(intent);
    }

    /**
     * send email
     * @param addr A String array of email addresses that should be
     * addressed to.
     * @param subject Subject of this email
     * @param content Content of this email
     */
    public static void sendEmail(final BaseActivity activity,
                                 final String[] addr,
                                 final String subject,
                                 final String content
    ) {

        // EXTRA_EMAIL takes a String array of recipients, so addr is passed through as is; the
        // chooser lists every app that handles a text/plain send, not only mail apps.
        final Intent emailIntent =
            new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, addr);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);

        // markPaused is called on the BaseActivity before the chooser starts, as openUrl and
        // shareText also do.
        activity.markPaused();
        activity.startActivity(
            Intent.createChooser(emailIntent, "Send Email"
        ));
    }

    /**
     * Gets the number of pixels that the given dps would span.
     *
     * @param context Context
     * @param dps A number of density-independent pixels
     * @return The number of pixels which span the given density-independent
     * pixel value
     */
    private static int dpToPx(Context context, float dps) {

        DisplayMetrics displayMetrics =
                context.getResources()
                .getDisplayMetrics();

        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 60 dp at
        // density 2.625 is 157.5, plus 0.5 gives 158.
        return (int) (dps * displayMetrics.density + 0.5f);
    }

    /**
     * Set Listview Fixed Height
     * @param context Context to get screen density
     * @param listView ListView to set height
     */
    public static void fitListViewHeight(
            Context context,
            ListView listView
    ) {

        // Without an adapter the layout params are left untouched.
        final Adapter adapter = listView.getAdapter();

        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        // Every row is counted as a fixed 60 dp plus one divider, regardless of its real content.
        // With 5 items, density 2.0 and a 2 px divider: 5 x (120 + 2) = 610 px.
        int threeLineRowHeightInDp = 60;
        int threeLineRowHeightInPx =
            dpToPx(context, threeLineRowHeightInDp);

        for (int i = 0; i < adapter.getCount(); i++) {

            // height for each
            totalHeight +=
                listView.getDividerHeight()
                + threeLineRowHeightInPx;
        }

        ViewGroup.LayoutParams params =
                listView.getLayoutParams();
        // The height is written into the existing params and set back so the view lays out again;
        // a list without layout params has none to write into.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 回傳指定email的字串格式驗證
     *
     * @param email String
     * @return boolean true is
     * correct email pattern
     */
    public static boolean isValidEmail(String email) {
        // matches requires the whole string to fit EMAIL_PATTERN, and email must not be null.
        Matcher m = EMAIL_PATTERN.matcher(email);
        return m.matches();
    }

    /**
     * 由給定的lat, lon 計算 distance difference
     *
     * @param lat0 double  latitude (north-south)
     * @param lon0 double  longitude (east-west)
     * @param lat1 double  latitude (north-south)
     * @param lon1 double  longitude (east-west)
     * @return differDist double, 無法計算時回傳 -1
     * @throws IllegalArgumentException
     */
    public static double calculateDistance(
        double lat0,
        double lon0,
        double lat1,
        double lon1
    ) throws IllegalArgumentException {

        double distance = -1;

        // Zero in any coordinate is rejected with an exception before anything else, whereas a
        // point outside the ranges below only yields -1.
        if (lat0 == 0
            || lon0 == 0
            || lat1 == 0
            || lon1 == 0
        ) {
            throw new IllegalArgumentException(
                    "Lon or lat can not be zero."
            );
        }

        // Computation runs only when lon1 lies strictly between 118 and 124 or lat1 strictly
        // between 21 and 27; only the second point is tested and either range alone is enough.
        // Otherwise distance stays -1.
        if ((118.0 < lon1
                    && lon1 < 124.0)
                || (21.0 < lat1
                    && lat1 < 27.0)
                ) {
            // 6378137 is the WGS84 equatorial radius in metres, so the result is in metres; 10000
            // sets four decimal places for the rounding below.
            final int retVal = 6378137;
            final int preVal = 10000;

            final double conv = Math.PI / 180;
            final double Lat1r = lat0 * conv;
            final double Lat2r = lat1 * conv;
            final double Lon1r = lon0 * conv;
            final double Lon2r = lon1 * conv;
            final double R = retVal;
            final double temp = 2;

            // Haversine formula: d = 2R asin(sqrt(sin²(Δlat/2) + cos lat0 cos lat1 sin²(Δlon/2))),
            // with all angles converted to radians through conv.
            try {
                //WGS84
                double d = 2 * R * Math.asin(
                        Math.sqrt(
                        Math.pow(
                                Math.sin((Lat1r - Lat2r) / temp),
                                temp
                        )
                        + Math.cos(Lat1r) * Math.cos(Lat2r)
                        * Math.pow(
                                Math.sin((Lon1r - Lon2r) / temp),
                                temp
                        )));

                // Rounds to four decimals through an integer multiple: d = 1234.56789 gives
                // Math.round(12345678.9) = 12345679, cast to float and divided by 10000 to about
                // 1234.5679.
                final double rounded = ((float) Math.round(d * preVal)) / preVal;

                if (rounded >= 0) {
                    distance = rounded;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return distance;
    }

    /**
     * check point is in Taiwan region or not?
     * @param p point  lon, lat
     * @return boolean
     */
    public static boolean isInTaiwan(KwPosition p) {

        // Coordinates are cast to float before comparing; both ranges are exclusive, so a point
        // exactly on 118, 124, 21 or 27 counts as outside, and unlike calculateDistance both
        // longitude and latitude must be inside.
        float lon = (float) p.getLon();
        float lat = (float) p.getLat();

        boolean isLonIn =
            lon > 118.0F
            && lon < 124.0F;

        boolean isLatIn =
            lat > 21.0F
            && lat < 27.0F;

        return isLonIn && isLatIn;
    }

    /**
     * 從圖片的 EXIF 資訊讀取經緯度
     * @param path 圖片路徑
     * @return KwPosition, 沒有經緯度資訊時回傳 null
     */
    public static KwPosition getExifPosition(String path) {

        final float[] latLong = {0f, 0f};
        KwPosition position = null;

        try {
            // getLatLong fills latLong with latitude at index 0 and longitude at index 1, and
            // KwPosition receives them in that order; it returns false when the image has no GPS
            // tags, leaving position null, and an unreadable file also ends in null through the
            // catch.
            if (new ExifInterface(path).getLatLong(latLong)) {
                position = new KwPosition(latLong[0], latLong[1]);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return position;
    }

    public static InputMethodManager getInputMethodManager(
            Activity activity
    ) {

        // The cast result may be null when the service is unavailable; hideKeyboard and
        // showKeyboardOnLayout check for that before use.
        return (InputMethodManager)
                activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE
        );
    }

    /**
     * 是否為有效 text
     * @param str String
     * @return boolean
     */
    public static boolean isValidText(String str) {

        // Besides null and empty, the literal text "null", as String.valueOf gives for a null
        // object, counts as invalid; whitespace-only strings pass.
        return (str != null
            && str.length() > 0
            && !str.equals("null"));
    }

    /**
     * 是否為非空字串
     * @param str String
     * @return boolean
     */
    public static boolean isNotEmpty(String str) {

        return str != null && !str.isEmpty();
    }

    /**
     * 是否為有效條件
     * @param str 關鍵字串
     * @param lon 經度
     * @param lat 緯度
     * @param kind 類別編號
     * @return boolean
     */
    public static boolean isValidRecord(
            String str,
            double lon,
            double lat,
            int kind
    ) {

        // Coordinates are tested as !(x <= 0): zero and negatives fail, while NaN passes because
        // every comparison with NaN is false. kind 0 is allowed.
        return (str != null && !str.isEmpty()
            && !(lon <= 0)
            && !(lat <= 0)
            && kind >= 0);
    }

    /**
     * 是否為有效的資料
     * @param keyword 關鍵字串
     * @param level 比較值
     * @param mapId 地圖編號
     * @param type 類別編號
     * @return boolean
     */
    public static boolean isValidEntry(
            String keyword,
            int level,
            int mapId,
            int type
    ) {

        // level and mapId must be at least 1 while type may be 0; keyword must be non-null and
        // non-empty.
        return (keyword != null && !keyword.isEmpty()
            && level > 0
            && mapId > 0
            && type >= 0);
    }

    /**
     * 判斷輸入陣列是否為 null 或只含一個空字串
     * @param str String[]
     * @return boolean
     */
    public static boolean
    isEmptyArray(String[] str) {

        boolean isNull = false;

        // True for null or for exactly one empty element; a zero-length array and {"", ""} return
        // false, and a single element must not be null because isEmpty is called on it.
        if (str == null
                || (str.length == 1
                    && str[0].isEmpty())) {
            isNull = true;
        }

        return isNull;
    }

    /**
     * 是否為空的 input
     * @param input 使用者輸入字串
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        final boolean emptyString;
        // The negation of isNotEmpty: whitespace-only input is not empty.
        emptyString =
            input == null
            || input.length() == 0;
        return emptyString;
    }

    /**
     * 依大小回傳 MB 或 GB 格式的字串
     * @param size  long
     * @return result Formated string result for MB/GB
     */
    public static String formatSize(long size) {

        // The switch to GB happens at 1000 MB, not 1024: 1,048,576,000 bytes is exactly 1000 MB
        // and prints "0.98GB".
        final double mbSize =
            size / ((double) 1024 * 1024);

        if (mbSize >= 1000) {
            return formatSizeGb(size);
        }

        return formatSizeMb(size);
    }

    public static String formatSizeGb(long size) {
        String result = null;

        // Sizes of 0 or less give "0.0GB" with one decimal, positive ones two decimals through
        // String.format in the default locale. Tiny values are clamped: 5 MB is about 0.0049 GB,
        // raised to 0.01, giving "< 0.01GB".
        if (size > 0) {
            final double retVal = size
                    / ((double) 1024 * 1024 * 1024);

            result = String.format(
                    "%1.2f",
                    clampToMinValue(retVal)
            );

            // The "< " prefix tests the unclamped retVal, so it appears exactly when
            // clampToMinValue raised the number.
            if (retVal > 0  && retVal < .01) {
                result = "< " + result;
            }
        } else {
            result = "0.0";
        }

        result = result + "GB";
        return result;
    }

    public static String formatSizeMb(long size) {
        String result = null;

        // Same steps as formatSizeGb with a divisor of 1024 x 1024: 5000 bytes is about 0.0048 MB
        // and prints "< 0.01MB", while 1,572,864 bytes prints "1.50MB".
        if (size > 0) {
            final double retVal = size
                    / ((double) 1024 * 1024);

            result = String.format(
                    "%1.2f",
                    clampToMinValue(retVal)
            );

            if (retVal > 0  && retVal < .01) {
                result = "< " + result;
            }
        } else {
            result = "0.0";
        }

        result = result + "MB";
        return result;
    }

    /**
     * 大於 0 且小於 0.01 時回傳 0.01
     * @param value double given value
     * @return modified value
     */
    private static double clampToMinValue(double value) {

        double result = value;
        final double minimumValue = 0.01;

        // Only values strictly between 0 and 0.01 change; 0, negatives and 0.01 itself pass
        // through unchanged.
        if (result > 0 && result < minimumValue) {
            result = minimumValue;
        }

        return result;
    }

    /**
     * 取得版本資料
     * @param context Context
     *  @return int
     */
    public static int getVersionCode(Context context) {

        // The code is read from this app's own PackageInfo; 0 is returned when the lookup throws
        // NameNotFoundException.
        int versionCode = 0;

        try {
            PackageInfo info =
                context
                    .getPackageManager()
                    .getPackageInfo(
                        context.getPackageName(),
                        0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return versionCode;
    }

    /**
     * adjust stream volume
     * @param context Context
     * @param audioService Audio system service
     * @param keyCode direction: volume up / volume down
     * @return handled volume control
     */
    public static int adjustVolume(Context context,
                                   AudioManager audioService,
                                   int keyCode
    ) {

        int streamVolume = 0;

        try {
            // SoundPlayer decides which stream is adjusted, and it is asked again for each of the
            // three AudioManager calls.
            streamVolume =
                audioService
                    .getStreamVolume(
                        SoundPlayer
                            .getStreamType(
                                context
                        )
            );

            int streamMaxVolume =
                audioService
                    .getStreamMaxVolume(
                        SoundPlayer
                            .getStreamType(
                                context
                        )
            );

            // Any key other than volume up or down leaves the level as read, but it is still
            // written back below with FLAG_SHOW_UI, which shows the system volume panel.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                streamVolume--;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                streamVolume++;
            }

            // The result is clamped to 0..max: with max 15 and current 15, a volume-up gives 16
            // and is cut back to 15.
            if (streamVolume > streamMaxVolume) {
                streamVolume = streamMaxVolume;
            }
            if (streamVolume < 0) {
                streamVolume = 0;
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            // If reading fails, the value reached so far is returned and setStreamVolume is never
            // called.
            return streamVolume;
        }

        try {
            audioService.setStreamVolume(
                    SoundPlayer.getStreamType(context),
                    streamVolume,
                    AudioManager.FLAG_SHOW_UI);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return streamVolume;
    }

    /**
     * 延遲一秒後結束 App 的行程
     */
    public static void killApp() {

        // Like hideKeyboard, this Handler uses the calling thread's Looper; after 1000 ms the
        // process is killed, then System.exit(0) is called.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // 關閉 App
                android.os.Process.killProcess(android.os.Process.myPid());

                System.exit(0);
            }
        }, 1000);
    }

    /**
     * Delete given file.
     * @param fullPath String
     */
    public static void deleteFile(String fullPath) {
        final File file = new File(fullPath);

        if (file.exists()) {
            try {
                // delete's boolean result is not checked, so a failed delete is silent; a missing
                // file is filtered out by exists first.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open given url with ACTION_VIEW.
     * @param activity Activity
     * @param url String
     * @return boolean
     */
    public static boolean openUrl(
            Activity activity,
            String url
    ) {

        boolean isInstalled = false;

        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            // Only a BaseActivity is marked paused; any other Activity starts the intent directly.
            if (activity instanceof BaseActivity) {
                final BaseActivity baseActivity =
                        (BaseActivity) activity;

                baseActivity.markPaused();
            }

            activity.startActivity(intent);
            // Set only after startActivity returns, so true means some app accepted the intent,
            // and false means no handler was found or a SecurityException was thrown.
            isInstalled = true;

        } catch (ActivityNotFoundException | SecurityException ex) {
            ex.printStackTrace();
        }

        return isInstalled;
    }

    /**
     * Does installed given pkgName or not ?
     * @param context  Context
     * @param pkgName  String
     * @return boolean
     */
    public static boolean isPackageInstalled(
            Context context,
            String pkgName
    ) {

        boolean isInstalled = false;
        final PackageManager pm =
            context.getPackageManager();

        try {
            final PackageInfo info =
                pm
                    .getPackageInfo(pkgName,
                        PackageManager.GET_ACTIVITIES
            );

            // getPackageInfo throws NameNotFoundException for an unknown package, so the catch
            // yields false for a package that is not installed.
            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        return isInstalled;
    }

    /**
     * The screens' name for showToastRes.
     */
    public static void showToast(
            final BaseActivity activity,
            final int msgResId
    ) {

        // Forwards to showToastRes with the same arguments.
        showToastRes(activity, msgResId);
    }

    /**
     * 以字串資源顯示 Toast
     * @param activity BaseActivity
     * @param msgResId 字串資源 id
     */
    public static void showToastRes(
            final BaseActivity activity,
            final int msgResId
    ) {

        // The string is resolved on the calling thread, and the toast is then shown on the UI
        // thread through showToastOnUiThread.
        AppUtils.showToastOnUiThread(
            activity,
            activity
                    .getString(msgResId)
        );
    }

    /**
     * 以下載 apk 路徑更新資料
     * @param context Context
     */
    public static void refreshData(Context context) {

        // Removes the file at AppSettings' download apk path through FileUtils; nothing is
        // reloaded here.
        FileUtils.deleteFile(
            AppSettings
                .getDownloadApkPath(context));
    }

    /**
     * Returns the PackageInfo for packageName queried with flag value 1, or null when the package
     * is not installed.
     */
    public static PackageInfo getPackageInfo(
            final Context context,
            final String packageName
    ) {

        final int pkgFlag = 1;

        final PackageManager pm =
            context.getPackageManager();

        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(
                    packageName,
                    pkgFlag
            );
        } catch (PackageManager.NameNotFoundException
                ex) {
            ex.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Scans the running app processes for an exact name match and stops at the first one; a name
     * that differs only in case does not match.
     */
    public static boolean isProcessRunning(
            Context context,
            String processName
    ) {

        boolean isProcessRunning = false;

        final ActivityManager am =
                (ActivityManager)
                        context.getSystemService(
                                Context.ACTIVITY_SERVICE);
        final List<ActivityManager
                            .RunningAppProcessInfo>
                procs =
                am.getRunningAppProcesses();

        for (int i = 0; i < procs.size(); i++) {
            final ActivityManager
                    .RunningAppProcessInfo
                        processInfo =
                        procs.get(i);

            if (processInfo
                    .processName.equals(processName)) {
                isProcessRunning = true;
                break;
            }
        }

        return isProcessRunning;
    }

    /**
     * Runs getprop as a child process and returns its whole output with "\n" after each line, so a
     * set value comes back with a trailing newline and an IOException gives "". closeProcess in
     * finally closes the reader and destroys the process on every path.
     */
    public static String getBootHardware() {

        String str = "";
        final StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        Process process = null;

        try {
            process =
                Runtime
                    .getRuntime()
                    .exec("getprop ro.boot.hardware"
            );

            in = new BufferedReader(
                new InputStreamReader(
                    process
                        .getInputStream()
            ));

            // readLine strips line endings, so one "\n" is added back per line.
            while ((str = in.readLine()) != null) {
                buf.append(str + "\n");
            }

            if (buf.toString() != null) {
                str = buf.toString();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            str = "";
        } finally {
            closeProcess(in, process);
        }

        return str;
    }

    /** Closes a getprop reader and ends its process; either may be null. */
    private static void closeProcess(BufferedReader in, Process process) {
        // Close failures are ignored so that destroy is still reached.
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Reports whether getprop prints a value for this property: an unset property prints an empty
     * line, buffered as "\n", which gives false, while a value "x" is buffered as "x\n" and gives
     * true.
     */
    public static boolean hasPlatformProperty() {

        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        String str = "";
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("getprop ro.product.nwd.platform");
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((str = in.readLine()) != null) {
                buf.append(str + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeProcess(in, process);
        }

        return !buf.toString().equals("\n");
    }

    /**
     * The whole text must be 6 to 20 ASCII letters or digits: "abc123" passes, "abc12" is too
     * short and "abc 123" fails on the space. context is not read.
     */
    public static boolean isValidPassword(
            Context context,
            EditText password
    ) {

        boolean flag = false;

        if (password
                .getText()
                .toString()
                .matches("[a-zA-Z\\d]{6,20}")
        ) {
            flag = true;
        }

        return flag;
    }

    /**
     * Returns 0 when EngineApi.UI_IsInitOK reports 0; otherwise it returns CameraUpdater's last
     * update time for this context as a long.
     */
    public static long getAvailableStorage(final Context context) {

        if (EngineApi.UI_IsInitOK() == 0) {
            return 0;
        }

        final CameraUpdater.Companion updater =
            CameraUpdater.Companion;
        final long updateTime =
            updater.getLastUpdateTime(context);

        return updateTime;
    }

    /**
     * Milliseconds since the epoch as a decimal string, from the same clock as
     * getCurrentTimeMillis.
     */
    public static String getTimestamp() {

        Date date = new Date();

        String ts =
            String.valueOf(date.getTime());

        return ts;
    }

    public static long getCurrentTimeMillis() {

        return System.currentTimeMillis();
    }

    /**
     * The current local time as yyyyMMddHHmmss, used as a folder name.
     */
    public static String getCurrentDateTime() {

        // Locale.US keeps the digits ASCII whatever the device locale, and a new formatter per
        // call means concurrent callers never share one SimpleDateFormat.
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.US)
            .format(new Date());
    }

    /**
     * 回傳目前時間的 yyyyMMdd 加上小時的字串
     * @return String
     */
    public static String getCurrentDateHour() {

        // Takes the current time and formats it in the default time zone through formatDateHour.
        return formatDateHour(System.currentTimeMillis());
    }

    /**
     * 將時間轉為 yyyyMMdd 加上小時(不補零)的字串
     * @param millis long
     * @return String
     */
    public static String formatDateHour(long millis) {

        // android.text.format.Time set from millis uses the default time zone; its month is
        // 0-based, hence the + 1.
        final Time time = new Time();
        time.set(millis);

        final int month = time.month + 1;
        final String year = String.valueOf(time.year);
        final String monthText =
            month < 10
              ? "0" + month
              : String.valueOf(month);
        final String dayText =
            time.monthDay < 10
              ? "0" + time.monthDay
              : String.valueOf(time.monthDay);

        // Month and day are zero-padded to two digits but the hour is not, so hour 9 adds "9" and
        // hour 21 adds "21", and results for different hours differ in length.
        return year + monthText + dayText + String.valueOf(time.hour);
    }

    public static void shareText(
        final BaseActivity activity,
        final String subject,
        String value
    ) {

        // The raw value is wrapped by buildShareText before it goes into EXTRA_TEXT, while subject
        // is passed as is.
        value =
            AppUtils.buildShareText(
                activity,
                value
        );

        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            subject
        );

        intent.putExtra(
            Intent.EXTRA_TEXT,
            value
        );

        activity.markPaused();
        activity.startActivity(
            Intent.createChooser(intent,
                "分享到.."
        ));
    }

    public static ProgressDialog createCancelableProgressDialog(
            final Context context,
            final int titleId,
            final int messageId,
            final AsyncTask dialogTask
    ) {

        // Dismissing the dialog for any reason cancels dialogTask with interruption allowed, and a
        // null task is skipped; the dialog is returned unshown.
        return AppUtils.createProgressDialog(
                context,
                titleId,
                messageId,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(
                            DialogInterface dialog
                    ) {
                        if (dialogTask != null) {
                            dialogTask.cancel(true);
                        }
                    }
                }
        );
    }

    /**
     * 顯示進度條訊息
     * @param context Context
     * @param titleId Dialog title (resource id)
     * @param messageId Message of dialog (resource id)
     * @param listener Action after dialog is dismissed
     * @return Dialog instance
     */
    private static ProgressDialog createProgressDialog(
            final Context context,
            final int titleId,
            final int messageId,
            final DialogInterface.OnDismissListener listener
    ) {

        // Building ProgressDialog
        final ProgressDialog dialog =
                new ProgressDialog(context);
                dialog.setOnDismissListener(listener);
                // Indeterminate mode shows a spinner with no progress value.
                dialog.setIndeterminate(true);

        // Set Dialog Title
        dialog.setTitle(titleId);

        // -1 means no message: messageId is then not looked up, and only the title is set.
        if (messageId != -1) {
            // Message to show in progress bar
            dialog.setMessage(
                    context.getString(messageId));
        }

        return dialog;
    }

    /**
     * 將分享內容與固定的字串資源組合為新的字串,
     * value 為 null 時以空字串代替
     * @return new String
     */

    private static String buildShareText(
        Activity activity,
        String value
    ) {

        // Builds newline, value (or "" for null), newline, then the string resource
        // ResourceIds4.Mb; for value "abc" the text is "\nabc\n" followed by that resource.
        final StringBuilder sb =
            new StringBuilder();
        final char vertical =
            '\n';

        String text =
            value != null
              ? value
              : "";

         sb.append(vertical)
            .append(text)
            .append(vertical)
            .append(activity.getString(
                    ResourceIds4.Mb
            ));
        text = sb.toString();

        return text;
    }

    /**
     * Holds only formatChannel; the class is abstract and its member static, so it serves as a
     * namespace.
     */
    public abstract static class Radio {
        /**
         * A spoken frequency as the radio takes it: one decimal at most, none when whole
         * ("99.7" stays, "1026" and "100.0" give "100"); text that is no number stays as it is.
         */
        public static String formatChannel(String value) {
            try {
                double d = Double.parseDouble(value);
                // A whole value is cast to long to drop ".0"; otherwise DecimalFormat "0.#" rounds
                // to one decimal with half-even rounding, so 99.74 gives "99.7" and 100.04 gives
                // "100".
                return d == Math.rint(d) ? String.valueOf((long) d) : new java.text.DecimalFormat("0.#").format(d);
            } catch (NumberFormatException e) {
                return value;
            }
        }
    }

    /**
     * Checks on password and phone text; both methods treat null as invalid.
     */
    public abstract static class Validator {
        public static boolean isValidPasswordLength(String password) {

            if (password == null) {
                return false;
            }

            boolean isValidPasswordLength = false;

            // Bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail. The characters
            // themselves are not checked, unlike isValidPassword.
            if (password.length() >= 6 && password.length() <= 20) {
                isValidPasswordLength = true;
            }

            return isValidPasswordLength;
        }

        /**
         * 檢查手機號碼是否為 09 開頭的 10 碼
         */
        public static boolean isValidMobile(String phone) {

            if (phone == null) {
                return false;
            }

            // Only length and prefix are checked, so any ten-character text starting with "09"
            // passes, digits or not.
            return phone.length() == 10 && phone.startsWith("09");
        }
    }

    /**
     * Converts between ASCII digits and Chinese numerals. The tables are indexed in step:
     * DIGITS[i] and CHINESE_DIGITS[i] are the same digit, CHINESE_UNITS is the place within a
     * four-digit group counted from the right, and CHINESE_LARGE_UNITS is the group counted from
     * the right.
     */
    public abstract static class ChineseNumeralUtils {

        private static String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        private static String[] CHINESE_UNITS = {"", "十", "百", "千"};
        private static String[] CHINESE_LARGE_UNITS = {"", "萬", "億", "萬億"};

        public static boolean isDigitsOnly(String str) {

            if (str == null) {
                return false;
            }

            // An empty string has no characters and returns true; any char outside '0' to '9',
            // full-width digits included, returns false.
            for (Character character : str.toCharArray()) {

                if (!(character.compareTo('0') >= 0 && character.compareTo('9') <= 0)) {
                    return false;
                }
            }

            return true;
        }

        public static String toChineseDigits(String arabicNumber) {
            // Replaces character by character, so every ASCII digit is swapped in place and other
            // characters stay: "a1b2" gives "a一b二". No place units are added; toChineseNumber does
            // that.
            for (int i = 0; i < DIGITS.length; i++) {
                arabicNumber = arabicNumber.replace(DIGITS[i], CHINESE_DIGITS[i]);
            }

            return arabicNumber;
        }

        public static String toArabicDigits(String chineseNumber) {
            // The reverse table walk; only single-digit characters are in CHINESE_DIGITS, so unit
            // characters stay: "一十" gives "1十".
            for (int i = 0; i < CHINESE_DIGITS.length; i++) {
                chineseNumber = chineseNumber.replace(CHINESE_DIGITS[i], DIGITS[i]);
            }

            return chineseNumber;
        }

        /**
         * 轉換數字（String）為中文（String）
         *
         * @param digits 最大長度16
         * @return 中文數字
         */
        public static String toChineseNumber(String digits) {

            String out = "";

            // Null, empty, non-digit and over-16-digit input all return "", as does an all-zero
            // string, which is empty once leading zeros are stripped.
            if (digits == null) {
                return out;
            }

            final int length = digits.length();
            final int maxLength = 16;

            if (length == 0) {
                return out;
            }
            if (!isDigitsOnly(digits)) {
                return out;
            }
            if (length > maxLength) {
                return out;
            }

            // 去頭零
            int index = 0;

            // Leading zeros are skipped, so "0012" is read as "12" and gives 十二.
            while (index < digits.length() && digits.charAt(index) == '0') {
                index++;
            }

            digits = digits.substring(index);

            // Digits are split from the left into groups of four, with a shorter first group
            // holding the remainder. For "123456": range 2, same 1, so number is 2 and the groups
            // are "12" and "3456".
            int range = digits.length() % 4;
            final int same = digits.length() / 4;
            int number = same;

            if (range > 0) {
                number++;
            }

            int numberCopy = number;
            int beginIndex = 0;

            while (numberCopy > 0) {

                int endIndex;
                int lastRangeIndex = beginIndex;

                // Only the first pass takes the short remainder group; every later pass takes four
                // digits.
                if (numberCopy == number && range != 0) {
                    endIndex = lastRangeIndex + range;
                } else {
                    endIndex = lastRangeIndex + 4;
                }

                String group = digits.substring(beginIndex, endIndex); //每四位數為一組

                // 去重複的零同時加入單位
                int groupLength = group.length();
                int currentDigit;
                int nextDigit;
                int lastDigit;

                for (int i = 0; i < groupLength; i++) {
                    currentDigit = i + 1;
                    nextDigit = Integer.parseInt(group.substring(i, currentDigit));

                    // A zero writes nothing itself; it adds a single 零 only when the next digit in
                    // the group is non-zero and out does not already end with 零, so runs of zeros
                    // collapse and trailing zeros of a group add nothing.
                    if (nextDigit == 0) {

                        if (i < groupLength - 1) {
                            lastDigit = Integer.parseInt(group.substring(currentDigit, i + 2));

                            if (lastDigit > 0 && !out.endsWith(CHINESE_DIGITS[0])) {
                                out += CHINESE_DIGITS[0];
                            }
                        }

                    } else {

                        // A 1 in the tens place is dropped when it opens the number or follows a
                        // 零: "10" gives 十 and "15" gives 十五, while "110" gives 一百一十.
                        if (nextDigit == 1 && (out.endsWith(CHINESE_DIGITS[0]) || out.length()
                                == 0) && i == groupLength - 2) {
                            // 開頭的十位數「一」省略不寫
                        } else {
                            out += CHINESE_DIGITS[nextDigit];
                        }

                        // The unit follows the digit's position from the right of its group: the
                        // first of four digits gets 千, the last digit gets the empty unit.
                        out += CHINESE_UNITS[groupLength - i - 1];
                    }
                }

                // 追加萬／億等單位
                int value = Integer.parseInt(group);

                // A group of all zeros adds no large unit, so "100000000" gives 一億 with no 萬; for
                // "10005" the groups "1" and "0005" produce 一萬 and 零五, giving 一萬零五.
                if (value != 0) {
                    out += CHINESE_LARGE_UNITS[numberCopy - 1];
                }

                numberCopy--;
                beginIndex = endIndex;
            }

            return out;
        }
    }

    public abstract static class TextFormats {
        /**
         * Doubles each single quote for SQL string literals, so "it's" becomes "it''s"; null and
         * empty come back unchanged.
         */
        public static String escapeSql(String str) {
            return str != null
                    && !str.isEmpty()
                    ? str.replace("'", "''")
                    : str;
        }

        /**
         * Truncates, not rounds, to five decimals by cutting the decimal text: 121.1234567 has its
         * point at index 3, so substring(0, 9) gives "121.12345". Text with five or fewer
         * characters after the point, such as "1.5" or "1.0E-7", returns the original double.
         */
        public static double truncateDecimal(double decimal) {

            String tmpVal = String.valueOf(decimal);
            int indexOfDecimalPoint =
                tmpVal.indexOf(".");
            int decimalPlace = 5;
            int indexOfDecimalPlace =
                indexOfDecimalPoint + decimalPlace;

            if (indexOfDecimalPoint + 1 + decimalPlace > tmpVal.length()) {
                return decimal;
            }

            tmpVal =
                tmpVal.substring(0, indexOfDecimalPlace + 1);

            return Double.parseDouble(tmpVal);
        }
    }
}
