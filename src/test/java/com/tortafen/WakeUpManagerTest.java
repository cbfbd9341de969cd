package com.tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import audio.speech.AudioChunk;
import audio.speech.AudioChunker;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Without a wake-word model and without the record permission, wake-up does not start, and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeUpManagerTest {

    @Test
    public void listeningNeedsInitAndTheRecordPermission() {
        Application app = RuntimeEnvironment.getApplication();
        WakeUpManager manager = new WakeUpManager();
        assertFalse(manager.startListening(app, null));
        // the speech SDK starts without its native libraries; a second start is refused as a repeat
        assertEquals(0, manager.initialize(app));
        assertTrue(manager.isInitialized());
        assertEquals(1101, manager.initialize(app));
        assertFalse(manager.startListening(app, null));
    }

    @Test
    public void aChunkWhoseHandlerFailsIsNotHandedOverAgain() throws InterruptedException {
        List<Integer> sizes = new CopyOnWriteArrayList<>();
        AudioChunker chunker = new AudioChunker(4) {
            @Override
            public void onChunk(AudioChunk chunk) {
                sizes.add(chunk.getSize());
                throw new IllegalStateException("decoder busy");
            }
        };
        AudioChunk audio = new AudioChunk();
        audio.setData(new byte[6]);
        chunker.enqueue(audio);
        chunker.flush();
        for (int i = 0; i < 100 && sizes.size() < 2; i++) {
            Thread.sleep(10);
        }
        // one full chunk of 4 bytes, then the last 2 bytes
        assertEquals(Arrays.asList(4, 2), sizes);
    }
}
