/*
 * Holds the detail payload for one point of interest taken from a web response's output_data
 * object: hours, links, travel guides, equipment, gas-station and parking attributes, and a
 * congestion level. create parses through OutputResponseParser, where Gson fills the
 * @SerializedName fields and setRawData keeps the response text. parsingData fills the same fields
 * from the first element of a JSON array. Most string getters turn empty text into null, so
 * isNotEmpty and isNotEmpty3D can test for plain null. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.tortafen.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResourceIds4;

public class POIDetailResult extends WebResultAbstractV2 implements Parcelable {

    @SerializedName("time")
    private String mTime;
    @SerializedName("resttime")
    private String mResttime;
    @SerializedName("credit_card_info")
    private String mCredit_card_info;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("intro")
    private String mIntro;
    @SerializedName("shuttleBus_guide")
    private String mShuttleBus_guide;
    @SerializedName("drive_guide")
    private String mDrive_guide;
    @SerializedName("traffic_guide")
    private String mTraffic_guide;

    @SerializedName("url_localking")
    private String mLocalKingUrl;
    /**
     * The equipment names, which getEquimentInfo joins with "/" for display.
     */
    @SerializedName("equipment")
    private ArrayList<String> mEquimentData;

    @SerializedName("gasbrand")
    private String mGasBrand;
    @SerializedName("gasbusiness")
    private String mGasBusiness;
    @SerializedName("gaspayment")
    private String mGasPayment;
    @SerializedName("gasservice")
    private String mGasService;
    @SerializedName("gastype")
    private String mGasType;
    @SerializedName("gasself")
    private String mGasSelf;

    @SerializedName("fee")
    private String mParkingFee;
    @SerializedName("note")
    private String mParkingNote;
    @SerializedName("stallinfo")
    private String mParkingStallInfo;
    @SerializedName("parktype")
    private String mParkingType;

    /**
     * Stays 0 when the key is missing, both under Gson and under parsingData's optInt.
     */
    @SerializedName("congestionLevel")
    private int mCongestionLevel;

    @SerializedName("parking_promotion")
    private String mParkingPromotion;

    /**
     * Keeps a copy of the response text in addition to the superclass. getRawData returns this
     * copy, and isNotSameData compares it.
     */
    private String mRawJsonData;

    /**
     * Returns null for empty text and when OutputResponseParser cannot build the instance.
     */
    public static POIDetailResult create(String jsonString) {

        OutputResponseParser<POIDetailResult> orp = new OutputResponseParser<>(jsonString);
        return orp.getOutputData(POIDetailResult.class);
    }

    /**
     * Reads each element with getString, and an element that throws is printed and skipped, so the
     * list can be shorter than the array. A null array gives an empty list, and getEquimentInfo
     * later reports an empty list as null.
     */
    private ArrayList<String> getEquimentFromJson(JSONArray jsonArray) {

        ArrayList<String> equipments = new ArrayList<>();

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {

                try {

                    equipments.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return equipments;
    }

    public boolean isNotEmpty(Context context) {

        // Gas and parking fields are not checked here; isNotEmpty3D covers a subset of them. The
        // Context is needed only to build the traffic guide labels.
        return  (getTime() != null || getRestTime() != null || getCredit_card_info() != null || getUrl() != null ||
                getIntro() != null || getTotalTrafficGuide(context) != null || getEquimentInfo() != null) ;
    }

    public boolean isNotEmpty3D(Context context)
    {
        // True when any one of gas type, service, self, business, parking fee or parking note is
        // non-empty. Brand, payment, stall info, parking type and promotion do not count.
        return  (getGasType() != null || getGasService() != null || getGasSlef() != null || getGasBusiness() != null || getParkingFee() != null || getParkingNote() != null);
    }

    /**
     * Returns false only when both objects and both raw texts exist and are equal. A null object
     * or a null raw text always counts as different.
     */
    public static boolean isNotSameData(POIDetailResult oriData, POIDetailResult compareData)
    {
        boolean isNotSame = true;
        if(oriData != null && compareData != null)
        {
            String oriRawData = oriData.getRawData();
            String compareRawData = compareData.getRawData();

            if(oriRawData != null && compareRawData != null)
            {
                isNotSame = !oriRawData.equals(compareRawData);
            }

        }

        return isNotSame;
    }

    String checkAndSetEmptyContent(String content) {

        // Only a zero-length string becomes null, so "" gives null while " " comes back unchanged.
        if (content != null && content.length() == 0) {

            content = null;
        }
        return content;
    }

    public String getTotalTrafficGuide(Context context) {

        // Each non-empty guide adds its label, its text and a newline, in the order shuttle bus,
        // drive, traffic. A result with only a drive guide is therefore the drive label, that text
        // and a trailing newline.
        StringBuffer buf = new StringBuffer();

        if (getShuttleBus_guide() != null) {

            buf.append(context.getString(ResourceIds4.shuttle_bus_guide_label));
            buf.append(mShuttleBus_guide + "\n");
        }

        if (getDrive_guide() != null) {

            buf.append(context.getString(ResourceIds4.drive_guide_label));
            buf.append(mDrive_guide + "\n");
        }

        if (getTraffic_guide() != null) {

            buf.append(context.getString(ResourceIds4.traffic_guide_label));
            buf.append(mTraffic_guide + "\n");
        }
        // Null rather than "" when no guide is present, which isNotEmpty relies on.
        return (buf.length() > 0) ? buf.toString() : null;
    }

    public String getCredit_card_info() {
        return checkAndSetEmptyContent(mCredit_card_info);
    }

    public String getUrl() {
        return checkAndSetEmptyContent(mUrl);
    }

    public String getIntro() {
        return checkAndSetEmptyContent(mIntro);
    }

    public String getShuttleBus_guide() {
        return checkAndSetEmptyContent(mShuttleBus_guide);
    }

    public String getDrive_guide() {
        return checkAndSetEmptyContent(mDrive_guide);
    }

    public String getTraffic_guide() {
        return checkAndSetEmptyContent(mTraffic_guide);
    }

    public String getRestTime() {
        return checkAndSetEmptyContent(mResttime);
    }

    public String getTime() {
        return checkAndSetEmptyContent(mTime);
    }

    public String getLocalKingUrl() {
        return checkAndSetEmptyContent(mLocalKingUrl);
    }

    public String getEquimentInfo() {

        String equipmentInfo = null;
        // ["A","B","C"] becomes "A/B/C" and a single item stays as it is; a null or empty list
        // gives null.
        if (mEquimentData != null && mEquimentData.size() > 0) {

            StringBuffer buffer = new StringBuffer();
            buffer.append(mEquimentData.get(0));
            for (int i = 1; i < mEquimentData.size(); i++) {

                buffer.append("/"+mEquimentData.get(i));
            }
            equipmentInfo = buffer.toString();
        }
        return equipmentInfo;
    }

    public String getGasBrand() {
        return checkAndSetEmptyContent(mGasBrand);
    }

    public String getGasBusiness() {
        return checkAndSetEmptyContent(mGasBusiness);
    }

    public String getGasPayment() {

        if (mGasPayment == null) return null;

        // Swaps each comma for the ideographic comma before the empty check, so "cash,card"
        // becomes "cash、card" and "" still becomes null.
        String gasPayment = checkAndSetEmptyContent(mGasPayment.replaceAll(",", "、"));

        return gasPayment;
    }

    public String getGasService() {

        if (mGasService == null) return null;

        String gasService = checkAndSetEmptyContent(mGasService.replaceAll(",", "、"));
        return gasService;
    }

    public String getGasType() {
        return checkAndSetEmptyContent(mGasType);
    }

    public String getGasSlef() {
        return checkAndSetEmptyContent(mGasSelf);
    }

    public String getParkingFee()
    {
        return checkAndSetEmptyContent(mParkingFee);
    }

    public String getParkingNote()
    {
        return checkAndSetEmptyContent(mParkingNote);
    }

    public int getCongestionLevel() {
        return mCongestionLevel;
    }

    public String getParkingPromotion() {
        // Returned as stored, so an empty string stays empty instead of becoming null as in the
        // other getters.
        return mParkingPromotion;
    }

    public String getParkingStallInfo(){
        return checkAndSetEmptyContent(mParkingStallInfo);
    }

    /**
     * Passes the text to the superclass and keeps the local copy that getRawData reads.
     */
    public POIDetailResult(String rawJsonData) {
        super(rawJsonData);
        mRawJsonData = rawJsonData;
    }

    @Override
    public String getRawData() {
        return mRawJsonData;
    }

    /**
     * create() builds the result through Gson, which skips the constructor, and hands the raw
     * text over here.
     */
    @Override
    public void setRawData(String rawData) {
        // Both copies must be set, because getRawData reads only the local one.
        super.setRawData(rawData);
        mRawJsonData = rawData;
    }

    @Override
    public void parsingData(JSONArray output_data) {

        if (output_data == null) return;

        try {

            // Reads only the first element, and an empty array throws here, leaving every field
            // unchanged.
            JSONObject jsonObject       = output_data.getJSONObject(0);
            // getString throws when a key is missing, and the catch below stops the method right
            // there. Fields before that key keep their new values, and later ones, including all
            // the gas and parking fields, keep their old values.
            mTime                       = jsonObject.getString("time");
            mResttime                   = jsonObject.getString("resttime");
            mCredit_card_info           = jsonObject.getString("credit_card_info");
            mUrl                        = jsonObject.getString("url");
            mIntro                      = jsonObject.getString("intro");
            mShuttleBus_guide           = jsonObject.getString("shuttleBus_guide");
            mDrive_guide                = jsonObject.getString("drive_guide");
            mTraffic_guide              = jsonObject.getString("traffic_guide");
            mLocalKingUrl               = jsonObject.getString("url_localking");
            mEquimentData               = getEquimentFromJson(jsonObject.getJSONArray("equipment"));

            // optString with an empty default turns missing keys into "", which the getters then
            // report as null.
            mGasBrand                   = jsonObject.optString("gasbrand", "");
            mGasBusiness                = jsonObject.optString("gasbusiness", "");
            mGasPayment                 = jsonObject.optString("gaspayment", "");
            mGasService                 = jsonObject.optString("gasservice", "");
            mGasType                    = jsonObject.optString("gastype", "");
            mGasSelf                    = jsonObject.optString("gasself", "");

            //region &parking
            mParkingFee                 = jsonObject.optString("fee", "");
            mParkingNote                = jsonObject.optString("note", "");
            mParkingStallInfo           = jsonObject.optString("stallinfo", "");
            mParkingType                = jsonObject.optString("parktype", "");

            mCongestionLevel            = jsonObject.optInt("congestionLevel", 0);
            // With no default given, a missing key also yields "", but getParkingPromotion does
            // not turn that into null.
            mParkingPromotion           = jsonObject.optString("parking_promotion");
            //endregion

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Shows only the credit card info.
        return "Credit_card_info:" + mCredit_card_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read order. The equipment list uses
        // writeStringList, which pairs with createStringArrayList.
        dest.writeString(mTime);
        dest.writeString(mResttime);
        dest.writeString(mCredit_card_info);
        dest.writeString(mUrl);
        dest.writeString(mIntro);
        dest.writeString(mShuttleBus_guide);
        dest.writeString(mDrive_guide);
        dest.writeString(mTraffic_guide);
        dest.writeStringList(mEquimentData);
        dest.writeString(mLocalKingUrl);

        dest.writeString(mGasBrand);
        dest.writeString(mGasBusiness);
        dest.writeString(mGasPayment);
        dest.writeString(mGasService);
        dest.writeString(mGasType);
        dest.writeString(mGasSelf);

        dest.writeString(mParkingFee);
        dest.writeString(mParkingNote);
        dest.writeString(mParkingStallInfo);
        dest.writeString(mParkingType);

        dest.writeString(mParkingPromotion);
    }

    /**
     * Only the fields written by writeToParcel come back. The congestion level stays 0 and
     * mRawJsonData stays null, so getRawData returns null for a copy made this way.
     */
    public POIDetailResult(Parcel in) {
        // Passes an empty string to the superclass, because the parcel carries no response text.
        super("");
        mTime = in.readString();
        mResttime = in.readString();
        mCredit_card_info = in.readString();
        mUrl = in.readString();
        mIntro = in.readString();
        mShuttleBus_guide = in.readString();
        mDrive_guide = in.readString();
        mTraffic_guide = in.readString();
        mEquimentData = in.createStringArrayList();
        mLocalKingUrl = in.readString();

        mGasBrand = in.readString();
        mGasBusiness = in.readString();
        mGasPayment = in.readString();
        mGasService = in.readString();
        mGasType = in.readString();
        mGasSelf = in.readString();

        mParkingFee = in.readString();
        mParkingNote = in.readString();
        mParkingStallInfo = in.readString();
        mParkingType = in.readString();

        mParkingPromotion = in.readString();

    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<POIDetailResult> CREATOR = new Parcelable.Creator<POIDetailResult>() {

        @Override
        public POIDetailResult createFromParcel(Parcel source) {

            return new POIDetailResult(source);
        }

        @Override
        public POIDetailResult[] newArray(int size) {
            return new POIDetailResult[size];
        }
    };
}
