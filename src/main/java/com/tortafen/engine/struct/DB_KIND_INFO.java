/*
 * Public record of a name and two integers; the constructor runs init, which clears the name to
 * null and both numbers to zero.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class DB_KIND_INFO {
	public String name;
	public int num;
	public int code;
	public DB_KIND_INFO(){
		init();
	}
	void init(){
		name = null;
		num = 0;
		code = 0;
	}
}
