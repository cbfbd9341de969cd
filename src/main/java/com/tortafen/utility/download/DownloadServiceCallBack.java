/*
 * Receives the start, progress, finish and error events of a download service, each with an int
 * type and a Bundle of details.
 */
package com.tortafen.utility.download;

import android.os.Bundle;

public interface DownloadServiceCallBack {
    void onServiceStarted(int type, Bundle bundle);

    void onServiceProgress(int type, Bundle bundle);

    void onServiceFinished(int type, Bundle bundle);

    void onServiceError(int type, Bundle bundle);
}
