/*
 * Drives a pilgrim enquiry screen with three kinds of lookup: accommodation by state code plus
 * cover number or by passport number, map directions to a numbered building, and an emergency
 * lookup keyed by phone number and current position. The option spinner shows and hides the
 * passport and building fields, while text watchers and a focus listener clear competing inputs so
 * that one search mode is filled at a time. performSearch checks input, network, location and
 * permissions, builds a URL, and starts an AsyncTask that calls the activity's fetchData off the
 * UI thread; its onPostExecute opens the next screen, a maps app or a dialog, then hides the
 * progress bar and re-enables the buttons it disabled. The latitude and longitude strings start at
 * "0.0" and are filled by onResume and emergencyLookupWithLocation, and phoneNumber is set on the
 * emergency path before startEmergencyLookup reads it.
 */
package com.melbetra;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.helper.ConnectionHelper;

import com.melbetra.pojo.POJO_BuildingnoResult;
import com.melbetra.pojo.POJO_Consumer;
import com.melbetra.pojo.POJO_EmergencyResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Serves as the click listener for the search, emergency and complaint buttons and as the item
 * listener for the option spinner, dispatching on view id or spinner position.
 */
public class HajCommitteePiligrimActivity extends FragmentBaseActivity implements OnClickListener, OnItemSelectedListener {
	public EditText stateCodeInput, coverInput, passportInput, buildingInput;
	public Button searchButton, emergencyButton, complaintButton;
	public Spinner optionSpinner;
	public ArrayAdapter<String> optionAdapter;
	public ImageButton homeButton;
	public ProgressBar progressBar;
	public TextView titleText;
	/**
	 * Created in initViews, which onCreate calls before onResume first reads it, so the
	 * last-location calls see a ready client.
	 */
	public FusedLocationProviderClient locationClient;
	// used to identify the request for permission.
	public int locationPermissionRequestCode = 0x01;
	/**
	 * Coordinates are kept as strings so they can be concatenated straight into URLs, and "0.0"
	 * marks that no fix has been stored yet, which BuildingLocationTask checks before building
	 * directions.
	 */
	public String latitude = "0.0", longitude = "0.0", phoneNumber = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because every findViewById in initViews looks inside
		// it.
		setContentView(R.layout.haj_committee_piligrim);
		this.initViews();
	}

	public final void initViews() {
		// Finding the resources from XML layout
		this.progressBar = this.findViewById(R.id.progressBar);
		this.locationClient = LocationServices.getFusedLocationProviderClient(this);
		// Initialized UI controlers and widgets
		this.homeButton = this.findViewById(R.id.btnHome);
		this.homeButton.setVisibility(View.VISIBLE);
		this.titleText = this.findViewById(R.id.txtTilte);
		this.stateCodeInput = this.findViewById(R.id.edtStateCode);
		this.coverInput = this.findViewById(R.id.edtCover);
		this.passportInput = this.findViewById(R.id.edtPassprtNo);
		this.buildingInput = this.findViewById(R.id.edtbuildingNo);
		this.searchButton = this.findViewById(R.id.btnSearchAccomodation);
		this.emergencyButton = this.findViewById(R.id.btnEmergency);
		this.complaintButton = this.findViewById(R.id.btnComplaintReg);
		this.optionSpinner = this.findViewById(R.id.spnOption);
		// Smaller title text on low, medium and high density screens
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;
		// Only low, medium and high densities get the smaller title size; any other density keeps
		// the size set in the layout.
		switch (dpi) {
		case DisplayMetrics.DENSITY_HIGH:
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
			// getDimension returns pixels, so the size is set in pixels.
			this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ten_sp));
			break;
		}
		this.titleText.setText(getResources().getString(R.string.haj_committee_pilgrims_enquiry));
		MyApplication mApplication = (MyApplication) getApplicationContext();
		mApplication.registerActivity(this);
		// Binding the options to spinner adapter
		String[] options = this.getResources().getStringArray(R.array.strOption);
		// The spinner positions carry meaning elsewhere: 0 is the "select one" state, 1 is
		// building search and 2 is passport search, so the string array must keep that order.
		this.optionAdapter = new ArrayAdapter<String>(this, R.layout.spinner_default, R.id.spinner_item_text, options);
		this.optionSpinner.setAdapter(this.optionAdapter);
		this.homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Return homescreen activity
				HajCommitteePiligrimActivity.this.onBackPressed();
			}
		});
		// Buttons, spinner, filters and watchers are wired only after every view above has been
		// found, since setupListeners dereferences them all.
		this.setupListeners();
	}

	// Handling the event while user types the characters in input fields
	public final void setupListeners() {
		this.searchButton.setOnClickListener(this);
		this.emergencyButton.setOnClickListener(this);
		this.complaintButton.setOnClickListener(this);
		this.optionSpinner.setOnItemSelectedListener(this);
		// setFilters replaces the field's whole filter array, so the upper-case filter is the only
		// one left on these two fields.
		this.stateCodeInput.setFilters(new InputFilter[] { this.upperCaseFilter });
		this.passportInput.setFilters(new InputFilter[] { this.upperCaseFilter });
		// Typing a state code switches the screen to cover search by clearing the passport and
		// moving the spinner back to position 0.
		this.stateCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The non-blank guard matters because onItemSelected clears this field when
				// passport or building mode is picked; without it, that clearing would throw the
				// spinner straight back to 0.
				if (s != null && s.toString().trim().length() > 0) {
					passportInput.setText("");
					optionSpinner.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
			}

			@Override
			public void afterTextChanged(Editable s) {
					
			}
		});
		this.coverInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.toString().trim().length() > 0) {
					passportInput.setText("");
					optionSpinner.setSelection(0);
				}
			}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
		}

		@Override
		public void afterTextChanged(Editable s) {
				
		}
	});
