/*
 * Shared zero-argument callback that does nothing and returns Unit; FeedbackScreen substitutes its
 * INSTANCE when defaultMask bit 64 marks the send action defaulted.
 */
package app.address;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpSendAction extends Lambda implements Function0 {
    public static final NoOpSendAction INSTANCE = new NoOpSendAction();

    NoOpSendAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
    }

}
