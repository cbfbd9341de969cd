package app.text.download;

import java.io.File;

/** Sizes of cache folders. */
public final class DirectoryUtils {

    private DirectoryUtils() {
    }

    /** The bytes of all files under dir, its subfolders included; 0 for a missing folder. */
    public static long getDirectorySize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getDirectorySize(file) : file.length();
        }
        return size;
    }
}
