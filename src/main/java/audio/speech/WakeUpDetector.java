/*
 * Feeds microphone audio through voice activity detection and a speech decoder to report a wake-up
 * phrase. start creates and initialises the VAD and the decoder, and createChunker sets up an
 * 8000-byte AudioChunker whose onChunk drives both. feed then queues audio into that chunker, and
 * stopChunker flushes it and drops it. For each block, the VAD flags decide whether the decoder
 * restarts, continues, or finishes and reports the recognised text to the WakeUpListener.
 */
package audio.speech;

import android.util.Log;

import gary.lib.speech.KaldiCPUDecoder;
import gary.lib.speech.MyVAD;
import gary.lib.speech.VADListener;
import gary.lib.speech.WakeUpListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import common.ArrayUtil;

public class WakeUpDetector {
    AudioChunker chunker;
    KaldiCPUDecoder decoder;
    /**
     * Second half of the previous block, kept so that decoding at speech start includes the audio
     * just before the detected onset.
     */
    byte[] pending = null;
    MyVAD vad;
    VADListener vadListener = null;
    WakeUpListener wakeUpListener = null;

    public void release() {
        this.vad.release();
        this.decoder.release();
    }

    public boolean start(Object source, String path, WakeUpListener wakeUpListener) {
        this.vad = new MyVAD();
        this.decoder = new KaldiCPUDecoder();
        boolean vadReady = this.vad.init(source);
        boolean decoderReady = this.decoder.init(source, path);
        this.wakeUpListener = wakeUpListener;
        return vadReady && decoderReady;
    }

    public void feed(byte[] data, int length) {
        // Audio fed before createChunker or after stopChunker is dropped.
        if (this.chunker != null) {
            AudioChunk audioChunk = new AudioChunk();
            // Only the first length bytes are used, so a reused capture buffer can be passed as
            // is.
            audioChunk.setData(ArrayUtil.slice(data, 0, length));
            audioChunk.setLast(false);
            this.chunker.enqueue(audioChunk);
        }
    }

    public void createChunker() {
        this.chunker = new AudioChunker(8000) {
            private boolean closed = false;
            int count = 0;

            @Override
            public void onChunk(AudioChunk audioChunk) {
                this.count++;
                if (this.closed) {
                    return;
                }
                int flags = WakeUpDetector.this.vad.process(audioChunk.getData(), audioChunk.getSize());
                // VAD flag bits: 1 restarts decoding, 2 continues it, and 4 decodes and then reads
                // the result. They are tested in that order, so only one branch runs per block.
                int speechStart = flags & 1;
                if (speechStart > 0) {
                    // speech begins: restart decoding with the tail of the previous chunk
                    WakeUpDetector.this.decoder.reset();
                    if (WakeUpDetector.this.pending != null) {
                        WakeUpDetector.this.decoder.decode(WakeUpDetector.this.pending, WakeUpDetector.this.pending.length);
                    }
                    WakeUpDetector.this.decoder.decode(audioChunk.getData(), audioChunk.getSize());
                } else if ((flags & 2) > 0) {
                    WakeUpDetector.this.decoder.decode(audioChunk.getData(), audioChunk.getSize());
                } else if ((flags & 4) > 0) {
                    WakeUpDetector.this.decoder.decode(audioChunk.getData(), audioChunk.getSize());
                    String result = WakeUpDetector.this.decoder.getResult();
                    try {
                        // The result is parsed as JSON, and the text of the first entry in its
                        // data array goes to the listener; parse failures are printed and nothing
                        // is reported.
                        String text = new JSONObject(result).getJSONArray("data").getJSONObject(0).getString("text");
                        Log.d("asr", text);
                        WakeUpDetector.this.wakeUpListener.onWakeUp(text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                VADListener listener = WakeUpDetector.this.vadListener;
                if (listener != null) {
                    try {
                        // lets the IOException handler below compile
                        if (false) {
                            throw (IOException) null;
                        }
                        // On speech start the listener gets the previous half block joined to this
                        // block, which matches what the decoder received.
                        if (speechStart > 0 && WakeUpDetector.this.pending != null) {
                            byte[] joined = ArrayUtil.concat(WakeUpDetector.this.pending, audioChunk.getData());
                            WakeUpDetector.this.vadListener.onVadResult(flags, joined, joined.length);
                        } else {
                            listener.onVadResult(flags, audioChunk.getData(), audioChunk.getSize());
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // Example: an 8000-byte block keeps bytes 4000 to 7999; for an odd size of 7999,
                // size/2 is 3999 and 4000 bytes are kept.
                WakeUpDetector.this.pending = ArrayUtil.slice(audioChunk.getData(), audioChunk.getSize() / 2, audioChunk.getSize() - (audioChunk.getSize() / 2));
            }
        };
    }

    /**
     * This throws NullPointerException if no chunker exists. flush queues the end marker, and the
     * old worker still emits the final remainder through onChunk after the field is cleared.
     */
    public void stopChunker() {
        this.chunker.flush();
        this.chunker = null;
    }
}
