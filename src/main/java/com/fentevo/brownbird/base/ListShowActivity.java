/*
 * Shows locally saved delivery report rows in a list, lets rows created today be edited or
 * uploaded, and decides when attendance out may be marked. onCreate loads the rows from the local
 * database into FormAdapter and builds a custom action bar header with the user id, a logout
 * button and an attendance label. Each upload posts the stored Delivery rows with the current GPS
 * fix. On success it writes the server's packet id and a date:YES marker to the BrownBird
 * preferences, then calls ToggleInvoice to rebuild the list. The attendance label reads those
 * markers and, when they all pass, runs the permission check, Google API client connection,
 * settings check and postAttendence in that order. The static instance set in onStart lets network
 * and settings callbacks reach the running activity.
 */
package com.fentevo.brownbird.base;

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
import com.fentevo.brownbird.properties.EntryForm;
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

public class ListShowActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * List of saved report rows; ToggleInvoice replaces its adapter wholesale instead of updating
     * the old one.
     */
    RecyclerView  recyclerlistshow;
    /**
     * Rows read from the local database in onCreate and reloaded by ToggleInvoice; each
     * FormAdapter keeps its own reference to the list it was built with.
     */
    List<EntryForm> listform;
    LinearLayoutManager layoutManager;
    FormAdapter form;
    AlertDialog alert;
    /**
     * Built in checkLocationSettings only to tell the settings client which accuracy levels are
     * needed; both are rebuilt on every check.
     */
    LocationRequest mLocationRequestBalancedPowerAccuracy, mLocationRequestHighAccuracy;
    /**
     * Local id of the row most recently queued by funUpdateRecordOnLive; the upload response
     * passes it to funToUpdateInvoiceDetail.
     */
    private String _id = "";
    private String ids;
    /**
     * Read and write handlers for the local database, created in onCreate; the upload path uses
     * both, the list loading only the first.
     */
    DataBaseHandlerSelect dataBaseHandlerSelect;
    DataBaseHandlerUpdate dataBaseHandlerUpdate;
    /**
     * Set for each Delivery row in funUpdateRecordOnLive, "1" when the row's packet entry id is
     * "0" and "2" otherwise, and sent as the CallType parameter.
     */
    private String CallType;
   /**
    * One dialog shared by every upload request; it is created non-cancelable, so only code
    * dismisses it.
    */
   ProgressDialog progressdialog;
   /**
    * Result of CheckEntryFormDate taken once in onCreate and handed to every FormAdapter built
    * here, including those from ToggleInvoice.
    */
   boolean go = false;
    /**
     * latitude and longitude hold the fix used for attendance out and keep their last values when
     * no new fix is available; PacketEntryID records the server packet id of the row whose upload
     * was pressed last.
     */
    String latitude, longitude,PacketEntryID;
    /**
     * latitude1 and longitude1 hold the fix sent with row uploads and, like latitude and
     * longitude, persist from one upload to the next.
     */
    String latitude1, longitude1, lat, lng;
    /**
     * Most recently started activity, set in onStart; upload responses and onActivityResult reach
     * the activity through it.
     */
    private static ListShowActivity instance;
    /**
     * Built anew by each gpsPermissionOnClick; this activity receives its connection callbacks.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * The same request code is passed to startResolutionForResult in checkLocationSettings and checked in
     * onActivityResult; change both together.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    /**
     * Tag attached to every Volley request queued here, both row uploads and attendance out; it is
     * the class's simple name.
     */
    String tag_string_req = ListShowActivity.class.getSimpleName();
    /**
     * Footer labels for version and date, plus the user id label that lives inside the action bar
     * header.
     */
    TextView txtAppVersion,txtCurrentDate,textViewUSerID;
    /**
     * Connectivity check consulted before each upload; it is created inside the action bar block
     * of onCreate.
     */
    ConnectionDetector cd;
    /**
     * Dialog helper shared by the location permission prompts.
     */
    AlertDialogManager alerts;
    /**
     * Recreated on each upload only to ask whether location can be obtained; the coordinates
     * themselves always come from gpsGoogle.
     */
    private GPSTracker gps;
    /**
     * Source of every coordinate read in this class; a latitude or longitude of exactly 0 is
     * treated as no fix yet.
     */
    private GPS gpsGoogle;
    ImageButton imageButton;
    /**
     * btnAttendence is a text view acting as the attendance button; its current label decides
     * which click branch runs.
     */
    TextView btnAttendence,textViewheader;

    /**
     * Returns null until some instance has passed through onStart.
     */
    public static ListShowActivity getInstance(){
        return instance;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Published in onStart rather than onCreate, so the reference becomes available once the
        // activity is started.
        instance = this;
    }
    /**
     * Builds the footer text as the fixed prefix followed by the package's versionName; a null
     * context, a null package manager or a failed lookup each give an empty string instead.
     */
    public String getAppVersion(Context context) {
        String prefix = "App Version : ";
        if (null == context)
            return "";
        PackageManager pm = context.getPackageManager();
        if (null == pm)
            return "";
        PackageInfo pi = null;
        try {
            // Flags 0 asks for the basic package info only, which already carries versionName.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == pi)
            return "";
        return prefix + pi.versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_show);
        // Must run before the views are used below, since it binds the list and the two footer
        // labels.
        getControls();
        gpsGoogle = new GPS(ListShowActivity.this);
        progressdialog = new ProgressDialog(this);
        progressdialog.setCancelable(false);
        // The helpers are created before the rows are loaded, because loading goes through
        // dataBaseHandlerSelect.
        alerts = new AlertDialogManager(ListShowActivity.this);
        dataBaseHandlerSelect = new DataBaseHandlerSelect(ListShowActivity.this);
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(ListShowActivity.this);
        listform = new ArrayList<>();
        // Replaces the empty list just created with the rows the database returns; the adapter
        // built further down shows this list.
        listform = dataBaseHandlerSelect.GetEntryFormList();
        txtAppVersion.setText(getAppVersion(this));
        // Shows today's date in the dd-MMM-yyyy pattern, the same pattern onBindViewHolder
        // compares each row's created date with; the upload markers use ddMMMyyyy, without dashes.
        txtCurrentDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
        // go records whether CheckEntryFormDate holds and stays fixed for this activity's life;
        // ToggleInvoice reuses it.
        if (dataBaseHandlerSelect.CheckEntryFormDate()) {
            go = true;
        } else {
            go = false;
        }

        // All header wiring and the list adapter setup live inside this block, so without a
        // support action bar neither the header nor the list is bound.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setSubtitle("UserID");
            // Custom header layout that replaces the default title; its user id label, logout
            // button, attendance label and title are looked up right after.
            View v = getLayoutInflater().inflate(R.layout.entryformheader, null);
            textViewUSerID = (TextView) v.findViewById(R.id.textViewUSerID);
            imageButton = (ImageButton) v.findViewById(R.id.btnimageView);
            btnAttendence = (TextView) v.findViewById(R.id.btnAttendence);
            textViewheader = (TextView) v.findViewById(R.id.textViewheader);
            textViewheader.setText("Delivery Report");
            // Initial label: no stored label gives Attendence In, a set OUT flag gives Attendence
            // Out, and otherwise the stored label is shown as it is. The click handler below
            // matches on this text, ignoring case.
            if (SharedPreferenceManger.getAttendence(ListShowActivity.this) != null) {
                if (SharedPreferenceManger.isAttendenceOUT(ListShowActivity.this)) {
                    btnAttendence.setText("Attendence Out");
                } else {
                    btnAttendence.setText(SharedPreferenceManger.getAttendence(ListShowActivity.this));
                }
            } else {
                btnAttendence.setText("Attendence In");
            }

            // Attendance out is allowed only once every saved record type has been uploaded today.
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the label Attendence In, in any case, takes the marking-in path; any
                    // other label falls through to the attendance-out checks.
                    if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence IN")) {
                        AlertDialogManager dm1 = new AlertDialogManager(ListShowActivity.this);
                        dm1.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                            @Override
                            public void onClick() {
                                // Marking in only opens the dashboard, and only when any of the
                                // three saved flags is set; the three branches lead to the same
                                // screen.
                                if (SharedPreferenceManger.isSaveofForm(ListShowActivity.this)) {
                                    Intent intent = new Intent(ListShowActivity.this,DashBoardActivity.class);
                                    startActivity(intent);
                                } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(ListShowActivity.this)) {
                                    Intent intent = new Intent(ListShowActivity.this,DashBoardActivity.class);
                                    startActivity(intent);
                                } else if (SharedPreferenceManger.isSaveofPickupEntry(ListShowActivity.this)) {
                                    Intent intent = new Intent(ListShowActivity.this,DashBoardActivity.class);
                                    startActivity(intent);
                                } else {
                                    // With no record saved, marking in is refused and the user
                                    // stays on this screen.
                                    Toast.makeText(ListShowActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new ICustomClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else if(SharedPreferenceManger.isAttendenceOUT(ListShowActivity.this)){
                        AlertDialogManager dm1= new  AlertDialogManager(ListShowActivity.this);
                        // Informational dialog with null actions on both buttons.
                        dm1.showDialogWithButtonTitle("OKAY", "CANCEL", "Attendance Status!", "You have already marked attendance out once.Hence you cannot do it again today!", false, null, null);
                    }else if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && SharedPreferenceManger.isPickupPresent(ListShowActivity.this) && SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                        // All three record types are present, so the seller, pickup and delivery
                        // markers must each pass in that order. A marker passes when it contains a
                        // colon, the text before the first colon equals today's date in ddMMMyyyy,
                        // and the text after is YES in any case. For example today's date followed
                        // by :YES passes, while yesterday's date followed by :YES fails. The first
                        // failing marker shows the not-uploaded toast.
                        if (SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                            if (SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                if (SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                    dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Starts the location chain. The generated dispatcher
                                            // checks the location permission and calls
                                            // gpsPermissionOnClick. That client connects and
                                            // triggers onConnected, checkLocationSettings checks the location
                                            // settings, and postAttendence finally sends the OUT
                                            // status. The chain ends early on a denied permission,
                                            // a cancelled settings dialog, or no GPS fix yet.
                                            ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    // The same centred toast is shown for every failed marker
                                    // check.
                                    Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toasts.setGravity(Gravity.CENTER, 0, 0);
                                    toasts.show();
                                }
                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        } else {
                            Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                            toasts.setGravity(Gravity.CENTER, 0, 0);
                            toasts.show();
                        }
                    } else if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && SharedPreferenceManger.isPickupPresent(ListShowActivity.this) || SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this) || SharedPreferenceManger.isPickupPresent(ListShowActivity.this) && SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                        // Pairs are tried in the order seller and pickup, then seller and
                        // delivery, then pickup and delivery; the first pair present decides.
                        if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && SharedPreferenceManger.isPickupPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                if (SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                    dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toasts.setGravity(Gravity.CENTER, 0, 0);
                                    toasts.show();
                                }

                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }

                        } else if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                if (SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                    dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {

                                    Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toasts.setGravity(Gravity.CENTER, 0, 0);
                                    toasts.show();
                                }

                            } else {

                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        } else if (SharedPreferenceManger.isPickupPresent(ListShowActivity.this) && SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                if (SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                    AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                    dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                        }
                                    }, new ICustomClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                                } else {
                                    Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                    toasts.setGravity(Gravity.CENTER, 0, 0);
                                    toasts.show();
                                }

                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        }
                    } else if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this) || SharedPreferenceManger.isPickupPresent(ListShowActivity.this) || SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                        if (SharedPreferenceManger.isSellerPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.SellerUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                    }
                                }, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        } else if (SharedPreferenceManger.isPickupPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.PickupUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                    }
                                }, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        } else if (SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                            if (SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).contains(":") && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[0].equalsIgnoreCase(new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date())) && SharedPreferenceManger.DeliveryUploadedToday(ListShowActivity.this).trim().split(":")[1].equalsIgnoreCase("YES")) {
                                AlertDialogManager dm11 = new AlertDialogManager(ListShowActivity.this);
                                dm11.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        ListShowActivityPermissionsDispatcher.gpsPermissionOnClickWithPermissionCheck(ListShowActivity.this);
                                    }
                                }, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            } else {
                                Toast toasts = Toast.makeText(ListShowActivity.this, "You cannot mark attandance out as you haven't uploaded all your Records.", Toast.LENGTH_SHORT);
                                toasts.setGravity(Gravity.CENTER, 0, 0);
                                toasts.show();
                            }
                        } else {
                            Toast.makeText(ListShowActivity.this, "You haven't saved any records.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!SharedPreferenceManger.isSellerPresent(ListShowActivity.this) && !SharedPreferenceManger.isPickupPresent(ListShowActivity.this) && !SharedPreferenceManger.isDeliveryPresent(ListShowActivity.this)) {
                        Toast.makeText(ListShowActivity.this, "You haven't saved any records.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            }else{
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            }
            // The header ends up showing the user id from the local database, the same value sent
            // as UserCode with every request.
            textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            // Logout asks for confirmation first; the negative button does nothing.
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogManager alertDialogManager = new AlertDialogManager(ListShowActivity.this);
                    String title = "Logout Confirmation";
                    String msg = "Do You Want to Logout?";
                    alertDialogManager.showDialog(title, msg, true, new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            // Clears the stored login credentials and the LoginDetail table, then
                            // finishAffinity closes this activity and those below it in the same
                            // task.
                            SharedPreferenceManger.removeSharedPreferenceLoginCredintals(ListShowActivity.this);
                            DataBaseHandlerDelete dataBaseHandlerDelete= new DataBaseHandlerDelete(ListShowActivity.this);
                            dataBaseHandlerDelete.deleteAnyTable("LoginDetail");
                            finishAffinity();
                        }
                    }, new ICustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                }
            });
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            // Installs the inflated header; setDisplayShowCustomEnabled above must be true for it
            // to appear.
            getSupportActionBar().setCustomView(v);
            // The adapter is attached before the layout manager, and the list renders once both
            // are set.
            form = new FormAdapter(ListShowActivity.this, listform, go);
            recyclerlistshow.setAdapter(form);
            cd = new ConnectionDetector(ListShowActivity.this);
            layoutManager = new LinearLayoutManager(this);
            recyclerlistshow.setLayoutManager(layoutManager);
            form.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views that lie outside the action bar header; onCreate calls it right after
     * setContentView.
     */
    private void getControls() {
        recyclerlistshow= (RecyclerView) findViewById(R.id.recyclerlistshow);
        txtAppVersion= (TextView) findViewById(R.id.txtAppVersion);
        txtCurrentDate= (TextView) findViewById(R.id.txtCurrentDate);
    }

    /**
     * Rebuilds the list after an upload. It reloads the rows from the database, then builds and
     * attaches a new adapter and layout manager, so row colours reflect the new upload state.
     * Upload responses call it through getInstance.
     */
    public void ToggleInvoice() {
        listform = dataBaseHandlerSelect.GetEntryFormList();
        form = new FormAdapter(ListShowActivity.this, listform, go);
        recyclerlistshow.setAdapter(form);
        layoutManager = new LinearLayoutManager(this);
        recyclerlistshow.setLayoutManager(layoutManager);
        form.notifyDataSetChanged();
    }

    /**
     * Binds each EntryForm row to a card showing its counts and percentages, with update and
     * upload actions for rows created today.
     */
    class FormAdapter extends RecyclerView.Adapter<FormAdapter.ViewHolder>{
        EntryForm forms = new EntryForm();
        Context context;
        /**
         * Rows bound by this adapter; a changed row list reaches the screen through a new adapter
         * from ToggleInvoice.
         */
        List<EntryForm> listform;
        /**
         * Copy of the activity's go flag, taken when the adapter is constructed.
         */
        boolean gos = false;

        /**
         * Keeps the list by reference; changes to that list appear only after a notify call.
         */
        public FormAdapter(Context context, List<EntryForm> listform, boolean go) {
            this.context = context;
            this.listform = listform;
            this.gos = go;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a CardView; the cast fails if the root of the recylerlist layout is any
            // other view type.
            CardView cardView = (CardView) LayoutInflater.from(ListShowActivity.this).inflate(R.layout.recylerlist, parent, false);
            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Every value is shown as a label joined with the getter's result by string
            // concatenation, so a null getter shows the word null.
            final EntryForm entry = listform.get(position);
            holder.lblPickDeliveryType.setText("" + entry.getPickupDeliveryType());

            holder.tvDeliveryType.setText("DeliveryType: " + entry.getDeliveryType());
            holder.tvTotalPacket.setText("Total Delivery: " + entry.getTotalPacket());
            holder.tvDelivered.setText("Done Delivered: " + entry.getDelivered());
            holder.tvAttempt.setText("Attempt: " + entry.getAttempt());
            holder.tvReject.setText("Reject: " + entry.getReject());
            holder.tvMPOS.setText("MPOS: " + entry.getMPOS());
            holder.tvCODPKT.setText("Total COD: " + entry.getCODPKT());
            holder.tvC2D.setText("C2D: " + entry.getC2D());
            holder.tvCash.setText("Cash: " + entry.getCash());
            holder.tvPayLink.setText("Pay Link: " + entry.getPayLink());
            // Percentages are shown as the stored strings behind a label; no arithmetic happens
            // here.
            holder.tvDeliverPer.setText("Delivery%: " + entry.getDeliverPer());
            holder.txtMPOSPer.setText("MPOS%: " + entry.getMPOSPer());
            holder.tvAttemptPer.setText("Attempt%: " + entry.getAttemptPer());
            holder.tvRejectPer.setText("Reject%: " + entry.getRejectPer());
            holder.tvTotalReturnPer.setText("Total Return%: " + entry.getTotalReturnPer());

            holder.tvCreatedDate.setText("Date: " + entry.getCreatedDate());
            ids = entry.get_id();
            // Only rows whose created date equals today in dd-MMM-yyyy get their update and upload
            // buttons made visible here; other rows keep whatever visibility their views already
            // have.
            if (entry.getCreatedDate().equalsIgnoreCase(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()))) {
                holder.btnUpdate.setVisibility(View.VISIBLE);
                holder.btnUpload.setVisibility(View.VISIBLE);
            }
            holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updating is refused once attendance out is marked; only Delivery rows open
                    // the edit form, and rows of other types do nothing.
                    if (!SharedPreferenceManger.isAttendenceOUT(ListShowActivity.this)){
                        if (entry.getPickupDeliveryType().equalsIgnoreCase("Delivery")) {
                            // Clears isDeliveryUploaded in the BrownBird preferences; commit
                            // writes synchronously, before the edit form opens.
                            SharedPreferences sharedPreferences = ListShowActivity.this.getSharedPreferences("BrownBird", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isDeliveryUploaded", false);
                            editor.commit();
                            // Passes every field of the row, including its local id, to the edit
                            // form; UpdateNowDelivered is set to "1" on every such launch.
                            Intent intent = new Intent(context, EntryFormActivity.class);
                            intent.putExtra("UpdateNowDelivered", "1");
                            intent.putExtra("PickupDeliveryType", "Delivery");
                            intent.putExtra("TotalPacket", entry.getTotalPacket());
                            intent.putExtra("Delivered", entry.getDelivered());
                            intent.putExtra("Attempt", entry.getAttempt());
                            intent.putExtra("Reject", entry.getReject());
                            intent.putExtra("MPOS", entry.getMPOS());
                            intent.putExtra("CODPKT", entry.getCODPKT());
                            intent.putExtra("C2D", entry.getC2D());
                            intent.putExtra("Cash", entry.getCash());
                            intent.putExtra("id", entry.get_id());
                            intent.putExtra("PayLink", entry.getPayLink());
                            intent.putExtra("Delivery%", entry.getDeliverPer());
                            intent.putExtra("Attempt%", entry.getAttemptPer());
                            intent.putExtra("MPOS%", entry.getMPOSPer());
                            intent.putExtra("Reject%", entry.getRejectPer());
                            intent.putExtra("TotalReturn%", entry.getTotalReturnPer());
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Toast toasts = Toast.makeText(ListShowActivity.this, "You have marked attendance out.So, You cannot update now.", Toast.LENGTH_SHORT);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                    }

                }
            });
            holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uploading is refused once attendance out is marked.
                    if (SharedPreferenceManger.isAttendenceOUT(ListShowActivity.this)){
                        Toast toasts = Toast.makeText(ListShowActivity.this, "You have marked attendance out once. So you cannot update records anymore, today!", Toast.LENGTH_SHORT);
                        toasts.setGravity(Gravity.CENTER, 0, 0);
                        toasts.show();
                    }else{
                        // Remembers the server packet id of the row whose upload button was
                        // pressed.
                        PacketEntryID = entry.getPacketEntryId();
                        // Without a connection an error dialog that ignores outside touches is
                        // shown and nothing is sent.
                        if (cd.isConnectingToInternet()) {
                            if (listform != null) {
                                progressdialog.setMessage("PleaseWait... ");
                                // Reads the rows for this row's local id from the database, so the
                                // upload sends the stored values rather than the copy bound to the
                                // card.
                                List<EntryForm> listFormNow = dataBaseHandlerSelect.GetEntryFormListUsingTotalPacket(entry.get_id());
                                ListShowActivity.this.funUpdateRecordOnLive(listFormNow);

                            }
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);
                            alertDialog.setTitle("Connection Error.");
                            alertDialog.setMessage("Sorry,No Internet Connection!!\n Enable Internet and Try Again.");
                            alertDialog.setIcon(R.drawable.fail);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                            Dialog alertDialog2 = alertDialog.create();
                            alertDialog2.setCanceledOnTouchOutside(false);
                            alertDialog2.show();

                        }
                    }

                }


            });
            // Upload state colours the row: IsUpdateOnLive "1" gives a red icon and a red strip,
            // any other value the cloud icon and a blue strip, and null leaves both views as they
            // were.
            if(entry.getIsUpdateOnLive()!=null) {
                if (entry.getIsUpdateOnLive().equalsIgnoreCase("1")) {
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
            // Zero rows gives an empty list.
            return listform.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is only reused
            // for the same position and is never shared between rows.
            return position;
        }

        /**
         * Looks up each card's views once when the holder is created; bind reads them from here.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTotalPacket, tvDelivered, tvAttempt, tvReject, tvMPOS, tvCash, tvCODPKT, tvC2D, tvDeliveryType;
            TextView tvPayLink, tvDeliverPer,txtMPOSPer, tvAttemptPer, tvRejectPer, tvTotalReturnPer;
            TextView lblPickDeliveryType;
            TextView tvCreatedDate;
            Button btnUpdate;
            ImageButton btnUpload;
            CardView cardview;
            LinearLayout lineartype;
            /**
             * The card passed in becomes the holder's item view, and every label and button is a
             * child of it.
             */
            public ViewHolder(CardView cardview) {
                super(cardview);
                this.cardview = cardview;
                tvTotalPacket = (TextView) cardview.findViewById(R.id.tvTotalPacket);
                tvDelivered = (TextView) cardview.findViewById(R.id.tvDelivered);
                tvAttempt = (TextView) cardview.findViewById(R.id.tvAttempt);
                tvReject = (TextView) cardview.findViewById(R.id.tvReject);
                tvMPOS = (TextView) cardview.findViewById(R.id.tvMPOS);
                tvCash = (TextView) cardview.findViewById(R.id.tvCash);
                tvCODPKT = (TextView) cardview.findViewById(R.id.tvCODPKT);
                tvC2D = (TextView) cardview.findViewById(R.id.tvC2D);
                tvDeliveryType = (TextView) cardview.findViewById(R.id.tvDeliveryType);

                tvPayLink = (TextView) cardview.findViewById(R.id.tvPayLink);
                tvDeliverPer = (TextView) cardview.findViewById(R.id.tvDeliverPer);
                txtMPOSPer = (TextView) cardview.findViewById(R.id.txtMPOSPer);
                tvAttemptPer = (TextView) cardview.findViewById(R.id.tvAttemptPer);
                tvRejectPer = (TextView) cardview.findViewById(R.id.tvRejectPer);
                tvTotalReturnPer = (TextView) cardview.findViewById(R.id.tvTotalReturnPer);

                btnUpdate = (Button) cardview.findViewById(R.id.btnUpdate);
                btnUpload = (ImageButton) cardview.findViewById(R.id.btnUpload);
                lblPickDeliveryType = (TextView) cardview.findViewById(R.id.lblPickDeliveryType);
                tvCreatedDate = (TextView) cardview.findViewById(R.id.tvCreatedDate);
                lineartype= (LinearLayout) cardview.findViewById(R.id.lineartype);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Every path starts the dashboard and finishes this activity: when the outer condition
        // holds, isSaveofForm is true, so the inner test passes as well.
        if (SharedPreferenceManger.isSaveofForm(ListShowActivity.this) && !SharedPreferenceManger.isSaveofPickupEntry(ListShowActivity.this)) {
            if (SharedPreferenceManger.isSaveofForm(ListShowActivity.this) || !SharedPreferenceManger.isSaveofPickupEntry(ListShowActivity.this)) {
                Intent intent = new Intent(ListShowActivity.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(ListShowActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Sends attendance out with the given coordinates. Only a response object with Msg
     * "OUT" changes state. In that case the OUT flag and the stored label are written, the button
     * is relabelled and a toast confirms. Any other Msg, an empty body or a null body changes
     * nothing.
     */
    private void postAttendence(final String lat, final String lng) {
        String dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        // POST to the attendance endpoint; Volley delivers the response and error callbacks on the
        // main thread, so they can update views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppUrl.AttendenceIN_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        // The body must be a JSON array of objects; a single object or any other
                        // text raises JSONException, and its message is shown as a toast.
                        JSONArray jsonArray = new JSONArray(response);
                        // Every object in the array is examined, so several OUT objects repeat the
                        // same writes and toast.
                        for (int Index = 0; Index < jsonArray.length(); Index++) {
                            JSONObject subJsonArray = jsonArray.getJSONObject(Index);
                            String Msg = subJsonArray.getString("Msg");
                            // AttendanceStatus must also be present, since getString throws when a
                            // key is missing; objects before the failing one have already been
                            // applied.
                            String AttendanceStatus = subJsonArray.getString("AttendanceStatus");
                            if (Msg.equalsIgnoreCase("OUT")) {
                                SharedPreferences.Editor editor = ListShowActivity.this.getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                                // The OUT flag is committed before the label is refreshed, so the
                                // check just below finds it set and shows Attendence Out.
                                editor.putBoolean("AttendenceOUT", true);
                                editor.putString("Attendence", "Attendence In");
                                editor.commit();

                                if (SharedPreferenceManger.isAttendenceOUT(ListShowActivity.this)) {
                                    btnAttendence.setText("Attendence Out");
                                } else {
                                    btnAttendence.setText(SharedPreferenceManger.getAttendence(ListShowActivity.this));
                                }
                               // The toast is skipped when the activity is already finishing as
                               // the response arrives.
                               if(!isFinishing()) {
                                   Toast.makeText(ListShowActivity.this, "Attendence is Mark Out", Toast.LENGTH_LONG).show();
                               }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        e.getMessage();
                        Toast.makeText(ListShowActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is told and leaves the OUT flag unset, so the attendance button
                // flow can be repeated.
                error.getMessage();
                Toast.makeText(ListShowActivity.this, "Attendence is not Marked Out. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to attendance url
                Map<String, String> params = new HashMap<String, String>();
                // The form body is the token, the user code, the coordinates, the fixed status OUT
                // and the stored shift; Volley calls this method when it sends the request.
                params.put("Token", AppUrl.token);
                params.put("UserCode", dataBaseHandlerSelect.getUserID());
                params.put("Latitude", lat);
                params.put("Longitude", lng);
                params.put("Status", "OUT");
                params.put("Shift", SharedPreferenceManger.getAttendenceShift(ListShowActivity.this));
                return params;
            }

        };
        // Adding request to request queue
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Copies gpsGoogle's fix into latitude and longitude when both values are nonzero. Otherwise
     * the fields keep what they had, so callers may post a fix from an earlier call, or nothing
     * while the fields are still null. For example, with getLat returning 0 on the first try, both
     * fields stay null and the toast reads Lat:null, Lng:null.
     */
    private void gpsLocationLatLng() {
        if (gpsGoogle != null && gpsGoogle.getLat() != 0 && gpsGoogle.getLng() != 0) {
            latitude = String.valueOf(gpsGoogle.getLat());
            longitude = String.valueOf(gpsGoogle.getLng());
        } else {
            Toast.makeText(ListShowActivity.this, "Lat:" + latitude + ", Lng:" + longitude + ": Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds and connects a new client, so repeated clicks create repeated clients;
     * onConnected continues the chain.
     */
    public void gpsPermissionOnClick() {
        mGoogleApiClient = new GoogleApiClient.Builder(ListShowActivity.this).addApi(LocationServices.API).
                addConnectionCallbacks(ListShowActivity.this).
                addOnConnectionFailedListener(ListShowActivity.this).build();
        mGoogleApiClient.connect();
    }

    /**
     * Explains why location is needed; proceed asks the system for the permission again, and
     * cancel ends the request without asking.
     */
    void showRationaleForLocation(final PermissionRequest request) {
        alerts.showDialog("Location permission required!", "Permission required to get location.",
                true, new ICustomClickListener() {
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
     * Informs only; the attendance chain stops here.
     */
    void showDeniedForLocation() {
        Toast.makeText(ListShowActivity.this, "Location permission denied.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a permanent denial. The positive button opens this app's system details page, where
     * the permission can be granted by hand, and finishes this activity; there is no negative
     * action.
     */
    void showNeverAskForLocation() {
        alerts.showDialog("Location permission required!", "Location permission denied with never ask again.", true,
                new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        //This will open application settings and prompt user to manually give permission.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                }, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Super runs first, then the dispatcher matches the request code and calls
        // gpsPermissionOnClick or one of the denial handlers above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ListShowActivityPermissionsDispatcher.onRequestPermissionsResult(ListShowActivity.this, requestCode, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the report entries from menupickup.
        getMenuInflater().inflate(R.menu.menupickup, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The pickup and seller return items open their report screens; any other item is also
            // reported as handled, since the default returns true.
            case R.id.ReportPickup:
                Intent intent = new Intent(ListShowActivity.this, PickupReportActivity.class);
                startActivity(intent);
                return true;

            case R.id.ReportSaller:
                Intent intent2 = new Intent(ListShowActivity.this, SallerReturnReportActivity.class);
                startActivity(intent2);
                return true;

            default:
                return true;
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The connection only serves as the trigger; checkLocationSettings uses the settings
        // client rather than mGoogleApiClient.
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only when the client exists and is not already connected.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Applies the same reconnect rule as a suspension; no message is shown on failure.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Handles the result of the settings dialog started in checkLocationSettings. RESULT_OK reads the location and
     * posts attendance out when coordinates exist. RESULT_CANCELED only reports that GPS is off.
     * Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                gpsLocationLatLng();
                // Posts only when coordinates exist; the GPS is ON toast shows either way.
                if (latitude != null && longitude != null) {
                    postAttendence(latitude, longitude);
                }

                // getInstance returns the activity set in onStart and serves here as the toast
                // context.
                Toast.makeText(ListShowActivity.getInstance(), "GPS is ON!", Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(ListShowActivity.getInstance(), "GPS is OFF!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks whether the current device settings satisfy a high-accuracy and a balanced location
     * request. If they do, the fix is read and attendance out is posted at once. If the user can
     * change the settings, a system dialog appears and its outcome arrives in onActivityResult.
     * Any other failure ends the chain without a message.
     */
    public void checkLocationSettings() {

        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval 30 * 1000 = 30000 ms and fastest interval 1 * 1000 = 1000 ms; both requests use
        // the same timing and differ only in priority.
        mLocationRequestHighAccuracy.setInterval(30 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1 * 1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);
        // Bluetooth low energy is not required for these settings to pass.
        builder.setNeedBle(false);

        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(ListShowActivity.this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {

                try {

                    // getResult rethrows a failed check as ApiException, which the catch below
                    // examines.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied.
                    gpsLocationLatLng();
                    if (latitude != null && longitude != null) {
                        postAttendence(latitude, longitude);
                    }

                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {

                        // Only RESOLUTION_REQUIRED is handled; every other status code leaves the
                        // switch without a message.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                // Shows the system dialog for turning location on; the request
                                // code routes its answer to onActivityResult.
                                resolvableApiException.startResolutionForResult(ListShowActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {

                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            }

        });
    }

    /**
     * Sends each Delivery row in entryNow to the entry form endpoint with the current fix. Each
     * success passes the server's packet id to the local row, marks DeliveryUploadedToday for the
     * attendance check and refreshes the list. Rows of other types are skipped without a message,
     * and nothing is sent while location is unavailable.
     */
    private void funUpdateRecordOnLive(List<EntryForm> entryNow) {
        // check if GPS enabled
        gps = new GPSTracker(this);

        // canGetLocation decides whether the upload can proceed, while the coordinates come from
        // gpsGoogle.
        if (gps.canGetLocation()) {
            // A zero latitude or longitude means no fix, and the fields then keep an earlier fix
            // if there was one; that earlier fix is still sent.
            if (gpsGoogle != null && gpsGoogle.getLat() != 0 && gpsGoogle.getLng() != 0) {
                latitude1 = String.valueOf(gpsGoogle.getLat());
                longitude1 = String.valueOf(gpsGoogle.getLng());
            }

            // The fields are set together, so null here means no fix has been read since the
            // activity was created; the toast then shows Lat:null, Lng:null.
            if (latitude1 != null && longitude1 != null) {

                for (int index = 0; index < entryNow.size(); index++) {
                    final EntryForm entries = entryNow.get(index);
                    _id = entries.get_id();
                    // Only Delivery rows are uploaded.
                    if (entries.getPickupDeliveryType().equalsIgnoreCase("Delivery")) {
                        // A packet entry id of "0" sets CallType "1" and any other id sets "2";
                        // for example, an id of "57" gives "2".
                        if (entries.getPacketEntryId().equalsIgnoreCase("0")) {
                            CallType = "1";
                        } else {
                            CallType = "2";
                        }

                        // The dialog is shown for every queued request and dismissed by the first
                        // response or error. It is not cancelable, so it stays up until code
                        // dismisses it.
                        progressdialog.show();
                        // One POST per row through the shared Volley queue; the requests run
                        // asynchronously, so their responses can arrive in any order.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                AppUrl.EntryForm_url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (progressdialog != null && progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                                // Null and blank bodies each get their own toasts and change no
                                // data.
                                if (response != null) {
                                    if (!response.trim().isEmpty()) {
                                        try {
                                            JSONArray jsonArray = new JSONArray(response);
                                            for (int Index = 0; Index < jsonArray.length(); Index++) {
                                                JSONObject subJsonArray = jsonArray.getJSONObject(Index);
                                                // Each object must carry an integer Status and a Msg
                                                // string, or JSONException is raised and reported
                                                // below.
                                                int Status = subJsonArray.getInt("Status");
                                                String Msg = subJsonArray.getString("Msg");

                                                // Statuses 1 and 2 are handled the same way; any
                                                // other status only shows the server's Msg.
                                                if (Status == 1) {
                                                    // The server's integer PacketEntryID is passed as
                                                    // text, with the row's local id, to
                                                    // funtoUpdatePacketID; for example 57 becomes "57".
                                                    String packetEntryId = String.valueOf(subJsonArray.getInt("PacketEntryID"));
                                                    dataBaseHandlerUpdate.funtoUpdatePacketID(packetEntryId, entries.get_id());
                                                    // Only a positive result from
                                                    // funToUpdateInvoiceDetail counts as success; zero
                                                    // or less shows nothing and leaves the marker and
                                                    // the list unchanged.
                                                    long l = dataBaseHandlerUpdate.funToUpdateInvoiceDetail(_id);
                                                    if (l > 0) {
                                                        Toast.makeText(ListShowActivity.this, "Successfully uploaded.", Toast.LENGTH_SHORT).show();
                                                        SharedPreferences sharedPreferences = ListShowActivity.this.getSharedPreferences("BrownBird", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        // Writes today's date in ddMMMyyyy followed by :YES,
                                                        // the exact form the attendance button checks, so
                                                        // this marker lets attendance out pass for delivery
                                                        // records.
                                                        editor.putString("DeliveryUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()) + ":" + "YES");
                                                        editor.commit();
                                                        // Refreshes through getInstance, so the list redraws
                                                        // with the new upload colours; this is skipped when
                                                        // no instance has started.
                                                        if (ListShowActivity.getInstance() != null) {
                                                            ListShowActivity.getInstance().ToggleInvoice();
                                                        }
                                                    }
                                                } else if (Status == 2) {
                                                    String packetEntryId = String.valueOf(subJsonArray.getInt("PacketEntryID"));
                                                    dataBaseHandlerUpdate.funtoUpdatePacketID(packetEntryId, entries.get_id());
                                                    long l = dataBaseHandlerUpdate.funToUpdateInvoiceDetail(_id);
                                                    if (l > 0) {
                                                        Toast.makeText(ListShowActivity.this, "Successfully uploaded.", Toast.LENGTH_SHORT).show();
                                                        SharedPreferences sharedPreferences = ListShowActivity.this.getSharedPreferences("BrownBird", MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.putString("DeliveryUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()) + ":" + "YES");
                                                        editor.commit();
                                                        if (ListShowActivity.getInstance() != null) {
                                                            ListShowActivity.getInstance().ToggleInvoice();
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(ListShowActivity.this, Msg, Toast.LENGTH_SHORT).show();

                                                }
                                            }


                                        } catch (JSONException e) {
                                            // A malformed body shows the parser's message followed
                                            // by a fixed hint.
                                            e.printStackTrace();
                                            Toast.makeText(ListShowActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            Toast.makeText(ListShowActivity.this, "Unhandled JSON. Please contact development team.", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        // A blank body gets a single toast; no row is changed.
                                        Toast.makeText(ListShowActivity.this, "Empty response. Please contact development team.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A null body gets two toasts and changes nothing.
                                    Toast.makeText(ListShowActivity.this, "Unable to get response(null) from the server.", Toast.LENGTH_SHORT).show();
                                    Toast.makeText(ListShowActivity.this, "Please contact development team.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            // Closes the wait dialog and shows Volley's message and a fixed hint;
                            // the row is not marked as uploaded.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressdialog.dismiss();
                                error.getMessage();
                                Toast.makeText(ListShowActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                Toast.makeText(ListShowActivity.this, "Improper URL. Please contact development team.", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Posting parameters to entry form url
                                Map<String, String> params = new HashMap<String, String>();
                                // Volley reads these when the request is sent, so latitude1,
                                // longitude1 and CallType give their values at that moment, while
                                // row values come from the captured entries.
                                params.put("Token", AppUrl.token);
                                params.put("UserCode", dataBaseHandlerSelect.getUserID());
                                params.put("PacketEntryID", entries.getPacketEntryId());
                                params.put("TotalPackets", entries.getTotalPacket());
                                params.put("Delivered", entries.getDelivered());
                                params.put("Attempt", entries.getAttempt());
                                params.put("Reject", entries.getReject());
                                params.put("Mpos", entries.getMPOS());
                                params.put("CODPkts", entries.getCODPKT());
                                params.put("C2D", entries.getC2D());
                                params.put("Cash", entries.getCash());
                                params.put("Latitude", latitude1);
                                params.put("Longitude", longitude1);
                                params.put("CallType", CallType);
                                params.put("PayLink", entries.getPayLink());
                                params.put("DeliveryPer", entries.getDeliverPer());
                                params.put("MPOSPer", entries.getMPOSPer());
                                params.put("AttemptPer", entries.getAttemptPer());
                                params.put("RejectPer", entries.getRejectPer());
                                params.put("TotalReturnPer", entries.getTotalReturnPer());
                                // EntryType carries the row's delivery type, the value shown as
                                // DeliveryType on the card.
                                params.put("EntryType", entries.getDeliveryType());

                                return params;
                            }

                        };
                        // Adding request to request queue
                        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
                    }
                }
            } else {
                // No request is queued for any row while no fix has been read.
                Toast.makeText(ListShowActivity.this, "Lat:" + latitude1 + ", Lng:" + longitude1 + ": Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // When location cannot be obtained, nothing is sent and no dialog opens.
            Toast.makeText(ListShowActivity.this, "Please enable GPS.", Toast.LENGTH_SHORT).show();
        }
    }
}
