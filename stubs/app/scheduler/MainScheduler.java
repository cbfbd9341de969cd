package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Stand-in under renamed names of RxAndroid's AndroidSchedulers.mainThread(): each member hands on to it. */
public final class MainScheduler {
    private MainScheduler() {}

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler get() {
        return mainThread();
    }

    public static Scheduler getMainThread() {
        return mainThread();
    }

    public static Scheduler getMainScheduler() {
        return mainThread();
    }
}
