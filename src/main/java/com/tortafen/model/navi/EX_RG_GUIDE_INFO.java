/*
 * Extends the engine's route guidance record with traffic data attached per road: a list of camera
 * results, one city CMS message, one accident-prone notice, one city event and a path speed.
 * createBy copies the base guidance fields into a new instance with no attached data. Callers
 * append results as they arrive, and clearAllAppendInfo resets them. The kwt_kind helpers classify
 * the road: below 2 is highway and exactly 2 is exit way.
 */
package com.tortafen.model.navi;

import com.tortafen.engine.struct.RG_GUIDE_INFO;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.DT_CityCMS;
import com.tortafen.model.tmc.DT_CityEvent;
import com.tortafen.model.tmc.GetCCTVByRoadID;
import com.tortafen.model.tmc.ViewRoadSpeed;

import java.util.ArrayList;

public class EX_RG_GUIDE_INFO extends RG_GUIDE_INFO {
    /**
     * Sentinel value for mPathSpeed meaning no traffic speed has been set.
     */
    public static final int DEFAULT_EMPTY = -1;

    public ArrayList<GetCCTVByRoadID> mCCTVLists;
    private DT_CityCMS mCityCms;
    private DT_AccidentProne mAccidentProne;
    private DT_CityEvent mCityEvent;
    private int mPathSpeed = DEFAULT_EMPTY;

    public ViewRoadSpeed mTmcRoadSpeed;
    public boolean mInRouteList;
    public int mPartNum;

    /**
     * The list is created even when result is null, so a non-null but empty list can exist. That
     * is why hasCCTVData checks the size as well.
     */
    public void appendCCTVData(GetCCTVByRoadID result) {
        if (mCCTVLists == null) {
            mCCTVLists = new ArrayList<GetCCTVByRoadID>();
        }

        if (result != null) {
            mCCTVLists.add(result);
        }
    }

    public ArrayList<GetCCTVByRoadID> getCCTVDatas() {
        return mCCTVLists;
    }

    public void appendCityCms(DT_CityCMS result) {
        mCityCms = result;
    }

    public DT_CityCMS getCityCms() {
        return mCityCms;
    }

    public void appendAccidentProne(DT_AccidentProne result) {
        mAccidentProne = result;
    }

    public DT_AccidentProne getAccidentProne() {
        return mAccidentProne;
    }

    public void appendCityEvent(DT_CityEvent result) {
        mCityEvent = result;
    }

    public DT_CityEvent getCityEvent() {
        return mCityEvent;
    }

    /**
     * An empty CCTV list is left allocated because hasCCTVData is false for it; only a non-empty
     * list is cleared and set to null.
     */
    public void clearAllAppendInfo() {
        mCityCms = null;
        mAccidentProne = null;
        mCityEvent = null;
        mTmcRoadSpeed = null;
        mPathSpeed = DEFAULT_EMPTY;
        if (hasCCTVData()) {
            mCCTVLists.clear();
            mCCTVLists = null;
        }
    }

    /**
     * Copies only the speed into mPathSpeed and does not store the object in mTmcRoadSpeed. A null
     * result keeps the previous speed.
     */
    public void setViewRoadSpeed(ViewRoadSpeed result) {
        if (result != null) {
            mPathSpeed = result.getSpeed();
        }
    }

    public int getTMCRoadSpeed() {
        return mPathSpeed;
    }

    public boolean hasTMCRoadSpeed() {
        return mPathSpeed != DEFAULT_EMPTY;
    }

    public boolean hasCCTVData() {
        return mCCTVLists != null && mCCTVLists.size() > 0;
    }

    /**
     * Attached traffic data and mPartNum are not copied, so the copy starts with no attachments
     * and part 0. mInRouteList is set to false explicitly.
     */
    public static EX_RG_GUIDE_INFO createBy(RG_GUIDE_INFO state) {
        EX_RG_GUIDE_INFO copy = new EX_RG_GUIDE_INFO();
        copy.targDist = state.targDist;
        copy.targIdx = state.targIdx;
        copy.snd_dist = state.snd_dist;
        copy.snd_dir_code = state.snd_dir_code;
        copy.snd_info_code = state.snd_info_code;
        copy.iRoadType = state.iRoadType;
        copy.cpDirName = state.cpDirName;
        copy.rname = state.rname;
        copy.cname = state.cname;
        copy.img_idx = state.img_idx;
        copy.disItem = state.disItem;
        copy.targX = state.targX;
        copy.targY = state.targY;
        copy.nodeX = state.nodeX;
        copy.nodeY = state.nodeY;
        copy.kwt_RoadId = state.kwt_RoadId;
        copy.kwt_rclass = state.kwt_rclass;
        copy.kwt_kind = state.kwt_kind;
        copy.kwt_RoadSpeed = state.kwt_RoadSpeed;
        copy.kwt_RoadNo = state.kwt_RoadNo;
        copy.map_idx = state.map_idx;
        copy.link_idx = state.link_idx;
        copy.se = state.se;
        copy.length = state.length;
        copy.kwt_state = state.kwt_state;
        copy.kwt_zlevel = state.kwt_zlevel;
        copy.mInRouteList = false;
        copy.arrivalTime = state.arrivalTime;
        return copy;
    }

    /**
     * Example: kwt_kind 1 counts as highway with an exit way and a highway number. Kind 2 counts
     * only as exit way, still with a number. Kind 3 is neither and gives number 0.
     */
    public boolean hasExitWay() {
        return kwt_kind <= 2;
    }

    public int getHighwayNo() {
        return (kwt_kind <= 2) ? kwt_RoadNo : 0;
    }

    public boolean isOnHighway() {
        return kwt_kind < 2;
    }

    public boolean isOnExitWay() {
        return kwt_kind == 2;
    }

    @Override
    public String toString() {

        // Optional parts are appended only when present. For cameras, only the first id and the
        // list size are shown. TmcSpeed prints -1 when no speed is set.
        final String cmsResult = (mCityCms != null) ? ",Cms:" + mCityCms.getContent() : "";
        final String accResult = (mAccidentProne != null) ? ",Acc:" + mAccidentProne.getContent() : "";
        final String eventResult = (mCityEvent != null) ? ",Event:" + mCityEvent.getContent() : "";
        String cctvResult = "";
        if (hasCCTVData()) {
            cctvResult = ",CameraId:" + getCCTVDatas().get(0).getCameraId() + "(" + getCCTVDatas().size() + ")";
        }
        return "RawList:" + rname + "," + cpDirName + ",Dist:" + targDist +
                ",Id:" + kwt_RoadId + ",TarIdx:" + targIdx + ",Part:" + mPartNum +
                ",TmcSpeed:" + getTMCRoadSpeed() + cctvResult + eventResult + accResult + cmsResult;
    }
}
