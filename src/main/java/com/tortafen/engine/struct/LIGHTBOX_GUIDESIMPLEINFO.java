/*
 * Minimal signal record of a remaining distance and a go flag; init zeroes both on construction.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class LIGHTBOX_GUIDESIMPLEINFO {
	public int remainDistance;
	public boolean canGo;//綠燈：true  灰色：false 其他顏色false

	public LIGHTBOX_GUIDESIMPLEINFO(){
		init();
	}

	void init() {
		remainDistance = 0;
		canGo = false;
	}
}
