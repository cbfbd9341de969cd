/*
 * Returns true only for a non-null intent whose "BindServiceFrom" string extra equals
 * "FROM_NAVIKING_A6"; any other case returns false.
 */
package app.carservice2;

import android.content.Intent;

public abstract class FromNavikingCheck {

	public static boolean isFromNaviking(Intent intent) {
		boolean isNaviKing = false;
		
		if (intent != null) {
			String from_where = intent.getStringExtra("BindServiceFrom");
			if (from_where != null) {
				isNaviKing = from_where.equals("FROM_NAVIKING_A6");
			}
		}
		return isNaviKing;
	}
}
