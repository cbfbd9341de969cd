package qa;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava 2's CompositeDisposable under its minified name: hands on to the real one. */
public final class a_2 implements Disposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** add */
    public boolean c(Disposable disposable) {
        return disposables.add(disposable);
    }

    /** dispose */
    public void a() {
        disposables.dispose();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
