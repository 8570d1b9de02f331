/*
 * Implements a screen that uploads a document image for an employee, with its type, sub-type,
 * location and Wi-Fi IP address. onCreate binds the views and then fires three POST requests to
 * the Master endpoint: the employee list, the document types and the already uploaded documents.
 * Their callbacks fill parallel lists and spinners later, on the main thread. Choosing a type
 * fetches its sub-types, and the camera or gallery result is compressed into the shared base64
 * field. Save runs Validation and then a last-known-location lookup, and only that lookup's
 * callback calls UploadDocument, which reads the ids, coordinates and base64 held in fields at
 * send time.
 */
package com.fentevo.brownbird.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.CustomAlertDialog;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.helper.ImageUtils;
import com.fentevo.brownbird.properties.DocSubType;
import com.fentevo.brownbird.properties.DocType;
import com.fentevo.brownbird.properties.DocumentInfo;
import com.fentevo.brownbird.properties.EmpInfo;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * PermissionsDispatcher generates UploadDocumentActivityPermissionsDispatcher from the annotations
 * on this class. The *WithPermissionCheck calls in getControl and the forwarding in
 * onRequestPermissionsResult both depend on that generated class.
 */
@RuntimePermissions
public class UploadDocumentActivity extends AppCompatActivity {


    private static UploadDocumentActivity instance = null;
    public static UploadDocumentActivity getInstance() {
        return instance;
    }
    /**
     * Also used as the subfolder name under the app's external pictures directory in
     * getPhotoFileUri, so changing it moves where captures are written.
     */
    public final String APP_TAG = UploadDocumentActivity.class.getSimpleName();
    /**
     * Holds the Base64 PNG of the most recent camera or gallery image and is sent as DocImage; it
     * stays empty until an image has been processed.
     */
    String base64 = "";

    /**
     * The name is fixed, so every camera capture overwrites the same file in the pictures
     * subfolder.
     */
    public String photoFileName = "photo.jpg";
    File photoFile;
    /**
     * Request code for the gallery pick; it must stay different from
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE (100) because onActivityResult tells the two flows apart
     * by code.
     */
    private static int RESULT_LOAD_IMAGE = 2;


    /**
     * Created in getControl as non-cancelable; both the upload and the document-list load show it
     * and dismiss it in their listeners.
     */
    ProgressDialog pDialog;
    ImageView ImgView;
    ImageButton btnPhotoReg, imgbtnDocBrowseFile;
    Spinner spnDocTypeReg, spnDocSubTypeReg,spnEmpType;
    private Bitmap bitmapImgViewLocal;
    /**
     * Boxed values that stay null until UploadDocument matches a spinner name; String.valueOf on a
     * null Double then sends the text "null" as the parameter.
     */
    Double docTypeId,docSubtypeid,empID;
    LinearLayoutManager linearLayoutManager;

