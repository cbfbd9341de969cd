package na;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for RxJava 2's Observable under its minified name: each member hands on to the real
 * io.reactivex.Observable. E is subscribeActual.
 */
public abstract class e_2<T> extends Observable<T> {

    protected abstract void E(Observer<? super T> observer);

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        E(observer);
    }

    /** Wraps a real Observable under this name. */
    public static <T> e_2<T> wrap(final ObservableSource<T> source) {
        if (source instanceof e_2) return (e_2<T>) source;
        return new e_2<T>() {
            @Override
            protected void E(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** intervalRange */
    public static e_2<Long> x(long start, long count, long initialDelay, long period, TimeUnit unit) {
        return wrap(Observable.intervalRange(start, count, initialDelay, period, unit));
    }

    /** subscribeOn */
    public final e_2<T> F(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public final e_2<T> A(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribe */
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}
