/*
 * Tests for the tour-operator pilgrim search and the registration form for local pilgrims. The
 * search screen picks passport or name search with a spinner, then opens a list screen through an
 * intent that open() checks and builds. The form takes a photo from the gallery or the camera
 * result, checks its fields in a fixed order, and sends everything, the photo included, in the
 * request path, which the tests read back from the stub server's log. Native graphics mode is used
 * so the PNG bytes are really encoded and decoded, which the photo width checks rely on.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melbetra.pojo.POJO_PVTTourPilgrim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PilgrimsTest {

    /** A spinner tells its listener once, after layout, as on a device (Robolectric's own also tells it at once). */
    @Before
    public void setUp() {
        Screens.reset();
        // System properties are shared across the JVM, so this is set before any screen is built
        // and cleared after each test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static String text(int id) {
        return Screens.app().getString(id);
    }

    static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling the main looper runs the posted selection callback before the next step reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** Clicks the view, checks the message dialog shows the message and answers OK. */
    static void clickShows(Activity screen, int view, int message) {
        Screens.click(screen.findViewById(view));
        // The dialog text is the failure message, so a wrong dialog shows what it did say.
        assertTrue(Screens.dialogText(), Screens.dialogText().contains(text(message)));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Every row's texts, as the list or spinner shows them. */
    static String rows(AdapterView<?> view) {
        StringBuilder out = new StringBuilder();
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // For a spinner, getView renders the closed view of each row, so the prompt row is
            // included.
            out.append(Screens.texts(adapter.getView(i, null, view)));
        }
        return out.toString();
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Consumes the recorded intent, so each call opens the screen the latest click started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // The opened screen loads its data asynchronously, so this waits until its progress bar is
        // no longer shown.
        Screens.waitFor(() -> !opened.findViewById(R.id.progressBar).isShown());
        return opened;
    }

    static PTOPilgrimActivity namesLoaded() {
        PTOPilgrimActivity search = Robolectric.buildActivity(PTOPilgrimActivity.class).setup().get();
        // Position 2 is name search, which loads the tour operators before showing their spinner.
        choose(search, R.id.spnSelectOption, 2);
        Screens.waitFor(() -> search.findViewById(R.id.spnSelectTourOperator).isShown());
        return search;
    }

    @Test
    public void passportSearchShowsThatPilgrimsDetails() {
        PTOPilgrimActivity search = Robolectric.buildActivity(PTOPilgrimActivity.class).setup().get();
        // Position 1 is passport search.
        choose(search, R.id.spnSelectOption, 1);
        type(search, R.id.edt_passport_no, "P7001202");
        Screens.click(search.findViewById(R.id.search_info));
        PTOPilgrimListActivity list = open(search, PTOPilgrimListActivity.class);
        String shown = rows(list.findViewById(R.id.listview));
        assertTrue(shown, shown.startsWith("S. no.\n1\nPassport no.\nP7001202\nPilgrim name\nNajma Begum\n"));
        assertTrue(shown.contains("Tour operator\nCrescent Pilgrim Services\nOperator phone\n00914055501202\n"));
        assertTrue(shown.contains("Makkah address\nBuilding 722, Shisha\nMakkah phone\n00966125551202\n"
                + "Madinah address\nBuilding 9, Bab Al Salam\nMadinah phone\n00966145551202\n"));

        // An answer without its pilgrim list adds no row.
        list.pilgrimCallback.success(new POJO_PVTTourPilgrim(), null);
        // The earlier row is still there after the empty answer.
        assertTrue(rows(list.findViewById(R.id.listview)).contains("Najma Begum"));

        // The same search screen is reused, and a passport that has no match gives the no-records
        // text.
        type(search, R.id.edt_passport_no, "P7009999");
        Screens.click(search.findViewById(R.id.search_info));
        list = open(search, PTOPilgrimListActivity.class);
        assertTrue(list.findViewById(R.id.txtemptyRecord).isShown());
        assertEquals(text(R.string.msg_norecordsfound), ((TextView) list.findViewById(R.id.txtemptyRecord)).getText());
    }

    @Test
    public void nameSearchListsTheMatchingPilgrimsOfTheChosenOperator() {
        PTOPilgrimActivity search = namesLoaded();
        // The spinner lists a prompt, an "All" entry and the three operators, so positions 2 to 4
        // are single operators.
        assertEquals("Select Tour Operator Name\nAll Private Tour Operator\nAl Noor Hajj Tours\nCrescent Pilgrim Services\nSafa Marwah Travels\n",
                rows(search.findViewById(R.id.spnSelectTourOperator)));
        choose(search, R.id.spnSelectTourOperator, 3);
        // Lowercase "rahman" still matches names written with a capital R.
        type(search, R.id.edt_piligrim_name, "rahman");
        Screens.click(search.findViewById(R.id.search_info));
        String shown = rows(open(search, PTOPilgrimNameActivity.class).findViewById(R.id.listview));
        assertTrue(shown, shown.contains("Abdul Rahman Siddiqui") && !shown.contains("Qureshi"));

        // Position 1, "All", returns the matches from every operator.
        choose(search, R.id.spnSelectTourOperator, 1);
        Screens.click(search.findViewById(R.id.search_info));
        shown = rows(open(search, PTOPilgrimNameActivity.class).findViewById(R.id.listview));
        assertTrue(shown, shown.contains("Abdul Rahman Qureshi") && shown.contains("Abdul Rahman Siddiqui"));

        // An empty operators answer after the list was cleared leaves the search usable.
        search.tourOperators.clear();
        search.tourOperatorCallback.success(null, null);
        assertTrue(search.findViewById(R.id.search_info).isEnabled());
    }

    @Test
    public void searchChecksShowTheirMessagesInTurn() {
        PTOPilgrimActivity search = Robolectric.buildActivity(PTOPilgrimActivity.class).setup().get();
        // Each check shows one message and stops, so the fields are filled one at a time.
        clickShows(search, R.id.search_info, R.string.err_msg_for_select_option);
        choose(search, R.id.spnSelectOption, 1);
        clickShows(search, R.id.search_info, R.string.err_msg_for_passport_no);

        search = namesLoaded();
        type(search, R.id.edt_piligrim_name, "rahman");
        // In name search the operator is checked before the name.
        clickShows(search, R.id.search_info, R.string.err_msg_for_select_pvt_tour_operator);
        choose(search, R.id.spnSelectTourOperator, 2);
        type(search, R.id.edt_piligrim_name, " ");
        // A name of only a blank counts as empty, and no search screen is started.
        clickShows(search, R.id.search_info, R.string.err_msg_for_piligrim_name);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    static RegistrationOfIndianPilgrimActivity form(int photoChoice, Intent photo, String passport) {
        RegistrationOfIndianPilgrimActivity form = Robolectric.buildActivity(RegistrationOfIndianPilgrimActivity.class).setup().get();
        Screens.click(form.findViewById(R.id.btn_upload_photo));
        // photoChoice picks the row of the photo dialog; the tests use 1 with a content address
        // and 0 with a bitmap in the "data" extra.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(photoChoice);
        shadowOf(Looper.getMainLooper()).idle();
        // The result is sent back against the intent the choice started, as the picker or camera
        // would return it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, photo);
        // The button reads "Edit Photo" once the photo is on the form, so the fields are filled
        // only after that.
        Screens.waitFor(() -> ((TextView) form.findViewById(R.id.btn_upload_photo)).getText().equals("Edit Photo"));
        // City position 5 and gender position 2 are sent as "Makkah" and "Female" in the request
        // path.
        choose(form, R.id.spnSelectCity, 5);
        type(form, R.id.edt_passport_no, passport);
        type(form, R.id.edt_iqma_number, "2345678901");
        type(form, R.id.edt_full_name, "Salma Khan");
        choose(form, R.id.spnSelectGender, 2);
        type(form, R.id.edt_mobile_no, "0501234567");
        type(form, R.id.edt_emergency_no, "0509876543");
        type(form, R.id.edt_remarks, "Room 4");
        Screens.click(form.findViewById(R.id.btn_registration));
        return form;
    }

    /** The width of the picture on the form, checked against the photo the server got. */
    static int photoWidth(Activity form) {
        // The registration is the latest request the server got, with each field as a path segment
        // in form order.
        String sent = StubServer.received.get(StubServer.received.size() - 1);
        assertTrue(sent, sent.contains("/Hajis_Registration/Makkah/R9900101/2345678901/Salma Khan/Female/0501234567/0509876543/"));
        // The Base64 photo lies between the emergency number and the remarks; 12 is the length of
        // "/0509876543/", one slash, ten digits and one slash.
        byte[] png = Base64.decode(sent.substring(sent.indexOf("/0509876543/") + 12, sent.lastIndexOf("/Room 4")), Base64.DEFAULT);
        int width = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.profile_image)).getDrawable()).getBitmap().getWidth();
        // The decoded width matches the picture on the form, so the server gets the same photo the
        // user sees.
        assertEquals(width, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        return width;
    }

    @Test
    public void aLocalPilgrimIsRegisteredWithItsPhotoAndARepeatIsRefused() {
        // The gallery path reads the picked image, so storage read permission is granted first.
        Screens.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 24 PNG is registered at a content address, so the resolver returns its bytes
        // when the form opens it.
        Bitmap.createBitmap(20, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/77");
        shadowOf(Screens.app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        RegistrationOfIndianPilgrimActivity first = form(1, new Intent().setData(picked), "R9900101");
        // A saved registration finishes the form.
        Screens.waitFor(first::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration of Salma Khan saved"));
        photoWidth(first);

        // The same passport again is refused with a toast and the form stays open. The camera
        // bitmap, 30 wide, is still what was sent.
        RegistrationOfIndianPilgrimActivity again = form(0, new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)), "R9900101");
        Screens.waitFor(() -> "Passport No. R9900101 is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(30, photoWidth(again));
    }

    @Test
    public void registrationChecksRunInTheCodesOrder() {
        RegistrationOfIndianPilgrimActivity form = Robolectric.buildActivity(RegistrationOfIndianPilgrimActivity.class).setup().get();
        int[] messages = { R.string.err_msg_for_select_city, R.string.err_msg_for_passport_no, R.string.err_msg_for_iqma_no,
                R.string.err_msg_for_iqma_no_should_be_10_digits, R.string.err_msg_for_iqma_no_start_with_2, R.string.err_msg_for_full_name,
                R.string.err_msg_for_select_gender, R.string.err_msg_for_mobile_no, R.string.err_msg_for_mobile_no_should_be_10_digits,
                R.string.err_msg_for_emergency_no, R.string.err_msg_for_emergency_no_should_be_10_digits };
        // Each fix clears one check, sometimes with a value that fails the next one: a 9-digit
        // iqama number gives the 10-digit message, and "1234567890" gives the start-with-2
        // message.
        Runnable[] fixes = { () -> choose(form, R.id.spnSelectCity, 1), () -> type(form, R.id.edt_passport_no, "R9900199"),
                () -> type(form, R.id.edt_iqma_number, "234567890"), () -> type(form, R.id.edt_iqma_number, "1234567890"),
                () -> type(form, R.id.edt_iqma_number, "2345678901"), () -> type(form, R.id.edt_full_name, "Salma Khan"),
                () -> choose(form, R.id.spnSelectGender, 1), () -> type(form, R.id.edt_mobile_no, "050123456"),
                () -> type(form, R.id.edt_mobile_no, "0501234567"), () -> type(form, R.id.edt_emergency_no, "050987654") };
        for (int i = 0; i < messages.length; i++) {
            clickShows(form, R.id.btn_registration, messages[i]);
            // There are 11 messages and 10 fixes, so the last emergency number, 9 digits, is never
            // fixed and the form stays open.
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
        assertFalse(form.isFinishing());
    }
}
