// Stand-in for Google Play services' LocationServices entry point; fixes come from the device's
// android.location.LocationManager.
package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    // Delivers the last known fix, when there is one, to the listener from the main looper.
    // Without location permission the LocationManager's SecurityException reaches the caller.
    public static final FusedLocationProviderApi FusedLocationApi = (client, request, listener) -> {
        // At most one fix, unlike the library's repeated updates.
        Location location = FusedLocationProviderClient.lastKnownLocation(client.getContext());
        if (location != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(location));
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
