/*
 * Shared screen logic for map-data download activities. Subclasses supply startDownloadTask and
 * cancelDownloadTask; this class binds the views, reads the launch extras, drives the action
 * button and status text, and decides what leaving the screen does. createIntent packs the extras
 * that readExtras later unpacks, and onCreate starts a download only when checkAppLogin succeeds.
 * The download manager and callback fields are held here for subclasses to fill, and onKeyDown
 * checks downloadManager so the back key cancels a running download.
 */
package com.tortafen.ui.download;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.base.BaseActivity;
import app.download.DownloadInfo;
import app.util.FavoriteHelper;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppUtils;
import app.util.MapPathManager;

import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.download.DBFileUtils;
import com.tortafen.utility.download.DownloadManager;
import com.tortafen.utility.download.Downloader;
import com.tortafen.utility.unzip.UnZipUtils;
import com.tortafen.widget.download.DBListViewWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class DownloadBaseActivity extends BaseActivity implements SwitchActiveGroupInterface {
    ViewFlipper mViewFlipper;
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    DBListViewWidget mListView;
    Button mActionButton;
    ImageView iconView;
    TextView statusView;
    ArrayList<DownloadInfo> mSelectedItems;
    LinkedHashMap<Integer, ArrayList<DownloadInfo>> mDownloadCategoryHashMap;
    ArrayList<ArrayList<DownloadInfo>> mResultLists;
    protected int fromWhere;
    protected int downloadType;
    protected int mPendingMode;
    protected boolean downloading = false;
    /**
     * Set from the extra written by createIntent; handleExit uses it to choose between finishing
     * the screen and ending the app.
     */
    boolean launchedFromSettings = false;
    String defaultTitle = "圖資更新";
    DownloadManager downloadManager;
    Downloader.DownloadCallBack downloadCallBack;
    UnZipUtils.UnZipCallBack unzipCallBack;
    DBFileUtils.DBFileUtilsCallBack dbFileCallBack;

    /**
     * Only download type 3 gets the special title; other types keep whatever title is already set.
     */
    private void updateTitle() {
        if (downloadType == 3) {
            setTitle(ResourceIds4.specialDownloadTitle);
        }
    }

    /**
     * Always targets UIDBDownloadActivity and marks the launch as coming from settings, so
     * handleExit on that screen finishes it instead of killing the app. With
     * FLAG_ACTIVITY_CLEAR_TOP, if an instance is already in the task, the activities above it are
     * cleared.
     */
    public static Intent createIntent(Activity activity, int downloadType, int fromWhere) {
        Intent intent = new Intent();
        intent.setClass(activity, UIDBDownloadActivity.class);
        intent.putExtra("lauchFromTotalSetting", true);
        intent.putExtra("bundle_download_type", downloadType);
        intent.putExtra("bundle_from_where", fromWhere);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public abstract void startDownloadTask();

    private void hideLayouts() {
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * When launched from settings the screen just finishes. Otherwise OEM devices are first
     * prompted to sync favorites, and then the app process is ended.
     */
    void handleExit() {
        if (launchedFromSettings) {
            finish();
            return;
        }
        if (DeviceChecker.isOemDevice(this)) {
            FavoriteHelper.promptFavoriteSync(this);
        }
        AppUtils.killApp();
    }

    /**
     * The group position is also passed to updateButton as the button type, so group positions
     * share the codes that updateButton switches on.
     */
    public void switchActiveGroup(int position) {
        mListView.setActiveGroup(position);
        updateButton(position);
    }

    /**
     * Maps a state code to a button label; any code other than 1 to 6, 9, 10 or 11 hides the
     * button. Codes 2 and 5 swap in the busy background and 9 to 11 enable the button. No case
     * resets the background or disables the button, so those settings carry over to later states.
     */
    void updateButton(int type) {
        int visibility = View.VISIBLE;
        String text = "";
        switch (type) {
            case 1:
                text = getString(ResourceIds4.actionLabelDefault);
                break;
            case 2:
            case 5:
                text = getString(ResourceIds4.actionLabelBusy);
                mActionButton.setBackgroundResource(ResDrawable.actionButtonBusyBackground);
                break;
            case 3:
                text = getString(ResourceIds4.actionLabelUpdate);
                break;
            case 4:
                text = getString(ResourceIds4.actionLabelDefault);
                break;
            case 6:
                text = getString(ResourceIds4.actionLabelRemove);
                break;
            case 9:
                text = getString(ResourceIds4.actionLabelRetry);
                mActionButton.setEnabled(true);
                break;
            case 10:
                text = getString(ResourceIds4.actionLabelFinish);
                mActionButton.setEnabled(true);
                break;
            case 11:
                text = "關閉";
                mActionButton.setEnabled(true);
                break;
            default:
                visibility = View.GONE;
                break;
        }
        mActionButton.setText(text);
        mActionButton.setVisibility(visibility);
        mActionButton.setTag(type);
    }

    /**
     * Posts to the UI thread so download callbacks on worker threads can call it. The null check
     * covers calls made before onPrepareLayout has bound statusView.
     */
    public void setStatusText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.setText(text);
                }
            }
        });
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        mViewFlipper = (ViewFlipper) findViewById(ResId.viewFlipper);
        headerLayout = (LinearLayout) findViewById(ResId.headerLayout);
        footerLayout = (LinearLayout) findViewById(ResId.footerLayout);
        mListView = (DBListViewWidget) findViewById(ResId.dbListView);
        mActionButton = (Button) findViewById(ResId.actionButton);
        iconView = (ImageView) findViewById(ResId.iconView);
        statusView = (TextView) findViewById(ResId.statusText);
    }

    @Override
    protected void readExtras(Bundle bundle) {
        // Without extras the fields keep their defaults: not launched from settings, with type and
        // origin 0. A missing int key also reads as 0.
        if (bundle == null) {
            return;
        }
        launchedFromSettings = bundle.getBoolean("lauchFromTotalSetting", false);
        downloadType = bundle.getInt("bundle_download_type");
        fromWhere = bundle.getInt("bundle_from_where");
    }

    @Override
    public int getLayoutId() {
        return ResLayout.activityDbDownload;
    }

    public abstract void cancelDownloadTask();

    /**
     * Categories 0 and 1 both resolve to the map folder path; every other category yields an empty
     * title.
     */
    protected String getItemTitle(DownloadInfo info) {
        int category = info.getCategory();
        if (category == 1) {
            return MapPathManager.getMapFolderPath(this);
        } else if (category == 0) {
            return MapPathManager.getMapFolderPath(this);
        } else {
            return "";
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The download starts only after a successful login check; the title, layout and hook
        // steps run either way.
        if (checkAppLogin()) {
            startDownloadTask();
        }
        updateTitle();
        // Header and footer start hidden. hideLayouts dereferences both, so onPrepareLayout must
        // already have bound them.
        hideLayouts();
        onInitComplete();
    }

    /**
     * Empty hook for subclasses, called as the last step of onCreate.
     */
    protected void onInitComplete() {
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        super.onKeyDown(i, event);
        // 4 is the back key
        if (i != 4) {
            // Every non-back key is reported as handled once the superclass has seen it.
            return true;
        }
        // While a download is running, back cancels it and returns false without finishing the
        // screen; otherwise the screen closes.
        if (downloadManager != null && downloadManager.isDownloading()) {
            cancelDownloadTask();
            return false;
        }
        finish();
        return true;
    }

    protected String getDataPath() {
        return MapPathManager.getUserDataPath(this);
    }

    protected String getCachePath() {
        return MapPathManager.getCachePath(this);
    }

    protected String getTempPath() {
        return MapPathManager.MapFolderPaths.getTempFolderPath(this);
    }

    /**
     * Adds getSize over every item of every group. For example, groups {1: [100, 200], 2: [50]}
     * give 350, and an empty map gives 0. Each value must be an ArrayList of DownloadInfo, or the
     * casts throw.
     */
    protected long sumItemSizes(LinkedHashMap groups) {
        long total = 0L;
        Iterator keyIterator = groups.keySet().iterator();
        while (keyIterator.hasNext()) {
            Object key = keyIterator.next();
            ArrayList list = (ArrayList) groups.get(key);
            Iterator itemIterator = list.iterator();
            while (itemIterator.hasNext()) {
                DownloadInfo info = (DownloadInfo) itemIterator.next();
                total += info.getSize();
            }
        }
        return total;
    }

    protected String getMapPath() {
        return MapPathManager.getMapFolderPath(this);
    }

    protected String getBackupPath() {
        return MapPathManager.getUserDataRootPath(this);
    }

    protected String getRoamPath() {
        return MapPathManager.getMapRootPath(this);
    }

    /**
     * Passes the item to the list widget to refresh its row; none of this class's own lists are
     * changed.
     */
    protected void addItem(DownloadInfo info) {
        mListView.updateRowInfo(info);
    }
}
