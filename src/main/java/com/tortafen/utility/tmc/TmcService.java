/*
 * Owns the app's upload thread, fetch thread, cache and TmcEventManager. getNavigator creates the
 * upload thread lazily and startTmc starts it once; stopNavigator stops and drops it so a later
 * start builds a new one. updateTmcThread replaces a stopped fetch thread and starts a new one
 * only when the engine service exists, the route has items and the network is available.
 * refreshTmcData and resetTmcCache post numeric commands to that thread only when it exists.
 */
package com.tortafen.utility.tmc;

import android.content.Context;

import com.tortafen.MyApplication;

import app.tmc.CctvManager;
import app.tmc.UploadTmcThread;

public class TmcService
{
	private UploadTmcThread navigator;
	private GetTotalTMCInfoThread tmcThread;
	/**
	 * Guards against starting the same thread twice, which Thread.start rejects with
	 * IllegalThreadStateException.
	 */
	private boolean started = false;
	private CctvManager tmcCache = new CctvManager();	
	private TmcEventManager eventManager = new TmcEventManager();

	private void createTmcThread(Context context,
			GetTotalTMCInfoThread.FetchTmcDataCallBack callBack) {

		tmcThread = new GetTotalTMCInfoThread(context, callBack);
	}

	private void releaseTmcThread() {
		tmcThread = null;
	}
	
	private void startTmcThread(MyApplication app) {
		try {
			if (!started) {
				started = true;
				getNavigator(app).start();
			}
		} catch (Exception e) {
			// Reset on failure so a later startTmc can try again.
			started = false;
			e.printStackTrace();
		}
	}

	public void refreshTmcData(boolean cctv, boolean tmc) {
		if (getTmcThread() != null) {
			if (cctv)
				getTmcThread().sendCommand(5, 0);
			if (tmc)
				getTmcThread().sendCommand(6, 0);
		}
	}

	public CctvManager getTmcCache() {
		return tmcCache;
	}

	public TmcEventManager getEventManager() {
		return eventManager;
	}

	public GetTotalTMCInfoThread getTmcThread() {
		return tmcThread;
	}

	public UploadTmcThread getNavigator(MyApplication app) {
		if (navigator == null)
			navigator = new UploadTmcThread(app);

		return navigator;
	}

	public void updateTmcThread(
			MyApplication app,
			GetTotalTMCInfoThread.FetchTmcDataCallBack callBack
	) {
		if (app.getEngineService() == null)
			return;

		// A stopped thread is dropped here so the check below can create a fresh one.
		if (getTmcThread() != null && getTmcThread().isStopped())
			releaseTmcThread();

		boolean isRoutePathReady = app.getEngineService().getNavigationController().getRouteItems().size() > 0;
		if ((getTmcThread() == null) && isRoutePathReady) {
			if (app.isNetworkAvailable()) {
				createTmcThread(app, callBack);
				getTmcThread().start();
			}
		}
	}

    public void startTmc (MyApplication app) {
	    try {
		    startTmcThread(app);
	    } catch (IllegalThreadStateException e) {
		    e.printStackTrace();
	    }
    }

	public void resetTmcCache() {
		tmcCache.clear();

		// The cache is cleared even when no fetch thread exists to be notified.
		if (tmcThread != null)
			tmcThread.sendCommand(1, 0);
	}

	public void stopNavigator() {
		try {
			if (started) {
				if (navigator != null)
					navigator.stopUploading();

				// The navigator instance is dropped, so a later startTmc creates and starts a new
				// object.
				navigator = null;
				started = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
