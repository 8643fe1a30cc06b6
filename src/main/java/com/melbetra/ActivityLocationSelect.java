/*
 * Loads the bundled offline_map.json asset with Gson and keeps the places that pass the location
 * filter. It shows them in a two-line list and turns a tapped row into a view intent for a maps
 * app. The type and location fields are read once from the extras and default to empty strings, so
 * the filter and the online check both work without extras.
 */
package com.melbetra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetra.pojo.PojoOfflineMap;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the places of the offline map data shipped with the app, only those whose category or
 * locality matches the "location" extra when it is given. A tap opens the place in a maps app:
 * directions with "Type" online, its coordinates as a geo: address (shown without a network) with
 * "Type" offline.
 */
public class ActivityLocationSelect extends BaseActivity {

	public List<PojoOfflineMap> places = new ArrayList<PojoOfflineMap>();
	/**
	 * Empty defaults mean no filter and offline mode, since only a Type of online (case ignored)
	 * picks directions.
	 */
	public String type = "", location = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pto_pilgrim_list);

		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getString("Type", "");
			location = getIntent().getExtras().getString("location", "");
		}
		((TextView) findViewById(R.id.txtTilte)).setText("Offline Map");
		ImageButton backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Any failure opening or parsing the asset is printed, and the screen still opens with the
		// places added so far.
		try {
			PojoOfflineMap[] all = new Gson().fromJson(new InputStreamReader(getAssets().open("offline_map.json"), "UTF-8"), PojoOfflineMap[].class);
			for (PojoOfflineMap place : all) {
				// A blank location, even one made only of spaces, keeps every place. Otherwise a
				// place stays when its category or its locality equals the location, case ignored;
				// for example, location "mina" keeps a place with cat "Mina".
				if (location.trim().length() == 0 || location.equalsIgnoreCase(place.getCat()) || location.equalsIgnoreCase(place.getLocality())) {
					places.add(place);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView listView = findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<PojoOfflineMap>(this, android.R.layout.simple_list_item_2, android.R.id.text1, places) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				PojoOfflineMap place = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(place.getCat() + " - " + place.getLocality());
				((TextView) row.findViewById(android.R.id.text2)).setText("Building " + place.getBuildingNo() + ", Branch " + place.getBRNo());
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions index places directly, because the adapter shows that same list in
				// order.
				PojoOfflineMap place = places.get(position);
				String coordinates = place.getLatitude() + "," + place.getLongitude();
				// With latitude 21.42 and longitude 39.82, online gives "...daddr=21.42,39.82",
				// and offline gives "geo:21.42,39.82?q=21.42,39.82".
				String url = type.equalsIgnoreCase("online") ? "https://maps.google.com/maps?f=d&hl=en&daddr=" + coordinates
						: "geo:" + coordinates + "?q=" + coordinates;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}
}
