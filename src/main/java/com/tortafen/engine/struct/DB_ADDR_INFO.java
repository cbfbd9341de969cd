/*
 * Holds a name and two integer values; the constructor calls init, which sets the name to null and
 * both numbers to zero.
 */
package com.tortafen.engine.struct;

import androidx.annotation.Keep;

@Keep
public class DB_ADDR_INFO {

	String name;
	int num;
	int code;
	public DB_ADDR_INFO(){
		init();
	}
	void init(){
		name = null;
		num = 0;
		code = 0;
	}
}
