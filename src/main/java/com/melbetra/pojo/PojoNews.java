/*
 * Plain holder of a news item's title, image, date, country and description strings, all starting
 * as "" so that unset fields show as empty text.
 */
package com.melbetra.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming a field stops older stored copies from reading back.
 */
public class PojoNews implements Serializable {
	public String mTitle = "", mImage = "", mDate = "", mCountry = "", mDescription = "";

	public String getmCountry() {
		return mCountry;
	}

	public String getmDate() {
		return mDate;
	}

	public String getmDescription() {
		return mDescription;
	}

	public String getmImage() {
		return mImage;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

}
