/*
 * Shows the locally stored seller-return entries for the signed-in user as cards, lets today's
 * entries be edited or uploaded to the server, and handles marking attendance out from a custom
 * action bar. Rows come from DataBaseHandlerSelect and are drawn by the inner adapter. An upload
 * posts each entry with Volley and, on a status of 1 or 2, writes the server id and uploaded flag
 * back to the database and rebuilds the list. Attendance out runs as a chain: confirmation dialog,
 * generated permission dispatcher, GoogleApiClient connection, location-settings check, then a
 * POST with coordinates. Preference flags, read through SharedPreferenceManger and partly written
 * here under "BrownBird", gate these actions.
 */
package com.fentevo.brownbird.base;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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
import com.fentevo.brownbird.properties.SallerReturn;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * Implements the GoogleApiClient callbacks so that a connect started by gpsPermissionOnClick
 * continues in onConnected. A suspension or failure only triggers another connect attempt, and
 * only while the client is not connected.
 */
public class SallerReturnReportActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Returns the activity last registered in onStart, or null if onStart has not run yet in this
     * process. The upload success handler uses it to refresh the list, and onActivityResult uses
     * it as the context for its toasts.
     */
    public static SallerReturnReportActivity getInstance() {
        return instance;
    }

    /**
     * Only onStart assigns this field in the shown code. Because it is static, it points at
     * whichever instance of this activity started most recently, not at a particular one.
     */
    private static SallerReturnReportActivity instance;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here rather than in onCreate, so getInstance stays null until the activity
        // has been started for the first time.
        instance = this;
    }

    /**
     * Walks context, package manager and package info in turn. Any null along the way, or a
     * NameNotFoundException, leaves the empty string, so the caller always gets a non-null label
     * it can pass straight to setText. On success the result is "App Version : " followed by
     * versionName.
     */
    public String getAppVersion(Context context) {
        String result = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // Looks up this app's own package with flags 0, which is enough for
                    // versionName to be filled in.
                    PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        result = "App Version : " + info.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    RecyclerView recyclerlistSaller;
    SallerReturnAdapter sallerAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds the entries loaded from the database. The adapter keeps its own reference to the same
     * list, so ToggleSallerReturnReport replaces both together.
     */
    List<SallerReturn> sallerReturnList;
    TextView textViewUSerID;
    /**
     * Passed as the tag for every Volley request this screen queues, so all of them are grouped
     * under the class's simple name.
     */
    String tag_string_req = SallerReturnReportActivity.class.getSimpleName();
    TextView txtCurrentDate, txtAppVersion;

    DataBaseHandlerSelect dataBaseHandlerSelect;
    DataBaseHandlerUpdate dataBaseHandlerUpdate;
    ProgressDialog progressdialog;
    ConnectionDetector cd;
    private String _ids;
    ImageButton imageButton;
    TextView btnAttendence, textViewheader;
    AlertDialogManager alerts;
    /**
     * Coordinates for attendance out, kept as strings. They start null, and gpsLocationLatLng
     * overwrites them only with a non-zero fix, so a later call keeps the previous fix when the
     * reading is 0.0.
     */
    String latitude, longitude;
    AlertDialog alert;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequestHighAccuracy;
    LocationRequest mLocationRequestBalancedPowerAccuracy;
    GPS gpsGoogle;
    /**
     * Request code handed to startResolutionForResult. onActivityResult matches on it to know the
     * result comes from the location-settings dialog.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saller_return_report);
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated. If it ran earlier, the three view fields would be null and the setText calls
        // below would throw.
        getControls();
        gpsGoogle = new GPS(this);
        sallerReturnList = new ArrayList<>();
        // A single progress dialog serves the whole activity. setCancelable(false) stops back from
        // dismissing it while an upload runs, so only the Volley callbacks close it.
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        progressdialog.setMessage("Please wait...");
        dataBaseHandlerSelect = new DataBaseHandlerSelect(this);
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(this);
        alerts = new AlertDialogManager(this);
        // Replaces the empty list created above with the stored entries. The adapter built further
        // down receives this list.
        sallerReturnList = dataBaseHandlerSelect.GetSallerReturnList();


        // Uses dd-MMM-yyyy with English month names, the same pattern onBindViewHolder compares
        // against an entry's created date, so the two agree whatever the device locale.
        txtCurrentDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
        txtAppVersion.setText(getAppVersion(this));
        // Everything in this block depends on the support action bar. Without one, the custom
        // header, attendance button, user id label and logout button are never set up, while the
        // list below is still shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setSubtitle("UserID");
            LayoutInflater li = getLayoutInflater();
            // Inflated with a null parent because setCustomView attaches it to the action bar at
            // the end of this block.
            View custom = li.inflate(R.layout.entryformheader, null);
            textViewUSerID = (TextView) custom.findViewById(R.id.textViewUSerID);
            imageButton = (ImageButton) custom.findViewById(R.id.btnimageView);
            btnAttendence = (TextView) custom.findViewById(R.id.btnAttendence);
            textViewheader = (TextView) custom.findViewById(R.id.textViewheader);
            textViewheader.setText("SallerReturn Report");
            // With no stored attendance value the label is "Attendence In". With a stored value
            // and the out flag set it is "Attendence Out". Otherwise the stored string itself is
            // shown. The click handler branches on this text, so the label also acts as state.
            if (SharedPreferenceManger.getAttendence(this) != null) {
                if (SharedPreferenceManger.isAttendenceOUT(this)) {
                    btnAttendence.setText("Attendence Out");
                } else {
                    btnAttendence.setText(SharedPreferenceManger.getAttendence(this));
                }
            } else {
                btnAttendence.setText("Attendence In");
            }
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison ignores case, so the "Attendence In" label set above matches
                    // "Attendence IN". Any other label takes the attendance-out path.
                    if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence IN")) {
                        new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                            @Override
                            public void onClick() {
                                // Confirming here posts nothing. It opens the dashboard when at
                                // least one of the three saved flags is set, and otherwise tells
                                // the user nothing was saved today.
                                if (SharedPreferenceManger.isSaveofForm(SallerReturnReportActivity.this)) {
                                    Intent i = new Intent(SallerReturnReportActivity.this, DashBoardActivity.class);
                                    startActivity(i);
                                } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(SallerReturnReportActivity.this)) {
                                    Intent i = new Intent(SallerReturnReportActivity.this, DashBoardActivity.class);
                                    startActivity(i);
                                } else if (SharedPreferenceManger.isSaveofPickupEntry(SallerReturnReportActivity.this)) {
                                    Intent i = new Intent(SallerReturnReportActivity.this, DashBoardActivity.class);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(SallerReturnReportActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                                }

                            }
                        }, new ICustomClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                    } else {
                        // Permits attendance out once per day. When the out flag is already set, a
                        // dialog explains this and none of the upload checks run.
                        if (SharedPreferenceManger.isAttendenceOUT(SallerReturnReportActivity.this)) {
                            AlertDialogManager alertDialogManager = new AlertDialogManager(SallerReturnReportActivity.this);
                            alertDialogManager.showDialogWithButtonTitle("OKAY", "CANCEL", "Attendance Status!", "You have already marked attendance out once.Hence you cannot do it again today!", false, null, null);
                        } else {
                            // The branches below sort by which of the seller, pickup and delivery
                            // records are present: all three, exactly two, none, or exactly one.
                            // Each requires every present type to carry an upload stamp for today
                            // before the confirmation dialog appears.
                            if (SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                    && SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)
                                    && SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                // A stamp is the day in ddMMMyyyy with English months, a colon,
                                // and YES, as the upload success handler writes it. contains(":")
                                // comes first and && short-circuits, so a value without a colon is
                                // rejected before split(":")[1] is indexed. A stamp from an
                                // earlier day fails the first-part comparison, so an old upload
                                // does not count.
                                if (SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")
                                        && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")
                                        && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Hands control to the generated PermissionsDispatcher
                                            // class. Once location permission is in place, this
                                            // leads to gpsPermissionOnClick, which starts the
                                            // chain ending in postAttendence.
                                            SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    // The same centred message is shown for every combination
                                    // whose stamp check fails. It does not say which record type
                                    // is missing its upload.
                                    Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }
                            } else if (SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                    && SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)
                                    || SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                    && SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)
                                    || SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)
                                    && SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                if (SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                        && SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)) {
                                    if (SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")
                                            && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                        new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                            }
                                        }, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        });
                                    } else {
                                        Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                } else if (SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                        && SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                    if (SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")
                                            && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                        new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                            }
                                        }, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        });
                                    } else {
                                        Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }

                                } else if (SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)
                                        && SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                    if (SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")
                                            && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                            && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                        new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                            }
                                        }, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        });
                                    } else {
                                        Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                        t.setGravity(Gravity.CENTER, 0, 0);
                                        t.show();
                                    }
                                }
                            } else if (!SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)
                                    && !SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)
                                    && !SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                Toast.makeText(SallerReturnReportActivity.this, "You haven't saved any records.", Toast.LENGTH_SHORT).show();
                            } else if (SharedPreferenceManger.isSellerPresent(SallerReturnReportActivity.this)) {
                                if (SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.SellerUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }
                            } else if (SharedPreferenceManger.isPickupPresent(SallerReturnReportActivity.this)) {
                                if (SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.PickupUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }

                            } else if (SharedPreferenceManger.isDeliveryPresent(SallerReturnReportActivity.this)) {
                                if (SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()))
                                        && SharedPreferenceManger.DeliveryUploadedToday(SallerReturnReportActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            SallerReturnReportActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(SallerReturnReportActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    Toast t = Toast.makeText(SallerReturnReportActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    t.setGravity(Gravity.CENTER, 0, 0);
                                    t.show();
                                }

                            } else {
                                Toast.makeText(SallerReturnReportActivity.this, "You haven't saved any records.", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }
            });
            // An activity started normally has a non-null intent, so this branch reads the UserId
            // extra. getStringExtra gives null when the launcher did not supply it, which shows as
            // "UserId: null".
            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));

            } else {
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());

            }

            // Runs after the branch above and overwrites its text, so the header ends up showing
            // the user id from the local database.
            textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirmation, the stored login credentials and the LoginDetail table are
                    // cleared first. finishAffinity then closes this activity and those below it
                    // in the same task.
                    new AlertDialogManager(SallerReturnReportActivity.this).showDialog("Logout Confirmation", "Do you want to Logout?", true, new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            SharedPreferenceManger.removeSharedPreferenceLoginCredintals(SallerReturnReportActivity.this);
                            new DataBaseHandlerDelete(SallerReturnReportActivity.this).deleteAnyTable("LoginDetail");
                            SallerReturnReportActivity.this.finishAffinity();
                        }
                    }, new ICustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(custom);
        }

        // The adapter is handed the database list itself, so it reads whatever that list holds.
        sallerAdapter = new SallerReturnAdapter(this, sallerReturnList);
        recyclerlistSaller.setAdapter(sallerAdapter);
        cd = new ConnectionDetector(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerlistSaller.setLayoutManager(layoutManager);
        // Asks the RecyclerView to bind every row of the current list on the adapter just
        // attached.
        sallerAdapter.notifyDataSetChanged();
    }

    /**
     * Binds views from the content layout only. The header views belong to the custom action bar
     * layout and are bound in onCreate instead.
     */
    private void getControls() {
        recyclerlistSaller = (RecyclerView) findViewById(R.id.recyclerlistSaller);
        txtCurrentDate = (TextView) findViewById(R.id.txtCurrentDate);
        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
    }

    @Override
    public void onBackPressed() {
        // Back opens the dashboard and finishes this screen in every case except one: the form and
        // pickup flags both set while the seller-return flag is not. For example, form true,
        // pickup true and seller return false makes the condition false, and the back press does
        // nothing.
        if (!SharedPreferenceManger.isSaveofForm(this) || !SharedPreferenceManger.isSaveofPickupEntry(this) ||
                SharedPreferenceManger.isSaveofSallerReturnEntry(this)) {
            startActivity(new Intent(this, DashBoardActivity.class));
            this.finish();
        }
    }

    /**
     * Takes the fix from gpsGoogle and treats 0.0 in either coordinate as no fix yet. In that case
     * the fields keep their old values and a toast asks the user to retry. With no earlier fix the
     * toast reads "Lat:null, Lng:null", and callers skip the post because latitude is null.
     */
    private void gpsLocationLatLng() {
        if (gpsGoogle != null && gpsGoogle.getLat() != 0.0 && gpsGoogle.getLng() != 0.0) {
            latitude = String.valueOf(gpsGoogle.getLat());
            longitude = String.valueOf(gpsGoogle.getLng());

        } else {
            Toast.makeText(this, "Lat:" + latitude + ", Lng:" + longitude + ": " + "Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new GoogleApiClient on every call and registers this activity for both callbacks.
     * connect() returns at once, and the chain continues in onConnected or onConnectionFailed.
     */
    public void gpsPermissionOnClick() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Proceeding lets the paused permission request go on to the system prompt. Cancelling
     * abandons it, so the attendance chain stops.
     */
    void showRationaleForLocation(final PermissionRequest request) {
        alerts.showDialog("Location permission required!", "Permission required to get location.", true, new ICustomClickListener() {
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

    /**
     * Only shows a toast. The attendance chain stops, and the user has to tap the button again
     * after granting permission.
     */
    void showDeniedForLocation() {
        Toast.makeText(this, "Location permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The system will not prompt again, so OK opens this app's details page in Settings, built
     * from the package name, and finishes this activity. No negative listener is passed.
     */
    void showNeverAskForLocation() {
        alerts.showDialog("Location permission required!", "Location permission denied with never ask again.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                // Open the app's settings page so the permission can be granted manually
                Intent p = new Intent();
                p.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                p.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(p);
                finish();
            }
        }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the generated dispatcher, which needs them to finish the
        // check started by gpsPermissionOnClickWithPermissionCheck.
        SallerReturnReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Posts an OUT attendance record with the given coordinates and the stored shift. The server
     * reply is parsed as a JSON array. Each element whose Msg equals OUT, ignoring case, sets the
     * local out flag and relabels the button.
     */
    private void postAttendence(final String lats, final String lngs) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String date = df.format(new Date());
        final StringRequest strReq = new StringRequest(Request.Method.POST,AppUrl.AttendenceIN_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && response != "") {
                    try {
                        JSONArray array=new JSONArray(response);

                        for(int i=0;i<array.length();i++)
                        {
                            JSONObject object=array.getJSONObject(i);
                            String msg=object.getString("Msg");
                            String attandanceStatus=object.getString("AttendanceStatus");

                            if(msg.equalsIgnoreCase("OUT"))
                            {
                                // Written directly to the "BrownBird" preferences with commit,
                                // which is synchronous, so the flag is stored before
                                // isAttendenceOUT is read just below.
                                SharedPreferences sharedPreferences = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("AttendenceOUT", true);
                                editor.putString("Attendence", "Attendence In");
                                editor.commit();

                                // Repeats the label rule from onCreate so the button reflects the
                                // flags just saved.
                                if (SharedPreferenceManger.isAttendenceOUT(SallerReturnReportActivity.this)) {
                                    btnAttendence.setText("Attendence Out");
                                } else {
                                    btnAttendence.setText(SharedPreferenceManger.getAttendence(SallerReturnReportActivity.this));
                                }
                                // Skips the toast when the activity is already finishing, since
                                // the response can arrive after the user has left the screen.
                                if (!isFinishing()) {
                                    Toast.makeText(SallerReturnReportActivity.this, "Attendence is Mark Out", Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                    } catch (JSONException e) {
                        // Reached when the body is not a JSON array, or when an element lacks Msg
                        // or AttendanceStatus. The parser's message is shown and no flag changes.
                        e.printStackTrace();

                        String error=e.getMessage();
                        Toast.makeText(SallerReturnReportActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network or HTTP failure shows the same retry message. No preference is
                // touched, so the user can simply try again.
                String errorr = error.getMessage();
                Toast.makeText(SallerReturnReportActivity.this, "Attendence is not Marked Out. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so the user id and shift
                // are read at send time, while lats and lngs are the values captured when the
                // request was made.
                Map<String, String> parms = new HashMap<>();
                parms.put("Token", AppUrl.token);
                parms.put("UserCode", dataBaseHandlerSelect.getUserID());
                parms.put("Latitude", lats);
                parms.put("Longitude", lngs);
                parms.put("Status", "OUT");
                parms.put("Shift", SharedPreferenceManger.getAttendenceShift(SallerReturnReportActivity.this));
                return parms;
            }
        };
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Reloads the entries from the database after an upload. It installs a new adapter and layout
     * manager instead of updating the old ones, so rows show the changed upload flags and server
     * ids.
     */
    public void ToggleSallerReturnReport() {
        sallerReturnList = dataBaseHandlerSelect.GetSallerReturnList();
        sallerAdapter = new SallerReturnAdapter(SallerReturnReportActivity.this, sallerReturnList);
        recyclerlistSaller.setAdapter(sallerAdapter);
        layoutManager = new LinearLayoutManager(SallerReturnReportActivity.this);
        recyclerlistSaller.setLayoutManager(layoutManager);
        sallerAdapter.notifyDataSetChanged();
    }

    /**
     * Binds one seller-return entry per card. Each card's update and upload buttons act on that
     * card's entry, and its colour shows whether the entry has been sent to the server.
     */
    class SallerReturnAdapter extends RecyclerView.Adapter<SallerReturnAdapter.ViewHolder> {
        Context c;
        List<SallerReturn> sallerReturnList;

        public SallerReturnAdapter(Context c, List<SallerReturn> sallerReturnList) {
            this.c = c;
            this.sallerReturnList = sallerReturnList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, because RecyclerView adds the view
            // itself. The cast requires the root of R.layout.saller to be a CardView.
            CardView cardView = (CardView) LayoutInflater.from(SallerReturnReportActivity.this).inflate(R.layout.saller, viewGroup, false);
            ViewHolder holder = new ViewHolder(cardView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final SallerReturn sallerReturn = sallerReturnList.get(position);
            holder.lblPickDeliveryType.setText("" + sallerReturn.getPickupDeliveryType());
            holder.tvDeliveryType.setText("SallerReturnType: " + sallerReturn.getSallerReturnType());
            holder.tvTotalDelivery.setText("TotalDelivery: " + sallerReturn.getTotalDelivery());
            holder.tvDoneDelivered.setText("DoneDelivered: " + sallerReturn.getDoneDelivered());
            holder.tvAttempt.setText("Attempt: " + sallerReturn.getAttempt());
            holder.tvReject.setText("Reject: " + sallerReturn.getReject());
            holder.tvDeliverPer.setText("Delivery%: " + sallerReturn.getDeliverPer());
            holder.tvAttemptPer.setText("Attempt%: " + sallerReturn.getAttemptPer());
            holder.tvRejectPer.setText("Reject%: " + sallerReturn.getRejectPer());
            holder.tvTotalReturnPer.setText("TotalReturn%: " + sallerReturn.getTotalReturnPer());
            holder.tvCreatedDate.setText("Date: " + sallerReturn.getCreatedDate());
            // Only entries whose created date equals today in dd-MMM-yyyy get their update and
            // upload buttons made visible. This code never sets them back to hidden. Because
            // getItemViewType gives each position its own view type, a holder is only ever rebound
            // to the same position.
            if (sallerReturn.getCreatedDate().equalsIgnoreCase(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()))) {
                holder.btnUpdate.setVisibility(View.VISIBLE);
                holder.btnUpload.setVisibility(View.VISIBLE);
            }
            holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is refused once attendance is out. Otherwise the seller-uploaded
                    // flag is cleared first. Then the entry's values and local id go to the form
                    // with UpdateNowSaller set to "1", and this screen finishes.
                    if (!SharedPreferenceManger.isAttendenceOUT(SallerReturnReportActivity.this)) {
                        SharedPreferences sharedPreferences = getSharedPreferences("BrownBird", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isSellerUploaded", false);
                        editor.commit();

                        Intent intent = new Intent(SallerReturnReportActivity.this, SallerReturnFormActivity.class);
                        intent.putExtra("UpdateNowSaller", "1");
                        intent.putExtra("PickupDeliveryType", "Pickup");
                        intent.putExtra("TotalPacketSaller", sallerReturn.getTotalDelivery());
                        intent.putExtra("Delivered", sallerReturn.getDoneDelivered());
                        intent.putExtra("Attempt", sallerReturn.getAttempt());
                        intent.putExtra("Reject", sallerReturn.getReject());
                        intent.putExtra("Delivery%", sallerReturn.getDeliverPer());
                        intent.putExtra("id", sallerReturn.get_id());
                        intent.putExtra("Attempt%", sallerReturn.getAttemptPer());
                        intent.putExtra("Reject%", sallerReturn.getRejectPer());
                        intent.putExtra("TotalReturn%", sallerReturn.getTotalReturnPer());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast t = Toast.makeText(SallerReturnReportActivity.this, "You have marked attendance out.So, You cannot update now.", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    }
                }
            });
            holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreferenceManger.isAttendenceOUT(SallerReturnReportActivity.this)) {
                        Toast t = Toast.makeText(SallerReturnReportActivity.this, "You have marked attendance out once. So you cannot update records anymore, today!", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                    } else {
                        // The entry is re-read from the database by its local id rather than sent
                        // from the bound object, so the values posted are the ones currently
                        // stored.
                        if (cd.isConnectingToInternet()) {
                            if (sallerReturnList != null) {
                                List<SallerReturn> sallerReturns = dataBaseHandlerSelect.GetSallerReturnEntryUsingId(sallerReturn.get_id());
                                funSallerReturnUpolad(sallerReturns);
                            }
                        } else {
                            // With no connection, a dialog that closes only through OK or back is
                            // shown, and nothing is queued.
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SallerReturnReportActivity.this);
                            builder.setTitle("Connection Error.");
                            builder.setMessage("Sorry,No Internet Connection!!\n Enable Internet and Try Again.");
                            builder.setIcon(R.drawable.fail);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }

            });
            // IsUpdateOnLive "1" gives the red icon and a red strip. Any other non-null value
            // gives the upload icon on blue. A null value leaves whatever the layout defines.
            if (sallerReturn.getIsUpdateOnLive() != null) {
                if (sallerReturn.getIsUpdateOnLive().equalsIgnoreCase("1")) {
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
            return sallerReturnList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so the recycled pool never
            // hands a holder bound to one row to a different row.
            return position;
        }


        /**
         * Looks up the card's child views once per holder, so binding does not repeat
         * findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView lblPickDeliveryType, tvDeliveryType, tvTotalDelivery, tvDoneDelivered, tvAttempt, tvReject, tvDeliverPer, tvAttemptPer, tvRejectPer, tvTotalReturnPer, tvCreatedDate;
            Button btnUpdate;
            ImageButton btnUpload;
            LinearLayout lineartype;

            public ViewHolder(CardView itemView) {
                super(itemView);
                cardView = itemView;
                lblPickDeliveryType = (TextView) cardView.findViewById(R.id.lblPickDeliveryType);
                tvDeliveryType = (TextView) cardView.findViewById(R.id.tvDeliveryType);
                tvTotalDelivery = (TextView) cardView.findViewById(R.id.tvTotalDelivery);
                tvDoneDelivered = (TextView) cardView.findViewById(R.id.tvDoneDelivered);
                tvAttempt = (TextView) cardView.findViewById(R.id.tvAttempt);
                tvReject = (TextView) cardView.findViewById(R.id.tvReject);
                tvDeliverPer = (TextView) cardView.findViewById(R.id.tvDeliverPer);
                tvAttemptPer = (TextView) cardView.findViewById(R.id.tvAttemptPer);
                tvRejectPer = (TextView) cardView.findViewById(R.id.tvRejectPer);
                tvTotalReturnPer = (TextView) cardView.findViewById(R.id.tvTotalReturnPer);
                tvCreatedDate = (TextView) cardView.findViewById(R.id.tvCreatedDate);
                btnUpdate = (Button) cardView.findViewById(R.id.btnUpdate);
                btnUpload = (ImageButton) cardView.findViewById(R.id.btnUpload);
                lineartype = (LinearLayout) cardView.findViewById(R.id.lineartype);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menusaller, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Two items open the delivery and pickup report screens. Every other item also returns
        // true, so it is reported as handled and never reaches the superclass.
        switch (item.getItemId()) {
            case R.id.ReportDelivery:
                startActivity(new Intent(SallerReturnReportActivity.this, ListShowActivity.class));
                return true;
            case R.id.ReportPickup:
                startActivity(new Intent(SallerReturnReportActivity.this, PickupReportActivity.class));
                return true;
            default:

                return true;
        }

    }

    /**
     * Runs once the client built in gpsPermissionOnClick connects, and goes straight on to the
     * settings check.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Calls connect again on the same client, but only while it is not connected.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Asks Play services whether the device settings satisfy a high-accuracy request and a
     * balanced-power request, both with a 30 second interval and a 1 second fastest interval.
     * These requests serve only this check. The coordinates themselves come from gpsGoogle.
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
        // Bluetooth LE is not required, so Bluetooth scan settings do not affect the result.
        builder.setNeedBle(false);
        //noinspection deprecation
        Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());

        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings are not satisfied, which
                    // sends control to the catch. Reaching the next line means location settings
                    // are adequate.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    gpsLocationLatLng();
                    // With a 0.0 fix on the first try these stay null, so nothing is posted. The
                    // user has to confirm attendance again once GPS has a location.
                    if (latitude != null && longitude != null) {
                        postAttendence(latitude, longitude);
                    }

                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            // Ask the user to turn on location; the answer arrives in onActivityResult
                            try {
                                ResolvableApiException resolvableApiException =
                                        (ResolvableApiException) ex;
                                resolvableApiException
                                        .startResolutionForResult(SallerReturnReportActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                        // When the settings cannot be changed on this device, the chain ends here
                        // with no post and no message.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        // Only REQUEST_CHECK_SETTINGS is handled. RESULT_OK repeats the same coordinate read and
        // post as the success path in checkLocationSettings.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS: {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        gpsLocationLatLng();
                        if (latitude != null && longitude != null) {
                            postAttendence(latitude, longitude);
                        }
                        // getInstance supplies the toast context. onStart has already set it by
                        // the time a result is delivered to this started activity.
                        Toast.makeText(SallerReturnReportActivity.getInstance(),
                                "GPS is ON!", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(SallerReturnReportActivity.getInstance(),
                                "GPS is OFF!", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
        }
    }

    /**
     * A new GPSTracker is created for each upload and stored here. Only canGetLocation is used
     * from it.
     */
    private GPSTracker gps;
    private String CallType;

    /**
     * Uploads the given entries, one POST per entry to Saller_url. It needs GPSTracker to report
     * location available and a non-zero fix from gpsGoogle. latitude1 and longitude1 keep an
     * earlier fix across calls, so a later upload can reuse it when the current reading is 0.0.
     */
    private void funSallerReturnUpolad(final List<SallerReturn> sallerReturnList) {
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            if (gpsGoogle != null && gpsGoogle.getLat() != 0.0 && gpsGoogle.getLng() != 0.0) {
                latitude1 = String.valueOf(gpsGoogle.getLat());
                longitude1 = String.valueOf(gpsGoogle.getLng());

            }
            if (latitude1 != null && longitude1 != null) {
                for (int i = 0; i < sallerReturnList.size(); i++) {
                    final SallerReturn sallerReturnObject = sallerReturnList.get(i);
                    _ids = sallerReturnObject.get_id();
                    // Entries without a server id are new (1), the rest are updates (2)
                    if (sallerReturnObject.getSallerReturnEntryId().equalsIgnoreCase("0")) {
                        // For example, a new entry whose server id is still "0" is sent as call
                        // type 1. After the success handler stores the returned SellerReturnID, a
                        // later upload of the same entry goes out as 2.
                        CallType = "1";
                    } else {
                        CallType = "2";

                    }
                    // Shown once per request. It is dismissed by the first response or error
                    // that arrives.
                    progressdialog.show();
                    final StringRequest strReq = new StringRequest(Request.Method.POST,AppUrl.Saller_url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Each response first closes the shared dialog if it is still showing.
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                            if (response != null) {
                                if (!response.trim().isEmpty()) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            // A Status of 1 or 2 counts as success. Any other
                                            // status shows the server's Msg and changes nothing
                                            // locally. getInt throws JSONException when Status is
                                            // missing or not numeric, which lands in the catch
                                            // below.
                                            int status = jsonObj.getInt("Status");
                                            String msg = jsonObj.getString("Msg");
                                            if (status == 1 || status == 2) {
                                                String sallerReturnResponseWebId = String.valueOf(jsonObj.getInt("SellerReturnID"));
                                                // Saves the server's SellerReturnID against the
                                                // entry's local id, which makes later uploads of
                                                // this entry call type 2.
                                                dataBaseHandlerUpdate.funtoUpdateSallerReturnID(sallerReturnResponseWebId, sallerReturnObject.get_id());
                                                long res = dataBaseHandlerUpdate.funToUpdateISUpdateOnLiveSallerReturn(_ids);
                                                // The toast, the seller stamp and the list refresh
                                                // happen only when marking the entry as updated on
                                                // the server changed at least one row.
                                                if (res > 0) {
                                                    Toast.makeText(SallerReturnReportActivity.this, "Successfully uploaded.", Toast.LENGTH_SHORT).show();
                                                    SharedPreferences sharedPreferences = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    // Writes the day stamp that the attendance-out
                                                    // checks look for: ddMMMyyyy with English months,
                                                    // then ":YES".
                                                    editor.putString("SellerUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()) + ":" + "YES");
                                                    editor.commit();
                                                    // Goes through getInstance rather than this, so it
                                                    // refreshes whichever instance last ran onStart. The
                                                    // refresh is skipped when no instance has.
                                                    if (SallerReturnReportActivity.getInstance() != null) {
                                                        SallerReturnReportActivity.getInstance().ToggleSallerReturnReport();
                                                    }

                                                }
                                            } else {
                                                Toast.makeText(SallerReturnReportActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(SallerReturnReportActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        Toast.makeText(SallerReturnReportActivity.this, "Unhandled JSON, Please contact development team.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Blank bodies and null bodies each get their own message.
                                    // Neither case changes the database.
                                    Toast.makeText(SallerReturnReportActivity.this, "Empty response. Please contact development team.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SallerReturnReportActivity.this, "Unable to get response(null) from server. Please contact development team.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (progressdialog != null && progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                            // The same pair of messages appears for every kind of VolleyError,
                            // timeouts included. The entry stays unmarked, so it can be uploaded
                            // again.
                            String err = error.getMessage();
                            Toast.makeText(SallerReturnReportActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            Toast.makeText(SallerReturnReportActivity.this, "Improper URL, Please contact development team.", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Each request captures its own entry through the final
                            // sallerReturnObject, so the counts and percentages sent belong to
                            // that iteration's entry. EntryType carries the entry's
                            // SallerReturnType.
                            Map<String, String> parms = new HashMap<>();
                            parms.put("Token", AppUrl.token);
                            parms.put("UserCode", dataBaseHandlerSelect.getUserID());
                            parms.put("SellerReturnID", sallerReturnObject.getSallerReturnEntryId());
                            parms.put("TotalDelivery", sallerReturnObject.getTotalDelivery());
                            parms.put("DoneDelivered", sallerReturnObject.getDoneDelivered());
                            parms.put("Attempt", sallerReturnObject.getAttempt());
                            parms.put("Reject", sallerReturnObject.getReject());
                            parms.put("DeliveryPer", sallerReturnObject.getDeliverPer());
                            parms.put("AttemptPer", sallerReturnObject.getAttemptPer());
                            parms.put("RejectPer", sallerReturnObject.getRejectPer());
                            parms.put("TotalReturnPer", sallerReturnObject.getTotalReturnPer());
                            parms.put("Latitude", latitude1);
                            parms.put("Longitude", longitude1);
                            parms.put("CallType", CallType);
                            parms.put("EntryType", sallerReturnObject.getSallerReturnType());
                            return parms;
                        }
                    };
                    // Queued on the application-wide queue under this screen's tag. Requests run
                    // asynchronously, so the loop finishes before any response arrives.
                    ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
                }
            } else {
                // Reached when this activity has not yet seen a non-zero fix. The toast shows the
                // missing values, for example "Lat:null, Lng:null", and nothing is sent.
                Toast.makeText(this, "Lat:" + latitude1 + ", Lng:" + longitude1 + ": " + "Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // When GPSTracker reports no location source, the upload stops before any coordinates
            // are read.
            Toast.makeText(this, "Please enable GPS.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Coordinates for uploads, kept apart from the latitude and longitude used for attendance.
     * Only a non-zero gpsGoogle fix sets them.
     */
    private String latitude1, longitude1;
}
