/*
 * Holds a member's name, passport number and survey flag from JSON. The flag is read as a boolean
 * through getSurvery_done.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CovernoMember
{
	@Expose
	@SerializedName("name")
	public String name;
	
	@Expose
	@SerializedName("PassportNo")
	public String PassportNo;	
	
	@Expose
	@SerializedName("survery_done")
	public String survery_done;

		
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassportNo() {
		return PassportNo;
	}

	public void setPassportNo(String passportNo) {
		PassportNo = passportNo;
	}

	/**
	 * True only for "Y" or "y". Null, "N" or any other text gives false.
	 */
	public boolean getSurvery_done() {
		return null!=survery_done && survery_done.equalsIgnoreCase("Y");
	}

	public void setSurvery_done(String survery_done) {
		this.survery_done = survery_done;
	}
	


}
