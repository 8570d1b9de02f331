/*
 * Shows an employee dashboard, lets the user mark attendance in or out with a location, an
 * optional odometer photo and a meter reading, and sends them to delivery, pickup or seller-return
 * screens based on progress flags saved in preferences. The attendance button's label holds the
 * state: tapping it opens a dialog, whose OK runs a location permission check, then builds a
 * GoogleApiClient, whose onConnected checks location settings. If the settings are met, or once
 * the user fixes them (reported in onActivityResult), the code reads GPS coordinates and posts
 * mark-in or mark-out according to the label. Camera capture writes to photoFile through a
 * FileProvider, and onActivityResult turns the photo into the base64Result string that both posts
 * send. Most flags live in the "BrownBird" preferences file, read through SharedPreferenceManger.
 */
package com.fentevo.brownbird.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.gpstracker.GPS;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.CustomAlertDialog;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.helper.ImageUtils;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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

@RuntimePermissions
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Header views from activity_dashboard, filled from preferences by setHomeDetails.
     */
    TextView txtEmployee, txtEmployeeType, txtEmailID, txtBranch, txtDate, txtAppVersion;
    /**
     * Text of the checked button in rgrpType, also written to preferences under
     * "PickupDeliveryType".
     */
    String selText = "";
    Button btnDashBoard;
    /**
     * Lives in the custom action bar view and shows the part of the employee details before the
     * first slash.
     */
    TextView textViewUSerID;
    /**
     * Local database helper, whose getUserID supplies the UserCode for both posts and the "UserId"
     * extra for the first-step screens.
     */
    DataBaseHandlerSelect data;
    /**
     * Employee details string from preferences, split on "/" to build the user label.
     */
    String id;

    /**
     * Rebuilt and reconnected by every checkLocationOnClick call, with this activity as its
     * connection callbacks.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Both requests are built in checkLocationSettings and serve only to ask whether device
     * settings can satisfy them; no location updates are requested with them in this class.
     */
    LocationRequest mLocationRequestHighAccuracy;
    LocationRequest mLocationRequestBalancedPowerAccuracy;
    /**
     * Request code for the location settings dialog; handled in onActivityResult.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;
    /**
     * GPS helper whose getLat and getLng supply the coordinates for the posts; its updates are
     * stopped in onStop.
     */
    GPS gpsGoogle;
    /**
     * Stay null until getLatLngCheckGPS sees a non-zero fix, and keep their last values when a
     * later read fails.
     */
    String latitude, longitude;

    /**
     * Its label is the attendance state: goTotalPacket, the click listener, checkLocationSettings
     * and onActivityResult all compare against it.
     */
    TextView btnAttendence;

    /**
     * Chooses between delivery, pickup and seller return; onClick checks which of the three
     * buttons is checked.
     */
    RadioGroup rgrpType;
    RadioButton rbtnDelivery, rbtnPickup, rbtnSaller;

    /**
     * Dashboard tiles: the bike and van tiles go through onClick, the other four have their own
     * listeners in funGetControls.
     */
    LinearLayout linearBikeDelivery, linearVanDelivery, linearofferLetter, uploadDocument, fuleRefill, UploadProfilePhoto;

    /**
     * Logout button inside the custom action bar view.
     */
    ImageButton image;

    TableLayout tblLogout;

    /**
     * Shows the status, rationale and never-ask dialogs.
     */
    AlertDialogManager alert;
    ConnectionDetector cd;
    /**
     * Must differ from REQUEST_CHECK_SETTINGS, since onActivityResult tells the two results apart
     * only by this code.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Shown only when the stored upload-document setting equals "True", ignoring case.
     */
    CardView cardUploadDocument;

    /**
     * Read from preferences in onCreate before the action bar block compares it.
     */
    String EmpTypeUploadDocument;

    private GPSTracker gps;
    /**
     * Holds the last decoded photo shown in the attendance dialog.
     */
    private Bitmap bitmapImgViewLocal;
    /**
     * Preview inside the attendance dialog; reassigned each time a dialog is built, so
     * previewCapturedImage fills the dialog built most recently.
     */
    ImageView imageView;
    /**
     * Used as the Volley request tag, as the log tag and as the name of the photo subfolder in
     * getPhotoFileUri.
     */
    String tag_string_req = AttendenceINActivity.class.getSimpleName();
    /**
     * Fixed name, so each capture overwrites the file from the previous one.
     */
    public String photoFileName = "photo.jpg";
    /**
     * Set by captureImage before the camera starts and read by previewCapturedImage when the
     * result arrives.
     */
    File photoFile;
    Button takePicture;
    /**
     * base64Result is what both posts send as OdometerPhoto; it starts as an empty string and is
     * reset at the start of each conversion.
     */
    String strCapturedImage, base64Result = "";
    /**
     * alerts is the attendance dialog; alertDialog holds the camera permission dialogs.
     */
    AlertDialog alerts;
    AlertDialog.Builder dialogBuider;
    AlertDialog alertDialog;

    /**
     * Lives in the attendance dialog; the posts read its text when Volley builds the request body.
     */
    EditText txtMeterReadings;
    String meterReading = "";

    /**
     * Shift chooser inside the attendance dialog; hidden for mark-out.
     */
    RadioGroup radioGroup;
    RadioButton rbtnMorning, rbtnEvening;
    /**
     * Shared by both posts: shown before a request is queued and dismissed by its response or
     * error listener.
     */
    ProgressDialog pDialog;

    /**
     * Needs the views found by funGetControls; the date line shows today as a two-digit day, a
     * three-letter month and a four-digit year, joined by hyphens.
     */
    public void setHomeDetails() {
        txtEmployee.setText(SharedPreferenceManger.employeeDetails(DashBoardActivity.this));
        txtEmployeeType.setText(SharedPreferenceManger.employeeType(DashBoardActivity.this));
        txtEmailID.setText(SharedPreferenceManger.employeeEmail(DashBoardActivity.this));
        txtBranch.setText(SharedPreferenceManger.employeeBranch(DashBoardActivity.this));
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language.
        txtDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date()));
        txtAppVersion.setText(getAppVersion(DashBoardActivity.this));
    }

    /**
     * Falls back to an empty string when the context or package manager is null or the package
     * lookup throws, so the version field shows blank rather than failing.
     */
    public String getAppVersion(Context context) {
        String version = "";
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = null;
                try {
                    // Flags 0 asks for the basic package info, which includes versionName.
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            }
        }
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        funGetControls();
        // Built early so it has time to get a fix before the user confirms attendance.
        gpsGoogle = new GPS(this);

        alert = new AlertDialogManager(this);
        cd = new ConnectionDetector(this);
        // Both tiles share this activity's onClick, which tells them apart by view id.
        linearBikeDelivery.setOnClickListener(this);
        linearVanDelivery.setOnClickListener(this);

        // A non-cancelable progress dialog cannot be dismissed with Back. The posts show it, and
        // their response and error listeners dismiss it.
        pDialog = new ProgressDialog(DashBoardActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        data = new DataBaseHandlerSelect(this);
        // Read before the action bar block, which decides on it whether the upload-document card
        // is shown.
        EmpTypeUploadDocument = SharedPreferenceManger.getEmpTypeUploadDocument(this);
        setHomeDetails();

        // btnAttendence, textViewUSerID, btnDashBoard and image come from the inflated logout
        // layout, so they are assigned only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle("BrownBird");
            getSupportActionBar().setSubtitle("UserID");
            // Inflated with no parent; setCustomView below attaches it to the action bar.
            View view = getLayoutInflater().inflate(R.layout.logout, null);
            textViewUSerID = (TextView) view.findViewById(R.id.textViewUSerID);
            btnAttendence = (TextView) view.findViewById(R.id.btnAttendence);
            btnDashBoard = (Button) view.findViewById(R.id.btnDashBoard);
            image = (ImageButton) view.findViewById(R.id.imageView);

            // Label rules: with no stored label it shows "Attendence In"; with the AttendenceOUT
            // flag set it shows "Attendence Out"; otherwise it shows the stored label. After a
            // mark-in the stored label is "Attendence Out"; after a mark-out it is "Attendence
            // IN", but the flag makes the dashboard show "Attendence Out" when it opens again.
            if (SharedPreferenceManger.getAttendence(this) != null) {
                if (SharedPreferenceManger.isAttendenceOUT(this)) {
                    btnAttendence.setText("Attendence Out");
                } else {
                    btnAttendence.setText(SharedPreferenceManger.getAttendence(this));
                }
            } else {
                btnAttendence.setText("Attendence In");
            }

            // Compared case-insensitively, so "true" or "TRUE" also shows the card.
            if (EmpTypeUploadDocument.equalsIgnoreCase("True")) {
                cardUploadDocument.setVisibility(View.VISIBLE);
            } else {
                cardUploadDocument.setVisibility(View.GONE);
            }

            // For example, details "E12/Ravi" give the label "User :E12"; a string with no slash
            // is shown whole.
            id = SharedPreferenceManger.employeeDetails(DashBoardActivity.this);
            if (getIntent() != null) {
                String[] separated = id.split("/");
                String text = separated[0];
                textViewUSerID.setText("User :" + text);
            } else {
                String[] separated = id.split("/");
                String text = separated[0];
                textViewUSerID.setText("User :" + text);
            }

            String[] separated = id.split("/");
            String text = separated[0];
            textViewUSerID.setText("User :" + text);

            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // Replaces the title area with the inflated view, which is why the title was turned
            // off above.
            getSupportActionBar().setCustomView(view);

            // The label decides the path: "Attendence Out" leads to mark-out checks, and any other
            // label opens the mark-in dialog.
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence Out")) {
                        // The AttendenceOUT flag is set only by a successful mark-out post, so a
                        // second mark-out is refused.
                        if (SharedPreferenceManger.isAttendenceOUT(DashBoardActivity.this)) {
                            new AlertDialogManager(DashBoardActivity.this).showDialogWithButtonTitle("OKAY", "CANCEL", "Attendance Status!", "You have already marked attendance out once.Hence you cannot do it again today!", false, null, null);
                        } else {
                            // Unfinished work is sent to its report screen instead of marking out,
                            // checked in this order: delivery form, seller return entry, pickup
                            // entry. Only the first match opens, and the dashboard stays open
                            // beneath it.
                            if (SharedPreferenceManger.isSaveofForm(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, ListShowActivity.class);
                                startActivity(intent);
                            } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, SallerReturnReportActivity.class);
                                startActivity(intent);
                            } else if (SharedPreferenceManger.isSaveofPickupEntry(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, PickupReportActivity.class);
                                startActivity(intent);
                            } else {
                                // Built fresh on each tap, which overwrites the dialog fields so
                                // the camera result and the post read this dialog's views.
                                dialogBuider = new AlertDialog.Builder(DashBoardActivity.this);
                                View views = getLayoutInflater().inflate(R.layout.radiobutton, null);
                                radioGroup = (RadioGroup) views.findViewById(R.id.rgrpTypes);
                                rbtnEvening = (RadioButton) views.findViewById(R.id.rbtnEvening);
                                rbtnMorning = (RadioButton) views.findViewById(R.id.rbtnMorning);
                                imageView = (ImageView) views.findViewById(R.id.imageView);
                                txtMeterReadings = (EditText) views.findViewById(R.id.txtMeterReadings);
                                takePicture = (Button) views.findViewById(R.id.takePicture);

                                // Hidden because the mark-out post sends an empty Shift.
                                radioGroup.setVisibility(View.GONE);

                                dialogBuider.setView(views);
                                // The camera result returns to onActivityResult, which fills
                                // imageView and base64Result for the post.
                                takePicture.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DashBoardActivityPermissionsDispatcher.captureImageWithPermissionCheck(DashBoardActivity.this);
                                    }
                                });

                                dialogBuider.setTitle("Attendence Out");
                                // Leads through the permission check, client connection and
                                // settings check to postAttendenceOut, since the label still reads
                                // "Attendence Out".
                                dialogBuider.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DashBoardActivityPermissionsDispatcher.checkLocationOnClickWithPermissionCheck(DashBoardActivity.this);
                                    }
                                });
                                dialogBuider.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alerts.dismiss();
                                    }
                                });
                                alerts = dialogBuider.create();
                                alerts.show();
                            }
                        }
                    } else {
                        // Do You Want to Mark Attendence?

                        dialogBuider = new AlertDialog.Builder(DashBoardActivity.this);
                        // Covers the default "Attendence In" label and the "Attendence IN" label
                        // stored after a mark-out; both match "Attendence IN" in the later
                        // case-insensitive check, so both post mark-in.
                        View views = getLayoutInflater().inflate(R.layout.radiobutton, null);
                        radioGroup = (RadioGroup) views.findViewById(R.id.rgrpTypes);
                        rbtnEvening = (RadioButton) views.findViewById(R.id.rbtnEvening);
                        rbtnMorning = (RadioButton) views.findViewById(R.id.rbtnMorning);
                        imageView = (ImageView) views.findViewById(R.id.imageView);
                        txtMeterReadings = (EditText) views.findViewById(R.id.txtMeterReadings);
                        takePicture = (Button) views.findViewById(R.id.takePicture);

                        dialogBuider.setView(views);
                        // Saves the shift as soon as it is chosen, so postAttendence can read it
                        // back through getAttendenceShift when the request body is built.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // find which radio button is selected
                                int selectId = group.getCheckedRadioButtonId();

                                // Searched in the dialog's view, not the activity layout, because
                                // the shift buttons live only in the dialog.
                                RadioButton selectedCheckedRadioButton = (RadioButton) views.findViewById(selectId);
                                SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                                editor.putString("AttendenceShift", selectedCheckedRadioButton.getText().toString().trim());
                                // commit writes synchronously, so the Toast right after reads the
                                // new shift.
                                editor.commit();
                                Toast.makeText(DashBoardActivity.this, SharedPreferenceManger.getAttendenceShift(DashBoardActivity.this), Toast.LENGTH_LONG).show();
                            }
                        });

                        takePicture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DashBoardActivityPermissionsDispatcher.captureImageWithPermissionCheck(DashBoardActivity.this);
                            }
                        });

                        dialogBuider.setTitle("Attendence");
                        dialogBuider.setMessage("Do You Want to Mark Attendence?");
                        dialogBuider.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a shift the user only gets a Toast; the standard
                                // AlertDialog still closes on the positive button, so the user
                                // must tap the attendance button again.
                                if (rbtnEvening.isChecked() || rbtnMorning.isChecked()) {
                                    DashBoardActivityPermissionsDispatcher.checkLocationOnClickWithPermissionCheck(DashBoardActivity.this);
                                } else {
                                    Toast.makeText(DashBoardActivity.this, "Please Choose One Of the Shift.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialogBuider.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alerts.dismiss();
                            }
                        });
                        alerts = dialogBuider.create();
                        alerts.show();

                    }


                }
            });

        }


        // attach a listener to check for changes in state
        rgrpType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // find which radio button is selected
                int selectId = group.getCheckedRadioButtonId();

                // Looked up in the activity layout, where rgrpType and its buttons live.
                RadioButton selectedCheckedRadioButton = (RadioButton) findViewById(selectId);
                selText = selectedCheckedRadioButton.getText().toString();

                SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                editor.putString("PickupDeliveryType", selText);
                editor.commit();
            }
        });

        // Confirming logout clears the saved login and finishAffinity closes this activity and
        // those below it in the same task; the cancel listener does nothing.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialogManager(DashBoardActivity.this).showDialog("Logout Confirmation!", "Do you want to Logout?", true, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                        SharedPreferenceManger.removeSharedPreferenceLoginCredintals(DashBoardActivity.this);
                        finishAffinity();
                    }
                }, new ICustomClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

            }
        });
    }

    /**
     * Sets both strings only when both coordinates are non-zero; for example 12.97 and 77.59
     * become "12.97" and "77.59". Otherwise it shows a Toast with the current values (null before
     * the first fix) and leaves them unchanged, so a fix with a coordinate of exactly 0.0 counts
     * as no fix.
     */
    private void getLatLngCheckGPS() {
        if (gpsGoogle != null && gpsGoogle.getLat() != 0.0 && gpsGoogle.getLng() != 0.0) {
            latitude = String.valueOf(gpsGoogle.getLat());
            longitude = String.valueOf(gpsGoogle.getLng());
        } else {
            Toast.makeText(DashBoardActivity.this, "Lat:" + latitude + ", Lng:" + longitude + ": Please wait sometime for gps to get location and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Besides finding the views, it wires four tiles that each open their screen and finish the
     * dashboard, so Back does not return here.
     */
    private void funGetControls() {

        rgrpType = (RadioGroup) findViewById(R.id.rgrpType);
        rbtnDelivery = (RadioButton) findViewById(R.id.rbtnDelivery);
        rbtnPickup = (RadioButton) findViewById(R.id.rbtnPickup);
        rbtnSaller = (RadioButton) findViewById(R.id.rbtnSaller);
        linearBikeDelivery = (LinearLayout) findViewById(R.id.linearBikeDelivery);
        linearVanDelivery = (LinearLayout) findViewById(R.id.linearVanDelivery);
        linearofferLetter = (LinearLayout) findViewById(R.id.linearofferLetter);

        txtEmployee = (TextView) findViewById(R.id.txtEmployee);
        txtEmployeeType = (TextView) findViewById(R.id.txtEmployeeType);
        txtEmailID = (TextView) findViewById(R.id.txtEmailID);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
        txtBranch = (TextView) findViewById(R.id.txtBranch);
        uploadDocument = (LinearLayout) findViewById(R.id.uploadDocument);
        fuleRefill = (LinearLayout) findViewById(R.id.fuleRefill);
        UploadProfilePhoto = (LinearLayout) findViewById(R.id.UploadProfilePhoto);

        cardUploadDocument = (CardView) findViewById(R.id.cardUploadDocument);

        uploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashBoardActivity.this, UploadDocumentActivity.class);
                startActivity(i);
                finish();
            }
        });

        fuleRefill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashBoardActivity.this, FuelRefillEntryActivity.class);
                startActivity(i);
                finish();
            }
        });

        linearofferLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashBoardActivity.this, OfferLetterActivity.class);
                startActivity(i);
                finish();
            }
        });

        UploadProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashBoardActivity.this, UploadProfileActivity.class);
                startActivity(i);
                finish();
            }
        });


    }

    /**
     * The bike and van branches are the same except for the DeliveryType value. For each type the
     * user moves through three stages: the total screen until its total is saved, then the entry
     * form until it is saved, then the report. For example, with Delivery checked, total packets
     * saved and the form not saved, EntryFormActivity opens and the dashboard finishes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearBikeDelivery:

                // goTotalPacket needs the attendance label to read "Attendence Out" and one of the
                // three types to be checked; otherwise it shows a Toast and nothing happens.
                if (goTotalPacket()) {
                    SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                    // Written before goTotalPacket2 checks isBikeorVan, and commit writes
                    // synchronously, so the check runs against preferences that already hold this
                    // value.
                    editor.putBoolean("BikeorVan", true);
                    editor.commit();

                    if (goTotalPacket2()) {
                        SharedPreferences.Editor editorBikeorVan = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                        // Records which tile was used so later screens can read "Bike" or "Van"
                        // from preferences.
                        editorBikeorVan.putString("DeliveryType", "Bike");
                        editorBikeorVan.commit();

                        if (rbtnDelivery.isChecked()) {
                            if (!SharedPreferenceManger.isSaveofTotalPacket(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalPacketActivity.class);
                                // The first-step screen gets the local user id as the "UserId"
                                // extra.
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalPacket(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofForm(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, EntryFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofForm(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, ListShowActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else if (rbtnPickup.isChecked()) {
                            // Pickup uses its own saved flags but reuses TotalPacketActivity and
                            // EntryFormActivity; only the report screen differs from the delivery
                            // path.
                            if (!SharedPreferenceManger.isSaveofTotalPickup(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalPacketActivity.class);
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalPickup(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofPickupEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, EntryFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofPickupEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, PickupReportActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else if (rbtnSaller.isChecked()) {
                            // Seller return has its own total, form and report screens.
                            if (!SharedPreferenceManger.isSaveofTotalDelievrySaller(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalDeliverySallerActivity.class);
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalDelievrySaller(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofSallerReturnEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, SallerReturnFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, SallerReturnReportActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
                break;
            // Same flow as the bike tile, storing "Van" as the delivery type.
            case R.id.linearVanDelivery:
                if (goTotalPacket()) {
                    SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                    editor.putBoolean("BikeorVan", true);
                    editor.commit();

                    if (goTotalPacket2()) {
                        SharedPreferences.Editor editorBikeorVan = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                        // The only difference from the bike branch.
                        editorBikeorVan.putString("DeliveryType", "Van");
                        editorBikeorVan.commit();

                        if (rbtnDelivery.isChecked()) {
                            if (!SharedPreferenceManger.isSaveofTotalPacket(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalPacketActivity.class);
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalPacket(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofForm(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, EntryFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofForm(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, ListShowActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else if (rbtnPickup.isChecked()) {
                            if (!SharedPreferenceManger.isSaveofTotalPickup(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalPacketActivity.class);
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalPickup(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofPickupEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, EntryFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofPickupEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, PickupReportActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else if (rbtnSaller.isChecked()) {
                            if (!SharedPreferenceManger.isSaveofTotalDelievrySaller(DashBoardActivity.this)) {
                                Intent intent = new Intent(DashBoardActivity.this, TotalDeliverySallerActivity.class);
                                intent.putExtra("UserId", data.getUserID());
                                startActivity(intent);
                                finish();
                            } else if (SharedPreferenceManger.isSaveofTotalDelievrySaller(DashBoardActivity.this)) {
                                if (!SharedPreferenceManger.isSaveofSallerReturnEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, SallerReturnFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(DashBoardActivity.this)) {
                                    Intent intent = new Intent(DashBoardActivity.this, SallerReturnReportActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Passes when isBikeorVan returns true; otherwise asks the user to pick bike or van.
     */
    private boolean goTotalPacket2() {
        boolean goTotalPacket2 = false;
        if (SharedPreferenceManger.isBikeorVan(DashBoardActivity.this)) {
            goTotalPacket2 = true;
        } else {
            Toast.makeText(DashBoardActivity.this, "Please Select One form Bike and Van", Toast.LENGTH_LONG).show();
        }
        return goTotalPacket2;
    }

    /**
     * The label reads "Attendence Out" only after a mark-in, so routing needs a marked attendance
     * and then a chosen type, each failure shown as its own Toast.
     */
    private boolean goTotalPacket() {
        boolean goTotalPacket = false;

        if (btnAttendence.getText().toString().trim().equalsIgnoreCase("Attendence Out")) {
            if (rbtnDelivery.isChecked() || rbtnPickup.isChecked() || rbtnSaller.isChecked()) {
                goTotalPacket = true;
            } else {
                Toast.makeText(DashBoardActivity.this, "Please Select One form Pickup , Delivery and Saller Return", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(DashBoardActivity.this, "Please Mark the Attendence", Toast.LENGTH_LONG).show();
        }

        return goTotalPacket;
    }

    /**
     * Posts mark-in as form fields to AttendenceIN_url through the app-wide Volley queue. The
     * response must be a JSON array whose objects each carry Msg, AttendanceStatus and Res; a
     * missing key or a non-array body throws JSONException, which stops the loop and is only
     * printed.
     */
    private void postAttendence(final String lats, final String lngs) {

        // Shown only if not already visible, so repeated calls do not stack dialogs.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppUrl.AttendenceIN_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes even when the body is empty or unparsable.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // An empty or blank body is ignored after the dialog closes, so the label stays
                // unchanged.
                if (response != null && !response.trim().isEmpty()) {

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            String Message = explrObject.getString("Msg");
                            // Required key: getString throws when it is missing, even though the
                            // value is not used further.
                            String AttendanceStatus = explrObject.getString("AttendanceStatus");

                            // Msg "IN", compared ignoring case, marks success: it sets the
                            // AttendenceIN flag and stores "Attendence Out" as the next label, so
                            // the next tap opens the mark-out path and goTotalPacket lets routing
                            // through.
                            if (Message.equalsIgnoreCase("IN")) {
                                SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                                editor.putBoolean("AttendenceIN", true);
                                editor.putString("Attendence", "Attendence Out");
                                editor.commit();

                                btnAttendence.setText(SharedPreferenceManger.getAttendence(DashBoardActivity.this));
                                // Skips the Toast when the activity is closing, since the response
                                // can arrive after the user leaves.
                                if (!isFinishing()) {
                                    Toast.makeText(DashBoardActivity.this, "Attendence is Marked In", Toast.LENGTH_LONG).show();
                                }
                            }

                            // Any object with Res "true" also shows its Msg in a status dialog,
                            // whether or not Msg was "IN".
                            if (explrObject.getString("Res").equalsIgnoreCase("true")) {
                                alert.showDialog("Status", Message, false, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, null);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        e.getMessage();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network or server errors the label and flags stay unchanged, so the user can
                // retry.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.getMessage();
                Toast.makeText(DashBoardActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();

                params.put("Token", AppUrl.token);
                // UserCode comes from the local database, not from preferences.
                params.put("UserCode", data.getUserID());
                params.put("Latitude", lats);
                params.put("Longitude", lngs);
                params.put("Status", "IN");
                params.put("Shift", SharedPreferenceManger.getAttendenceShift(DashBoardActivity.this));
                // An empty string when no photo was converted.
                params.put("OdometerPhoto", base64Result);
                params.put("MeterReading", txtMeterReadings.getText().toString());
                return params;
            }
        };
        // Adding request to request queue
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Same endpoint and response handling as postAttendence, but with Status "Out", an empty Shift
     * and different flags on success.
     */
    private void postAttendenceOut(final String lats, final String lngs) {

        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                AppUrl.AttendenceIN_url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (response != null && !response.trim().isEmpty()) {

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObject = jsonArray.getJSONObject(i);
                            String Message = explrObject.getString("Msg");
                            String AttendanceStatus = explrObject.getString("AttendanceStatus");

                            // Msg "Out", compared ignoring case, marks a successful mark-out.
                            if (Message.equalsIgnoreCase("Out")) {
                                SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                                editor.putBoolean("AttendenceOUT", true);
                                // The stored label becomes "Attendence IN", so the next tap on the
                                // button opens the mark-in dialog. The AttendenceOUT flag makes a
                                // dashboard opened later show "Attendence Out" and refuse a second
                                // mark-out.
                                editor.putString("Attendence", "Attendence IN");
                                editor.commit();

                                btnAttendence.setText(SharedPreferenceManger.getAttendence(DashBoardActivity.this));
                                if (!isFinishing()) {
                                    Toast.makeText(DashBoardActivity.this, "Attendence is Marked OUT", Toast.LENGTH_LONG).show();
                                }
                            }

                            // As in mark-in, Res "true" shows Msg in a status dialog.
                            if (explrObject.getString("Res").equalsIgnoreCase("true")) {
                                alert.showDialog("Status", Message, false, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }, null);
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
            public void onErrorResponse(VolleyError error) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.getMessage();
                Toast.makeText(DashBoardActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String, String> params = new HashMap<>();

                params.put("Token", AppUrl.token);
                params.put("UserCode", data.getUserID());
                params.put("Latitude", lats);
                params.put("Longitude", lngs);
                // The endpoint tells mark-in from mark-out only by this field and the Shift value.
                params.put("Status", "Out");
                params.put("Shift", "");
                params.put("OdometerPhoto", base64Result);
                params.put("MeterReading", txtMeterReadings.getText().toString());
                return params;
            }
        };
        // Adding request to request queue
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Runs only through the generated checkLocationOnClickWithPermissionCheck, after fine location
     * is granted.
     */
    @NeedsPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    public void checkLocationOnClick() {
        // Each call builds and connects a new client. onConnected then runs checkLocationSettings, which leads to
        // the post.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    @OnShowRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(final PermissionRequest request) {
        alert.showDialog("Location permission required!", "Permission required to get location.", true,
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
                });
    }

    @OnPermissionDenied(android.Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {
        Toast.makeText(this, "Location permission denied.", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(android.Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        alert.showDialog("Location permission required!", "Location permission denied with never ask again.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to generated function
        DashBoardActivityPermissionsDispatcher.onRequestPermissionsResult(DashBoardActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gpsGoogle != null) {
            gpsGoogle.stopLocationUpdates();
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    // Checks the location settings and, once they are satisfied, posts attendance in or out
    public void checkLocationSettings() {
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 30 * 1000 ms is a 30-second interval; the fastest interval is 1 second.
        mLocationRequestHighAccuracy.setInterval(30 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1 * 1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequestHighAccuracy)
                .addLocationRequest(mLocationRequestBalancedPowerAccuracy);

        // Bluetooth Low Energy scanning is not required for these settings to count as satisfied.
        builder.setNeedBle(false);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult rethrows a failed check as an ApiException, which moves control to
                    // the catch block.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    getLatLngCheckGPS();
                    // No post happens before the first fix; values kept from an earlier good read
                    // still pass this check.
                    if (latitude != null && longitude != null) {
                        // Compared ignoring case, so both "Attendence In" and "Attendence IN" post
                        // mark-in, and "Attendence Out" posts mark-out.
                        if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence IN")) {
                            postAttendence(latitude, longitude);
                        } else if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence Out")) {
                            postAttendenceOut(latitude, longitude);
                        }
                    }
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the
                            // user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(
                                        DashBoardActivity.this,
                                        REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                            }
                            break;
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // REQUEST_CHECK_SETTINGS is the request code passed to startResolutionForResult in
            // checkLocationSettings.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // The user has just enabled location, so the GPS helper may not have a fix
                        // yet; then getLatLngCheckGPS shows its Toast and the post is sent only if
                        // earlier coordinates exist.
                        getLatLngCheckGPS();
                        // As in checkLocationSettings, the label chooses between marking in and marking out.
                        if (latitude != null && longitude != null) {
                            if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence IN")) {
                                postAttendence(latitude, longitude);
                            } else if (btnAttendence.getText().toString().equalsIgnoreCase("Attendence Out")) {
                                postAttendenceOut(latitude, longitude);
                            }
                        }
                        Toast.makeText(DashBoardActivity.this, "GPS is ON!", Toast.LENGTH_SHORT).show();
                        break;

                    case RESULT_CANCELED:
                        // The user declined to change settings, so no attendance is posted.
                        Toast.makeText(DashBoardActivity.this, "GPS is OFF!", Toast.LENGTH_SHORT).show();
                        break;

                }
                break;
        }

        // This switch runs independently of the one above, so REQUEST_CHECK_SETTINGS (999) and
        // CAMERA_CAPTURE_IMAGE_REQUEST_CODE (100) must stay distinct.
        switch (requestCode) {

            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                // Checking whether user pressed the 'Take Photo' button or 'Cancel' button
                if (resultCode == RESULT_OK) {

                    previewCapturedImage();

                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "User Cancel Image Capture",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the photo that captureImage saved to photoFile, shows it in the current dialog, and
     * stores its base64 form in strCapturedImage and, through BitmapToBase64StringConvertion, in
     * base64Result. Any exception is logged, which leaves base64Result as it was if the failure
     * comes before the conversion.
     */
    private void previewCapturedImage() {
        String base64Image;
        try {
            bitmapImgViewLocal = null;
            // Made visible before decoding, so the preview area shows even if decoding then fails.
            imageView.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 divides width and height by 4, for example 4000x3000 becomes
            // 1000x750, a sixteenth of the pixels.
            options.inSampleSize = 4;
            // This sampled bitmap is replaced by the decode of compressImage's bytes below.
            bitmapImgViewLocal = BitmapFactory.decodeFile(photoFile.getPath(), options);
            byte[] imageBytes = ImageUtils.compressImage(photoFile.getAbsolutePath());
            // decodeByteArray returns null for bytes it cannot decode, and then the conversion
            // yields an empty string.
            bitmapImgViewLocal = BitmapFactory.decodeByteArray(imageBytes,
                    0, imageBytes.length);

            // Also sets base64Result, the field the posts send.
            base64Image = BitmapToBase64StringConvertion(bitmapImgViewLocal);

            strCapturedImage = base64Image;
            imageView.setImageBitmap(bitmapImgViewLocal);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Sets the base64Result field as a side effect and returns it; a null bitmap gives an empty
     * string. PNG is lossless, so the quality value 100 has no effect, and Base64.DEFAULT inserts
     * line breaks into the output.
     */
    public String BitmapToBase64StringConvertion(Bitmap bmp) {
        base64Result = "";
        if (bmp != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byte_arr = stream.toByteArray();
            base64Result = Base64.encodeToString(byte_arr, Base64.DEFAULT);
        }
        return base64Result;
    }

    /**
     * Returns a File, not a Uri, in the app's external pictures folder under a subfolder named
     * after tag_string_req, or null when external storage is not mounted. If the folder cannot be
     * created, the failure is only logged and the path is still returned.
     */
    public File getPhotoFileUri(String fileName) {
        File mediaStorageDir = null;
        if (isExternalStorageAvailable()) {
            // Get safe storage directory for photos
            mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), tag_string_req);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(tag_string_req, "failed to create directory");
            }

            // Return the file target for the photo based on filename
            File file = new File(mediaStorageDir.getPath() + File.separator + fileName);
            return file;
        }
        return null;
    }

    private boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; read-only media or no storage makes getPhotoFileUri return
        // null.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void captureImage() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The fixed name photo.jpg means each capture overwrites the previous one. The authority
        // "com.fentevo.brownbird.provider" must match the FileProvider declared in the manifest, and
        // the file must lie under a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        photoFile = getPhotoFileUri(photoFileName);

        // wrap File object into a content provider. required for API >= 24
        Uri fileProvider = FileProvider.getUriForFile(this, "com.fentevo.brownbird.provider", photoFile);
        // The camera app writes the full-size image to this content URI instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // If no app can handle the capture intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Start the image capture intent to take photo
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showDeniedForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, "App Permission Required", "Camera and write permission denied.",
                true,
                null,
                null,
                null,
                null);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this, "App Permission Required", "This functionality requires camera and write permission.",
                true,
                "Cancel",
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        onBackPressed();
                    }
                },
                "Ok",
                new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        goToAppSetting();
                    }
                });
        alertDialog.show();


    }

    /**
     * Opens the system details page for this app so the user can grant permissions; unlike the
     * location never-ask handler, it leaves the dashboard open.
     */
    public void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