// Entering the passport field clears state code and cover, and because the cleared text is empty
// the watchers above leave the spinner selection alone.
this.passportInput.setOnFocusChangeListener(new OnFocusChangeListener() {
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.hasFocus() == true) {
			stateCodeInput.setText("");
			coverInput.setText("");
		}
	}
});
// this will work while user clicks on the search button of the keyboard.
this.passportInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			performSearch();
			hideKeyboard();
			return true;
		}
		return false;
	}
});
// Returning true consumes the search action; any other IME action returns false and gets the
// default handling.
this.buildingInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			performSearch();
			return true;
		}
		return false;
	}
});
this.coverInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			performSearch();
			return true;
		}
		return false;
	}
});
}

@Override
	public void onResume() {
		super.onResume();
		// get last location while app open
	if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
		ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
		// The last location arrives asynchronously, so the fields may still hold old values when a
		// search starts right after resuming.
		Task<Location> locationTask = this.locationClient.getLastLocation();
		locationTask.addOnSuccessListener(this, new OnSuccessListener<Location>() {
		@Override
		public void onSuccess(Location location) {
			//got the last known location. In some rare situations, this can be null.
			if (location != null) {
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
			}
		}
			});
		locationTask.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.e("Fail", "getLastLocation:onFailure", e);
			}
		});
	}
	}

	public final void performSearch() {
		this.hideKeyboard();
		// The search goes ahead only when both state code and cover are non-blank, or when the
		// spinner is past position 0; otherwise the empty-input error is shown.
		if ((this.stateCodeInput.getText().toString().trim().length() > 0 
			&& this.coverInput.getText().toString().trim().length() > 0) 
			|| this.optionSpinner.getSelectedItemPosition() > 0) {
			// Check network connection, if not connected the launch network settings
			if (!ConnectionHelper.isNetworkConnected(this)) {
				this.showNoNetworkDialog();
				return;
			}
			// Performing consumer search
			if (this.stateCodeInput.getText().toString().trim().length() > 0 && this.coverInput.getText().toString().trim().length() > 0) {
				this.searchByCover();
			} else if (this.optionSpinner.getSelectedItemPosition() == 2 && this.passportInput.getText().toString().trim().length() > 0) {
				this.searchByPassport();
			} else if (this.optionSpinner.getSelectedItemPosition() == 1 && this.buildingInput.getText().toString().trim().length() > 0) {
				// check that location is enabled
				if (!ConnectionHelper.isLocationEnabled(this)) {
					// location unavailable dialog
					this.showLocationSettingsDialog(this);
					// The user must tap search again after enabling location, because this path
					// returns without searching.
					return;
				}
				// check for location permission
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// After the permission request the method returns, so the search is not
					// retried automatically when permission is granted.
					requestLocationPermission();
					return;
				}
				// The building task reads the coordinates stored by onResume or the emergency
				// path, not a fresh fix, so it shows location_error while they are still "0.0".
				this.searchByBuildingNo();
			} else {
				this.showErrorDialog(this, this.getResources().getString(R.string.empty_cover_or_passport_no));
			}
		} else {
			this.showErrorDialog(this, this.getResources().getString(R.string.empty_cover_or_passport_no));
		}
	}

	/**
	 * The search button stays enabled while the task runs; only home, emergency and complaint are
	 * disabled until ConsumerListTask.onPostExecute re-enables them.
	 */
	public final void searchByCover() {
		// Disable buttons during the consumer search
		this.homeButton.setEnabled(false);
		this.emergencyButton.setEnabled(false);
		this.complaintButton.setEnabled(false);
		// Start ProgressBar
		this.progressBar.setVisibility(View.VISIBLE);
		// The cover URL puts "0" in the first slot and "state-cover" in the second, e.g. state
		// "KA" and cover "12" give webLink + "0/KA-12".
		String link = this.getResources().getString(R.string.webLink) + "0" + "/"
				+ Uri.encode(this.stateCodeInput.getText().toString().trim())
				+ "-" + Uri.encode(this.coverInput.getText().toString().trim());
		ConsumerListTask consumerListTask = new ConsumerListTask();
		consumerListTask.execute(link);
	}

	public final void searchByPassport() {
		// Disable buttons during the consumer search
		this.homeButton.setEnabled(false);
		this.emergencyButton.setEnabled(false);
		this.complaintButton.setEnabled(false);
		// Start ProgressBar
		this.progressBar.setVisibility(View.VISIBLE);
		// The passport URL is the mirror of the cover URL, with "0" in the second slot. The
		// passport text is URI-encoded too.
		String link = this.getResources().getString(R.string.webLink) + Uri.encode(this.passportInput.getText().toString().trim()) + "/" + "0";
		ConsumerListTask consumerListTask = new ConsumerListTask();
		consumerListTask.execute(link);
	}

	public final void searchByBuildingNo() {
		// Disable buttons during the building search
		this.homeButton.setEnabled(false);
		this.emergencyButton.setEnabled(false);
		this.complaintButton.setEnabled(false);
		// Start ProgressBar
		this.progressBar.setVisibility(View.VISIBLE);

		// get Build No Url
		String link = this.getResources().getString(R.string.makkah_building_no_url) + Uri.encode(this.buildingInput.getText().toString().trim());
		BuildingLocationTask buildingLocationTask = new BuildingLocationTask();
		buildingLocationTask.execute(link);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btnSearchAccomodation:
			this.performSearch();
			break;
		// Online, the emergency flow needs a location permission and location turned on before it
		// reads the position; offline, it places a direct call to the fixed number instead.
		case R.id.btnEmergency: // Emergency number
			// reset the phone no to blank
			this.phoneNumber = "";
			if (ConnectionHelper.isNetworkConnected(HajCommitteePiligrimActivity.this)) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
					ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					this.requestLocationPermission();
				} else {
					// Permission is checked before the location setting, so a user without
					// permission is asked for it even when location is off.
					if (ConnectionHelper.isLocationEnabled(this)) {
						this.emergencyLookupWithLocation();
					} else {
						this.showLocationSettingsDialog(this);
					}
				}
			} else {
				try {
					// Without CALL_PHONE no call is placed; phone permissions are requested and
					// the user must tap the button again.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + "8001234567"));
						this.startActivity(callIntent);
					} else {
						this.requestPhonePermissions();
					}
				} catch (ActivityNotFoundException activityException) {
					// Only a missing dialer activity is caught here; the call request is then just
					// logged.
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}
			}
			break;
		case R.id.btnComplaintReg:
			this.startActivity(new Intent(this, ComplaintActivity.class));
			break;
		}
	}

	// handling options field change event
	@Override
	public void onItemSelected(AdapterView<?> spinner, View arg1, int pos,
			long arg3) {
		// Each case sets which extra input is visible and clears stale values so the request is
		// built from the chosen mode only.
		switch (pos) {
		case 0: // Select one
			// Visibility of inputs
			this.passportInput.setVisibility(View.GONE);
			this.buildingInput.setVisibility(View.GONE);
			// Clearing the input values
			this.passportInput.setText("");
			this.buildingInput.setText("");
			break;
		case 1: // Search by buildingno
			this.hideKeyboard();
			// Visibility of inputs
			this.passportInput.setVisibility(View.GONE);
			this.buildingInput.setVisibility(View.VISIBLE);
			// Clearing the input values
			this.passportInput.setText("");
			// Focus moves to the building field before the cover fields are cleared; the cleared
			// text is empty, so the watchers do not reset the spinner.
			this.buildingInput.requestFocus();
			this.buildingInput.setText("");
			this.stateCodeInput.setText("");
			this.stateCodeInput.clearFocus();
			this.coverInput.setText("");
			this.coverInput.clearFocus();
			break;
		case 2: // Search by passportno
			this.hideKeyboard();
			// Visibility of inputs
			this.passportInput.setVisibility(View.VISIBLE);
			this.passportInput.requestFocus();
			this.buildingInput.setVisibility(View.GONE);
			// Clearing the input values
			this.passportInput.setText("");
			this.buildingInput.setText("");
			this.stateCodeInput.setText("");
			this.stateCodeInput.clearFocus();
			this.coverInput.setText("");
			this.coverInput.clearFocus();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	public InputFilter upperCaseFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Leaves the input as typed unless the inserted range holds a lowercase letter; in
			// that case the whole range is replaced by its upper-case form.
			for (int k = start; k < end; k++) {
				if (Character.isLowerCase(source.charAt(k))) {
					char[] v = new char[end - start];
					TextUtils.getChars(source, start, end, v, 0);
					// Locale.US keeps the mapping the same under any device language, so "i"
					// becomes "I" even where the locale has a dotted capital I; typing "ka" yields
					// "KA".
					String s = new String(v).toUpperCase(Locale.US);
					Log.e("Check", s);
					// Styled input gets a SpannableString with the original spans copied over, so
					// formatting such as composing underlines is kept.
					if (source instanceof Spanned) {
						SpannableString sp = new SpannableString(s);
						TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
						return sp;
					} else {
						return s;
					}
				}
			}
			// Returning null tells the framework to accept the source text unchanged.
			return null;
		}
	};

	/**
	 * Runs the accommodation lookup; doInBackground does the request and onPostExecute runs on the
	 * UI thread to open the results or report none.
	 */
	public class ConsumerListTask extends
		AsyncTask<String, Void, POJO_Consumer> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public POJO_Consumer doInBackground(String... params) {
			Log.e("Consumer List", params[0]);
			// Initialized result object
			POJO_Consumer pojo_Consumer = new POJO_Consumer();
			try {
				// Initialized the Search parameters
				ArrayList paramsList = new ArrayList();
				// Request result
				pojo_Consumer = (POJO_Consumer) fetchData(params[0], paramsList, pojo_Consumer, "ConsumerRegisterationList", 130000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pojo_Consumer;
		}

		@Override
		public void onPostExecute(POJO_Consumer result) {
			super.onPostExecute(result);
			// Only a non-empty registration list counts as a hit; a null result, a null list or an
			// empty list all lead to the no_records dialog.
			if (result != null && result.getPOJO_Consumer_RegistrationResult() != null && result.getPOJO_Consumer_RegistrationResult().size() > 0) {
				// Start accomodation activity
				Intent accomodationIntent = new Intent(
						HajCommitteePiligrimActivity.this,
						AccomodationActivity.class);
				// The whole result object goes under the "link" key, which compiles only because
				// it is Serializable or Parcelable.
				accomodationIntent.putExtra("link", result);
				HajCommitteePiligrimActivity.this
				.startActivity(accomodationIntent);
				// Registering the listeners again
				HajCommitteePiligrimActivity.this.setupListeners();
			} else {
				// In sufficent input or empty list
				HajCommitteePiligrimActivity.this
				.showErrorDialog(
						HajCommitteePiligrimActivity.this,
						HajCommitteePiligrimActivity.this
						.getResources()
						.getString(R.string.no_records));
			}
			// Stop ProgressBar
			HajCommitteePiligrimActivity.this.progressBar.setVisibility(View.GONE);
			HajCommitteePiligrimActivity.this.homeButton.setEnabled(true);
			HajCommitteePiligrimActivity.this.emergencyButton.setEnabled(true);
			HajCommitteePiligrimActivity.this.complaintButton.setEnabled(true);
		}
	}

	/**
	 * Fetches a building's position and opens directions from the stored current position to that
	 * building's first match.
	 */
	public class BuildingLocationTask extends AsyncTask<String, Void, POJO_BuildingnoResult> {
		public POJO_BuildingnoResult buildingResult;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public POJO_BuildingnoResult doInBackground(String... params) {
			Log.e("Building", params[0]);
			this.buildingResult = new POJO_BuildingnoResult();
			try {
				// Initialized the Search parameters
				ArrayList paramsList = new ArrayList();
				// Request result
				this.buildingResult = (POJO_BuildingnoResult) fetchData(params[0], paramsList, buildingResult, "Buildingno", 130000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this.buildingResult;
		}

		@Override
		public void onPostExecute(POJO_BuildingnoResult result) {
			super.onPostExecute(result);
			// Only a non-empty building list goes on to directions; anything else shows
			// no_records.
			if (result != null && result.getmPOJO_building() != null 
				&& result.getmPOJO_building().size() > 0) {
				// Initializing the variables
				String saddr;

				//Intent activity to google Map
				if (HajCommitteePiligrimActivity.this.latitude.equalsIgnoreCase("0.0") || HajCommitteePiligrimActivity.this.longitude.equalsIgnoreCase("0.0")) {
					HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this,
							HajCommitteePiligrimActivity.this.getResources().getString(R.string.location_error));
				} else {
					// The map link uses the stored position as saddr and the first building's
					// coordinates as daddr, e.g. "saddr=21.4,39.8&daddr=21.5,39.9".
					saddr = "https://maps.google.com/maps?f=d&hl=en&saddr=" +
							HajCommitteePiligrimActivity.this.latitude + "," + HajCommitteePiligrimActivity.this.longitude +
							"&daddr=" + result.getmPOJO_building().get(0).getvLatitude() + "," +
							result.getmPOJO_building().get(0).getvLongitude() +
							"&ie=UTF8&om=0&output=kml";
					try {
						//try to find if google maps exist
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(saddr));
						// Naming the maps activity explicitly makes startActivity throw when that
						// app is missing, which sends control to the generic fallback below.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");

						HajCommitteePiligrimActivity.this.startActivity(intent);
					} catch (Exception e) {
						try {
							//if google map does not exist try to find any other map
							Intent alternateintent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(saddr));
							// The fallback is a plain ACTION_VIEW on the same link, so any
							// installed app that can open it may handle it.
							HajCommitteePiligrimActivity.this.startActivity(alternateintent);							
						} catch (Exception e2) {
							HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this, "No Application found to perform this action");
							e2.printStackTrace();
						}
					}
				}
			} else {
				// In sufficent input or empty list
				HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this,
						HajCommitteePiligrimActivity.this.getResources().getString(R.string.no_records));
			}
			// Stop ProgressBar
			HajCommitteePiligrimActivity.this.progressBar.setVisibility(View.GONE);
			HajCommitteePiligrimActivity.this.homeButton.setEnabled(true);
			HajCommitteePiligrimActivity.this.emergencyButton.setEnabled(true);
			HajCommitteePiligrimActivity.this.complaintButton.setEnabled(true);
		}
	}
