package app.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date stamp utility.
 */

public abstract class DateStamp {

    /**
     * Format the current date as a yyyyMMdd string.
     *
     * @return  The formatted date string.
     */
    public static String formatToday() {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat format =
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(new Date());
    }
}
