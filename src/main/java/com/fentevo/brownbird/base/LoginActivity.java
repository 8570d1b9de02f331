package com.fentevo.brownbird.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.properties.PODUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Login screen the splash opens when nobody is logged in. A good answer from the server is stored
 * as the LoginDetail row and the login preferences the other screens read, then the dashboard
 * opens.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtUserId, txtPassword;
    Button btnLogin;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager(this);
    private static String tag_string_req = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cd = new ConnectionDetector(this);
        txtUserId = (EditText) findViewById(R.id.txtUserId);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txtUserId.getText().toString().trim().isEmpty() || txtPassword.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please Enter User ID and Password.", Toast.LENGTH_SHORT).show();
                } else if (!cd.isConnectingToInternet()) {
                    alert.showDialog(getString(R.string.internet_connection_error_title), getString(R.string.internet_connection_error), false, null, null);
                } else {
                    login(txtUserId.getText().toString().trim(), txtPassword.getText().toString());
                }
            }
        });
    }

    private void login(final String userId, final String password) {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppUrl.Login_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            if (jsonObject.has("Error")) {
                                alert.showDialog("Login Failed", jsonObject.getString("Error"), false, null, null);
                            } else {
                                saveLogin(jsonObject, password);
                            }
                        } catch (JSONException e) {
                            alert.showDialog("Login Failed", "Please Try Again.", false, null, null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alert.showDialog("Login Failed", "Please Try Again.", false, null, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", AppUrl.token);
                params.put("UserID", userId);
                params.put("Password", password);
                return params;
            }
        };
        ApplicationClass.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * The splash deletes a LoginDetail row whose ServerDate is not today, and logs the user out
     * when LoginDates is not today, so both carry today's date.
     */
    private void saveLogin(JSONObject user, String password) throws JSONException {
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        PODUser podUser = new PODUser();
        podUser.set_EID(user.getString("EID"));
        podUser.set_UserCode(user.getString("UserCode"));
        podUser.set_UserName(user.getString("UserName"));
        podUser.set_EType(user.getString("EType"));
        podUser.set_IsActive(user.getString("IsActive"));
        podUser.set_UserID(user.getString("UserID"));
        podUser.set_Password(password);
        podUser.set_EmailID(user.getString("EmailID"));
        podUser.set_IsAdmin(user.getString("IsAdmin"));
        podUser.set_ServerDate(user.optString("ServerDate", today));
        podUser.set_EmpTypeUploadDocument(user.optString("EmpTypeUploadDocument", "False"));
        new DataBaseHandlerDelete(this).deleteAnyTable("LoginDetail");
        new DataBaseHandlerInsert(this).addRecordIntoLogin(podUser);

        SharedPreferences.Editor editor = getSharedPreferences("LoginCredintals", MODE_PRIVATE).edit();
        editor.putBoolean("Login", true);
        editor.putString("HomeEmpDet", user.getString("EmpDetail"));
        editor.putString("HomeEmpType", user.getString("EmpType"));
        editor.putString("HomeEmpEmail", podUser.get_EmailID());
        editor.putString("HomeEmpBranch", user.getString("Branch"));
        editor.putString("EmpTypeUploadDocument", podUser.get_EmpTypeUploadDocument());
        editor.putString("EmpID", user.getString("EmpID"));
        editor.commit();
        getSharedPreferences("LoginCredentials", MODE_PRIVATE).edit().putString("LoginDates", today).commit();

        Intent intent = new Intent(LoginActivity.this, DashBoardActivity.class);
        intent.putExtra("UserId", new DataBaseHandlerSelect(this).getUserID());
        startActivity(intent);
        finish();
    }
}
