package app.network;

import android.content.Context;

import com.tortafen.sdk.networkInfoCollection.db.WifiDBHelper;
import com.tortafen.sdk.networkInfoCollection.room.AppDatabase;
import com.tortafen.sdk.networkInfoCollection.room.CollectionDao;
import com.tortafen.sdk.networkInfoCollection.table.CollectionNetworkInfo;
import com.tortafen.sdk.networkInfoCollection.table.LocationInfo;
import com.tortafen.sdk.networkInfoCollection.table.Model;
import com.tortafen.sdk.networkInfoCollection.table.PingInfo;
import com.tortafen.sdk.networkInfoCollection.table.SpeedInfo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.ModelChunker;
import upload.DataUploader;

/**
 * Network information collector.
 */

public abstract class NetworkCollector {

    private static String networkType = "";

    /**
     * Periodic collection; each tick gathers cell data, but only while a mobile connection is up.
     */
    public abstract static class CollectionScheduler {

        /**
         * Collect network information periodically at the given interval.
         *
         * @param context  the runtime context
         * @param interval  the collection interval in seconds
         * @param observer  the results observer
         */
        public static void scheduleCollection(Context context, int interval, Observer observer) {
            // Both intervals are overwritten, so a later schedulePeriodic call uses this value
            // too.
            sampleInterval = interval;
            reportInterval = interval;

            // sampleInterval is passed by value here; changing it afterwards does not alter this
            // subscription.
            Observable
                    .interval(10L, sampleInterval, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long tick) {
                            observer.onComplete();
                            // Ticks without a mobile connection collect nothing and post no list
                            // to the observer.
                            if (NetworkInfoCollector.isMobileConnected(context)) {
                                NetworkCollector.startCollection(context, new Observer<ArrayList<CollectionNetworkInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                    }

                                    @Override
                                    public void onNext(ArrayList<CollectionNetworkInfo> list) {
                                        // Only lists are forwarded; errors and completion of each
                                        // single collection are dropped here.
                                        observer.onNext(list);
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Uses the current sampleInterval: 300 seconds unless an earlier scheduleCollection call
         * changed it.
         */
        public static void startWithDefaultInterval(Context context, Observer observer) {
            scheduleCollection(context, sampleInterval, observer);
        }
    }

    /**
     * Speed test pipeline; both tests run on the shared SpeedProbe instance and its single FTP
     * client.
     */
    public abstract static class SpeedMeasurer {

        /**
         * Measure upload speed first and then download speed.
         *
         * @param context  the runtime context
         * @param bufferSize  the transfer buffer size
         * @param whenFinish  the results observer
         */
        public static void measureSpeed(Context context, int bufferSize, SingleObserver<ArrayList<CollectionNetworkInfo>> whenFinish) {
            // Upload is listed first and download second; apply() below reads the results in that
            // order.
            Observable.concat(
                    NetworkCollector.SpeedMeasurer.createSpeedTest(context, false, bufferSize, false),
                    NetworkCollector.SpeedMeasurer.createSpeedTest(context, true, bufferSize, false)
            )
                    .toList()
                    .zipWith(
                            Single.create(new SingleOnSubscribe<ArrayList<CollectionNetworkInfo>>() {
                                @Override
                                public void subscribe(SingleEmitter<ArrayList<CollectionNetworkInfo>> emitter) throws Exception {
                                    // if speed is measured, information of cellular networks will also be collected.
                                    ArrayList<CollectionNetworkInfo> networkInfos =
                                            NetworkInfoCollector.collectCellNetworks(context, getNetworkType());
                                    emitter.onSuccess(networkInfos);
                                }
                            }),
                            new BiFunction<List<SpeedInfo>, ArrayList<CollectionNetworkInfo>, ArrayList<CollectionNetworkInfo>>() {
                                @Override
                                public ArrayList<CollectionNetworkInfo> apply(List<SpeedInfo> speedInfos, ArrayList<CollectionNetworkInfo> collectionNetworkInfos) throws Exception {
                                    // Progress is off for both tests, so each contributes only its
                                    // final SpeedInfo: index 0 is upload, index 1 download. Every
                                    // cell entry receives the same two speeds.
                                    for (int i = 0; i < collectionNetworkInfos.size(); i++) {
                                        collectionNetworkInfos.get(i).setUploadSpeed(speedInfos.get(0).speed); // set upload speed
                                        collectionNetworkInfos.get(i).setDownloadSpeed(speedInfos.get(1).speed); // set download speed
                                    }
                                    return collectionNetworkInfos;
                                }
                            }
                    )
                    .timeout(60L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .subscribe(whenFinish);
        }

        /**
         * Create a speed test. The buffer size is the read buffer for a download
         * and the write buffer for an upload.
         */
        private static Observable createSpeedTest(Context context, boolean isDownload, int bufferSize, boolean showProgress) {
            // Both tests share this probe and its one FTP client field, so they must not overlap.
            SpeedProbe probe = SpeedProbe.getInstance(context);

            return Observable.create(new ObservableOnSubscribe<SpeedInfo>() {
                @Override
                public void subscribe(ObservableEmitter<SpeedInfo> emitter) throws Exception {
                    // A client still connected from an earlier test makes this one fail with
                    // InterruptedException instead of starting.
                    if (probe.isConnected()) {
                        if (!emitter.isDisposed()) {
                            // Signalled only while a subscriber is still attached; a disposed one
                            // receives nothing.
                            emitter.onError(new InterruptedException());
                        }
                        return;
                    }

                    // Each test opens its own FTP session; the transfer methods disconnect it when
                    // they finish.
                    if (probe.connectFtp()) {
                        if (isDownload) {
                            probe.runDownloadTest(emitter, bufferSize, showProgress);
                        } else {
                            probe.runUploadTest(emitter, bufferSize, showProgress);
                        }
                    }
                }
            })
                    .serialize()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Uploads locally stored records, one request per model produced by ModelChunker.
     */
    abstract public static class StoredModelUploader {

        /**
         * Get stored models from database (if any) and upload to server.
         *
         * @param context  the runtime context
         * @param whenFinish  the results observer
         */
        public static void uploadStoredModels(Context context, Observer whenFinish) {
            Observable.create(new ObservableOnSubscribe<Model>() {
                @Override
                public void subscribe(ObservableEmitter<Model> emitter) throws Exception {
                    try {
                        CollectionDao dao = AppDatabase.getInstance(context).getCollectionDao();
                        final List<?> source = dao.getAll();
                        List<Model> modelBatch = ModelChunker.toModelChunks(dao.getAll());

                        // Nothing is emitted for an empty table; onComplete is still called.
                        if (source.size() > 0) {
                            for (Model m : modelBatch) {
                                emitter.onNext(m);
                            }
                        }
                        emitter.onComplete();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            })
                    .flatMap(new Function<Model, Observable>() {
                        @Override
                        public Observable apply(Model model) throws Exception {
                            if (model != null) {
                                try {
                                    return ApiClient.getApiService().insertCHT4GLog(model);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // return an observable that emits nothing if the model is missing or the request fails.
                            return new Observable() {
                                @Override
                                protected void subscribeActual(Observer observer) {
                                }
                            };
                        }
                    })
                    .timeout(90L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(whenFinish);
        }

        /**
         * Same flow as uploadStoredModels, reading rows from the Wi-Fi helper and sending each
         * batch through uploadWifiModel.
         */
        public static void uploadWifiModels(Context context, Observer whenFinish) {
            Observable.create(new ObservableOnSubscribe<Model>() {
                @Override
                public void subscribe(ObservableEmitter<Model> emitter) throws Exception {
                    try {
                        WifiDBHelper dbHelper = new WifiDBHelper(context);

                        List<Model> modelBatch =
                                ModelChunker.toModelBatches(dbHelper.getAll());

                        if (modelBatch.size() > 0) {
                            for (Model m : modelBatch) {
                                emitter.onNext(m);
                            }
                        }
                        emitter.onComplete();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).flatMap(new Function<Model, Observable>() {

                @Override
                public Observable apply(Model model) throws Exception {
                    if (model != null) {
                        try {
                            return ApiClient.getApiService().insertWifiLog(model);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // return an observable that emits nothing if the model is missing or the request fails.
                    return new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                        }
                    };
                }
            })
                    .timeout(90L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(whenFinish);
        }
    }

    /**
     * Repeated upload; every tick runs DataUploader.upload once.
     */
    abstract static public class PeriodicTask {

        /**
         * Run uploading repeatedly.
         *
         * @param context  the runtime context
         */
        public static void schedulePeriodic(final Context context) {
            // reportInterval is read once, here, so set it, for example through
            // scheduleCollection, before calling this.
            Observable.interval(25L, reportInterval, TimeUnit.SECONDS)
                    .flatMapCompletable(new Function<Long, CompletableSource>() {
                        @Override
                        public CompletableSource apply(Long aLong) throws Exception {
                            return createTask(context);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }

        /**
         * Generate a task that runs when time is up.
         *
         * @param context The runtime context.
         * @return  A task that runs the upload.
         */
        public static Completable createTask(final Context context) {
            // Each tick builds a fresh task around executeTask.
            return Completable.create(emitter -> executeTask(context, emitter));
        }

        /**
         * Run uploading.
         */
        private static void executeTask(Context context, CompletableEmitter emitter) {
            // Completion is signalled only after upload returns; the task never signals an error
            // itself.
            DataUploader.upload(context);
            emitter.onComplete();
        }
    }

    /**
     * Start collecting. Results are posted to the given observer.
     *
     * @param context  the runtime context
     * @param observer  the results observer
     */
    static void startCollection(Context context, Observer observer) {
        collectNetworkInfo(context, observer);
    }

    /**
     * Emits at most one list per call.
     */
    private static void collectNetworkInfo(Context context, Observer observer) {

        Observable.create(new ObservableOnSubscribe<ArrayList<CollectionNetworkInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CollectionNetworkInfo>> emitter) {
                List<LocationInfo> locList = AppDatabase.getInstance(context).getCollectionDao().getLocation();

                LocationInfo location = null;
                // A null location list means nothing is emitted; an empty one falls back to a
                // default LocationInfo, so the position fields keep its default values.
                if (locList != null) {
                    if (locList.size() > 0) {
                        location = locList.get(locList.size() - 1); // always get the last one (created latest)
                    } else {
                        location = new LocationInfo();
                    }
                    // ping a host to get the successful rate and packet latency.
                    PingInfo pingInfo = SpeedProbe.pingGoogle();

                    ArrayList<CollectionNetworkInfo> networkList =
                            NetworkInfoCollector.collectCellNetworks(context, getNetworkType());

                    // All entries share one ping result and one location; the ping runs once per
                    // collection, before the cell scan.
                    for (int i = 0; i < networkList.size(); i++) {
                        networkList.get(i).setSuccessRate(pingInfo.successRate);
                        networkList.get(i).setLatency(pingInfo.latency);
                        networkList.get(i).setCellInfo();
                        networkList.get(i).setLat(location.lat);
                        networkList.get(i).setLon(location.lon);
                        networkList.get(i).setAccuracy(location.accuracy);
                        networkList.get(i).setBearing(location.bearing);
                    }
                    emitter.onNext(networkList);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Get the current network type.
     *
     * @return the type of the current network.
     */
    static String getNetworkType() {
        return networkType;
    }

    /* Variables */

    public static int sampleInterval = 5 * 60; // by default
    /**
     * Seconds between uploads, 300 by default; scheduleCollection overwrites it together with
     * sampleInterval.
     */
    public static int reportInterval = 5 * 60;
}
