/*
 * Latitude and longitude pair read from a "lat"/"lng" object; absent keys leave 0.0.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoNorthEast {

	@SerializedName("lat")
	@Expose
	public double lat;
	
	@SerializedName("lng")
	@Expose
	public double lng;

	
}
