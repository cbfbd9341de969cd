/*
 * Integer constants naming MCU modes; the two ACC-off values share the 0x10 bit.
 */
package com.tortafen.model;

public class ItsMcuMode {
    
	public static final int MCU_MODE_NORMAL = 0x00;
	
	public static final int MCU_MODE_GSENSOR = 0x02;
	
	public static final int MCU_MODE_ACC_OFF = 0x10;
	
	public static final int MCU_MODE_ACC_OFF_ALMOST = 0x11;
	
}
