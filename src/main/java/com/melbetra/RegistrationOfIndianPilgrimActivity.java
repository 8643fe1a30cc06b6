/*
 * Collects a pilgrim's registration details and an optional photo on one form, checks the fields
 * in a fixed order, and sends them through the ApiClient with a Retrofit callback. The photo comes
 * from the camera or the gallery. BitmapSaveTask caches it, shrinks it when it is larger than 100
 * by 130, and stores it in photoBase64 as a Base64 PNG, which the register button later reads. The
 * task also records the cached file's path, name, size and URI in AppState. homeButton is disabled
 * while a request is in flight and enabled again by the callback or the offline branch.
 */
package com.melbetra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetra.pojo.POJO_PVTRegistration;
import com.melbetra.pojo.POJO_Registration;

import app.data.ApiClient;
import app.data.AppState;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationOfIndianPilgrimActivity extends BaseActivity {

	/**
	 * Set to the option text chosen in the photo dialog, even when the storage permission check
	 * fails and nothing is opened.
	 */
	public String photoSource;
	public ProgressBar progressBar;
	public ApiClient apiClient;
	public boolean uploading;
	/**
	 * Pixel size of the cached photo before sampling, read from the file's bounds; left unchanged
	 * for photos that are not sampled down.
	 */
	public int photoWidth;
	public int photoHeight;
	/**
	 * Starts empty, so a registration made before any photo has loaded sends an empty photo
	 * string.
	 */
	public String photoBase64 = "";

	public TextView titleText;
	// Accessing UI Resources
	public ImageButton homeButton;
	public ImageView profileImage;
	public Button btnUploadPhoto;
	public Button registerationButton;

	public EditText passportNoField, iqmaNoField, fullNameField, mobileNoField, emergencyNoField;
	public EditText remarksField;
	public Spinner citySpinner, genderSpinner;

	/**
	 * Spinner items; the position a spinner reports indexes straight into these lists, so item 0
	 * must stay the placeholder text the validation compares against.
	 */
	public ArrayList<String> cityList = new ArrayList<String>();
	public ArrayList<String> genderList = new ArrayList<String>();

	public String selectedCity = "", selectedGender = "";

	// Creating Request Code For Camera
	public int CAMERA_REQUEST = 0;
	// Creating Request Code For Gallery
	public int GALLERY_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);

		cityList.clear();
		genderList.clear();

		homeButton = findViewById(R.id.btnHome);
		homeButton.setVisibility(View.VISIBLE);
		titleText = findViewById(R.id.txtTilte);
		// Resources Initialization
		profileImage = findViewById(R.id.profile_image);
		btnUploadPhoto = findViewById(R.id.btn_upload_photo);
		registerationButton = findViewById(R.id.btn_registration);
		citySpinner = findViewById(R.id.spnSelectCity);
		genderSpinner = findViewById(R.id.spnSelectGender);

		passportNoField = findViewById(R.id.edt_passport_no);
		iqmaNoField = findViewById(R.id.edt_iqma_number);
		fullNameField = findViewById(R.id.edt_full_name);
		mobileNoField = findViewById(R.id.edt_mobile_no);
		emergencyNoField = findViewById(R.id.edt_emergency_no);
		remarksField = findViewById(R.id.edt_remarks);

		progressBar = findViewById(R.id.progressBar);
		apiClient = new ApiClient(0);
		// Set Title Text Size for Different Resolution
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		int dpiValue = dm.densityDpi;

		// Low, medium and high densities all get the same dimension; any other density keeps the
		// size set in the layout.
		if (dpiValue == DisplayMetrics.DENSITY_LOW)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ten_sp));
		else if (dpiValue == DisplayMetrics.DENSITY_MEDIUM)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ten_sp));
		else if (dpiValue == DisplayMetrics.DENSITY_HIGH)
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ten_sp));

		// Set Title Text
		titleText.setText(getResources().getString(R.string.regi_of_local_indian_pilgrim));
		((MyApplication) getApplicationContext()).registerActivity(this);

		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Stores the chosen text itself, so choosing position 0 gives "Select City", which
				// the register check rejects.
				selectedCity = (cityList.get(position)).toString().trim();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		genderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedGender = (genderList.get(position)).toString().trim();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		cityList.add("Select City");
		cityList.add("Abha");
		cityList.add("Dammam");
		cityList.add("Jeddah");
		cityList.add("Madina");
		cityList.add("Makkah");
		cityList.add("Riyadh");

		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_default, R.id.spinner_item_text, cityList);
		citySpinner.setAdapter(cityAdapter);

		genderList.add("Select Gender");
		genderList.add("Male");
		genderList.add("Female");

		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_default, R.id.spinner_item_text, genderList);
		genderSpinner.setAdapter(genderAdapter);

		btnUploadPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				requestPhoto();
			}
		});

		profileImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPhoto();
			}
		});

		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		registerationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each field is trimmed before validation, so input made only of spaces counts as
				// empty.
				String passportNo = passportNoField.getText().toString().trim();
				String iqmaNo = iqmaNoField.getText().toString().trim();
				String fullName = fullNameField.getText().toString().trim();
				String mobileNo = mobileNoField.getText().toString().trim();
				String emergencyNo = emergencyNoField.getText().toString().trim();
				String remarks = remarksField.getText().toString().trim();
				Pattern pattern = Pattern.compile("^((\\+|00)(\\d{1,3})[\\s-]?)?(\\d{10})$");
				Matcher m = pattern.matcher(mobileNo);

				String message = null;
				// Checks run in order and the first failure sets message. For example, an iqama
				// number "1234567890" passes the length check but fails the leading-"2" check.
				// Length checks are minimums, so eleven or more characters are accepted.
				if (selectedCity == null || selectedCity.equalsIgnoreCase("Select City")) {
					message = getResources().getString(R.string.err_msg_for_select_city);

				} else if (passportNo == null || passportNo.equalsIgnoreCase("")) {

					message = getResources().getString(R.string.err_msg_for_passport_no);

				} else if (iqmaNo == null || iqmaNo.equalsIgnoreCase("")) {

					message = getResources().getString(R.string.err_msg_for_iqma_no);

				} else if (iqmaNo.length() < 10) {

					message = getResources().getString(R.string.err_msg_for_iqma_no_should_be_10_digits);

				} else if (!iqmaNo.startsWith("2")) {

					message = getResources().getString(R.string.err_msg_for_iqma_no_start_with_2);

				} else if (fullName == null || fullName.equalsIgnoreCase("")) {

					message = getResources().getString(R.string.err_msg_for_full_name);

				} else if (selectedGender != null && selectedGender.equalsIgnoreCase("Select Gender")) {

					message = getResources().getString(R.string.err_msg_for_select_gender);

				} else if (mobileNo == null || mobileNo.equalsIgnoreCase("")) {

					message = getResources().getString(R.string.err_msg_for_mobile_no);

				} else if (mobileNo.length() < 10) {

					message = getResources().getString(R.string.err_msg_for_mobile_no_should_be_10_digits);

				} else if (emergencyNo == null || emergencyNo.equalsIgnoreCase("")) {

					message = getResources().getString(R.string.err_msg_for_emergency_no);

				} else if (emergencyNo.length() < 10) {

					message = getResources().getString(R.string.err_msg_for_emergency_no_should_be_10_digits);

				} else {

					// Disabled before the request so the user cannot leave mid-request; the
					// callback or the offline branch enables it again.
					homeButton.setEnabled(false);

					// An empty remarks value is sent as one space, so the argument passed on is
					// never empty.
					if (remarks.equalsIgnoreCase("")) {
						remarks = " ";
					}
					registerPilgrim(RegistrationOfIndianPilgrimActivity.this, selectedCity, passportNo, iqmaNo, fullName, selectedGender, mobileNo, emergencyNo,
							photoBase64, remarks);
					// Returning here skips the error dialog below, which is reached only when a
					// check set message.
					return;
				}

				showErrorDialog(RegistrationOfIndianPilgrimActivity.this, message);
			}
		});

	}

	/**
	 * Non-static inner task that writes the activity's photo fields and AppState from its
	 * background thread, then updates the views on the main thread.
	 */
	@SuppressLint("StaticFieldLeak")
	public class BitmapSaveTask extends AsyncTask<Void, Void, Void> {
		public Uri imageUri;
		public Bitmap bitmap;

		public BitmapSaveTask(Uri imageUri, Bitmap bitmap) {
			this.imageUri = imageUri;
			this.bitmap = bitmap;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public Void doInBackground(Void... arg0) {
			try {
				// A gallery pick arrives without a bitmap and is decoded here, off the main thread.
				if (bitmap == null) {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				}
				// The cached path is kept as AppState.cachedPhotoPath and is read again below, so the
				// save must happen before the sampled decode.
				String cachedPath = CommonUtils.saveBitmapToCache(RegistrationOfIndianPilgrimActivity.this.progressBar.getContext(), bitmap);
				File f = new File(cachedPath);
				String fileName = f.getName();
				// The cached file's length in bytes is stored as AppState.cachedPhotoSize.
				long fileSize = f.length();
				AppState.cachedPhotoPath = cachedPath;
				AppState.cachedPhotoName = fileName;
				AppState.cachedPhotoSize = fileSize;
				AppState.photoUri = imageUri;
				// Only photos taller than 130 and wider than 100 are resampled. A 1200 by 1600
				// picture records those bounds and is decoded again from the cached file with a
				// 100 by 130 target, while a 90 by 200 one is kept as is because its width is not
				// over 100.
				if (bitmap != null && bitmap.getHeight() > 130 && bitmap.getWidth() > 100) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(cachedPath, options);
					photoWidth = options.outWidth;
					photoHeight = options.outHeight;
					bitmap = CommonUtils.decodeSampledBitmap(AppState.cachedPhotoPath, 100, 130);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect. With
				// Base64.DEFAULT, line breaks are inserted into the encoded string.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] b = baos.toByteArray();
				photoBase64 = Base64.encodeToString(b, Base64.DEFAULT);
				File file = new File(AppState.cachedPhotoPath);
				if (file.exists()) {
					AppState.photoFile = file;
				}

			} catch (Exception | OutOfMemoryError e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Skips view updates when the activity is already finishing, since the task can
			// outlive the form.
			if (!isFinishing()) {
				// A photo that could not be read leaves the shown photo, its label and photoBase64
				// as they were.
				if (bitmap != null) {
					profileImage.setImageBitmap(bitmap);
					btnUploadPhoto.setText("Edit Photo");
				}
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	public final void requestPhoto() {

		showPhotoDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed picks are ignored. Request code 0 is the camera and 1 is the
		// gallery.
		if (resultCode == RESULT_OK) {
			if (requestCode == GALLERY_REQUEST_CODE) {
				handleGalleryResult(intent);
			} else if (requestCode == CAMERA_REQUEST) {
				handleCameraResult(intent);
			}
		}
	}

	public final void handleCameraResult(Intent intent) {
		// The camera result is read from the "data" extra, the small bitmap returned by
		// ACTION_IMAGE_CAPTURE when no output file is given; without it nothing happens.
		if (intent == null || intent.getExtras() == null || intent.getExtras().get("data") == null)
			return;
		Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
		// The intent's data URI is passed along as given and ends up in AppState.photoUri.
		new BitmapSaveTask(intent.getData(), bitmap).execute();

	}

	public final void handleGalleryResult(Intent intent) {
		if (intent == null)
			return;

		// Only the URI is passed on; the bitmap argument is null, which makes the task decode the
		// image itself.
		Uri imageUri = intent.getData();
		try {
			// The task decodes the full-size image in the background; any failure is only logged.
			new BitmapSaveTask(imageUri, null).execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ------------photo handling------------------//

	public final void openCamera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST);

	}

	public final void openGallery() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE);
	}

	// Dialog for Photo Options
	public final void showPhotoDialog() {

		final CharSequence[] options = { "Take Photo", "Choose from Library" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The permission check runs before either choice. When it returns false, the
				// choice is still recorded in photoSource but neither the camera nor the gallery
				// is opened.
				boolean hasPermission = CommonUtils.checkStoragePermission(RegistrationOfIndianPilgrimActivity.this);
				if (options[item].equals("Take Photo")) {
					photoSource = "Take Photo";
					if (hasPermission) {
						openCamera();
					}
				} else if (options[item].equals("Choose from Library")) {
					photoSource = "Choose from Library";
					if (hasPermission) {
						openGallery();
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Static entry point that just forwards every argument to the given activity's
	 * callRegistrationApi.
	 */
	public static void registerPilgrim(RegistrationOfIndianPilgrimActivity activity, String selectedCity, String passportNo, String iqmaNo, String fullName,
			String gender, String mobileNo, String emergencyNo, String photo, String remarks) {

		activity.callRegistrationApi(selectedCity, passportNo, iqmaNo, fullName, gender, mobileNo, emergencyNo, photo, remarks);
	}

	public final void callRegistrationApi(String selectedCity, String passportNo, String iqmaNo, String fullName, String gender, String mobileNo, String emergencyNo,
			String photo, String remarks) {
		// When offline, no request is made and homeButton is enabled again here, since no callback
		// runs.
		if (ConnectionHelper.isNetworkConnected(RegistrationOfIndianPilgrimActivity.this)) {
			progressBar.setVisibility(View.VISIBLE);
			// The request is asynchronous; its result arrives on registrationCallback, which hides
			// the progress bar again.
			apiClient.getApi().registerPilgrim(selectedCity, passportNo, iqmaNo, fullName, gender, mobileNo, emergencyNo, photo, remarks, registrationCallback);
		} else {
			progressBar.setVisibility(View.GONE);
			homeButton.setEnabled(true);
			showNoNetworkDialog();
		}

	}

	/**
	 * Shared by every registration request from this activity; both paths hide the progress bar,
	 * clear uploading and re-enable homeButton.
	 */
	public Callback<POJO_PVTRegistration> registrationCallback = new Callback<POJO_PVTRegistration>() {

		@Override
		public void success(POJO_PVTRegistration registration, Response response) {

			progressBar.setVisibility(View.GONE);
			String message = "", status = "";
			if (registration != null) {
				List<POJO_Registration> regList = registration.getRegistration();

				// Each entry overwrites message and status, so the last entry in the list decides
				// the outcome. With an empty list, status stays "" and the form stays open.
				for (int i = 0; i < regList.size(); i++) {
					POJO_Registration entry = regList.get(i);
					message = entry.getMessage();
					status = entry.getResults();
					POJO_Registration p = new POJO_Registration();
					p.setMessage(message);
					p.setResults(status);
				}

				// A status of "0" is the success case: its message is shown and the form closes
				// through onBackPressed. Any other status shows the server's message and keeps the
				// form open for correction.
				if (status.equalsIgnoreCase("0")) {
					Toast.makeText(RegistrationOfIndianPilgrimActivity.this, message, Toast.LENGTH_SHORT).show();
					onBackPressed();
				}

				else {
					Toast.makeText(RegistrationOfIndianPilgrimActivity.this, message, Toast.LENGTH_SHORT).show();
				}

			}

			RegistrationOfIndianPilgrimActivity.this.uploading = false;
			RegistrationOfIndianPilgrimActivity.this.homeButton.setEnabled(true);

		}

		@Override
		public void failure(RetrofitError error) {
			progressBar.setVisibility(View.GONE);
			// Every transport or server error gets the same generic message; the form and its
			// inputs are kept so the user can retry.
			Toast.makeText(RegistrationOfIndianPilgrimActivity.this, R.string.msg_server, Toast.LENGTH_SHORT).show();
			RegistrationOfIndianPilgrimActivity.this.uploading = false;
			RegistrationOfIndianPilgrimActivity.this.homeButton.setEnabled(true);

		}
	};

}
