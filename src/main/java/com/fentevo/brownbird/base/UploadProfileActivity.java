package com.fentevo.brownbird.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.helper.ImageUtils;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.PermissionUtils;

/**
 * Takes a profile photo with the camera, as the fuel refill screen takes its odometer photo, and
 * posts it with the user's id. Back returns to the dashboard.
 */
public class UploadProfileActivity extends AppCompatActivity {
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int REQUEST_CAPTUREIMAGE = 4;
    private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static String tag_string_req = UploadProfileActivity.class.getSimpleName();
    ImageView imgProfile;
    Button takePicture, btnUpload;
    File photoFile;
    String base64Result = "";
    AlertDialogManager alert = new AlertDialogManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        takePicture = (Button) findViewById(R.id.takePicture);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.hasSelfPermissions(UploadProfileActivity.this, PERMISSION_CAPTUREIMAGE)) {
                    captureImage();
                } else {
                    ActivityCompat.requestPermissions(UploadProfileActivity.this, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
                }
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (base64Result.isEmpty()) {
                    Toast.makeText(UploadProfileActivity.this, "Please take Profile Photo..", Toast.LENGTH_SHORT).show();
                } else {
                    uploadProfilePhoto();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAPTUREIMAGE) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                captureImage();
            } else {
                Toast.makeText(this, "Camera and write permission denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), tag_string_req);
        mediaStorageDir.mkdirs();
        photoFile = new File(mediaStorageDir, "photo.jpg");
        Uri fileProvider = FileProvider.getUriForFile(this, "com.fentevo.brownbird.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProvider);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            byte[] bytes = ImageUtils.compressImage(photoFile.getAbsolutePath());
            if (bytes != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imgProfile.setImageBitmap(bitmap);
                base64Result = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        }
    }

    private void uploadProfilePhoto() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppUrl.UploadProfilePhoto,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            final boolean saved = jsonObject.optInt("Status") == 1;
                            alert.showDialog("Status", jsonObject.optString("Res", jsonObject.optString("Error")), false, new ICustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (saved) {
                                        onBackPressed();
                                    }
                                }
                            }, null);
                        } catch (JSONException e) {
                            alert.showDialog("Status", "Please Try Again.", false, null, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alert.showDialog("Status", "Please Try Again.", false, null, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("EmpID", new DataBaseHandlerSelect(UploadProfileActivity.this).GetEcode());
                params.put("ProfilePhoto", base64Result);
                return params;
            }
        };
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(UploadProfileActivity.this, DashBoardActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
