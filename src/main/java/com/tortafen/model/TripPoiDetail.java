/*
 * Holds one point of interest in a trip plan and converts it to and from a flat JSON object, using
 * the same key names in both directions. Its fields are public and are read and written directly.
 * The no-argument constructor gives them empty strings, zeros, and an order and day of 1. The
 * JSONObject constructor only sets the fields whose keys are present and non-null. The integer
 * coordinates become a position through KwPosition.createBy10_6, and getAddressOrRegion uses that
 * position to fall back to an admin region name when no address is set.
 */
package com.tortafen.model;

import com.tortafen.navi.NaviSearch;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TripPoiDetail
{
    public String mPoiId;
    public String mPoiname;
    public String mMcn;
    public int mOrdter;
    public String mAddress;
    public String mCN;
    public String mTel;
    public int mRevies;
    public int mDayInPlan;
    public float mRank;
    public int mLon;
    public int mLat;
    public int mLocalKingRegister;
    public String mUbCode;
    public String mMemoDescribe;
    public String mIntro;
    public String mPoiImageUrl;
    public int mCpType;


    public TripPoiDetail(){
        super();
        init();
    }

    /**
     * A null or empty mAddress is replaced by the name the shared NaviSearch.AdminRegions instance
     * returns for this point's position, so an object built without an address still yields a
     * place label.
     */
    public  String getAddressOrRegion(){
        if(mAddress==null || mAddress.isEmpty()){
            NaviSearch.AdminRegions adminName = NaviSearch.AdminRegions.INSTANCE;
            return adminName.getAdminNameFor(getWgs84());
        }else {
            return mAddress;
        }
    }

    public KwPosition getWgs84(){
        // Passes latitude first and longitude second, straight from the stored integers.
        return KwPosition.createBy10_6(mLat,mLon);
    }


    /**
     * Gives order and day a base of 1 rather than 0; mIntro is left untouched here.
     */
    void init(){
        mPoiId="";
        mPoiname="";
        mMcn="";
        mOrdter=1;
        mAddress="";
        mCN="";
        mTel="";
        mRevies=0;
        mDayInPlan=1;
        mRank=0.0f;
        mLon=0;
        mLat=0;
        mLocalKingRegister=0;
        mUbCode="";
        mMemoDescribe="";
        mPoiImageUrl="";
        mCpType=0;
    }
    /**
     * Writes every field as one JSON object, with keys matching those read by the JSONObject
     * constructor, so serialising and re-parsing restores the same values. On a JSONException the
     * stack trace is printed and the stringer's text is returned as far as it got.
     */
    public String toJSONString(){
        JSONStringer jsonStringer=new JSONStringer();
        try {
            jsonStringer.object();
            jsonStringer.key("poiid").value(mPoiId);
            jsonStringer.key("poiname").value(mPoiname);
            jsonStringer.key("mcn").value(mMcn);
            // The stored order number goes out under the key "order".
            jsonStringer.key("order").value(mOrdter);
            jsonStringer.key("address").value(mAddress);
            jsonStringer.key("cn").value(mCN);
            jsonStringer.key("tel").value(mTel);
            jsonStringer.key("reviews_count").value(mRevies);
            jsonStringer.key("day").value(mDayInPlan);
            jsonStringer.key("rating").value(mRank);
            jsonStringer.key("lon").value(mLon);
            jsonStringer.key("lat").value(mLat);

            // This key is mixed case, unlike the others, and the constructor reads exactly this
            // spelling.
            jsonStringer.key("LocalKingRegister").value(mLocalKingRegister);
            jsonStringer.key("uk").value(mUbCode);
            jsonStringer.key("memo").value(mMemoDescribe);
            jsonStringer.key("intro").value(mIntro);
            jsonStringer.key("poiimage").value(mPoiImageUrl);
            jsonStringer.key("cptype").value(mCpType);

            jsonStringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * Does not call init, so any key that is missing or null leaves its field at the Java default:
     * null for strings and 0 for numbers. For example, JSON without "day" gives mDayInPlan 0, not
     * 1. A JSONException, such as "order" holding non-numeric text, stops filling at that key and
     * leaves every later field unset.
     */
    public TripPoiDetail(JSONObject oneDayJson){
        try {
            if(!oneDayJson.isNull("poiid"))mPoiId=oneDayJson.getString("poiid");
            if(!oneDayJson.isNull("poiname"))mPoiname=oneDayJson.getString("poiname");
            if(!oneDayJson.isNull("mcn"))mMcn=oneDayJson.getString("mcn");
            if(!oneDayJson.isNull("order"))mOrdter=oneDayJson.getInt("order");
            if(!oneDayJson.isNull("address"))mAddress=oneDayJson.getString("address");
            if(!oneDayJson.isNull("cn"))mCN=oneDayJson.getString("cn");
            if(!oneDayJson.isNull("tel"))mTel=oneDayJson.getString("tel");
            if(!oneDayJson.isNull("reviews_count"))mRevies=oneDayJson.getInt("reviews_count");
            if(!oneDayJson.isNull("day"))mDayInPlan=oneDayJson.getInt("day");
            // The rating is read as a double and narrowed to float, so very precise values lose
            // digits.
            if(!oneDayJson.isNull("rating"))mRank= (float) oneDayJson.getDouble("rating");
            if(!oneDayJson.isNull("lon"))mLon= oneDayJson.getInt("lon");
            if(!oneDayJson.isNull("lat"))mLat=oneDayJson.getInt("lat");
            if(!oneDayJson.isNull("LocalKingRegister"))mLocalKingRegister=oneDayJson.getInt("LocalKingRegister");
            if(!oneDayJson.isNull("uk"))mUbCode=oneDayJson.getString("uk");
            if(!oneDayJson.isNull("memo"))mMemoDescribe=oneDayJson.getString("memo");
            if(!oneDayJson.isNull("intro"))mIntro=oneDayJson.getString("intro");
            if(!oneDayJson.isNull("poiimage"))mPoiImageUrl=oneDayJson.getString("poiimage");
            if(!oneDayJson.isNull("cptype"))mCpType=oneDayJson.getInt("cptype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
  }
