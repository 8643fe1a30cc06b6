/*
 * Lists nearby places for one category, given by the "type" extra of the launching intent,
 * fetching them page by page through ApiClient and holding the results in shared AppState lists.
 * initViews maps the displayed label to the category value sent with each request, then wires up
 * the list, its footer row and pull-to-refresh. Scrolling to the end requests the next page with
 * the token of the last stored page, and a refresh clears the shared state and requests the first
 * page. Each OK response goes through storePage, which appends the places with their distances,
 * sorts them and saves them to default SharedPreferences. restoreResults reads the saved places
 * back.
 */
package com.melbetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melbetra.pojo.POJO_DetailsDataList;
import com.melbetra.pojo.POJO_DetailsList;
import com.melbetra.pojo.POJO_Geometry;
import com.melbetra.pojo.POJO_Location;
import com.melbetra.pojo.POJO_Marker;
import com.google.gson.Gson;

import app.adapter.PlaceListAdapter;
import app.data.ApiClient;
import app.data.AppState;
import app.helper.ConnectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DetailsListingActivity extends BaseActivity {

	public ProgressBar progressBar;
	public ListView listView;

	public PlaceListAdapter adapter;
	public ApiClient placesService;

	public ImageButton backButton;

	/**
	 * Starts as the displayed label and is replaced by a request value when it matches one of the
	 * five label resources; any other label is sent unchanged.
	 */
	public String category = "";
	public TextView emptyRecordText;

	/**
	 * Set while a next-page request is in flight, so the callback hides the footer rather than the
	 * progress bar.
	 */
	public boolean loadingMore = false;
	/**
	 * Stays true from the moment loadPlaces starts a request until its callback runs; scrolling
	 * and refresh do nothing while it is set.
	 */
	public boolean loading = false;
	/**
	 * Paging waits for this flag, so the onScroll calls the list makes during layout cannot
	 * request a page before the user drags the list.
	 */
	public boolean userScrolled = false;
	public SwipeRefreshLayout swipeRefreshLayout;

	public View footerView;
	public TextView footerTitleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_listing);

		// The launching intent must carry extras with a "type" string; the raw label is used as
		// the title before it is mapped.
		category = getIntent().getExtras().getString("type");
		loadingMore = false;

		initViews();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AppState.isOffline = true;
	}

	public final void initViews() {

		listView = findViewById(R.id.detailslistview);
		progressBar = findViewById(R.id.progressBar);
		emptyRecordText = findViewById(R.id.txtemptyRecord);
		TextView txttitle = findViewById(R.id.txtTilte);

		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);

		LayoutInflater inflater = (LayoutInflater) DetailsListingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added as a list footer below, so it counts in the list's
		// totalItemCount but not in adapter.getCount().
		View footer = inflater.inflate(R.layout.listview_footer, null, true);
		footerView = footer.findViewById(R.id.footerview);
		footerTitleText = footer.findViewById(R.id.txt_list_footer_title);

		txttitle.setText(category);
		// Matching ignores case, so a label differing only in case from a resource string is still
		// mapped.
		if (category.equalsIgnoreCase(getResources().getString(R.string.shopping_center))) {
			category = "shopping_mall";
		} else if (category.equalsIgnoreCase(getResources().getString(R.string.restaurant))) {
			category = "restaurant";
		} else if (category.equalsIgnoreCase(getResources().getString(R.string.hospital))) {
			category = "hospital";
		} else if (category.equalsIgnoreCase(getResources().getString(R.string.pharmacy))) {
			category = "pharmacy";
		} else if (category.equalsIgnoreCase(getResources().getString(R.string.mosque))) {
			category = "mosque";
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});

		// The adapter is given the shared AppState.placeDetailsList itself, so rows added by
		// storePage or restoreResults appear after notifyDataSetChanged.
		adapter = new PlaceListAdapter(this, AppState.placeDetailsList);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.GONE);
		placesService = new ApiClient(1);

		// Results from an earlier visit stay in AppState and are shown at once.
		if (AppState.placeDetailsList.size() > 0) {
			adapter.notifyDataSetChanged();
		}

		// Messages are chosen in priority order: no network, then location off, then existing
		// results hide the text, else the no-records message.
		if (!ConnectionHelper.isNetworkConnected(this)) {
			emptyRecordText.setText(getString(R.string.msg_connection));
			emptyRecordText.setTextColor(Color.BLACK);
			emptyRecordText.setVisibility(View.VISIBLE);
		} else if (!isLocationEnabled(DetailsListingActivity.this)) {
			emptyRecordText.setText(getString(R.string.ur_location_temporary_unavailable));
			emptyRecordText.setVisibility(View.VISIBLE);
		} else if (AppState.placeDetailsList.size() > 0) {
			emptyRecordText.setVisibility(View.GONE);
		} else {
			emptyRecordText.setText(getString(R.string.msg_norecordsfound));
			emptyRecordText.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
		}

		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.lightgreen, R.color.light_green, R.color.light_cream);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag sets the flag. The failure callback and a refresh clear it
				// again.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					userScrolled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrolled) {

					if (loading) {
						return;
					}

					// When offline, the empty text and footer are both hidden, and the footer
					// title is preset to the connection message.
					if (!ConnectionHelper.isNetworkConnected(DetailsListingActivity.this) || loading) {
						emptyRecordText.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);

						footerTitleText.setText(getResources().getString(R.string.msg_connection));
					} else {

						footerTitleText.setText("Loading...");

						// Fires when the last adapter row is on screen. For example, rows 10 to 19
						// visible out of 20 gives 10 + 10 = 20, or 21 with the footer row showing.
						if ((firstVisibleItem + visibleItemCount) >= adapter.getCount()) {
							if (!loading) {

								loadingMore = true;
								footerView.setVisibility(View.VISIBLE);

								// The token comes from the newest stored page. A non-empty token
								// starts loadPlaces and returns with the footer showing. A missing
								// token falls through and hides the footer, as on the last page.
								if (AppState.placeDetails.size() > 0) {
									String token = AppState.placeDetails.get((AppState.placeDetails.size() - 1))
											.getNextpagetoken();

									if (token != null && !token.equalsIgnoreCase("")) {
										loadPlaces(token);
										return;
									}
								} else {
									return;
								}
							} else {
								return;
							}
						} else {
							return;
						}
					}
				} else {
					emptyRecordText.setVisibility(View.GONE);
				}

				// Reached when the user has not scrolled, or the last stored page has no token.
				footerView.setVisibility(View.GONE);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// A pull is ignored while a request is in flight.
				if (!loading) {
					swipeRefreshLayout.setRefreshing(true);
					if (ConnectionHelper.isNetworkConnected(DetailsListingActivity.this)) {
						// clear the lists--
						AppState.placeDetails.clear();
						// The three shared lists are cleared together so that rows, pages and
						// markers stay in step. saveResults then stores a size of 0, so a later
						// restoreResults yields an empty list.
						AppState.placeDetailsList.clear();
						AppState.markers.clear();

						userScrolled = false;

						adapter.notifyDataSetChanged();
						saveResults(DetailsListingActivity.this);

						footerView.setVisibility(View.GONE);
						emptyRecordText.setVisibility(View.GONE);
						loadingMore = false;

						// Repeats the label mapping from initViews so that category holds a
						// request value before the first page is fetched.
						if (category.equalsIgnoreCase(getResources().getString(R.string.shopping_center))) {
							category = "shopping_mall";
						} else if (category.equalsIgnoreCase(getResources().getString(R.string.restaurant))) {
							category = "restaurant";
						} else if (category.equalsIgnoreCase(getResources().getString(R.string.hospital))) {
							category = "hospital";
						} else if (category.equalsIgnoreCase(getResources().getString(R.string.pharmacy))) {
							category = "pharmacy";
						} else if (category.equalsIgnoreCase(getResources().getString(R.string.mosque))) {
							category = "mosque";
						}

						// An empty token asks loadPlaces for the first page.
						loadPlaces("");
					} else {

						// When offline, the lists are cleared but not saved, so the stored results
						// still hold the previous list.
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}

						AppState.placeDetails.clear();
						AppState.placeDetailsList.clear();
						AppState.markers.clear();

						userScrolled = false;

						adapter.notifyDataSetChanged();
						footerView.setVisibility(View.GONE);

						loadingMore = false;
						emptyRecordText.setText(getString(R.string.msg_connection));
						emptyRecordText.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// Receives the nearby places search results
	public Callback<POJO_DetailsList> detailsListCallback = new Callback<POJO_DetailsList>() {
		@Override
		public void success(POJO_DetailsList place, Response response) {

			try {

				emptyRecordText.setVisibility(View.GONE);
				// Cleared first so that scrolling can page again even if a later step throws.
				loading = false;
				// Hides whichever indicator started this request: the footer for a next page, the
				// refresh spinner for a pull, otherwise the progress bar.
				if (loadingMore)
					footerView.setVisibility(View.GONE);
				else if (swipeRefreshLayout.isRefreshing())
					swipeRefreshLayout.setRefreshing(false);
				else
					progressBar.setVisibility(View.GONE);

				// Only pages with status "OK" are stored. Any other status adds nothing, and with
				// an empty list the no-records text is shown below.
				if (place != null && place.getStatus().equalsIgnoreCase("OK")) {
					storePage(DetailsListingActivity.this, place);
					adapter.notifyDataSetChanged();
				}

				loadingMore = false;
				progressBar.setVisibility(View.GONE);

				if (AppState.placeDetailsList.size() > 0) {
					emptyRecordText.setVisibility(View.GONE);
				} else {
					emptyRecordText.setText(getString(R.string.msg_norecordsfound));
					emptyRecordText.setVisibility(View.VISIBLE);
					footerView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// An exception, for example from a bad coordinate in storePage, skips the
				// remaining steps, so loadingMore stays set and the empty-text check does not run.
				e.printStackTrace();
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// All three flags are reset, so paging resumes only after the user drags the list
			// again.
			progressBar.setVisibility(View.GONE);
			Toast.makeText(DetailsListingActivity.this, R.string.msg_server, Toast.LENGTH_SHORT).show();

			loading = false;
			userScrolled = false;
			loadingMore = false;
		}
	};

	/**
	 * Stores one OK page of places: the page goes to AppState.placeDetails, its places with their
	 * distance from the stored location to AppState.placeDetailsList and AppState.markers, and the
	 * list is saved. MiscellaneousActivity stores its first page through this method too.
	 */
	public void storePage(Context context, POJO_DetailsList place) {
		// Assumes a non-null status, which the success callback has already checked.
		String status = place.getStatus().trim();

		String nextPageToken = "";

		if (place.getNextpagetoken() != null) {
			nextPageToken = place.getNextpagetoken().trim();
		}

		List<POJO_DetailsDataList> list = place.getList();
		POJO_DetailsList details = new POJO_DetailsList();
		details.setStatus(status);
		// A token that is empty after trimming stays unset on the stored page, so the scroll
		// listener reads null and stops paging.
		if (!nextPageToken.equalsIgnoreCase(""))
			details.setNextpagetoken(nextPageToken);
		details.setList(list);

		AppState.placeDetails.add(details);
		List<POJO_DetailsDataList> listData = details.getList();

		for (int j = 0; j < listData.size(); j++) {

			POJO_DetailsDataList pojoDetailsDataList;

			POJO_DetailsDataList OAdatalist = listData.get(j);
			POJO_Geometry OAGeometry = OAdatalist.getGeometry();
			// The new row reuses the response's own geometry and location objects, so the
			// setLocation, setLat and setLng calls below write back the values those objects
			// already hold.
			POJO_Location OALocation = OAGeometry.getLocation();

			String lat = OALocation.getLat();
			String lng = OALocation.getLng();

			// GoogleMapData
			String icon = OAdatalist.getIcon();
			String id = OAdatalist.getId();
			String name = OAdatalist.getName();
			String place_id = OAdatalist.getPlace_id();
			String rating = OAdatalist.getRating();
			String refrence = OAdatalist.getReference();
			String scope = OAdatalist.getScope();
			ArrayList<String> types = OAdatalist.getTypes();
			String address = OAdatalist.getVicinity();

			pojoDetailsDataList = new POJO_DetailsDataList();

			pojoDetailsDataList.setGeometry(OAGeometry);
			OAGeometry.setLocation(OALocation);
			OALocation.setLat(lat);
			OALocation.setLng(lng);

			// GoogleMapData
			pojoDetailsDataList.setIcon(icon);
			pojoDetailsDataList.setId(id);
			pojoDetailsDataList.setName(name);
			pojoDetailsDataList.setPlace_id(place_id);
			pojoDetailsDataList.setRating(rating);
			pojoDetailsDataList.setReference(refrence);
			pojoDetailsDataList.setScope(scope);
			pojoDetailsDataList.setTypes(types);
			pojoDetailsDataList.setVicinity(address);

			// Coordinates arrive as strings. A non-numeric value throws here and is
			// swallowed by the caller's catch, leaving this page partly added.
			double distance = calculateDistance(AppState.latitude, AppState.longitude,
					Double.parseDouble(lat), Double.parseDouble(lng));
			// The distance is in miles from AppState.latitude and longitude, as computed by
			// calculateDistance.
			pojoDetailsDataList.setDistance(distance);

			AppState.placeDetailsList.add(pojoDetailsDataList);

			POJO_Marker pojoMarker = new POJO_Marker();
			pojoMarker.setLat(lat);
			pojoMarker.setLng(lng);
			pojoMarker.setName(name);
			pojoMarker.setAddress(address);
			pojoMarker.setPlace_id(place_id);
			AppState.markers.add(pojoMarker);
		}

		// Sorts the whole accumulated list, not only this page, so rows from a later page can move
		// ahead of earlier ones. Collections.sort is stable, so rows at equal distance keep their
		// order.
		Collections.sort(AppState.placeDetailsList, new Comparator<POJO_DetailsDataList>() {
			@Override
			public int compare(POJO_DetailsDataList lhs, POJO_DetailsDataList rhs) {
				return Double.valueOf(lhs.getDistance()).compareTo(Double.valueOf(rhs.getDistance()));
			}
		});

		// Saves after every page, so the stored results match the list as it stands after the
		// latest page.
		saveResults(context);
	}

	/**
	 * Requests one page of places around AppState.latitude and longitude for the current category,
	 * with the fixed "5000" argument. An empty token asks for the first page and a non-empty one
	 * for the next page; either way detailsListCallback receives the result.
	 */
	public void loadPlaces(String nextPageToken) {

		if (ConnectionHelper.isNetworkConnected(DetailsListingActivity.this)) {
			loading = true;
			// The progress bar appears only for a first load; next pages use the footer and pulls
			// use the refresh spinner.
			if (!loadingMore && !swipeRefreshLayout.isRefreshing())
				progressBar.setVisibility(View.VISIBLE);

			// String.valueOf(0.0) gives "0.0", the value the check below compares against. The
			// request needs both coordinates to be nonzero; if either one is 0.0, the else branch
			// clears the indicators.
			String latitude = String.valueOf(AppState.latitude);
			String longitude = String.valueOf(AppState.longitude);

			// No request is sent while the stored location is exactly 0,0; nothing is loading then.
			if (!latitude.equalsIgnoreCase("0.0") && !longitude.equalsIgnoreCase("0.0")) {
				if (nextPageToken != null && !nextPageToken.equalsIgnoreCase(""))
					placesService.getApi().getNearbyPlaces(latitude + "," + longitude, "5000", nextPageToken, category,
							detailsListCallback);
				else if (nextPageToken == null)
					return;
				else
					placesService.getApi().getNearbyPlaces(latitude + "," + longitude, "5000", nextPageToken, category,
							detailsListCallback);
			} else {
				loading = false;
				progressBar.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
			}
		} else {
			// When offline, no request is sent and the connection message replaces the list state.
			progressBar.setVisibility(View.GONE);
			emptyRecordText.setText(getString(R.string.msg_connection));
			emptyRecordText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the spherical law of cosines. The central angle in degrees is multiplied by 60 nautical
	 * miles per degree and then by 1.1515 statute miles per nautical mile. Two points one degree
	 * of latitude apart on the same meridian give acos(cos 1°) = 1°, and 1 × 60 × 1.1515 = 69.09
	 * miles.
	 */
	public final double calculateDistance(double lat1, double long1, double lat2, double long2) {
		double theta = long1 - long2;
		double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2)) + Math.cos(toRadians(lat1))
				* Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));

		// Rounding can push the cosine slightly above 1 for identical points, so it is capped at 1
		// to keep acos from returning NaN.
		dist = Math.acos(Math.min(1.0, dist));
		dist = toDegrees(dist);
		dist = dist * 60 * 1.1515;
		return (dist);
	}

	public final double toDegrees(double radians) {
		return ((radians * 180) / Math.PI);
	}

	public final double toRadians(double degree) {
		return ((degree * Math.PI) / 180);
	}

	/**
	 * Opens a Google Maps directions URL from the stored device location to the given coordinates
	 * through an app chooser. Both coordinate strings must parse as doubles, or parseDouble
	 * throws.
	 */
	public void openDirections(Context context, int index, String latitude, String longitude) {

		// Reloads AppState.placeDetailsList from the saved results.
		restoreResults(context);

		double mapLat = Double.parseDouble(latitude);
		double mapLong = Double.parseDouble(longitude);

		String url = "https://maps.google.com/maps?f=d&hl=en&saddr=" + AppState.latitude + "," + AppState.longitude + "&daddr="
				+ mapLat + "," + mapLong;
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(Intent.createChooser(i, "Select an application"));
	}

	/**
	 * Writes the row count under "size" and each row as Gson JSON under "MyObject" plus its index.
	 * Keys left over from a longer earlier list are not removed, but restoreResults reads only up
	 * to "size".
	 */
	public void saveResults(Context context) {

		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt("size", AppState.placeDetailsList.size());

		Gson myGson;
		String json;
		POJO_DetailsDataList pojoDetailsDataList;
		if (AppState.placeDetailsList.size() > 0) {

			for (int i = 0; i < AppState.placeDetailsList.size(); i++) {

				pojoDetailsDataList = AppState.placeDetailsList.get(i);

				myGson = new Gson();
				json = myGson.toJson(pojoDetailsDataList);
				prefsEditor.putString("MyObject" + i, json);
			}
		}

		// commit writes synchronously, so a restoreResults call made right after sees these
		// values.
		prefsEditor.commit();
	}

	/**
	 * Rebuilds only AppState.placeDetailsList from the saved rows; placeDetails and markers are
	 * left untouched.
	 */
	public void restoreResults(Context context) {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		POJO_DetailsDataList pojoDetailsDataList;
		Gson gson;
		String json;
		int size = mPrefs.getInt("size", 0);
		AppState.placeDetailsList.clear();

		if (size > 0) {

			for (int i = 0; i < size; i++) {

				json = mPrefs.getString("MyObject" + i, "");
				gson = new Gson();
				pojoDetailsDataList = gson.fromJson(json, POJO_DetailsDataList.class);
				AppState.placeDetailsList.add(pojoDetailsDataList);
			}
		}
	}
}
