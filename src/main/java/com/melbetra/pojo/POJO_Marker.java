package com.melbetra.pojo;

/**
 * One nearby place as the screens list it: its coordinates, name, address and place id.
 */
public class POJO_Marker {

	/**
	 * Every field starts as "", so an unset marker gives non-null text to list rows; setters can
	 * still store null.
	 */
	public String lat = "", lng = "", name = "", address = "", place_id = "";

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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPlace_id() {
		return place_id;
	}
	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}
}
