package app.version;

import android.app.Activity;
import android.os.AsyncTask;

import app.download.DownloadInfo;

import com.tortafen.model.ClientUpdateResult;
import com.tortafen.utility.download.DownloadManager;
import com.tortafen.web.NaviKingApi;

import java.util.ArrayList;

/**
 * Asks the update server which map data the device lacks (the client update of the given client
 * type) and tells the download manager's listener: the list of map updates, or no update when the
 * server has none or can't be reached.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, ClientUpdateResult> {

    private final Activity activity;
    private final int mode;
    private final DownloadManager.DownloadMangerInterface listener;

    public VersionCheckTask(Activity activity, int mode, DownloadManager.DownloadMangerInterface listener) {
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    protected ClientUpdateResult doInBackground(Void... voids) {
        return NaviKingApi.TrafficInfoApi.getClientUpdate(activity, mode, false);
    }

    @Override
    protected void onPostExecute(ClientUpdateResult result) {
        if (listener == null) return;
        listener.onVersionChecked();
        ArrayList<DownloadInfo> updates = result == null ? null : result.getMapUpdateResult();
        if (updates == null || updates.isEmpty()) {
            listener.onNoUpdate();
        } else {
            listener.onUpdateList(updates);
        }
    }
}
