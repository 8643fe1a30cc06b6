/*
 * Gets the device's last known location from the fused location client and stores it in AppState.
 * It then asks the nearby-places API for places of the current type and lets
 * DetailsListingActivity.storePage fill AppState's shared lists. The list adapter is built over
 * AppState.markers itself, so the rows show whatever that shared list holds after each
 * notifyDataSetChanged. loadLocation checks network, permission, location setting and fix in that
 * order, and onRequestPermissionsResult re-enters it once permission is granted.
 */
package com.melbetra;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melbetra.pojo.POJO_DetailsList;
import com.melbetra.pojo.POJO_Marker;

import app.data.ApiClient;
import app.data.AppState;
import app.helper.ConnectionHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Nearby places of one type around the device: takes the device's fix, loads the first page of
 * places within 5000 m and lists them by name and address. A row opens the place's details; the
 * list button opens DetailsListingActivity.
 */
public class MiscellaneousActivity extends BaseActivity {

	/**
	 * Static, so that the screen opened again without extras (from PlaceDetailsActivity) shows the
	 * last type's places.
	 */
	public static String type = "";
	/**
	 * Request code that onRequestPermissionsResult matches to resume loadLocation.
	 */
	public int locationRequestCode = 0x03;
	public ProgressBar progressBar;
	public TextView emptyRecordText;
	public ArrayAdapter<POJO_Marker> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miscellaneous);

		progressBar = findViewById(R.id.progressBar);
		emptyRecordText = findViewById(R.id.txtemptyRecord);
		ImageButton backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// ArrayAdapter uses AppState.markers directly, so clearing or filling that list anywhere
		// changes these rows.
		adapter = new ArrayAdapter<POJO_Marker>(this, android.R.layout.simple_list_item_2, android.R.id.text1, AppState.markers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
				return row;
			}
		};
		ListView listView = findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MiscellaneousActivity.this, PlaceDetailsActivity.class);
				// Row positions index AppState.markers, which the adapter shows in order.
				intent.putExtra("placeid", AppState.markers.get(position).getPlace_id());
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		findViewById(R.id.btnList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MiscellaneousActivity.this, DetailsListingActivity.class).putExtra("type", type));
			}
		});

		// Without a type the places already loaded are shown again.
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
			loadLocation();
		}
		((TextView) findViewById(R.id.txtTilte)).setText(type);
	}

	/**
	 * Takes the device's last fix into AppState, then loads the places around it.
	 */
	public void loadLocation() {
		// Each failed check ends the chain. No network only shows a message, a missing permission
		// is requested and resumes through onRequestPermissionsResult, and disabled location shows
		// the settings dialog.
		if (!ConnectionHelper.isNetworkConnected(this)) {
			showEmptyText(getString(R.string.msg_connection));
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Either fine or coarse permission is enough; the request is made only when both are
			// missing.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, locationRequestCode);
		} else if (!ConnectionHelper.isLocationEnabled(this)) {
			showLocationSettingsDialog(this);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// getLastLocation gives null when no fix is cached, which is handled below; a listener
			// tied to the activity is removed when the activity stops.
			LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
				@Override
				public void onSuccess(Location location) {
					if (location == null) {
						showEmptyText(getString(R.string.ur_location_temporary_unavailable));
						return;
					}
					AppState.latitude = location.getLatitude();
					AppState.longitude = location.getLongitude();
					loadPlaces();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, which is coarse location in the order requested in
		// loadLocation.
		if (requestCode == locationRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadLocation();
		}
	}

	/**
	 * Replaces the shared lists with the first page of places of this type, as
	 * DetailsListingActivity stores its pages.
	 */
	public void loadPlaces() {
		// All three shared lists are emptied and the rows redrawn before the request, so the
		// previous type's places are gone even if the request fails.
		AppState.placeDetails.clear();
		AppState.placeDetailsList.clear();
		AppState.markers.clear();
		adapter.notifyDataSetChanged();
		// The location goes as "lat,lng", for example "21.4225,39.8262", with radius "5000" and an
		// empty third argument.
		new ApiClient(1).getApi().getNearbyPlaces(AppState.latitude + "," + AppState.longitude, "5000", "", type, new Callback<POJO_DetailsList>() {
			@Override
			public void success(POJO_DetailsList place, Response response) {
				try {
					if (place != null && place.getStatus().equalsIgnoreCase("OK")) {
						// A new DetailsListingActivity is built only to call storePage with this
						// activity as context; any exception there is printed, and the lists are
						// shown as they stand.
						new DetailsListingActivity().storePage(MiscellaneousActivity.this, place);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				// Progress is hidden here only on the non-empty path; showEmptyText hides it on
				// the other.
				if (AppState.markers.size() > 0) {
					progressBar.setVisibility(View.GONE);
					emptyRecordText.setVisibility(View.GONE);
				} else {
					showEmptyText(getString(R.string.msg_norecordsfound));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				showEmptyText(getString(R.string.msg_server));
			}
		});
	}

	/**
	 * Every stop in loading ends here: the progress bar is hidden and the message is shown where
	 * the list would be.
	 */
	public void showEmptyText(String text) {
		progressBar.setVisibility(View.GONE);
		emptyRecordText.setText(text);
		emptyRecordText.setVisibility(View.VISIBLE);
	}
}
