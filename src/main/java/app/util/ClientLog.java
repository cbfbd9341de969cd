/*
 * Appends log lines to the file at logFilePath, optionally adding a timestamp and Base64-encoding
 * the whole line; nothing is written while logFilePath is null. logAsync runs the write in a
 * background AsyncTask. logClientChange formats client add and remove events together with the
 * current favorite count from FavoriteHelper.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executors;

public abstract class ClientLog {

    /**
     * Change codes for logClientChange; any value other than these two is logged as "Client Remove
     * ALL".
     */
    public static int addClientId = 0;
    public static int removeClientId = 1;

    public static boolean encodeBase64;
    static Context appContext;
    static String logFilePath;

    static void log(String event, boolean withTime) {
        appendToFile(event, withTime);
    }

    /**
     * Each call builds a new cached thread pool, so separate calls run on independent executors
     * and their lines may land in any order; synchronized only serialises task creation.
     */
    public static synchronized void logAsync(final String event, final boolean withTIme) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {

                log(event, withTIme);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        };
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static String describeDbCounts() {
        String output = "";
        // Falls back to fixed text when the helper or its database is null.
        if (FavoriteHelper.getInstance(appContext) == null || FavoriteHelper.getDb() == null) {
            output += "DB counts:" + "can not get count";
        } else {
            output += "DB counts:" + FavoriteHelper.getInstance(appContext).getFavCount();
        }
        return output;
    }

    private static void appendToFile(String logStr, boolean withTime) {

        try {
            if (logFilePath == null) {
                return;
            }
            FileWriter fstream = new FileWriter(logFilePath, true); //true tells to append data
            BufferedWriter out = new BufferedWriter(fstream);
            try {
                // The timestamp is added before encoding, so an encoded line hides the time too:
                // "Client Add:7,..." becomes "<time>\tClient Add:7,..." and is then encoded as a
                // whole.
                if (withTime) {
                    String formatTime = FormatUtils.now();
                    logStr = formatTime + "\t" + logStr;
                }

                if (encodeBase64) {
                    logStr = Base64.encodeToString(logStr.getBytes(), Base64.NO_WRAP);
                }

                out.write(logStr);
                out.newLine();
                out.flush();
            } finally {
                // Closing in finally releases the file even when a write throws. Every exception
                // is printed and swallowed, so logging never fails the caller.
                out.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logClientChange(int changeType, String clientId) {
        String message = "";
        if (changeType == addClientId) {
            message = "Client Add:" + clientId + "," + describeDbCounts();
        } else if (changeType == removeClientId) {
            message = "Client Remove:" + clientId + "," + describeDbCounts();
        } else {
            message += "Client Remove ALL";
        }

        ClientLog.logAsync(message, true);
    }
}
