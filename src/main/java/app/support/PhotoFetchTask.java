package app.support;

import android.app.Activity;
import android.os.AsyncTask;

import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.web.NaviKingApi;

import app.util.AppUtils;

/**
 * Fetches POI photos off the main thread and hands the list to the callback on the main thread.
 */
public class PhotoFetchTask extends AsyncTask {

    int count;
    String poiId;
    Activity activity;
    PhotoCallback callback;

    public PhotoFetchTask(Activity activity, String poiId, int count, PhotoCallback callback) {
        this.activity = activity;
        this.poiId = poiId;
        this.callback = callback;
        this.count = count;
    }

    protected POIPhotoResult queryPhotos(String... params) {
        // The execute arguments are ignored. The query uses only the poiId and count given at
        // construction.
        UKExtraInfo info = new UKExtraInfo(poiId, 0, 1, count);
        POIPhotoResult obj = NaviKingApi.getPoiPhotos(activity, info);
        return obj;
    }

    protected void deliverResult(POIPhotoResult result) {
        super.onPostExecute(result);
        // A null photo list skips the callback entirely, so the caller gets no notification in
        // that case.
        if (result.getPhotoDataList() != null) {
            callback.onPhotosLoaded(result.getPhotoDataList());
        }
    }

    public void showLoadingMessage() {
        String msg = "抓取照片資訊...";
        AppUtils.showMessageOnMainThread(activity, msg);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return queryPhotos((String[]) args);
    }


    @Override
    protected void onPostExecute(Object object) {
        deliverResult((POIPhotoResult) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts, so the message appears before the
        // network call.
        showLoadingMessage();
    }

}
