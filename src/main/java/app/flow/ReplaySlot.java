/*
 * Tracks one slot's allocation against a SlotQueue: slotIndex is negative while free and takes
 * q.nextIndex() on allocation, and the Object overloads cast their argument to SlotQueue and
 * delegate.
 */
package app.flow;

import app.flow.internal.SlotBase;

import kotlin.coroutines.Continuation;

public final class ReplaySlot extends SlotBase {
    public long slotIndex = -1; // < 0 = free slot
    public Continuation pendingContinuation = null;

    @Override
    public boolean tryAllocate(Object allocator) {
        return this.tryAllocate((SlotQueue) allocator);
    }

    public boolean tryAllocate(SlotQueue q) {
        // A slot already holding an index refuses a second allocation without calling the queue.
        if (this.slotIndex >= 0)
            return false;
        this.slotIndex = q.nextIndex();
        return true;
    }

    @Override
    public Continuation[] releaseSlot(Object allocator) {
        return this.releaseSlot((SlotQueue) allocator);
    }

    public Continuation[] releaseSlot(SlotQueue q) {
        // Read before the reset so takeResumes gets the index that was held.
        long index = this.slotIndex;
        this.slotIndex = -1;
        this.pendingContinuation = null;
        return q.takeResumes(index);
    }
}
