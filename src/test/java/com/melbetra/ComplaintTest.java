/*
 * Robolectric tests that use the complaint screens the way a person would. One path opens the
 * register screen from ComplaintActivity, fills its fields, submits, and reads the registration
 * number from the popup. The other path enters a number in the track dialog and reads the fields
 * of the TrackComplaintActivity that it starts. The tests check requests against the exact service
 * paths recorded in StubServer.received. Every test starts from Screens.reset(), and the helpers
 * poll with Screens.waitFor for a dialog text or a started activity instead of asserting straight
 * after a click.
 */
package com.melbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetra.pojo.POJO_Complain;

import net.address.IpAddressHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * Clicks the button and waits until a start is recorded. It asserts that the start targets the
     * expected class, then builds that screen from the same intent so its extras reach the new
     * activity. If a different screen was started, the test fails here.
     */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        Screens.click(from.findViewById(button));
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ComplaintActivity complaints() {
        return Robolectric.buildActivity(ComplaintActivity.class).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks submit and waits for a dialog containing the expected text, then dismisses it. It
     * also clears BaseActivity.dialogShowing, as the other tests do after each popup, so the next
     * submit in the same test can show its own dialog.
     */
    static void submitShows(Activity screen, String text) {
        Screens.click(screen.findViewById(R.id.btnSubmit));
        Screens.waitFor(() -> Screens.dialogText().contains(text));
        ShadowDialog.getLatestDialog().dismiss();
        BaseActivity.dialogShowing = false;
    }

    static String message(int id) {
        return Screens.app().getString(id);
    }

    /** Registers a complaint as a person does and returns the popup with the registration number. */
    static Dialog register(RegisterComplaintActivity screen, String state, String cover, int type, String mobile, String description) {
        // The state code and cover are joined into one path segment: the first test types "mh" and
        // "10234", and the request carries "MH-10234".
        type(screen, R.id.edtStateCode, state);
        type(screen, R.id.edtCover, cover);
        ((Spinner) screen.findViewById(R.id.spnOption)).setSelection(type);
        type(screen, R.id.edtMobileNo, mobile);
        type(screen, R.id.edt_compaint_description, description);
        Screens.click(screen.findViewById(R.id.btnSubmit));
        // Waits for a popup whose text starts with digits and then a newline, meaning the number
        // title line. (?s) lets the rest of the text span several lines.
        Screens.waitFor(() -> Screens.dialogText().matches("(?s)\\d+\\n.*"));
        return ShadowDialog.getLatestDialog();
    }

    /** Tracks the number through the dialog; the track dialog stays for the next number. */
    static Dialog track(ComplaintActivity screen, Dialog dialog, String number) {
        // A null dialog means this is the first number tracked, so the track button opens the
        // dialog. Later calls pass the returned dialog back in and reuse it.
        if (dialog == null) {
            Screens.click(screen.findViewById(R.id.btnTackComplain));
            dialog = ShadowDialog.getLatestDialog();
        }
        ((EditText) dialog.findViewById(R.id.edt_Complaint_reg_no)).setText(number);
        Screens.click(dialog.findViewById(R.id.btn_ok));
        return dialog;
    }

    /**
     * Waits for the TrackComplaintActivity start and builds that screen. It then joins the mobile
     * number, type, status and description, putting "|" after each one, for example
     * "00966501110001|Accommodation|Resolved|No water supply in room 12|".
     */
    static String trackedTexts(ComplaintActivity screen) {
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackComplaintActivity.class.getName(), intent.getComponent().getClassName());
        Activity tracked = Robolectric.buildActivity(TrackComplaintActivity.class, intent).setup().get();
        String shown = "";
        for (int id : new int[] { R.id.txt_mobile_no, R.id.txt_complaint_type, R.id.txt_status, R.id.txt_description }) {
            shown += ((TextView) tracked.findViewById(id)).getText() + "|";
        }
        return shown;
    }

    @Test
    public void registeringAComplaintShowsItsNumberAndOkCloses() {
        RegisterComplaintActivity screen = open(complaints(), R.id.btnRegComplaint, RegisterComplaintActivity.class);
        Dialog popup = register(screen, "mh", "10234", 1, "00966501110001", "Tap leaking in room 12");
        String number = ((TextView) popup.findViewById(R.id.lbl_popup_title)).getText().toString();
        String ip = new IpAddressHelper(screen).getIpAddress();
        // The request path holds the joined cover, the type name, the mobile number and the
        // description, with the device IP address from IpAddressHelper as the last segment.
        assertTrue(StubServer.received.contains("GET /service_mob/Service1.svc/ComplainRegisteration/MH-10234/Accommodation/00966501110001/Tap leaking in room 12/" + ip));
        // Complaint 1001 already exists, because another test tracks it, so a new registration
        // must be numbered above it.
        assertTrue(Integer.parseInt(number) > 1001);
        Screens.click(popup.findViewById(R.id.btn_ok));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationChecksItsFieldsInOrder() {
        RegisterComplaintActivity screen = open(complaints(), R.id.btnRegComplaint, RegisterComplaintActivity.class);
        // With nothing entered, the first check to fail is the cover. Each later submit fails one
        // step further along the order: type, empty phone, phone format, description.
        submitShows(screen, message(R.string.empty_cover_no_validation));
        type(screen, R.id.edtCover, "kl");
        // Lower-case input in the cover field is upper-cased as it is typed.
        assertEquals("KL", ((TextView) screen.findViewById(R.id.edtCover)).getText().toString());
        submitShows(screen, message(R.string.complaint_type_empty_validator));
        ((Spinner) screen.findViewById(R.id.spnOption)).setSelection(2);
        submitShows(screen, message(R.string.phone_no_empty_validator));
        type(screen, R.id.edtMobileNo, "0501110003");
        // A number without the 00966 prefix is refused by the format check. The full form on the
        // next line passes it.
        submitShows(screen, message(R.string.phone_no_validator));
        type(screen, R.id.edtMobileNo, "00966501110003");
        submitShows(screen, message(R.string.complaint_description_empty_validator));
    }

    @Test
    public void trackingShowsTheComplaintOrSaysWhyNot() {
        // The token stored in the default shared preferences becomes the last segment of the
        // tracking request, as the assertion on "tok7" below shows.
        PreferenceManager.getDefaultSharedPreferences(Screens.app()).edit().putString("token", "tok7").commit();
        ComplaintActivity screen = complaints();
        // A single space counts as no number, so the registration-number check fires before any
        // request is made.
        Dialog dialog = track(screen, null, " ");
        Screens.waitFor(() -> Screens.dialogText().contains(message(R.string.complaint_reg_no_validator)));
        // Only the flag is cleared here, so the same track dialog stays open for the next number.
        BaseActivity.dialogShowing = false;
        // An unknown number reaches the server and comes back as no_records.
        track(screen, dialog, "99999");
        Screens.waitFor(() -> Screens.dialogText().contains(message(R.string.no_records)));
        BaseActivity.dialogShowing = false;
        track(screen, dialog, "1001");
        assertEquals("00966501110001|Accommodation|Resolved|No water supply in room 12|", trackedTexts(screen));
        assertTrue(StubServer.received.contains("GET /service_mob/Service1.svc/track_complaint/1001/tok7"));
    }

    @Test
    public void aRegisteredComplaintIsFoundByTracking() {
        ComplaintActivity screen = complaints();
        RegisterComplaintActivity register = open(screen, R.id.btnRegComplaint, RegisterComplaintActivity.class);
        // The description holds '/', '?', '#' and '%'. The test expects it back unchanged from
        // tracking, so these characters must survive registration and lookup.
        Dialog popup = register(register, "KL", "20871", 3, "00966501110003", "Bus 7/B did not come? #2 at 100%");
        String number = ((TextView) popup.findViewById(R.id.lbl_popup_title)).getText().toString();
        Screens.click(popup.findViewById(R.id.btn_ok));
        track(screen, null, number);
        assertEquals("00966501110003|Transport|Pending|Bus 7/B did not come? #2 at 100%|", trackedTexts(screen));
    }

    @Test
    public void aPopupWithoutANumberOrClosedWithBackLetsTheNextShow() {
        RegisterComplaintActivity screen = open(complaints(), R.id.btnRegComplaint, RegisterComplaintActivity.class);
        // Feeds onPostExecute directly with a parsed result whose vComplainRegID is null. This
        // gives a popup without a number, which shows no_records.
        screen.new RegisterComplaintTask().onPostExecute(new Gson().fromJson("{Registration_complaintResult:[{vComplainRegID:null}]}", POJO_Complain.class));
        Screens.waitFor(() -> Screens.dialogText().contains(message(R.string.no_records)));
        // Closing with back (cancel) rather than the OK button must still let the next
        // registration show its numbered popup.
        ShadowDialog.getLatestDialog().cancel();
        Dialog popup = register(screen, "MH", "10234", 2, "00966501110001", "Cold food");
        Screens.click(popup.findViewById(R.id.btn_ok));
        assertTrue(screen.isFinishing());
    }
}
