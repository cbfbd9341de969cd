/*
 * Runs a callback when a subscribed io.reactivex stream completes, keeping the stream's
 * subscription in the disposable field so cancel can act on it. startTimeout does nothing while
 * that field is non-null, so only one timeout is pending at a time; completion runs the callback
 * and clears the field so a new timeout can start.
 */
package activation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/** Timeout timer that runs onTimeout once its interval stream completes */
public final class TimeoutTimer {

    private qa.a_2 disposable;


    public final void startTimeout(final Function0 onTimeout) {
        Intrinsics.checkNotNullParameter(onTimeout, "onTimeout");
        if (this.disposable != null) {
            return;
        }

        // First cancel any existed job
        this.cancel();
        this.disposable = new qa.a_2();
        // Each tick is passed to onTick, which ignores it, and errors are dropped; only completion
        // runs onTimeout.
        na.e_2.x(0L, 600, 1L, 1L, TimeUnit.SECONDS).F(cb.a_2.b()).A(pa.a_2.a()).a(new Observer<Long>() {
            @Override
            public void onComplete() {
                onTimeout.invoke();
                disposable = null;
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the holder created just before subscribing; if the
                // field is already null nothing is kept.
                Intrinsics.checkNotNullParameter(d, "d");
                final qa.a_2 current = disposable;
                if (current != null) {
                    current.c(d);
                }

            }

            @Override
            public void onNext(final Long tick) {
                onTick(((Number) tick).longValue());
            }

            public void onTick(final long tick) {
            }
        });

    }

    public final void cancel() {
        final qa.a_2 current = this.disposable;
        if (current != null) {
            current.a();
        }

    }
}
