/*
 * Caches gas station data for a list of UK entries as a lazily created singleton, refreshed from
 * the web on an AsyncTask. syncExtraGasStations decides on a refresh from the network flag,
 * whether a sync is already running, whether every requested ubcode is cached and whether the last
 * update is over five minutes old. A successful reply replaces the whole map and stamps the time.
 * Callers learn the outcome only through the BaseWebCallback.
 */
package fuel;

import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.model.GasStationData;
import com.tortafen.model.GasStationsByUKsResult;
import com.tortafen.model.json.GasStationsUKArrayInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.utility.web.BaseWebCallback;
import com.tortafen.web.NaviKingApi;

import app.res.ResourceIds4;
import app.util.DebugLogFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GasStationCache {
   
    private static final boolean DEBUG = DebugLogFlags.debugEnabled;
    
    static GasStationCache instance;
    
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static GasStationCache getInstance() {
        if (instance == null)
            instance = new GasStationCache();
        return instance;
    }
    
    /**
     * Keys are ubcodes and values GasStationData; null before the first successful sync and after
     * clearCache.
     */
    HashMap gasStationDataMap;
    /**
     * Starts at 0, so the first age check counts as expired; clearCache sets -1, which is also
     * expired.
     */
    public long lastUpdateTime;
    
    public void clearCache() {
        gasStationDataMap = null;
        lastUpdateTime = -1;
    }
    
    public HashMap getGasStationDataMap() {
        return gasStationDataMap;
    }
    
    /**
     * @return true when the cache holds data for every entry of the list
     */
    public boolean hasMissingStations(ArrayList ukInfoList) {
        // Starts true only for a null map, so a non-null map with an empty list returns true; the
        // first ubcode not found stops the loop.
        boolean noAllCacheData = gasStationDataMap == null;
        if (gasStationDataMap != null) {
            Iterator it = ukInfoList.iterator();
            while (it.hasNext()) {
                UKInfo ukInfo = (UKInfo)it.next();
                GasStationData gasStationData = (GasStationData)gasStationDataMap.get(ukInfo.getUbcode());
                if (gasStationData == null) {
                    noAllCacheData = true;
                    break;
                }
            }
        }
        return !noAllCacheData;
    }
    
    public boolean isCheckTimeExpired() {
        // The limit is 5*60*1000 = 300000 ms; for example, an update 301 s ago is expired and one
        // 120 s ago is not.
        return lastUpdateTime < 0 || (System.currentTimeMillis() - lastUpdateTime) > 5 * 60 * 1000;
    }
    
    public boolean isDefaultLabel(Context context, String label) {
        // Compares against the localized default label string; a null label throws.
        return label.equals(context.getString(ResourceIds4.default_label));
    }
    
    /**
     * True from onPreExecute until the result is handled; while set, no new sync starts.
     */
    private boolean syncing;
    
    public void syncExtraGasStations(final Context context, 
            boolean networkWorking,
            final ArrayList ukList,
            final ArrayList extraGasStations,
            final BaseWebCallback callback) {
    	
        final boolean hasAllCacheData = hasMissingStations(ukList);
        
        final boolean isLastCheckTimeTooOld = isCheckTimeExpired();
        
        // For example, online, not syncing, every station cached and updated 2 minutes ago gives
        // false, so the caller gets onSuccess without a request.
        final boolean isSyndUpdate = networkWorking 
                && !syncing 
                && (!hasAllCacheData || isLastCheckTimeTooOld);
        
        DebugLogFlags.logIf(DEBUG, "GasStationsRealTimeManager", 
                "syncExtraGasStationsDataFromWeb()\n isNetworkWorking:" + networkWorking
                    + "\n noAllCacheData:" + !hasAllCacheData
                    + "\n isLastCheckTimeTooOld:" + isLastCheckTimeTooOld
                    + "\n mSyncing:" + syncing
                    + "\n isSyndUpdate:" + isSyndUpdate);
        
        if (isSyndUpdate) {
            // When an update is due but extraGasStations is null or empty, no task runs and no
            // callback is called.
            if (extraGasStations != null && extraGasStations.size() > 0) {
                new AsyncTask() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        callback.onStart();
                        syncing = true;
                    }
                    
                    @Override
                    protected GasStationsByUKsResult doInBackground(Object... params) {
                        // The request is built from ukList; extraGasStations only decides whether
                        // the task runs.
                        GasStationsUKArrayInfo infos = new GasStationsUKArrayInfo(ukList);
                        return NaviKingApi.getGasStationsByUKs(context, infos);
                    }
                    
                    @Override
                    protected void onPostExecute(Object result) {
                        // onPostExecute runs on the main thread, so the fields below change there.
                        handleResult((GasStationsByUKsResult)result);
                    }
                    
                    protected void handleResult(GasStationsByUKsResult result) {
                        super.onPostExecute(result);
                        syncing = false;
                        // Only result code 1 counts as success; otherwise the old map and time
                        // stay as they were.
                        if (result != null && result.getResultCode() == 1) {
                            // The reply replaces the map, so stations not in it are dropped from
                            // the cache.
                            gasStationDataMap = result.getGasStationDataMap();
                            lastUpdateTime = System.currentTimeMillis();
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }.execute();
            }
        } else {
            // Without a refresh, success depends only on full coverage; for example, offline with
            // one ubcode missing reports failure.
            if (hasAllCacheData) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
