/*
 * Pairs an int resId with a title string for one row; they start at 0 and "" until set.
 */
package com.melbetra.pojo;

public class PojoHomeRow {
	public int resId = 0;
	public String strTitle = "";
	public int getResId(){
		return resId;
	}
	public String getStrTitle(){
		return strTitle;
	}
	public void setResId(int resId){
		this.resId = resId;
	}
	public void setStrTitle(String strTitle){
		this.strTitle = strTitle;
	}
}