    RecyclerView recycler_view_document_info;
    AlertDialog alertDialog;
    String tag_string_req = UploadDocumentActivity.class.getSimpleName();
    /**
     * docTypeList holds the parsed objects and strDocList holds the spinner text, "--Select--" at
     * index 0 followed by the names in the same order; the sub-type and employee list pairs below
     * follow the same pattern.
     */
    private List<DocType> docTypeList = new ArrayList<>();
    List<String> strDocList = new ArrayList<>();
    private List<DocSubType> docSubTypesInfo = new ArrayList<>();
    List<String> docSubTypeList = new ArrayList<>();
    private DocumentAdapter docAdapter;
    /**
     * GetEcode supplies the EmpID sent with every Master request and the UserID sent with the
     * upload.
     */
    public DataBaseHandlerSelect dbSelect = new DataBaseHandlerSelect(this);
    String UserId;
    private AlertDialogManager alert = new AlertDialogManager(UploadDocumentActivity.this);
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Passed by reference to DocumentAdapter, so clearing and refilling it changes what the
     * adapter shows.
     */
    List<DocumentInfo> docList = new ArrayList<>();
    ConnectionDetector cd;
    private List<EmpInfo> empInfos=new ArrayList<>();
    List<String> empInfoList=new ArrayList<>();
    /**
     * Created lazily by getFusedLocationProviderClient; latitude and longitude are written by the
     * location callback just before UploadDocument reads them.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private double latitude,longitude;


    /**
     * @override OnCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_document);

        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);

            }

            // Must run before anything else here because it finds the views and creates pDialog,
            // which the listener setup below and every request callback rely on.
            getControl();
            // These calls only enqueue requests; the spinners start with no adapter and are bound
            // when each response arrives.
            GetEmpUnderSupervisor();
            getDocType();


            // Selecting a type triggers a fresh sub-type request for it; the placeholder
            // "--Select--" matches no type name, so picking it issues no request.
            spnDocTypeReg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    for (DocType item : docTypeList) {
                        // Matching is by displayed name ignoring case, since the spinner holds
                        // plain strings and not DocType objects.
                        if (item.DocTypeName.equalsIgnoreCase(parent.getSelectedItem().toString())) {
                            double selectedTypeId = item.DocTypeID;
                            getDocSubType(selectedTypeId);

                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });



        } catch (Exception e) {
            // Setup exceptions are swallowed here, so a failure above leaves the screen partly
            // wired without any message.
            e.getMessage();
        }
        // Placed outside the try, so the document list is requested even when setup above throws.
        getCandidateDocumentDetail();
    }


    /**
     * Builds the client on the application context once and caches it in mFusedLocationClient for
     * later calls.
     */
    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * Performs a single last-known-location read rather than continuous updates; when it yields a
     * usable fix, the callback starts the upload.
     */
    private void registerForLocationUpdates() {
        FusedLocationProviderClient mFusedLocationClient = getFusedLocationProviderClient();
        final Looper mLooper = Looper.myLooper();

        try
        {
            if (mFusedLocationClient != null) {

                // With neither fine nor coarse location granted, the method returns quietly, so
                // pressing Save does nothing visible.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    // A failed task is treated like a missing fix, so both cases skip the upload.
                    Location location=task.isSuccessful() ? task.getResult() : null;

                    // The upload only starts when a fix exists and its longitude is not exactly
                    // 0.0; otherwise nothing happens and no message is shown.
                    if(location!=null && location.getLongitude()!=0.0 ) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        UploadDocument();

                    }
                }
            });
            }
            else {
                Toast.makeText(UploadDocumentActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

    }


    /**
     * WifiManager reports the IPv4 address as an int, and Formatter.formatIpAddress turns it into
     * dotted text for the IPAddress parameter.
     */
    public String getWifiIPAddress() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Maps the three spinner texts back to their ids, shows the progress dialog and posts the
     * upload; the image comes from base64 and the coordinates from the location callback.
     */
    private void UploadDocument() {

        // The loop does not stop at the first hit, so if two names match ignoring case, the id of
        // the last one wins.
        if (docTypeList.size() > 0) {
            for (DocType item : docTypeList) {
                if (item.DocTypeName.equalsIgnoreCase(spnDocTypeReg.getSelectedItem().toString().trim())) {
                    docTypeId = item.DocTypeID;
                }
            }
        }
        if (docSubTypesInfo.size() > 0) {
            for (DocSubType item : docSubTypesInfo) {
                if (item.DocSubTypeName.equalsIgnoreCase(spnDocSubTypeReg.getSelectedItem().toString().trim())) {
                    docSubtypeid = item.DocSubTypeID;
                }
            }
        }

        // empInfoList is non-empty exactly when empInfos is, because both are filled together in
        // the GetEmpUnderSupervisor callback.
        if (empInfoList.size() > 0) {
            for (EmpInfo item : empInfos) {
                if (item.EmpCodeName.equalsIgnoreCase(spnEmpType.getSelectedItem().toString().trim())) {
                    empID = item.EmpID;
                }
            }
        }


        // Shown before enqueueing; both the success and error listeners dismiss it.
        if (pDialog != null) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                AppUrl.UploadDocument, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                if (response != null && response != "") {
                    try {
                        JSONArray jsonArrayParcent = new JSONArray(response);
                        for (int i = 0; i < jsonArrayParcent.length(); i++) {
                            JSONObject jsonObj = jsonArrayParcent.getJSONObject(i);
                            // Each element carries a Status, and only status 1 shows a dialog with
                            // its Res text; other statuses end silently.
                            int status = jsonObj.getInt("Status");
                            if (status == 1) {
                                String res = jsonObj.getString("Res");
                                alert.showDialog("Status", res, false, new ICustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Closing the success dialog reloads the document list,
                                        // and that reload also resets the form through reSetList.
                                        getCandidateDocumentDetail();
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
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The dialog is dismissed, but the error itself produces no message for the user.
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Token",AppUrl.token);
                param.put("EmpID", String.valueOf(empID));
                param.put("Latitude", String.valueOf(latitude));
                param.put("Longitude", String.valueOf(longitude));
                param.put("DocTypeID", String.valueOf(docTypeId));
                param.put("DocSubTypeID", String.valueOf(docSubtypeid));
                // An empty string is sent if no image has been encoded yet.
                param.put("DocImage", base64);
                param.put("UserID", dbSelect.GetEcode());
                param.put("IPAddress", getWifiIPAddress());
                return param;
            }
        };

        // Tagged with the activity's class name, like every request in this activity, through the
        // shared application queue.
        ApplicationClass.getInstance().addToRequestQueue(jsObjRequest, tag_string_req);

    }


    //------------- Binding  Spinner---------//
    protected void BindSpinner(List<String> value, Spinner id) {
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, value);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            id.setAdapter(dataAdapter);
        } catch (Exception ex) {
            Log.i("Error", ex.getMessage());
        }
    }


    /**
     * Loads the document types once; the callback appends to docTypeList and strDocList without
     * clearing them, so it relies on running once per activity instance.
     */
    private void getDocType(){
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                AppUrl.Master, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                if (response != null && response != "") {
                    try {
                        JSONArray jsonArrayParcent = new JSONArray(response);
                        for (int i = 0; i < jsonArrayParcent.length(); i++) {
                            JSONObject jsonlocation = jsonArrayParcent.getJSONObject(i);
                            DocType info = new DocType();
                            info.DocTypeName = jsonlocation.getString("DocTypeName");
                            info.DocTypeID = jsonlocation.getDouble("DocTypeID");
                            docTypeList.add(info);
                        }

                        // The placeholder goes in first, so spinner index 0 is always "--Select--"
                        // and index n+1 matches docTypeList entry n.
                        if (docTypeList.size() > 0) {
                            strDocList.add("--Select--");
                            for (DocType item : docTypeList) {
                                String docName = item.DocTypeName;
                                strDocList.add(docName);
                            }
                        }

                        if (strDocList.size() > 0) {
                            BindSpinner(strDocList, spnDocTypeReg);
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
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Token",AppUrl.token );
                param.put("EmpID", dbSelect.GetEcode());
                param.put("Type","GetDocType" );
                param.put("BindID","");
                return param;
            }
        };


        ApplicationClass.getInstance().addToRequestQueue(jsObjRequest,
                tag_string_req);

    }

    /**
     * Fetches the sub-types for one type id, sent as BindID, and rebinds the sub-type spinner with
     * them.
     */
    private void getDocSubType(double id){

        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                AppUrl.Master, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null && response != "") {
                    try {
                        // Both sub-type lists are cleared before parsing, so switching types
                        // replaces the entries instead of appending to them.
                        docSubTypeList.clear();
                        JSONArray jsonArrayParcent = new JSONArray(response);
                        docSubTypesInfo.clear();
                        for (int i = 0; i < jsonArrayParcent.length(); i++) {
                            JSONObject jsonlocation = jsonArrayParcent.getJSONObject(i);
                            DocSubType info = new DocSubType();
                            info.DocSubTypeID=jsonlocation.getDouble("DocSubTypeID");
                            info.DocTypeID=jsonlocation.getDouble("DocTypeID");
                            info.DocSubTypeName = jsonlocation.getString("DocSubTypeName");
                            docSubTypesInfo.add(info);
                        }
                        if (docSubTypesInfo.size() > 0) {
                            docSubTypeList.add("--Select--");
                            for (DocSubType item : docSubTypesInfo) {
                                String docsubName = item.DocSubTypeName;
                                docSubTypeList.add(docsubName);
                            }
                        }
                        // When the server returns an empty array, the spinner is not rebound and
                        // keeps whatever adapter it had before.
                        if (docSubTypeList.size() > 0) {
                            BindSpinner(docSubTypeList, spnDocSubTypeReg);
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
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Token",AppUrl.token );
                param.put("EmpID", dbSelect.GetEcode());
                param.put("Type","GetDocSubType" );
                // The id is a double, so for example type 3 is sent as the text "3.0".
                param.put("BindID",String.valueOf(id));
                return param;
            }
        };


        ApplicationClass.getInstance().addToRequestQueue(jsObjRequest,
                tag_string_req);

    }

    /**
     * Finds every view, reads the stored employee id, builds the progress dialog and wires the two
     * image buttons to the permission-checked flows.
     */
    private void getControl() {
        ImgView = (ImageView) findViewById(R.id.ImgView);
        btnPhotoReg = (ImageButton) findViewById(R.id.btnPhotoReg);
        imgbtnDocBrowseFile = (ImageButton) findViewById(R.id.imgbtnDocBrowseFile);
        spnDocTypeReg = (Spinner) findViewById(R.id.spnDocTypeReg);
        spnDocSubTypeReg = (Spinner) findViewById(R.id.spnDocSubTypeReg);

        spnEmpType = (Spinner) findViewById(R.id.spnEmpType);
        UserId = SharedPreferenceManger.getEmpID(UploadDocumentActivity.this);
        pDialog = new ProgressDialog(UploadDocumentActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        recycler_view_document_info = (RecyclerView) findViewById(R.id.recycler_view_document_info);

        btnPhotoReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The generated dispatcher checks CAMERA and WRITE_EXTERNAL_STORAGE and calls
                // captureImage when both are granted, or the denied and never-ask handlers
                // otherwise.
                UploadDocumentActivityPermissionsDispatcher.captureImageWithPermissionCheck(UploadDocumentActivity.this);
            }
        });
        imgbtnDocBrowseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_LOAD_IMAGE is passed through to browsePicFromGallery as its request code,
                // which onActivityResult later checks.
                UploadDocumentActivityPermissionsDispatcher.browsePicFromGalleryWithPermissionCheck(UploadDocumentActivity.this, RESULT_LOAD_IMAGE);

            }
        });
    }

    /**
     * Returns a File, not a Uri, inside the app-specific external pictures directory under the
     * APP_TAG subfolder, or null when external storage is not mounted.
     */
    public File getPhotoFileUri(String fileName) {
        // Get safe storage directory for photos
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), APP_TAG);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                // A failed mkdirs is only logged; the path is still returned.
                Log.d(APP_TAG, "failed to create directory");
            }

            // Return the file target for the photo based on filename
            return new File(mediaStorageDir.getPath() + File.separator + fileName);
        } else {
            return null;
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as available, so a read-only mount is treated as unavailable.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            return true;
        } else {
            return false;
        }
    }

    @NeedsPermission(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Reassigned on every capture; previewCapturedImage later reads the photo back from this
        // same file.
        photoFile = getPhotoFileUri(photoFileName);
        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws.
        Uri fileProvider = FileProvider.getUriForFile(UploadDocumentActivity.this, "com.fentevo.brownbird.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);

        // When no camera app can handle the intent, nothing starts and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    //on permission Denied
    @OnPermissionDenied(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UploadDocumentActivity.this, "App Permission Required",
                "Camera and write permission denied.", true, null, null, null, null);
    }

    //on clicking never ask again checkbox
    @OnNeverAskAgain(value = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UploadDocumentActivity.this, "App Permission Required",
                "This functionality requires camera and write permission.", true, "Cancel",
                new CustomAlertDialog.CustomClickListener() {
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

    //Allow user to manually change the permission
    public void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    //Open gallery
    @NeedsPermission(value = Manifest.permission.READ_EXTERNAL_STORAGE)
    public void browsePicFromGallery(int imageType) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, imageType);

    }

    /**
     * proceed lets the system permission prompt appear; DENY cancels the request and closes the
     * activity with finish, without the dashboard navigation that onBackPressed adds.
     */
    @OnShowRationale(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForBrowsePic(final PermissionRequest request) {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UploadDocumentActivity.this, "App Permission Required!",
                "Phone permission is required for getting Phone!", true, "DENY", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();
                        finish();
                    }
                }, "ALLOW", new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.proceed();
                    }
                });
        if (alertDialog != null) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

    }

    /**
     * Runs after a denied storage request for the gallery flow.
     */
    @OnPermissionDenied(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForBrowsePic() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UploadDocumentActivity.this, "App Permission Required",
                "Camera and write permission denied.", true, null, null, null, null);
    }

    /**
     * Offers the same Cancel and settings choices as the camera flow, for the storage permission.
     */
    @OnNeverAskAgain(value = {Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForBrowsePic() {
        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(UploadDocumentActivity.this, "App Permission Required",
                "This functionality requires camera and write permission.", true, "Cancel",
                new CustomAlertDialog.CustomClickListener() {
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

    //Handling result after taking action for permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is required, because the generated dispatcher only calls the
        // annotated methods when it sees the request codes it issued.
        UploadDocumentActivityPermissionsDispatcher.onRequestPermissionsResult(UploadDocumentActivity.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries no usable data because EXTRA_OUTPUT made the camera write to
        // photoFile, so only the result code is checked.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage();

            }
        } else {
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
                try {
                    Uri selectedImage = data.getData();
                    // The gallery pick is resolved to a file path through the MediaStore DATA
                    // column. That file goes through ImageUtils.compressImage, as on the camera
                    // path. Any failure is swallowed and the preview stays unchanged.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // compressImage returns encoded bytes, which are decoded to a bitmap here and
                    // then re-encoded as PNG Base64.
                    byte[] image = ImageUtils.compressImage(picturePath);
                    bitmapImgViewLocal = BitmapFactory.decodeByteArray(image, 0, image.length);
                    base64 = BitmapToBase64StringConvertion(bitmapImgViewLocal);
                    ImgView.setImageBitmap(bitmapImgViewLocal);
                    // The border is only added on the gallery path.
                    ImgView.setBackgroundResource(R.drawable.imageborder);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        }
    }


    /**
     * Reloads the captured photo from photoFile, compresses it, updates base64 and shows the
     * result in the preview.
     */
    private void previewCapturedImage() {
        try {
            bitmapImgViewLocal = null;
            ImgView.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of each side, so a 4000x3000 photo decodes
            // to 1000x750.
            options.inSampleSize = 4;
            bitmapImgViewLocal = BitmapFactory.decodeFile(photoFile.getPath(), options);
            byte[] image = ImageUtils.compressImage(photoFile.getAbsolutePath());
            bitmapImgViewLocal = BitmapFactory.decodeByteArray(image, 0, image.length);
            base64 = BitmapToBase64StringConvertion(bitmapImgViewLocal);
            ImgView.setImageBitmap(bitmapImgViewLocal);


        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * PNG is lossless, so Android ignores the quality value 100; Base64.DEFAULT inserts line
     * breaks into the output, and a null bitmap yields an empty string.
     */
    public String BitmapToBase64StringConvertion(Bitmap bitmap) {
        String encodedImage = "";
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
            byte[] b = byteArrayBitmapStream.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return encodedImage;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and goBackToHomeAct then opens the dashboard explicitly
        // instead of relying on the back stack.
        super.onBackPressed();
        goBackToHomeAct();
    }

    public void goBackToHomeAct() {
        Intent intent = new Intent(UploadDocumentActivity.this, DashBoardActivity.class);
        startActivity(intent);
        finish();
    }

    //------------Activate Menu Save----------------//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_Save:
                if (Validation()) {
                    registerForLocationUpdates();
                }
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each spinner must be off the "--Select--" placeholder; a type spinner with no list yet counts
     * as not chosen. The image check looks at the
     * ImageView's drawable, not at the base64 field.
     */
    private boolean Validation() {
        if (spnDocTypeReg.getSelectedItem() == null || spnDocTypeReg.getSelectedItem().toString().equalsIgnoreCase("--Select--")) {
            Toast.makeText(UploadDocumentActivity.this, "Please Select DocType.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spnDocSubTypeReg.getSelectedItem() == null || spnDocSubTypeReg.getSelectedItem().toString().equalsIgnoreCase("--Select--")) {
            Toast.makeText(UploadDocumentActivity.this, "Please Select DocSubType", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spnEmpType.getSelectedItem().toString().equalsIgnoreCase("--Select--")) {
            Toast.makeText(UploadDocumentActivity.this, "Please Select Emp Type", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The check reads the preview's drawable, which reSetList clears, so a new image must be
        // chosen after each reload.
        if (ImgView.getDrawable() == null) {
            Toast.makeText(UploadDocumentActivity.this, "Please Click Image ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Get Document List
     */
    private void getCandidateDocumentDetail()
    {
        if (pDialog != null) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                AppUrl.Master, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                //JSON Array------//

                if (response != null && response != "") {
                    try {
                        JSONArray jsonArrayParcent = new JSONArray(response);
                        if (jsonArrayParcent.length() > 0) {

                            // An array whose first object has an Error key is treated as having no
                            // documents, and docList keeps its old contents.
                            if (!jsonArrayParcent.getJSONObject(0).has("Error")) {

                                docList.clear();
                                for (int i = 0; i < jsonArrayParcent.length(); i++) {
                                    DocumentInfo info = new DocumentInfo();
                                    JSONObject j = jsonArrayParcent.getJSONObject(i);
                                    info.DocType = j.getString("DocTypeName");
                                    info.SubDocType = j.getString("DocSubTypeName");
                                    // The Document field holds the Base64 image text that the
                                    // row's view button later passes to getDocImage.
                                    info.CandidateDocID = j.getString("Document");
                                    info.EmpDocID = j.getDouble("EmpDocID");
                                    docList.add(info);
                                    // Resets both type spinners to index 0 and clears the preview,
                                    // so after an upload reload the form is back to its empty
                                    // state.
                                    reSetList();
                                }
                            }
                        }
                        // Each load builds a new adapter over the shared docList and sets a new
                        // LinearLayoutManager.
                        if (docList.size() != 0) {
                            recycler_view_document_info.setVisibility(View.VISIBLE);
                            docAdapter = new DocumentAdapter(UploadDocumentActivity.this, docList);
                            recycler_view_document_info.setAdapter(docAdapter);
                            linearLayoutManager = new LinearLayoutManager(UploadDocumentActivity.this);
                            recycler_view_document_info.setLayoutManager(linearLayoutManager);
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
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Token", AppUrl.token);
                param.put("EmpID",  dbSelect.GetEcode());
                param.put("Type","GetDocument" );
                param.put("BindID","");
                return param;
            }
        };


        ApplicationClass.getInstance().addToRequestQueue(jsObjRequest,
                tag_string_req);

    }
    /**
     * Index 0 is the "--Select--" placeholder once the lists are bound; base64 is not cleared
     * here, but Validation still blocks Save because the drawable is gone.
     */
    public void reSetList() {
        spnDocTypeReg.setSelection(0);
        spnDocSubTypeReg.setSelection(0);
        ImgView.setImageDrawable(null);
    }


    /**
     * Dislplay Photo Of DOcument
     * @param bitMap_imgData
     */
    public void getDocImage(String bitMap_imgData) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.show_photo_alert_dialog, null);
        ImageView imgShowPhoto = (ImageView) dialogView.findViewById(R.id.image_show_photo);

        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for undecodable bytes, which leaves the image view empty.
        byte[] imageAsBytes = Base64.decode(bitMap_imgData, Base64.DEFAULT);
        imgShowPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));

        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); // Remove the current Alert Dialog
            }
        });
        androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar of dialog
        dialog.show();
    }

    /**
     * Get Emp Under supervisor
     */
    private void GetEmpUnderSupervisor(){
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                AppUrl.Master, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null && response != "") {
                    try {
                        JSONArray jsonArrayParcent = new JSONArray(response);
                        for (int i = 0; i < jsonArrayParcent.length(); i++) {
                            JSONObject jsonlocation = jsonArrayParcent.getJSONObject(i);
                            EmpInfo info = new EmpInfo();
                            info.EmpID=jsonlocation.getDouble("EmpID");
                            info.EmpCode = jsonlocation.getString("EmpCode");
                            info.EmpName= jsonlocation.getString("EmpName");
                            // The Employee text is what the spinner shows and what UploadDocument
                            // matches to find EmpID.
                            info.EmpCodeName = jsonlocation.getString("Employee");
                            empInfos.add(info);
                        }
                        if (empInfos.size() > 0) {
                            empInfoList.add("--Select--");
                            for (EmpInfo item : empInfos) {
                                String empCodeName = item.EmpCodeName;
                                empInfoList.add(empCodeName);
                            }
                        }
                        if (empInfoList.size() > 0) {
                            BindSpinner(empInfoList, spnEmpType);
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
                error.getMessage();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("Token",AppUrl.token );
                param.put("EmpID", dbSelect.GetEcode());
                param.put("Type","GetEmpUnderSupervisor" );
                param.put("BindID","");
                return param;
            }
        };


        ApplicationClass.getInstance().addToRequestQueue(jsObjRequest,
                tag_string_req);
    }


    /**
     * Document Adapter
     */
    class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

        Context context;
        List<DocumentInfo> docList;
        ConnectionDetector connectionDetector;

        /**
         * Keeps the caller's list by reference, so the contents come from the activity's docList.
         */
        public DocumentAdapter(Context context, List< DocumentInfo> docList) {
            this.context = context;
            this.docList = docList;
            connectionDetector=new ConnectionDetector(context);
        }

        @Override
        public DocumentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a CardView, or this cast fails.
            CardView cardView = (CardView) LayoutInflater.from(context)
                    .inflate(R.layout.documentdetaillistitem, parent, false);
            return new DocumentAdapter.ViewHolder(cardView);

        }

        @Override
        public void onBindViewHolder(DocumentAdapter.ViewHolder holder, int position) {

            // Declared final so the click listener can capture this row's info.
            final DocumentInfo info = docList.get(position);

            holder.text_doc_type.setText("Document: "+info.DocType);
            holder.text_sub_doc_type.setText("Sub-Document: "+info.SubDocType);

            holder.button_view_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the Base64 text straight to the outer activity's dialog method.
                    getDocImage(info.CandidateDocID);
                }
            });

        }

        @Override
        public int getItemCount() {
            return docList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView text_doc_type, text_sub_doc_type;
            ImageButton button_view_photo;

            public ViewHolder(View itemView) {
                super(itemView);

                // These ids must exist in documentdetaillistitem, or the lookups return null and
                // binding fails.
                text_doc_type = (TextView) itemView.findViewById(R.id.text_doc_type);
                text_sub_doc_type = (TextView) itemView.findViewById(R.id.text_sub_doc_type);
                button_view_photo = (ImageButton) itemView.findViewById(R.id.button_view_photo);

            }
        }
    }
}