/**
 * Shows the rationale dialog; the Request button asks for both location permissions only when
 * requestCode is the location code, and Cancel just closes it.
 */
public void showLocationPermissionAlert(String msg, final int requestCode) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Alert");
	builder.setMessage(msg);
	builder.setCancelable(true);
	builder.setIcon(android.R.drawable.ic_dialog_alert);
	builder.setPositiveButton("Request", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
			if (requestCode == HajCommitteePiligrimActivity.this.locationPermissionRequestCode) {
				ActivityCompat.requestPermissions((Activity) FragmentBaseActivity.appContext,
						new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, HajCommitteePiligrimActivity.this.locationPermissionRequestCode);
			}
		}
	});
	builder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			dialog.dismiss();
		}
	});
	AlertDialog alert = builder.create();
	// Back still cancels the dialog because setCancelable is true; only touches outside it are
	// ignored.
	alert.setCanceledOnTouchOutside(false);
	alert.show();
}
/**
 * Decides between showing the rationale first and asking directly, requesting coarse and fine
 * location together in one request.
 */
public void requestLocationPermission() {
	// Provide an additional rationale to the user. This would happen if the user denied the request previously, but didn't check the "Don't ask again" checkbox.
	if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
		ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
		this.showLocationPermissionAlert("Required to get current location", this.locationPermissionRequestCode);
	} else {
		// Request permission. It's possible this can be auto answered if device policy sets the permission in a given state or the user denied the request previously with the "Don't ask again" checkbox.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, this.locationPermissionRequestCode);
	}
}
/**
 * Collects a phone number by hand when the SIM gives none; the OK button re-checks network,
 * location setting and permission before validating the number.
 */
