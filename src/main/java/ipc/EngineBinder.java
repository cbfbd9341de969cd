/*
 * Abstract binder that hands clients its EngineService and a startNavigation call taking a code,
 * two coordinates, a float and two strings.
 */
package ipc;

import android.os.Binder;

import com.tortafen.service.EngineService;

import org.jetbrains.annotations.NotNull;

public abstract class EngineBinder extends Binder {
    @NotNull
    public abstract EngineService getService();

    public abstract int startNavigation(int code, int x, int y, float value, @NotNull String name, @NotNull String extra);
}
