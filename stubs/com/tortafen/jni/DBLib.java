// Stand-in for the native map database library (DBLib), which can't be had. The map version is
// read from the first line of the "version" file in the map directory; a map without that
// file, or with an unreadable one, has no version (null).
package com.tortafen.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DBLib {
    private DBLib() {
    }

    public static String GetMapVersion(String path) {
        File dir = new File(path);
        File file = dir.isDirectory() ? new File(dir, "version") : new File(dir.getParentFile(), "version");
        if (!file.isFile()) return null;
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            String line = r.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