public final void showEmergencyPopup() {
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.emergency_popup);
	final EditText mMobileNo = dialog.findViewById(R.id.edt_cp_type_text);
	mMobileNo.setInputType(InputType.TYPE_CLASS_PHONE);
	Button btn_ok = dialog.findViewById(R.id.btn_ok);
	btn_ok.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			//Check internet connection
			if (ConnectionHelper.isNetworkConnected(HajCommitteePiligrimActivity.this)) {
				// When a check fails the dialog stays open, so the user can fix the setting and
				// tap OK again without retyping.
				if (!ConnectionHelper.isLocationEnabled(HajCommitteePiligrimActivity.this)) {
					HajCommitteePiligrimActivity.this.showLocationSettingsDialog(HajCommitteePiligrimActivity.this);
				} else if (ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						   ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					HajCommitteePiligrimActivity.this.requestLocationPermission();
				} else {
					HajCommitteePiligrimActivity.this.hideKeyboard();
					dialog.dismiss();
					// The number is stored as typed; the checks below trim only for testing.
					HajCommitteePiligrimActivity.this.phoneNumber = mMobileNo.getText().toString();
					if (HajCommitteePiligrimActivity.this.phoneNumber != null && HajCommitteePiligrimActivity.this.phoneNumber.trim().length() != 0) {
						// A non-blank number must begin with the fixed "00966" prefix to start the
						// lookup; any other non-blank number gets the format error.
						if (HajCommitteePiligrimActivity.this.phoneNumber.trim().startsWith("00966")) {
							HajCommitteePiligrimActivity.this.startEmergencyLookup();
						} else {
							HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this, HajCommitteePiligrimActivity.this.getResources().getString(R.string.phone_no_validator));
						}
					} else {
						HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this, HajCommitteePiligrimActivity.this.getResources().getString(R.string.phone_no_empty_validator));
					}
				}
			} else {
				HajCommitteePiligrimActivity.this.showNoNetworkDialog();
				// Only the progress bar is reset here; no buttons were disabled on this path.
				HajCommitteePiligrimActivity.this.progressBar.setVisibility(View.GONE);
			}
		}
	});
	Button btn_cancle = dialog.findViewById(R.id.btn_cancle);
	btn_cancle.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			HajCommitteePiligrimActivity.this.hideKeyboard();
			dialog.dismiss();
		}
	});
	dialog.show();
}
/**
 * Reads the current position and then finds a phone number, from the SIM when possible and
 * otherwise through showEmergencyPopup, before starting the lookup.
 */
