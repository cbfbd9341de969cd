/*
 * Serves an in-memory byte array to the media framework as a random-access source, clipping each
 * read at the end of the array.
 */
package media.audio;

import android.media.MediaDataSource;

public class ByteArrayMediaDataSource extends MediaDataSource {
    private volatile byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public synchronized void close() {
    }

    @Override
    public synchronized long getSize() {
        synchronized (this.data) {
            return this.data.length;
        }
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        synchronized (this.data) {
            byte[] source = this.data;
            // Example: with 10 bytes, position 8 and size 5 give end 13, so size is cut to 2 and
            // bytes 8 and 9 are copied; any position of 10 or more returns -1 to mark the end of
            // data.
            long end = position + size;
            if (position >= source.length) {
                return -1;
            } else if (end > source.length) {
                size = (int) (size - (end - source.length));
            }
            System.arraycopy(source, (int) position, buffer, offset, size);
            return size;
        }
    }
}
