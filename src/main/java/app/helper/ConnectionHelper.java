package app.helper;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {


    /**
     * @param context - Get Current Activity
     * @category - checks whether a network connection is available
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as not connected;
        // a connecting network counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * @param context - Get Current Activity
     * @category - checks whether the GPS or network location provider is enabled
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider is checked in its own try, so a failure on one still lets the other
        // decide. A provider that throws counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return gps_enabled || network_enabled;
    }

}
