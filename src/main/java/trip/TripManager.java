/*
 * Keeps trip plans, each a list of days holding ordered POIs, consistent across three places: a
 * JSON draft of the current plan in AppSettings, a local database reached through TripDbAdapter,
 * and a remote service reached through TripApi. Editing methods parse the draft into PlanDetails,
 * change its nested day lists, flatten them into one JSON list and write the draft back. Sync code
 * compares server and client PlanMainData lists by mPlanId and mUpdateTimeUtc, and stores
 * comma-terminated id lists of plans awaiting upload or detail download. TripRemoteSync wraps each
 * request in an AsyncTask reporting to a TripCallback.
 */
package trip;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tortafen.model.GetPlanDetailResult;
import com.tortafen.model.GetPlanListResult;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.PlanDetails;
import com.tortafen.model.PlanMainData;
import com.tortafen.model.TripCopyPlanResult;
import com.tortafen.model.TripDeleetePlanResult;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.model.TripUploadPlanResult;
import com.tortafen.model.UploadPlanData;
import com.tortafen.model.json.GetTripInfo;
import com.tortafen.web.AccessTokenManager;

import app.favorite.TripDbAdapter;

import app.util.FormatUtils;
import app.util.DebugLog;
import app.util.AccountSync;
import app.util.DialogFactory;
import app.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResourceIds4;

import app.mg.client.TripApi;

/**
 * Holds only static members and nested static classes and is declared abstract, so it is used
 * through its class name and cannot be instantiated directly; the state it works on lives in
 * AppSettings and the database.
 */
abstract public class TripManager {
    
    public static int MAX_PLAN_COUNT = 100;
    public static int TYPE_MEMBER_PLAN = 3;
    public static int TYPE_SUGGEST_PLAN = 2;
    /**
     * Status string sent by uploadPendingPlans when a plan has no parsed detail; when the detail
     * parses, its own mStatus is sent instead.
     */
    public static int DEFAULT_STATUS = 1;
    private static TripDbAdapter sDatabase;   
        
    // Orders POIs by their sequence number within a day
    static Comparator POI_ORDER_COMPARATOR = new Comparator() {
        // Compares by mOrdter with explicit comparisons rather than subtraction, so extreme values
        // cannot overflow. For example orders 3 and 1 give 1, placing the POI with order 1 first,
        // and equal orders give 0.
        public int compareByOrder(TripPoiDetail poi1, TripPoiDetail poi2){     
            int order1 = poi1.mOrdter;
            int order2 = poi2.mOrdter;            
            if(order1 == order2){
                return 0;
            }else if(order1 > order2){
                return 1;
            }            
            return -1;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // The comparator is raw, so elements arrive as Object and are cast; a list holding
            // anything but TripPoiDetail throws ClassCastException during sorting.
            return compareByOrder((TripPoiDetail)lhs,(TripPoiDetail)rhs);        
        }
    };
    
    
    
