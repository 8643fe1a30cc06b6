/*
 * Wraps the "consumer_registrationResult" array from a JSON reply. Each element holds one
 * registration record: passport, phone, Makkah and Madinah lodging, branch, flights, location and
 * helper contacts. Most getters turn null into "" (and the coordinate getters into "0"), so
 * screens can show values without null checks. otherPilgrim and otherPilgrimNo have no JSON name
 * and are filled in only through their setters.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POJO_Consumer implements Serializable {
	public static final long serialVersionUID = 1L;
	
	/**
	 * Inner class; fields are declared after their accessors, which Java allows, and the JSON
	 * names come from the annotations, not the field names.
	 */
	public class POJO_Consumer_RegistrationResult implements Serializable
	{
		public static final long serialVersionUID = 1L;
		
		
		@SerializedName("Moallim_no")
		public String mMoallim_no = "";
		
		/**
		 * Every getter written as null-check-then-value returns "" when Gson or a setter has
		 * stored null.
		 */
		public String getMoallim_no() {
			return null!=mMoallim_no?mMoallim_no:"";
		}

		public void setMoallim_no(String moallim_no) {
			mMoallim_no = moallim_no;
		}

		public String getPassportNo() {
			return null!=mPassportNo?mPassportNo:"";
		}

		public void setPassportNo(String passport) {
			mPassportNo = passport;
		}

		public String getPilgrimMobile() {
			return null!=mPilgrimMobile?mPilgrimMobile:"";
		}

		public void setPilgrimMobile(String phoneno) {
			mPilgrimMobile = phoneno;
		}

		public String getName() {
			return null!=mName?mName:"";
		}

		public void setName(String name) {
			mName = name;
		}

		public String getMakkahBldgNO() {
			return null!=mMakkahBldgNO?mMakkahBldgNO:"";
		}

		public void setMakkahBldgNO(String bldg) {
			mMakkahBldgNO = bldg;
		}

		public String getRoom() {
			return null!=mRoom?mRoom:"";
		}

		public void setRoom(String room) {
			mRoom = room;
		}

		public String getLocality() {
			return null!=mLocality?mLocality:"";
		}

		public void setLocality(String locality) {
			mLocality = locality;
		}

		public String getBranch() {
			return null!=mBranch?mBranch:"";
		}

		public void setBranch(String branch) {
			mBranch = branch;
		}

		/**
		 * Returns the raw value, so it may be null if the reply carries an explicit null.
		 */
		public String getBranch_tel() {
			return mBranch_tel;
		}

		public void setBranch_tel(String branch_tel) {
			mBranch_tel = branch_tel;
		}

		@SerializedName("PassportNo")
		public String mPassportNo = "";
		
		@SerializedName("PilgrimMobile")
		public String mPilgrimMobile = "";
		
		@SerializedName("name")
		public String mName = "";
		
		@SerializedName("MakkahBldgNO")
		public String mMakkahBldgNO = "";
		
		@SerializedName("Room")
		public String mRoom = "";
		
		@SerializedName("LOCALITY")
		public String mLocality = "";
		
		@SerializedName("branch")
		public String mBranch = "";
		
		@SerializedName("Branch_tel")
		public String mBranch_tel = "";
		
		/**
		 * Stored as received with a "" default; these getters apply no null fallback.
		 */
		@SerializedName("p_Khadimul_Hujjaj_Name1")
		public String p_Khadimul_Hujjaj_Name1 = "";

		public String getP_Khadimul_Hujjaj_Name1() {
			return p_Khadimul_Hujjaj_Name1;
		}

		public void setP_Khadimul_Hujjaj_Name1(String p_Khadimul_Hujjaj_Name1) {
			this.p_Khadimul_Hujjaj_Name1 = p_Khadimul_Hujjaj_Name1;
		}

		/**
		 * Returns the raw value with no fallback, unlike most getters in this class.
		 */
		public String getP_Khadimul_Hujjaj_1() {
			return p_Khadimul_Hujjaj_1;
		}

		public void setP_Khadimul_Hujjaj_1(String p_Khadimul_Hujjaj_1) {
			this.p_Khadimul_Hujjaj_1 = p_Khadimul_Hujjaj_1;
		}

		public String getP_Khadimul_Hujjaj_Name2() {
			return p_Khadimul_Hujjaj_Name2;
		}

		public void setP_Khadimul_Hujjaj_Name2(String p_Khadimul_Hujjaj_Name2) {
			this.p_Khadimul_Hujjaj_Name2 = p_Khadimul_Hujjaj_Name2;
		}

		public String getP_Khadimul_Hujjaj_2() {
			return p_Khadimul_Hujjaj_2;
		}

		public void setP_Khadimul_Hujjaj_2(String p_Khadimul_Hujjaj_2) {
			this.p_Khadimul_Hujjaj_2 = p_Khadimul_Hujjaj_2;
		}

		@SerializedName("p_Khadimul_Hujjaj_1")
		public String p_Khadimul_Hujjaj_1 = "";
		
		@SerializedName("p_Khadimul_Hujjaj_Name2")
		public String p_Khadimul_Hujjaj_Name2 = "";
		
		@SerializedName("p_Khadimul_Hujjaj_2")
		public String p_Khadimul_Hujjaj_2 = "";
		
		
		public String getP_IncFlightNo() {
			return null!=mP_IncFlightNo?mP_IncFlightNo:"";
		}

		public void setP_IncFlightNo(String p_IncFlightNo) {
			mP_IncFlightNo = p_IncFlightNo;
		}

		public String getP_KSADtd() {
			return null!=mP_KSADtd?mP_KSADtd:"";
		}

		public void setP_KSADtd(String p_KSADtd) {
			mP_KSADtd = p_KSADtd;
		}

		public String getP_OutgoingFltDt() {
			return null!=mP_OutgoingFltDt?mP_OutgoingFltDt:"";
		}

		public void setP_OutgoingFltDt(String p_OutgoingFltDt) {
			mP_OutgoingFltDt = p_OutgoingFltDt;
		}

		public String getvPlp_OutgoingFltNoace() {
			return null!=mVplp_OutgoingFltNoace?mVplp_OutgoingFltNoace:"";
		}

		public void setvPlp_OutgoingFltNoace(String vplp_OutgoingFltNoace) {
			mVplp_OutgoingFltNoace = vplp_OutgoingFltNoace;
		}

		
		public String getvPlace() {
			return null!=mVplace?mVplace:"";
		}

		public void setvPlace(String vPlace) {
			mVplace = vPlace;
		}
		
		/**
		 * Falls back to "0" instead of "", so code that parses the coordinate gets a number. For
		 * example, null gives "0", which parses to 0.0.
		 */
		public String getvLatitude() {
			return null!=mVlatitude?mVlatitude:"0";
		}
		
		public void setvLatitude(String vLatitude) {
			mVlatitude = vLatitude;
		}
		
		public String getvLongitude() {
			return null!=mVLongitude?mVLongitude:"0";
		}
		
		public void setvLongitude(String vLongitude) {
			mVLongitude = vLongitude;
		}

		@SerializedName("p_IncFlightNo")
		public String mP_IncFlightNo = "";
		
		@SerializedName("p_KSADtd")
		public String mP_KSADtd = "";
		
		@SerializedName("p_OutgoingFltDt")
		public String mP_OutgoingFltDt = "";
		
		@SerializedName("vPlp_OutgoingFltNoace")
		public String mVplp_OutgoingFltNoace = "";
		
		@SerializedName("vPlace")
		public String mVplace = "";
		
		/**
		 * Both coordinates default to "0" so that a reply without them still yields a parseable
		 * value.
		 */
		@SerializedName("vLatitude")
		public String mVlatitude = "0";
		
		@SerializedName("vLongitude")
		public String mVLongitude = "0";
		
		@SerializedName("madinahBldg")
		public String mMadinahBldg = "";
		
		@SerializedName("madinahRoom")
		public String mMadinahRoom = "";
		
		@SerializedName("madinahTel")
		public String mMadinahTel = "";
		
		/**
		 * No JSON annotation, so these two are meant for values the app sets locally.
		 */
		public String otherPilgrim = "";
		public String otherPilgrimNo = "";

		/**
		 * Returns "" for null or whitespace-only text. For example, "   " gives "" and "Ali" gives
		 * "Ali".
		 */
		public String getOtherPilgrim() {
			return null!=otherPilgrim && otherPilgrim.trim().length()>0?otherPilgrim : "";
		}
		
		public void setOtherPilgrim(String otherPilgrim) {
			this.otherPilgrim = otherPilgrim;
		}

		public String getOtherPilgrimNo() {
			return null!=otherPilgrimNo && otherPilgrimNo.trim().length()>0?otherPilgrimNo : "";
		}

		public void setOtherPilgrimNo(String otherPilgrimNo) {
			this.otherPilgrimNo = otherPilgrimNo;
		}

		public String getState_Code() {
			return null!=mState_Code?mState_Code:"";
		}

		public void setState_Code(String state_Code) {
			mState_Code = state_Code;
		}

		/**
		 * Declared after its accessors; the getter still returns "" for null.
		 */
		@SerializedName("State_Code")
		public String mState_Code = "";
		
		public String getMadinahBldg() {
			return null!=mMadinahBldg?mMadinahBldg:"";
		}

		public void setMadinahBldg(String madinahBldg) {
			mMadinahBldg = madinahBldg;
		}

		public String getMadinahRoom() {
			return null!=mMadinahRoom?mMadinahRoom:"";
		}

		public void setMadinahRoom(String madinahRoom) {
			mMadinahRoom = madinahRoom;
		}

		public String getMadinahTel() {
			return null!=mMadinahTel?mMadinahTel:"";
		}

		public void setMadinahTel(String madinahTel) {
			mMadinahTel = madinahTel;
		}
	}
	
	/**
	 * Starts as an empty list, so a reply without this key gives zero records instead of null.
	 */
	@SerializedName("consumer_registrationResult")
	public List<POJO_Consumer_RegistrationResult> mPOJO_Consumer_RegistrationResult = new ArrayList<POJO_Consumer_RegistrationResult>();

	public List<POJO_Consumer_RegistrationResult> getPOJO_Consumer_RegistrationResult() {
		return mPOJO_Consumer_RegistrationResult;
	}

	public void setPOJO_Consumer_RegistrationResult(
			List<POJO_Consumer_RegistrationResult> pOJO_Consumer_RegisterationResult) {
		mPOJO_Consumer_RegistrationResult = pOJO_Consumer_RegisterationResult;
	}
}
