package app.flow;

import app.flow.internal.NullMarker;

import app.internal.Sentinel;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.channels.BufferOverflow;

public abstract class SharedFlows {

    /**
     * Creates a [MutableStateFlow] with the given initial [value]; a null value is stored as
     * [NullMarker.INSTANCE].
     */
    public static final MutableStateFlow createStateFlow(Object value) {

        return new StateFlowImpl(value != null ? value : NullMarker.INSTANCE);
    }

    /**
     * One instance each, so the getters always return the same object.
     */
    private static final Sentinel NONE = new Sentinel("NONE");
    private static final Sentinel PENDING = new Sentinel("PENDING");

    public static final Sentinel getNoneSentinel() {
        return NONE;
    }

    public static final Sentinel getPendingSentinel() {
        return PENDING;
    }

    /**
     * Returns the flow itself when the capacity is 0, 1 or -2 and the overflow policy is
     * DROP_OLDEST; otherwise delegates to Channels.buffer.
     */
    public static final Flow applyBufferPolicy(StateFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {

        boolean bufferIgnored;
        // Only capacities 0, 1 and -2 count as ignorable. Other negative values fall through to
        // Channels.buffer.
        if (capacity >= 0 && capacity < 2) {
            bufferIgnored = true;
        } else {
            bufferIgnored = capacity == -2;
        }

        boolean overflowPolicyIgnored = onBufferOverflow == BufferOverflow.DROP_OLDEST;

        // The flow comes back unchanged only when both conditions hold. Any other overflow policy
        // always goes through Channels.buffer.
        return (bufferIgnored && overflowPolicyIgnored) ? flow : Channels.buffer(flow, context, capacity, onBufferOverflow);
    }
}
