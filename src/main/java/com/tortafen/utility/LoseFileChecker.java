/*
 * Checks that a navigation engine's data directory is complete and usable, and reports the result
 * through a three-way callback. checkDataBase first requires the engine to exist. It then reads a
 * check-list file, whose path MapPathManager derives from the engine path, and tests each listed
 * name against the directory. Separately, it requires MapVersionGuard to return a map version. A
 * check list that cannot be read comes back as null and counts as a missing file, so an absent
 * list fails the check just like an absent data file.
 */
package com.tortafen.utility;

import android.content.Context;

import app.util.DebugLog;
import app.util.MapPathManager;
import app.util.MapVersionGuard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class LoseFileChecker {
    private static final String TAG = "LoseFileChecker";

    public interface DbCheckCorrectInterface {
        void onCheckPassed();

        void onCheckFailed();

        void onEngineMissing();
    }

    /**
     * Each call fires exactly one callback method. onEngineMissing returns before the file list or
     * map version are read, so those checks only run against an existing engine path.
     */
    public static void checkDataBase(Context context, DbCheckCorrectInterface dbCheckCorrectInterface) {
        DebugLog.logIfEnabled(TAG, "checkDataBase()");
        if (!MapPathManager.isNaviEngineExists(context)) {
            dbCheckCorrectInterface.onEngineMissing();
            return;
        }
        String engineDBPath = MapPathManager.getNaviEnginePath(context);
        // The list is read before the version check, and both results are computed even when the
        // first already fails. This lets the debug log record both flags together.
        boolean missing = hasMissingFile(context, engineDBPath, readFileList(context, engineDBPath));
        boolean mapVersionCheckFail = isMapVersionFail(context);
        if (missing || mapVersionCheckFail) {
            DebugLog.logDebug(context, "[EngineDBPath]" + engineDBPath);
            DebugLog.logDebug(context, "[isMapVersionFail]" + mapVersionCheckFail);
            DebugLog.logDebug(context, "[isMissingFile]" + missing);
            dbCheckCorrectInterface.onCheckFailed();
        } else {
            dbCheckCorrectInterface.onCheckPassed();
        }
    }

    public static boolean isFileListComplete(Context context, String engineDBPath) {
        ArrayList<String> lineList = readFileList(context, engineDBPath);
        // A null list returns false directly. That is the same answer hasMissingFile would give,
        // but without its "list is null" log line.
        return lineList != null && !hasMissingFile(context, engineDBPath, lineList);
    }

    public static boolean isMapVersionFail(Context context) {
        return MapVersionGuard.getMapVersion(context) == null;
    }

    /**
     * Stops at the first entry that does not exist and returns true. An explicitly empty list
     * returns false. Each entry is resolved as a child of engineDBPath, so list lines are relative
     * paths such as "sub/a.dat".
     */
    public static boolean hasMissingFile(Context context, String engineDBPath, ArrayList<String> lineList) {
        // The slash only normalises the string; File(parent, child) inserts a separator itself, so
        // "/data/eng" and "/data/eng/" resolve entries identically.
        if (!engineDBPath.endsWith("/")) {
            engineDBPath += "/";
        }
        if (lineList == null) {
            DebugLog.logDebug(context, "Check file list is null");
            return true;
        }
        for (String targetFileName : lineList) {
            File targetFile = new File(engineDBPath, targetFileName);
            if (!targetFile.exists()) {
                DebugLog.logDebug(context, "Check missing file:" + targetFileName);
                return true;
            }
        }
        return false;
    }

    public static ArrayList<String> readFileList(Context context, String engineDBPath) {
        // Checking existence first means an absent check file returns null quietly, instead of
        // printing a FileNotFoundException stack trace from readFileListFromPath.
        return fileExists(engineDBPath) ? readFileListFromPath(engineDBPath) : null;
    }

    private static ArrayList<String> readFileListFromPath(String engineDBPath) {
        ArrayList<String> lineList;
        try {
            String checkFilePath = MapPathManager.getMapCheckFilePath(engineDBPath);
            // The reader, and with it the FileInputStream, is closed by the try-with-resources in
            // readLines.
            lineList = readLines(new InputStreamReader(new FileInputStream(new File(checkFilePath))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            lineList = null;
        }
        return lineList;
    }

    public static boolean fileExists(String engineDBPath) {
        String checkFilePath = MapPathManager.getMapCheckFilePath(engineDBPath);
        return new File(checkFilePath).exists();
    }

    // Reads lines until EOF or the first empty line, skipping lines that start with "#".
    private static ArrayList<String> readLines(InputStreamReader isr) {
        // Stays null when the file is empty, starts with a blank line, or holds only "#" lines, so
        // callers never see an empty list. For example, the lines "#hdr", "A", "", "B" yield [A],
        // because reading stops at the blank line.
        ArrayList<String> lineList = null;
        try (BufferedReader reader = new BufferedReader(isr)) {
            String line = reader.readLine();
            while (line != null && !line.equals("")) {
                if (!line.startsWith("#")) {
                    if (lineList == null) {
                        lineList = new ArrayList<>();
                    }
                    lineList.add(line);
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            // Lines collected before an IOException are still returned as a partial list rather
            // than null.
            e.printStackTrace();
        }
        return lineList;
    }
}
