/*
 * Plain holder for a signal box on a route: road and path IDs, two go flags and three distances.
 * The constructor calls init, which sets every field to zero or false.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class LIGHTBOX_GUIDEINFO {
	public int roadid;
	public int pathid;
	public boolean isCurrentSignalCanGo;//紅燈: false(已經跑了或是即將過關) 黃燈: true else:false
	public boolean canGo;//綠燈：true  灰色：false 其他顏色false
	public int remainDistance;
	public int safeDistance;
	public int stoppingDistance;

	public LIGHTBOX_GUIDEINFO(){
		init();
	}

	void init() {
		roadid = 0;
		pathid = 0;
		isCurrentSignalCanGo = false;
		canGo = false;
		remainDistance = 0;
		safeDistance = 0;
		stoppingDistance = 0;
	}
}
