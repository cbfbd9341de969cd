package na;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.TimeUnit;

/** Stand-in for RxJava 2's Single under its minified name: each member hands on to io.reactivex.Single. */
public final class g_2<T> extends Single<T> {

    private final SingleSource<T> source;

    private g_2(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }

    /** Wraps a real Single under this name. */
    public static <T> g_2<T> wrap(SingleSource<T> source) {
        return source instanceof g_2 ? (g_2<T>) source : new g_2<>(source);
    }

    /** create */
    public static <T> g_2<T> b(SingleOnSubscribe<T> source) {
        return wrap(Single.create(source));
    }

    /** zipWith */
    public final <U, R> g_2<R> m(SingleSource<U> other, BiFunction<? super T, ? super U, ? extends R> zipper) {
        return wrap(zipWith(other, zipper));
    }

    /** timeout */
    public final g_2<T> c(long timeout, TimeUnit unit) {
        return wrap(timeout(timeout, unit));
    }

    /** subscribeOn */
    public final g_2<T> j(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public final g_2<T> h(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribe */
    public final void a(SingleObserver<? super T> observer) {
        subscribe(observer);
    }
}
