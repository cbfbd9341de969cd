/*
 * Plain holder for one version record's date, version and text, each a string that stays null
 * until its setter runs.
 */
package com.tortafen.model;

public class VersionRecordInfo {
    
	String mDate;
	String mVersion;
	String mRecord;

	public VersionRecordInfo() {
		
	}
	public String getDate() {
		return mDate;
	}
	public String getRecord() {
		return mRecord;
	}
	public String getVersion() {
		return mVersion;
	}
	public void setDate(String mDate) {
		this.mDate = mDate;
	}
	public void setRecord(String mRecord) {
		this.mRecord = mRecord;
	}
	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}
 
}
