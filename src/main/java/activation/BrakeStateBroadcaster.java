/*
 * Exchanges safety state with other apps through broadcasts: sendSafetyBroadcast asks for the
 * state, handleStateIntent reads the reply into safetyActive, and isSafetyActive reports it. Both
 * the request and the reading choose one of two intent formats by DeviceChecker.isVersion490, and
 * the same check decides which extra is read from the reply. The receiver list built in the
 * constructor is used only on the non-490 path. showToast keeps one lazily created Toast across
 * calls.
 */
package activation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import com.tortafen.utility.device.DeviceChecker;

import app.res.ResourceIds4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Broadcaster that sends/interprets brake state intents.
 */
public final class BrakeStateBroadcaster {
    public static final Companion Companion = new Companion(null);
    public static final int CACHE_SIZE = 8;

    private boolean safetyActive;

    /**
     * Explicit targets for the non-490 request, each addressed by package and class name.
     */
    private ArrayList receivers = new ArrayList();
    /**
     * Created on the first showToast call and reused afterwards, so its text comes from the
     * resources of the first context passed in.
     */
    private Toast toast;

    /**
     * Clears and then fills the list, so a new instance always starts with exactly these three
     * targets in this order.
     */
    public BrakeStateBroadcaster() {
        this.receivers.clear();
        this.receivers.add(new BrakeStateBroadcaster.ReceiverInfo("com.asuka.ck5", "com.asuka.ck5.carassistant.Receiver"));
        this.receivers.add(new BrakeStateBroadcaster.ReceiverInfo("com.asuka.askcarsupport", "com.asuka.askcarsupport.Receiver"));
        this.receivers.add(new BrakeStateBroadcaster.ReceiverInfo("com.asuka.mptester", "com.asuka.mptester.Receiver"));
    }

    /**
     * On 490 devices one implicit broadcast with the acquire action is sent; otherwise the safety
     * action goes out once per receiver, three broadcasts in all.
     */
    public final void sendSafetyBroadcast(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final Intent intent = new Intent();
        final DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.isVersion490(context)) {
            intent.setAction("com.ts.forfan.brakestate.acquire");
            context.sendBroadcast(intent);
        } else {
            final ArrayList receiverList = this.receivers;
            final Iterator iterator = receiverList.iterator();
            while (iterator.hasNext()) {
                final BrakeStateBroadcaster.ReceiverInfo it = (BrakeStateBroadcaster.ReceiverInfo) iterator.next();
                final String pkg = it.getPackageName();
                final String cls = it.getClassName();
                // One Intent object is reused, and setComponent replaces the previous target
                // before each send, so each broadcast reaches only the current receiver.
                intent.setComponent(new ComponentName(pkg, cls));
                intent.setAction("com.asuka.carassistant.intent.safety");
                context.sendBroadcast(intent);
            }
        }
    }

    public final boolean isSafetyActive() {
        return this.safetyActive;
    }

    /**
     * Updates safetyActive from the reply and then broadcasts back_navi, whichever branch runs.
     */
    public final void handleStateIntent(final Context context, final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        final DeviceChecker deviceChecker = DeviceChecker.INSTANCE;
        if (deviceChecker.isVersion490(context)) {
            // A missing state extra defaults to NORMAL's code 0, and fromValue maps unknown codes
            // such as 7 to NORMAL, so only a state of 1 makes safetyActive true.
            final int state = intent.getIntExtra("state", SafetyMode.NORMAL.getValue());
            final SafetyMode safety = SafetyMode.Companion.fromValue(state);
            safetyActive = safety.getValue() == SafetyMode.SAFETY.getValue();

           final Intent cmd = new Intent("back_navi");
            context.sendBroadcast(cmd);
        } else {
           // A missing status extra reads as false, so safetyActive becomes false.
           final boolean safe = intent.getBooleanExtra("com.asuka.carassistant.intent.safety.status", false);
            safetyActive = safe;
            final Intent cmd = new Intent("back_navi");
            context.sendBroadcast(cmd);
        }

    }

    public final void showToast(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Toast current = toast;
        Toast toShow = null;
        // The toast is built only once; duration 0 is Toast.LENGTH_SHORT.
        if (current == null) {
            toast = Toast.makeText(context, (CharSequence) context.getString(ResourceIds4.db), 0);
        }

        current = toast;
        if (current != null) {
            final View view = current.getView();

            // Only show when the toast view exists and is not already on screen
            if (view != null && !view.isShown()) {
                toShow = current;
            }
        }
        if (toShow != null) {
            toShow.show();
        }
    }

    public static final class Companion {
        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() { }
    }

    /**
     * Package and class pair that addresses one explicit broadcast target.
     */
    public static final class ReceiverInfo {
        private String packageName;
        private String className;

        public ReceiverInfo(final String pkg, final String cName) {
            Intrinsics.checkNotNullParameter(pkg, "pkg");
            Intrinsics.checkNotNullParameter(cName, "cName");
            this.packageName = pkg;
            this.className = cName;
        }

        public final String getClassName() {
            return this.className;
        }

        public final String getPackageName() {
            return this.packageName;
        }
    }
}
