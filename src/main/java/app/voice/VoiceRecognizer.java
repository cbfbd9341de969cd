/*
 * Facade over one SpeechController that is built on a new SpeechDataSource when this object is
 * created. Every public method forwards to that same controller. initialize takes any Context,
 * initializeFromActivity attaches an Activity, and parseResult hands a result code and Intent to
 * the controller and returns the String it produces.
 */
package app.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortafen.vr.datasource.SpeechDataSource;

import kotlinx.coroutines.flow.Flow;

import voice.command.SpeechController;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceRecognizer {
    private final SpeechController service = new SpeechController(new SpeechDataSource());

    public final String parseResult(int i, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return this.service.handleResult(i, intent);
    }

    public final Flow resultFlow() {
        return this.service.getFlow();
    }

    public final boolean isAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.service.isAvailable(context);
    }

    public final void reset() {
        // reset cancels the controller and then releases it, whereas stop only cancels it.
        this.service.cancel();
        this.service.release();
    }

    public final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.service.init(context);
    }

    public final void initializeFromActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "context");
        this.service.attachActivity(activity);
    }

    public final void stop() {
        this.service.cancel();
    }
}
