package common;

/**
 * Byte-array helpers for the audio chunkers.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** Returns a new array holding first followed by second. */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** Returns a copy of length bytes of data starting at offset. */
    public static byte[] slice(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return part;
    }
}
