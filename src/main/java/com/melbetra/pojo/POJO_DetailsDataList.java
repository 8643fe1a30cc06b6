/*
 * Holds one place as Gson reads it from the nearby-places JSON, each annotated field taking the
 * key of the same name. Plain getters and setters give access to the fields. geometry nests the
 * place's position object, and the other values stay as sent, mostly as text.
 */
package com.melbetra.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one place of a nearby search's "results"; distance is computed by the app.
 */
public class POJO_DetailsDataList {

	@SerializedName("geometry")
	public POJO_Geometry geometry;
	@SerializedName("icon")
	public String icon;
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("place_id")
	public String place_id;
	/**
	 * Kept as a String, so a numeric rating such as 4.5 arrives as the text "4.5".
	 */
	@SerializedName("rating")
	public String rating;
	@SerializedName("reference")
	public String reference;
	@SerializedName("scope")
	public String scope;
	/**
	 * Left null, not empty, when the key is absent.
	 */
	@SerializedName("types")
	public ArrayList<String> types;
	@SerializedName("vicinity")
	public String vicinity;
	/**
	 * Has no SerializedName, so Gson maps it by its field name and leaves 0.0 when the JSON has no
	 * distance key.
	 */
	public double distance;

	public POJO_Geometry getGeometry() {
		return geometry;
	}
	public void setGeometry(POJO_Geometry geometry) {
		this.geometry = geometry;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPlace_id() {
		return place_id;
	}
	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public ArrayList<String> getTypes() {
		return types;
	}
	public void setTypes(ArrayList<String> types) {
		this.types = types;
	}
	public String getVicinity() {
		return vicinity;
	}
	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
