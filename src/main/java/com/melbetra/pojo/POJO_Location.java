package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a "location" object; the coordinates are kept as the text sent.
 */
public class POJO_Location {

	/**
	 * The coordinates are strings, so callers parse them; Gson reads numeric JSON values into
	 * their text.
	 */
	@SerializedName("lat")
	public String lat;
	@SerializedName("lng")
	public String lng;

	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
}
