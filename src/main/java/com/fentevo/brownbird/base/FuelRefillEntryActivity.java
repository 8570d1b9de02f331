/*
 * Lets a user record a fuel refill: an odometer photo from the camera, a vehicle type, a vehicle
 * number chosen from a list the server sends, a meter reading and fuel amounts, which are posted
 * to the server with the device's last known location. onCreate binds the views, starts the
 * vehicle-number lookup and fills the type spinner. The spinner sets status, and status decides
 * which validation runs on submit. A valid submit looks up the last location, and only a usable
 * fix leads to entryFuelRefill. That request reads the form fields and the Base64 photo that
 * previewCapturedImage left in base64Result.
 */
package com.fentevo.brownbird.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.CustomAlertDialog;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.helper.ImageUtils;
import com.fentevo.brownbird.properties.DocType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI callbacks, the camera result and the location callback share state through these fields:
 * status, photoFile and base64Result are written in one callback and read in a later one.
 */
public class FuelRefillEntryActivity extends AppCompatActivity {
    Button takePicture, btnsubmit;
    private FusedLocationProviderClient mFusedLocationClient;
    double latitude, longitude;
    /**
     * Holds the same string that BitmapToBase64StringConvertion stores in base64Result; the
     * request sends base64Result.
     */
    String strCapturedImage;
    EditText txtMeterReading, txtNoOfKg, txtLiter;
    AutoCompleteTextView autoVehicalNo;
    private GoogleApiClient mGoogleApiClient;
    ImageView image;
    /**
     * Spinner entries are "--Select--", "Bike" and "Van", in that order, so the spinner starts on
     * "--Select--".
     */
    List<String> VehicalTypeList = new ArrayList<>();
    Spinner VehicalType;
    Location mlocation;
    private GPSTracker gps;
    /**
     * regList receives one DocType per server row; strRegList holds the strings that back the
     * vehicle-number autocomplete.
     */
    private List<DocType> regList = new ArrayList<>();
    List<String> strRegList =  new ArrayList<>();

    private Bitmap bitmapImgViewLocal;

    /**
     * Null until the user first picks Bike or Van, then "Bike" or "Van". It is sent as VehicleType
     * and chooses the validation path.
     */
    String status;
    public final String APP_TAG = FuelRefillEntryActivity.class.getSimpleName();
    /**
     * Matched in onActivityResult to recognise the camera's return.
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The result for this code reaches the dispatcher, which acts only on its own camera code, so
     * granting location does not resume the submit; the user taps submit again.
     */
    private static final int REQUEST_LOCATION = 5;

