// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

import android.content.Intent;

/**
 * The location settings a resolution left behind. The resolution here is android's location
 * settings screen, which answers with no states.
 */
public final class LocationSettingsStates {

    private LocationSettingsStates() {
    }

    /**
     * Always null: no result intent carries states here. A null intent is allowed.
     */
    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}
