/*
 * Turns a Function2 block, a receiver and a completion continuation into a coroutine and passes it
 * through the context's interceptor. createCoroutine wraps the result in a SafeContinuation that
 * starts in the suspended marker state and runs nothing yet. startCoroutine runs the body at once
 * by resuming the intercepted continuation with Unit.
 */
package app.coroutines;

import core.Result;
import core.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import intrinsics.IntrinsicsKt;

import runtime.Intrinsics;

public abstract class CoroutinesKt {
    public static final Continuation createCoroutine(Function2 function2, Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(function2, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return new SafeContinuation(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, obj, continuation)), IntrinsicsKt.getCOROUTINE_SUSPENDED());
    }

    public static final void startCoroutine(Function2 function2, Object obj, Continuation continuation) {
        Intrinsics.checkNotNullParameter(function2, "<this>");
        Intrinsics.checkNotNullParameter(continuation, "completion");
        Continuation continuationIntercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, obj, continuation));
        Unit unit = Unit.INSTANCE;
        Result.Companion companion = Result.Companion;
        continuationIntercepted.resumeWith(Result.b(unit));
    }
}
