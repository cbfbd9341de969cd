/*
 * Debounces clicks: a click reaches onSafeClick only when at least minIntervalMs of
 * SystemClock.elapsedRealtime have passed since the last forwarded click.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SafeClickListener implements View.OnClickListener {

    private int minIntervalMs;
    private long lastClickTime;

    private final Function1 onSafeClick;


    public SafeClickListener(int minIntervalMs, Function1 onSafeCLick) {
        this.minIntervalMs = minIntervalMs;
        this.onSafeClick = onSafeCLick;
    }

    @Override
    public void onClick(View v) {
        long nowClickTime = SystemClock.elapsedRealtime();
        // With 500 ms, clicks at 1000 and 1300 ms forward only the first; a dropped click does not
        // restart the interval.
        if (nowClickTime - this.lastClickTime < (long) this.minIntervalMs) {
            return;
        }

        this.lastClickTime = SystemClock.elapsedRealtime();

        this.onSafeClick.invoke(v);
    }

}
