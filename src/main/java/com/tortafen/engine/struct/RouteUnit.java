/*
 * Holds one route guidance step, with position, distance from start, road and exit names, turn
 * image and grouping counts, and moves it through a Parcel. Callers read and change it through the
 * getters and setters, and setRoadNameByGuideInfo fills the road name from an RG_GUIDE_INFO with a
 * fallback chosen by guide type. The Parcel form writes idx last and leaves out image_id.
 */
package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteUnit implements Parcelable {

    public int idx;
    public int part_idx;
    public int xpos;
    public int ypos;
    public int dist_from_start;
    public String next_road_name;
    public String next_exit_num;
    public int image_id;
    public String image_name;
    public int road_id;
    public int group_count;

    public RouteUnit(){
        init();
    }

    /**
     * image_id is not reset here, so a new object keeps Java's default 0 for it while the other
     * fields get these values.
     */
    void init()
    {
        part_idx=-1;
        ypos=0;
        xpos=0;
        dist_from_start=0;
        next_road_name="";
        next_exit_num="";
        image_name="";
        road_id=0;
        group_count=0;
        idx=0;
    }



    /**
     * Reads fields in writeToParcel order, part_idx first and idx last, which differs from
     * declaration order; image_id is not in the parcel, so an object built here has image_id 0.
     */
    protected RouteUnit(Parcel in) {
        part_idx = in.readInt();
        xpos = in.readInt();
        ypos = in.readInt();
        dist_from_start = in.readInt();
        next_road_name = in.readString();
        next_exit_num = in.readString();
        image_name = in.readString();
        road_id = in.readInt();
        group_count = in.readInt();
        idx = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(part_idx);
        dest.writeInt(xpos);
        dest.writeInt(ypos);
        dest.writeInt(dist_from_start);
        dest.writeString(next_road_name);
        dest.writeString(next_exit_num);
        dest.writeString(image_name);
        dest.writeInt(road_id);
        dest.writeInt(group_count);
        dest.writeInt(idx);
    }

    public static final Creator<RouteUnit> CREATOR = new Creator<RouteUnit>() {
        @Override
        public RouteUnit createFromParcel(Parcel in) {
            return new RouteUnit(in);
        }

        @Override
        public RouteUnit[] newArray(int size) {
            return new RouteUnit[size];
        }
    };

    //region getter

    public int getDistance() {
        return dist_from_start;
    }

    public String getExitNum() {
        return next_exit_num;
    }

    public int getPartIdx(){
        return part_idx;
    }

    public int getRoadId(){
        return road_id;
    }

    public CharSequence getRoadName(){
        return next_road_name;
    }

    public int getTurnResId(){
        return image_id;
    }

    public String getTurnResName(){
        return image_name;
    }

    public int getX(){
        return xpos;
    }

    public int getY(){
        return ypos;
    }

    //endregion

    //region setter

    public void setDistance(int distance){
        this.dist_from_start = distance;
    }

    public void setExitNum(String exitNum){
        this.next_exit_num = exitNum;
    }

    public void setPartIdx(int partIdx){
        this.part_idx = partIdx;
    }

    public void setRoadId(int roadId){
        this.road_id = roadId;
    }

    public void setRoadName(String roadName){
        this.next_road_name = roadName;
    }

    /**
     * gui must not be null. The fallback name is written back into gui.rname before being copied,
     * so the caller's object changes too. Example: GuideType 8 with an empty rname sets it to
     * "目的地", and the later general check then sees a non-empty name and leaves it; type 7 gives
     * "經由地"; any other type with a null or empty rname gives "一般道路"; a non-empty rname is kept for
     * every type.
     */
    public void setRoadNameByGuideInfo(int GuideType, RG_GUIDE_INFO gui)
    {
        if(GuideType == 8)
            if(gui.rname == null || gui.rname.length()==0)
                gui.rname = "目的地";
        if(GuideType == 7)
            if(gui.rname == null || gui.rname.length()==0)
                gui.rname = "經由地";

        if(gui.rname == null || gui.rname.length()==0)
            gui.rname = "一般道路";
        next_road_name = gui.rname;

    }

    public void setTurnResId(int resId){
        this.image_id = resId;
    }

    public void setTurnResName(String resName){
        this.image_name = resName;
    }

    public void setX(int xPos){
        this.xpos = xPos;
    }

    public void setY(int yPos){
        this.ypos = yPos;
    }

    //endregion
}
