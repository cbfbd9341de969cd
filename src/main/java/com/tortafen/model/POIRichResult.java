/*
 * Bundles the results of several place queries into one object, each part parsed by Gson from the
 * JSON key named in its @SerializedName. create builds it from raw response text, and
 * isNotSameData tells whether two bundles came from different raw text.
 */
package com.tortafen.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;
import com.tortafen.model.webdata.PoiCpInfoResult;

import org.json.JSONArray;

public class POIRichResult extends WebResultAbstractV2 {

    @SerializedName("GetPOIInfo")
    private POIInfoResult mPOIInfo;
    @SerializedName("GetPOIDetail")
    private POIDetailResult mPOIDetail;
    @SerializedName("GetReviewAvgInfo")
    private ReviewAvgInfoResult mPOIAvgReviews;
    @SerializedName("GetReviews")
    private ReviewInfoResult mPOIReviews;
    @SerializedName("GetPhotos")
    private POIPhotoResult mPOIPhoto;
    @SerializedName("GetPOICPInfo")
    private PoiCpInfoResult mPoiCpInfo;

    /**
     * Treats anything missing as different: a null result or null raw data returns true, and only
     * two non-null, equal raw strings return false. Two distinct objects built from the same
     * response text therefore count as the same data.
     */
    public static boolean isNotSameData(POIRichResult result1, POIRichResult result2) {

        if (result1 == null || result2 == null)
            return true;

        String data1 = result1.getRawData();
        String data2 = result2.getRawData();

        return data1 == null || data2 == null || !data1.equals(data2);
    }

    @Nullable
    public static POIRichResult create(String rawData) {
        POIRichResult result = null;

        // A null input does not return null but an instance built from an empty string; only the
        // parser path can yield null, which is why the method is marked @Nullable.
        if (rawData != null) {
            OutputResponseParser<POIRichResult> parser =
                    new OutputResponseParser<>(rawData);

            result = parser.getOutputData(POIRichResult.class);
        }else{
            result = new POIRichResult("");
        }

        return result;
    }

    public POIRichResult(String data) {
        super(data);
    }

    public ReviewAvgInfoResult getPOIAvgReviews() {
        return mPOIAvgReviews;
    }

    public POIDetailResult getPOIDetail() {
        return mPOIDetail;
    }

    public POIInfoResult getPOIInfo() {
        return mPOIInfo;
    }

    public POIPhotoResult getPOIPhoto() {
        return mPOIPhoto;
    }

    public ReviewInfoResult getPOIReviews() {
        return mPOIReviews;
    }

    public PoiCpInfoResult getPoiCpInfo() {
        return mPoiCpInfo;
    }

    @Override
    public void parsingData(JSONArray data) {
    }

}
