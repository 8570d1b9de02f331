/*
 * Marks the user's attendance as OUT. A click on the button goes through
 * AttendenceOutActivityPermissionsDispatcher, which calls gpsPermissionOnClick once coarse and
 * fine location are both granted. That method reads coordinates from GPSTracker, sets the
 * AttendenceOUT flag in the "BrownBird" preferences and hands the pair to postAttendence for a
 * Volley POST. A reply whose Msg is OUT clears stored login and BrownBird data and opens
 * ListShowActivity, while failures reset the flag to false. Separately, a GoogleApiClient
 * connected in onCreate feeds high-accuracy fused updates into lat and lng until onDestroy removes
 * them.
 */
package com.fentevo.brownbird.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Acts as its own button listener, fused location listener and Play services connection callback,
 * so every callback below runs on this one instance and shares its fields.
 */
public class AttendenceOutActivity extends AppCompatActivity implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks {

    Button btnattendenceOut;

    /**
     * Built by buildGoogleApiClient and connected at the end of onCreate; onConnected,
     * onConnectionSuspended and onDestroy all act through it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Last fused location received while a network connection was present; written only in
     * onLocationChanged.
     */
    Location mlocation;

    /**
     * Replaced by a new GPSTracker on each call to CheckGPS or gpsLocationLatLng.
     */
    private GPSTracker gps;

    ConnectionDetector cd;

    /**
     * latitude and longitude hold the GPSTracker pair that gets posted and stay null until the
     * first successful read; lat and lng hold fused-update values set through lalang. Once set,
     * latitude and longitude are never cleared, so a later click with location off shows the
     * settings dialog and still posts the earlier pair.
     */
    String latitude, longitude, lat, lng;

    AlertDialogManager alert;
    /**
     * Tag under which postAttendence queues its request through ApplicationClass.
     */
    String tag_string_req = AttendenceINActivity.class.getSimpleName();

    DataBaseHandlerUpdate dataBaseHandlerUpdate;

    DataBaseHandlerDelete dataBaseHandlerDe;