public final void emergencyLookupWithLocation() {
	// The early return keeps getLastLocation from running without either location permission.
	if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
		ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		return;
	}
	//I will get the current location. 
	Task<Location> locationTask = this.locationClient.getLastLocation();
	locationTask.addOnSuccessListener(this, new OnSuccessListener<Location> () {
		@Override
		public void onSuccess(Location location) {
			// GPS location success
			if (location != null) {
				// Initializing the latitude and longitude
				HajCommitteePiligrimActivity.this.latitude = String.valueOf(location.getLatitude());
				HajCommitteePiligrimActivity.this.longitude = String.valueOf(location.getLongitude());
				// check for phone no is available.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// Without a ready SIM the line number is not read and the manual entry popup is
				// shown.
				if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					String countryDialCode = getCountryDialCode();
					// The number is read only if at least one of SMS, phone-number or phone-state
					// permission is granted; with all three denied, the phone permissions are
					// requested and the flow stops.
					if (ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						HajCommitteePiligrimActivity.this.requestPhonePermissions();
						return;
					}
					phoneNumber = tm.getLine1Number();
					if (phoneNumber != null && phoneNumber.trim().length() > 0) {
						//Intialize and define the URL to make a web request
						phoneNumber = countryDialCode + tm.getLine1Number();
						HajCommitteePiligrimActivity.this.startEmergencyLookup();
					} else {
						HajCommitteePiligrimActivity.this.showEmergencyPopup();
					}
				} else {
					HajCommitteePiligrimActivity.this.showEmergencyPopup();
				}
			}
		}
	});
	locationTask.addOnFailureListener(this, new OnFailureListener() {
		@Override
		public void onFailure(Exception e) {
			Log.e("Fail", "getLastLocation:onFailure", e);
		}
	});
}
/**
 * Home, search and complaint are disabled while the emergency button stays enabled;
 * EmergencyNumberTask.onPostExecute re-enables the three.
 */
