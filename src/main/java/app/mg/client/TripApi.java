/*
 * Client for the trip-plan service: each method sends one named operation with its request object
 * to the shared base URL through the injected RequestExecutor. The executor's raw result is
 * wrapped in the matching result type. No method adds checks or state of its own, so errors and
 * empty results come from the executor and the result constructors.
 */
package app.mg.client;

import android.content.Context;

import com.tortafen.localking.store.model.RequestExecutor;
import com.tortafen.model.GetPlanDetailResult;
import com.tortafen.model.GetPlanListResult;
import com.tortafen.model.InsertNaviKingTrackingResult;
import com.tortafen.model.TripCopyPlanResult;
import com.tortafen.model.TripDeleetePlanResult;
import com.tortafen.model.TripUploadPlanResult;
import com.tortafen.model.json.GetTripInfo;
import com.tortafen.model.json.InsertNavikingTrackingInfo;

public class TripApi {

    /**
     * Static and protected, so every TripApi instance uses the same value, and a subclass that
     * reassigns it redirects all instances.
     */
    protected static String baseUrl = "https://trips.example/api/cht/";

    /**
     * Supplied once in the constructor and used by every call; it is never checked for null.
     */
    private RequestExecutor executor;

    public TripApi(RequestExecutor executor) {
        this.executor = executor;
    }

    public TripCopyPlanResult copyPlan(Context context, GetTripInfo item) {
        // The last argument is the operation name; copy, delete, detail, list and upload all send
        // the same GetTripInfo type and differ only in this name.
        return new TripCopyPlanResult(executor.executeRequest(context, baseUrl, item, "CopyPlan"));
    }

    public TripDeleetePlanResult deletePlan(Context context, GetTripInfo item) {
        return new TripDeleetePlanResult(executor.executeRequest(context, baseUrl, item, "DeletePlan"));
    }

    public GetPlanDetailResult getPlanDetail(Context context, GetTripInfo item) {
        return new GetPlanDetailResult(executor.executeRequest(context, baseUrl, item, "GetPlanDetail"));
    }

    public GetPlanListResult getPlanList(Context context, GetTripInfo item) {
        return new GetPlanListResult(executor.executeRequest(context, baseUrl, item, "GetPlanList"));
    }

    public GetPlanListResult getTravelPlanList(Context context, GetTripInfo item) {
        // Shares the GetPlanListResult parser with getPlanList; only the operation name differs.
        return new GetPlanListResult(executor.executeRequest(context, baseUrl, item, "GetTravelPlanList"));
    }

    public InsertNaviKingTrackingResult insertNaviKingTracking(Context context, InsertNavikingTrackingInfo item) {
        // The only call whose request type is InsertNavikingTrackingInfo instead of GetTripInfo.
        return new InsertNaviKingTrackingResult(executor.executeRequest(context, baseUrl, item, "InsertNaviKingTracking"));
    }

    public TripUploadPlanResult uploadPlan(Context context, GetTripInfo item) {
        return new TripUploadPlanResult(executor.executeRequest(context, baseUrl, item, "UploadPlan"));
    }
}
