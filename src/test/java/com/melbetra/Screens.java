package com.melbetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.data.AppState;
import stub.StubServer;

/**
 * What the screen tests share: the stand-in server, the app's shared state reset as on a new start,
 * the device (network, fix, permissions) and reading what the person sees.
 */
public class Screens {

    /**
     * Static state outlives each test in the same process, so every test must start from the
     * cleared lists and zero coordinates below.
     */
    public static void reset() {
        StubServer.start();
        // SurveyActivity switches the default locale to the survey language, so the next test
        // would otherwise read texts in that language.
        Locale.setDefault(Locale.US);
        // These static flags are not tied to one activity, so a value left by an earlier test
        // would carry over.
        BaseActivity.dialogShowing = false;
        BaseActivity.serverDialogShowing = false;
        MyApplication.allActivities.clear();
        AppState.markers.clear();
        AppState.placeDetails.clear();
        AppState.placeDetailsList.clear();
        AppState.latitude = 0;
        AppState.longitude = 0;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while requests and tasks answer. */
    public static void waitFor(BooleanSupplier condition) {
        // This is at most 2400 rounds of 25 ms, about 60 s. The sleep lets server and worker
        // threads answer, and idle() then runs what they posted to the main looper.
        for (int i = 0; i < 2400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a condition that became true after the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks the view and runs what the click posts, as a dialog button does. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps while the servers cannot be reached: connections trust no certificate. */
    public static void unreachable(Runnable steps) throws Exception {
        // The default factory is kept so the finally block restores it even when the steps throw,
        // and later tests reach the server again.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustsNone = SSLContext.getInstance("TLS");
        // With an empty trust manager array no certificate is accepted, so every HTTPS handshake
        // opened after this fails.
        trustsNone.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNone.getSocketFactory());
        try {
            steps.run();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
    }

    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the GPS provider gets the fix, which is the one the location code reads first.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network and the network list are both cleared, so the device reads as offline
        // whichever API is asked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
    }

    /** The texts of the latest dialog while it shows, "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays the latest after it is dismissed, so it only counts while it is
        // showing.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Every text shown in the view and its visible children, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A GONE or INVISIBLE view hides its whole subtree, even its visible children. A TextView
        // "Hi" inside a visible layout gives "Hi\n".
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
