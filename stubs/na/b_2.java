package na;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava 2's Completable under its minified name: each member hands on to io.reactivex.Completable. */
public final class b_2 extends Completable {

    private final CompletableSource source;

    private b_2(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }

    /** Wraps a real Completable under this name. */
    public static b_2 wrap(CompletableSource source) {
        return source instanceof b_2 ? (b_2) source : new b_2(source);
    }

    /** create */
    public static b_2 b(CompletableOnSubscribe source) {
        return wrap(Completable.create(source));
    }

    /** subscribeOn */
    public final b_2 f(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** observeOn */
    public final b_2 c(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribe */
    public final Disposable d() {
        return subscribe();
    }
}
