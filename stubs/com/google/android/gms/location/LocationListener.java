// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
