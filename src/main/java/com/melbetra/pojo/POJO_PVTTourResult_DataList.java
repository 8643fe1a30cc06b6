/*
 * One row of the "PVTTourResult" list: "pto_id" and "pto_name", both kept as strings and null when
 * their keys are absent.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

public class POJO_PVTTourResult_DataList {
	
	@SerializedName("pto_id")
	public String ptoid;
	@SerializedName("pto_name")
	public String ptoname;
	
	
	public String getPtoid() {
		return ptoid;
	}
	public String getPtoname() {
		return ptoname;
	}
	
	public void setPtoid(String ptoid) {
		this.ptoid = ptoid;
	}
	public void setPtoname(String ptoname) {
		this.ptoname = ptoname;
	}
	

	

}
