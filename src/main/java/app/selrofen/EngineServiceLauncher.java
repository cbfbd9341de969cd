/*
 * Starts EngineService with a fixed action and a source extra, then binds to it with
 * BIND_AUTO_CREATE so the service stays created while the connection is bound.
 */
package app.selrofen;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.tortafen.service.EngineService;

public abstract class EngineServiceLauncher {

    public enum BindSource { NAVIKING_A6 }

    public static void startAndBind(Context context,
                                    ServiceConnection connection,
                                    BindSource source) {
        Intent mIntent = new Intent(context, EngineService.class);
        mIntent.setAction("com.tortafen.action");
        mIntent.putExtra("BindServiceFrom", sourceTag(source));
        // From API 26, a service started this way must call startForeground soon after starting,
        // or the system stops it with an error.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(mIntent);
        } else {
            context.startService(mIntent);
        }
        context.bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns the same tag whatever source is passed.
     */
    static String sourceTag(BindSource source) {
        return "FROM_NAVIKING_A6";
    }
}
