/*
 * Parcelable latitude/longitude pair. Factories build it from scaled integer coordinates, a
 * Coordinate, an NDB_RESULT passed through the engine's map-to-WGS84 converter, or a fixed default
 * point.
 */
package com.tortafen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.jni.Coordinate;
import com.tortafen.navi.jni.EngineApiHelper;

import java.text.DecimalFormat;

public class KwPosition implements Parcelable {
	
	double mLat, mLon;
	
	public KwPosition(double lat, double lon){
		mLat = lat;
		mLon = lon;
	}
	
	/**
	 * Treats coord.lat and coord.lon as degrees scaled by 1,000,000.
	 */
	public static KwPosition create(Coordinate coord) {
		return createBy10_6(coord.lat, coord.lon);
	}
	
	/**
	 * The first argument becomes latitude, because divByX passes it first to the constructor:
	 * createBy10_5(2502638, 12152177) gives roughly (25.02638, 121.52177).
	 */
	public static KwPosition createBy10_5(long x10_5, long y10_5){
		return divByX(x10_5, y10_5, 100000.0F);
	}
	
	public static KwPosition createBy10_6(long x10_6, long y10_6){
		return divByX(x10_6, y10_6, 1E06F);
	}
	
	public static KwPosition createByDefaultPosition() {
		return new KwPosition( 25.026383, 121.5217781 );
	}
	
	public static KwPosition createByNDBResult(NDB_RESULT dbResult) {
		return EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(dbResult.x, dbResult.y) ;
	}
	
	public static KwPosition createByNDBResultMix(NDB_RESULT_MIX mix){
		return createByNDBResult( mix.dbResult );
	}
	
	/**
	 * Divides in float, then goes through the float's decimal text. The double thus carries the
	 * float's short decimal form rather than its widened binary value. Float keeps only about
	 * seven significant digits, so six decimals on a three-digit longitude are rounded.
	 */
	static KwPosition divByX(long x100, long y100, float divideNumber){
		Float xFloat = x100/divideNumber;
		Float yFloat = y100/divideNumber;
		double x=0, y=0 ;
		try{
			xFloat = ((float) x100)/divideNumber ;
			yFloat = ((float) y100)/divideNumber ;
			x=Double.valueOf(xFloat.toString());
			y=Double.valueOf(yFloat.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return new KwPosition(x,y);
	}

	
	public double getLat() {
		return mLat;
	}

	public double getLon() {
		return mLon;
	}	
	
	public void setLat(double lat) {
		mLat = lat;
	}

	public void setLon(double lon) {
		mLon = lon;
	}	
	
	/**
	 * Six fixed decimals, longitude first: (25.5, 121.25) gives "E 121.250000 ,N 25.500000".
	 */
	public String toLatELonFormat(){
		DecimalFormat df=new DecimalFormat("###.000000");
		return "E "+df.format(getLon())+" ,N "+df.format(getLat());
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes latitude then longitude; KwPosition(Parcel) reads them back in the same order.
		dest.writeDouble(mLat);
		dest.writeDouble(mLon);
	}
	
	public static final Creator<KwPosition> CREATOR = new Creator<KwPosition>()
    {
		public KwPosition createFromParcel(Parcel in)
        {
            return new KwPosition(in);
        }

		public KwPosition[] newArray(int size)
        {
            return new KwPosition[size];
        }

    };
    
    public KwPosition(Parcel in) {
    	this.mLat = in.readDouble();
    	this.mLon = in.readDouble();
    }

}
