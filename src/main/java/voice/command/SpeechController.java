/*
 * Thin front for a speech recognizer: each method forwards to the recognizer given at
 * construction. The result flow is read once there, so getFlow returns that same flow for the life
 * of the controller.
 */
package voice.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortafen.vr.datasource.ISpeechRecognizer;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.internal.Intrinsics;

public final class SpeechController {
    private final ISpeechRecognizer recognizer;
    private final Flow flow;

    public SpeechController(ISpeechRecognizer iSpeechRecognizer) {
        Intrinsics.checkNotNullParameter(iSpeechRecognizer, "iSpeechRecognizer");
        this.recognizer = iSpeechRecognizer;
        this.flow = iSpeechRecognizer.getResultFlow();
    }

    public final boolean isAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.recognizer.isAvailable(context);
    }

    public final void attachActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Attaching an activity is what starts listening, with the activity passed on to the
        // recognizer.
        this.recognizer.startListening(activity);
    }

    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.recognizer.initialize(context);
    }

    public final void cancel() {
        this.recognizer.cancel();
    }

    public final void release() {
        this.recognizer.release();
    }

    public final Flow getFlow() {
        return this.flow;
    }

    public final String handleResult(int resultCode, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Turns an activity result code and its intent into recognized text through the
        // recognizer; a null intent is rejected by the check.
        return this.recognizer.parseResult(resultCode, intent);
    }
}