    /**
     * Supplies UserCode when the request parameters are built.
     */
    DataBaseHandlerSelect data;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendence_out);
        alert = new AlertDialogManager(this);
        // The button must be looked up before its click listener is set below, or
        // setOnClickListener would be called on a null field.
        getControls();
        buildGoogleApiClient();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String presentDate = df.format(new Date());
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(this);
        dataBaseHandlerDe = new DataBaseHandlerDelete(this);
        btnattendenceOut.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Entry List");
        }

        // Connecting is asynchronous: onConnected runs later and starts fused updates only if
        // location permission is already held by then.
        mGoogleApiClient.connect();
        // Created before any click can reach getParams, which reads the user ID through it.
        data = new DataBaseHandlerSelect(this);
    }

    /**
     * Registers this activity for connection callbacks and adds only the LocationServices API; the
     * client is not connected here.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Only the priority is set; the interval and the other fields keep the library defaults.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    private void getControls() {
        btnattendenceOut = (Button) findViewById(R.id.btnattendenceOut);
    }

    @Override
    public void onClick(View view) {
        // The dispatcher decides whether gpsPermissionOnClick runs at once, after the rationale
        // dialog, or after the system permission prompt answers.
        switch (view.getId()) {
            case R.id.btnattendenceOut:
                AttendenceOutActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(this);
                break;
        }
    }

    /**
     * Returns true when a fresh GPSTracker reports it can get a location; otherwise it shows the
     * tracker's own settings alert and returns false.
     */
    private boolean CheckGPS() {
        gps = new GPSTracker(AttendenceOutActivity.this);
        boolean enabled = false;
        // check if GPS enabled
        if (gps.canGetLocation()) {
            enabled = true;
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
        return enabled;
    }

    //---------------Method for getting Lat Lng-----------------
    private void gpsLocationLatLng() {
        // A fresh tracker is made on each call. On success the doubles become strings, e.g. 12.5
        // becomes "12.5". On failure this builds its own dialog instead of using the tracker's
        // alert.
        gps = new GPSTracker(AttendenceOutActivity.this);
        if (gps.canGetLocation()) {
            latitude = String.valueOf(gps.getLatitude());
            longitude = String.valueOf(gps.getLongitude());
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            AlertDialog.Builder aleBuilder = new AlertDialog.Builder(AttendenceOutActivity.this);
            aleBuilder.setTitle("GPS is settings");
            aleBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            aleBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system location settings on top of this screen; after coming back,
                    // the user must press the button again to post.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            aleBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // show() does not block, so the caller resumes as soon as the dialog appears.
            aleBuilder.show();
        }
    }

    /**
     * Posts the OUT mark with the given coordinates. The reply must be a JSON array of objects
     * carrying "Msg" and "AttendanceStatus". A parse failure or missing key, like a failed request,
     * takes back the AttendenceOUT flag. Only a Msg of "OUT" (any case) clears stored data and
     * moves to ListShowActivity.
     */
    private void postAttendence(final String Lat, final String Lng) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String presentDate = df.format(new Date());
        // Volley delivers both listeners on the main thread, so they may touch views and start
        // activities directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppUrl.AttendenceIN_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With a null reply nothing happens and the flag set before the post stays true;
                // the same holds when no element has a Msg of OUT.
                if (response != null && response != "") {
                    try {
                        JSONArray Jarray = new JSONArray(response);
                        // Each element is handled on its own: with two OUT elements the
                        // preferences are cleared twice and ListShowActivity is started twice.
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject Jobject = Jarray.getJSONObject(i);
                            String message = Jobject.getString("Msg");
                            // The value is discarded; the call matters only because it throws when
                            // the key is absent.
                            Jobject.getString("AttendanceStatus");

                            // Matches "OUT", "out" or "Out", but not "OUT " with a trailing space.
                            if (message.equalsIgnoreCase("OUT")) {
                                SharedPreferences sharedPreferenceBrownBird = getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferenceBrownBird.edit();
                                editor.putBoolean("AttendenceOUT", true);
                                // commit writes synchronously, so the flag is on disk before the
                                // helper calls below run.
                                editor.commit();

                                // Skips the toast when the activity is already finishing, e.g.
                                // after an earlier OUT element in the same reply called finish().
                                if (!AttendenceOutActivity.this.isFinishing()) {
                                    Toast.makeText(AttendenceOutActivity.this, "Attendence is Mark Out", Toast.LENGTH_LONG).show();
                                }

                                SharedPreferenceManger.removeSharedPreferenceLoginCredintals(AttendenceOutActivity.this);
                                SharedPreferenceManger.removeSharedPreferenceBrownBird(AttendenceOutActivity.this);

                                Intent intent = new Intent(AttendenceOutActivity.this, ListShowActivity.class);
                                startActivity(intent);
                                // Finishing takes this screen off the back stack, so going back
                                // from ListShowActivity does not return here.
                                finish();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String msg = e.getMessage();
                        // This also runs after an OUT element was handled: if the first element is
                        // OUT and the second lacks Msg, ListShowActivity has already started and
                        // the flag still ends up false.
                        getSharedPreferences("BrownBird", Context.MODE_PRIVATE).edit().putBoolean("AttendenceOUT", false).commit();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String errorMessage = volleyError.getMessage();
                // The mark was not made, so the flag set before the post is taken back.
                getSharedPreferences("BrownBird", Context.MODE_PRIVATE).edit().putBoolean("AttendenceOUT", false).commit();
                Toast.makeText(AttendenceOutActivity.this, "Attendence is not Marked Out. Please try again.", Toast.LENGTH_LONG).show();
            }

        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("UserCode", data.getUserID());
                params.put("Latitude", Lat);
                params.put("Longitude", Lng);
                // Status is always OUT from this screen.
                params.put("Status", "OUT");
                return params;
            }
        };
        // Queueing returns at once; the outcome arrives later in one of the two listeners above.
        ApplicationClass.getInstance().addToRequestQueue(postRequest, tag_string_req);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Guards against a callback that arrives for a client that is no longer connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationRequest locationRequest = createLocationRequest();


            // Either fine or coarse permission is enough to go on. With neither, it returns
            // without requesting updates, and nothing here retries when the click flow later
            // grants permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Before starting location request you have to be sure about if permission is granted or not.
                return;
            }
            // Updates go to onLocationChanged on this activity until onDestroy removes them.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null) {
            // Reconnecting makes onConnected run again, which requests the updates anew.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates that arrive with no network connection are dropped, so mlocation, lat and lng
        // keep their older values.
        cd = new ConnectionDetector(this);
        Boolean isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            mlocation = location;
            // Its return value is not used; it is called for the settings alert it may show.
            CheckGPS();
            String mLatitude = String.valueOf(location.getLatitude());
            String mLongitude = String.valueOf(location.getLongitude());
            if (mlocation != null) {
                lalang(mLatitude, mLongitude);
            }
        }
    }

    /**
     * Stores the fused pair as strings, e.g. 51.5 and -0.12 become "51.5" and "-0.12".
     */
    private void lalang(String latitude, String longitude) {
        this.lat = latitude;
        this.lng = longitude;
    }

    @Override
    protected void onDestroy() {
        // The updates requested in onConnected end with the screen.
        if (mGoogleApiClient.isConnected()) {
            // Updates are removed while the client is still connected, since FusedLocationApi
            // calls need a connected client.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Runs only with both location permissions granted. The post uses the GPSTracker coordinates,
     * not lat and lng from fused updates; with none yet, the settings prompt shows and nothing is
     * stored or sent. Otherwise AttendenceOUT is set to true before the server replies.
     */
    public void gpsPermissionOnClick() {
        gpsLocationLatLng();
        if (latitude == null || longitude == null) {
            return;
        }

        SharedPreferences sharedPreferenceBrownBird = getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferenceBrownBird.edit();
        editor.putBoolean("AttendenceOUT", true);
        editor.commit();

        postAttendence(latitude, longitude);

    }

    /**
     * Called by the dispatcher when the system asks for an explanation. The positive choice asks
     * the system again, and the negative one ends in showDeniedForLocation.
     */
    void showRationaleForLocation(final PermissionRequest request) {
        alert.showDialog("Location permission required!",
                "Permission required to get location.", true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.proceed();
                    }
                }, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.cancel();
                    }
                });
    }

    void showDeniedForLocation() {
        Toast.makeText(this, "Location permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the positive button has a listener: it opens this app's details page in system settings
     * and finishes the activity.
     */
    void showNeverAskForLocation() {
        alert.showDialog("Location permission required!",
                "Location permission denied with never ask again.", true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }
                }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the superclass call, the dispatcher routes the result by request code and ignores
        // codes it did not issue.
        AttendenceOutActivityPermissionsDispatcher.onRequestPermissionsResult(AttendenceOutActivity.this, requestCode, grantResults);
    }
}
