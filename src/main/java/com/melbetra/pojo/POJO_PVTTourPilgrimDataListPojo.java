/*
 * Describes one pilgrim row as Gson reads it: tour operator details, group in-charge and Moallim,
 * passport, home city, and Makkah and Madina addresses and phones. Every field is a String with no
 * initial value, so any key missing from the JSON leaves that field null, and each getter simply
 * returns it. The same row type fills the lists in both POJO_PVTTourPilgrim and
 * POJO_PVTTourPilgrim_Det_NResult.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

public class POJO_PVTTourPilgrimDataListPojo {
	
	/**
	 * The serial number is kept as the text the server sends, so sorting rows by it compares
	 * strings and "10" comes before "9".
	 */
	@SerializedName("SNo")
	public String sno;
	@SerializedName("Tour_operator")
	public String touroperator;
	@SerializedName("Tour_Operator_Address")
	public String touroperatoraddress;
	/**
	 * Phone numbers are held as strings, which keeps a leading + or 0 that a numeric type would
	 * drop.
	 */
	@SerializedName("PTO_phone")
	public String pto_phone;
	@SerializedName("Moallim")
	public String moallim;
	@SerializedName("Group_Incharge_Name")
	public String groupincharge_name;
	/**
	 * This key and "passport_no" are lower case while the other keys start with a capital; Gson
	 * matches names exactly, so each annotation must copy the server's spelling.
	 */
	@SerializedName("pilgrim_name")
	public String pilgrimname;
	@SerializedName("passport_no")
	public String passportno;
	@SerializedName("Pilgrim_City")
	public String pilgrim_city;
	@SerializedName("Makkah_Address")
	public String makkah_address;
	@SerializedName("Makkah_Phone")
	public String makkah_phone;
	@SerializedName("Madina_Address")
	public String madina_address;
	@SerializedName("Madina_Phone")
	public String madina_phone;
	
	
	public String getSno() {
		return sno;
	}
	public String getTouroperator() {
		return touroperator;
	}
	public String getTouroperatoraddress() {
		return touroperatoraddress;
	}
	public String getPto_phone() {
		return pto_phone;
	}
	public String getMoallim() {
		return moallim;
	}
	public String getGroupincharge_name() {
		return groupincharge_name;
	}
	public String getPilgrimname() {
		return pilgrimname;
	}
	public String getPassportno() {
		return passportno;
	}
	public String getPilgrim_city() {
		return pilgrim_city;
	}
	public String getMakkah_address() {
		return makkah_address;
	}
	public String getMakkah_phone() {
		return makkah_phone;
	}
	public String getMadina_address() {
		return madina_address;
	}
	public String getMadina_phone() {
		return madina_phone;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	public void setTouroperator(String touroperator) {
		this.touroperator = touroperator;
	}
	public void setTouroperatoraddress(String touroperatoraddress) {
		this.touroperatoraddress = touroperatoraddress;
	}
	public void setPto_phone(String pto_phone) {
		this.pto_phone = pto_phone;
	}
	public void setMoallim(String moallim) {
		this.moallim = moallim;
	}
	public void setGroupincharge_name(String groupincharge_name) {
		this.groupincharge_name = groupincharge_name;
	}
	public void setPilgrimname(String pilgrimname) {
		this.pilgrimname = pilgrimname;
	}
	public void setPassportno(String passportno) {
		this.passportno = passportno;
	}
	public void setPilgrim_city(String pilgrim_city) {
		this.pilgrim_city = pilgrim_city;
	}
	public void setMakkah_address(String makkah_address) {
		this.makkah_address = makkah_address;
	}
	public void setMakkah_phone(String makkah_phone) {
		this.makkah_phone = makkah_phone;
	}
	public void setMadina_address(String madina_address) {
		this.madina_address = madina_address;
	}
	public void setMadina_phone(String madina_phone) {
		this.madina_phone = madina_phone;
	}
	

	

}
