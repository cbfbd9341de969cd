package media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCaptureControllerTest {
    private final List<Message> done = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            done.add(Message.obtain(msg));
        }
    };

    private void awaitDone() throws InterruptedException {
        for (int i = 0; i < 300 && done.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void queuedSpeechIsPlayedAndTheSessionEndsWithResultOne() throws Exception {
        AudioCaptureController controller = new AudioCaptureController(RuntimeEnvironment.getApplication(), handler);
        controller.queueFrame(new short[1600], true);
        int session = controller.startRecording(false);
        awaitDone();
        controller.release();

        assertEquals(1, done.size());
        assertEquals(18, done.get(0).what);
        assertEquals(1, done.get(0).arg1);
        assertEquals(session, done.get(0).arg2);
    }

    @Test
    public void withNothingQueuedTheSessionEndsAtOnce() throws Exception {
        AudioCaptureController controller = new AudioCaptureController(RuntimeEnvironment.getApplication(), handler);
        controller.queueFrame(new short[0], true);
        controller.startRecording(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, done.size());
        assertEquals(1, done.get(0).arg1);
    }
}
