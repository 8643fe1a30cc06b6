// Stand-in for Google Play services' location listener, called with each fix the fused provider delivers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
