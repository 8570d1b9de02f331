// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

/**
 * The answer of a settings check that passed.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
