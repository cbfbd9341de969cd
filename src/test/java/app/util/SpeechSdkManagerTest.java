package app.util;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The speech SDK starts only with a current authorisation; without one, init reports the error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechSdkManagerTest {

    @Test
    public void withoutAuthorisationTheSdkDoesNotStart() {
        Application app = RuntimeEnvironment.getApplication();
        int code = SpeechSdkManager.getInstance().init(app, "http://127.0.0.1/", "dev", "app", app.getFilesDir().getPath());
        assertNotEquals(0, code);
    }
}
