package com.tortafen.engine.struct;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One result of the engine's search database (NDB): a POI (db_type 7), an address or road
 * (2/3), a group of results (group_idx/group_count), with its map position and distance.
 */
@Keep
public class NDB_RESULT implements Parcelable {
    public int x;
    public int y;
    public String name1 = "";
    public String name2 = "";
    public int db_type;
    public int roadid_and_se;
    public int group_idx;
    public int group_count;
    public int body_idx;
    public int brd_code;
    public int ch_seq;
    public int distance;
    public short angle;
    public int fuzzy_mode;
    public short admin_idx;
    public int admin1_idx;
    public int admin2_idx;
    public int admin3_idx;
    public String admin1 = "";
    public String admin2 = "";
    public String admin3 = "";
    public ArrayList<POI_ANNOTATION_INFO> poiAnnotationInfoArrayList;

    public NDB_RESULT() {
    }

    protected NDB_RESULT(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        name1 = in.readString();
        name2 = in.readString();
        db_type = in.readInt();
        roadid_and_se = in.readInt();
        group_idx = in.readInt();
        group_count = in.readInt();
        body_idx = in.readInt();
        brd_code = in.readInt();
        ch_seq = in.readInt();
        distance = in.readInt();
        angle = (short) in.readInt();
        fuzzy_mode = in.readInt();
        admin_idx = (short) in.readInt();
        admin1_idx = in.readInt();
        admin2_idx = in.readInt();
        admin3_idx = in.readInt();
        admin1 = in.readString();
        admin2 = in.readString();
        admin3 = in.readString();
        poiAnnotationInfoArrayList = in.createTypedArrayList(POI_ANNOTATION_INFO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(name1);
        dest.writeString(name2);
        dest.writeInt(db_type);
        dest.writeInt(roadid_and_se);
        dest.writeInt(group_idx);
        dest.writeInt(group_count);
        dest.writeInt(body_idx);
        dest.writeInt(brd_code);
        dest.writeInt(ch_seq);
        dest.writeInt(distance);
        dest.writeInt(angle);
        dest.writeInt(fuzzy_mode);
        dest.writeInt(admin_idx);
        dest.writeInt(admin1_idx);
        dest.writeInt(admin2_idx);
        dest.writeInt(admin3_idx);
        dest.writeString(admin1);
        dest.writeString(admin2);
        dest.writeString(admin3);
        dest.writeTypedList(poiAnnotationInfoArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NDB_RESULT> CREATOR = new Creator<NDB_RESULT>() {
        @Override
        public NDB_RESULT createFromParcel(Parcel in) {
            return new NDB_RESULT(in);
        }

        @Override
        public NDB_RESULT[] newArray(int size) {
            return new NDB_RESULT[size];
        }
    };
}