    /**
     * Wraps each JSONObject in a PlanMainData and stamps it with the given member id. Null or
     * empty input yields an empty list rather than null. One failing element ends the loop:
     * entries already built are returned, the rest are dropped, and only a stack trace is printed.
     */
    public static ArrayList toPlanMainDataList(ArrayList jsonObjsLists, String mMemberId){
        ArrayList planLists = new ArrayList();
        if (jsonObjsLists != null && jsonObjsLists.size() > 0) {            
            try {
                for (int i = 0; i < jsonObjsLists.size(); i++) {
                    PlanMainData data = new PlanMainData((JSONObject)jsonObjsLists.get(i));
                    data.mMemberId = mMemberId;
                    planLists.add(data);
                }                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return planLists;
    }
    
    /**
     * Rebuilds the POI list for the plan with localId from plans, a flat list of UploadPlanData,
     * reusing POIs of the current AppSettings draft that match, and writes the result to the
     * database rather than to the draft. The JSON list handed to setPoisData is built only from
     * plans, one entry per element, in the order of plans.
     */
    public static void updatePlanPois(Context context, String localId, ArrayList plans ){
        
        // Loaded first so its mUpdateTimeUtc can be bumped at the end; when no row has this local
        // id, the rebuilt detail is computed but not stored.
        PlanMainData mainPlan = PlanStore.loadPlanByLocalId(context, localId);        
                
        // The POIs matched below come from the current AppSettings draft, not from the database
        // row of localId.
        String jsonStrig = AppSettings.TripPlanStore.getCurrentPlanRawDetail(context);
        PlanDetails mPlanDetail = null;        
        if (jsonStrig != null && jsonStrig.length() > 0) {
            try {
                JSONObject mOutputObject = new JSONObject(jsonStrig);
                mPlanDetail = new PlanDetails(mOutputObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        ArrayList<ArrayList<TripPoiDetail>> currentPlan = null;
        // An empty draft, or one that fails to parse, leaves an empty PlanDetails, so every entry
        // of plans is then built as a new POI.
        if (mPlanDetail == null) {
            mPlanDetail = new PlanDetails();
        }
        currentPlan = mPlanDetail.getAllOfDailyPoisData();
        
        if(currentPlan == null){
            currentPlan = new ArrayList<ArrayList<TripPoiDetail>>();
        }
        
        
        TripPoiDetail targetPoi;        
        ArrayList jsonObjs = new ArrayList();
        
        // For each incoming entry the whole stored plan is scanned, so the work grows with entries
        // times stored POIs.
        for(int i = 0; i < plans.size(); i++){
            targetPoi = new TripPoiDetail();
            boolean isExisted = false;
            // The scan does not stop on a match, so when several stored POIs match, the last one
            // in day order is the one reused.
            for (ArrayList<TripPoiDetail> dailyPlans : currentPlan) {
                for (TripPoiDetail poiDetail : dailyPlans) {
                    boolean isSameName = poiDetail.mPoiname.equals(((UploadPlanData)plans.get(i)).mName);
                    boolean isSameAddr = poiDetail.mAddress.equals(((UploadPlanData)plans.get(i)).mAddr);
                    // The ub code only takes part when both sides have one; if either is null,
                    // name and address alone decide. For example a stored POI with a null code
                    // matches an entry with the same name and address whatever that entry's code.
                    boolean isSameUbCode = true;
                    if (poiDetail.mUbCode != null && ((UploadPlanData)plans.get(i)).mUKCode != null) {
                        isSameUbCode = poiDetail.mUbCode.equals(((UploadPlanData)plans.get(i)).mUKCode);
                    }         
                    if (isSameName && isSameAddr && isSameUbCode) {
                        isExisted = true;
                        targetPoi = poiDetail;
                    }
                }
            }
            
            // A match reuses the stored object itself, keeping fields such as its phone, memo and
            // rank, and only takes the new day and order from the entry.
            if (isExisted) {
                targetPoi.mOrdter = ((UploadPlanData)plans.get(i)).mOrderInSequence;
                targetPoi.mDayInPlan = ((UploadPlanData)plans.get(i)).mDaysOfPlan;                
            } else {
                targetPoi.mPoiname = ((UploadPlanData)plans.get(i)).mName;
                targetPoi.mLat = ((UploadPlanData)plans.get(i)).mLat;
                targetPoi.mLon = ((UploadPlanData)plans.get(i)).mLon;
                targetPoi.mTel = ((UploadPlanData)plans.get(i)).mTelephone;
                targetPoi.mAddress = ((UploadPlanData)plans.get(i)).mAddr;
                targetPoi.mDayInPlan = ((UploadPlanData)plans.get(i)).mDaysOfPlan;
                targetPoi.mOrdter = ((UploadPlanData)plans.get(i)).mOrderInSequence;
                targetPoi.mMemoDescribe = ((UploadPlanData)plans.get(i)).mMemoDescribe;
                targetPoi.mUbCode = ((UploadPlanData)plans.get(i)).mUKCode;
            }
            
            
            // Reads only the web cache keyed by the POI's ub code and makes no request; on a cache
            // miss rank and reviews keep whatever value the POI already had.
            POIRichResult mPOIResult = getPoiRichResult(context, targetPoi.mUbCode);            
            if (mPOIResult != null) {
                if (mPOIResult.getPOIInfo() != null) {
                    float rank = mPOIResult.getPOIInfo().getRating();
                    targetPoi.mRank = rank;    
                }
                if ((mPOIResult.getPOIReviews() != null) && (mPOIResult.getPOIReviews().getReviewsList() != null)) {
                    // The review count is the size of the cached review list, so it counts only
                    // the reviews held in that cached result.
                    int reviews = mPOIResult.getPOIReviews().getReviewsList().size();
                    targetPoi.mRevies = reviews;
                }                
            }
            
            // A POI whose serialized form fails to parse back into JSON is left out of the plan,
            // with only a stack trace printed.
            try {
                jsonObjs.add(new JSONObject(targetPoi.toJSONString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
        
        mPlanDetail.setPoisData(jsonObjs);
        if (mainPlan != null) {
            // The modified time passed is one past the row's current mUpdateTimeUtc, so 500
            // becomes 501, and the last argument is true; nothing is written when mainPlan is
            // null.
            PlanStore.updatePlanDetail(context, localId, mPlanDetail.toJSONString(), mainPlan.mUpdateTimeUtc + 1,true);                
        }
       
    }
    
    /**
     * Returns null when the cache has no entry for this ub code, so callers must treat null as no
     * data; otherwise the cached JSON string is parsed into a POIRichResult.
     */
    public static POIRichResult getPoiRichResult(Context context, String ubCode ){
        String jsonString = AppSettings.WebCache.getWebCache(context, ubCode);
        if (jsonString != null) {
            return new POIRichResult(jsonString);
        }        
        return null;
        
    }
    
    /**
     * Appends a POI converted from data to the day at the current page index of the AppSettings
     * draft and saves the draft back; the database is not touched.
     */
    public static void addPoiToPlan(Context context, String local_plan_id, UploadPlanData data){
        
        String jsonStrig = AppSettings.TripPlanStore.getCurrentPlanRawDetail(context);
        int dayPosition = AppSettings.TripPlanStore.getCurrentPageIndex(context);        
            
        // parsePlanDetails returns an empty PlanDetails instead of null, so an empty or unparsable
        // draft starts a plan with no days.
        PlanDetails mPlanDetails = TripManager.PlanConverter.parsePlanDetails(jsonStrig);                
        
        ArrayList<ArrayList<TripPoiDetail>> currentPlan = mPlanDetails.getAllOfDailyPoisData();        
        
        // The page index is zero-based; toTripPoi stores it plus one as the POI's day, so page 0
        // becomes day 1.
        TripPoiDetail mTripPoiDetail = TripManager.PlanConverter.toTripPoi(data, dayPosition);
        
        // When the plan has fewer days than dayPosition + 1, empty days are appended and the new
        // POI starts the last one.
        if(currentPlan == null || currentPlan.size() < (dayPosition + 1)){
            if (currentPlan == null) {
                currentPlan = new ArrayList<ArrayList<TripPoiDetail>>();
            }
            // Pads with empty days until the list holds dayPosition entries, so the new day lands
            // exactly at index dayPosition. Example: with one stored day and dayPosition 3,
            // indexes 1 and 2 are added empty and the new POI opens index 3, making four days. In
            // this branch the POI keeps the order it had in data.
            while (currentPlan.size() < dayPosition) {
                currentPlan.add(new ArrayList<TripPoiDetail>());
            }
            ArrayList<TripPoiDetail> dailyDetail = new ArrayList<TripPoiDetail>();
            dailyDetail.add(mTripPoiDetail);
            currentPlan.add(dailyDetail);
        }else{
            // A day that already holds POIs gives the new one order size + 1, so a day with two
            // POIs makes it order 3; in an empty day it keeps the order from data.
            if (currentPlan.get(dayPosition).size() > 0) {
                mTripPoiDetail.mOrdter = currentPlan.get(dayPosition).size() + 1;                
            }
            currentPlan.get(dayPosition).add(mTripPoiDetail);
        }      
        
        // The nested days are flattened into one JSON list in day order; that list has no day
        // boundaries of its own, only each POI's day and order fields.
        ArrayList<JSONObject> dailyPoisObjs = new ArrayList<JSONObject>();
        
        for (ArrayList<TripPoiDetail> dailyPlans : currentPlan) {
            for (TripPoiDetail poiDetail : dailyPlans) {
                try {
                    dailyPoisObjs.add(new JSONObject(poiDetail.toJSONString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        mPlanDetails.setPoisData(dailyPoisObjs);        
        // Only the AppSettings draft is rewritten here; database rows change through
        // updatePlanPois or PlanStore.
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(context, mPlanDetails.toJSONString());        
    }
    
    /**
     * Resets both the current plan id and the draft to empty strings; each draft reader in this
     * class checks for a non-empty string before parsing, so an empty draft reads as a plan with
     * no POIs.
     */
    public static void clearPlanStorage(Context context, String local_plan_id) {
        AppSettings.TripPlanStore.setCurrentPlanId(context, "");
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(context, "");
    }
    
    /**
     * Removes the POI at position currentPosition of day currentDay in the stored draft and saves
     * the draft back. Positions index the stored list, not the mOrdter-sorted view from
     * getSortedDailyPois. Remaining POIs keep their mOrdter values, so removing order 2 from 1, 2,
     * 3 leaves 1 and 3; flattenPlans renumbers them at upload.
     */
    public static void removePoiFromPlan(Context context, String local_plan_id,int currentDay,int currentPosition){
        
        String jsonStrig = AppSettings.TripPlanStore.getCurrentPlanRawDetail(context);
        PlanDetails mPlanDetail = null;
        
        if (jsonStrig != null && jsonStrig.length() > 0) {
            try {
                JSONObject mOutputObject = new JSONObject(jsonStrig);
                mPlanDetail = new PlanDetails(mOutputObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        if (mPlanDetail == null) {
            mPlanDetail = new PlanDetails();
        }
        ArrayList<ArrayList<TripPoiDetail>> currentPlan = mPlanDetail.getAllOfDailyPoisData();
        if (currentPlan == null) {
            currentPlan = new ArrayList<ArrayList<TripPoiDetail>>();
        }
        
        // A day or position past the end is ignored rather than throwing, yet the draft is still
        // re-serialized and saved below.
        if(currentPlan != null && currentPlan.size() > currentDay){
            if (currentPlan.get(currentDay).size() > currentPosition) {
                currentPlan.get(currentDay).remove(currentPosition);
            }                
        }
        
        ArrayList<JSONObject> dailyPoisObjs = new ArrayList<JSONObject>();        
        
        for (ArrayList<TripPoiDetail> dailyPlans : currentPlan) {
            for (TripPoiDetail poiDetail : dailyPlans) {
                try {
                    dailyPoisObjs.add(new JSONObject(poiDetail.toJSONString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        mPlanDetail.setPoisData(dailyPoisObjs);
        AppSettings.TripPlanStore.setCurrentPlanRawDetail(context, mPlanDetail.toJSONString());
    }
    
    /**
     * Deletes from the database each plan in clientPlanLists whose mPlanId does not appear in
     * serverPlanLists; update times play no part. Example: client ids A and B with server id A
     * deletes B, and an empty server list deletes every client plan given. The returned string is
     * empty.
     */
    public static String removeStalePlans(Context context, ArrayList serverPlanLists , ArrayList clientPlanLists){        
        if (clientPlanLists == null || clientPlanLists.size() ==0 ) {
            DebugLog.logIfEnabled("TripManager", "clientPlansDatas is null");
        }
        String uploadIDs = "";
        ArrayList<String> removePlans = new ArrayList<String>();
        for (PlanMainData clientPlanData : (ArrayList<PlanMainData>)clientPlanLists) {
            boolean notInSever = true;
            
            for (PlanMainData serverPlanData : (ArrayList<PlanMainData>)serverPlanLists) {
                if (serverPlanData.mPlanId.equals(clientPlanData.mPlanId)) {                    
                    notInSever = false;
                }
            }
            if (notInSever) {
                removePlans.add(clientPlanData.mPlanId);
            }
        }

        // Skips opening the database when no plan is stale.
        if (removePlans.size() > 0) {
            PlanStore.deletePlans(context,removePlans);
        }
        
        DebugLog.logIfEnabled("TripManager", "Have to Detail PlanIds:" + uploadIDs);
        
        return "";        
    }
    
    /**
     * Returns a comma-terminated list of server plan ids whose detail must be downloaded: those
     * with no client row of the same id, with a client copy older than the server copy, or with a
     * client copy whose mDetailInfo is null or empty. Example: server P at 10 and client P at 8
     * gives "P,"; both at 10 with detail present gives "".
     */
    public static String getPlansNeedingDetail(Context context,ArrayList serverPlanLists, ArrayList clientPlanLists){        
        
        if (clientPlanLists == null || clientPlanLists.size() ==0 ) {
            DebugLog.logIfEnabled("TripManager", "clientPlansDatas is null");
        }
        String uploadIDs = "";
        
        for (PlanMainData serverPlanData : (ArrayList<PlanMainData>)serverPlanLists) {
            boolean notInClient = true;
            
            for (PlanMainData clientPlanData : (ArrayList<PlanMainData>)clientPlanLists) {
                if (serverPlanData.mPlanId.equals(clientPlanData.mPlanId)) {
                    // A client copy counts as current when its mUpdateTimeUtc is at least the
                    // server's.
                    boolean versionCorrect = serverPlanData.mUpdateTimeUtc <= clientPlanData.mUpdateTimeUtc;
                    String detailInfo = clientPlanData.mDetailInfo;
                    boolean clientHaveDetail =  (detailInfo!=null) && !(detailInfo.equals(""));
                    
                    // If several client rows share the id, one current row holding detail is
                    // enough to skip the download.
                    if (versionCorrect && clientHaveDetail) {
                        notInClient = false;    
                    }                                                                                                            
                }
            }
            
            if (notInClient) {
                uploadIDs += serverPlanData.mPlanId + ",";
            }
        }                
        DebugLog.logIfEnabled("TripManager", "Have to Redownload Detail PlanIds:" + uploadIDs);        
        return uploadIDs;        
    }
    
    
    /**
     * Loads the plan with this local id from the database, parses its stored detail and sorts each
     * day in place by mOrdter ascending. Returns null when the row or its detail is missing.
     * Collections.sort is stable, so POIs with equal order keep their stored relative order.
     */
    public static ArrayList getSortedDailyPois(Context context,String local_plan_id){
        PlanMainData mainPlan = PlanStore.loadPlanByLocalId(context, local_plan_id);
        if (mainPlan == null) return null;
        
        
        PlanDetails mPlanDetails = mainPlan.getDetailInfo();
        
        if(mPlanDetails == null) return null;            
        
        ArrayList<ArrayList<TripPoiDetail>> allPlans = mPlanDetails.getAllOfDailyPoisData();
     
        if (allPlans != null) {
            for(int i = 0; i < allPlans.size(); i++){
                Collections.sort(allPlans.get(i), POI_ORDER_COMPARATOR);
            }
        }
        return allPlans;        
    }
    
    /**
     * Returns a comma-terminated list of client plan ids to upload: those absent from the server
     * list, or whose server copy has an older mUpdateTimeUtc. Example: client 12 against server 10
     * queues the id, while equal times do not; together with getPlansNeedingDetail, equal times
     * with detail present mean neither upload nor download.
     */
    public static String getPlansNeedingUpload(ArrayList serverPlanLists, ArrayList clientPlanLists){

        if (clientPlanLists == null || clientPlanLists.size() ==0 ) {
            DebugLog.logIfEnabled("TripManager", "clientPlansDatas is null");
        }
        
        String uploadIDs = "";
        
        for (PlanMainData clientPlanData : (ArrayList<PlanMainData>)clientPlanLists) {
            boolean notInSever = true;            
            for (PlanMainData serverPlanData : (ArrayList<PlanMainData>)serverPlanLists) {
                if (serverPlanData.mPlanId.equals(clientPlanData.mPlanId)) {                    
                    if (serverPlanData.mUpdateTimeUtc >= clientPlanData.mUpdateTimeUtc) {                        
                        notInSever = false;
                    }                    
                }
            }
            if (notInSever) {
                uploadIDs += clientPlanData.mPlanId + ",";
            }
        }
        
        DebugLog.logIfEnabled("TripManager", "Have to upload PlanIds:" + uploadIDs);
        
        return uploadIDs;
    }
    
    /**
     * Splits the list on commas, drops empty pieces and every piece equal to id, and rejoins the
     * rest each followed by a comma. Example: "a,b,a," without "a" gives "b,"; an empty list gives
     * "".
     */
    private static String removeIdFromList(String ids, String id) {
        StringBuilder kept = new StringBuilder();
        for (String storedId : ids.split(",")) {
            if (!storedId.isEmpty() && !storedId.equals(id)) {
                kept.append(storedId).append(',');
            }
        }
        return kept.toString();
    }
    
    /**
     * Replaces the static adapter with a new one for this context on each call.
     */
    public static void initDatabase(Context context){
        sDatabase = new TripDbAdapter(context); 
    }
    
    /**
     * Reads and writes the comma-terminated id lists kept in AppSettings and turns server list
     * responses into stored plans.
     */
    public abstract static class PlanIdStore{
                        
        /**
         * Adds the id to the member redownload list, not the upload list, and does not check for
         * an existing copy, so the same id can appear twice.
         */
        public static void appendPlanId(Context context, String idToAppend) {
            String storedIds = AppSettings.TripPlanStore.getRedownloadPlanId(context);
            storedIds += idToAppend + ',';
            AppSettings.TripPlanStore.setRedownloadPlanId(context, storedIds);
        }
        
        public static String[] getUploadIds(Context context) {
            String uploadIdsString = AppSettings.TripPlanStore.getNeedUploadPlanId(context);
            String splitter = ",";
            // String.split drops trailing empty strings, so "a,b," gives [a, b], but an empty
            // stored string gives [""], one empty element, which both uploadPendingPlans and
            // savePlans then see.
            String[] uploadIds = uploadIdsString.split(splitter);
            DebugLog.logIfEnabled("TripManager", "[Sync] upload Plan Ids Size: " + uploadIds.length + "\nuploadIds=" + Arrays.toString(uploadIds));
            return uploadIds;
        }
        
        /**
         * Type 0 reads the member redownload list and type 1 the suggest list; any other type
         * splits an empty string and returns [""].
         */
        public static String[] getRedownloadIds(Context context, int type) { 
            String redownloadIdsString = "";
            switch (type) {
                case 0:
                    redownloadIdsString = AppSettings.TripPlanStore.getRedownloadPlanId(context);
                    break;
                case 1:                
                    redownloadIdsString = AppSettings.TripPlanStore.getSuggestRedownloadPlanId(context);
                    break;
                default:
                    break;
            }
            
            String p = "";            
            // Any type other than 0, unknown ones included, is logged under the suggest label.
            if (type == 0) {
                p = "Member trip";
            } else {
                p = "Suggest Trip";
            }
            
            String splitter = ",";
            String[] redownlodIds = redownloadIdsString.split(splitter);
            DebugLog.logIfEnabled("TripManager", "[Sync]" + p + " redownload Plan Ids size: " + redownlodIds.length + "\nredownlodIds=" + Arrays.toString(redownlodIds));
            return redownlodIds;
        }
        
        /**
         * Collects the array's objects in order; a failing element ends the loop and keeps the
         * ones read before it. Null or empty input returns an empty list.
         */
        public static ArrayList parsePlanObjects(JSONArray jsonArray) {
            ArrayList<JSONObject> planLists = new ArrayList<JSONObject>();
            
            if (jsonArray != null && jsonArray.length() > 0) {                
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        planLists.add(jsonArray.getJSONObject(i));
                    }                   
                } catch (JSONException e) {
                    e.printStackTrace();
                }                
            } else {
                DebugLog.logIfEnabled("TripManager", "output_data is null");
            }           
            return planLists;
        }
        
        /**
         * Converts a server plan list into PlanMainData for the local user and stores it. Client
         * plans are loaded before savePlans so the redownload comparison sees the pre-save rows,
         * and the upload list is cleared only after savePlans, which skips every plan still in
         * that list. So queued plans keep their local rows through this call but lose their place
         * in the queue.
         */
        public static void syncPlanListFromServer(Context context, ArrayList jsonObjsLists) {                          
            ArrayList planLists;             
            String memberId = AccountSync.getLocalUserId(context);
            planLists = TripManager.toPlanMainDataList(jsonObjsLists, memberId);  
            TripManager.PlanIdStore.syncClientUpdateTimes(planLists);
                        
            ArrayList<PlanMainData> clientPlanLists = TripManager.PlanStore.loadMemberPlans(context);
            
            TripManager.PlanStore.savePlans(context, planLists); 
            
            AppSettings.TripPlanStore.setNeedUploadPlanId(context, "");
            
            saveRemotePlans(context, planLists, clientPlanLists); 
        }
        
        /**
         * Copies mUpdateTimeUtc into mClientUpdateTime on each plan in place; the list must hold
         * only PlanMainData.
         */
        public static void syncClientUpdateTimes(ArrayList planList){
            for(PlanMainData plan : (ArrayList<PlanMainData>) planList){
                plan.mClientUpdateTime = plan.mUpdateTimeUtc;
            }                        
        }      
        
        /**
         * Replaces the stored member redownload list with the ids computed now, discarding what it
         * held before.
         */
        static void saveRemotePlans(Context context, ArrayList serverPlanDatas, ArrayList clientPlanDatas) {
            String redownloadIds = getPlansNeedingDetail(context, serverPlanDatas, clientPlanDatas);
            AppSettings.TripPlanStore.setRedownloadPlanId(context, redownloadIds); 
        }
    }
    
    /**
     * Converts between the draft JSON, TripPoiDetail and UploadPlanData forms of a plan.
     */
    public abstract static class PlanConverter{
        
        /**
         * Falls back to an empty PlanDetails for null, empty or unparsable input, so callers get a
         * non-null result.
         */
        public static PlanDetails parsePlanDetails(String detailString) {
            PlanDetails mPlanDetails = new PlanDetails();            
            if (detailString != null && detailString.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(detailString);
                    mPlanDetails = new PlanDetails(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mPlanDetails;
        }
        
        /**
         * location is a zero-based day index and becomes the one-based mDayInPlan, so 2 gives day
         * 3; rank and review count stay at their defaults.
         */
        public static TripPoiDetail toTripPoi(UploadPlanData planData, int location){
            TripPoiDetail poiDetail = new TripPoiDetail();
            poiDetail.mAddress = planData.mAddr;
            poiDetail.mPoiname = planData.mName;
            poiDetail.mLat = planData.mLat;
            poiDetail.mLon = planData.mLon;
            poiDetail.mTel = planData.mTelephone;
            poiDetail.mDayInPlan = location + 1;            
            poiDetail.mOrdter = planData.mOrderInSequence;
            poiDetail.mMemoDescribe = planData.mMemoDescribe;
            poiDetail.mUbCode = planData.mUKCode;            
            return poiDetail;
        }
        
        /**
         * Keeps the nesting: the result holds one inner list per day, each with one UploadPlanData
         * per POI in the same order. Null input gives an empty list. Day and order values are
         * copied as stored; flattenPlans later renumbers them.
         */
        public static ArrayList toUploadPlanLists(ArrayList dailyPois){
            ArrayList planLists = new ArrayList();
            
            if (dailyPois == null) {
                return planLists;            
            }        
            for(int i = 0; i < dailyPois.size(); i++){            
                ArrayList dayPlanLists = new ArrayList();            
                ArrayList<TripPoiDetail> tripPoiLists = (ArrayList<TripPoiDetail>)dailyPois.get(i);            
                for (int j = 0; j < tripPoiLists.size(); j++) {
                    TripPoiDetail tripPoi = (TripPoiDetail) tripPoiLists.get(j);
                            
                    String mName = tripPoi.mPoiname;
                    int mLat = tripPoi.mLat;
                    int mLon = tripPoi.mLon;
                    String mTelephone = tripPoi.mTel;
                    String mAddr = tripPoi.mAddress;
                    int mDaysOfPlan = tripPoi.mDayInPlan;
                    int mOrderInSequence = tripPoi.mOrdter;
                    String mMemoDescribe = tripPoi.mMemoDescribe;
                    String mUKCode = tripPoi.mUbCode;
                  
                    UploadPlanData data = new UploadPlanData(mName, mLat, mLon, mTelephone, mAddr, 
                            mDaysOfPlan, mOrderInSequence, mMemoDescribe, mUKCode);
                    
                    dayPlanLists.add(data);
                }            
                planLists.add(dayPlanLists);
            }
            return planLists;
        }
    }
    
    /**
     * Each method builds an AsyncTask: onPreExecute runs on the UI thread and calls onStart,
     * doInBackground makes the TripApi request on a worker thread, and onPostExecute handles the
     * result on the UI thread. Each call creates a new cached thread pool, so tasks from separate
     * calls do not queue behind one another.
     */
    public abstract static class TripRemoteSync{
        
        /**
         * Downloads the member plan list and reconciles it with the database inside
         * doInBackground, so those writes happen off the UI thread. onResult calls onSuccess for
         * any outcome, including a null result or an error code.
         */
        public static void fetchPlanList(final Context context,final TripCallback callback) {
            AsyncTask<Void, Void, GetPlanListResult> task = new AsyncTask<Void, Void, GetPlanListResult>() {
                @Override
                protected GetPlanListResult doInBackground(Void... params) {
                    String targetLocalId = "";
                    int actionType = 0;
                    String[] ids = {};
                    // Action type 0 with an empty id array is the same request shape syncPlanList
                    // sends, here through getPlanList rather than getTravelPlanList.
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, ids);
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    GetPlanListResult tripPlans = tripApi.getPlanList(context, getTripInfo);
                    handleResult(tripPlans);
                    return tripPlans;
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(callback != null)
                        callback.onStart();
                }
                
                void handleResult(GetPlanListResult tripPlans){
                    
                    if (tripPlans == null) return;
                    
                    int resultCode = tripPlans.getErrorCode();
                    // Only error code 1 leads to any local change; other codes and a null result
                    // leave the database and id lists as they were.
                    if (resultCode == 1) {
                        saveFetchedPlans(tripPlans);
                    }
                }
                
                protected void onResult(GetPlanListResult tripPlans) {
                    if(callback != null){
                        callback.onSuccess();
                    }
                }
                
                @Override
                protected void onPostExecute(GetPlanListResult tripPlans) {
                    onResult(tripPlans);
                }
                
                // Steps run in a fixed order. Stale synced plans are deleted first, then member
                // plans are reloaded so the comparisons skip deleted rows. Both id lists are
                // computed against the pre-save rows, and the upload list is stored before
                // savePlans, which skips every queued id, so a local plan newer than its server
                // copy is not overwritten.
                void saveFetchedPlans(GetPlanListResult tripPlans) {
                    
                    String memberId = AccountSync.getLocalUserId(context);
                    ArrayList serverPlanLists = TripManager.toPlanMainDataList(tripPlans.getPlanList(), memberId);
                                        
                    // Only plans returned by this member query can be deleted as stale;
                    // loadMemberPlans, used for the comparisons, runs a different query.
                    ArrayList<PlanMainData> clientSyncedPlans = PlanStore.loadSyncedPlans(context);
                    
                    removePlans(context, serverPlanLists, clientSyncedPlans);
                    
                    ArrayList<PlanMainData> clientPlanLists = PlanStore.loadMemberPlans(context);
                    
                    saveRedownloadIds(context, serverPlanLists, clientPlanLists);
                    
                    saveNeedUploadIds(serverPlanLists, clientPlanLists);
                    
                    PlanStore.savePlans(context, serverPlanLists);    
                    
                }
                
                void removePlans(Context context, ArrayList serverPlanLists, ArrayList clientSyncedPlans) {
                    String uploadIDs = TripManager.removeStalePlans(context, serverPlanLists, clientSyncedPlans); 
                }
                
                // Replaces the stored upload list rather than adding to it, so ids queued earlier
                // but not recomputed here are dropped.
                void saveNeedUploadIds(ArrayList serverPlanLists, ArrayList clientPlanLists) {
                    String uploadIDs = TripManager.getPlansNeedingUpload(serverPlanLists, clientPlanLists);                    
                    AppSettings.TripPlanStore.setNeedUploadPlanId(context, uploadIDs);
                }
                
                void saveRedownloadIds(Context context, ArrayList serverPlanLists, ArrayList clientPlanLists){
                    String redownloadIds = getPlansNeedingDetail(context, serverPlanLists, clientPlanLists);    
                    AppSettings.TripPlanStore.setRedownloadPlanId(context, redownloadIds);                    
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }
        
        /**
         * Requests details for planIds with action type 1. The result is handled in onPostExecute,
         * so the detail writes happen on the UI thread. A null result only logs, with no callback
         * call after onStart; a code other than 1 calls onError.
         */
        public static void fetchPlanDetails(final Context context,final String[] planIds,final TripCallback callback) {
            AsyncTask<Void, Void, GetPlanDetailResult> task = new AsyncTask<Void, Void, GetPlanDetailResult>() {
                @Override
                protected GetPlanDetailResult doInBackground(Void... params) {                    
                    String targetLocalId = "";                                        
                    int actionType = 1;
                    
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, planIds);
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    final GetPlanDetailResult planDetail = tripApi.getPlanDetail(context, getTripInfo);
                    
                    return planDetail;
                }
                          
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(callback != null)
                        callback.onStart();
                    
                    DebugLog.logIfEnabled("TripManager", "getPlanDetail() start");
                }
                
                protected void onResult(GetPlanDetailResult planDetail) {
                    if (planDetail == null || planDetail.equals("[]")) {
                        DebugLog.logIfEnabled("TripManager","getPlanDetail is null");
                        return;
                    }
                    int resultCode = planDetail.getErrorCode();
                    DebugLog.logIfEnabled("TripManager","getPlanDetail() resultCode:" + resultCode);
                    
                    if (resultCode == 1) {
                        handleDetails(planDetail);
                    } else {                        
                        if(callback != null)
                            callback.onError();
                    }                   
                }
                
                @Override
                protected void onPostExecute(GetPlanDetailResult output) {
                    onResult(output);
                }
                
                // Each returned detail is keyed by the plan id read from its own JSON through
                // PlanDetails, and its raw JSON text is stored with a modified time of 0 and reset
                // false; onSuccess follows the write.
                void handleDetails(GetPlanDetailResult planDetail) {
                    ArrayList<JSONObject> planDetailsList = planDetail.getPlansDetail();
                    ArrayList localPlanIds = new ArrayList();
                    ArrayList planDetails = new ArrayList();
                    for(JSONObject planDetailsObject : planDetailsList){
                        PlanDetails detailInfo = new PlanDetails(planDetailsObject);
                        String localId = detailInfo.mPlanid;
                        localPlanIds.add(localId);
                        String detailString = planDetailsObject.toString();
                        planDetails.add(detailString);
                    }                    
                    PlanStore.updatePlanDetails(context, localPlanIds,planDetails,0,false);
                    
                    if(callback != null)
                        callback.onSuccess();
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});            
        }
        
        /**
         * Uploads every queued plan in planIds and then downloads details for the member
         * redownload list, both in doInBackground, and reports onSuccess whatever the individual
         * outcomes. callback is used without a null check, so it must be non-null. Since uploads
         * run first, ids that handleUploadResult appends to the redownload list are fetched in the
         * same run.
         */
        public static void uploadPlans(final Context context,final TripCallback callback ,final String[] planIds, final String[] types) {
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

                @Override
                protected Integer doInBackground(Void... params) {                    
                    uploadPendingPlans();
                    redownloadMemberPlans();
                    return 0;                    
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }
                
                protected void onResult(Integer resutl) {
                    callback.onSuccess();
                }
                
                @Override
                protected void onPostExecute(Integer result) {
                    onResult(result);
                }
                
                // Handles each id on its own: empty entries, such as the one split from an empty
                // list, are skipped; an id with no local row is dropped from the queue; the rest
                // are uploaded one request at a time, and a failure does not stop the loop.
                void uploadPendingPlans(){
                    
                    if (planIds == null || planIds.length == 0) {
                        return;
                    }
                    
                    for(int m = 0; m < planIds.length; m++) {
                        
                        if (planIds[m].isEmpty()) continue;
                        
                        PlanMainData mainPlan = PlanStore.loadPlanByLocalId(context, planIds[m]);
                        if (mainPlan == null) {
                            removeNeedUpload(context, planIds[m]);
                            continue;
                        }
                        
                        // The sorted days become nested UploadPlanData lists, which flattenPlans
                        // turns into one list with day and order numbers taken from position.
                        ArrayList currentPlan = TripManager.getSortedDailyPois(context,planIds[m]);
                        ArrayList planDatas = new ArrayList();
                        ArrayList uploadPlanLists = PlanConverter.toUploadPlanLists(currentPlan);                    
                        planDatas = flattenPlans(uploadPlanLists);
                                                                                          
                        // Plans created locally have no server id yet
                        String mPlanId = mainPlan.mPlanId;
                        // A local id with this prefix goes out as an empty id.
                        if (mPlanId.startsWith("temp_crate_plan_id")) {
                            mPlanId = "";
                        }
                        String mPlanName = mainPlan.mPlanName;
                        String mUserImageId = ""; 
                        // Starts at DEFAULT_STATUS and is replaced by the detail's mStatus
                        // whenever the plan's detail parses.
                        String mStatus = String.valueOf(DEFAULT_STATUS);                     
                    
                        PlanDetails planDetails = mainPlan.getDetailInfo();                    
                        if (planDetails != null) {
                            int temp = planDetails.mStatus;
                            mStatus = String.valueOf(temp);
                        }
                    
                        String days = String.valueOf(mainPlan.mDaysOfPlan);                    
                        
                        // The five parameters are positional: id, name, user image id, status and
                        // day count, the same order uploadNewPlan reads from its planIds list.
                        String[] planIdTemp = {mPlanId, mPlanName, mUserImageId, mStatus, days};

                        String targetLocalId = "";                 
                        int actionType = 2;
                                        
                        GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, planIdTemp, planDatas);
                        TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                        final TripUploadPlanResult planId = tripApi.uploadPlan(context, getTripInfo);
                        
                        // Success needs a non-null result with error code 1.
                        boolean isSuccess = planId != null && planId.getErrorCode() == 1;            
                    
                    
                        // A success updates the row and clears every copy of the id from the
                        // queue. A failure appends the id again, so an id already queued now
                        // appears twice; a later success removes both copies through
                        // removeIdFromList.
                        if (isSuccess) {
                            handleUploadResult(planId, planIds[m], mainPlan);
                            removeNeedUpload(context, planIds[m]);
                        } else {
                            addNeedUpload(planIds[m]);
                        }
                    }
                }
                
                void addNeedUpload(String planId) {
                    String uploadIds = AppSettings.TripPlanStore.getNeedUploadPlanId(context);
                    uploadIds = uploadIds + planId + ',';
                    AppSettings.TripPlanStore.setNeedUploadPlanId(context, uploadIds);
                }
                
                void removeNeedUpload(Context context,String planId) {                    
                    String uploadIds = AppSettings.TripPlanStore.getNeedUploadPlanId(context);
                    // Every entry equal to the id is removed, so duplicates added by
                    // addNeedUpload are all cleared at once.
                    uploadIds = removeIdFromList(uploadIds, planId);
                    AppSettings.TripPlanStore.setNeedUploadPlanId(context, uploadIds);
                }
                
                // Numbers each POI from its position: day is the outer index plus one and order
                // the inner index plus one, overwriting the stored values on the same
                // UploadPlanData objects. Example: the first POI of the second list gets day 2,
                // order 1. An empty or null day still uses up its number, so later days keep
                // theirs.
                ArrayList flattenPlans(ArrayList uploadPlanDatas){
                    ArrayList planDatas = new ArrayList();
                    if (uploadPlanDatas == null) {
                        return planDatas;    
                    }
                    
                    for (int index = 0; index < uploadPlanDatas.size(); index++) {
                        ArrayList dailyPlans = (ArrayList) uploadPlanDatas.get(index);
                        if (dailyPlans == null) continue;
                        int mDaysOfPlan = index + 1;                        
                        for (int order = 0; order < dailyPlans.size(); order++) {
                            UploadPlanData data = (UploadPlanData)dailyPlans.get(order);
                            int mOrderInSequence = order + 1;                            
                            data.mOrderInSequence = mOrderInSequence;
                            data.mDaysOfPlan = mDaysOfPlan;                            
                            ((UploadPlanData)((ArrayList) uploadPlanDatas.get(index)).get(order)).mOrderInSequence = mOrderInSequence;
                            ((UploadPlanData)((ArrayList) uploadPlanDatas.get(index)).get(order)).mDaysOfPlan = mDaysOfPlan;         
                            planDatas.add(data);
                        }                        
                    }
                    return planDatas;
                }
                
                // When the server returns a new id, the row is re-keyed from the local id to it
                // with the current user and the server's update time, and the new id is appended
                // to the member redownload list so redownloadMemberPlans fetches the server copy
                // in this same run. An empty new id only logs, and the caller still clears the id
                // from the queue.
                void handleUploadResult(TripUploadPlanResult output, String localId, PlanMainData mainPlan){
                    if (!output.getNewPlanId().isEmpty()) {
                        mainPlan.mPlanId = output.getNewPlanId();                            
                        mainPlan.mMemberId = AccountSync.getLocalUserId(context);
                        mainPlan.mUpdateTimeUtc = output.getLastUpdateUtcTime();
                        // mUpdateTime is set on the object from the UTC value, while
                        // updatePlanIdentity below receives only the id, member and UTC time.
                        mainPlan.mUpdateTime = FormatUtils.formatDateShort(mainPlan.mUpdateTimeUtc, true);
                        
                        PlanStore.updatePlanIdentity(context, localId, mainPlan.mPlanId, mainPlan.mMemberId, mainPlan.mUpdateTimeUtc);
                        
                        PlanIdStore.appendPlanId(context, output.getNewPlanId());
                    } else {
                        DebugLog.logIfEnabled("TripManager", "mParas is null");
                    }
                }
                
                // Requests details for all member redownload ids in one call. A stored empty list
                // splits to [""], which Arrays.toString renders as "[]", so that case is skipped
                // without a request. The stored list itself is left as it is.
                void redownloadMemberPlans(){
                    String[] redownlodIds = PlanIdStore.getRedownloadIds(context, 0);                    
                    if (redownlodIds != null && redownlodIds.length >= 0 && !Arrays.toString(redownlodIds).equals("[]")) {
                        
                        String targetLocalId = "";
                        int actionType = 1;
                        String[] ids = redownlodIds;                        
                        GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, ids);
                        TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                        final GetPlanDetailResult planDetail = tripApi.getPlanDetail(context, getTripInfo);
                        if (planDetail == null || planDetail.equals("[]")) return;
                        int resultCode = planDetail.getErrorCode();
                        DebugLog.logIfEnabled("TripManager", "getPlanDetail() resultCode:" + resultCode);
                        if (resultCode == 1) {
                            saveDetails(planDetail);
                        }                    
                    }
                }
                
                // Same storing step as handleDetails in fetchPlanDetails, without a callback; here
                // it runs in doInBackground, off the UI thread.
                void saveDetails(GetPlanDetailResult planDetail){
                    ArrayList<JSONObject> tripDetail = planDetail.getPlansDetail();
                    ArrayList localPlanIds = new ArrayList();
                    ArrayList planDetails = new ArrayList();
                    for(JSONObject planDetailsObject : tripDetail){
                        PlanDetails detailInfo = new PlanDetails(planDetailsObject);
                        String localId = detailInfo.mPlanid;
                        localPlanIds.add(localId);
                        String detailString = planDetailsObject.toString();
                        planDetails.add(detailString);
                    }                    
                    PlanStore.updatePlanDetails(context, localPlanIds,planDetails,0,false);
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }
        
        /**
         * Uploads one plan from parameters given directly: planIds must hold at least five strings
         * in the order id, name, user image id, status, day count, and planDetails is sent as
         * given, with no renumbering. callback must be non-null. On success the plan is re-keyed
         * and its details fetched; on failure its id is queued for a later upload.
         */
        public static void uploadNewPlan(final Context context,final TripCallback callback ,final ArrayList planIds,final ArrayList planDetails) {
            AsyncTask<Void, Void, TripUploadPlanResult> task = new AsyncTask<Void, Void, TripUploadPlanResult>() {

                @Override
                protected TripUploadPlanResult doInBackground(Void... params) {   
                    
                    String mParas[] = null;
                    String mPlanId = (String)planIds.get(0);                    
                    // A local id with the temporary prefix goes out as an empty id; any other id
                    // is sent as given.
                    if (mPlanId.startsWith("temp_crate_plan_id")) {
                        mParas = new String[]{"", (String)planIds.get(1),(String)planIds.get(2), (String)planIds.get(3), (String)planIds.get(4)};                    
                    }else {
                        mParas = new String[]{(String)planIds.get(0), (String)planIds.get(1),(String)planIds.get(2), (String)planIds.get(3), (String)planIds.get(4)};                   
                    }
                    
                    String targetLocalId = "";                         
                    int actionType = 2;
                    
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, mParas, planDetails);
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    final TripUploadPlanResult planId = tripApi.uploadPlan(context, getTripInfo);
                   
                    return planId;
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();
                }
                
                // A null result or a code other than 1 queues planIds[0], the id as passed,
                // temporary prefix included, and then reports onError.
                protected void onResult(TripUploadPlanResult output) {
                    if (output == null || output.getErrorCode() != 1) {
                        keepForRetry();
                        callback.onError();
                    } else {
                        handleUploadResult(output);
                    }
                }
                
                @Override
                protected void onPostExecute(TripUploadPlanResult output) {
                    onResult(output);
                }
                
                
                
                // Both branches perform the same re-keying; the first covers ids with the
                // temporary prefix and the second any other non-empty id, and both need a
                // non-empty new id from the server. onSuccess is not called here: it arrives, or
                // onError does, from the fetchPlanDetails run that fetchAfterUpload starts with
                // the same callback, which also calls onStart a second time.
                void handleUploadResult(TripUploadPlanResult output){
                    String mPlanId = (String)planIds.get(0);                    
                    if(mPlanId.startsWith("temp_crate_plan_id") && !output.getNewPlanId().isEmpty()){
                        PlanMainData mainPlan = PlanStore.loadPlanByLocalId(context, (String)planIds.get(0));
                        mainPlan.mPlanId = output.getNewPlanId();
                        mainPlan.mMemberId = AccountSync.getLocalUserId(context);
                        mainPlan.mUpdateTimeUtc = output.getLastUpdateUtcTime();
                        mainPlan.mUpdateTime = FormatUtils.formatDateShort(mainPlan.mUpdateTimeUtc, true);
                        PlanStore.updatePlanIdentity(context, (String)planIds.get(0), mainPlan.mPlanId, mainPlan.mMemberId, mainPlan.mUpdateTimeUtc);
                        
                        fetchAfterUpload(context, output.getNewPlanId());
                    } else if(!((String)planIds.get(0)).isEmpty() && !output.getNewPlanId().isEmpty()){
                        PlanMainData mainPlan = PlanStore.loadPlanByLocalId(context, (String)planIds.get(0));
                        mainPlan.mPlanId = output.getNewPlanId();
                        mainPlan.mMemberId = AccountSync.getLocalUserId(context);
                        mainPlan.mUpdateTimeUtc = output.getLastUpdateUtcTime();
                        mainPlan.mUpdateTime = FormatUtils.formatDateShort(mainPlan.mUpdateTimeUtc, true);
                        PlanStore.updatePlanIdentity(context, (String)planIds.get(0), mainPlan.mPlanId, mainPlan.mMemberId, mainPlan.mUpdateTimeUtc);
                        
                        fetchAfterUpload(context, output.getNewPlanId());
                    } else {
                        DebugLog.logIfEnabled("TripManager", "mParas is null");
                    }
                }
                
                // Runs on the UI thread from onPostExecute, so the Toast can be shown directly;
                // the detail request is made even after the Toast.
                void fetchAfterUpload(Context context, String planId){
                    if (planId != null && planId.isEmpty()) {
                        Toast.makeText(context, "Plan id is null", Toast.LENGTH_SHORT).show();
                    }
                    
                    TripRemoteSync.fetchPlanDetails(context, new String[]{planId}, callback); 
                }
                
                // Appends planIds[0] without checking for an existing copy; removeIdFromList later
                // clears every copy at once.
                void keepForRetry(){
                    String uploadIds = AppSettings.TripPlanStore.getNeedUploadPlanId(context);
                    uploadIds += (String)planIds.get(0) + ",";      
                    AppSettings.TripPlanStore.setNeedUploadPlanId(context, uploadIds);
                }
                
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }
        
        /**
         * Deletes a plan on the server with action type 4 and only then removes the local row, so
         * a failed or null response leaves local data unchanged and reports onError. The local
         * removal runs in onPostExecute, on the UI thread.
         */
        public static void deletePlan(final Context context,final String planId, final TripCallback callback) {
            AsyncTask<Void, Void, TripDeleetePlanResult> task = new AsyncTask<Void, Void, TripDeleetePlanResult>() {
                @Override
                protected TripDeleetePlanResult doInBackground(Void... params) {
                    String targetLocalId = "";
                    int actionType = 4;
                    String[] ids = {planId};
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, ids);
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    final TripDeleetePlanResult output = tripApi.deletePlan(context, getTripInfo);                    
                    return output;
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();                    
                }
                
                protected void onResult(TripDeleetePlanResult output) {
                    if (output == null) {
                        callback.onError();
                        return;
                    }
                    int resultCode = output.getErrorCode();                    
                    if (resultCode != 1) {                        
                        callback.onError();
                    } else {                        
                        removeLocally();
                    }
                }
                
                @Override
                protected void onPostExecute(TripDeleetePlanResult output) {
                    onResult(output);
                }
                
                // onSuccess comes last, after the row and its queue entry are both gone, so a
                // listener reloading data sees neither.
                void removeLocally(){
                    ArrayList removePlans = new ArrayList();
                    removePlans.add(planId);
                    PlanStore.deletePlans(context,removePlans); 
                    removeFromNeedUploadIds();
                    callback.onSuccess();
                }
                
                // Drops every copy of the id from the upload queue, including duplicates appended
                // by failed uploads.
                void removeFromNeedUploadIds(){
                    String uploadPlansIds = AppSettings.TripPlanStore.getNeedUploadPlanId(context);
                    uploadPlansIds = removeIdFromList(uploadPlansIds, planId);
                    AppSettings.TripPlanStore.setNeedUploadPlanId(context, uploadPlansIds);
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }

        /**
         * Asks the server to copy planId with action type 3. On success the local plan is loaded,
         * given the new server id, the current user and the server's update time, stored through
         * savePlans, and its detail fetched under the new id.
         */
        public static void copyPlan(final Context context,final String planId, final TripCallback callback) {
            AsyncTask<Void, Void, TripCopyPlanResult> task = new AsyncTask<Void, Void, TripCopyPlanResult>() {
                @Override
                protected TripCopyPlanResult doInBackground(Void... params) {
                    String targetLocalId = "";
                    int actionType = 3;
                    String[] ids = {planId};
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, ids);
                    
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    final TripCopyPlanResult output = tripApi.copyPlan(context, getTripInfo);
                    
                    return output;
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    callback.onStart();                    
                }
                
                protected void onResult(TripCopyPlanResult output) {
                    if (output == null) {
                        callback.onError();
                        return;
                    }
                    int resultCode = output.getErrorCode();
                    if (resultCode != 1) {
                        callback.onError();
                    } else {
                        handleSuccess(output);
                    }
                }
                
                @Override
                protected void onPostExecute(TripCopyPlanResult output) {
                    onResult(output);
                }
                
                void handleSuccess(TripCopyPlanResult output){
                    String newId = output.getAddedSuccessPlanId();
                    int modifiedTimeUtc = output.getLastUpdateUtcTime();
                    // A missing new id makes no local change and no further callback call after
                    // onStart.
                    if (newId == null || newId.isEmpty()) {
                        DebugLog.isEnabled();
                    } else {                        
                        saveCopiedPlan(newId, modifiedTimeUtc);
                    }
                }
                
                void saveCopiedPlan(String newPlanId, int modifiedTimeUtc){
                    PlanMainData data = PlanStore.loadPlanByLocalId(context, planId);
                    data.mPlanId = newPlanId;
                    data.mMemberId = AccountSync.getLocalUserId(context);
                    
                    data.mUpdateTimeUtc = modifiedTimeUtc;
                    // The copy starts with a client update time and copy count of zero.
                    data.mClientUpdateTime = 0;                                    
                    data.mCopyCount = 0;                    
                    String detailInfo = data.mDetailInfo;
                    if(detailInfo != null && !detailInfo.isEmpty()){
                        // Plain text replacement on the raw JSON: every occurrence of the exact
                        // text "status":1 becomes "status":0, at any nesting depth; a spaced form
                        // such as "status": 1 is not matched.
                        detailInfo = detailInfo.replace("\"status\":1","\"status\":0");
                        data.mDetailInfo = detailInfo;
                    }
                    
                    // When the detail parses, its user image is cleared and the whole detail is
                    // written back from the parsed object.
                    PlanDetails details = data.getDetailInfo();
                    if (details != null) {
                        details.mUserImage = "";
                        data.mDetailInfo = details.toJSONString();
                    }
                    
                    ArrayList planLists = new ArrayList();
                    planLists.add(data);
                    
                    // savePlans skips a plan whose id is in the upload queue, so the copy is
                    // written only if newPlanId is not queued. The detail fetch that follows
                    // reuses the same callback, which gets onStart again and the final onSuccess
                    // or onError.
                    PlanStore.savePlans(context, planLists);                                    
                    fetchPlanDetail(context, newPlanId);
                }
                
                void fetchPlanDetail(Context context, String planId){
                    TripRemoteSync.fetchPlanDetails(context, new String[]{planId}, callback); 
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }
        
        /**
         * Downloads the suggested plan list with getTravelPlanList. The server-list flag is
         * cleared in onPreExecute and set to true only when the response has code 1. Results are
         * stored in onPostExecute on the UI thread. With isSyncAll the suggest redownload ids are
         * fetched next through fetchPlanDetails with the same callback; without it, success ends
         * with no callback call after onStart.
         */
        public static void syncPlanList(final Context context,final TripCallback callback,final boolean isSyncAll){
            AsyncTask<Void, Void, GetPlanListResult> task = new AsyncTask<Void, Void, GetPlanListResult>() {
                @Override
                protected GetPlanListResult doInBackground(Void... params) {
                    String targetLocalId = "";
                    int actionType = 0;
                    String[] ids = {};
                    GetTripInfo getTripInfo = new GetTripInfo(targetLocalId, actionType, ids);
                    
                    TripApi tripApi = new TripApi(new AccessTokenManager.TokenRequestExecutor());
                    final GetPlanListResult output = tripApi.getTravelPlanList(context, getTripInfo);                    
                    return output;
                }
                
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    AppSettings.TripPlanStore.setHasServerSuggestList(context, false);
                    
                    if(callback != null)
                        callback.onStart();    
                }
                
                protected void onPostExecute(GetPlanListResult output) {
                    if (output == null) {
                        if(callback != null)
                            callback.onError();
                        AppSettings.TripPlanStore.setHasServerSuggestList(context, false);
                        return;
                    }
                    int resultCode = output.getErrorCode();
                    if (resultCode != 1) {
                        if(callback != null)
                            callback.onError();
                        AppSettings.TripPlanStore.setHasServerSuggestList(context, false);
                        
                    } else {
                        handleResult(output);
                        AppSettings.TripPlanStore.setHasServerSuggestList(context, true);
                    }
                }
                
                void handleResult(GetPlanListResult output){
                    saveSuggestPlans(output);       
                    if (isSyncAll) {                        
                        // Even an empty suggest list yields [""], and that array is passed to
                        // fetchPlanDetails as it is.
                        String[] downloadData = PlanIdStore.getRedownloadIds(context, 1);
                        fetchPlanDetails(context, downloadData, callback);
                    }
                }
                
                // Client suggest plans are read before savePlans, so the comparison sees the rows
                // as they were before this response. Unlike the member flow, no stale suggest rows
                // are deleted.
                void saveSuggestPlans(GetPlanListResult output) {
                    ArrayList<PlanMainData> clientPlanLists = PlanStore.loadSuggestPlanList(context);
                    
                    // This fixed member id marks suggest rows; loadSuggestPlanList queries by the
                    // same string, so the two must stay identical.
                    String memberId = "suggest_paln";
                    ArrayList serverPlanLists = TripManager.toPlanMainDataList(output.getPlanList(), memberId);
                    PlanStore.savePlans(context, serverPlanLists);         
                    saveSuggestRedownload(serverPlanLists, clientPlanLists);
                }
                
                void saveSuggestRedownload(ArrayList serverPlanLists, ArrayList clientPlanLists){
                    // Replaces the suggest redownload list, which is separate from the member list
                    // that getRedownloadIds reads for type 0.
                    String redownloadIds = getPlansNeedingDetail(context, serverPlanLists, clientPlanLists);    
                    AppSettings.TripPlanStore.setSuggestRedownloadPlanId(context, redownloadIds);                     
                }
            };
            task.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        }
    }
    
    /**
     * Each method opens a new TripDbAdapter, does its work and closes it. The static synchronized
     * methods lock on the PlanStore class, so those writes from different threads run one at a
     * time; the plain read methods take no lock.
     */
    public abstract static class PlanStore{
        
        /**
         * Writes each plan except those whose mPlanId is in the upload queue, so a local edit
         * waiting to upload is not replaced by a server copy. Example: with queue "a,b," and plans
         * a and c, only c is saved. Null or empty input returns before the database is opened.
         */
        public static synchronized void savePlans(Context context, ArrayList planLists) {
            if (planLists == null || planLists.size() < 1) {
                return;
            }    
            String[] uploadIds = TripManager.PlanIdStore.getUploadIds(context);
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            tripDb.beginTransaction();
            
            boolean isUpload = false;
            for (int i = 0; i < planLists.size(); i++) {                
                isUpload = true;
                if (uploadIds != null) {
                    for (String uploadId : uploadIds) {
                        // An empty queue splits to [""], so a plan with an empty mPlanId is
                        // skipped as well.
                        if(uploadId.equals(((PlanMainData)planLists.get(i)).mPlanId)){                        
                            isUpload = false;
                        }    
                    }
                }
                
                if(isUpload){
                    tripDb.resetSaveDepth();
                    tripDb.savePlan((PlanMainData)planLists.get(i));
                }                
            }
            tripDb.endTransaction();            
            tripDb.close();
        }        
        
        
        /**
         * Re-keys the row found by local id to the released id, storing the member id and UTC time
         * given.
         */
        public static void updatePlanIdentity(Context context, String localId, String releasedId, String memberId, int utcTime){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            tripDb.beginTransaction();
            tripDb.replacePlanId(localId, releasedId, memberId, utcTime);
            tripDb.endTransaction();
            tripDb.close();
        }
    
        /**
         * Lists plans through listPlansWithPrefix with the current user id, a different query from
         * listPlansByMember in loadSyncedPlans.
         */
        public static ArrayList loadMemberPlans(Context context) {            
            String memberId = AccountSync.getLocalUserId(context);
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            ArrayList<PlanMainData> clientPlanLists = tripDb.listPlansWithPrefix(memberId);
            tripDb.close();
            return clientPlanLists; 
        }
        
        public static ArrayList loadSyncedPlans(Context context) {
            String memberId = AccountSync.getLocalUserId(context);
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();            
            tripDb.beginTransaction();            
            ArrayList clientSyncedPlans = tripDb.listPlansByMember(memberId);            
            tripDb.endTransaction();
            tripDb.close();            
            return clientSyncedPlans;
        }
        
        /**
         * planIds is a raw list cast to String ids; any other element type throws
         * ClassCastException while iterating.
         */
        public static synchronized void deletePlans(Context context,ArrayList planIds){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            tripDb.beginTransaction();
            for (String planId : (ArrayList<String>)planIds) {
                tripDb.deletePlan(planId);
            }
            tripDb.endTransaction();
            tripDb.close();
        }
        
        public static synchronized void updatePlanFlag(Context context, String localId, String mNewName, boolean isClick){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            tripDb.beginTransaction();
            tripDb.updatePlanName(localId,mNewName, isClick);
            tripDb.endTransaction();
            tripDb.close();
        }
    
        /**
         * localIds and detailInfos are parallel lists: detail i is written to id i, so detailInfos
         * must be at least as long as localIds. All rows share the same modified time and reset
         * flag.
         */
        public static synchronized void updatePlanDetails(Context context, ArrayList localIds,ArrayList detailInfos,int modifiedTime,boolean reset){                
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();            
            tripDb.beginTransaction();
            for (int i = 0; i <localIds.size(); i++) {
                tripDb.updatePlanDetail((String)localIds.get(i),(String)detailInfos.get(i),modifiedTime,reset);
            }
            tripDb.endTransaction();            
            tripDb.close();
        }           
                
        public static synchronized void updatePlanDetail(Context context, String planId,String detail,int modifiedTime,boolean clearUpdateTime){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();            
            tripDb.beginTransaction();
            tripDb.updatePlanDetail(planId,detail,modifiedTime,clearUpdateTime);
            tripDb.endTransaction();            
            tripDb.close();
        }
        
        public static synchronized void deleteAllTrips(Context context) {
            DebugLog.logIfEnabled("TripManager","Delete All of Trip Data()");
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            tripDb.deleteAllPlans();
            tripDb.close();
        }
        
        /**
         * Looks the plan up with findPlanByReplaceId, while loadPlanByLocalId below uses
         * findPlanById; callers pick by which id they hold.
         */
        public static PlanMainData loadPlanByPlanId(Context context,String plandId){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            PlanMainData mPlanMainData = tripDb.findPlanByReplaceId(plandId);
            tripDb.close();            
            return mPlanMainData;
        }
        
        public static PlanMainData loadPlanByLocalId(Context context,String plandId){
            TripDbAdapter tripDb = new TripDbAdapter(context);
            tripDb.open();
            PlanMainData mPlanMainData = tripDb.findPlanById(plandId);
            tripDb.close();            
            return mPlanMainData;
        }

        /**
         * Any exception, a full database included, gives an empty list. getPlansNeedingDetail then
         * finds no client copies, so every server suggest plan goes into the redownload list.
         */
        public static ArrayList loadSuggestPlanList(Context context) {            
            try {
                TripDbAdapter tripDb = new TripDbAdapter(context);
                tripDb.open();
                tripDb.beginTransaction();
                ArrayList<PlanMainData> clientPlanLists = tripDb.listAllPlansByMember("suggest_paln");
                tripDb.endTransaction();
                tripDb.close();            
                return clientPlanLists;
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (Exception ex) {                
                ex.printStackTrace();
            }
            return new ArrayList<PlanMainData>();
        }                
    }
    
    /**
     * Shows a confirm dialog built from the sync title and content resource ids, passing null for
     * both remaining arguments.
     */
    public static void requestTripSync(Context context){
        DialogFactory.showConfirmDialogById(context,
                ResourceIds4.tr_tripplan_share_sync_title,
                ResourceIds4.tr_tripplan_share_sync_content,
                null,
                null);        
    }
    
    
}
