/*
 * Plain record of one tracking event held in public fields, with strings defaulting to empty and
 * numbers to zero; compareTo(Object) casts to AFTrackEntity and delegates to the typed overload.
 */
package com.melsalia.model;

public class AFTrackEntity implements Comparable {

	public int db_id = 0;

	public String os = "";

	public String appID = "";

	public String device = "";

	public String guid = "";

	public String osVersion = "";

	public String packageVersion = "";

	public String sdkVersion = "";

	public int eventType = 0;

	public String id = "";

	public String netWorkType = "";

	public long timestamp = 0;

	public String userID = "";

	public int status = 0;

	public int duration = 0;

	public String reason = "";

	public int pageNo = 0;

	@Override
	public int compareTo(Object o) {
		return this.compareTo((AFTrackEntity) o);
	}

	public int compareTo(AFTrackEntity another) {
		return 0;
	}

}
