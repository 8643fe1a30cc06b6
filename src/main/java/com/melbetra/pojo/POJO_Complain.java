/*
 * Wraps the "Registration_complaintResult" array from a JSON reply. Each element carries one
 * complaint registration id.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POJO_Complain implements Serializable{
	public static final long serialVersionUID = 1L;

	/**
	 * Inner class; each element belongs to an outer POJO_Complain instance.
	 */
	public class Registration_complaintResult implements Serializable
	{
		public static final long serialVersionUID = 1L;
		
		/**
		 * Defaults to "", so an element that omits the id reads back as an empty string.
		 */
		@SerializedName("vComplainRegID")
		public String vComplainRegID = "";

		public String getvComplainRegID() {
			return vComplainRegID;
		}

		public void setvComplainRegID(String vComplainRegID) {
			this.vComplainRegID = vComplainRegID;
		}
	}	
	
	/**
	 * Initialised empty, so callers can read size() even when the reply carries no such array.
	 */
	@SerializedName("Registration_complaintResult")
	public List<Registration_complaintResult> mPOJO_Registration_complaintResult = new ArrayList<Registration_complaintResult>();

	public List<Registration_complaintResult> getmPOJO_Registration_complaintResult() {
		return mPOJO_Registration_complaintResult;
	}

	public void setmPOJO_Registration_complaintResult(
			List<Registration_complaintResult> mPOJO_Registration_complaintResult) {
		this.mPOJO_Registration_complaintResult = mPOJO_Registration_complaintResult;
	}
	
	
}
