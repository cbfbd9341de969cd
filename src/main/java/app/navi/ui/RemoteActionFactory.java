/*
 * Wraps the RemoteAction constructor, passing icon, title, content description and pending intent
 * through unchanged and in that order, giving one new action per call.
 */
package app.navi.ui;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class RemoteActionFactory {

    public static RemoteAction createAction(Icon icon, CharSequence title,
                                            CharSequence contentDescription, PendingIntent intent) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