public final void startEmergencyLookup() {
	// Performing the emergency
	this.homeButton.setEnabled(false);
	this.searchButton.setEnabled(false);
	this.complaintButton.setEnabled(false);
	// Start ProgressBar
	this.progressBar.setVisibility(View.VISIBLE);
	// Initializing the service request url
	String uri = this.getResources().getString(R.string.emergency_url) + this.phoneNumber + "/" + this.latitude + "/" + this.longitude;
	new EmergencyNumberTask().execute(uri);
}
/**
 * Sends the emergency request and treats it as successful only when the first entry's vResults
 * equals "Success", ignoring case.
 */
public class EmergencyNumberTask extends AsyncTask<String, Void,POJO_EmergencyResult> {
	public POJO_EmergencyResult emergencyResult;

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public POJO_EmergencyResult doInBackground(String... params) {
		Log.e("Emergency", params[0]);
		// Initialized the result object
		this.emergencyResult = new POJO_EmergencyResult();
		try {
			// Initialized the Search parameters
			ArrayList paramsList = new ArrayList();
			// Request result
			this.emergencyResult = (POJO_EmergencyResult) HajCommitteePiligrimActivity.this.fetchData(params[0], paramsList, this.emergencyResult, "Emergency No", 130000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.emergencyResult;
	}

	@Override
	public void onPostExecute(POJO_EmergencyResult result) {
		super.onPostExecute(result);
		if (result != null && result.getmPOJO_Emergency() != null
			&& result.getmPOJO_Emergency().size() > 0) {
			// A list entry without a success value is reported as an unavailable mobile number,
			// while an empty list is reported as no records.
			if (result.getmPOJO_Emergency().get(0).getvResults() != null
				&& result.getmPOJO_Emergency().get(0).getvResults()
				.equalsIgnoreCase("Success")) {
				if (ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(HajCommitteePiligrimActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					HajCommitteePiligrimActivity.this.requestLocationPermission();
				} else {
					// The dialog text is the returned vResults value, so on this path it shows the
					// success string itself.
					HajCommitteePiligrimActivity.this.showResultDialog(result.getmPOJO_Emergency().get(0).getvResults());
				}
			} else {
				// In sufficent input or empty list
				HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this,
						"Mobile no is not available");
			}
		} else {
			// In sufficent input or empty list
			HajCommitteePiligrimActivity.this.showErrorDialog(HajCommitteePiligrimActivity.this,
					HajCommitteePiligrimActivity.this.getResources().getString(R.string.no_records));
		}
		// Stop ProgressBar
		HajCommitteePiligrimActivity.this.progressBar.setVisibility(View.GONE);
		HajCommitteePiligrimActivity.this.homeButton.setEnabled(true);
		HajCommitteePiligrimActivity.this.searchButton.setEnabled(true);
		HajCommitteePiligrimActivity.this.complaintButton.setEnabled(true);
	}
}
/**
 * Looks up the dial code for the SIM country in CountryCodes, whose entries must each hold
 * "dialcode,ISO" with a comma, or arrDial[1] throws.
 */
public String getCountryDialCode() {
	String contryId = null;
	String contryDialCode = "";
	TelephonyManager telephonyMngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	contryId = telephonyMngr.getSimCountryIso().toUpperCase(Locale.US);
	String[] arrContryCode = this.getResources().getStringArray(R.array.CountryCodes);
	// The first entry whose ISO part matches wins; with no match the empty string is returned and
	// the line number is used without a prefix.
	for (int i = 0; i < arrContryCode.length; i++) {
		String[] arrDial = arrContryCode[i].split(",");
		if (arrDial[1].trim().equals(contryId.trim())) {
			contryDialCode = arrDial[0];
			// A match on SA gets "00" in front, e.g. an entry "X,SA" yields "00X".
			if (contryId.trim().equalsIgnoreCase("SA")) {
				contryDialCode = "00" + contryDialCode;
			}

			break;
		}
	}

	return contryDialCode;
}

/**
 * Shows the emergency result text in a popup; the coordinate line is filled but hidden, so only
 * vResults is visible until OK dismisses it.
 */
public final void showResultDialog(String vResults) {
	final Dialog dialog = new Dialog(this);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.emergency_success_popup);
	TextView txt_CauseNumber_Value = (TextView) dialog
			.findViewById(R.id.edt_cp_type_text);
	TextView txt_CauseNumber_LTLng = (TextView) dialog
			.findViewById(R.id.edt_cp_ltlng_text);

	txt_CauseNumber_Value.setText(vResults);
	txt_CauseNumber_LTLng.setText("Latitude: " + this.latitude + "\n"
			+ "Longitude: " + this.longitude);
	txt_CauseNumber_LTLng.setVisibility(View.GONE);

	Button btn_ok = dialog.findViewById(R.id.btn_ok);
	btn_ok.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			dialog.dismiss();
		}
	});

	dialog.show();
}
}
