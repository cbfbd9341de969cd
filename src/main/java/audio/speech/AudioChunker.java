/*
 * Regroups audio bytes arriving in blocks of any size into blocks of exactly chunkSize bytes on a
 * background thread. enqueue and flush hand chunks to a worker queue. The worker copies bytes into
 * a pending buffer and calls onChunk each time that buffer fills. After flush it emits whatever
 * bytes remain, possibly none, as a final chunk marked last and then stops. The worker starts in
 * the constructor and polls the queue about every millisecond, and onChunk runs only on that
 * worker thread.
 */
package audio.speech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.ArrayUtil;

public abstract class AudioChunker {
    private int chunkSize;
    private Worker worker;

    private class Worker extends Thread {
        private byte[] pending;
        private List<AudioChunk> queue;
        private boolean stopped;

        private Worker() {
            this.stopped = false;
            // The copy-on-write list lets the caller's thread add chunks while the worker reads
            // and removes them.
            this.queue = new CopyOnWriteArrayList();
            this.pending = new byte[0];
        }

        public void add(AudioChunk audioChunk) {
            // Once the last chunk has been emitted, any further input is dropped silently.
            if (this.stopped) {
                return;
            }
            this.queue.add(audioChunk);
        }

        /**
         * The end of stream is an empty chunk marked last, queued behind the pending audio so that
         * it is reached only after all earlier data.
         */
        public void finish() {
            if (this.stopped) {
                return;
            }
            AudioChunk audioChunk = new AudioChunk();
            audioChunk.setData(new byte[0]);
            audioChunk.setLast(true);
            add(audioChunk);
        }

        @Override
        public void run() {
            while (true) {
                AudioChunk audioChunk = null;
                if (this.stopped) {
                    return;
                }
                try {
                    while (this.queue.size() > 0) {
                        audioChunk = this.queue.get(0);
                        if (audioChunk != null) {
                            if (audioChunk.getData() == null) {
                                audioChunk.setData(new byte[0]);
                            }
                            // Example with chunkSize 8000: pending holds 6000 bytes and a
                            // 5000-byte chunk arrives, so space is 2000. Those 2000 bytes complete
                            // the block, which is emitted, and the chunk keeps its last 3000 bytes
                            // at the head of the queue for the next pass.
                            int space = AudioChunker.this.chunkSize - this.pending.length;
                            if (audioChunk.getSize() > space) {
                                this.pending = ArrayUtil.concat(this.pending, ArrayUtil.slice(audioChunk.getData(), 0, space));
                                audioChunk.setData(ArrayUtil.slice(audioChunk.getData(), space, audioChunk.getSize() - space));
                            } else {
                                this.pending = ArrayUtil.concat(this.pending, audioChunk.getData());
                                this.queue.remove(0);
                            }
                            if (this.pending.length == AudioChunker.this.chunkSize) {
                                AudioChunk fullChunk = new AudioChunk(AudioChunker.this);
                                fullChunk.setData(this.pending);
                                fullChunk.setLast(false);
                                // onChunk runs on this worker thread. An exception from it is
                                // printed and the loop carries on, so pending is emptied first.
                                this.pending = new byte[0];
                                AudioChunker.this.onChunk(fullChunk);
                            }
                        }
                    }
                    // the end marker was consumed: hand over what is left and stop
                    if (audioChunk != null && audioChunk.isLast()) {
                        AudioChunk lastChunk = new AudioChunk(AudioChunker.this);
                        lastChunk.setData(this.pending);
                        lastChunk.setLast(true);
                        this.stopped = true;
                        AudioChunker.this.onChunk(lastChunk);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The short wait keeps the loop from spinning at full speed while the queue is
                    // empty.
                    if (!this.stopped) {
                        synchronized (this) {
                            wait(1L);
                        }
                    }
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public AudioChunker(int chunkSize) {
        this.worker = new Worker();
        this.chunkSize = chunkSize;
        this.worker.start();
    }

    public void enqueue(AudioChunk audioChunk) {
        this.worker.add(audioChunk);
    }

    public void flush() {
        this.worker.finish();
    }

    public abstract void onChunk(AudioChunk audioChunk);
}
