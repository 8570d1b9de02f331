/*
 * Launches the splash under different device states and checks where it sends the user. The states
 * are location permission denied, location providers off, a saved delivery day and no network.
 * Each test sets its state on the Robolectric application or its service shadows before the splash
 * opens. setUp starts the CourierServer that the login and splash calls reach.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.fentevo.brownbird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The splash's routing, as a phone's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.start();
    }

    @Test
    public void nobodyLoggedInOpensTheLoginScreenOnceTheUserAllowsLocation() {
        // Both location permissions start denied, so the splash has to ask for them; allowing them
        // lets it go on to login.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashScreenActivity splash = Screens.launch();
        Screens.allowRequestedPermissions(splash);

        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withLocationOffTheSplashGoesOnOnceTheSettingsScreenTurnsItOn() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, location as a whole counts as off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashScreenActivity splash = Screens.open(SplashScreenActivity.class);
        // A one-slot array lets the waitFor lambda keep the request it found, since Java does not
        // allow assigning a captured local inside a lambda.
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> (settings[0] = shadowOf(splash).getNextStartedActivityForResult()) != null
                && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings[0].intent.getAction()));
        // The splash waits for the settings result rather than finishing.
        assertFalse(splash.isFinishing());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Answers with the request code the splash used, now that GPS is on.
        shadowOf(splash).callOnActivityResult(settings[0].requestCode, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), Screens.nextScreen(splash));
    }

    @Test
    public void aSavedDeliveryFormReopensTheDeliveryReport() {
        Screens.login("13", "ravi@13");
        // These preference flags mark a delivery day whose total and entry form were already
        // saved. With them set, the splash goes straight to the delivery list.
        app.getSharedPreferences("BrownBird", Context.MODE_PRIVATE).edit().putBoolean("BikeorVan", true)
                .putString("PickupDeliveryType", "Delivery").putBoolean("TotalPacketSavebtn", true)
                .putBoolean("EntryFormSavebtn", true).commit();

        assertEquals(ListShowActivity.class.getName(), Screens.nextScreen(Screens.launch()));
    }

    @Test
    public void withNoConnectionTheSplashSaysSoAndCloses() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network means there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Screens.open(SplashScreenActivity.class);

        assertEquals("Please Connect to Internet and TryAgain.", ShadowToast.getTextOfLatestToast());
        // The splash finishes after its toast, though not necessarily at once, so the test waits
        // for it.
        Screens.waitFor(splash::isFinishing);
    }
}
