/*
 * Holds one block of audio bytes and a flag marking the end of a stream, as passed between
 * AudioChunker and its callers.
 */
package audio.speech;

public class AudioChunk {
    private byte[] data;
    private boolean last;
    private AudioChunker listener;

    public AudioChunk() {
        this((AudioChunker) null);
    }

    public byte[] getData() {
        return this.data;
    }

    public int getSize() {
        return this.data.length;
    }

    public boolean isLast() {
        return this.last;
    }

    public void setData(byte[] data) {
        // Stores a copy, so later changes to the caller's array do not affect the chunk; a null
        // argument throws.
        this.data = (byte[]) data.clone();
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public AudioChunk(AudioChunker audioChunker) {
        this.data = new byte[0];
        this.last = false;
        this.listener = audioChunker;
    }
}
