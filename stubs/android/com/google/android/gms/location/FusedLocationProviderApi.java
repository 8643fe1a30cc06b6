// Stand-in for Google Play services' FusedLocationProviderApi, the GoogleApiClient-based location API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener);
}
