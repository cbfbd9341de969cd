/*
 * Relays numeric status codes to the callback through an Android Handler, so that code 5 runs
 * onStart, 10 runs onSuccess and 12 runs onFailure on the looper of the thread that built this
 * helper rather than on the thread calling sendMessage.
 */
package com.tortafen.utility.download;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

public class DownloadServiceHelper extends DBFileUtils {
    public DownloadServiceHelper(Service service, String dbSavePath, String zipDownloadPath, String tempPath, DBFileUtilsCallBack callBack) {
        super(service, dbSavePath, zipDownloadPath, tempPath, callBack);
        this.dbPath = dbSavePath;
        this.zipPath = zipDownloadPath;
        this.tempPath = tempPath;
        this.callBack = callBack;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so that thread must
     * have a Looper; callBack is read when each message is handled, after the constructor has set
     * it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Any other code is ignored without a callback.
            switch (message.what) {
                case 5:
                    callBack.onStart();
                    break;
                case 10:
                    callBack.onSuccess();
                    break;
                case 12:
                    callBack.onFailure();
                    break;
            }
        }
    };

    @Override
    public void sendMessage(int what) {
        messageHandler.sendMessage(messageHandler.obtainMessage(what));
    }
}
