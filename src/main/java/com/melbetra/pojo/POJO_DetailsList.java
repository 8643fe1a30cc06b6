/*
 * Maps a paged JSON reply with a "results" list, a "status" string and a "next_page_token" string.
 * Unlike the other wrappers, none of these fields has a default, so a missing key leaves null.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class POJO_DetailsList {
	
	/**
	 * Stays null when "results" is absent; callers must check before iterating.
	 */
	@SerializedName("results")
	public List<POJO_DetailsDataList> list;
	
	

	@SerializedName("status")
	public String status;
	
	/**
	 * Null or absent when there is no further page to request.
	 */
	@SerializedName("next_page_token")
	public String nextpagetoken;
	
	
	public List<POJO_DetailsDataList> getList() {
		return list;
	}
	public void setList(List<POJO_DetailsDataList> list) {
		this.list = list;
	}

	public String getNextpagetoken() {
		return nextpagetoken;
	}
	public void setNextpagetoken(String nextpagetoken) {
		this.nextpagetoken = nextpagetoken;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
}
