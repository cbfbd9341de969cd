/*
 * Holds a point as integer longitude and latitude scaled by one million, with an optional name,
 * and exposes them as floats.
 */
package com.tortafen.jni;

public class Coordinate {
	public int lon;
	public int lat;
	public String name;
	
	
	public Coordinate() {
		
	}
	
	public Coordinate(int lon, int lat) {
		this.lon = lon;
		this.lat = lat;
	}
	
	public Coordinate(int lon, int lat, String name) {
		this.lon = lon;
		this.lat = lat;
		this.name = name;
	}
	
	/**
	 * For example, lat 25033964 gives about 25.033964, but a float keeps only about seven
	 * significant digits.
	 */
	public float getLat() {
		return lat/1000000f;
	}
	
	public float getLon() {
		return lon/1000000f;
	}
	
	public String toString() {
		return this.getLon() + " ," + this.getLat();
	}
	
}
