package app.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import app.util.FileUtils;

import com.tortafen.sdk.networkInfoCollection.table.PingInfo;
import com.tortafen.sdk.networkInfoCollection.table.SpeedInfo;

import io.reactivex.ObservableEmitter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Speed and Ping tester
 */

public class SpeedProbe {
    /**
     * Singleton; the context given to the first getInstance call is kept for the life of the
     * process.
     */
    private static SpeedProbe instance = null;
    private Context context;
    private FTPClient ftpClient;

    /**
     * Find the line that contains ping summary.
     *
     * @param output Raw ping command output.
     * @return Ping summary string.
     */
    private static String findPingSummary(String[] output) {
        // No matching line returns "", which then fails the ten-token check in pingGoogle.
        for (String l : output) {
            if (l.contains("packets transmitted")) {
                return l;
            }
        }
        return "";
    }

    private SpeedProbe(Context context) {
        this.context = context;
    }

    static SpeedProbe getInstance(Context ctx) {
        if (instance != null) {
            return instance;
        }
        instance = new SpeedProbe(ctx);
        return instance;
    }

    /**
     * Ping Google 4 times.
     *
     * @return  The ping information retrieved from Google.
     */
    static PingInfo pingGoogle() {
        Process process;
        try {
            // Four echo requests with a 300-second overall deadline.
            process = Runtime.getRuntime().exec("ping -c 4 -w 300 " + "google.com");

            InputStream inputStream = process.getInputStream();

            BufferedReader inputReader =
                    new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();

            String line;
            while ((line = inputReader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            inputStream.close();
            inputReader.close();

            process.destroy();

            // Empty output gives the default PingInfo.
            if (buffer.toString().equals("")) {
                throw new IOException();
            }

            String[] lines = buffer.toString().split("\n");
            String pingSum = findPingSummary(lines);
            String[] d = pingSum.split(" ");
            // The summary must split into exactly ten tokens, as in "4 packets transmitted, 4
            // received, 25% packet loss, time 3004ms"; extra fields such as an error count change
            // the count and give the default PingInfo.
            if (d.length != 10) {
                throw new IOException();
            }

            // Token 5 is the loss percentage: "25%" gives (100 - 25) / 100 = 0.75.
            float successRate = (100 - Integer.parseInt(d[5].split("%")[0])) / 100f;
            // Takes the average round trip from a last line such as "rtt min/avg/max/mdev =
            // 10.1/12.3/15.0/1.2 ms": field 4 after splitting on "/" is 12.3.
            float latency = Float.parseFloat(lines[lines.length - 1].split("/")[4]);
            return new PingInfo(successRate, latency);

        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            return new PingInfo();
        }
    }

    /**
     * Sizes are in bytes: One_Kb is 1024, Ten_Kb is 5120.
     */
    public enum  BufferSize
    {
        One_Kb(1024),
        Ten_Kb(5120);

        public int size;

        BufferSize(int size) {
            this.size = size;
        }
    }

    // below methods are the processes of testing network speed.

    /**
     * 进行下行测试
     */
    void runDownloadTest(ObservableEmitter<SpeedInfo> emitter, int buf, boolean sendProgress) {
        InputStream ftpReplyInputStream = null;
        try {
            // specify FTP transfer format
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // get FTP response stream
            ftpReplyInputStream = ftpClient.retrieveFileStream("/test_005m.zip");

            byte[] ByteBuff = new byte[buf];
            int len, cnt = 0;

            long t1 = System.currentTimeMillis();
            while ((len = ftpReplyInputStream.read(ByteBuff)) != -1) {
                cnt += len;

                // send progress (the test file is 5 MB)
                if (sendProgress) {
                    // Percent of 5242880 bytes (5 * 1024 * 1024): 2621440 bytes read gives 50.
                    emitter.onNext(new SpeedInfo(
                            cnt * 100 / 5242880,
                            0,  // now it's downloading, so the result should be 0.
                            true
                    ));
                }
            }
            ftpReplyInputStream.close();

            // clean up work of file transfer
            ftpClient.disconnect();

            // 5 MB file = 40 Mb
            final double Mb = 40D;
            // The speed assumes the full 40 megabits arrived, whatever cnt counted, and the
            // duration includes the disconnect; 8 seconds gives 5 Mbps, truncated to an int.
            double duration = (System.currentTimeMillis() - t1) / 1000.0;
            emitter.onNext(new SpeedInfo(
                    0,  // the final result carries the speed only.
                    (int) (Mb / duration),
                    true
            ));

            emitter.onComplete();
        } catch (Exception ex) {
            closeFtpTransfer(ftpReplyInputStream);
            if (!emitter.isDisposed()) {
                emitter.onError(ex);
            }
        }
    }

    /**
     * 连接FTP
     *
     * @return Boolean Connected status
     */
    boolean connectFtp() {
        boolean result = false;
        try {
            // Every call replaces any previous client with a new one.
            ftpClient = new FTPClient();
            ftpClient.connect("203.0.113.12");

            int reply = ftpClient.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
            } else {
                // Passive mode is set only after a successful login; any exception leaves the
                // result false.
                if (ftpClient.login("ftp", "ftp")) {
                    result = true;
                    ftpClient.enterLocalPassiveMode();
                } else {
                    ftpClient.disconnect();
                }
            }
        } catch (Exception e) {
            result = false;
            closeFtpTransfer(null);
        }

        return result;
    }

    public boolean isConnected()
    {
        return ftpClient != null && ftpClient.isConnected();
    }

    private void closeFtpTransfer(InputStream stream) {
        FileUtils.closeInputStream(stream);
        try {
            if (ftpClient != null) {
                ftpClient.disconnect();
            }
        } catch (IOException ignored) {
        }
    }

    void runUploadTest(ObservableEmitter<SpeedInfo> emitter, int l, boolean sendProgress) {
        try {
            // The millisecond timestamp gives each upload its own remote file name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());

            // create file
            OutputStream outputStream = ftpClient.storeFileStream("/uploads/" + timeStamp);
            try {
                // upload buffer file by part
                byte[] byteBuff = new byte[l];
                int idx;
                long t1;

                t1 = System.currentTimeMillis();

                long txBytes;
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                long uid = ai.uid;
                // TrafficStats counts bytes per app uid, hence the package lookup above.
                long statBefore = TrafficStats.getUidTxBytes((int) uid);
                int sentTotal = 0;

                // Sends 1024 chunks of l bytes, 1024 * l in total: 1 MiB with a 1024-byte buffer.
                for (idx = 0; idx < 1024; idx++) {
                    outputStream.write(byteBuff, 0, l);
                    outputStream.flush();

                    sentTotal += l;

                    if (sendProgress) {
                        // push percent to listener
                        int percent = (sentTotal * 100 / (l * 1024));
                        // With l = 1024, after 512 chunks sentTotal is 524288 and the percent is
                        // 50.
                        emitter.onNext(new SpeedInfo(percent, 0, false));
                    }
                }
                outputStream.close();

                // clean up work of file transfer
                ftpClient.disconnect();

                // TrafficStats counts everything the app sent, so cap it at the bytes written here
                txBytes = TrafficStats.getUidTxBytes((int) uid) - statBefore;
                if (txBytes > sentTotal ) {
                    txBytes = sentTotal;
                }

                // 转换单位，换算成 Mbps
                double Mb = (txBytes / 1024.0) / 1024.0;
                // Mb counts MiB, so multiplying by 8 gives megabits: 1048576 bytes in 2 seconds
                // gives 1 * 8 / 2 = 4.
                double duration = (System.currentTimeMillis() - t1) / 1000.0;
                emitter.onNext(new SpeedInfo(
                        0, // the final result carries the speed only.
                        (int) (Mb * 8 / duration),
                        false));

                emitter.onComplete();
            } catch (Exception e) {
                if (outputStream != null) {
                    outputStream.close();
                }
                throw e;
            }
        } catch (Exception ex) {
            closeFtpTransfer(null);
            if (!emitter.isDisposed()) {
                emitter.onError(ex);
            }
        }
    }
}
