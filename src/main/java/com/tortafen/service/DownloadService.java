/*
 * Runs queued batches of file downloads as an Android service: it downloads each file in a batch
 * in turn, extracts the zips one after another, then either finishes the batch or runs a helper
 * task, and reports every stage to a bound client over a Messenger and a foreground notification.
 * Client messages arrive in the handler; restoreState copies the received batches into
 * pendingDownloads, and startFirstDownload takes the head batch. Download, unzip and helper
 * callbacks pass control forward through the shared fields status, categoryIndex and unzipIndex.
 * advanceQueue drops the finished batch and starts the next one or wraps up. A failed download is
 * retried after a countdown.
 */
package com.tortafen.service;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.tortafen.model.NetworkConnectingStatus;
import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.model.ga.MapDownloadFail;
import com.tortafen.ui.CloseActivity;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.download.DBFileUtils;
import com.tortafen.utility.download.DownloadServiceHelper;
import com.tortafen.utility.download.Downloader;
import com.tortafen.utility.unzip.UnZipUtils;

import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FeatureGate;
import app.util.FileUtils;
import app.util.MapPathManager;
import app.util.MapVersionGuard;
import app.util.NotificationHelper;

import analytics.NaviAnalytics;
import app.res.ResourceIds4;
import app.util.FavoriteHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class DownloadService extends Service {

	public static String TAG = "DownloadService";

	/**
	 * Milliseconds counted by the retry countdown; buildStatusBundle and getStatusText report
	 * timeoutMillis minus this as the time left.
	 */
	int elapsedMillis;
	/**
	 * Stays -1 until the first countdown sets it from getTimeout.
	 */
	int timeoutMillis = -1;
	/**
	 * Shared stage code from 0 to 13, read by notifications and client bundles; getStatusText
	 * gives the label for each code.
	 */
	int status;
	/**
	 * Set when a download starts and cleared at the end of the queue or on stop; while true,
	 * restoreState and resetAndStartDownload return without doing anything.
	 */
	boolean isDownloading;
	/**
	 * Only ever incremented, so analytics receive the number of failures since the service was
	 * created.
	 */
	private int failCount = 0;
	/**
	 * Refreshed at each startDownloader call so failure logs carry the network type at the time of
	 * the attempt.
	 */
	private NetworkConnectingStatus networkStatus = NetworkConnectingStatus.OFFLINE;
	private boolean passRestartByAlarm = false;
	float progressValue;
	/**
	 * Number of downloads started in the current batch; because startDownloader increments it
	 * first, it also equals the index of the next item to download.
	 */
	int categoryIndex;
	/**
	 * Index of the next zip to extract, advanced just before each extraction starts, so unzipIndex
	 * - 1 is the zip in progress.
	 */
	int unzipIndex;
	/**
	 * Count of batches finished since the last resetAndStartDownload.
	 */
	int downloadingItemIndex;

	/**
	 * List of batches, each an ArrayList of DownloadFileInfo; index 0 is the active batch and
	 * advanceQueue removes it.
	 */
	ArrayList pendingDownloads;
	ArrayList currentItems;
	/**
	 * Batches as received from the client; kept unchanged and returned on request 6.
	 */
	ArrayList downloadArray;
	/**
	 * Kept in step with unzipDestPaths and indexed by unzipIndex; both are recreated for each
	 * batch.
	 */
	ArrayList unzipFilePaths;
	ArrayList unzipDestPaths;

	/**
	 * Built for each batch in startFirstDownload, but run only after the last unzip when isPathSet
	 * is false.
	 */
	DownloadServiceHelper dbFileTask;
	Downloader downloader;
	UnZipUtils unZipTask;

	String currentName;
	boolean downloadSucceeded;

	/**
	 * Handler of incoming messages from clients.
	 */
	private Handler handler;

	private Messenger serviceMessenger;
	private Messenger clientMessenger;

	Downloader.DownloadCallBack downloadCallback;
	UnZipUtils.UnZipCallBack unZipCallback;
	DBFileUtils.DBFileUtilsCallBack dbFileCallback;

	/**
	 * Downloads in a batch run one at a time, so extraction starts only once categoryIndex equals
	 * the batch size. Example with 2 items: the first start sets categoryIndex to 1, and on
	 * success 2 != 1 starts item 1, making it 2; that success gives 2 == 2 and extracts zip 0. On
	 * failure, the status becomes 13, the failure is logged, and startCountdown retries the same
	 * item.
	 */
	private void handleDownloadResult(String name, boolean result, String errorCode) {
		downloadSucceeded = result;
		currentName = name;
		if (downloadSucceeded) {
			showForegroundNotification(2, 100f,
					getCountText(status), getStatusText(status),
					false);

			status = 2;

			// Every zip in the batch gets the same destination folder, recorded next to its path.
			String unzipDestPath = MapPathManager.MapFolderPaths.getDestMapFolderPath(DownloadService.this);
			unzipFilePaths.add(name);
			unzipDestPaths.add(unzipDestPath);

			if (currentItems.size() == categoryIndex) {
				String zipPath = (String) unzipFilePaths.get(unzipIndex);
				String zipDest = (String) unzipDestPaths.get(unzipIndex);
				unzipIndex++;

				unZipTask = new UnZipUtils(DownloadService.this, zipPath,
						zipDest, unZipCallback);
				unZipTask.executeOnExecutor(Executors.newCachedThreadPool());
			} else {

				DownloadFileInfo newDownload = (DownloadFileInfo) currentItems
						.get(categoryIndex);
				startDownloader(newDownload.mCategory,
						newDownload.mWebsite, newDownload.mTempPath,
						newDownload.mCategory, downloadCallback);

			}

		} else {
			failCount++;
			status = 13;
			logDownloadFail(failCount, errorCode);

			startCountdown();
			sendStatusToClient();
		}
	}

	/**
	 * Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK
	 * launches the shutdown screen in a fresh task.
	 */
	private void closeApp(Context context) {
		FavoriteHelper.prepareAppClose(context);
		Intent monitor = CloseActivity.createShutdownIntent(context);
		monitor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(monitor);
	}

	/**
	 * Schedules the app's launch intent one second ahead with AlarmManager, so the launch can fire
	 * after this process has exited. NEW_TASK is added only when navigation is not allowed. RTC
	 * does not wake a sleeping device.
	 */
	public static void restartApp(Context context) {

		Intent mStartActivity = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());

		if (mStartActivity != null) {
			if (FeatureGate.isNavigationAllowed(context)) {
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}

			// The cast keeps the low 32 bits of the time, giving a request code that differs
			// between calls; FLAG_CANCEL_CURRENT replaces any matching pending intent.
			int mPendingIntentId = (int) System.currentTimeMillis();
			PendingIntent mPendingIntent = PendingIntent.getActivity(context,
					mPendingIntentId, mStartActivity,
					PendingIntent.FLAG_CANCEL_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
			AlarmManager mgr = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			if (mgr != null) {
				mgr.set(AlarmManager.RTC,
						System.currentTimeMillis() + 1000, mPendingIntent);
			}
		}
	}

	// MapDownloadFail log
	private void logDownloadFail(int count, String error) {
		// Sends the fail count, the current network type and the downloader's error code.
		NaviAnalytics.INSTANCE.logEvent(DownloadService.this, "map_download_fail", new MapDownloadFail().asBundleMapDownloadFail(count,
				networkStatus.getType(),
				error));

	}

	/**
	 * After 3 s on the handler's thread, finishes closing the app; does nothing if the handler has
	 * not been created.
	 */
	private void scheduleCloseApp() {
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FavoriteHelper.finishAppClose(DownloadService.this);
				}
			}, 3000);
		}
	}

	/**
	 * Needs overlay permission because a service has no activity window. Without permission, it
	 * marks the client as already downloaded and posts the restart notification instead. With
	 * permission, it shows a dialog that cannot be cancelled, and its buttons send the update.
	 * Exceptions are printed and ignored.
	 */
	private void showOverlayPermissionDialog() {
		try {
			// 先檢查有沒有開啟彈出式視窗
			if (!Settings.canDrawOverlays(this)) {
				sendStatusUpdate(true);
				showCompletionNotification();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(ResourceIds4.restartDialogTitle);
			builder.setMessage(getString(ResourceIds4.restartDialogMessage));
			builder.setPositiveButton(ResourceIds4.restartDialogPositive, (dialogInterface, i) -> onPositiveClick(dialogInterface, i));
			builder.setNegativeButton(ResourceIds4.restartDialogNegative, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));

			Dialog dialog = builder.create();

			// The dialog is shown only when it has a window to which the overlay type can be
			// applied.
			if (dialog.getWindow() != null) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				dialog.setCancelable(false);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks that the binder is alive so sends are skipped once the client's process has gone.
	 */
	private boolean isClientConnected() {
		return clientMessenger != null
				&& clientMessenger.getBinder() != null
				&& clientMessenger.getBinder().isBinderAlive();
	}

	/**
	 * Maps the helper's stages to statuses 9, 10, 8 and 11. onResult advances the queue whatever
	 * its boolean says.
	 */
	private void initDbFileCallback() {
		dbFileCallback = new DBFileUtils.DBFileUtilsCallBack() {

			@Override
			public void onStart() {
				status = 9;
				showForegroundNotification(status, progressValue,
						getCountText(status), getStatusText(status), true);
				sendStatusToClient();
			}

			@Override
			public int getMode() {

				// Expects a non-empty queue; the mode is the category of the first item in the
				// head batch.
				ArrayList file = (ArrayList) pendingDownloads.get(0);
				DownloadFileInfo fileInfo = (DownloadFileInfo) file.get(0);
				return fileInfo.mCategory;
			}

			@Override
			public void onSuccess() {

				status = 10;
				showForegroundNotification(status, progressValue,
						getCountText(status), getStatusText(status), true);
				sendStatusToClient();
			}

			@Override
			public void onFailure() {

				status = 8;
				showForegroundNotification(status, progressValue,
						getCountText(status), getStatusText(status), true);
				sendStatusToClient();
			}

			@Override
			public void onResult(boolean result) {
				status = 11;
				showForegroundNotification(status, progressValue,
						getCountText(status), getStatusText(status), true);
				// Advancing before sending means the status the client receives already counts the
				// finished batch.
				advanceQueue();
				sendStatusToClient();
			}
		};
	}

	private void initDownloadCallback() {

		downloadCallback = new Downloader.DownloadCallBack() {

			@Override
			public void onStart() {
				Bundle mBundle = new Bundle();
				status = 0;
				sendStatusToClient();
			}

			@Override
			public void onProgress(Float values) {

				// When the head item's category is 7, the notification is refreshed only on
				// whole-percent values; for other categories it is refreshed on every progress
				// report.
				boolean isRemote = currentItems != null
						&& ((DownloadFileInfo) currentItems.get(0)).mCategory == 7;

				// Example: 42.0 passes isProgressStep and 42.5 does not, so only the first redraws
				// the notification.
				boolean isChanged = !isRemote || isProgressStep(values);

				if (isChanged) {
					showForegroundNotification(1,
							values, getCountText(status),
							getStatusText(status), false);
				}

				progressValue = values;
				status = 1;
				sendStatusToClient();

			}

			@Override
			public void onComplete(String name, boolean result, String errorCode) {

				handleDownloadResult(name, result, errorCode);
			}

		};

	}

	/**
	 * Built only once; later calls keep the existing callback.
	 */
	private void initUnzipCallback() {
		if (unZipCallback == null) {

			unZipCallback = new UnZipUtils.UnZipCallBack() {

				@Override
				public void onUnzipStart() {
					status = 3;
					showForegroundNotification(status, progressValue,
							getCountText(status), getStatusText(status), true);
					sendStatusToClient();
				}

				@Override
				public void onUnzipError(String filePath, String errorCode, long unzipFileSize) {
					status = 7;
					showForegroundNotification(status, progressValue,
							getCountText(status), getStatusText(status), true);
					sendStatusToClient();

					// An unzip error stops the service without cancel, which ends the process.
					stopDownloadService(false);
				}

				@Override
				public void onUnzipProgress(Integer values) {

					status = 4;
					progressValue = values.floatValue();

					boolean isRemote = currentItems != null
							&& ((DownloadFileInfo) currentItems.get(0)).mCategory == 7;

					boolean isChanged = !isRemote
							|| isProgressStep(values.floatValue());

					if (isChanged) {
						showForegroundNotification(4, progressValue,
								getCountText(status), getStatusText(status), true);
					}

					sendStatusToClient();
				}

				@Override
				public void onUnzipFinish(String output) {
					status = 5;

					// 讀完刪除下載的檔案及資料夾
					FileUtils.deleteDirectory((String) unzipFilePaths.get(unzipIndex - 1));

					showForegroundNotification(status, progressValue,
							getCountText(status), getStatusText(status), true);

					// Without a queue there is nothing to finish or chain.
					if (pendingDownloads == null) {
						return;
					}

					// Example with a batch of 2: after the first extraction unzipIndex is 1, so
					// zip 1 is started; after the second, 2 == 2 and the batch is finished.
					if (currentItems.size() == unzipIndex) {

						boolean pathSet = isPathSet(((DownloadFileInfo) currentItems
								.get(0)).mCategory);
						updateCategoryState(((DownloadFileInfo) currentItems
								.get(0)).mCategory, pathSet);
						sendCleanUpdateFlag(((DownloadFileInfo) currentItems
								.get(0)).mCategory);

						// When the path is set, the helper is skipped; otherwise the helper's
						// onResult advances the queue later.
						if (pathSet) {
							advanceQueue();
						} else {
							dbFileTask.executeOnExecutor(Executors.newCachedThreadPool());
						}
					} else {
						String filePath = (String) unzipFilePaths
								.get(unzipIndex);
						String destFolder = (String) unzipDestPaths
								.get(unzipIndex);
						unzipIndex++;

						unZipTask = new UnZipUtils(DownloadService.this,
								filePath, destFolder, unZipCallback);
						unZipTask.executeOnExecutor(Executors.newCachedThreadPool());

					}
					sendStatusToClient();
				}
			};
		}
	}

	/*
	 * 彈出式視窗按下確認鍵後，結束應用程式
	 */
	private void onPositiveClick(DialogInterface dialog, int i) {
		sendStatusUpdate(true);
		dialog.dismiss();
		if (DeviceChecker.isCarDevice(DownloadService.this)) {
			this.scheduleCloseApp();
		} else {
			restartApp(DownloadService.this);
		}
		closeApp(this);
	}

	private void onNegativeClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		sendStatusUpdate(true);
	}

	/**
	 * Ignored while a download runs; otherwise resets the batch counter and starts the head batch.
	 */
	void resetAndStartDownload(Message msg) {
		if (isDownloading) {
			return;
		}
		downloadingItemIndex = 0;
		startFirstDownload();
	}

	/**
	 * Sends a bare message with code 4 when a live client is bound.
	 */
	void sendStopAck() {
		try {
			Message msg = Message.obtain(null, 4);
			if (isClientConnected()) {
				clientMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tick adds 1000 ms. When the timer finishes, categoryIndex is decremented so that
	 * startDownloader's increment brings it back, which retries the same item. Status 12 (stopped)
	 * suppresses both the tick updates and the retry.
	 */
	void startCountdown() {
		elapsedMillis = 0;

		// getTimeout returns 5000 whatever the argument, so every retry waits five seconds.
		timeoutMillis = getTimeout(timeoutMillis);

		showForegroundNotification(13, progressValue,
				getCountText(status), getStatusText(status), false);
		new CountDownTimer(timeoutMillis, 1000) {

			@Override
			public void onFinish() {
				// Example: item 1 failed with categoryIndex 2; it drops to 1, item 1 is fetched,
				// and startDownloader raises the count back to 2.
				categoryIndex--;
				DownloadFileInfo retryFile = (DownloadFileInfo) currentItems
						.get(categoryIndex);

				if (status != 12) {
					startDownloader(retryFile.mCategory,
							retryFile.mWebsite, retryFile.mTempPath,
							retryFile.mCategory, downloadCallback);
				}

			}

			@Override
			public void onTick(long millisUntilFinished) {
				elapsedMillis += 1000;
				if (status != 12) {
					showForegroundNotification(13,
							progressValue, getCountText(status),
							getStatusText(status), false);
					sendStatusToClient();
				}

			}
		}.start();
	}

	/**
	 * Pushes status code 0 with the current bundle; on a dead binder or a failed send it drops the
	 * messenger, so pushes stop until a client registers again through replyToClient or
	 * updateClientMessenger.
	 */
	void sendStatusToClient() {
		Message msg = Message.obtain(null, 0);
		msg.setData(buildStatusBundle());

		try {
			if (isClientConnected()) {
				clientMessenger.send(msg);
			} else {
				clientMessenger = null;
			}

		} catch (RemoteException | NullPointerException e) {
			e.printStackTrace();
			clientMessenger = null;
		}

	}

	/**
	 * Every request answered here makes the sender the recipient of later pushes.
	 */
	void replyToClient(Message msg, int whatAction, Bundle data) {
		try {
			Message returnMsg = Message.obtain(null, whatAction);
			clientMessenger = msg.replyTo;

			if (data != null) {
				returnMsg.setData(data);
			}
			if (isClientConnected()) {
				clientMessenger.send(returnMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			clientMessenger = null;
		}
	}

	void updateClientMessenger(Message msg) {
		clientMessenger = msg.replyTo;
	}

	/**
	 * Does nothing when the queue is empty or its head is null. Otherwise it takes the head batch,
	 * resets the unzip lists and both indexes, builds the helper from the first item's folders,
	 * and downloads item 0.
	 */
	void startFirstDownload() {
		if (pendingDownloads != null && pendingDownloads.size() > 0
				&& pendingDownloads.get(0) != null) {
			currentItems = (ArrayList) pendingDownloads.get(0);

			// Initialize arrays for storing unzip status.
			unzipFilePaths = new ArrayList();
			unzipDestPaths = new ArrayList();
			categoryIndex = (unzipIndex = 0);

			DownloadFileInfo newDownload = (DownloadFileInfo) currentItems
					.get(0);

			dbFileTask = new DownloadServiceHelper(DownloadService.this,
					newDownload.mDestFolderPath, newDownload.mUnzipDBFolderPath,
					newDownload.mTempPath, dbFileCallback);

			startDownloader(newDownload.mCategory,
					newDownload.mWebsite, newDownload.mTempPath,
					newDownload.mCategory, downloadCallback);
		}
	}

	/**
	 * Only category 0 changes settings: the new-map flag is set to pathSet and the downloading
	 * flag is cleared.
	 */
	void updateCategoryState(int category, boolean pathSet) {

		if (category == 0) {
			AppSettings.MapDataFlag.setHasNewMapData(DownloadService.this, pathSet);

			AppSettings.MapDownloadPrefs.setDownloadingMapDb(DownloadService.this, false);
		}

	}

	/**
	 * Show the notification to NotificationBar, and let service becomes a
	 * foreground service.
	 */
	public void showForegroundNotification(int status, float progress,
										   String downloadCount, String statusText, boolean isSingleLine) {

		NotificationCompat.Builder builder = NotificationHelper
				.createDownloadNotification(DownloadService.this, status, progress,
						downloadCount, statusText, isSingleLine);

		startForeground(255, builder.build());
	}

	/*
	 * Show the completion notification.
	 */
	public void showCompletionNotification() {
		NotificationCompat.Builder builder = NotificationHelper.createRestartDownloadNotification(DownloadService.this);
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(254, builder.build());
		}
	}

	/**
	 * Refreshes the network status, counts the start, and runs a new Downloader on a new cached
	 * pool with the URL as its only argument.
	 */
	void startDownloader(int index, String URL, String destFilePath,
						 int category, Downloader.DownloadCallBack callback) {
		// Set network status.
		networkStatus = NetworkConnectingStatus.Companion.getNetworkConnectingStatus(DownloadService.this);

		categoryIndex++;
		downloader = new Downloader(this, destFilePath, downloadCallback);
		downloader.setResumeDownloadMode(category == 0);
		downloader.setResumeDownloadMode(true);
		downloader.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{URL});
		isDownloading = true;
	}

	/**
	 * Removes the finished batch and starts the next one. When none is left, it shows the restart
	 * dialog if new map data is flagged. Otherwise it reports not-already-downloaded and, for a
	 * category 0 batch, closes the app on car devices or sends the stop ack on others.
	 * isFirstCategory still reads the batch that was just removed.
	 */
	void advanceQueue() {
		downloadingItemIndex++;
		pendingDownloads.remove(0);

		if (pendingDownloads.size() > 0) {
			startFirstDownload();
		} else {
			if (AppSettings.MapDataFlag.hasNewMapData(DownloadService.this)) {
				showOverlayPermissionDialog();
			} else {
				sendStatusUpdate(false);

				if (isFirstCategory()) {

					if (DeviceChecker.isCarDevice(DownloadService.this)) {
						scheduleCloseApp();
						closeApp(DownloadService.this);
					} else {
						sendStopAck();
					}
				}
			}
			// Cleared only after the last batch; between batches the flag stays true.
			isDownloading = false;
		}
	}

	/**
	 * Cancels the transfer, pushes status 12 when cancelling, and shows then removes the stop
	 * notification; the notification is removed only when cancelling. It then stops the service
	 * and kills its own process, so in-memory state is lost.
	 */
	void stopDownloadService(boolean isCancel) {
		if (downloader != null) {
			downloader.cancel(true);
		}

		isDownloading = false;
		if (isCancel) {
			status = 12;
			sendStatusToClient();
		}

		showForegroundNotification(12,
				progressValue, getCountText(status), getStatusText(status), true);

		// Stop download (pause & cancel) and remove the notification
		removeForegroundNotification(isCancel);

		// Stop service
		stopSelf();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Remove the notification in NotificationBar, and let service becomes a
	 * background service.
	 */
	public void removeForegroundNotification(boolean removeNotifications) {
		stopForeground(removeNotifications);

		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (mNotifyMgr != null) {
			mNotifyMgr.cancel(255);
		}
	}

	public void cancelCompletionNotification() {
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (mNotifyMgr != null) {
			mNotifyMgr.cancel(254);
		}
	}

	/**
	 * Copies each batch list, so removals from pendingDownloads leave downloadArray as received;
	 * the DownloadFileInfo items themselves are shared.
	 */
	void copyQueue() {
		pendingDownloads = new ArrayList();

		downloadArray.forEach((temp) -> {
			ArrayList download = new ArrayList((ArrayList) temp);
			pendingDownloads.add(download);
		});
	}

	/**
	 * The indexes are sent minus one to point at the item in progress, so they are -1 before any
	 * start. The countdown value is in milliseconds: for example, 5000 - 2000 = 3000.
	 */
	Bundle buildStatusBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("mUnzipIndex", unzipIndex - 1);
		bundle.putInt("mDownloadingItemIndex", downloadingItemIndex);
		bundle.putInt("mCategoryIndex", categoryIndex - 1);
		bundle.putInt("mStatus", status);
		bundle.putFloat("progressValue", progressValue);
		bundle.putBoolean("isDownloading", isDownloading);
		bundle.putInt("mCurrentTimeIntervalSec", timeoutMillis - elapsedMillis);
		return bundle;
	}

	/**
	 * One decimal place in the default locale; for example, 42.37 becomes "42.4%".
	 */
	String getProgressText() {
		String valueText = String.format("%3.1f", progressValue) + "%";
		return valueText;
	}

	/**
	 * Codes 1 and 4 append the current percent, and code 13 shows the whole seconds left using
	 * integer division, so 3500 ms gives 3. Unknown codes give an empty string.
	 */
	String getStatusText(int status) {

		String statusText;
		switch (status) {
			case 0:
				statusText = "開始下載";
				break;

			case 1:
				statusText = "下載中:" + getProgressText();
				break;

			case 2:
				statusText = "下載完成";
				break;

			case 3:
				statusText = "開始解壓縮:0%";
				break;

			case 4:
				statusText = "解壓縮中:" + getProgressText();
				break;

			case 5:
				statusText = "解壓縮完成";
				break;

			case 6:
				statusText = "儲存空間不足";
				break;

			case 7:
				statusText = "解壓縮失敗";
				break;

			case 8:
				statusText = "刪除目前圖資資料夾中";
				break;

			case 9:
				statusText = "移動下載圖資到記憶卡";
				break;

			case 10:
				statusText = "暫存資料刪除中";
				break;

			case 11:
				statusText = "全部下載程序完成";
				break;

			case 12:
				statusText = "停止下載";
				break;

			case 13:
				statusText = getString(ResourceIds4.retryCountdown, String.valueOf((timeoutMillis - elapsedMillis) / 1000));
				break;

			default:
				statusText = "";
				break;
		}

		return statusText;
	}

	int getTimeout(int failCount) {
		return 5000;
	}

	/**
	 * Must run before any download starts, because startDownloader and the unzip chain read these
	 * callback fields.
	 */
	void initCallbacks() {
		initDownloadCallback();
		initUnzipCallback();
		initDbFileCallback();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// serviceMessenger is created in onCreate, which the system runs before binding.
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initHandler();

		// Initial item callback.
		initCallbacks();
	}

	/**
	 * Like stopDownloadService, it cancels the transfer, shows and then removes the stop
	 * notification, and kills the process.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (downloader != null) {
			downloader.cancel(true);
		}

		status = 12;
		showForegroundNotification(12, progressValue, getCountText(12), getStatusText(status), true);
		removeForegroundNotification(true);

		// Stop service
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Handles the stop, restart and clean-notification actions sent by intent. START_NOT_STICKY
	 * keeps the system from recreating the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals(
					"com.tortafen.service.DownloadService.stop")) {
				stopDownloadService(true);
			} else if (intent.getAction().equals(
					"com.tortafen.service.DownloadService.restart")) {
				AppUtils.showToastOnMainThread(getApplicationContext(), getString(ResourceIds4.restartingApp));

				cancelCompletionNotification();
				restartApp(DownloadService.this);
			} else if (intent.getAction().equals(
					"com.tortafen.service.DownloadService.clean.notification")) {

				cancelCompletionNotification();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Handler() with no Looper uses the creating thread's looper, which is the main thread when
	 * called from onCreate. Code 6 replies with code 5 and the received batches; code 7 registers
	 * the sender before replying with the status.
	 */
	void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

					case -1:
						showOverlayPermissionDialog();
						break;

					case 0:
						replyToClient(msg, 0,
								buildStatusBundle());
						break;

					case 1:
						// Loads the queue before starting it; both calls do nothing while a
						// download runs.
						restoreState(msg.getData());
						resetAndStartDownload(msg);
						break;

					case 2:
						removeForegroundNotification(true);
						break;

					case 3:
						stopDownloadService(true);
						break;

					case 6:
						Bundle msgData = new Bundle();
						msgData.putSerializable("downloadArray", downloadArray);
						replyToClient(msg, 5,
								msgData);
						break;

					case 7:
						updateClientMessenger(msg);
						replyToClient(msg, 0,
								buildStatusBundle());
						break;

					case 8:
						sendStopAck();
						break;

					case 10:
						stopDownloadService(false);
						break;

					default:
						super.handleMessage(msg);
				}
			}
		};

		serviceMessenger = new Messenger(handler);
	}

	/**
	 * Floors the value to one decimal, multiplies by 10 and tests for a multiple of 10, so only
	 * whole percents pass: 42.0 gives 420 and true, while 42.5 gives 425 and false.
	 */
	boolean isProgressStep(Float values) {
		BigDecimal rounded = new BigDecimal(Float.valueOf(values)).setScale(1,
				RoundingMode.FLOOR);

		float floatValue = rounded.floatValue() * 10f;

		return floatValue % 10 == 0f;
	}

	boolean isFirstCategory() {

		return currentItems != null
				&& ((DownloadFileInfo) currentItems.get(0)).mCategory == 0;
	}

	/**
	 * Uses unzipIndex during unzip statuses 3 to 5 and categoryIndex otherwise; for example, the
	 * second of three extractions gives "(2/3)". Returns an empty string when there is no active
	 * batch.
	 */
	String getCountText(int status) {
		if (currentItems == null) {
			return "";
		}
		int countIndex = categoryIndex;
		int totalTask = currentItems.size();

		switch (status) {
			case 3:
			case 4:
			case 5:
				countIndex = unzipIndex;
				break;

			default:
				break;
		}

		String infoText = "導航王地圖資料庫(" + countIndex + "/" + totalTask + ")";

		return infoText;
	}

	/**
	 * True only for category 0 when a non-empty map version exists.
	 */
	boolean isPathSet(int category) {
		if (category == 0) {
			String version = MapVersionGuard.getMapVersion(this);
			if (version != null && version.length() > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Sends code 11 with the category so the client can clear its update flag.
	 */
	void sendCleanUpdateFlag(int category) {
		Message msg = Message.obtain(null, 11);
		Bundle data = new Bundle();
		data.putInt("cleanClientUpdateFlag", category);
		msg.setData(data);

		try {
			if (isClientConnected()) {
				clientMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends code 9 carrying the status bundle plus alreadyDownloadFlag.
	 */
	void sendStatusUpdate(boolean alreadyDownloadFlag) {
		Message msg = Message.obtain(null, 9);

		Bundle bundle = buildStatusBundle();
		bundle.putBoolean("alreadyDownloadFlag", alreadyDownloadFlag);

		msg.setData(bundle);

		try {
			if (isClientConnected()) {
				clientMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignored while downloading; a null bundle leaves the queue as it was. Otherwise it reads the
	 * batches and the alarm flag and rebuilds pendingDownloads.
	 */
	void restoreState(Bundle bundle) {
		if (isDownloading) {
			return;
		}
		if (bundle != null) {
			downloadArray = (ArrayList) bundle.getSerializable("downloadArray");
			passRestartByAlarm = bundle.getBoolean("isPassRestartAppByAlarmService", false);
			copyQueue();
		}
	}

}
