/*
 * Builds a platform media notification style from a stored set of compact-view action indices and
 * a session token. The overridden b passes the style from applyToStyle to the object that the
 * accessor's a() returns, while d and e return null. The setters store their value and return this
 * so calls can be chained.
 */
package media.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public class MediaStyleBuilder extends NotificationCompat.e_2 {
    int[] actionsInCompactView = null;
    PendingIntent pendingIntent;
    MediaSessionCompat.Token sessionToken;

    @Override
    public void b(NotificationBuilderWithBuilderAccessor builderWithBuilderAccessor) {
        builderWithBuilderAccessor.a().setStyle(applyToStyle(new Notification.MediaStyle()));
    }

    @Override
    public RemoteViews d(NotificationBuilderWithBuilderAccessor builderWithBuilderAccessor) {
        return null;
    }

    @Override
    public RemoteViews e(NotificationBuilderWithBuilderAccessor builderWithBuilderAccessor) {
        return null;
    }

    /**
     * Only fields that were set are applied, so an unset one leaves the style's default; the
     * result of the token's a() is cast to the platform MediaSession.Token.
     */
    Notification.MediaStyle applyToStyle(Notification.MediaStyle style) {
        int[] actions = this.actionsInCompactView;
        if (actions != null) {
            style.setShowActionsInCompactView(actions);
        }
        MediaSessionCompat.Token token = this.sessionToken;
        if (token != null) {
            style.setMediaSession((MediaSession.Token) token.a());
        }
        return style;
    }

    public MediaStyleBuilder setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public MediaStyleBuilder setSessionToken(MediaSessionCompat.Token token) {
        this.sessionToken = token;
        return this;
    }


    /**
     * Keeps the varargs array itself, so if the caller passes an array and changes it later,
     * applyToStyle sees the changed values.
     */
    public MediaStyleBuilder setActionsInCompactView(int... actions) {
        this.actionsInCompactView = actions;
        return this;
    }

    public MediaStyleBuilder setShowCancelButton(boolean show) {
        return this;
    }
}
