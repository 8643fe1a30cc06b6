package com.melbetra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbetra.pojo.POJO_Geometry;
import com.melbetra.pojo.POJO_Location;
import com.melbetra.pojo.POJO_Photos;
import com.melbetra.pojo.POJO_Place;
import com.melbetra.pojo.POJO_Place_Details;

import app.data.ApiClient;
import app.data.AppState;
import app.helper.ConnectionHelper;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <h1> PlaceDetailsActivity</h1> 
 * contains list of place details. 
 */
public class PlaceDetailsActivity extends BaseActivity {

	public List<POJO_Place_Details> places = new ArrayList<POJO_Place_Details>();
	public ApiClient placeService;
	public ProgressBar progressBar;
	public TextView emptyView;
	public TextView nameView;
	public TextView addressView;
	public TextView websiteView;
	public TextView contactView;
	public ImageView profileImage;
	public ImageView directionButton;
	public TextView titleView;
	public TextView distanceView;
	public ImageButton backButton;
	public String placeId="";
	public String latitude = "", longitude = "";
	public String placeType="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_details);

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. placeid is sent in the details request and type
		// becomes the title.
		placeId = extras.getString("placeid");
		placeType = extras.getString("type");
		// initViews must run first, because loadPlace uses placeService, progressBar and
		// emptyView, which are created there.
		initViews();
		loadPlace();
	}

