/*
 * Pairs an Android Drawable with a display name; the accessors for the image field are named
 * getDrawable and setDrawable.
 */
package com.melbetra.pojo;

import android.graphics.drawable.Drawable;

public class POJO_Locator {
	public Drawable image;
	public String name = "";

	public Drawable getDrawable(){
		return image;
	}
	public String getName(){
		return name;
	}
	public void setDrawable(Drawable image){
		this.image = image;
	}
	public void setName(String name){
		this.name = name;
	}
}
