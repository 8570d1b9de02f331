// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

/**
 * How often and how precisely updates are wanted. The defaults are the real library's: balanced
 * power, an interval of one hour and, unless set, a fastest interval of a sixth of the interval.
 * The fastest interval is the minimum time LocationManager is asked to keep between updates;
 * high accuracy listens to the gps and network providers, any other priority to network only.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    long mFastestInterval = 60 * 60 * 1000 / 6;
    private boolean mFastestIntervalSet;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        if (!mFastestIntervalSet) {
            mFastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        mFastestIntervalSet = true;
        return this;
    }
}
