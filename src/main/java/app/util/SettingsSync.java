/*
 * Restores settings, home/office addresses and trip plans from the server, and uploads home/office
 * addresses and settings. Network calls run off the main thread, either in an AsyncTask on its own
 * cached thread pool or on the Rx computation scheduler, and results come back on the main thread.
 * After a success, the saved "last" snapshots of the settings JSON and the home/office string are
 * refreshed. AccountSync's hasSettingsChanged and hasPendingUpload compare against these
 * snapshots.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.model.BackupHomeAndOfficeResult;
import com.tortafen.model.BackupUserOptionsValueResult;
import com.tortafen.model.json.OptionHomeCompanyUploadInfo;
import com.tortafen.model.json.SettingUploadIRequest;
import com.tortafen.model.json.SyncHomeAndOffice;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.utility.web.SyncFavCallback;
import com.tortafen.web.NaviKingApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.address.RoutingParams;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import app.res.ResourceIds4;
import app.scheduler.SchedulerHolder;
import app.support.SettingsJson;
import trip.TripManager;

/**
 * 設定與住家/公司資料的雲端還原與上傳。
 */
public abstract class SettingsSync {

    /**
     * On success, handleSuccess either calls onSyncFinish or starts a favorites sync; on failure
     * or a thrown exception, onSyncStart is called. onPostExecute then always calls onSyncError
     * with a success or failure message. A null callback is allowed, since every use is
     * null-checked.
     */
    public static void restoreSettingsFromServer(final Context context,
                                          final boolean isShowErrorAlert,
                                          final SyncFavCallback syncFavCallback) {


        AsyncTask<Void, Void, BackupUserOptionsValueResult> task = new AsyncTask<Void, Void, BackupUserOptionsValueResult>() {

            // Set on the background thread by handleSuccess and read in onPostExecute; AsyncTask
            // makes the write visible there.
            boolean restoreFailed;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BackupUserOptionsValueResult doInBackground(Void... params) {

                BackupUserOptionsValueResult backupUserOptionsValueResult = NaviKingApi.AccountApi.getUserOptions(context);
                // Both snapshots are saved before the server result is checked, even when it
                // failed, so the local settings and home/office data compare as already uploaded
                // afterwards.
                String lastSettings = SettingsJson.buildSettingsJson(context);
                SettingsJson.setSettingsString(context, lastSettings);
                SyncHomeAndOffice.savelastUploadString(context,SyncHomeAndOffice.getCurrentUploadString(context));

                // handleSuccess runs inside doInBackground, so the callbacks it calls run on the
                // background thread, not the main thread.
                if (backupUserOptionsValueResult.isSuccess()) {
                    handleSuccess(backupUserOptionsValueResult);
                }

                return backupUserOptionsValueResult;
            }

            @Override
            protected void onPostExecute(BackupUserOptionsValueResult backupUserOptionsValueResult) {


                String message;
                // A null result, a failed result, or an exception while applying data all lead to
                // the failure message and reset both recovery flags.
                if (backupUserOptionsValueResult != null && backupUserOptionsValueResult.isSuccess() && !restoreFailed) {
                    message = context.getString(ResourceIds4.restore_settings_success);
                } else {

                    message = context.getString(ResourceIds4.restore_settings_failed);
                    AppSettings.setRecoverySettingsSuccess(context, false);
                    AppSettings.setRecoveryHomeOfficeSuccess(context, false);
                    if (syncFavCallback != null) {
                        syncFavCallback.onSyncStart();
                    }
                }

                if (syncFavCallback != null) {
                    syncFavCallback.onSyncError(message);
                }
            }

            void handleSuccess(BackupUserOptionsValueResult result) {

                // 記錄還原成功
                AppSettings.setRecoverySettingsSuccess(context, true);
                AppSettings.setRecoveryHomeOfficeSuccess(context, true);
                // Both recovery flags are set true before the data is applied; if anything below
                // throws, restoreFailed makes onPostExecute reset them to false.
                try {
                    restoreSettings(context, result.getSettingsResult());
                    SyncHomeAndOffice.recoveryDestinationValuse(context, result.getHomeAndOfficeResult());
                    restorePlans(result.getMemberTripListResult());
                    // With isShowErrorAlert true the restore ends here; otherwise a favorites sync
                    // is started and the callback is passed on to it.
                    if (isShowErrorAlert) {
                        if (syncFavCallback != null) {
                            syncFavCallback.onSyncFinish();
                        }
                    } else {
                        FavoriteHelper.getInstance(context);
                        FavoriteHelper.syncFavorites(context, true, syncFavCallback, true, false, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    restoreFailed = true;
                    if (syncFavCallback != null) {
                        syncFavCallback.onSyncStart();
                    }
                }
            }

            void restorePlans(JSONArray tripListResult) {
                // Parses the trip-list JSON into plan objects, then hands them to TripManager to
                // sync into local plan storage.
                ArrayList dataList = TripManager.PlanIdStore.parsePlanObjects(tripListResult);
                TripManager.PlanIdStore.syncPlanListFromServer(context, dataList);
            }

            void restoreSettings(Context context, JSONObject settings) {
                try {
                    // applySettings reports whether any setting changed; only then is the snapshot
                    // rebuilt and the engine settings reinitialised. A JSONException is caught
                    // here, so it does not set restoreFailed.
                    boolean needReload = SettingsJson.applySettings(context, settings);
                    // 匯入後有變更設定時先存檔
                    if (needReload) {
                        String jsonString = SettingsJson.buildSettingsJson(context);
                        SettingsJson.setSettingsString(context, jsonString);
                        NaviPrefs.initEngineSettings(context, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * With isRestore true, two empty addresses are uploaded in place of the stored ones; the array
     * order is always home, then office.
     */
    public static void uploadHomeAndOffice(final Context context, final boolean isRestore) {
        AsyncTask<Void, Void, BackupHomeAndOfficeResult> task = new AsyncTask<Void, Void, BackupHomeAndOfficeResult>() {

            @Override
            protected BackupHomeAndOfficeResult doInBackground(Void... params) {

                RoutingParams home = AccountSync.getAddressByType(context, 1);
                RoutingParams office = AccountSync.getAddressByType(context, 0);
                if(isRestore){
                    home = new RoutingParams();
                    office = new RoutingParams();
                }

                RoutingParams[] addresses = new RoutingParams[]{home, office};
                OptionHomeCompanyUploadInfo root = new OptionHomeCompanyUploadInfo(addresses);

                BackupHomeAndOfficeResult result = NaviKingApi.AccountApi.uploadHomeAndOffice(context, root);

                return result;
            }

            @Override
            protected void onPostExecute(BackupHomeAndOfficeResult result) {
                // The last-uploaded string is saved only on success, so after a failure
                // hasPendingUpload stays true and a later autoSync tries again.
                if (result != null && result.isSuccess()) {
                    String currentString = SyncHomeAndOffice.getCurrentUploadString(context);
                    SyncHomeAndOffice.savelastUploadString(context, currentString);
                }
            }
        };

        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static void uploadSettingsRx(final Context context,
                                        final boolean isFirstUpload,
                                        final Observer<Void> observer){
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) {
                // An exception thrown here reaches observer.onError through Observable.create.
                // Otherwise onComplete is emitted on the main thread whether or not the upload
                // succeeded, and the settings snapshot is saved only when it did.
                SettingUploadIRequest settingUploadIRequest = SettingUploadIRequest.bySyncSettingValueHelper(context, isFirstUpload);
                boolean isSuccess = NaviKingApi.AccountApi.uploadSettings(context, settingUploadIRequest).isSuccess();
                if (isSuccess) {
                    // 成功才存匯出的 json 設定
                    String jsonString = SettingsJson.buildSettingsJson(context);
                    SettingsJson.setSettingsString(context, jsonString);
                }

                e.onComplete();
            }
        }).subscribeOn(SchedulerHolder.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
