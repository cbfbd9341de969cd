/*
 * Zero-argument click action that runs onClick and then onDismissRequest with false. alertDialog
 * remembers it for its dismiss button and rebuilds it when either callback changes.
 */
package dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DismissButtonAction extends Lambda implements Function0 {
    final Function0 onClick;
    final Function1 onDismissRequest;

    DismissButtonAction(Function0 $onClick, Function1 $onDismissRequest) {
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
        // The dismiss callback follows the click, so it is skipped if onClick throws.
        this.onClick.invoke();
        this.onDismissRequest.invoke(Boolean.FALSE);
    }
}
