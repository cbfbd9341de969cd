package com.tortafen.api.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Observable;

/**
 * Observers are notified only after a ping succeeds, never on failure.
 */
public class NetworkObservable extends Observable {

    /** Observer receiver of connectivity changes */
    private static ConnectivityReceiver connectivityReceiver;

    /** True if the ping count down has started and is not complete */
    static boolean pinging;

    /**
     * This value is shared by all instances. Every probe first replaces an empty value with
     * defaultUrl, so setPingUrl("") restores the default.
     */
    static String pingUrl = "";

    /** Milliseconds to wait before retrying a failed ping */
    final int timeoutMs = 10 * 1000;

    /** Default URL to ping */
    final String defaultUrl = "https://www.google.com:443/";

    /** singleton instance */
    private static NetworkObservable instance;

    /** Thread to run the scheduled ping connectivity tests on */
    private HandlerThread pingThread;

    /** Queue for the scheduled ping task */
    private Handler pingHandler;

    /** Registers the connectivity receiver; getInstance keeps a shared instance */
    public NetworkObservable(Context context) {
        // Each construction registers a new receiver into the static field. getInstance constructs
        // only once.
        this.registerConnectivityReceiver(context);
    }

    /** Pings the network in the background; notifies observers on success, otherwise retries while observers remain */
    private void pingInBackground(final Context context, final int timeoutMs) {
        // The flag is set before the thread starts, so a startPing arriving meanwhile returns
        // early.
        pinging = true;
        Thread pingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                boolean isReachable = false;
                try {
                    if (pingUrl.isEmpty()) pingUrl = defaultUrl;
                    // With no connected or connecting network, the probe is skipped. The default
                    // PingResult then fails isValidResult.
                    isReachable = isValidResult(probeIfConnected(new URL(pingUrl), context));
                    if (isReachable) onPingSucceeded();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Retries stop on success or when no observers remain. A bad URL or no network
                // keeps retrying every timeoutMs while observers exist.
                if (isReachable || countObservers() <= 0) {
                    pinging = false;
                } else {
                    schedulePing(context, timeoutMs);
                }

            }
        });
        pingThread.start();
    }

    /** Returns the shared instance, creating it on first use */
    public static NetworkObservable getInstance(Context context) {
        if (NetworkObservable.instance == null) {
            // The receiver is registered on the application context, so it outlives no Activity.
            NetworkObservable.instance =  new NetworkObservable(context.getApplicationContext());
        }
        return NetworkObservable.instance;
    }

    /**
     * Query status of network connectivity interface
     * True if a connecting or connected network exists
     */
    private boolean isNetworkConnected(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private boolean isValidResult(PingResult pingResult) {
        // A result counts only if the address resolved and both timings were set. A field left at
        // Integer.MAX_VALUE marks a step that never finished.
        return pingResult.address != null && (pingResult.dnsTimeMs < Integer.MAX_VALUE) && (pingResult.connectTimeMs < Integer.MAX_VALUE);
    }

    /** Register a receiver for connectivity change intents */
    private void registerConnectivityReceiver(Context context) {
        connectivityReceiver = new ConnectivityReceiver();
        final IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /**
     * Schedule a call to pingInBackground after the given delay
     */
    private void schedulePing(final Context context, final int timeoutMs) {

        // The handler thread is created on the first retry and reused afterwards. Each ping itself
        // still runs on a new plain thread.
        if (pingThread == null) {
            pingThread = new HandlerThread("NetworkPingThread");
            pingThread.start();
            pingHandler = new Handler(pingThread.getLooper());
        }
        try {
            // timeoutMs is the delay before the retry, not a connect timeout. The default of 10000
            // retries every 10 seconds.
            pingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetworkObservable.this.pingInBackground(context, timeoutMs);
                }
            }, timeoutMs);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update state variables and notify observers
     */
    private void onPingSucceeded() {
        pinging = false;
        // This runs on the ping thread, so Observable calls the observers on that thread.
        notifyChanged();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    /** Probes the ping URL on the current thread, whether or not a network interface is connected.
     */
    public boolean isReachable(Context context) {
        // The DNS lookup and socket connect run on the calling thread.
        boolean isReachable = false;

        try {
            if (pingUrl.isEmpty()) pingUrl = defaultUrl;
            isReachable = isValidResult(probe(new URL(pingUrl), context));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isReachable;
    }

    /**
     * Start a connectivity check in the background with the default retry delay
     */
    public void startPing(Context context) {
        startPingWithTimeout(context, timeoutMs);
    }

    /**
     * Start a connectivity check in the background, retrying after the given delay while it fails
     */
    public void startPingWithTimeout(Context context, int timeoutMs) {
        // Because pinging is static, at most one ping chain runs across all instances.
        if (pinging) { return; }
        pingInBackground(context, timeoutMs);
    }

    @Nullable
    public String getNetworkType(Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null ? activeNetworkInfo.getTypeName() : null;
    }

    /**
     * Similar to isReachable except that execution blocks only if
     * there is a network interface connected or connecting.
     */
    public boolean isReachableIfConnected(Context context)  {
        boolean isReachable = false;
        try {
            if (pingUrl.isEmpty()) pingUrl = defaultUrl;
            isReachable = isValidResult(probeIfConnected(new URL(pingUrl), context));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return isReachable;
    }

    /** Notify the observers of a change.
     */
    public void notifyChanged()
    {
        // Observable.notifyObservers does nothing unless setChanged is called first.
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Test network connectivity by resolving the URL's host and opening a socket to it if a network interface appears to be up.
     *
     * Does not test connectivity if there is no network interface that is connected or connecting.
     *
     * Test is considered invalid if dnsTimeMs == Integer.MAX_VALUE or connectTimeMs == Integer.MAX_VALUE
     */
    public PingResult probeIfConnected(URL url, Context context) {
        PingResult result = new PingResult();
        if (this.isNetworkConnected(context)) {

            result.networkType = this.getNetworkType(context);

            try {
                long dnsStart = System.currentTimeMillis();
                String address = InetAddress.getByName(url.getHost()).getHostAddress();
                long dnsEnd = System.currentTimeMillis();
                // URL.getPort returns -1 when no port is written, and Socket rejects that. So ping
                // URLs need an explicit port, as the default has with :443.
                new Socket(address, url.getPort()).close();
                long connectEnd = System.currentTimeMillis();
                // For example, a lookup from 1000 to 1040 ms with the connect done at 1100 gives
                // 40 and 60. Any exception leaves both fields at Integer.MAX_VALUE.
                result.dnsTimeMs = (int) (dnsEnd - dnsStart);
                result.connectTimeMs = (int) (connectEnd - dnsEnd);
                result.host = url.getHost();
                result.address = address;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Test network connectivity by resolving the URL's host and opening a socket to it.
     *
     * Test is considered invalid if dnsTimeMs == Integer.MAX_VALUE or connectTimeMs == Integer.MAX_VALUE
     */
    public PingResult probe(URL url, Context context) {
        PingResult result = new PingResult();
        // With no active network this is null, not "NO_CONNECTION".
        result.networkType = this.getNetworkType(context);
        try {
            long dnsStart = System.currentTimeMillis();
            String address = InetAddress.getByName(url.getHost()).getHostAddress();
            long dnsEnd = System.currentTimeMillis();
            new Socket(address, url.getPort()).close();
            long connectEnd = System.currentTimeMillis();
            result.dnsTimeMs = (int) (dnsEnd - dnsStart);
            result.connectTimeMs = (int) (connectEnd - dnsEnd);
            result.host = url.getHost();
            result.address = address;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

     public void setPingUrl(String url) {
         NetworkObservable.pingUrl = url;
     }


    public interface OnComplete {public void onComplete();}

    private OnComplete completeListener;

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Every connectivity change starts a ping unless one is already running.
                NetworkObservable.this.startPing(context);
            }
        }
    }

    /**
     * The defaults describe a failed probe until both steps succeed.
     */
    public class PingResult {
        /** Time to resolve the host in milliseconds */
        public int dnsTimeMs = Integer.MAX_VALUE;

        /** Time to connect to the resolved address in milliseconds */
        public int connectTimeMs = Integer.MAX_VALUE;

        public String networkType = "NO_CONNECTION";

        public String host;

        public String address;

    }
}
