/*
 * Samples live navigation on a private looper thread and uploads traffic speed data built from it.
 * A self-repeating MSG_SAMPLE message runs every 200 ms: each run checks whether the guided road
 * has changed, and on a change records a per-road LineSpeed, and every fifth run it takes a GPS
 * dot sample. Dots are uploaded in batches; line speeds are uploaded on a repeating timer, or at
 * once when a local speed level differs from the web level. When no network is available, both
 * kinds of data are appended to CacheUploader and flushed by a CacheUploadThread once the network
 * is back. Call start() once, which runs run(); stopUploading() flushes the line speeds and then
 * quits the looper.
 */
package app.tmc;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tortafen.MyApplication;
import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.model.navi.EX_RG_GUIDE_INFO;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.UploadTmcThreadCallback;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.navi.TmcSpeedView;

import app.tmc.CacheUploader.CacheType;
import app.util.AppSettings;
import app.util.DebugLog;
import app.util.DebugLogFlags;
import app.util.LocationService;
import app.route.planner.DotSample;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import app.route.planner.LineSpeed;
import app.text.DeviceInfo2;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class UploadTmcThread extends Thread implements UploadTmcThreadCallback {

    static final boolean DEBUG = DebugLog.isEnabled() & false;//set this variable to debug
    private final int MSG_QUIT = 0x01,
            MSG_SAMPLE = 0x02,
            MSG_UPLOAD_LINE = 0x03,
            MSG_UPLOAD_DOT = 0x04;
    /**
     * The dot batch size and the line upload period both shrink when DEBUG is on: 30 dots and 60
     * s, instead of 120 dots and 120 s.
     */
    private final int dotBatchSize = DEBUG ? 30 : 120,
            uploadIntervalMs = DEBUG ? 60 * 1000 : 2 * 60 * 1000;
    /**
     * Static, so it is shared by every instance; it holds the guidance sequence number seen by the
     * last insertRoadSpeed call, and -1 means none has been seen yet.
     */
    private static int oldCnt = -1;
    private MyApplication app;
    private Application application;
    private Handler handler;
    private ArrayList dotSamples = new ArrayList();
    /**
     * Filled from road changes and emptied by uploadLineSpeed, which takes listLock around its
     * read-and-clear.
     */
    private ArrayList lineSpeeds = new ArrayList();
    /**
     * A fair binary semaphore used as a mutex around the add to lineSpeeds and around the
     * build-and-clear in uploadLineSpeed.
     */
    private Semaphore listLock = new Semaphore(1, true);
    private boolean paused = false;
    private int tickCount = 0;
    /**
     * Describes the road currently being driven; sampleRoadGuide rewrites it on each road change
     * after handing the old values to insertRoadSpeed.
     */
    private RoadState roadState = new RoadState();
    private boolean running = false;
    /**
     * Fix timestamp of the last location accepted by isNewLocation; 0 means no fix has been
     * accepted yet.
     */
    private long lastLocationTime = 0;

    /**
     * startTime and lastTime are elapsedRealtime values taken on entering and leaving the road,
     * wallTime is the wall clock on entry, and speedHint holds the distance to the next turn
     * measured on entry.
     */
    public static class RoadState {
        public long startTime;
        public long lastTime;
        public long wallTime;
        public int roadId;
        double speedHint;
        private int part;
    }

    public UploadTmcThread(Application application) {
        super("UploadTMCThread");
        this.application = application;
        app = (MyApplication) application;
    }

    private Context getContext() {
        return application.getApplicationContext();
    }

    /******
     * gather dot array
     ******/
    private String buildDotData() {
        if (dotSamples.isEmpty())
            return null;
        try {
            StringBuilder buf = new StringBuilder();
            // The first sample is appended without the null or empty check that the loop applies
            // to the others; the loop joins the remaining non-empty strings with ";".
            buf.append(TmcUploadHelper.buildUploadString((DotSample) dotSamples.get(0)));
            for (int i = 1; i < dotSamples.size(); i++) {
                String s = TmcUploadHelper.buildUploadString((DotSample) dotSamples.get(i));
                if (s != null && !s.isEmpty())
                    buf.append(";").append(s);
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Records one LineSpeed for the road just left, using the route item that matches old.roadId.
     * It only adds the entry when the guidance sequence number cnt equals the one from the
     * previous call. A new number clears the whole list and adds nothing, so the first road change
     * after a new sequence is dropped.
     */
    private void insertRoadSpeed(RoadState old, int nextRoadId, int cnt, boolean isMotor) {
        if (app.getEngineService() == null)
            return;
        if (oldCnt != cnt) {
            lineSpeeds.clear();
            oldCnt = cnt;
        } else {
            try {
                DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "insertRoadSpeed(),cur=" + old.roadId + ",next=" + nextRoadId);
                // Looks up the route item for the road that was just left, which gives its guide
                // info and the road speed derived from it.
                ArrayList list = app.getEngineService().getNavigationController().getRouteItems();
                int idx = app.getEngineService().getNavigationController().findRouteIndex(list, old.roadId);
                EX_RG_GUIDE_INFO guideInfo = (EX_RG_GUIDE_INFO) list.get(idx);
    
                int speedKM = TmcUploadHelper.getTmcRoadSpeed(isMotor, guideInfo);
                try {
                    if (guideInfo != null && guideInfo.targDist > 0) {
                        LineSpeed lineSpeed = TmcUploadHelper.getTmcLineInfo(old, nextRoadId, speedKM);
                        //limit speed range: lower bound=0,upper bound=150
                        if (lineSpeed.localSpeed <= 150 && lineSpeed.localSpeed >= 0) {
                            // Only speeds in the range 0 to 150 get this far; the lock keeps this
                            // add from overlapping the read-and-clear in uploadLineSpeed.
                            listLock.acquireUninterruptibly();
                            lineSpeeds.add(lineSpeed);
                            listLock.release();
                            DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "insertRoadSpeed() - add:" + lineSpeeds.size());
                            DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "insertRoadSpeed()roadID - add:" + lineSpeeds.size());
                            // When the local and web speeds fall into different levels,
                            // MSG_UPLOAD_DOT is posted, and its handler uploads the line speeds at
                            // once without moving the periodic timer.
                            if (isSpeedDifferent(lineSpeed, guideInfo.kwt_kind)) {
                                handler.sendEmptyMessage(MSG_UPLOAD_DOT);
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Maps both speeds through TmcSpeedView.speedLevel for the road kind, so speeds in different
     * ranges that land in the same level count as equal.
     */
    private boolean isSpeedDifferent(LineSpeed speed, int EX_kind) {
        if (speed == null)
            return false;
        int local_idx = TmcSpeedView.speedLevel(EX_kind, speed.localSpeed);
        int web_idx = TmcSpeedView.speedLevel(EX_kind, speed.webSpeed);
        boolean isDiff = local_idx != web_idx;
        DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "insertRoadSpeed(),isDiff,local:" + speed.localSpeed + "," + local_idx + ")," +
                "web:" + speed.webSpeed + "," + web_idx);
        return isDiff;
    }

    /**
     * A fix counts as new only if it has nonzero coordinates, a timestamp different from the last
     * accepted one, and the location service does not flag it as mock. The first fix is always
     * stored, even when it is mock, but true is returned only when it is not mock.
     */
    private boolean isNewLocation(Location lastLocation) {
        if (lastLocation == null || lastLocation.getLongitude() == 0 || lastLocation.getLatitude() == 0)
            return false;
        long thisTime = lastLocation.getTime();
        boolean isMock = isLocationBusy();
        boolean isNew = false;

        if (lastLocationTime <= 0) {
            //first in
            isNew = true;
            lastLocationTime = thisTime;
            return !isMock;
        }

        // A repeated timestamp means the provider has not produced a fix since the last call, so
        // no second dot is built from it.
        if (thisTime == lastLocationTime) {
            return false;
        } else {
            lastLocationTime = thisTime;
            isNew = true;
        }

        return !isMock && isNew;
    }

    private boolean isPaused() {
        return paused;
    }

    /**
     * Runs about once a second through onTick. When dotBatchSize samples have built up, it first
     * turns them into an upload string and clears the list. Then it adds at most one new dot. The
     * batch taken in this call is sent or cached at the end of the method.
     */
    private void uploadDotSpeed() {
        if (!EngineApiHelper.INSTANCE.hasGpsSignal()){
            return;
        }

        if (paused)
            return;
        String buf = null;
        if (dotSamples.size() >= dotBatchSize) {
            DebugLogFlags.logIf(false, "UploadTMCThread", "Start to upload dot speed...");
            //generate upload data
            buf = buildDotData();
            dotSamples.clear();
        }
        // The fallback location from getCurrentLocation has a speed of 0, so it never passes the
        // curSpeed > 0 check below.
        Location last = getCurrentLocation();
        if (isNewLocation(last)) {
            float curSpeed = last.getSpeed();
            // Converts m/s to km/h, for example 10 m/s becomes 36 km/h, and the value is cut to an
            // int when the dot is built.
            curSpeed *= 3.6f;
            //speed=0, don't insert a dot.
            if (curSpeed > 0) {
                try {
                    int mapCode = TmcUploadHelper.getCurrentMapCode(app);
                    long curTime = SystemClock.elapsedRealtime();
                    if (app.getEngineService() != null && app.getEngineService().getEngine() != null) {
                        MAP_MATCH_RESULT_INFO nvg = EngineApi.Road.MM_GetResult();
                        DotSample dot = TmcUploadHelper.buildUploadInfo(nvg, last, mapCode, curTime, (int) curSpeed);
                        dotSamples.add(dot);
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // buf is non-empty only in a call that reached the batch size, so most calls end here
        // without any network work.
        boolean hasData = (buf != null && !buf.isEmpty());

        if (hasData) {
            // With a network, the fresh batch is sent directly and any cached dot batches are sent
            // on their own thread; without one, the batch is appended to the cache and old cache
            // entries are trimmed.
            if (app.isNetworkAvailable()) {
                DebugLogFlags.logIf(false, "UploadTMCThread", "Network is working,start to upload...");
                NaviKingApi.TmcUploadApi.uploadTmcArray(app, buildUploadInfo(app, buf));
                // start a thread to upload missed data only when network is available
                CacheType dotType = CacheUploader.CacheType.DotTmcArray;
                if (CacheUploader.hasCacheData(app, dotType)) {
                    new CacheUploadThread(app, dotType).start();
                }
            } else {
                DebugLogFlags.logIf(false, "UploadTMCThread", "Network is not working,save to cache...");
                CacheType type = CacheUploader.CacheType.DotTmcArray;
                CacheUploader.appendCacheData(app, buf, type);
                CacheUploader.cleanupOldCache(app, type);
            }
            DebugLogFlags.logIf(false, "UploadTMCThread", "" + buf);
        }
    }

    private void uploadLineSpeedNow(){
        DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "onStartUploadLineSpeedImmediately");
        uploadLineSpeed(false);
    }

    private void onTick() {
        tickCount++;
        // Sampling runs every 200 ms, so every fifth tick gives one dot pass per second; the
        // counter is reset so it never grows large.
        if (tickCount % 5 == 0) {
            tickCount = 0;
            uploadDotSpeed();
        }
    }

    private void uploadLineSpeedAndReschedule(){
        uploadLineSpeed(true);
    }

    /**
     * Under listLock, joins every pending LineSpeed into a ";"-separated string using the current
     * map code, then empties the list. Network work happens after the lock is released. When
     * reschedule is true, the next periodic upload is queued before the send, so a failed send
     * does not stop the timer.
     */
    private void uploadLineSpeed(boolean reschedule) {
        DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_START_UPLOAD_SPEED");
        listLock.acquireUninterruptibly();
        DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_START_UPLOAD_SPEED - size:" + lineSpeeds.size());
        StringBuilder lineSpeedData = null;
        if (!lineSpeeds.isEmpty()) {
            lineSpeedData = new StringBuilder();
            LineSpeed line1 = (LineSpeed) lineSpeeds.get(0);
            int mapCode = TmcUploadHelper.getCurrentMapCode(app);
            lineSpeedData.append(TmcUploadHelper.formatTmcInfo(line1, mapCode));
            DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_START_UPLOAD_SPEED - data:" + TmcUploadHelper.formatTmcInfo(line1, mapCode));
            for (int i = 1; i < lineSpeeds.size(); i++) {
                LineSpeed line = (LineSpeed) lineSpeeds.get(i);
                String data = TmcUploadHelper.formatTmcInfo(line, mapCode);
                lineSpeedData.append(";").append(data);
            }
            lineSpeeds.clear();
        }
        listLock.release();
        if(reschedule){
            handler.sendEmptyMessageDelayed(MSG_UPLOAD_LINE, uploadIntervalMs);
        }

        // Cached line data is flushed whenever the network is up, even in a call that has no new
        // line speeds of its own.
        boolean isNetwork = app.isNetworkAvailable();
        if (isNetwork) {
            try {
                DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_START_UPLOAD_SPEED - upload cache");
                // start a thread to upload missed data only when network is available
                CacheType lineRoadType = CacheUploader.CacheType.LineTmcRoadArray;
                if (CacheUploader.hasCacheData(app, lineRoadType)) {
                    new CacheUploadThread(app, lineRoadType).start();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }

        // New data goes out directly with a network, or is added to the LineTmcRoadArray cache
        // without one.
        if (lineSpeedData != null && lineSpeedData.length() > 0) {
            String data = lineSpeedData.toString();
            DebugLogFlags.logIf(DEBUG, "UploadTMCThread", data);
            if (isNetwork) {
                TmcSpeedUploadInfo api = buildUploadInfo(app, data);
                DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_START_UPLOAD_SPEED , upload line data:" + api.getJSONResult());
                NaviKingApi.TmcUploadApi.uploadTmcRoadArray(app, api);
            } else {
                CacheType type = CacheUploader.CacheType.LineTmcRoadArray;
                CacheUploader.appendCacheData(app, data, type);
                CacheUploader.cleanupOldCache(app, type);
            }

        }

    }

    //Sample current road speed every 200ms
    public void sampleRoadGuide() {
        // Ignores samples flagged as mock locations and works only in guide mode 2 with a readable
        // current part. Comparing kwt_RoadId with roadState.roadId detects a road change. A change
        // away from a nonzero road id closes that road through insertRoadSpeed, unless the thread
        // is paused or RG_IsAble() is false. After any change, roadState starts the new road.
        if (app.getEngineService() == null)
            return;
        try {
            if(isLocationBusy()) {
                //FAKE GPS?
                return;
            }
            int mode = RouteGuideController.getGuideMode();
            if (mode != 2) {
                return;
            }
            int part = EngineApi.RG_GetCurrentPart();
            RG_GUIDE_INFO curInfo = new RG_GUIDE_INFO();
            // get current road info
            if (part < 0 || EngineApi.RG_GetGuideInfo(part, curInfo, true, true) == false) {
                // no current info, return
                return;
            }
            int nextRoadId = curInfo.kwt_RoadId;
            double distToNextTurn = TmcUploadHelper.calcTargetDist(part, curInfo);
            // check next guide info
            if (nextRoadId != roadState.roadId) {
                // NOTE: hit some point, handle this part
                if (roadState.roadId != 0) {
                    // handle last part
                    roadState.lastTime = SystemClock.elapsedRealtime();
                    if (!isPaused()) {
                    	// The guidance sequence number lets insertRoadSpeed tell a new guidance
                    	// sequence, on which it resets its list, apart from a road change within
                    	// the same one.
                    	int cnt = EngineApi.RG_GetSequenceNo();
                        if(EngineApi.RG_IsAble()) {
                        	insertRoadSpeed(roadState, nextRoadId, cnt, app.getEngineService().getNavigationController().isFetchFresh());
                        }
                    }
                }
                // handle new part
                roadState.part = part;
                // roadState is updated even when the old road was not recorded, so the next change
                // is measured from this road's start.
                roadState.roadId = nextRoadId;
                roadState.startTime = SystemClock.elapsedRealtime();
                roadState.wallTime = System.currentTimeMillis();
                roadState.speedHint = distToNextTurn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the saved last coordinates in AppSettings; that Location has no provider name,
     * a time of 0 and a speed of 0.
     */
    public Location getCurrentLocation() {
        Location l = LocationService.getInstance(getContext()).getLastLocation();
        if(l != null){
            return  l;
        }
        l = new Location("");
        l.setLatitude(AppSettings.getLastLocationLat(getContext()));
        l.setLongitude(AppSettings.getLastLocationLon(getContext()));
        return l;
    }

    /**
     * Returns false when no LocationService instance is available; otherwise returns its
     * mock-location flag.
     */
    public boolean isLocationBusy(){
        LocationService locationService = LocationService.getInstance(getContext());
        if(locationService == null){
            return false;
        }

        return locationService.isMockLocation();
    }


    @Override
    public void run() {
        // A second call while running is true returns at once. stopUploading sets the flag back to
        // false.
        if(running){
            return;
        }
        //upload thread
        running = true;
        // Prepares a looper only if this thread has none, so the Handler below binds to this
        // thread's queue.
        if (Looper.myLooper() == null)
            Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SAMPLE:
                        try {
                        	//NOTE : calculate current road speed now, and run it every time
                            sampleRoadGuide();
                            onTick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reposted after every run, even after an exception, so sampling keeps
                        // going until the looper quits.
                        handler.sendEmptyMessageDelayed(MSG_SAMPLE, 200);
                        break;
                    case MSG_UPLOAD_DOT:
                        try {
                            uploadLineSpeedNow();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_UPLOAD_LINE:
                        try {
                            uploadLineSpeedAndReschedule();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_QUIT:
                        DebugLogFlags.logIf(DEBUG, "UploadTMCThread", "UploadTMCThread MSG_QUIT");
                        handler.getLooper().quit();
                        break;
                }
            }
        };
        // Both lists are emptied before the first messages are queued, so each run starts with no
        // leftover samples.
        this.setPriority(Thread.MIN_PRIORITY);
        dotSamples.clear();
        lineSpeeds.clear();
        //start listen navi
        handler.sendEmptyMessage(MSG_SAMPLE);
        // The first line upload comes one interval after start, and each later one is queued by
        // uploadLineSpeedAndReschedule itself.
        handler.sendEmptyMessageDelayed(MSG_UPLOAD_LINE, uploadIntervalMs);
        try {
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the looper was never set up or the thread has ended. Otherwise it queues a
     * line upload ahead of the quit, so pending line speeds are sent or cached before the loop
     * stops.
     */
    public void stopUploading() {
        running = false;
        if (handler != null && isAlive()) {
            try {
                handler.sendEmptyMessage(MSG_UPLOAD_LINE);
                handler.sendEmptyMessage(MSG_QUIT);
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Pairs the upload string with the device ID from DeviceInfo2; both the dot and the line
     * upload paths use it.
     */
    static TmcSpeedUploadInfo buildUploadInfo(Context context, String data) {
    	String userId = DeviceInfo2.getDeviceId2(context);
        TmcSpeedUploadInfo api = new TmcSpeedUploadInfo(
                data,
                userId);
        return api;
    }

}
