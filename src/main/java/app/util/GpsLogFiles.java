/*
 * Picks recent log files from the user-data "log" folder within a total size budget. listFiles
 * turns the folder listing into a mutable list, which is empty when the folder is missing or
 * cannot be listed. getRecentGpsLogs sorts it by name, walks backward from the last name summing
 * sizes, and reverses its picks into ascending name order.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.collections.CollectionsKt;

public final class GpsLogFiles {

    public static final GpsLogFiles instance = new GpsLogFiles();

    private GpsLogFiles() {
    }

    private ArrayList listFiles(String folderPath) {
        ArrayList files = new ArrayList();
        File folder = new File(folderPath);
        if (folder.exists()) {
            File[] folderFiles = folder.listFiles();
            if (folderFiles != null) {
                // File.listFiles returns null when the path is not a readable directory, so that
                // case also leaves the list empty.
                files.addAll(CollectionsKt.listOf(Arrays.copyOf(folderFiles, folderFiles.length)));
            }
        }

        return files;
    }

    // Returns the newest log files (by name) whose total size stays within 18 MiB, oldest first.
    public final ArrayList getRecentGpsLogs(Context ctx) {
        String gpsFolderPath = FileUtils.buildDirPath(MapPathManager.getUserDataPath(ctx), "log");
        ArrayList gpsLogFiles = this.listFiles(gpsFolderPath);
        if (gpsLogFiles.size() > 1) {
            CollectionsKt.sortWith(gpsLogFiles, new FileNameComparator());
        }

        ArrayList recentLogFiles = new ArrayList();
        long fileSize = 0L;
        int i = gpsLogFiles.size() - 1;
        if (i >= 0) {
            do {
                File file = (File) gpsLogFiles.get(i);
                long currentFileSize = file.length();
                // A file over the limit on its own is skipped without ending the walk; a file that
                // pushes the running total past the limit ends it. Example: a=10, b=5, c=6 MiB
                // gives c (6), then b (11), then a makes 21 and stops, so the result is [b, c].
                if (currentFileSize <= 18874368L) {
                    fileSize += currentFileSize;
                    if (fileSize > 18874368L) {
                        break;
                    }

                    recentLogFiles.add(file);
                }
                --i;
            } while (i >= 0);
        }

        CollectionsKt.reverse(recentLogFiles);
        return recentLogFiles;
    }

    private static final class FileNameComparator implements Comparator {

        @Override
        public final int compare(Object o, Object o1) {
            // This is plain string order, so "10" sorts before "9".
            return ComparisonsKt.compareValues(((File) o).getName(), ((File) o1).getName());
        }
    }

}
