// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The GoogleApiClient way to fused locations (LocationServices.FusedLocationApi). The real method
 * returns a PendingResult; nobody reads it, so here it returns nothing.
 */
public interface FusedLocationProviderApi {

    /**
     * As FusedLocationProviderClient.requestLocationUpdates on the main looper. The client must be
     * connected.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    /**
     * As FusedLocationProviderClient.removeLocationUpdates.
     */
    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
