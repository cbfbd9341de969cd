/*
 * Zero-argument click action that calls onClick and then onDismissRequest with false.
 * alertDialogWithTitle remembers it for its dismiss button, keyed on both callbacks.
 */
package dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class AlertConfirmAction extends Lambda implements Function0 {
    final Function0 onClick;
    final Function1 onDismissRequest;

    AlertConfirmAction(Function0 $onClick, Function1 $onDismissRequest) {
        super(0);
        this.onClick = $onClick;
        this.onDismissRequest = $onDismissRequest;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // onClick runs first, so if it throws, onDismissRequest is not called.
        this.onClick.invoke();
        this.onDismissRequest.invoke(Boolean.FALSE);
    }
}
