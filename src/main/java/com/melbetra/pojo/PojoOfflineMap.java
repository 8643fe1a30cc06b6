/*
 * Holds one offline map record (Sno, locality, category, building number, BRNo and coordinates),
 * all as strings.
 */
package com.melbetra.pojo;

public class PojoOfflineMap {
	
	/**
	 * Coordinates are text, so plotting needs Double.parseDouble, which throws
	 * NumberFormatException on the "" default.
	 */
	public String Sno = "", Locality = "", Cat = "", BuildingNo = "", BRNo = "", Latitude = "", Longitude = "";

	/**
	 * Leaves every field as "".
	 */
	public PojoOfflineMap() {
	}

	/**
	 * Arguments map in declared field order, so new PojoOfflineMap("1", "A", "C", "12", "7",
	 * "21.4", "39.8") sets Sno to "1" and Latitude to "21.4"; a null argument replaces the ""
	 * default with null.
	 */
	public PojoOfflineMap(String sno, String locality, String cat, String buildingNo, String brNo, String latitude, String longitude) {
		this.Sno = sno;
		this.Locality = locality;
		this.Cat = cat;
		this.BuildingNo = buildingNo;
		this.BRNo = brNo;
		this.Latitude = latitude;
		this.Longitude = longitude;
	}

	public String getBRNo() {
		return BRNo;
	}

	public String getBuildingNo() {
		return BuildingNo;
	}

	public String getCat() {
		return Cat;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getLocality() {
		return Locality;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getSno() {
		return Sno;
	}

	public void setBRNo(String brNo) {
		this.BRNo = brNo;
	}

	public void setBuildingNo(String buildingNo) {
		this.BuildingNo = buildingNo;
	}

	public void setCat(String cat) {
		this.Cat = cat;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public void setLocality(String locality) {
		this.Locality = locality;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public void setSno(String sno) {
		this.Sno = sno;
	}

}
