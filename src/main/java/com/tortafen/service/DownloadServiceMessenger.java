/*
 * Client side of a Messenger link to DownloadService. bind() connects, and onServiceConnected then
 * builds a Messenger for the service's binder and one for the local handler before registering the
 * handler with the service. Outgoing requests all pass through sendMessage, which drops them while
 * no service Messenger exists. Replies arrive on handler, which copies progress fields into static
 * state, rebuilds the download group list and forwards events to the DownloadServiceCallBack. The
 * download state is static and shared by every instance, while callBack and downloadGroups belong
 * to a single instance.
 */
package com.tortafen.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tortafen.model.bundle.DownloadFileInfo;
import com.tortafen.utility.download.DownloadServiceCallBack;

import app.download.DownloadInfo;

import app.util.MapVersionGuard;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadServiceMessenger {
	public interface OnDownloadServiceListening {
		public void onComplete();
	}

	private boolean bound;

	private Messenger replyMessenger;
	private Messenger serviceMessenger;

	static DownloadServiceMessenger instance;

	/**
	 * Static state that handler fills from service replies and that every instance shares;
	 * stopDownload also clears downloading, and reply code 3 forces status to 12.
	 */
	private static int status;
	private static int categoryIndex;
	private static int unzipIndex;
	private static float progressValue;
	private static int downloadingItemIndex;
	private static boolean downloading;
	/**
	 * Receives the started, progress, finished and error events from handler; when it is null,
	 * replies still update the static state but nothing is forwarded.
	 */
	public DownloadServiceCallBack callBack;
	/**
	 * Replaced by parseDownloadArray on each group list reply, and null until the first one
	 * arrives.
	 */
	ArrayList downloadGroups;

	/**
	 * Created on the first call and returned unchanged after that.
	 */
	public static DownloadServiceMessenger getInstance() {
		if (instance == null) {
			instance = new DownloadServiceMessenger();
		}

		return instance;
	}

	public boolean isAlreadyDownloaded() {
		return alreadyDownloaded;
	}

	public boolean isBound() {
		return bound;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public DownloadServiceMessenger() {
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object; creating it on a thread without a Looper throws.
	 */
	private Handler handler = new Handler() {

		// Missing keys read as 0, 0f or false under Bundle defaults. A status of 12 routes the
		// bundle to onServiceProgress and any other status to onServiceStarted, so a bundle with
		// status 12 and progressValue 0.4f becomes a progress event.
		private void updateStateFromMessage(Message msg) {
			setUnzipIndex(msg.getData().getInt("mUnzipIndex"));
			setDownloadingItemIndex(msg.getData().getInt(
					"mDownloadingItemIndex"));
			setCategoryIndex(msg.getData().getInt("mCategoryIndex"));
			setStatus(msg.getData().getInt("mStatus"));
			setProgressValue(msg.getData().getFloat("progressValue"));
			setDownloading(msg.getData().getBoolean("isDownloading"));

			if (callBack != null) {
				if (getStatus() == 12) {
					callBack.onServiceProgress(getStatus(), msg.getData());
				} else {
					callBack.onServiceStarted(getStatus(), msg.getData());
				}
			}
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// download group list sent by the service
			case 5:
				parseDownloadArray(msg.getData());
				break;

			// download state update
			case 0:
				// A null bundle leaves all static state untouched.
				if (msg.getData() == null)
					break;

				updateStateFromMessage(msg);
				break;

			case 4:
				// Cleared before the callback, so isStartRequested already reads false inside
				// onServiceFinished.
				startRequested = false;

				if (callBack != null) {
					callBack.onServiceFinished(getStatus(), msg.getData());
				}

				break;

			case 3:
				// The status is forced to 12 regardless of the bundle, so the callback and later
				// getStatus reads see 12 until the next state update.
				setStatus(12);
				startRequested = false;

				if (callBack != null) {
					callBack.onServiceStarted(getStatus(), msg.getData());
				}

				break;

			case 9:

				if (msg.getData() != null) {
					// Keeps its previous value when the bundle is null.
					alreadyDownloaded = msg.getData().getBoolean(
							"alreadyDownloadFlag");
				}

				startRequested = false;

				if (callBack != null) {
					callBack.onServiceError(getStatus(), msg.getData());
					// The follow-up download check is sent only when a callback is set.
					sendDownloadCheck();
				}

				break;

			case 11:

				if (msg.getData() == null) {
					break;
				}

				// Read with getInt, so a bundle without the key gives 0, and notifyEngine then
				// resets the navigation flag.
				notifyEngine(msg.getData().getInt("cleanClientUpdateFlag"));
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/*
	 * Message To Service
	 */
	private void registerClient() {
		Message msg = Message.obtain(null, 7);
		// replyTo carries the handler's Messenger so the service can answer this client;
		// onServiceConnected sets replyMessenger just before calling here.
		msg.replyTo = replyMessenger;

		sendMessage(msg);
	}

	public void sendQuery() {
		// Unlike the other requests, this one carries no replyTo.
		sendMessage(Message.obtain(null, 8));
	}

	public void sendUpdateRequest() {
		Message msg = Message.obtain(null, 6);
		msg.replyTo = replyMessenger;

		sendMessage(msg);
	}

	public void sendPause() {
		Message msg = Message.obtain(null, 3);
		msg.replyTo = replyMessenger;

		sendMessage(msg);
	}

	public void stopDownload() {
		// bound is kept, so a later unbind() still unbinds the service.
		downloading = false;
		sendMessage(Message.obtain(null, 10));
	}

	public void setCallBack(DownloadServiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void startDownload(Context c, ArrayList downloadArray,
			boolean isRestart) {

		// The list request goes out only after onServiceConnected has set replyMessenger. Before
		// that, only the update request is attempted, and it is also dropped while
		// serviceMessenger is null.
		if (replyMessenger != null) {
			// Stays true until reply 3, 4 or 9 arrives or clearStartRequested runs.
			startRequested = true;
			alreadyDownloaded = false;

			Message msg = Message.obtain(null, 1);
			Bundle bundle = new Bundle();
			// The list travels by serialization, so its elements must be Serializable as well.
			bundle.putSerializable("downloadArray", downloadArray);
			msg.setData(bundle);
			msg.replyTo = replyMessenger;

			sendMessage(msg);
		}

		sendUpdateRequest();
	}

	/**
	 * Drops msg without notice while not connected; a RemoteException is printed and not rethrown.
	 */
	private void sendMessage(Message msg) {
		try {
			if (serviceMessenger != null) {
				serviceMessenger.send(msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private OnDownloadServiceListening connectionListener;
	private static boolean startRequested;

	public void startService(Context c) {

		try {
			// Any RuntimeException from startService is printed and swallowed.
			c.startService(new Intent(c, DownloadService.class));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void stopService(Context context) {
		// Stop the download service
		Intent intent = new Intent(context, DownloadService.class)
				.setAction("com.tortafen.service.DownloadService.stop");
		intent.putExtra("test", "1");
		context.stopService(intent);
	}

	public void unbind(Context c) {
		// Unbind our service.
		if (bound) {
			try {
				// An IllegalArgumentException, thrown when the connection is not registered, is
				// printed and swallowed.
				c.unbindService(serviceConnection);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public void bind(Context c, OnDownloadServiceListening listener) {
		try {
			connectionListener = listener;
			// Flag 0 omits BIND_AUTO_CREATE, so the service must already be running, as after
			// startService, for onServiceConnected to fire; bound only records whether bindService
			// accepted the request. The listener is stored first so it is in place when the
			// connection callback runs.
			bound = c.bindService(new Intent(c, DownloadService.class),
					serviceConnection, 0);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void sendDownloadCheck() {
		Message msg = Message.obtain(null, 2);
		msg.replyTo = replyMessenger;

		sendMessage(msg);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Both Messengers must exist before registerClient, because it sends replyMessenger
			// through serviceMessenger; the listener runs last and so sees a registered link.
			serviceMessenger = new Messenger(service);
			replyMessenger = new Messenger(handler);

			registerClient();

			if (connectionListener != null) {
				connectionListener.onComplete();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// replyMessenger is kept, and sends are dropped until the next onServiceConnected.
			serviceMessenger = null;
		}
	};

	/**
	 * Set from error replies and cleared by startDownload or clearAlreadyDownloaded.
	 */
	private static boolean alreadyDownloaded;

	public void clearAlreadyDownloaded() {
		alreadyDownloaded = false;
	}

	public void clearStartRequested() {
		startRequested = false;
	}

	public int getDownloadingItemIndex() {
		return downloadingItemIndex;
	}

	/**
	 * Expects downloadArray to be a list of groups, each a list of DownloadFileInfo; any other
	 * element type throws ClassCastException. Each call replaces downloadGroups and keeps group
	 * and item order, so two groups of 3 and 1 items become two lists of 3 and 1 DownloadInfo.
	 */
	private void parseDownloadArray(Bundle data) {
		if (data == null) {
			return;
		}

		ArrayList downloadArrayReceived = (ArrayList) data
				.getSerializable("downloadArray");

		if (downloadArrayReceived == null) {
			return;
		}

		downloadGroups = new ArrayList();
		for (Iterator i = downloadArrayReceived.iterator(); i.hasNext();) {
			ArrayList group = (ArrayList) i.next();
			ArrayList downloadInfoArray = new ArrayList<DownloadInfo>();

			// Change provided items to downloads
			for (Iterator j = group.iterator(); j.hasNext();) {
				DownloadFileInfo item = (DownloadFileInfo) j.next();
				DownloadInfo download = new DownloadInfo(item.mWebsite,
						item.mCategory, item.mVersion, item.mSize, item.mIntro,
						item.mHighSpeedUrl, item.mLowSpeedUrl);
				downloadInfoArray.add(download);
			}

			downloadGroups.add(downloadInfoArray);
		}
	}

	public boolean isStartRequested() {
		return startRequested;
	}

	public ArrayList getDownloadGroups() {
		return downloadGroups;
	}

	private static void setUnzipIndex(int unzipIndex) {
		DownloadServiceMessenger.unzipIndex = unzipIndex;
	}

	private static void setStatus(int status) {
		DownloadServiceMessenger.status = status;
	}

	private static int getStatus() {
		return DownloadServiceMessenger.status;
	}

	private static void setCategoryIndex(int categoryIndex) {
		DownloadServiceMessenger.categoryIndex = categoryIndex;
	}

	private static void setDownloading(boolean downloading) {
		DownloadServiceMessenger.downloading = downloading;
	}

	private static void setProgressValue(float progressValue) {
		DownloadServiceMessenger.progressValue = progressValue;
	}

	private static void setDownloadingItemIndex(int downloadingItemIndex) {
		DownloadServiceMessenger.downloadingItemIndex = downloadingItemIndex;
	}

	// Resets the engine's update flags according to the flag sent by the service.
	private void notifyEngine(int cleanClientUpdateFlag) {

		if (7 == cleanClientUpdateFlag) {
			MapVersionGuard.resetRouteFlag();
		} else if (0 == cleanClientUpdateFlag) {
			MapVersionGuard.resetNaviFlag();
		}
	}

}
