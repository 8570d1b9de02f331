/*
 * Lists the user's saved pickup entries from the local database and lets each of today's rows be
 * edited or uploaded to the server, and it also marks attendance out. onCreate loads the rows into
 * PickupAdapter and builds a custom action bar with the user id, a logout button and the
 * attendance button. Attendance out runs as a chain: button checks on shared-preference flags,
 * then the permission dispatcher, gpsPermissionOnClick, a GoogleApiClient connection, onConnected,
 * checkLocationSettings and finally postAttendence (or, when settings need changing,
 * onActivityResult). Uploads go row by row through funPickupUpolad, which updates the database and
 * preferences and refreshes the list through the static instance.
 */
package com.fentevo.brownbird.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPS;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher processes this annotation and builds
 * PickupReportActivityPermissionsDispatcher from the methods marked below, so the location flow
 * must be started through that companion class.
 */
@RuntimePermissions
public class PickupReportActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    RecyclerView recyclerlistshows;
    LinearLayoutManager layoutManager;
    TextView txtCurrentDate, btnAttendence, textViewUSerID, textViewheader, txtAppVersion;
    PickupAdapter pickupAdapter;
    ImageButton imageButton;
    AlertDialogManager alerts;
    List<PickupEntry> pickupEntryList;
    /**
     * Created anew on every upload call. Only its canGetLocation answer is used; the coordinates
     * themselves come from gpsGoogle.
     */
    private GPSTracker gps;
    DataBaseHandlerSelect dataBaseHandlerSelect;
    DataBaseHandlerUpdate dataBaseHandlerUpdate;
    /**
     * Row id of the entry most recently taken by the upload loop. The upload response reads it to
     * flag the row as sent.
     */
    private String _ids;
    /**
     * latitude and longitude hold the attendance fix set by gpsLocationLatLng. latitude1 and
     * longitude1 hold the upload fix set by funPickupUpolad. Each pair keeps its last nonzero
     * reading across calls.
     */
    String latitude, latitude1, longitude1, longitude, lat, lng;
    /**
     * Set to "1" or "2" per row in the upload loop and read back when Volley asks for the request
     * parameters.
     */
    private String CallType;
    /**
     * Coordinate source for both attendance and upload. A reading of 0.0 on either axis is taken
     * to mean no fix is available yet.
     */
    GPS gpsGoogle;
    ConnectionDetector cd;
    String PacketEntryID;
    AlertDialog alert;
    /**
     * Shared by every upload request and made non-cancelable in onCreate, so only a response or
     * error callback closes it.
     */
    ProgressDialog progressdialog;
    /**
     * Both requests exist only to ask the settings client whether location is usable. Nothing in
     * this class asks for location updates with them.
     */
    LocationRequest mLocationRequestHighAccuracy, mLocationRequestBalancedPowerAccuracy;
    /**
     * Replaced by a fresh client on each gpsPermissionOnClick call, and the connection callbacks
     * act on whichever client is current.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Passed to startResolutionForResult and matched again in onActivityResult, so the two values
     * must stay equal.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    /**
     * Tag attached to every request this activity queues on the app-wide Volley queue.
     */
    String tag_string_req = PickupReportActivity.class.getSimpleName();
    private static PickupReportActivity instance;


    /**
     * Returns the activity that last ran onStart, or null if none has started yet in this process.
     */
    public static PickupReportActivity getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // instance is set on every start and read by the upload callback and by
        // onActivityResult. It is never cleared in this class, so it keeps pointing at this
        // activity after it stops.
        instance = this;
    }

    /**
     * Builds "App Version : " followed by versionName, so versionName "1.2" gives "App Version :
     * 1.2". A null context, a null package manager or a failed lookup each yield an empty string
     * instead.
     */
    public String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return "";
        }

        return "App Version : " + packageInfo.versionName;
    }


    /**
     * Order matters here: the views are bound first, the helpers and database handlers are created
     * next, then the rows are loaded, the header and its listeners are built, and the adapter is
     * attached last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {// onCreate of PickUpReportActivity
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_report);
        // This must run before txtCurrentDate, txtAppVersion and recyclerlistshows are used below,
        // or those fields are still null.
        getControls();

        gpsGoogle = new GPS(PickupReportActivity.this);
        // The empty list is only a starting value and is replaced two lines down by the rows read
        // from the database.
        pickupEntryList = new ArrayList<>();
        progressdialog = new ProgressDialog(PickupReportActivity.this);
        // Not cancelable, so the user cannot dismiss the upload dialog and trigger a second upload
        // while requests are still pending.
        progressdialog.setCancelable(false);
        alerts = new AlertDialogManager(PickupReportActivity.this);
        dataBaseHandlerSelect = new DataBaseHandlerSelect(PickupReportActivity.this);
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(PickupReportActivity.this);
        // Reads every stored pickup entry. The adapter built at the end of onCreate shows this
        // list.
        pickupEntryList = dataBaseHandlerSelect.GetPickupEntryList();
        // Locale.ENGLISH keeps month abbreviations the same on every device locale. The date
        // comparisons of the uploaded-today preferences depend on English month text.
        txtCurrentDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new java.util.Date()));
        txtAppVersion.setText(getAppVersion(PickupReportActivity.this));    // app version

        // The header views, including btnAttendence and textViewUSerID, are found only inside this
        // block, from the inflated entryformheader layout.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setSubtitle("UserID");
            View view = getLayoutInflater().inflate(R.layout.entryformheader, null);
            textViewUSerID = (TextView) view.findViewById(R.id.textViewUSerID);
            imageButton = (ImageButton) view.findViewById(R.id.btnimageView);
            btnAttendence = (TextView) view.findViewById(R.id.btnAttendence);
            textViewheader = (TextView) view.findViewById(R.id.textViewheader);
            textViewheader.setText("Pickup Report");
            // Label rule: no stored attendance value gives "Attendence In", a true AttendenceOUT
            // flag gives "Attendence Out", and otherwise the stored text is shown. postAttendence
            // applies the same rule after a successful mark-out.
            if (SharedPreferenceManger.getAttendence(PickupReportActivity.this) != null) {
                if (SharedPreferenceManger.isAttendenceOUT(PickupReportActivity.this)) {
                    btnAttendence.setText("Attendence Out");
                } else {
                    btnAttendence.setText(SharedPreferenceManger.getAttendence(PickupReportActivity.this));
                }
            } else {
                btnAttendence.setText("Attendence In");
            }
            // The current label picks the path. The "in" text leads to the dashboard check. Any
            // other text leads to the attendance-out checks, which branch on how many record types
            // are present: all three, exactly two, none, or exactly one.
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignoring case, this matches both "Attendence In" set in onCreate and the text
                    // stored after a mark-out. The "in" path posts nothing. It only opens the dashboard when
                    // some record was saved today.
                    if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence IN")) {
                        new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                "Do You Want to Mark Attendence?", true,
                                new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Any one of the three saved-today flags is enough to open
                                        // the dashboard. They are tried in the order form, seller
                                        // return, pickup.
                                        if (SharedPreferenceManger.isSaveofForm(PickupReportActivity.this)) {
                                            Intent intent = new Intent(PickupReportActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                        }else if (SharedPreferenceManger.isSaveofSallerReturnEntry(PickupReportActivity.this)) {
                                            Intent intent = new Intent(PickupReportActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                        }else if (SharedPreferenceManger.isSaveofPickupEntry(PickupReportActivity.this)) {
                                            Intent intent = new Intent(PickupReportActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(PickupReportActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                },
                                new ICustomClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }

                        );
                    } else {
                        // Once AttendenceOUT is true, only an information dialog appears and no
                        // further checks or posts run, so attendance out happens at most once
                        // while the flag stays set.
                        if (SharedPreferenceManger.isAttendenceOUT(PickupReportActivity.this)) {
                            new AlertDialogManager(PickupReportActivity.this).showDialogWithButtonTitle(

                                    "OKAY", "CANCEL",
                                    "Attendance Status!",
                                    "You have already marked attendance out once.Hence you cannot do it again today!",
                                    false,
                                    null,
                                    null
                            );


                        } else if (SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && SharedPreferenceManger.isPickupPresent(PickupReportActivity.this) && SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                            // Each "uploaded today" preference is written as the date in ddMMMyyyy
                            // (English month), a colon, then YES, as the upload callbacks store it. Both halves are
                            // compared, so a YES saved on an earlier day no longer counts once the
                            // date changes. Attendance out is offered only when every record type
                            // present has today's YES.
                            if (SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).contains(":")
                                    &&
                                    SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                            .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                    &&
                                    SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                            .equalsIgnoreCase("YES")
                                    &&
                                    SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).contains(":")
                                    &&
                                    SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                            .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                    &&
                                    SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                            .equalsIgnoreCase("YES")
                                    &&
                                    SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).contains(":")
                                    &&
                                    SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                            .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                    &&
                                    SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                            .equalsIgnoreCase("YES")

                            ) {

                                // The first callback starts the location permission check. The
                                // second does nothing, so declining leaves every state unchanged.
                                new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                        "Do You Want to Mark Attendence?", true,
                                        new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                // Goes through the dispatcher, which asks for
                                                // ACCESS_FINE_LOCATION when it is not yet granted
                                                // and calls gpsPermissionOnClick once it is.
                                                PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);
                                            }
                                        },
                                        new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        }

                                );

                            } else {
                                // The toast is centered on screen so it stands out from the list
                                // rows. No state changes on this path.
                                Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();

                            }


                        } else if (SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && SharedPreferenceManger.isPickupPresent(PickupReportActivity.this) || SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this) || SharedPreferenceManger.isPickupPresent(PickupReportActivity.this) && SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                            // The enclosing condition groups as (S&&P)||(S&&D)||(P&&D), because &&
                            // binds tighter than ||. Since the all-three case was handled above,
                            // exactly two types are present here, and these three tests pick which
                            // pair.
                            if (SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && SharedPreferenceManger.isPickupPresent(PickupReportActivity.this)) {

                                // Only the two present types need today's YES. The delivery
                                // preference is not read in this branch.
                                if (SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                ) {

                                    // Same confirmation as the three-type case. Confirming runs
                                    // the permission check, which leads to the GPS fix and the
                                    // attendance post.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);
                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );


                                } else {
                                    //Cant upload your records since your have not uploaded either PICKUP or SELLER
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            } else if (SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                                // Seller and delivery are the present pair, so both must carry
                                // today's date and YES. Pickup is not consulted.
                                if (SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                ) {

                                    // Confirming here also goes through the permission dispatcher
                                    // rather than posting directly, so location permission is
                                    // always checked first.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);
                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );


                                } else {
                                    //Cant upload your records since your have not uploaded both SELLER or DELIVERY
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }

                            } else if (SharedPreferenceManger.isPickupPresent(PickupReportActivity.this) && SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                                // Pickup and delivery are the present pair. A stored value without
                                // a colon fails the contains test and short-circuits the split
                                // calls that follow.
                                if (SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")
                                ) {

                                    // Same confirmation and permission path as the other branches.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);

                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );


                                } else {
                                    //Cant upload your records since your have not uploaded both PICKUP or DELIVERY
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }

                            }


                        } else if (!SharedPreferenceManger.isSellerPresent(PickupReportActivity.this) && !SharedPreferenceManger.isPickupPresent(PickupReportActivity.this) && !SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                            // no record in database
                            Toast.makeText(PickupReportActivity.this, "You haven't saved any records.",Toast.LENGTH_SHORT).show();

                        } else {

                            // Reached when one type only is present. The seller, pickup, delivery
                            // order picks which preference is checked.
                            if (SharedPreferenceManger.isSellerPresent(PickupReportActivity.this)) {

                                // Only the seller preference matters here, and it must hold
                                // today's date in ddMMMyyyy form, a colon, then YES, compared
                                // ignoring case.
                                if (SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.SellerUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")

                                ) {

                                    // Confirming starts the same permission, settings and post
                                    // chain.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);

                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );

                                } else {
                                    //Cant upload your records since your have not uploaded SELLER
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }
                            } else if (SharedPreferenceManger.isPickupPresent(PickupReportActivity.this)) {

                                // Pickup is the only present type, and the value
                                // PickupUploadedToday must match today. funPickupUpolad writes
                                // that value after a successful upload.
                                if (SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.PickupUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")

                                ) {

                                    // The confirmation callback forwards to the dispatcher, as in
                                    // every other branch.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);

                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );


                                } else {
                                    //Cant upload your records since your have not uploaded PICKUP
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }

                            } else if (SharedPreferenceManger.isDeliveryPresent(PickupReportActivity.this)) {

                                // Delivery is the only present type, so only its uploaded-today
                                // value is parsed.
                                if (SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).contains(":")
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[0]
                                                .equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()))
                                        &&
                                        SharedPreferenceManger.DeliveryUploadedToday(PickupReportActivity.this).trim().split(":")[1]
                                                .equalsIgnoreCase("YES")

                                ) {

                                    // Same confirmation and permission path.
                                    new AlertDialogManager(PickupReportActivity.this).showDialog("Attendence",
                                            "Do You Want to Mark Attendence?", true,
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    PickupReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(PickupReportActivity.this);

                                                }
                                            },
                                            new ICustomClickListener() {
                                                @Override
                                                public void onClick() {

                                                }
                                            }

                                    );


                                } else {
                                    //Cant upload your records since your have not uploaded DELIVERY
                                    Toast toast = Toast.makeText(PickupReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                }

                            } else {
                                Toast.makeText(PickupReportActivity.this, "You haven't saved any records.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                }
            });

            // Whichever branch runs, the next line overwrites the text with the database user id,
            // so the shown id always comes from getUserID.
            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            } else {
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            }
            textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());

            // Logout clears the stored login credentials and empties the LoginDetail table before
            // closing the activities, so the next launch has no saved session.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialogManager(PickupReportActivity.this).showDialog("Logout Confirmation",
                            "Do You Want to Logout?", true,
                            new ICustomClickListener() {
                                @Override
                                public void onClick() {
                                    SharedPreferenceManger.removeSharedPreferenceLoginCredintals(PickupReportActivity.this);
                                    DataBaseHandlerDelete dataBaseHandler=new DataBaseHandlerDelete(PickupReportActivity.this);
                                    dataBaseHandler.deleteAnyTable("LoginDetail");
                                    // finishAffinity finishes this activity and the activities
                                    // below it in the task that share its affinity.
                                    finishAffinity();
                                }
                            },
                            new ICustomClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                }
            });
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // The custom view shows only because setDisplayShowCustomEnabled(true) was set above,
            // and the default title is hidden.
            getSupportActionBar().setCustomView(view);
        }

        // The adapter keeps its own reference to the list passed here. TogglePickupReport later
        // replaces both the list and the adapter instead of changing this one.
        pickupAdapter = new PickupAdapter(PickupReportActivity.this, pickupEntryList);
        recyclerlistshows.setAdapter(pickupAdapter);
        cd = new ConnectionDetector(PickupReportActivity.this);
        layoutManager = new LinearLayoutManager(PickupReportActivity.this);
        // The RecyclerView needs a layout manager before it can place any rows.
        recyclerlistshows.setLayoutManager(layoutManager);
        pickupAdapter.notifyDataSetChanged();

    }

    /**
     * Binds only the views that live in the activity layout. The header views are found in
     * onCreate from the inflated header.
     */
    private void getControls() {

        recyclerlistshows = (RecyclerView) findViewById(R.id.recyclerlistshows);
        txtCurrentDate = (TextView) findViewById(R.id.txtCurrentDate);
        txtAppVersion = findViewById(R.id.txtAppVersion);
    }

    /**
     * The inner test holds whenever the outer one does, since isSaveofForm was just true, and the
     * else branch does the same work. Both paths open DashBoardActivity and finish, and
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferenceManger.isSaveofForm(this) && !SharedPreferenceManger.isSaveofPickupEntry(this)) {
            if (SharedPreferenceManger.isSaveofForm(this) || !SharedPreferenceManger.isSaveofPickupEntry(this)) {
                Intent intent = new Intent(PickupReportActivity.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(PickupReportActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void gpsLocationLatLng() {
        // A coordinate of exactly 0.0 is treated as "no fix yet". In that case latitude and
        // longitude are left as they were, and the callers post only when both
        // are non-null.
        if (gpsGoogle != null && gpsGoogle.getLat() != 0.0 && gpsGoogle.getLng() != 0.0) {
            latitude = String.valueOf(gpsGoogle.getLat());
            longitude = String.valueOf(gpsGoogle.getLng());
        } else {
            // The previous values are shown as they stand. Before any fix they are null, so the
            // text reads "Lat:null, Lng:null: Please wait…" because string concatenation turns
            // null into the word null.
            Toast.makeText(this, "Lat:" + latitude +", Lng:" + longitude + ": Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only once ACCESS_FINE_LOCATION is granted. Callers must go through the generated
     * gpsPermissionOnClickWithPermissionCheck, not call this directly. Each call builds and
     * connects a new client, and onConnected then runs checkLocationSettings.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    public void gpsPermissionOnClick() {
        // This activity serves as both the connection callback and the failure listener.
        // onConnected continues the chain and the failure handlers retry the connection.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The connection is asynchronous. The chain continues in onConnected once the client
        // connects.
        mGoogleApiClient.connect();

    }

    /**
     * Shown before the system prompt when a rationale is due. proceed() lets the request go on to
     * that prompt, and cancel() stops it.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(final PermissionRequest request) {
        alerts.showDialog("Location permission required!",
                "Permission required to get location.", true,
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.proceed();
                    }
                },
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        request.cancel();
                    }
                }
        );
    }

    /**
     * Only a toast is shown, so attendance is not posted and the button label stays as it was.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {
        Toast.makeText(PickupReportActivity.this, "Location permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's details page in system settings so the user can grant the permission by
     * hand, then finishes this activity. No negative callback is given.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        alerts.showDialog("Location permission required!",
                "Location permission denied with never ask again.", true,
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", PickupReportActivity.this.getPackageName(), null));
                        startActivity(i);
                        finish();
                    }
                },
                null
        );
    }


    /**
     * The dispatcher matches the request code to its own request. A grant leads to
     * gpsPermissionOnClick, and a refusal leads to showDeniedForLocation or
     * showNeverAskForLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        PickupReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Posts attendance out with the given coordinates to AttendenceIN_url, with Status fixed to
     * "OUT". A successful reply is what sets the local out flag.
     */
    private void postAttendence(final String lats, final String lngs) {

        String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new java.util.Date());
        // A POST StringRequest. Volley builds the form body from getParams below when the request
        // is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUrl.AttendenceIN_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply is ignored without a message, and the local attendance
                // state stays unchanged.
                if (response != null && !response.equals("")) {
                    try {
                        // The reply must be a JSON array of objects, and each object must have Msg
                        // and AttendanceStatus. A missing key or text that is not JSON throws
                        // JSONException and ends up in the toast below.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String msg = obj.getString("Msg");
                            String AttendanceStatus = obj.getString("AttendanceStatus");
                            // Only a "OUT" message changes state. Storing AttendenceOUT as true
                            // blocks Update, Upload and a second attendance out
                            // for the rest of the day. The button text is then recomputed the same
                            // way onCreate does it.
                            if (msg.equalsIgnoreCase("OUT")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("AttendenceOUT", true);
                                editor.putString("Attendence", "Attendence In");
                                editor.commit();
                                if (SharedPreferenceManger.isAttendenceOUT(PickupReportActivity.this)) {
                                    btnAttendence.setText("Attendence Out");
                                } else {
                                    btnAttendence.setText(SharedPreferenceManger.getAttendence(PickupReportActivity.this));
                                }
                                // Skips the success toast when the activity is already finishing.
                                // The preference and label changes above still apply.
                                if (!isFinishing()) {
                                    Toast.makeText(PickupReportActivity.this, "Attendence is Mark Out", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        e.getMessage();
                        // The parse error text goes to the user, and AttendenceOUT stays as it
                        // was, so the button still offers attendance out.
                        Toast.makeText(PickupReportActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            // Any network or server failure leaves AttendenceOUT unchanged, so the user can try
            // attendance out again.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(PickupReportActivity.this, "Attendence is not Marked Out. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it builds the request body. The shift comes from preferences
            // at that moment, and the user code comes from the local database.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Token", AppUrl.token);
                hashMap.put("UserCode", dataBaseHandlerSelect.getUserID());
                hashMap.put("Latitude", lats);
                hashMap.put("Longitude", lngs);
                hashMap.put("Status", "OUT");
                hashMap.put("Shift", SharedPreferenceManger.getAttendenceShift(PickupReportActivity.this));
                return hashMap;
            }
        };
        // Sent through the application-wide queue with this activity's tag.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest, tag_string_req);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Inflates the menudelivery resource. The items handled in onOptionsItemSelected come from
        // it.
        menuInflater.inflate(R.menu.menudelivery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each of the two report items opens its report screen over this one without finishing it.
        // Any other item id is still reported as handled, because the method returns true.
        switch (id) {
            case R.id.ReportDelivery:
                startActivity(new Intent(PickupReportActivity.this,ListShowActivity.class));
                break;
            case R.id.ReportSaller:// Saller Return Report
                startActivity(new Intent(PickupReportActivity.this,SallerReturnReportActivity.class));
                break;
        }
        return true;
    }

    /**
     * Reloads every row from the database and attaches a new adapter and layout manager. The
     * upload callback calls it through getInstance after a row is marked as sent, so the list
     * shows the new upload state.
     */
    public void TogglePickupReport() {
        pickupEntryList = dataBaseHandlerSelect.GetPickupEntryList();
        pickupAdapter = new PickupAdapter(PickupReportActivity.this, pickupEntryList);
        recyclerlistshows.setAdapter(pickupAdapter);
        layoutManager = new LinearLayoutManager(PickupReportActivity.this);
        recyclerlistshows.setLayoutManager(layoutManager);
        pickupAdapter.notifyDataSetChanged();

    }

    /**
     * An inner class, so it uses the activity's connection detector, database handlers and upload
     * method directly. Its own list field hides the activity field of the same name.
     */
    class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {
        Context context;
        List<PickupEntry> pickupEntryList;


        public PickupAdapter(Context context, List<PickupEntry> pickupEntryList) {
            this.context = context;
            this.pickupEntryList = pickupEntryList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity as context rather than the stored context field. The row
            // is not attached to the parent yet, as RecyclerView requires.
            View view = LayoutInflater.from(PickupReportActivity.this).inflate(R.layout.pickup, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Fills a row from the entry at this position. Because getItemViewType makes every
            // position its own type, a holder is only ever rebound to the same position.
            final PickupEntry pickupEntry = pickupEntryList.get(position);
            holder.lblPickDeliveryType.setText("" + pickupEntry.getPickupDeliveryType());
            holder.tvPickupType.setText("PickUpType: " + pickupEntry.getDeliveryType());
            holder.tvTotalPickup.setText("TotalPickup: " + pickupEntry.getTotalPickup());
            holder.tvDonePickup.setText("DonePickup: " + pickupEntry.getDonePickup());
            holder.tvCancelled.setText("Cancelled: " + pickupEntry.getCancelled());
            holder.tvDelyad.setText("Delayed: " + pickupEntry.getDelyad());
            holder.tvTotalDonePickupper.setText("TotaldonePickUp%: " + pickupEntry.getTotalDonePickupPerc());
            holder.tvCreatedDate.setText("Date: " + pickupEntry.getCreatedDate());
            // Update and Upload appear only for rows whose stored date equals today in dd-MMM-yyyy
            // with English month names, the same format onCreate shows. They are never hidden
            // again here, which stays correct because holders are not shared between positions.
            if (pickupEntry.getCreatedDate().equalsIgnoreCase(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new java.util.Date()))) {
                holder.btnUpdate.setVisibility(View.VISIBLE);
                holder.btnUpload.setVisibility(View.VISIBLE);
            }

            // Editing is blocked after attendance out, and only rows typed "Pickup" open the form.
            // Rows of any other type ignore the click.
            holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SharedPreferenceManger.isAttendenceOUT(PickupReportActivity.this)) {
                        if (pickupEntry.getPickupDeliveryType().equalsIgnoreCase("Pickup")) {

                            SharedPreferences preferences = getSharedPreferences("BrownBird", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Clears isPickupUploaded before the edit, so the entry counts as not
                            // uploaded until it is sent again.
                            editor.putBoolean("isPickupUploaded", false);
                            editor.commit();

                            Intent intent = new Intent(PickupReportActivity.this, EntryFormActivity.class);
                            // Opens EntryFormActivity in update mode with this row's values and
                            // local id as extras. This activity then finishes, so the list is
                            // rebuilt when it is opened again.
                            intent.putExtra("UpdateNowPickup", "1");
                            intent.putExtra("PickupDeliveryType", "Pickup");
                            intent.putExtra("TotalPickup", pickupEntry.getTotalPickup());
                            intent.putExtra("DonePickup", pickupEntry.getDonePickup());
                            intent.putExtra("Delyad", pickupEntry.getDelyad());
                            intent.putExtra("Cancelled", pickupEntry.getCancelled());
                            intent.putExtra("TotaldonePickup%", pickupEntry.getTotalDonePickupPerc());
                            intent.putExtra("id", pickupEntry.get_id());
                            startActivity(intent);
                            finish();

                        }
                    } else {
                        Toast toast = Toast.makeText(PickupReportActivity.this, "You have marked attendance out.So, You cannot update now." , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            });

            // Upload is refused after attendance out. Without a connection a non-cancelable error
            // dialog appears. Otherwise the row is read again from the database by its id and
            // handed to funPickupUpolad.
            holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SharedPreferenceManger.isAttendenceOUT(PickupReportActivity.this)) {
                        Toast toast = Toast.makeText(PickupReportActivity.this, "You have marked attendance out once. So you cannot update records anymore, today!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        boolean isConnect = cd.isConnectingToInternet();
                        if (!isConnect) {
                            // setCanceledOnTouchOutside(false) below means only the OK button
                            // closes this dialog.
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PickupReportActivity.this);
                            builder.setTitle("Connection Error.");
                            builder.setMessage("Sorry,No Internet Connection!!\n Enable Internet and Try Again.");
                            builder.setIcon(R.drawable.fail);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            Dialog dialog1 = builder.create();
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.show();
                        } else {
                            if (pickupEntryList != null) {
                                // Reading the row again by id sends the values stored now, not the
                                // ones captured when this row was bound.
                                List<PickupEntry> listPickupLive = dataBaseHandlerSelect.GetPickupEntryListUsingID(pickupEntry.get_id());
                                funPickupUpolad(listPickupLive);

                            }
                        }
                    }
                }
            });
            // "1" gives a red icon and a red background. Any other non-null value gives the upload
            // icon and a blue background. A null value leaves the layout defaults untouched.
            if (pickupEntry.getIsUpdateOnLive() != null) {
                if (pickupEntry.getIsUpdateOnLive().equalsIgnoreCase("1")) {
                    holder.btnUpload.setImageResource(R.drawable.red);
                    holder.lineartype.setBackgroundColor(Color.RED);
                } else {
                    holder.btnUpload.setImageResource(R.drawable.ic_cloud_upload_black_24dp);
                    holder.lineartype.setBackgroundColor(Color.BLUE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, the one passed to its constructor.
            return pickupEntryList
                    .size();
        }

        /**
         * Looks up every row view once, when the holder is created, so binding does no view
         * searches.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView lblPickDeliveryType, tvPickupType, tvTotalPickup, tvDonePickup, tvDelyad, tvCancelled, tvTotalDonePickupper, tvCreatedDate;
            ImageButton btnUpload;
            Button btnUpdate;
            LinearLayout lineartype;

            public ViewHolder(View itemView) {
                super(itemView);
                lblPickDeliveryType = (TextView) itemView.findViewById(R.id.lblPickDeliveryType);
                tvPickupType = (TextView) itemView.findViewById(R.id.tvPickupType);
                tvTotalPickup = (TextView) itemView.findViewById(R.id.tvTotalPickup);
                tvDonePickup = (TextView) itemView.findViewById(R.id.tvDonePickup);
                tvDelyad = (TextView) itemView.findViewById(R.id.tvDelyad);
                tvCancelled = (TextView) itemView.findViewById(R.id.tvCancelled);
                tvTotalDonePickupper = (TextView) itemView.findViewById(R.id.tvTotalDonePickupper);
                tvCreatedDate = (TextView) itemView.findViewById(R.id.tvCreatedDate);
                btnUpload = (ImageButton) itemView.findViewById(R.id.btnUpload);
                btnUpdate = (Button) itemView.findViewById(R.id.btnUpdate);
                lineartype = (LinearLayout) itemView.findViewById(R.id.lineartype);

            }
        }


        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row a distinct view type, so RecyclerView never
            // recycles one row's holder for another. That is what keeps the visibility set in
            // onBindViewHolder, which is never reset, from showing on the wrong row.
            return position;//dont use return super
        }
    }

    /**
     * Uploads the given rows one request each. GPS must be on by GPSTracker's check. Coordinates
     * come from gpsGoogle, and a 0.0 reading keeps the previous latitude1 and longitude1, so a row
     * can be sent with an earlier fix.
     */
    private void funPickupUpolad(final List<PickupEntry> listPickupLive) {

        // A new tracker on each call, used only to ask whether location can be obtained.
        gps = new GPSTracker(PickupReportActivity.this);
        if (gps.canGetLocation()) {
            if (gpsGoogle != null) {
                if (gpsGoogle.getLat() != 0.0 && gpsGoogle.getLng() != 0.0) {
                    latitude1 = String.valueOf(gpsGoogle.getLat());
                    longitude1 = String.valueOf(gpsGoogle.getLng());
                }
            }

            // Both remain null only while no nonzero fix has been seen since the activity was
            // created. Then nothing is sent and the toast below explains why.
            if (latitude1 != null && longitude1 != null) {
                progressdialog.setMessage("PleaseWait...");
                // The list comes from a lookup by a single row id. _ids and CallType are activity
                // fields that each loop pass overwrites. The response callback and
                // getParams, which Volley calls when the request is sent, read the field values
                // current at that moment, not the values of the pass that queued the request.
                for (int i = 0; i < listPickupLive.size(); i++) {
                    final PickupEntry pickupEntry1 = listPickupLive.get(i);

                    _ids = pickupEntry1.get_id();
                    // A PickupEntryId of "0" means the server has not assigned an id yet, so
                    // CallType 1 is sent. Any other id sends CallType 2. The id returned by the server is
                    // stored, so the next upload of the same row goes out as CallType 2.
                    if (pickupEntry1.getPickupEntryId().equalsIgnoreCase("0")) {
                        CallType = "1";
                    } else {
                        CallType = "2";
                    }
                    // The dialog is shown once per queued request and dismissed by the first
                    // response or error that arrives. It cannot be cancelled by the user.
                    progressdialog.show();
                    // Each row posts to Pickup_url. The anonymous callbacks capture pickupEntry1
                    // as a final local, so row values stay per request even though _ids and
                    // CallType are shared fields.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, AppUrl.Pickup_url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The first response to arrive closes the shared dialog, even if other
                            // requests from the same loop are still pending.
                            if (progressdialog != null) {
                                if (progressdialog.isShowing())
                                    progressdialog.dismiss();
                            }
                            // A null reply, an empty reply and a reply that fails to parse each
                            // end in a distinct pair of toasts. The database is left unchanged in
                            // all three cases.
                            if (response != null) {
                                if (!response.trim().isEmpty()) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jresponce = jsonArray.getJSONObject(i);
                                            int status_response = jresponce.getInt("Status");
                                            String msg_response = jresponce.getString("Msg");
                                            // Status 1 or 2 counts as accepted. Any other status
                                            // shows the server's Msg and leaves the row as it was.
                                            if (status_response == 1 || status_response == 2) {
                                                // The server id is read as an int and stored as text
                                                // against this request's own row. For example,
                                                // PickupEntryID 57 is saved as "57", so the next
                                                // upload of that row sends CallType "2".
                                                String pickupEntryID_response = String.valueOf(jresponce.getInt("PickupEntryID"));
                                                dataBaseHandlerUpdate.funtoUpdatePickupEntryID(pickupEntryID_response, pickupEntry1.get_id());
                                                // Unlike the line above, this uses the shared _ids
                                                // field, whose value is whatever the loop set last.
                                                // The success steps run only when the call returns a
                                                // positive value.
                                                final long update = dataBaseHandlerUpdate.funToUpdateISUpdateOnLivePickup(_ids);

                                                if (update > 0) {
                                                    Toast.makeText(PickupReportActivity.this, "Successfully uploaded.", Toast.LENGTH_SHORT).show();
                                                    SharedPreferences pref = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor1 = pref.edit();
                                                    // Written as today in ddMMMyyyy with English months,
                                                    // a colon and YES. The attendance button parses
                                                    // exactly this form.
                                                    editor1.putString("PickupUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new java.util.Date()) + ":" + "YES");
                                                    editor1.commit();
                                                    // The refresh goes through the static instance, so
                                                    // it rebuilds the activity that last started, which
                                                    // can differ from the one that queued this request.
                                                    if (PickupReportActivity.getInstance() != null) {
                                                        PickupReportActivity.getInstance().TogglePickupReport();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(PickupReportActivity.this, msg_response, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(PickupReportActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        Toast.makeText(PickupReportActivity.this, "Unhandled JSON, Please contact development team.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(PickupReportActivity.this, "Empty Response.", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(PickupReportActivity.this, "Please contact development team.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PickupReportActivity.this, "Unable to get response(null) from server.", Toast.LENGTH_SHORT).show();
                                Toast.makeText(PickupReportActivity.this, "Please contact development team.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        // Any Volley failure lands here: timeouts, connection errors and
                        // non-success HTTP codes alike. It closes the dialog and leaves the row
                        // unmarked, so it can be uploaded again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                            error.getMessage();
                            Toast.makeText(PickupReportActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            Toast.makeText(PickupReportActivity.this, "Improper URL. Please contact development team.", Toast.LENGTH_SHORT).show();

                        }
                    }) {
                        // Called when Volley builds the body. The row values come from the
                        // captured pickupEntry1, while latitude1, longitude1 and CallType are read
                        // from the fields as they stand at that moment.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("Token", AppUrl.token);
                            hashMap.put("UserCode", dataBaseHandlerSelect.getUserID());
                            hashMap.put("PickupEntryID", pickupEntry1.getPickupEntryId());
                            hashMap.put("TotalPickup", pickupEntry1.getTotalPickup());
                            hashMap.put("DonePickup", pickupEntry1.getDonePickup());
                            hashMap.put("Delayed", pickupEntry1.getDelyad());
                            hashMap.put("Cancelled", pickupEntry1.getCancelled());
                            hashMap.put("DonePickupPercent", pickupEntry1.getTotalDonePickupPerc());
                            hashMap.put("Latitude", latitude1);
                            hashMap.put("Longitude", longitude1);
                            hashMap.put("CallType", CallType);
                            hashMap.put("EntryType", pickupEntry1.getDeliveryType());
                            return hashMap;
                        }
                    };
                    ApplicationClass.getInstance().addToRequestQueue(stringRequest, tag_string_req);
                }

            } else {
                // GPS is on, but no nonzero fix has been recorded yet, so no request is queued.
                Toast.makeText(PickupReportActivity.this, "Lat:" + latitude1 + ", Lng:" + longitude1 + ": Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Shown when GPSTracker reports that location cannot be obtained. Nothing is uploaded.
            Toast.makeText(PickupReportActivity.this, "Please enable GPS.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every successful connection starts a settings check, so each new client built in
     * gpsPermissionOnClick leads to one check and, if settings allow it, one attendance post.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only when the client exists and is not connected already.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is retried at once with the same client. No error is shown to the
        // user.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        LocationSettingsStates states = LocationSettingsStates.fromIntent(intent);
        // Only the settings-resolution request code is handled. Any other request code falls
        // through without action.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // The user turned location on from the system dialog. The same fix-and-post
                    // step as in checkLocationSettings runs here, because the settings check is not repeated.
                    case Activity.RESULT_OK:
                        gpsLocationLatLng();
                        if (latitude != null && longitude != null) {
                            postAttendence(latitude, longitude);
                        }
                        // The static instance serves as the toast context. onStart sets it to this
                        // activity.
                        Toast.makeText(instance, "GPS is ON!", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(instance, "GPS is OFF!", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Asks whether settings allow location for a high-accuracy and a balanced-power request, both
     * at a 30000 ms interval and a 1000 ms fastest interval. If they do, a fix is taken and
     * attendance is posted. If not, the system dialog is offered.
     */
    public void checkLocationSettings() {
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30000);
        mLocationRequestHighAccuracy.setFastestInterval(1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);
        // setNeedBle(false) keeps Bluetooth low energy out of the settings requirement.
        builder.setNeedBle(false);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(PickupReportActivity.this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings fall short. Otherwise the
                    // fix is taken and attendance is posted straight away.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    gpsLocationLatLng();
                    if (latitude != null && longitude != null) {
                        postAttendence(latitude, longitude);
                    }

                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED is handled. It shows the system dialog, whose
                        // outcome returns to onActivityResult under REQUEST_CHECK_SETTINGS. Other
                        // status codes end the flow without a message.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                // If the dialog cannot be started, or the exception is not
                                // resolvable, the catch blocks below swallow the error and
                                // attendance is not posted.
                                resolvableApiException.startResolutionForResult(PickupReportActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {

                            } catch (ClassCastException ee) {

                            }
                            break;
                    }
                }

            }
        });

    }
}
