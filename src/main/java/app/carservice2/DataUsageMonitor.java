/*
 * Estimates device-wide network use by summing per-uid TCP byte counters under /proc/uid_stat for
 * every installed package that requests INTERNET. When the total reaches 50 MB it shows a
 * network-usage dialog. Packages sharing a uid are counted once, since the counters are kept per
 * uid. Any counter that cannot be found or parsed counts as defaultTrafficBytes, which alone
 * equals the threshold, so one unreadable uid is enough to show the dialog. The dialog's right
 * button cancels the application's scratch-card timer, broadcasts "finish_page" and launches
 * OpeningActivity.
 */
package app.carservice2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tortafen.MyApplication;
import com.tortafen.model.traffic.ApplicationTrafficInfo;
import com.tortafen.ui.OpeningActivity;
import com.tortafen.widget.dialog.AutokingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DataUsageMonitor {

    private final long kilobyte = 1024L;

    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private final long megabyte = kilobyte * kilobyte;

    private final long thresholdMb = 50;

    /**
     * 50 * 1,048,576 = 52,428,800 bytes. It is the fallback for any unreadable counter and exactly
     * the threshold that checkThreshold tests.
     */
    private final long defaultTrafficBytes = thresholdMb * megabyte;

    /**
     * Sums the network traffic of all installed apps that request the
     * android.permission.INTERNET permission, counting each uid once.
     *
     * @return total accumulated totalBytes.
     */
    private long sumTrafficBytes(Context context) {

        long totalBytes = 0;

        // GET_PERMISSIONS is needed for requestedPermissions to be filled in. Without it the array
        // is null, and requestsInternet returns false for every package.
        final List<PackageInfo> packageInfoList = context.
                getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

        // Only its keys are consulted, to skip uids that were already counted.
        HashMap<Integer, ApplicationTrafficInfo> applicationBytesInfo = new HashMap<Integer, ApplicationTrafficInfo>();

        for (PackageInfo packageInfo : packageInfoList) {

            // The check looks at the permissions the package requests, as listed in PackageInfo.
            boolean permissionGranted = this.requestsInternet(packageInfo.requestedPermissions);

            if (permissionGranted) {

                int uid = packageInfo.applicationInfo.uid;

                if (!applicationBytesInfo.containsKey(uid)) { // may be duplicate values for uid
                    String packageName = packageInfo.packageName;
                    long bytesNumber = this.getUidTraffic(uid);
                    ApplicationTrafficInfo trafficInfo = new ApplicationTrafficInfo(String.valueOf(uid),
                            packageName, bytesNumber, uid);

                    applicationBytesInfo.put(uid, trafficInfo);
                    totalBytes += bytesNumber;
                }
            }
        }

        return totalBytes;

    }

    /**
     * Reads the received and sent TCP bytes of a uid from /proc/uid_stat.
     *
     * @param uid Unique user id
     * @return accumulated network traffic data, or defaultTrafficBytes if it cannot be read
     */
    private Long getUidTraffic(int uid) {

        String rawData = "/proc/uid_stat/";
        File uidFile = new File(rawData);

        // directory exists / can be read?
        if (uidFile.exists()) {
            String fileNames[] = uidFile.list();

            if (fileNames != null) {
                List fileNamesList = Arrays.asList(fileNames);

                // file exists / can be read?
                if (fileNamesList.contains(String.valueOf(uid))) {
                    File dir = new File(rawData + uid);

                    if (dir.exists()) {
                        // Each counter falls back on its own. If tcp_rcv reads 1000 and tcp_snd is
                        // missing, the uid contributes 1000 + 52,428,800 bytes.
                        long received = readTrafficCounter(dir.getPath() + "/tcp_rcv");
                        long sent = readTrafficCounter(dir.getPath() + "/tcp_snd");
                        return received + sent;
                    }
                }
            }
        }

        // Also reached when /proc/uid_stat does not exist, cannot be listed, or has no entry for
        // this uid.
        return defaultTrafficBytes;
    }

    /**
     * Determines whether an android application requested android.permission.INTERNET permission.
     *
     * @return true if application has requested INTERNET permissions, false otherwise
     */
    private boolean requestsInternet(String[] requestedPermissions) {
        boolean permissionGranted = false;

        if (requestedPermissions != null) {

            for (String requestedPermission : requestedPermissions) {

                if ("android.permission.INTERNET".equals(requestedPermission)) {
                    permissionGranted = true;
                    break;
                }
            }
        }

        return permissionGranted;

    }

    /**
     * Reads the byte counter stored in the first line of a file.
     *
     * @return the counter, or defaultTrafficBytes if it cannot be read
     */
    private long readTrafficCounter(String filePath) {

        File uidFileDir = new File(filePath);

        if (uidFileDir.exists()) {
            String counter = "";

            try {
                BufferedReader br = new BufferedReader(new FileReader(uidFileDir));
                counter = br.readLine();
                // A missing or empty first line becomes "", so parseLong throws
                // NumberFormatException and the catch returns defaultTrafficBytes. Non-numeric
                // text takes the same path.
                if (counter == null) {
                    counter = "";
                }
                br.close();

                return Long.parseLong(counter);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultTrafficBytes;
            }
        }

        return defaultTrafficBytes;
    }


    private void showLimitDialog(final Context context) {
        AutokingDialog.INSTANCE
                .createNetworkUsageDialog(context, new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // The timer is cancelled only when the application object is a
                        // MyApplication. The broadcast is sent before OpeningActivity is launched.
                        Context appContext = context.getApplicationContext();
                        if (appContext instanceof MyApplication) {
                            ((MyApplication) appContext).cancelScratchCardTimer();
                        }
                        context.sendBroadcast(new Intent("finish_page"));
                        OpeningActivity.launch(context);
                    }
                }).show();
    }

    private void checkThreshold(Context context, long totalBytes) {
        // Integer division truncates: 52,428,799 bytes gives 49 and no dialog, while 52,428,800
        // gives 50 and shows it.
        if (totalBytes / megabyte >= thresholdMb) {
            showLimitDialog(context);
        }
    }

    /**
     * Each call re-queries every installed package and rereads the counter files on the calling
     * thread. Nothing is cached between calls.
     */
    public void checkTrafficUsage(Context context) {
        long totalBytes = this.sumTrafficBytes(context);
        this.checkThreshold(context, totalBytes);
    }

}
