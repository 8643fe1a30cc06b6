/*
 * Robolectric tests, run in legacy graphics mode, for the helpers used across the screens. They
 * cover YouTube id extraction in the player, nested TaggedParcel sections, and the HTTP helpers
 * MyGsonParser and ServiceHandler against a local echo server. They also cover the spinner
 * adapter, route-file parsing, the bitmap cache and screenshot helpers, the settings dialog, the
 * location-provider check and a binder that checks the interface token. Each test builds its own
 * objects, and the test that starts echo() stops the server itself.
 */
package com.melbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.google.android.gms.internal.base.zab;
import com.google.gson.Gson;
import com.melbetra.parser.MyGsonParser;
import com.melbetra.parser.ServiceHandler;
import com.melbetra.pojo.PojoGoogleRoute;
import com.melbetra.pojo.SpinnerModel;
import com.melbetra.pojo.SurveyPpnoResult;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.SpinnerModelAdapter;
import app.helper.CommonUtils;
import app.helper.ConnectionHelper;
import app.parcel.ParcelStream;
import app.parcel.TaggedParcel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HelpersTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    /**
     * A bare Activity after setup, used as the context and window that the helpers need.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A local server that answers what it received: method, address and body; as JSON under /json. */
    static HttpServer echo() throws Exception {
        // Port 0 lets the system pick a free port, and the test reads it back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String text = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes());
            // For /json, the echo text goes under "name" and the request's Content-Type under
            // "_message". The parsed SurveyPpnoResult then exposes them through getName and
            // getMessage.
            byte[] out = (exchange.getRequestURI().getPath().equals("/json")
                    ? new Gson().toJson(Map.of("name", text, "_message", exchange.getRequestHeaders().getFirst("Content-Type"))) : text).getBytes();
            // The response length is sent exactly, so the client reads the whole body and stops at
            // its end.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void videoPlayerPlaysTheVideoOfItsAddressOrId() {
        // Each case lists the address, the optional video_id extra and the id the player must
        // load. The last address has no id, so the extra is used instead.
        String[][] cases = { { "https://youtu.be/gCKgX--smQ0", null, "gCKgX--smQ0" },
                { "https://www.youtube.com/watch?v=JiF7ds2mfpM&t=5", null, "JiF7ds2mfpM" },
                { "https://www.youtube.com/embed/L_sB9AFwPkc", null, "L_sB9AFwPkc" },
                { "https://www.youtube.com/", "abcdefghijk", "abcdefghijk" } };
        for (String[] c : cases) {
            Intent intent = new Intent(Screens.app(), YouTubePlayerActivity.class).putExtra("video_url", c[0]).putExtra("video_id", c[1]);
            YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
            assertEquals(c[2] + "\n", Screens.texts(player.findViewById(R.id.youtube_view)));
        }
        Intent noId = new Intent(Screens.app(), YouTubePlayerActivity.class).putExtra("video_url", "https://youtu.be/");
        // An address with no id and no video_id extra makes setup throw NullPointerException.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(YouTubePlayerActivity.class, noId).setup());
    }

    @Test
    public void taggedSectionsAreFoundAndReadBack() {
        // Writes tag 1 holding the int 7. A second TaggedParcel on the same parcel then writes a
        // nested tag 10 with a string and closes it. Finally tag 2 holds a null byte array
        // followed by a three-byte array.
        Parcel parcel = Parcel.obtain();
        TaggedParcel out = new TaggedParcel(parcel);
        out.beginTag(1);
        out.writeInt(7);
        TaggedParcel inner = new TaggedParcel(parcel);
        inner.beginTag(10);
        inner.writeString("inside");
        inner.endTag();
        out.beginTag(2);
        out.writeByteArray(null);
        out.writeByteArray(new byte[] { 1, 2, 3 });
        out.endTag();

        // Rewinds the shared parcel so that reading starts from the first tag.
        parcel.setDataPosition(0);
        TaggedParcel in = new TaggedParcel(parcel);
        assertTrue(in.seekTag(1));
        assertEquals(7, in.readInt());
        // After the int, child() reads the nested section. Tag 2 lies outside that section, so
        // seeking it there fails, while the outer stream still finds it.
        ParcelStream section = in.child();
        assertTrue(section.seekTag(10));
        assertEquals("inside", section.readString());
        assertFalse(section.seekTag(2));
        assertTrue(in.seekTag(2));
        // A null array written with writeByteArray reads back as null, and the array after it is
        // still intact.
        assertNull(in.readByteArray());
        assertArrayEquals(new byte[] { 1, 2, 3 }, in.readByteArray());
        assertFalse(in.seekTag(3));
    }

    @Test
    public void postAndGetReachTheServerAndReturnItsAnswer() throws Exception {
        HttpServer server = echo();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Posts a form body with a 5000 ms timeout. The echo shows the method, path and body, and
        // the form content type that the parser sent.
        SurveyPpnoResult answer = (SurveyPpnoResult) new MyGsonParser().getDataPost(url + "/json", "passport=K1&name=A+B", new SurveyPpnoResult(), 5000);
        assertEquals("POST /json passport=K1&name=A+B", answer.getName());
        assertEquals("application/x-www-form-urlencoded", answer.getMessage());

        List<NameValuePair> params = List.of(new BasicNameValuePair("no", "12"), new BasicNameValuePair("name", "A B"));
        // For GET, the pairs become the query string, with the space encoded as "+". The body is
        // empty, hence the trailing space in the echo.
        assertEquals("GET /list?no=12&name=A+B ", new ServiceHandler().makeServiceCall(url + "/list", ServiceHandler.GET, params));
        assertEquals("POST /save no=12&name=A+B", new ServiceHandler().makeServiceCall(url + "/save", ServiceHandler.POST, params));
        server.stop(0);
        // Once the server is stopped, makeServiceCall returns null instead of throwing.
        assertNull(new ServiceHandler().makeServiceCall(url + "/list", ServiceHandler.GET, params));

        SurveyPpnoResult none = new SurveyPpnoResult();
        // When the request fails, getDataPost returns the object passed in, unchanged.
        assertSame(none, new MyGsonParser().getDataPost(url + "/json", "", none, 1000));
    }

    @Test
    public void closedSpinnerKeepsShowingTheItemDrawnAgain() {
        Activity activity = activity();
        SpinnerModel city = new SpinnerModel();
        city.setName("Makkah");
        SpinnerModelAdapter adapter = new SpinnerModelAdapter(activity, List.of(city));
        Spinner spinner = new Spinner(activity);
        // The first call creates the row; the second binds the same row again and must keep
        // showing "Makkah".
        android.view.View closed = adapter.getView(0, null, spinner);
        adapter.getView(0, closed, spinner);
        assertEquals("Makkah\n", Screens.texts(closed));
    }

    @Test
    public void routeFileIsReadAndParsed() throws Exception {
        File file = File.createTempFile("route", ".json");
        Files.writeString(file.toPath(), "{\"status\":\"OK\",\"routes\":[{\"summary\":\"King Fahd Rd\",\"legs\":[{}]}]}");
        // Called with null as the first argument and a file path, parseRoute reads the JSON file
        // and fills the status and the route summary.
        PojoGoogleRoute route = CommonUtils.parseRoute(null, file.getPath());
        assertEquals("OK", route.getStatus());
        assertEquals("King Fahd Rd", route.getRoutes().get(0).getSummary());
        // A missing file is read as null.
        assertNull(CommonUtils.readFileAsString(file.getPath() + ".missing"));
    }

    @Test
    public void bitmapsAreSavedCapturedAndReadBackSampled() throws Exception {
        Activity activity = activity();
        Bitmap photo = Bitmap.createBitmap(400, 520, Bitmap.Config.ARGB_8888);
        String saved = CommonUtils.saveBitmapToCache(activity, photo);
        assertTrue(saved.startsWith(activity.getExternalCacheDir().getPath()) && saved.endsWith(".jpg"));
        // Asking for 100x130 from a 400x520 image gives exactly 100x130, a quarter of each side.
        Bitmap sampled = CommonUtils.decodeSampledBitmap(saved, 100, 130);
        assertEquals(100, sampled.getWidth());
        assertEquals(130, sampled.getHeight());

        // Without storage permission, the capture returns "" and requests the permission with
        // request code 123.
        assertEquals("", CommonUtils.captureViewToFile(activity, activity.getWindow().getDecorView()));
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        Screens.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        String shot = CommonUtils.captureViewToFile(activity, activity.getWindow().getDecorView());
        // After the grant, the capture is written to tmp.jpg in the external cache directory at
        // the decor view's full width.
        assertEquals(new File(activity.getExternalCacheDir(), "tmp.jpg").getAbsolutePath(), shot);
        assertEquals(activity.getWindow().getDecorView().getWidth(), BitmapFactory.decodeFile(shot).getWidth());
    }

    @Test
    public void settingsDialogOpensTheAppSettingsOrGoesBack() {
        Activity activity = activity();
        CommonUtils.showSettingsDialog(activity);
        assertTrue(Screens.dialogText().contains(activity.getString(R.string.ur_location_temporary_unavailable)));
        // The positive button opens the app-details settings for com.melbetra and closes the
        // dialog, which leaves no dialog text.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.melbetra", settings.getDataString());
        assertEquals("", Screens.dialogText());

        CommonUtils.showSettingsDialog(activity);
        // The negative button finishes the activity.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationCountsAsEnabledWhenEitherProviderIs() {
        LocationManager manager = (LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, location counts as disabled; turning on the network provider
        // alone is enough to enable it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(ConnectionHelper.isLocationEnabled(Screens.app()));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(ConnectionHelper.isLocationEnabled(Screens.app()));
    }

    @Test
    public void binderAcceptsOnlyCallsWithItsToken() throws Exception {
        // The binder is built with its interface descriptor, and its dispatchTransaction writes
        // "done" and the code into the reply.
        zab binder = new zab("com.melbetra.IToken") {
            @Override
            public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                reply.writeString("done " + code);
                return true;
            }
        };
        // Asking for the matching descriptor returns the binder itself.
        assertSame(binder, binder.queryLocalInterface("com.melbetra.IToken"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.melbetra.IToken");
        data.setDataPosition(0);
        // A call whose data starts with the matching token reaches dispatchTransaction.
        // INTERFACE_TRANSACTION writes the descriptor into the reply, so the reply holds "done 1"
        // and then the descriptor.
        assertTrue(binder.onTransact(1, data, reply, 0));
        assertTrue(binder.onTransact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals("done 1", reply.readString());
        assertEquals("com.melbetra.IToken", reply.readString());

        Parcel other = Parcel.obtain();
        other.writeInterfaceToken("com.other.IToken");
        other.setDataPosition(0);
        // Data that starts with a different token makes onTransact throw SecurityException.
        assertThrows(SecurityException.class, () -> binder.onTransact(1, other, reply, 0));
    }
}
