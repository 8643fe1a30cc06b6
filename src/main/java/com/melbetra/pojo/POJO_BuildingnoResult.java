/*
 * Wraps the "BuildingnoResult" array from a JSON reply. Each element carries a latitude and
 * longitude as strings.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POJO_BuildingnoResult implements Serializable{
	public static final long serialVersionUID = 1L;
	/**
	 * Inner, non-static class, so each instance belongs to an instance of the outer wrapper.
	 */
	public class BuildingnoResult implements Serializable
	{
		public static final long serialVersionUID = 1L;
		
		/**
		 * Defaults to "" rather than null, so a reply that omits the coordinate leaves an empty
		 * string.
		 */
		@SerializedName("vLatitude")
		public String vLatitude = "";
		
		@SerializedName("vLongitude")
		public String vLongitude = "";

		public String getvLatitude() {
			return vLatitude;
		}

		public void setvLatitude(String vLatitude) {
			this.vLatitude = vLatitude;
		}

		public String getvLongitude() {
			return vLongitude;
		}

		public void setvLongitude(String vLongitude) {
			this.vLongitude = vLongitude;
		}
	}
		
	/**
	 * Starts empty, so a reply without this key yields an empty list rather than null.
	 */
	@SerializedName("BuildingnoResult")
	public List<BuildingnoResult> mPOJO_building = new ArrayList<BuildingnoResult>();

	public List<BuildingnoResult> getmPOJO_building() {
		return mPOJO_building;
	}

	public void setmPOJO_building(List<BuildingnoResult> mPOJO_building) {
		this.mPOJO_building = mPOJO_building;
	}

}
