// Stand-in for Google Play services' location API (play-services-location). The real library only
// talks to the Play services app, which is absent here.
package com.google.android.gms.location;

/**
 * What a settings check asks for. SettingsClient here only asks whether any location provider is
 * on, so the requests themselves are not kept.
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setNeedBle(boolean needBle) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
