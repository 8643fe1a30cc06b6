/*
 * Tests for ActivityLocationSelect, the list of branch offices, dispensaries and hospitals. It is
 * reached from home tile 1, which lists every place, or from MapRouteActivity with a category or
 * locality in the "type" extra. The online button lists a category and a tap opens directions,
 * while the offline button lists a locality and a tap opens a geo address. rows renders every
 * adapter row, and tap returns the address a row's click starts.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    ActivityLocationSelect start(Intent intent) {
        return Robolectric.buildActivity(ActivityLocationSelect.class, intent).setup().get();
    }

    String rows(ActivityLocationSelect screen) {
        ListView list = screen.findViewById(R.id.listview);
        String rows = "";
        // Rows are built from the adapter, not read from the screen, so rows beyond the visible
        // area are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += Screens.texts(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The address a tap on the row opens. */
    String tap(ActivityLocationSelect screen, int row) {
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(row);
        Intent map = shadowOf(screen).getNextStartedActivity();
        // Both kinds of row open an ACTION_VIEW intent; only their addresses differ.
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        return map.getDataString();
    }

    /** ActivityLocationSelect as MapRouteActivity, given a category or locality, opens it with the button. */
    ActivityLocationSelect fromMapRoute(String location, int button) {
        // The "type" extra carries either a category or a locality; the button chosen decides
        // which way the next screen reads it.
        MapRouteActivity route = Robolectric.buildActivity(MapRouteActivity.class,
                new Intent(Screens.app(), MapRouteActivity.class).putExtra("type", location)).setup().get();
        route.findViewById(button).performClick();
        return start(shadowOf(route).getNextStartedActivity());
    }

    @Test
    public void homeTileOneListsEveryPlace() {
        // The stored agreement keeps the terms dialog from covering the home screen.
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putBoolean("agreed", true).commit();
        HajServicesListActivity home = Robolectric.buildActivity(HajServicesListActivity.class).setup().get();
        ((RecyclerView) home.findViewById(R.id.listViewLocator)).getChildAt(1).performClick();
        // All eight places are listed, two in each of four branches.
        assertEquals("Branch Office - Aziziya\nBuilding 101, Branch 1\nDispensary - Aziziya\nBuilding 118, Branch 1\n"
                + "Branch Office - Misfalah\nBuilding 205, Branch 2\nDispensary - Misfalah\nBuilding 211, Branch 2\n"
                + "Branch Office - Jarwal\nBuilding 307, Branch 3\nHospital - Jarwal\nBuilding 320, Branch 3\n"
                + "Branch Office - Batha Quraish\nBuilding 412, Branch 4\nHospital - Batha Quraish\nBuilding 425, Branch 4\n",
                rows(start(shadowOf(home).getNextStartedActivity())));
    }

    @Test
    public void onlineButtonListsTheCategoryAndOpensDirections() {
        ActivityLocationSelect places = fromMapRoute("Hospital", R.id.btnOnline);
        // The Hospital category keeps two of the eight places.
        assertEquals("Hospital - Jarwal\nBuilding 320, Branch 3\nHospital - Batha Quraish\nBuilding 425, Branch 4\n", rows(places));
        // Row 1 gives directions to that hospital with only a destination and no start point.
        assertEquals("https://maps.google.com/maps?f=d&hl=en&daddr=21.3995,39.8412", tap(places, 1));
    }

    @Test
    public void offlineButtonListsTheLocalityAndOpensItsGeoAddress() {
        ActivityLocationSelect places = fromMapRoute("Misfalah", R.id.btnOffline);
        assertEquals("Branch Office - Misfalah\nBuilding 205, Branch 2\nDispensary - Misfalah\nBuilding 211, Branch 2\n", rows(places));
        // The geo address repeats the coordinates as the query, so the map app marks that spot.
        assertEquals("geo:21.4155,39.8241?q=21.4155,39.8241", tap(places, 1));
    }
}
