/*
 * Fills the wake-up data source with inert behaviour: start, stop, register and setSensitivity do
 * nothing, isServiceRunning and isActive report false, and observeState returns one shared flow
 * that nothing in the class emits to.
 */
package obtetec;

import android.content.Context;

import com.tortafen.wake.dataSource.WakeUpDataSource;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import kotlin.jvm.internal.Intrinsics;

public final class WakeUpSourceImpl implements WakeUpDataSource {
    /**
     * Read only by isActive; no method here assigns it, so it stays false.
     */
    private boolean active = false;
    /**
     * Replay and extra buffer are both 0 with SUSPEND, so an emit waits for collectors and late
     * collectors receive no earlier values.
     */
    private final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    @Override
    public void start(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ignore
    }

    @Override
    public void stop(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ignore
    }

    @Override
    public boolean isServiceRunning(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return false;
    }

    @Override
    public void register(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ignore
    }

    @Override
    public void setSensitivity(int level) {
        // Ignore
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public MutableSharedFlow observeState() {
        return events;
    }
}
