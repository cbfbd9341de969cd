package app.scheduler;

import java.util.concurrent.Callable;

import app.rx.TaskScheduler;
import app.rxhooks.SchedulerHooks;
import app.rxschedulers.PooledScheduler;
import app.rxschedulers.SharedScheduler;
import app.rxschedulers.SingleWorkerScheduler;
import app.rxschedulers.ThreadPerTaskScheduler;

public abstract class SchedulerHolder {
    static final TaskScheduler singleScheduler = SchedulerHooks.initSingleScheduler(new SingleSupplier());
    static final TaskScheduler ioScheduler = SchedulerHooks.initIoScheduler(new IoSupplier());
    static final TaskScheduler computationScheduler = SchedulerHooks.initComputationScheduler(new ComputationSupplier());
    static final TaskScheduler newThreadScheduler = SharedScheduler.instance();
    static final TaskScheduler trampolineScheduler = SchedulerHooks.initTrampolineScheduler(new TrampolineSupplier());

    public static TaskScheduler getIoScheduler() {
        return SchedulerHooks.onIoScheduler(ioScheduler);
    }

    public static TaskScheduler getComputationScheduler() {
        return SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    public static TaskScheduler getSingleScheduler() {
        return SchedulerHooks.onSingleScheduler(singleScheduler);
    }

    static final class SingleSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class ComputationSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    static final class TrampolineSupplier implements Callable<TaskScheduler> {
        @Override
        public TaskScheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    abstract static class SingleHolder {
        static final TaskScheduler scheduler = new SingleWorkerScheduler();
    }

    abstract static class IoHolder {
        static final TaskScheduler scheduler = new io.reactivex.internal.schedulers.a_2();
    }

    abstract static class ComputationHolder {
        static final TaskScheduler scheduler = new PooledScheduler();
    }

    abstract static class NewThreadHolder {
        static final TaskScheduler scheduler = new ThreadPerTaskScheduler();
    }
}
