// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here; this client reads android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fused locations from LocationManager's gps and network providers. A listener is registered once:
 * asking again replaces its earlier request, from any client.
 */
public class FusedLocationProviderClient {

    private static final Map<LocationListener, android.location.LocationListener> sRegistrations = new HashMap<>();

    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest of the providers' last known locations, or null when there is none. The task is
     * already complete; its listeners run on the main thread.
     */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : mLocationManager.getAllProviders()) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    /**
     * Updates arrive on the looper's thread, no closer together than the request's fastest
     * interval.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationListener listener, Looper looper) {
        removeLocationUpdates(listener);
        android.location.LocationListener registration = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        List<String> providers = new ArrayList<>();
        if (request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        List<String> present = mLocationManager.getAllProviders();
        for (String provider : providers) {
            if (present.contains(provider)) {
                mLocationManager.requestLocationUpdates(provider, request.mFastestInterval, 0, registration, looper);
            }
        }
        synchronized (sRegistrations) {
            sRegistrations.put(listener, registration);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener registration;
        synchronized (sRegistrations) {
            registration = sRegistrations.remove(listener);
        }
        if (registration != null) {
            mLocationManager.removeUpdates(registration);
        }
        return Tasks.forResult(null);
    }
}
