/*
 * Provides shared RxJava 2 schedulers through the RxJavaPlugins hooks. At class load each field is
 * set by an RxJavaPlugins init call given a Callable supplier. Each supplier reads a nested holder
 * whose static field builds the scheduler, so schedulers are created when init calls the supplier,
 * unless an init handler installed earlier supplies its own. The getters then pass the stored
 * instance through the matching on-hook, letting a plugin handler substitute a scheduler at call
 * time.
 */
package app.scheduler;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;

public abstract class SchedulerHolder {
    static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
    static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
    /**
     * This field is filled through TrampolineSupplier, whose call returns
     * NewThreadHolder.scheduler, so it holds a NewThreadScheduler.
     */
    static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new TrampolineSupplier());
    /**
     * Taken directly from TrampolineScheduler.instance() without any init hook.
     */
    static final Scheduler trampolineScheduler = TrampolineScheduler.instance();

    public static Scheduler getIoScheduler() {
        // With no onIo handler set, this returns ioScheduler unchanged.
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler getComputationScheduler() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler getSingleScheduler() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    /**
     * The init calls invoke these suppliers and throw NullPointerException if one returns null.
     */
    static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class TrampolineSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    /**
     * The JVM initializes each holder once, on first access and thread-safely, so each scheduler
     * instance is created only once.
     */
    abstract static class SingleHolder {
        static final Scheduler scheduler = new SingleScheduler();
    }

    abstract static class IoHolder {
        static final Scheduler scheduler = new IoScheduler();
    }

    abstract static class ComputationHolder {
        static final Scheduler scheduler = new ComputationScheduler();
    }

    abstract static class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }
}
