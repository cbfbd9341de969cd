/*
 * Reports the Tbox network state by reading an integer status from a content provider and mapping
 * it onto NetworkType2 by position. Nothing is cached, so each isWifi call runs a fresh query and
 * isConnected may run two: one for 4G and, if that fails, one for Wi-Fi. A status with no matching
 * constant maps to INVALID, and so does the 0 returned when the query finds nothing.
 */
package tbox;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TboxNetworkChecker {

    public static final Companion Companion = new Companion(null);


    /**
     * Returns 0 when the cursor is null or empty or lacks the column. The cursor is closed
     * whenever it is non-null.
     */
    public final int queryTboxStatus(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        int status = 0;

        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "context.contentResolver");

        // Tbox status provider contract
        final String COLUMN_TBOX_STATUS = "tbox_status";
        final String PATH = "/tbox_status";
        final String AUTHORITY = "com.fiiivi.modelclauncher.tbox.provider";

        String[] projection = {COLUMN_TBOX_STATUS};
        Uri targetUri = Uri.parse("content://" + AUTHORITY + PATH);

        Cursor cursor = contentResolver.query(targetUri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_TBOX_STATUS);
                if (columnIndex >= 0) {
                    status = cursor.getInt(columnIndex);
                }
            }
            cursor.close();
        }
        return status;
    }

    private final boolean isMobile4G(Context context) {
        return getNetworkType(context) == NetworkType2.MOBILE_4G;
    }

    public final boolean isWifi(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getNetworkType(context) == NetworkType2.WIFI;
    }

    /**
     * Maps by ordinal, not by the code field; the two coincide because each code equals its
     * declaration position. A status of 4 or more gives INVALID.
     */
    private final NetworkType2 getNetworkType(Context context) {
        int status = queryTboxStatus(context);
        if (status < NetworkType2.values().length) {
            return NetworkType2.values()[status];
        } else {
            return NetworkType2.INVALID;
        }
    }

    /**
     * Short-circuits, so when the status is 4G the Wi-Fi query does not run.
     */
    public final boolean isConnected(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return isMobile4G(context) || isWifi(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * getNetworkType relies on values() order, so reordering these constants changes which status
     * means 4G or Wi-Fi.
     */
    public enum NetworkType2 {
        INVALID(0),

        MOBILE_4G(1),
        WIFI(2),
        ERROR(3);

        private final int code;

        NetworkType2(int code) {
            this.code = code;
        }
    }
}
