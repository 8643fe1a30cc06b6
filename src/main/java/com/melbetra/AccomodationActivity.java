/*
 * Shows the pilgrim accommodation records passed in as a serialized consumer and offers map
 * directions to the first record's location. onCreate folds all registrations into the first one,
 * then connects a location client. The first location fix is stored as strings, after which the
 * client disconnects. The map button checks the destination coordinates, the device location
 * providers and that fix, then starts driving directions from the current position to the
 * destination in the maps app, or in any app that can view the link. The string "0.0" in latitude
 * or longitude means no fix has arrived yet.
 */
package com.melbetra;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.adapter.AccommodationAdapter;

import com.melbetra.pojo.POJO_Consumer;
import com.melbetra.pojo.POJO_Consumer.POJO_Consumer_RegistrationResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class AccomodationActivity extends BaseActivity implements
		View.OnClickListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public ListView accomodationList;

	public ImageButton mapButton;

	public AccommodationAdapter adapter;

	public POJO_Consumer consumer = null;

	public ProgressDialog mapProgressDialog;

	/**
	 * These hold "0.0" until onLocationChanged stores a fix; openMapsDirections refuses to build a
	 * route while either one still holds it.
	 */
	public String latitude = "0.0";
	public String longitude = "0.0";
	public GoogleApiClient apiClient;
	/**
	 * The request asks for high-accuracy fixes every 5000 ms, accepting them as often as every 16
	 * ms. It is shared by every instance because it is static.
	 */
	public final static LocationRequest locationRequest = LocationRequest
			.create().setInterval(5000).setFastestInterval(16)
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melbetra.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accomodation);

		consumer = (POJO_Consumer) getIntent().getExtras()
				.getSerializable("link");

		// The client must exist before checkPlayServices runs, since that method calls connect on
		// it.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
		builder.addApi(LocationServices.API);
		builder.addConnectionCallbacks(this);
		builder.addOnConnectionFailedListener(this);

		apiClient = builder.build();

		checkPlayServices();

		// Merging has to happen before initViews, so the adapter is given the merged single-entry
		// list.
		mergePilgrims(consumer.getPOJO_Consumer_RegistrationResult());
		BaseActivity.currentActivity = this;
		initViews();
	}

	/**
	 * Merges the pilgrims.
	 * 
	 * @param pilgrimList
	 *            the pilgrim list
	 */
	public void mergePilgrims(List<POJO_Consumer_RegistrationResult> pilgrimList) {
		// With one entry or none there is nothing to merge. Note that pilgrimList is the
		// consumer's own list, so the clear below empties it too.
		if (pilgrimList != null && pilgrimList.size() > 1) {
			POJO_Consumer_RegistrationResult consumer_RegistrationResult = pilgrimList
					.get(0);
			for (int i = 1; i < pilgrimList.size(); i++) {
				POJO_Consumer_RegistrationResult otherPilgrim = pilgrimList
						.get(i);
				// For registrations A, B and C, A's other-pilgrim text gets "B," and then "C,"
				// appended after its earlier value. Its number text is extended the same way with
				// their mobile numbers.
				consumer_RegistrationResult.setOtherPilgrim(consumer_RegistrationResult
						.getOtherPilgrim()
						+ otherPilgrim.getName()
						+ ",");
				consumer_RegistrationResult.setOtherPilgrimNo(consumer_RegistrationResult
						.getOtherPilgrimNo()
						+ otherPilgrim.getPilgrimMobile() + ",");
			}
			// The first entry was taken out before clearing, so the list ends up holding only that
			// merged entry.
			consumer.getPOJO_Consumer_RegistrationResult().clear();
			consumer.getPOJO_Consumer_RegistrationResult().add(
					consumer_RegistrationResult);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		final int id = view.getId();

		switch (id) {
		case R.id.btnMapButton: {
			// After merging, item 0 is the only record, and it supplies the destination.
			POJO_Consumer_RegistrationResult pojo_Consumer_RegistrationResult = ((POJO_Consumer_RegistrationResult) accomodationList
					.getAdapter().getItem(0));
			// A destination is rejected if its latitude or longitude is null, blank, or begins
			// with "0.0".
			if (pojo_Consumer_RegistrationResult.getvLatitude() == null
					|| pojo_Consumer_RegistrationResult.getvLatitude()
							.toString().trim().length() <= 0
					|| pojo_Consumer_RegistrationResult.getvLatitude()
							.startsWith("0.0")
					|| pojo_Consumer_RegistrationResult.getvLongitude() == null
					|| pojo_Consumer_RegistrationResult.getvLongitude()
							.toString().trim().length() <= 0
					|| pojo_Consumer_RegistrationResult.getvLongitude()
							.startsWith("0.0")) {
				showErrorDialog(
						this,
						getResources()
								.getString(
										R.string.destination_location_error));
			} else if (!isLocationEnabled()) {

				showLocationSettingsDialog(BaseActivity.currentActivity);
			} else {
				// openMapsDirections runs straight away on this thread and dismisses this dialog
				// on every path.
				mapProgressDialog = ProgressDialog
						.show(this, "", "Please Wait");

				openMapsDirections();
			}

			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving before the first fix still stops the location updates.
		apiClient.disconnect();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melbetra.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		BaseActivity.currentActivity = this;
	}

	/**
	 * Checks if is location enabled.
	 * 
	 * @return true, if is location enabled
	 */
	public final boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// getting network status
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// getting GPS status
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// Either the network provider or the GPS provider being on is enough.
		return isNetworkEnabled || isGPSEnabled;
	}

	/**
	 * Open maps directions.
	 */
	public final void openMapsDirections() {
		// A "0.0" here means onLocationChanged has not yet delivered a fix, for example because
		// location permission was missing when onConnected ran.
		if (latitude.equalsIgnoreCase("0.0")
				|| longitude.equalsIgnoreCase("0.0")) {
			mapProgressDialog.dismiss();

			showErrorDialog(BaseActivity.currentActivity,
					getString(R.string.location_error));

		} else {
			mapProgressDialog.dismiss();
			// saddr is the device's last stored fix and daddr is the first record's coordinates,
			// each written as "lat,long".
			String dataUrl = "https://maps.google.com/maps?f=d&hl=en&saddr="

					+ latitude

					+ "," + longitude

					+ "&daddr="

					+ consumer.getPOJO_Consumer_RegistrationResult().get(0)
							.getvLatitude().toString()

					+ ","

					+ consumer.getPOJO_Consumer_RegistrationResult().get(0)
							.getvLongitude().toString()

					+ "&ie=UTF8&om=0&output=kml";

			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dataUrl));
				// The explicit class name targets the Google Maps app. If that launch throws, the
				// fallback below lets the system pick any app that can view the URL.
				i.setClassName("com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				startActivity(i);

			} catch (Exception e) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(dataUrl)));

				} catch (Exception e1) {
					showErrorDialog(this,
							"No Application found to perform this action");
					e1.printStackTrace();
				}
			}

		}
	}

	/**
	 * Bind map button.
	 */
	public final void bindMapButton() {
		mapButton.setOnClickListener(this);
	}

	/**
	 * Inits the views.
	 */
	public final void initViews() {
		((TextView) findViewById(R.id.txtTilte)).setText(getResources()
				.getString(R.string.pilgrim_detail));
		mapButton = findViewById(R.id.btnMapButton);
		mapButton.setVisibility(View.VISIBLE);
		accomodationList = findViewById(R.id.Accomodation_list);

		// When there is no consumer, only the empty-records text is shown. The map button stays
		// visible but gets no click listener.
		if (null != consumer) {
			adapter = new AccommodationAdapter(this);
			adapter.setResults(consumer
					.getPOJO_Consumer_RegistrationResult());
			adapter.notifyDataSetChanged();
			accomodationList.setAdapter(adapter);
			findViewById(R.id.txtEmptyRecords)
					.setVisibility(View.GONE);
			accomodationList.setVisibility(View.VISIBLE);
			bindMapButton();
		} else {
			findViewById(R.id.txtEmptyRecords)
					.setVisibility(View.VISIBLE);
			accomodationList.setVisibility(View.GONE);
		}
	}

	/**
	 * Check play services.
	 * 
	 * @return true, if successful
	 */
	public final boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		// When services are unavailable the client is never connected, so no fix arrives and map
		// directions will always report the location error. 9000 is the request code passed to the
		// error dialog.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						9000).show();
			}
			return false;
		}
		apiClient.connect();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.android.gms.location.LocationListener#onLocationChanged(android
	 * .location.Location)
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (null != location) {
			try {
				latitude = String.valueOf(location.getLatitude());
			} catch (Exception e) {
				e.printStackTrace();
				latitude = "0.0";
			}
			try {
				longitude = String.valueOf(location.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
				longitude = "0.0";
			}
			// Disconnecting after the first non-null fix stops further updates, so later movement
			// is not reflected in saddr.
			apiClient.disconnect();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
	 * #onConnectionSuspended(int)
	 */
	@Override
	public void onConnectionSuspended(int cause) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
	 * #onConnectionFailed(com.google.android.gms.common.ConnectionResult)
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
	 * #onConnected(android.os.Bundle)
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// Updates are requested only if fine or coarse location permission is granted. Otherwise
		// this returns without requesting any, and the coordinates stay "0.0".
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// TODO: Consider calling
			// ActivityCompat#requestPermissions
			// here to request the missing permissions, and then overriding
			// public void onRequestPermissionsResult(int requestCode, String[]
			// permissions,
			// int[] grantResults)
			// to handle the case where the user grants the permission. See the
			// documentation
			// for ActivityCompat#requestPermissions for more details.
			return;
		}
		LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
				locationRequest, this);

	}
}