/**
 * load place details from server.
 */
	public void loadPlace() {

		Boolean isConnected = ConnectionHelper.isNetworkConnected(PlaceDetailsActivity.this);
		if (isConnected)
			placeService.getApi().getPlaceDetails(placeId, placeCallback);
		else {
			progressBar.setVisibility(View.GONE);
			emptyView.setText(getString(R.string.msg_connection));
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Callback object for the request to load place details from server. <br>
	 * success: This method is invoked when server return data successfully. 
	 *     POJO_Place: Parsed data from server. 
	 *     Response : Server data to parse. 
	 * failure: This method is invoked, if server return failure message. 
	 *     RetrofitError: failure message.
	 */
	public Callback<POJO_Place> placeCallback = new Callback<POJO_Place>() {

		//<Retrofit>:success to parse callback.
		@Override
		public void success(POJO_Place placeResult, Response arg1) {
			// Status is compared with OK ignoring case. Any other status, or a null result, skips
			// straight to the empty check below.
			if (placeResult != null && placeResult.getStatus().equalsIgnoreCase("OK")) {
				POJO_Place_Details place = placeResult.getResults();
				POJO_Geometry geometry = place.getGeometry();
				POJO_Location location = geometry.getLocation();

				latitude = location.getLat();
				longitude = location.getLng();
				String name = place.getName();
				String address = place.getFormattedaddress();
				String contact = place.getInternationalphonenumber();
				String icon = place.getIcon();
				String reference = place.getReference();
				String website = "";
				if (place.getWebsite() != null)
					website = place.getWebsite();
				List<POJO_Photos> photos = new ArrayList<POJO_Photos>();
				String photoWidth = "", photoRef = "";

				if (place.getPhotos() != null) {
					photos = place.getPhotos();
					// Only the last photo's width and reference survive the loop, so that photo is
					// the one loaded.
					for (int i = 0; i < photos.size(); i++) {
						POJO_Photos photo = photos.get(i);
						photoWidth = photo.getWidth();
						photoRef = photo.getPhoto_reference();

					}
				}
				POJO_Place_Details placeDet = new POJO_Place_Details();
				placeDet.setGeometry(geometry);
				geometry.setLocation(location);
				location.setLat(latitude);
				location.setLng(longitude);
				placeDet.setName(name);
				placeDet.setFormattedaddress(address);
				placeDet.setInternationalphonenumber(contact);
				placeDet.setIcon(icon);
				placeDet.setReference(reference);
				placeDet.setPhotos(photos);
				// An image is fetched only when a width was found, and it is requested at 200
				// pixels wide, on a background thread.
				if (photoWidth != null && !photoWidth.equalsIgnoreCase("")) {
					final String imageUrl = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=200&photoreference=" + photoRef + "&key=YOUR_API_KEY";
					new Thread(() -> loadImage(imageUrl)).start();
				}
				if (website != null && !website.equalsIgnoreCase(""))
					placeDet.setWebsite(website);
				// places only ever grows, and its size decides whether the empty message shows.
				places.add(placeDet);
				if (name != null && !name.equalsIgnoreCase(""))
					nameView.setText(name);
				else
					nameView.setText(getResources().getString(R.string.not_available));
				if (address != null && !address.equalsIgnoreCase(""))
					addressView.setText(address);
				else
					addressView.setText(getResources().getString(R.string.not_available));
				if (website != null && !website.equalsIgnoreCase(""))
					websiteView.setText(website);
				else
					websiteView.setText(getResources().getString(R.string.not_available));
				if (contact != null && !contact.equalsIgnoreCase(""))
					contactView.setText(contact);
				else
					contactView.setText(getResources().getString(R.string.not_available));

				// Distance is measured from the device position, in miles turned into kilometres.
				// Only the first three characters of the number are kept, so 69.09 gives "69." and
				// 123.4 gives "123".
				String strDistance = String.valueOf(PlaceDetailsActivity.this.calculateDistance(AppState.latitude, AppState.longitude, Double.parseDouble(latitude), Double.parseDouble(longitude)) * 1.609344).substring(0, 3);
				if (strDistance != null && !strDistance.equalsIgnoreCase(""))
					distanceView.setText(strDistance + getResources().getString(R.string.km));
				else
					distanceView.setText(getResources().getString(R.string.not_available));
			}
			progressBar.setVisibility(View.GONE);
			if (places.size() > 0)
				emptyView.setVisibility(View.GONE);
			else {
				emptyView.setText(getString(R.string.msg_norecordsfound));
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		//<Retrofit>:failure to parse callback.
		@Override
		public void failure(RetrofitError error) {
			progressBar.setVisibility(View.GONE);
			emptyView.setText(getString(R.string.msg_norecordsfound));
			emptyView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Initialize view objects
	 */
	public final void initViews() {

		placeService = new ApiClient(1);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.txtemptyRecord);
		nameView = findViewById(R.id.place_name);
		distanceView = findViewById(R.id.distance_km);
		addressView = findViewById(R.id.place_address);
		websiteView = findViewById(R.id.website);
		contactView = findViewById(R.id.contact_no);
		profileImage = findViewById(R.id.imgProfile);
		directionButton = findViewById(R.id.img_get_direction);
		titleView = findViewById(R.id.txtTilte);
		backButton = findViewById(R.id.btnBack);
		titleView.setText(placeType);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button starts MiscellaneousActivity instead of finishing, so the
				// onBackPressed override below does not run for it.
				Intent miscellaneous = new Intent(PlaceDetailsActivity.this, MiscellaneousActivity.class);
				startActivity(miscellaneous);
			}
		});

		//on phone no. click callback
		contactView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String chkContact = contactView.getText().toString();
				// The literal "Not Available" filters out the placeholder only while
				// R.string.not_available has that text, ignoring case.
				if (chkContact != null && !chkContact.equalsIgnoreCase("") && !chkContact.equalsIgnoreCase("Not Available"))
					dialPhone(chkContact);
			}
		});
		//on websiteview click callback
		websiteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String webUrl = websiteView.getText().toString();
				if (webUrl != null && !webUrl.equalsIgnoreCase("") && !webUrl.equalsIgnoreCase("Not Available"))
					openUrl(webUrl);
			}
		});
		//on direcitonbutton click callback
		directionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// latitude and longitude are set by a successful place response; until then the
				// button does nothing.
				if (latitude.equalsIgnoreCase("") || longitude.equalsIgnoreCase(""))
					return;
				String url = "https://maps.google.com/maps?f=d&hl=en&saddr=" + AppState.latitude + "," + AppState.longitude + "&daddr=" + Double.parseDouble(latitude) + "," + Double.parseDouble(longitude);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(Intent.createChooser(intent, "Select an application"));
			}
		});
	}

	/**
	 * This method used to calculate distance between two latitude and longitude points.
	 * @param  lat1 latitude1
	 * @param  lon1 longitude1
	 * @param  lat2 latitude2
	 * @param  lon2 longitude2
	 */
	public final double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
		// Spherical law of cosines: the central angle in degrees times 60 gives nautical miles,
		// and times 1.1515 gives statute miles. One degree of longitude along the equator gives 60
		// × 1.1515 = 69.09. For identical points, rounding can push the cosine just above 1, so it
		// is capped at 1 to keep Math.acos from returning NaN.
		return toDegrees(Math.acos(Math.min(1.0D, Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2)) + Math.cos(toRadians(lat1))
				* Math.cos(toRadians(lat2)) * Math.cos(toRadians(lon1 - lon2))))) * 60.0D * 1.1515D;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs only for the system back action, and the AppState flags are set after the
		// activity starts finishing.
		AppState.isOffline = false;
		AppState.isLoading = true;
	}

	public final double toDegrees(double radians) {
		return 180.0D * radians / Math.PI;
	}

	public final double toRadians(double degrees) {
		return Math.PI * degrees / 180D;
	}

	/**
	 * This method used to dial phone number from phone no. View.
	 * @param  myContact phone number
	 * 
	 */
	public void dialPhone(String myContact) {
		String tel = "tel:" + myContact;
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
		startActivity(callIntent);

	}

	/**
	 * This method used to open url in browser.
	 * @param  webURL url to open
	 * 
	 */
	public void openUrl(String webURL) {
		Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));

		startActivity(urlIntent);
	}

	/**
	 * Load location image from Google place
	 * @param imgURL Google place photo URL
	 */
	public void loadImage(String imgURL) {

		URL url;
		// Runs on a background thread; the decoded image is shown from the main thread.
		HttpClient httpclient = new DefaultHttpClient();
		try {

			InputStream in;
			url = new URL(imgURL);
			HttpGet httpRequest = null;

			httpRequest = new HttpGet(url.toURI());

			HttpEntity entity = httpclient.execute(httpRequest).getEntity();
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			in = b_entity.getContent();

			// decodeStream returns null for data it cannot decode, and passing null clears the
			// image.
			Bitmap bmp = BitmapFactory.decodeStream(in);
			runOnUiThread(() -> {
				profileImage.setImageBitmap(bmp);
				profileImage.refreshDrawableState();
			});
			in.close();
		} catch (MalformedURLException exception) {
			Log.e("ImageActivity", "bad url", exception);
		} catch (Exception exception) {
			Log.e("ImageActivity", "io error", exception);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}
}
