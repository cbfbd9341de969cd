/*
 * Holds the latest oil price data as a lazily created singleton. Online, syncOilPrice fetches on
 * an AsyncTask when there is no data or it is over five minutes old, and stores the raw reply and
 * the time in AppSettings. Offline, it rebuilds the data from that stored JSON, marks it as cache
 * data and reports onCancel. The cache flag, 0 for fresh and 1 for stored, lets callers tell the
 * two apart.
 */
package fuel;

import android.content.Context;
import android.os.AsyncTask;

import com.tortafen.model.GetOilPriceResult;
import com.tortafen.model.OilPriceData;
import com.tortafen.utility.web.BaseWebCallback;
import com.tortafen.web.NaviKingApi;

import app.res.ResourceIds4;
import app.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class OilPriceCache {

    
    static OilPriceCache instance;
    
    public static OilPriceCache getInstance() {
        if (instance == null)
            instance = new OilPriceCache();
        return instance;
    }
    
    /**
     * Null until a sync succeeds or the offline branch parses the stored data.
     */
    OilPriceData oilPriceData;
    
    /**
     * Starts at 0, which counts as expired until the first successful sync.
     */
    public long lastUpdateTime;
    
    public OilPriceData getOilPriceData() {
        return oilPriceData;
    }
    
    public boolean hasOilPriceData() {
        return (oilPriceData != null);
    }
    
    public boolean isCheckTimeExpired() {
        return lastUpdateTime < 0 || (System.currentTimeMillis() - lastUpdateTime) > 5 * 60 * 1000; 
                
    }
    
    public boolean isDefaultLabel(Context context, String label) {
        return label.equals(context.getString(ResourceIds4.default_label));
    }
    
    /**
     * True while a fetch is running; it blocks another fetch.
     */
    private boolean syncing;
    
	public void syncOilPrice(final Context context, 
							boolean networkWorking,
							final BaseWebCallback callback){
    	
    	final boolean hasOilPricData = hasOilPriceData();   
        final boolean isLastCheckTimeTooOld = isCheckTimeExpired();    
        // networkWorking is repeated here but the branch below already tests it, so only the other
        // terms matter online.
        final boolean isSyndUpdate = networkWorking 
                                    && !syncing 
                                    && (!hasOilPricData || isLastCheckTimeTooOld);
        
    	if(networkWorking){
	        // When online and no fetch is due, success is reported only if data exists; for
	        // example, a sync already running with no data yet calls no callback.
	        if (isSyndUpdate) {
	        	new AsyncTask() {
	        		@Override
		            protected void onPreExecute() {
		                super.onPreExecute();
		                callback.onStart();
		                syncing = true;
		            }
	        		
	        		@Override
	        		protected GetOilPriceResult doInBackground(Object... params) {
	        			return NaviKingApi.getOilPrice(context);
	        		}
	        		
	        	    @Override
	        	    protected void onPostExecute(Object result) {
	        	        handleResult((GetOilPriceResult)result);
	        	    }

	        	    protected void handleResult(GetOilPriceResult result) {
		                    super.onPostExecute(result);
		                    syncing = false;
		                    // Only result code 1 counts as success; otherwise the old data stays.
		                    if (result != null && result.getResultCode() == 1) {
		                        oilPriceData = result.getOilPriceData();
		                        lastUpdateTime = System.currentTimeMillis();
			                // 0 marks data fetched now; the offline branch sets 1 for data read
			                // from storage.
			                oilPriceData.setCacheUpdateTime(lastUpdateTime);
			                oilPriceData.setIsCacheDate(0); 	
												
		                        // The time and raw reply are stored so the offline branch can
		                        // rebuild the data later.
		                        AppSettings.OilPriceCache.setOilPriceLastUpdated(context, lastUpdateTime);
		                        AppSettings.OilPriceCache.setOilPriceData(context, result.getOilPriceRawData());
		                        callback.onSuccess();
		                    } else {
		                        callback.onFailure();
		                    }
	        	    }
	        	}.execute();
	        } else {
	            if (hasOilPricData) {
	                callback.onSuccess();
	            }
	        }
    	}else{
            // offline: fall back to the stored raw data
            String rawData = AppSettings.OilPriceCache.getOilPriceData(context);
            try {
            	// Stored text that is not valid JSON throws JSONException and ends in onFailure.
            	JSONObject mJSON = new JSONObject(rawData);
            	oilPriceData = GetOilPriceResult.getOilPriceJSONObject(mJSON);
            	lastUpdateTime = AppSettings.OilPriceCache.getOilPriceLastUpdated(context);
            	oilPriceData.setCacheUpdateTime(lastUpdateTime);
            	oilPriceData.setIsCacheDate(1);
												
                // Offline loading reports onCancel rather than onSuccess, even when the data was
                // restored.
                callback.onCancel();
            } catch (JSONException e) {
            	callback.onFailure();
                e.printStackTrace();
            }
        }
	}
    
}
