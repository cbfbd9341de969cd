package background;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in under a renamed name of RxJava 2's Schedulers.io(): hands on to it. */
public final class IoScheduler {
    private IoScheduler() {}

    public static Scheduler io() {
        return Schedulers.io();
    }
}
