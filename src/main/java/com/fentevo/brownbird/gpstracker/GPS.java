package com.fentevo.brownbird.gpstracker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Keeps the newest fused location fix. Building one (in an activity or a service) starts high
 * accuracy updates on the main thread, seeded with the last known location, until
 * stopLocationUpdates(). Without a location permission nothing starts and no fix is kept.
 */
public class GPS {

    private static final long UPDATE_INTERVAL = 10 * 1000;
    private static final long FASTEST_INTERVAL = 5 * 1000;

    private final FusedLocationProviderClient mFusedLocationClient;
    private Location mLocation;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLocation = location;
        }
    };

    public GPS(Context context) {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A last location that is already known is taken at once, so a caller that reads the fix
        // right after building this gets it.
        Task<Location> lastLocation = mFusedLocationClient.getLastLocation();
        if (lastLocation.isComplete()) {
            if (lastLocation.isSuccessful()) {
                seed(lastLocation.getResult());
            }
        } else {
            lastLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    seed(location);
                }
            });
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationListener, Looper.getMainLooper());
    }

    /**
     * The last known location only counts while no update has arrived.
     */
    private void seed(Location location) {
        if (mLocation == null) {
            mLocation = location;
        }
    }

    /**
     * Latitude of the newest fix, 0 when there is none.
     */
    public double getLat() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    /**
     * Longitude of the newest fix, 0 when there is none.
     */
    public double getLng() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }

    /**
     * Stops the updates. The last fix is kept.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationListener);
    }
}
