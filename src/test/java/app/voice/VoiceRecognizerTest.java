package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import app.voice.command.VoiceCommand;
import com.tortafen.vr.datasource.ISpeechRecognizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import voice.command.VoiceCommandParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRecognizerTest {

    @Test
    public void heardWordsReachTheCommandParser() throws Exception {
        VoiceRecognizer recognizer = new VoiceRecognizer();
        List<Object> events = new ArrayList<>();
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                (scope, cont) -> FlowKt.toCollection(recognizer.resultFlow(), events, (kotlin.coroutines.Continuation) cont));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recognizer.initialize(activity);
        recognizer.initializeFromActivity(activity);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("回家")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        job.cancel(null);

        String word = ((ISpeechRecognizer.RecognitionResult.PartialWordResult) events.get(0)).getWord();
        VoiceCommandParser parser = new VoiceCommandParser(true);
        parser.loadCommandInfo(RuntimeEnvironment.getApplication());
        assertEquals(VoiceCommand.HOME, parser.analyze(word).getResult().getAction());
        assertEquals(ISpeechRecognizer.RecognitionResult.TimeoutResult.class, events.get(1).getClass());
    }

    @Test
    public void activityResultGivesTheFirstSentenceOnlyWhenOk() {
        VoiceRecognizer recognizer = new VoiceRecognizer();
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("去公司", "去工司")));
        assertEquals("去公司", recognizer.parseResult(Activity.RESULT_OK, data));
        assertNull(recognizer.parseResult(Activity.RESULT_CANCELED, data));
    }
}
