package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

/**
 * Mail for the customer service: the GPS logs and reports go out as attachments of a mail that
 * the user's mail app sends.
 */
public final class ShareUtils {
    /** The request code that the sending screen waits for in onActivityResult. */
    public static final int REQUEST_SEND_MAIL = 100;

    private ShareUtils() {
    }

    public static String getMailSubject(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + getVersionName(context);
    }

    /** The device, Android and app versions, and the code of the report sent before the mail. */
    public static String getMailBody(Context context, int resultCode) {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + "\n"
                + "Version: " + getVersionName(context) + "\n"
                + "Report: " + resultCode + "\n";
    }

    /**
     * Opens the mail app with the given addresses, subject, body and attachments; with
     * useChooser the user picks the app.
     */
    public static void sendMail(Activity activity, String[] to, String subject, String body, ArrayList<Uri> files, boolean useChooser) {
        Intent intent = new Intent(files == null || files.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (files != null && !files.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivityForResult(useChooser ? Intent.createChooser(intent, subject) : intent, REQUEST_SEND_MAIL);
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
