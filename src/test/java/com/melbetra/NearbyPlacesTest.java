/*
 * Tests for the nearby-places chain: MiscellaneousActivity lists places of one type,
 * DetailsListingActivity pages them in distance order, and PlaceDetailsActivity shows one place.
 * Each test builds the next screen from the intent the previous screen started, so extras pass
 * along as they do in the app. setUp grants fine location and fixes the device at one point, and
 * the directions addresses and row distances are measured from it. Results arrive asynchronously,
 * so helpers wait for the progress bar to go before reading any text.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.melbetra.pojo.POJO_DetailsList;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppState;

@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {

    @Before
    public void setUp() {
        Screens.reset();
        // Granted before any screen starts, so the nearby screen can read the location without
        // first asking for permission.
        Screens.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // This fix is the start point in every directions address below, and each row distance is
        // measured from it.
        Screens.fix(21.4225, 39.8262);
    }

    <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // The intent may be null, as for the home screen, and the screen is then built with no
        // extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** MiscellaneousActivity with the extras the home screen's type dialog gives. */
    MiscellaneousActivity nearby(String type) {
        return start(MiscellaneousActivity.class, new Intent(Screens.app(), MiscellaneousActivity.class).putExtra("from", "0").putExtra("type", type));
    }

    String shown(MiscellaneousActivity screen) {
        // Waits for the progress bar to go, then joins the list texts with the empty-record text,
        // so one string covers both results and error messages.
        Screens.waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        return Screens.texts(screen.findViewById(R.id.listview)) + Screens.texts(screen.emptyRecordText);
    }

    DetailsListingActivity list() {
        MiscellaneousActivity nearby = nearby("restaurant");
        shown(nearby);
        nearby.findViewById(R.id.btnList).performClick();
        // The list button's intent is reused, so the listing gets the same type and places the
        // nearby screen had.
        return start(DetailsListingActivity.class, shadowOf(nearby).getNextStartedActivity());
    }

    String row(DetailsListingActivity list, int position) {
        // A null convertView makes the adapter build a fresh row for any position, whether or not
        // it is on screen.
        return Screens.texts(list.adapter.getView(position, null, list.listView));
    }

    /** A touch scroll that shows the last row. */
    void scrollToEnd(DetailsListingActivity list) {
        AbsListView.OnScrollListener scroll = shadowOf(list.listView).getOnScrollListener();
        int rows = list.adapter.getCount();
        // The scroll state is set to touch first, as a finger scroll would set it.
        scroll.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The total counts one more item than the adapter rows, as a footer view would add. With
        // 20 rows this is first 16, visible 4, total 21, so the last data row is in view.
        scroll.onScroll(list.listView, rows - 4, 4, rows + 1);
    }

    /** Runs what a pull on the list runs. */
    void pullDown(SwipeRefreshLayout view) throws Exception {
        // The refresh listener is read from the private field of the support SwipeRefreshLayout
        // and run directly; this depends on that field keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Directions go through a chooser, so the map intent is the one wrapped inside it.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void choosingATypeOnTheHomeScreenShowsItsNearbyPlaces() {
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putBoolean("agreed", true).commit();
        HajServicesListActivity home = start(HajServicesListActivity.class, null);
        ((RecyclerView) home.findViewById(R.id.listViewLocator)).getChildAt(4).performClick();
        // Item 3 of the home screen's type list is the pharmacy type, which gives the three
        // pharmacies below.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        MiscellaneousActivity nearby = start(MiscellaneousActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Al Amal Pharmacy\nAjyad St, Makkah\nJarwal Care Pharmacy\nJarwal, Makkah\nMisfalah Night Pharmacy\nMisfalah, Makkah\n", shown(nearby));
    }

    @Test
    public void listShowsNearestFirstPagesOnScrollReloadsOnPullAndOffersDirections() throws Exception {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        DetailsListingActivity list = list();
        // The first page holds 20 rows, and the nearest place, 288M away, comes first.
        assertEquals(20, list.adapter.getCount());
        assertEquals("Hilal Grill House\nIbrahim Al Khalil St, Makkah\n288M\n", row(list, 0));
        scrollToEnd(list);
        // Reaching the last row loads the next page, which adds 3 rows for 23 in all.
        Screens.waitFor(() -> list.adapter.getCount() == 23);
        assertEquals("Mount Noor Bistro\nAl Nuzha, Makkah\n2.49KM\n", row(list, 22));

        pullDown(list.swipeRefreshLayout);
        // A pull reloads from the first page, so the count drops back to 20 and the refresh
        // spinner stops.
        Screens.waitFor(() -> list.adapter.getCount() == 20 && !list.swipeRefreshLayout.isRefreshing());
        // Tapping a row opens directions from the fixed point to that place through a chooser, and
        // the row count is unchanged.
        list.listView.getChildAt(1).performClick();
        Intent directions = chosen(shadowOf(list).getNextStartedActivity());
        assertEquals("https://maps.google.com/maps?f=d&hl=en&saddr=21.4225,39.8262&daddr=21.4198,39.8281", directions.getDataString());
        assertEquals(20, list.adapter.getCount());

        // Without a stored location nothing is asked for, and the pull ends at once.
        AppState.latitude = 0;
        AppState.longitude = 0;
        // With both coordinates at zero, the pull returns at once and sets no loading flag.
        pullDown(list.swipeRefreshLayout);
        assertFalse(list.swipeRefreshLayout.isRefreshing() || list.loading);
    }

    @Test
    public void laterPagesSortInWithDistancesInMetresOrKilometresAndABlankTokenEndsPaging() {
        DetailsListingActivity list = list();
        // Gson parses this page leniently, so single quotes and unquoted names are accepted. A
        // next_page_token of one blank marks the last page.
        String page = "{status:'OK',next_page_token:' ',results:[";
        for (String place : new String[] { "d:21.4525", "a:21.4229", "c:21.4335", "b:21.4265" }) {
            // Only the latitude differs from the fix, so each distance is the latitude gap alone.
            // The last place, b, closes the array and the others add a comma.
            page += "{name:'" + place.substring(0, 1) + "',geometry:{location:{lat:" + place.substring(2) + ",lng:39.8262}}}" + (place.startsWith("b") ? "]}" : ",");
        }
        // The callback is called directly, so the page is merged without a network request.
        list.detailsListCallback.success(new Gson().fromJson(page, POJO_DetailsList.class), null);
        // The new places sort in among the 20 rows already loaded. At about 111 km per degree of
        // latitude, a is 0.0004° away, about 44 m, so it becomes row 0. The empty second line is
        // the missing address.
        assertEquals("a\n\n44M\n", row(list, 0));
        // b is 0.004° away, about 444 m; below a kilometre the distance is shown in whole metres.
        assertEquals("b\n\n444M\n", row(list, 3));
        // c is 0.011° away, about 1221 m, so it is shown in kilometres with two decimals as
        // 1.22KM.
        assertEquals("c\n\n1.22KM\n", row(list, 8));
        // d is 0.03° away, about 3.33 km, the farthest, so it lands on the last row: 20 + 4 − 1 =
        // 23.
        assertEquals("d\n\n3.33KM\n", row(list, 23));

        scrollToEnd(list);
        // After the blank token, scrolling to the end asks for no further page and the footer
        // stays hidden.
        assertEquals(View.GONE, list.footerView.getVisibility());
    }

    @Test
    public void nearbyPlacesAskForPermissionAndLocationAndSayWhyNoneShow() throws Exception {
        // With the permission denied the screen must ask for it; the test then grants whatever was
        // asked and sends back a granted result for the asked permissions.
        shadowOf(Screens.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MiscellaneousActivity nearby = nearby("mosque");
        String[] asked = shadowOf(nearby).getLastRequestedPermission().requestedPermissions;
        Screens.grant(asked);
        nearby.onRequestPermissionsResult(nearby.locationRequestCode, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
        // Once the result arrives the screen loads and shows the mosques, without being started
        // again.
        assertEquals("Al Rahma Mosque\nMisfalah, Makkah\nAl Huda Mosque\nJarwal, Makkah\n", shown(nearby));

        LocationManager location = (LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE);
        // With location switched off, starting the screen shows the location-unavailable dialog.
        // Location is switched back on so the later steps can get a fix.
        shadowOf(location).setLocationEnabled(false);
        nearby("mosque");
        assertTrue(Screens.dialogText().contains(Screens.app().getString(R.string.ur_location_temporary_unavailable)));
        shadowOf(location).setLocationEnabled(true);

        // If the server cannot be reached, the list stays empty and the server message shows in
        // its place.
        Screens.unreachable(() -> assertEquals(Screens.app().getString(R.string.msg_server) + "\n", shown(nearby("mosque"))));

        // Places are looked up around this new point, where the search finds none, so the
        // no-records text shows.
        Screens.fix(21.5433, 39.1728);
        assertEquals(Screens.app().getString(R.string.msg_norecordsfound) + "\n", shown(nearby("mosque")));
        // Network stays off from here to the end of the test, so the connection message shows.
        Screens.offline();
        assertEquals(Screens.app().getString(R.string.msg_connection) + "\n", shown(nearby("mosque")));
    }

    @Test
    public void placeDetailsShowAndOpenTheDiallerBrowserAndDirections() {
        MiscellaneousActivity nearby = nearby("restaurant");
        String places = shown(nearby);
        shadowOf((ListView) nearby.findViewById(R.id.listview)).performItemClick(0);
        // Tapping the first place opens its details screen with the extras set by the list.
        PlaceDetailsActivity place = start(PlaceDetailsActivity.class, shadowOf(nearby).getNextStartedActivity());
        Screens.waitFor(() -> place.progressBar.getVisibility() == View.GONE);
        assertEquals("restaurant\nName\nHilal Grill House\nDistance\n0.2 km\nAddress\nIbrahim Al Khalil St, Makkah, Saudi Arabia\nWebsite\n"
                + "https://hilal-grill.example.com\nPhone\n+966 12 555 0201\n", Screens.texts(place.findViewById(android.R.id.content)));
        // The image loads after the text, so the test waits until the loaded bitmap, 200 wide, is
        // in place.
        Screens.waitFor(() -> ((BitmapDrawable) place.profileImage.getDrawable()).getBitmap().getWidth() == 200);

        place.contactView.performClick();
        Intent dial = shadowOf(place).getNextStartedActivity();
        // The phone number goes to the dialler as a tel: address and is not called.
        assertEquals(Intent.ACTION_DIAL + " tel:+966 12 555 0201", dial.getAction() + " " + dial.getDataString());
        place.websiteView.performClick();
        assertEquals("https://hilal-grill.example.com", shadowOf(place).getNextStartedActivity().getDataString());
        place.directionButton.performClick();
        // The directions end at this place's coordinates, not at those of the list row.
        assertEquals("https://maps.google.com/maps?f=d&hl=en&saddr=21.4225,39.8262&daddr=21.4241,39.824", chosen(shadowOf(place).getNextStartedActivity()).getDataString());

        place.backButton.performClick();
        Intent back = shadowOf(place).getNextStartedActivity();
        // Back starts the nearby screen with no extras, yet it shows the same places, so that list
        // does not come from the intent.
        assertNull(back.getExtras());
        assertEquals(places, shown(start(MiscellaneousActivity.class, back)));
    }

    @Test
    public void placeWithoutWebsiteOrNetworkSaysSo() {
        // This place has no website, and the screen is built straight from a hand-made intent.
        Intent intent = new Intent(Screens.app(), PlaceDetailsActivity.class).putExtra("placeid", "mk-p02").putExtra("type", "pharmacy");
        PlaceDetailsActivity place = start(PlaceDetailsActivity.class, intent);
        Screens.waitFor(() -> place.progressBar.getVisibility() == View.GONE);
        assertEquals("Not Available", place.websiteView.getText().toString());
        place.websiteView.performClick();
        // The "Not Available" text starts nothing when tapped.
        assertNull(shadowOf(place).getNextStartedActivity());

        Screens.offline();
        PlaceDetailsActivity offline = start(PlaceDetailsActivity.class, intent);
        // Offline, the details screen shows the connection message, and the directions button
        // starts nothing.
        assertEquals(Screens.app().getString(R.string.msg_connection), offline.emptyView.getText().toString());
        offline.directionButton.performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