    /**
     * The file the camera app writes the full-size photo into; previewCapturedImage reads it back.
     */
    File photoFile;
    /**
     * Empty until a photo is encoded; sent as OdometerPhoto.
     */
    String base64Result = "";
    /**
     * Both server requests are queued under this tag.
     */
    private static String tag_string_req = FuelRefillEntryActivity.class.getSimpleName();
    /**
     * Supplies the employee code used as EmpID, and also as UserID, in both requests.
     */
    DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    ProgressDialog pDialog;
    /**
     * The name is fixed, so each new capture overwrites the previous photo file.
     */
    public String photoFileName = "photo.jpg";
    private AlertDialogManager alert = new AlertDialogManager(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_refill_entry);
        // Any exception in this setup block is caught and dropped, so the remaining steps of the
        // block are skipped without notice.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // Must run first, because every later step uses the views it looks up.
            getControl();
            // Asynchronous: the vehicle-number suggestions appear only when the server responds.
            getVechielNo();
            VehicalTypeList.add("--Select--");
            VehicalTypeList.add("Bike");
            VehicalTypeList.add("Van");
            bindSpinner(VehicalTypeList, VehicalType);
            VehicalType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Bike hides the kilogram field and Van shows it. Picking "--Select--" again
                    // leaves status at its last value, but the validations still reject the form
                    // because they read the spinner itself.
                    if (VehicalType.getSelectedItem().toString().equalsIgnoreCase("Bike")) {
                        txtLiter.setVisibility(View.VISIBLE);
                        txtNoOfKg.setVisibility(View.GONE);
                        status = "Bike";
                    } else if (VehicalType.getSelectedItem().toString().equalsIgnoreCase("Van")) {
                        txtLiter.setVisibility(View.VISIBLE);
                        txtNoOfKg.setVisibility(View.VISIBLE);
                        status = "Van";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mGoogleApiClient.connect();
        } catch (Exception ex) {
            ex.getMessage();
        }

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status stays null until a vehicle type has been chosen
                if ("Bike".equalsIgnoreCase(status)) {
                    // The Bike path skips the kilogram check. The hidden kilogram field is still
                    // sent as NoofKG and may be empty.
                    if (validation()) {
                        registerForLocationUpdates();
                    }
                } else if ("Van".equalsIgnoreCase(status)) {
                    if (validations()) {
                        registerForLocationUpdates();
                    }
                }
            }
        });
    }

    /**
     * Backs the spinner with the given list, using the platform's stock item and dropdown layouts;
     * a failure is only logged.
     */
    protected void bindSpinner(List<String> list, Spinner spinner) {
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its toast: photo, type,
     * vehicle number, meter reading, litres. A photo counts as taken only if the image view has a
     * drawable.
     */
    private boolean validation() {
        if (image.getDrawable() == null) {
            Toast.makeText(this, "Please take OdometerPhoto..", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (VehicalType.getSelectedItem().toString().trim().equalsIgnoreCase("--Select--")) {
                Toast.makeText(this, "Please select Vehical Type.", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (autoVehicalNo.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Vehicel No..", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (txtMeterReading.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Please Enter Meter Reading ..", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        if (txtLiter.getText().toString().isEmpty()) {
                            Toast.makeText(this, "Please Enter Liter..", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Same order as validation, with the kilogram check placed before litres. For example, if both
     * are empty, only the kilogram toast appears.
     */
    private boolean validations() {
        if (image.getDrawable() == null) {
            Toast.makeText(this, "Please take OdometerPhoto..", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (VehicalType.getSelectedItem().toString().trim().equalsIgnoreCase("--Select--")) {
                Toast.makeText(this, "Please select Vehical Type.", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (autoVehicalNo.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please Vehicel No..", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (txtMeterReading.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Please Enter Meter Reading ..", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        if (txtNoOfKg.getText().toString().isEmpty()) {
                            Toast.makeText(this, "Please Enter No Of Kg ..", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            if (txtLiter.getText().toString().isEmpty()) {
                                Toast.makeText(this, "Please Enter Liter..", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }
                    }
                }
            }

        }
        return true;
    }

    /**
     * Created on first use with the application context and reused on later submits.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * This asks once for the last known location rather than subscribing to updates. The entry is
     * sent only when that lookup yields a fix. Without location permission the user is asked
     * for it first.
     */
    private void registerForLocationUpdates() {

        FusedLocationProviderClient fusedLocationProviderClient1 = getFusedLocationProviderClient();

        Looper looper = Looper.myLooper();


        try {
            if (fusedLocationProviderClient1 != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The user is asked for location and submits again once it is allowed.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
                    return;
                }
                fusedLocationProviderClient1.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed lookup is treated the same as having no stored location.
                        Location mLocation = task.isSuccessful() ? task.getResult() : null;
                        // A fix whose longitude is exactly 0.0 is treated as no fix. In either
                        // case nothing is sent and no message is shown.
                        if (mLocation != null && mLocation.getLongitude() != 0.0) {
                            latitude = mLocation.getLatitude();
                            longitude = mLocation.getLongitude();
                            entryFuelRefill(latitude, longitude);
                        }
                    }
                });
            } else {
                Toast.makeText(FuelRefillEntryActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, builds a form-encoded POST and queues it. Both the success and
     * error paths dismiss the dialog before they report.
     */
    private void entryFuelRefill(final double latitude, final double longitude) {
        // The dialog is created in getControl; showing it only when hidden avoids a second show on
        // a repeated submit.
        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppUrl.FuelRefill,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null && response != "") {
                            try {
                                // The reply must be a JSON array of objects. Any other shape
                                // throws JSONException, which is only logged, so the user sees
                                // nothing after the dialog closes.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // An "Error" entry gets its own dialog. "Status" is still read
                                    // afterwards, and if it is missing the exception ends the
                                    // loop.
                                    if (jsonObject.has("Error")) {
                                        alert.showDialog("Status", jsonObject.getString("Error"), false, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        }, null);
                                    }
                                    // Status 1 means saved: confirming the dialog opens the
                                    // dashboard and closes this form. Any other value shows "Res"
                                    // and leaves the form open for another try.
                                    if (jsonObject.getInt("Status") == 1) {
                                        alert.showDialog("Status", jsonObject.getString("Res"), false, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                Intent intent = new Intent(FuelRefillEntryActivity.this, DashBoardActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }, null);
                                    } else {
                                        alert.showDialog("Status", jsonObject.getString("Res"), false, new ICustomClickListener() {
                                            @Override
                                            public void onClick() {

                                            }
                                        }, null);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error dismisses the progress dialog and tells the user the
                // entry was not saved.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.getMessage();
                Toast.makeText(FuelRefillEntryActivity.this, "Fuel refill is not saved. Please Try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("EmpID", dbSelect.GetEcode());
                params.put("Latitude", String.valueOf(latitude));
                params.put("Longitude", String.valueOf(longitude));
                params.put("OdometerPhoto", base64Result);
                params.put("MeterReading", txtMeterReading.getText().toString());
                params.put("NoofKG", txtNoOfKg.getText().toString());
                // The Wi-Fi address of the device.
                params.put("IPAddress", getWifiIPAddress(FuelRefillEntryActivity.this));
                params.put("UserID", dbSelect.GetEcode());
                params.put("VehicleType", status);
                params.put("VehicleNo", autoVehicalNo.getText().toString().trim());
                params.put("Litre", txtLiter.getText().toString().trim());
                return params;

            }

        };


// Adding request to request queue
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    public static String getWifiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Looks up the views, prepares the progress dialog and wires the capture button; it must run
     * before anything that touches these fields.
     */
    private void getControl() {
        image = (ImageView) findViewById(R.id.image);
        takePicture = (Button) findViewById(R.id.takePicture);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        txtNoOfKg = (EditText) findViewById(R.id.txtNoOfKg);
        autoVehicalNo = (AutoCompleteTextView) findViewById(R.id.autoVehicalNo);
        txtLiter = (EditText) findViewById(R.id.txtLiter);
        txtMeterReading = (EditText) findViewById(R.id.txtMeterReading);
        VehicalType = (Spinner) findViewById(R.id.VehicalType);

        // Not cancelable, so it stays up until one of the request callbacks dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capturing goes through the permission dispatcher, which calls captureImage only
                // once camera and storage permissions are held.
                FuelRefillEntryActivityPermissionsDispatcher.captureImageWithPermissionCheck(FuelRefillEntryActivity.this);
            }
        });
    }

    /**
     * Returns a file in a subfolder, named by APP_TAG, of the app's external Pictures directory,
     * or null when external storage is not mounted. A failed mkdirs is only logged, and the path
     * is returned anyway.
     */
    public File getPhotoFileUri(String fileName) {

        if (isExternalStorageAvailable()) {

            File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), APP_TAG);
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d(APP_TAG, "failed to create directory");
            }

            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        }
        return null;
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = getPhotoFileUri(photoFileName);
        // wrap File object into a content provider
        Uri fileProvider = FileProvider.getUriForFile(this, "com.fentevo.brownbird.provider", photoFile);
        // The camera app writes the full-size image to this content URI instead of returning a
        // thumbnail. The authority must match a FileProvider declared for the app.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        // Starts only if some app can handle the capture intent; otherwise the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    AlertDialog alertDialog;

    /**
     * Called by the dispatcher after a denial that can still be asked again; the dialog only
     * informs the user.
     */
    void showDeniedForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(FuelRefillEntryActivity.this,
                "App Permission Required",
                "Camera and write permission denied.",
                true, null, null, null, null);
        alertDialog.show();
    }

    /**
     * Called by the dispatcher when the system will no longer prompt. Cancel leaves through
     * onBackPressed to the dashboard, and Ok opens this app's settings page so the permissions can
     * be granted there.
     */
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(FuelRefillEntryActivity.this,
                "App Permission Required",
                "This functionality requires camera and write permission.",
                true, "Cancel", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        onBackPressed();
                    }
                }, "Ok", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        goToAppSetting();
                    }
                });
        alertDialog.show();
    }

    /**
     * Opens the system details page for this package.
     */
    public void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Forwards every result; the dispatcher handles only its camera request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FuelRefillEntryActivityPermissionsDispatcher.onRequestPermissionsResult(FuelRefillEntryActivity.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture changes nothing, so an earlier preview and base64Result stay in
        // place.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage();
            }
        }

    }

    /**
     * Reads the photo back from photoFile, shows it and Base64-encodes it into base64Result for
     * the upload; errors are only logged.
     */
    private void previewCapturedImage() {
        try {
            bitmapImgViewLocal = null;
            image.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, so a 4000x3000 photo becomes 1000x750.
            options.inSampleSize = 4;

            bitmapImgViewLocal = BitmapFactory.decodeFile(photoFile.getPath(), options);
            // The bitmap that is displayed and encoded is the one decoded from
            // ImageUtils.compressImage's bytes, and it replaces the sampled decode above.
            byte[] bytes = ImageUtils.compressImage(photoFile.getAbsolutePath());

            bitmapImgViewLocal =
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            strCapturedImage = BitmapToBase64StringConvertion(bitmapImgViewLocal);
            image.setImageBitmap(bitmapImgViewLocal);
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }

    }


    /**
     * Resets base64Result first, so a null bitmap yields "". PNG is lossless, so the quality value
     * 100 has no effect; Base64.DEFAULT inserts line breaks into the output.
     */
    public String BitmapToBase64StringConvertion(Bitmap bmp) {
        base64Result = "";
        if (bmp != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            base64Result = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return base64Result;
    }

    /**
     * Back always starts a fresh dashboard and finishes this form, discarding any unsent entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBackToHomeAct();
    }

    public void goBackToHomeAct() {
        startActivity(new Intent(FuelRefillEntryActivity.this, DashBoardActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button behaves exactly like back.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the user's vehicle registration numbers and binds them to the autocomplete. It runs
     * once from onCreate, and regList is only appended to.
     */
    private void getVechielNo() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppUrl.Master,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && response != "") {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DocType docType = new DocType();
                                    docType.RegistrationNo = jsonObject.getString("RegistrationNo");
                                    regList.add(docType);
                                }
                                // "--Select--" is prepended only when there is at least one row.
                                // For example, two rows "A" and "B" give ["--Select--", "A", "B"].
                                // An empty reply leaves the adapter unset.
                                if (regList.size() > 0) {
                                    strRegList.add("--Select--");
                                    for (DocType docType : regList) {
                                        String myData = docType.RegistrationNo;
                                        strRegList.add(myData);
                                    }
                                }
                                if (strRegList.size() > 0) {
                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelRefillEntryActivity.this, android.R.layout.simple_spinner_item, strRegList);
                                    // Suggestions appear after the first typed character.
                                    autoVehicalNo.setThreshold(1);
                                    autoVehicalNo.setAdapter(dataAdapter);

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
                // Failures are silent: the suggestions stay empty, and the user can still type a
                // number by hand.
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("EmpID", dbSelect.GetEcode());
                // Tells the shared master endpoint to return vehicles; BindID is sent empty.
                params.put("Type", "GetVehicle");
                params.put("BindID", "");
                return params;

            }

        };

// Adding request to request queue
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

}
