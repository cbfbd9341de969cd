/*
 * Integer constants naming trip-panel items 0 to 3, plus LOOP as -1.
 */
package com.tortafen.model.navi;

public class TripPanel {
	public static final int REMAIN_DISTANCE=0;
	public static final int ARRIVAL_TIME=1;
	public static final int REMAIN_TIME=2;
	public static final int CURRENT_TIME=3;
	public static final int LOOP=-1;
}
