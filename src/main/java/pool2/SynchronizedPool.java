package pool2;

import kotlin.jvm.internal.Intrinsics;

/**
 * A thread-safe pool that synchronizes acquire and release on a private lock.
 */
public class SynchronizedPool extends BoundedPool {
  /**
   * Private lock: outside code cannot synchronize on it and stall acquire or release.
   */
  private final Object lock = new Object();

  public SynchronizedPool(final int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public boolean release(Object instance) {
    // Null is rejected before the lock is taken.
    Intrinsics.checkNotNullParameter(instance, "instance");
    synchronized (lock) {
      return super.release(instance);
    }
  }

  @Override
  public Object acquire() {
    synchronized (lock) {
      return super.acquire();
    }
  }
}
