// Stand-in for Google Play services' Api (play-services-base). The real library only talks to the
// Play services app, which is absent here; this one names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

/**
 * Names an API for GoogleApiClient.Builder.addApi. Location is the only one here.
 */
public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
