/*
 * Robolectric tests for the pilgrim enquiry home screen. They cover search by state code and
 * cover, by passport and by building number, the emergency button online, offline and without a
 * SIM number, and the map and complaint buttons. A successful search starts AccomodationActivity;
 * the tests build it from that intent and read its list text and the requests recorded by
 * StubServer. Permissions, the device position and the SIM state are set through Screens and the
 * telephony shadow. The main looper is idled after building or selecting, so posted work runs
 * before the next step.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbetra.pojo.POJO_Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HajCommitteeTest {

    /**
     * Fine location is the permission granted before every test that needs the device position.
     */
    static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Expected start of every directions address: the source is the position given to Screens.fix,
     * and the destination follows daddr=.
     */
    static final String MAPS = "https://maps.google.com/maps?f=d&hl=en&saddr=21.42,39.83&daddr=";

    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * Builds a fresh home screen and idles the main looper, so work posted during creation has run
     * before the test types or clicks.
     */
    HajCommitteePiligrimActivity start() {
        HajCommitteePiligrimActivity home = Robolectric.buildActivity(HajCommitteePiligrimActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Spinner selection callbacks are posted rather than called inline, so the looper is idled to
     * apply the option before the test continues.
     */
    static void choose(Activity screen, int option) {
        ((Spinner) screen.findViewById(R.id.spnOption)).setSelection(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(Activity screen) {
        Screens.click(screen.findViewById(R.id.btnSearchAccomodation));
    }

    static Intent started(Activity screen) {
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Waits for the text and clears the dialog flag without dismissing the dialog, so a later
     * popup in the same test can still show.
     */
    static void shows(String text) {
        Screens.waitFor(() -> Screens.dialogText().contains(text));
        BaseActivity.dialogShowing = false;
    }

    static android.view.View dialogView(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String message(int id) {
        return Screens.app().getString(id);
    }

    /**
     * Checks the started screen is AccomodationActivity before building it from the intent, then
     * idles so the list is filled before it is read.
     */
    static AccomodationActivity accommodation(Intent intent) {
        assertEquals(AccomodationActivity.class.getName(), intent.getComponent().getClassName());
        AccomodationActivity screen = Robolectric.buildActivity(AccomodationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static String list(AccomodationActivity screen) {
        return Screens.texts(screen.findViewById(R.id.Accomodation_list));
    }

    @Test
    public void coverSearchShowsTheCoverWithItsOtherPilgrims() {
        HajCommitteePiligrimActivity home = start();
        type(home, R.id.edtStateCode, "mh");
        type(home, R.id.edtCover, "10234");
        search(home);
        AccomodationActivity screen = accommodation(started(home));
        ListView rows = screen.findViewById(R.id.Accomodation_list);
        // Two pilgrims share this cover but the list shows one row; the second pilgrim is drawn
        // inside that row.
        assertEquals(1, rows.getAdapter().getCount());
        String shown = list(screen);
        assertTrue(shown, shown.contains("Imran Yusuf Patel") && shown.contains("Ayesha Imran Patel") && shown.contains("00966501110002"));
        Spanned mobile = (Spanned) ((TextView) rows.findViewById(R.id.txt_pilgrim_mobile_no)).getText();
        // The row's mobile number is a link: its span opens "tel:" plus the number.
        assertEquals("tel:00966501110001", mobile.getSpans(0, mobile.length(), URLSpan.class)[0].getURL());
        // Option 0 is the cover search, and the state code is upper-cased and joined to the cover
        // with a dash.
        assertTrue(StubServer.received.contains("GET /service_mob/Service1.svc/ConsumerRegisterationList/0/MH-10234"));

        // A row the list makes anew, then binds again, shows the other pilgrim once.
        View fresh = rows.getAdapter().getView(0, null, rows);
        rows.getAdapter().getView(0, fresh, rows);
        // Splitting with limit -1 keeps empty ends, so 2 parts means the name appears exactly once
        // even after binding the same view twice.
        assertEquals(2, Screens.texts(fresh).split("Ayesha Imran Patel", -1).length);
    }

    @Test
    public void aFailedSearchShowsTheServerErrorOnTheScreenGoneBackTo() throws Exception {
        // Pauses the enquiry screen, then runs another screen through create and destroy before
        // resuming the enquiry. The error dialog must therefore attach to the resumed enquiry
        // screen, not to the one destroyed in between.
        ActivityController<HajCommitteePiligrimActivity> enquiry = Robolectric.buildActivity(HajCommitteePiligrimActivity.class).setup().pause();
        Robolectric.buildActivity(ComplaintActivity.class).setup().pause().stop().destroy();
        HajCommitteePiligrimActivity home = enquiry.resume().get();
        type(home, R.id.edtStateCode, "MH");
        type(home, R.id.edtCover, "10234");
        // The search runs while the server is made unreachable, which must produce msg_server.
        Screens.unreachable(() -> {
            search(home);
            Screens.waitFor(() -> Screens.dialogText().contains(message(R.string.msg_server)));
        });
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // A dialog's context can be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity is found.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(home, owner);
    }

    @Test
    public void passportSearchShowsThatPilgrim() {
        HajCommitteePiligrimActivity home = start();
        // Option 2 is the passport search, and the lower-case passport is still found.
        choose(home, 2);
        type(home, R.id.edtPassprtNo, "k4021003");
        search(home);
        String shown = list(accommodation(started(home)));
        assertTrue(shown, shown.contains("Mohammed Basheer Kutty") && shown.contains("KL"));
        type(home, R.id.edtPassprtNo, "X9999999");
        search(home);
        // A passport the server does not know gives no_records, and no screen is started.
        shows(message(R.string.no_records));
    }

    @Test
    public void buildingSearchOpensDirectionsFromTheDevice() {
        // Permission is granted but no position has been set, so the building search stops with
        // location_error.
        Screens.grant(LOCATION);
        HajCommitteePiligrimActivity home = start();
        choose(home, 1);
        type(home, R.id.edtbuildingNo, "415");
        search(home);
        shows(message(R.string.location_error));

        Screens.fix(21.42, 39.83);
        // A new home screen is built after setting the fix, so that it sees the position.
        home = start();
        choose(home, 1);
        type(home, R.id.edtbuildingNo, "415");
        search(home);
        // The destination is the building's position returned for 415, and the source is the fixed
        // device position.
        assertEquals(MAPS + "21.4105,39.8270&ie=UTF8&om=0&output=kml", started(home).getDataString());
    }

    /**
     * Grants location and phone state, fixes the position and builds the home screen. It then sets
     * the SIM as ready with the given country and line number and presses emergency. The caller
     * checks the dialog or request that follows.
     */
    HajCommitteePiligrimActivity emergency(String country, String line) {
        Screens.grant(LOCATION, Manifest.permission.READ_PHONE_STATE);
        Screens.fix(21.42, 39.83);
        HajCommitteePiligrimActivity home = start();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSimCountryIso(country);
        sim.setLine1Number(line);
        Screens.click(home.findViewById(R.id.btnEmergency));
        return home;
    }

    @Test
    public void emergencyOfAKnownMobileSucceeds() {
        emergency("sa", "501110001");
        Screens.waitFor(() -> Screens.dialogText().contains("Success"));
        // Country "sa" puts 00966 before the line number, and the request ends with the device
        // latitude and longitude.
        assertTrue(StubServer.received.contains("GET /service_mob/Service1.svc/EmergencyNo/00966501110001/21.42/39.83"));
    }

    @Test
    public void emergencyOfAnUnknownMobileIsNotAvailable() {
        emergency("sa", "509999999");
        shows("Mobile no is not available");
    }

    @Test
    public void dialCodeComesFromTheSimCountry() {
        // Country "in" gives the prefix 91. An unknown country ("xx") sends the line number with
        // no prefix.
        emergency("in", "501110003");
        Screens.waitFor(() -> StubServer.received.contains("GET /service_mob/Service1.svc/EmergencyNo/91501110003/21.42/39.83"));
        emergency("xx", "501110003");
        Screens.waitFor(() -> StubServer.received.contains("GET /service_mob/Service1.svc/EmergencyNo/501110003/21.42/39.83"));
    }

    @Test
    public void withoutASimNumberThePopupAsksForA00966Number() {
        // With an empty SIM number, the emergency button opens a popup asking for a number that
        // starts with 00966.
        HajCommitteePiligrimActivity home = emergency("sa", "");
        String[] typed = { "", "0501110002", "00966501110002" };
        String[] answers = { message(R.string.phone_no_empty_validator), message(R.string.phone_no_validator), "Success" };
        // Each pass types one value and checks its answer. Empty gives the empty check,
        // "0501110002" fails the format check, and "00966501110002" gets "Success". From the
        // second pass on, emergency is pressed again to reopen the popup.
        for (int i = 0; i < typed.length; i++) {
            if (i > 0) {
                Screens.click(home.findViewById(R.id.btnEmergency));
            }
            assertTrue(Screens.dialogText().contains("starting with 00966"));
            ((EditText) dialogView(R.id.edt_cp_type_text)).setText(typed[i]);
            Screens.click(dialogView(R.id.btn_ok));
            shows(answers[i]);
        }
    }

    @Test
    public void offlineEmergencyCallsOrAsksForTheCallPermission() {
        Screens.offline();
        HajCommitteePiligrimActivity home = start();
        // Offline, the first press requests CALL_PHONE instead of calling.
        Screens.click(home.findViewById(R.id.btnEmergency));
        assertTrue(java.util.Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        Screens.grant(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, a press starts ACTION_CALL to the fixed tel: number.
        Screens.click(home.findViewById(R.id.btnEmergency));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8001234567", call.getDataString());
    }

    @Test
    public void complaintButtonOpensComplaints() {
        HajCommitteePiligrimActivity home = start();
        Screens.click(home.findViewById(R.id.btnComplaintReg));
        assertEquals(ComplaintActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapButtonOpensDirectionsToTheFirstResult() {
        HajCommitteePiligrimActivity home = start();
        type(home, R.id.edtStateCode, "MH");
        type(home, R.id.edtCover, "10234");
        search(home);
        // The intent is captured before the permission and position are set, so the results screen
        // built from it sees both.
        Intent intent = started(home);
        Screens.grant(LOCATION);
        Screens.fix(21.42, 39.83);
        AccomodationActivity screen = accommodation(intent);
        Screens.click(screen.findViewById(R.id.btnMapButton));
        // The directions run from the fixed device position to the first result's coordinates.
        assertEquals(MAPS + "21.4128,39.8917&ie=UTF8&om=0&output=kml", started(screen).getDataString());

        // Sets the first result's latitude in the intent extra to "0.0", then builds a new results
        // screen from the same intent. Its map button must then show destination_location_error.
        POJO_Consumer.POJO_Consumer_RegistrationResult first = ((POJO_Consumer) intent.getSerializableExtra("link")).getPOJO_Consumer_RegistrationResult().get(0);
        first.setvLatitude("0.0");
        screen = accommodation(intent);
        Screens.click(screen.findViewById(R.id.btnMapButton));
        shows(message(R.string.destination_location_error));
    }

    @Test
    public void searchNeedsStateCodeAndCoverOrAChosenOption() {
        HajCommitteePiligrimActivity home = start();
        search(home);
        // An empty form, a state code without a cover, and the passport option without a passport
        // each give the same empty-field message.
        shows(message(R.string.empty_cover_or_passport_no));
        type(home, R.id.edtStateCode, "MH");
        search(home);
        shows(message(R.string.empty_cover_or_passport_no));
        choose(home, 2);
        search(home);
        shows(message(R.string.empty_cover_or_passport_no));
    }

    @Test
    public void theLatestSearchInputWins() {
        HajCommitteePiligrimActivity home = start();
        choose(home, 2);
        type(home, R.id.edtPassprtNo, "K4021001");
        type(home, R.id.edtStateCode, "KL");
        type(home, R.id.edtCover, "20871");
        // Typing in the state code and cover clears the passport already entered, so the search
        // that follows is a cover search.
        assertEquals("", text(home, R.id.edtPassprtNo));
        search(home);
        assertTrue(list(accommodation(started(home))).contains("Mohammed Basheer Kutty"));
        choose(home, 2);
        // Choosing the passport option again clears the state code.
        assertEquals("", text(home, R.id.edtStateCode));
    }

    @Test
    public void stateCodeAndPassportAreUpperCasedAsTyped() {
        HajCommitteePiligrimActivity home = start();
        type(home, R.id.edtStateCode, "mh");
        ((EditText) home.findViewById(R.id.edtStateCode)).append("k");
        assertEquals("MHK", text(home, R.id.edtStateCode));
        choose(home, 2);
        type(home, R.id.edtPassprtNo, "k40a1");
        assertEquals("K40A1", text(home, R.id.edtPassprtNo));
    }
}
