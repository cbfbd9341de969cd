/*
 * Receives start, progress with file size and percentage, finish and error events of a sync.
 */
package com.tortafen.utility.web;

public interface SyncFavCallback {
    void onSyncStart();
    void onSyncFinish();
    void onSyncProgress(long fileSize, int mDownloadPercentage);
    void onSyncError(String errorMessage);
}
