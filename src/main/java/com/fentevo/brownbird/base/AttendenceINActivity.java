/*
 * Marks a user's attendance as in. A button press passes a location-permission check, reads the
 * current position from GPSTracker and posts it with the user code to the attendance-in endpoint.
 * When a reply object's Msg is IN, the in-state is saved to preferences, the dashboard opens and
 * this screen closes. Meanwhile, a Google API client connected in onCreate feeds fused location
 * updates into lat and lng, while the post itself uses latitude and longitude. The updates stop
 * and the client disconnects in onDestroy.
 */
package com.fentevo.brownbird.base;

import android.app.AlertDialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.ICustomClickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class AttendenceINActivity extends AppCompatActivity implements View.OnClickListener, LocationListener, GoogleApiClient.ConnectionCallbacks {

    Button btnattendenceIn;
    private GoogleApiClient mGoogleApiClient;
    private GPSTracker gps;
    /**
     * latitude and longitude are filled from GPSTracker and sent in the post; lat and lng hold the
     * latest fused update.
     */
    String latitude, longitude,lat,lng;
    ConnectionDetector cd;
    /**
     * Tag under which this screen's Volley requests are queued.
     */
    String tag_string_req = AttendenceINActivity.class.getSimpleName();

    DataBaseHandlerSelect data;
    Location mlocation;
    AlertDialogManager alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendence_in);
        alert=new AlertDialogManager(AttendenceINActivity.this);
        buildGoogleApiClient();
        cd = new ConnectionDetector(AttendenceINActivity.this);
        funGetControl();
        // Connecting needs the client built above; once connected, onConnected starts the fused
        // updates.
        mGoogleApiClient.connect();
        btnattendenceIn.setOnClickListener(this);
        data = new DataBaseHandlerSelect(AttendenceINActivity.this);
    }

    private void funGetControl() {
        btnattendenceIn = findViewById(R.id.btnattendenceIn);
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks for high-accuracy fixes and leaves every other setting at the request's defaults.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnattendenceIn) {
                // The dispatcher calls checkLocationOnClick directly when both location
                // permissions are held; otherwise it shows the rationale or asks the system first.
                AttendenceINActivityPermissionsDispatcher.checkLocationOnClickWithPermissionCheck(AttendenceINActivity.this);

        }
    }

    /**
     * Returns false and shows GPSTracker's settings alert when no location can be obtained;
     * otherwise returns true.
     */
    private boolean CheckGPS() {
        boolean gps_status = true;
        gps = new GPSTracker(AttendenceINActivity.this);
        // check if GPS enabled
        if (gps.canGetLocation()) {
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
            gps_status = false;
        }
        return gps_status;
    }

    /**
     * latitude and longitude are overwritten only when GPSTracker can get a location. On failure
     * they keep the values from an earlier press, or stay null, and the settings dialog opens
     * instead.
     */
    private void getLatLngCheckGPS() {
        gps = new GPSTracker(AttendenceINActivity.this);

        if (gps.canGetLocation()) {
            latitude = String.valueOf(gps.getLatitude());
            longitude = String.valueOf(gps.getLongitude());
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            AlertDialog.Builder builder = new AlertDialog.Builder(AttendenceINActivity.this);
            builder.setTitle("GPS is settings");
            builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Queues a POST with the token, the user code, the given coordinates and Status IN. A reply
     * that is not a JSON array, or an object without Msg or AttendanceStatus, ends parsing with
     * nothing visible to the user. Only a network or server error shows the retry toast.
     */
    private void postAttendence(final String lats, final String lngs) {
        StringRequest strreq = new StringRequest(Request.Method.POST, AppUrl.AttendenceIN_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (response != null && response != "") {
                    try {
                        final JSONArray jsonarray = new JSONArray(response);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jobj = jsonarray.getJSONObject(i);

                            String msg = jobj.getString("Msg");
                            // The value is not kept; the call only makes a missing
                            // AttendanceStatus key throw.
                            jobj.getString("AttendanceStatus");

                            // Only IN leads to the save and the switch to the dashboard; any other
                            // Msg is passed over without a message.
                            if (msg.equalsIgnoreCase("IN")) {
                                // The AttendenceIN flag and the dashboard's label are saved in the
                                // private "BrownBird" preferences. commit() writes them at once,
                                // before the dashboard starts.
                                SharedPreferences pref = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("AttendenceIN", true);
                                editor.putString("Attendence", "Attendence Out");
                                editor.commit();
                                // Skips the toast if the screen is already closing.
                                if (!isFinishing()) {

                                    Toast.makeText(AttendenceINActivity.this, "Attendence is Mark In", Toast.LENGTH_LONG).show();
                                }

                                Intent intmain = new Intent(AttendenceINActivity.this, DashBoardActivity.class);
                                startActivity(intmain);
                                // finish() takes this screen off the back stack, so going back
                                // from the dashboard does not return here.
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        e.getMessage();

                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                error.getMessage();
                Toast.makeText(AttendenceINActivity.this, "Attendence is not Marked In. Please try again.", Toast.LENGTH_LONG).show();

            }
        }) {
            // Volley calls this while building the form body, so data.getUserID() is read at send
            // time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("UserCode", data.getUserID());
                params.put("Latitude", lats);
                params.put("Longitude", lngs);
                params.put("Status", "IN");

                return params;
            }
        };
        // The shared queue in ApplicationClass sends the request off the main thread and delivers
        // both listeners on the main thread.
        ApplicationClass.getInstance().addToRequestQueue(strreq, tag_string_req);
    }

    /**
     * Runs after connect(). Updates are requested only if fine or coarse location is granted;
     * otherwise it returns without retrying. A permission granted later therefore starts no
     * updates until the client connects again.
     */
    @Override
    public void onConnected( Bundle bundle) {
        if (mGoogleApiClient != null
                && mGoogleApiClient.isConnected()) {

            LocationRequest mLocationRequest=createLocationRequest();

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

        }
    }

    /**
     * Reconnects at once; onConnected then requests the updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * A fused update is stored only while the device reports an internet connection. CheckGPS is
     * called only so that its settings alert appears when GPS is off; its result is ignored, and
     * the coordinates are stored either way.
     */
    @Override
    public void onLocationChanged(Location location) {
        cd = new ConnectionDetector(AttendenceINActivity.this);
        if (cd.isConnectingToInternet()) {
            mlocation = location;
            CheckGPS();
            String latitudefused = String.valueOf(location.getLatitude());
            String longitudefused = String.valueOf(location.getLongitude());
            if(mlocation!= null)
            {
                lalang(latitudefused, longitudefused);

            }

        }
    }
    /**
     * Keeps the latest fused fix as strings in lat and lng.
     */
    private void lalang(String lattitudefused, String longitudefused) {
        lat = lattitudefused;
        lng = longitudefused;
        }

    /**
     * Reached from the dispatcher once both location permissions are held, either already granted
     * or just granted in the permission result.
     */
    public void checkLocationOnClick() {
        getLatLngCheckGPS();
        // The post uses whatever latitude and longitude hold after the call above; with none yet,
        // the settings prompt is showing and nothing is sent.
        if (latitude != null && longitude != null) {
            postAttendence(latitude, longitude);
        }
    }

    /**
     * The isConnected test keeps removeLocationUpdates from being called on a client that never
     * connected or has dropped.
     */
    @Override
    protected void onDestroy() {
        // The updates requested in onConnected end with the screen.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }




    /**
     * Called by the dispatcher when the user has refused before. The first listener calls
     * proceed(), which asks for the permissions again; the second calls cancel(), which ends in
     * showDeniedForLocation.
     */
    void showRationaleForLocation(final PermissionRequest request) {
        alert.showDialog("Location permission required!","Permission required to get location.",true,new ICustomClickListener(){
            @Override
            public void onClick() {
                request.proceed();
            }
        },new ICustomClickListener(){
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
     * Reached after a refusal with never ask again. Its listener opens this app's details page in
     * system settings and closes the screen.
     */
    void showNeverAskForLocation() {
        alert.showDialog("Location permission required!","Location permission denied with never ask again.",true,new ICustomClickListener(){
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        },null);
    }


    /**
     * Passes the result to the dispatcher, which acts only on its own request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AttendenceINActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);


    }

}
