/*
 * Sends locally stored seller-return entries to the server from a background service and records
 * each server answer in the database. On every start it rebuilds its database and location
 * helpers, reads one location fix, loads either the returns matching the intent's "id" extra or
 * every stored return, and posts the upload to the main thread. The upload queues one Volley POST
 * per loaded return, with no filter on type. A reply with status 1 or 2 saves the server's
 * SellerReturnID, marks the row as updated on live and refreshes the seller return report screen
 * if it is open.
 */
package com.fentevo.brownbird.backgroundservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentevo.brownbird.ApplicationClass.ApplicationClass;
import com.fentevo.brownbird.base.SallerReturnReportActivity;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPS;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.properties.SallerReturn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started service with no binding. The fields are shared by the start command, the posted
 * runnable and the Volley callbacks, which arrive on the main thread by default.
 */
public class ServiceForSaller extends Service {

    /**
     * Posting to the main looper defers the upload until after onStartCommand returns, and runs it
     * on the main thread.
     */
    Handler hand = new Handler(Looper.getMainLooper());
    DataBaseHandlerSelect dbSelect;
    DataBaseHandlerDelete dbDelete;
    DataBaseHandlerUpdate dbUpdate;
    ConnectionDetector cd;
    GPS gpsGoogle;
    /**
     * status takes the "Msg" of the latest reply, and _ids the local id of the latest return the
     * loop reached; neither is tied to any one request.
     */
    private String status, _ids;
    /**
     * Count from the latest "updated on live" write, shared by every reply; a positive value
     * triggers the report refresh.
     */
    long result = -1;

    private GPSTracker gps;
    /**
     * These remain null until a fix with both values nonzero is read, and a later start without
     * such a fix keeps the earlier values.
     */
    String latitude;
    String longitude;
    String CallType;

    String tag_string_req = ServiceForSaller.class.getSimpleName();

    /**
     * Replaced on each start with the returns that this start selected; the upload loop walks it.
     */
    List<SallerReturn> sallerReturnList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start builds new helper instances, so nothing from an earlier start's helpers is
        // reused.
        dbSelect = new DataBaseHandlerSelect(this);
        dbDelete = new DataBaseHandlerDelete(this);
        dbUpdate = new DataBaseHandlerUpdate(this);
        cd = new ConnectionDetector(this);
        gpsGoogle = new GPS(ServiceForSaller.this);
        // Reading the location here, before the post, means the runnable sees the coordinates from
        // this start, or the previous ones if no new fix was available.
        gpsLocationLatLng();

        if (intent != null) {
            // An intent with no "id" extra (the splash's and the alarm's starts) loads every stored
            // seller return, as a restart does.
            if (intent.getStringExtra("id") != null) {
                sallerReturnList.clear();
                // Loads only the returns whose stored id equals the extra, so a start with "id" =
                // "5" sends the returns matching "5".
                sallerReturnList = dbSelect.GetSallerReturnEntryUsingId(intent.getStringExtra("id"));
            } else {
                sallerReturnList = dbSelect.GetSallerReturnList();
            }
        } else if (intent == null) {
            sallerReturnList.clear();
            // The system passes a null intent when it recreates the sticky service, so every
            // stored return is loaded.
            sallerReturnList = dbSelect.GetSallerReturnList();
        }

        // The check counts the full seller-return table instead of sallerReturnList, so an id that
        // matches no row still posts an upload that sends nothing.
        if (dbSelect.GetSallerReturnList().size() != 0) {
            hand.post(new Runnable() {
                @Override
                public void run() {
                    // Both a connection and coordinates are required; without either, this start
                    // uploads nothing and no retry is scheduled here.
                    if (cd.isConnectingToInternet() && latitude != null && longitude != null) {
                        // method calling for call web service and update data on live server
                        funSallerReturnUpolad();
                    }
                }
            });
        } else {
            hand.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // The system recreates a killed sticky service with a null intent, which the branch above
        // turns into a full reload.
        return START_STICKY;
    }

    /**
     * Queues one request per return in list order, without waiting; replies can arrive in any
     * order, and each callback touches only the return it captured.
     */
    private void funSallerReturnUpolad() {
        for (int i = 0; i < sallerReturnList.size(); i++) {

            SallerReturn sallerReturn = sallerReturnList.get(i);
            _ids = sallerReturn.get_id();

            // A stored SellerReturnID of "0" gives CallType "1", while any other value gives "2";
            // the id is sent as well.
            if (sallerReturn.getSallerReturnEntryId().equalsIgnoreCase("0")) {
                CallType = "1";
            } else {
                CallType = "2";
            }
            // kept per request, the field is overwritten by later entries before the request runs
            final String entryCallType = CallType;

            StringRequest postRequest = new StringRequest(Request.Method.POST, AppUrl.Saller_url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            // A null or empty reply is ignored, and the row keeps its current
                            // state.
                            if (response != null && !response.equalsIgnoreCase("")) {
                                try {
                                    // The reply must be a JSON array of objects carrying Status,
                                    // Msg and SellerReturnID; a parse failure or a missing key
                                    // throws and ends processing of the remaining objects.
                                    JSONArray jsonArr = new JSONArray(response);
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                                        int status_value = jsonObj.getInt("Status");
                                        String statusmst = jsonObj.getString("Msg");

                                        status = statusmst;

                                        // Status 1 and status 2 take the same path; any other
                                        // value changes nothing locally.
                                        if (status_value == 1) {
                                            String sellerReturnEntryId = String.valueOf(jsonObj.getInt("SellerReturnID"));
                                            // The server's SellerReturnID is written first, then
                                            // the "updated on live" write, whose count alone
                                            // decides whether the report refreshes.
                                            dbUpdate.funtoUpdateSallerReturnID(sellerReturnEntryId, sallerReturn.get_id());
                                            result = dbUpdate.funToUpdateISUpdateOnLiveSallerReturn(sallerReturn.get_id());
                                            if (result > 0) {
                                                // getInstance is null whenever the report screen is
                                                // not open, and then no refresh happens.
                                                if (SallerReturnReportActivity.getInstance() != null) {
                                                    SallerReturnReportActivity.getInstance().ToggleSallerReturnReport();
                                                }
                                            }
                                        } else if (status_value == 2) {
                                            String sellerReturnEntryId = String.valueOf(jsonObj.getInt("SellerReturnID"));
                                            dbUpdate.funtoUpdateSallerReturnID(sellerReturnEntryId, sallerReturn.get_id());
                                            result = dbUpdate.funToUpdateISUpdateOnLiveSallerReturn(sallerReturn.get_id());
                                            if (result > 0) {
                                                if (SallerReturnReportActivity.getInstance() != null) {
                                                    SallerReturnReportActivity.getInstance().ToggleSallerReturnReport();
                                                }
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error message is fetched and dropped, so a failed request leaves
                            // the local row as it was.
                            error.getMessage();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Token", AppUrl.token);
                    params.put("UserCode", dbSelect.getUserID());
                    params.put("SellerReturnID", sallerReturn.getSallerReturnEntryId());
                    params.put("TotalDelivery", sallerReturn.getTotalDelivery());
                    params.put("DoneDelivered", sallerReturn.getDoneDelivered());
                    params.put("Attempt", sallerReturn.getAttempt());
                    params.put("Reject", sallerReturn.getReject());
                    params.put("DeliveryPer", sallerReturn.getDeliverPer());
                    params.put("AttemptPer", sallerReturn.getAttemptPer());
                    params.put("RejectPer", sallerReturn.getRejectPer());
                    params.put("TotalReturnPer", sallerReturn.getTotalReturnPer());
                    params.put("Latitude", latitude);
                    params.put("Longitude", longitude);
                    params.put("CallType", entryCallType);
                    params.put("EntryType", sallerReturn.getSallerReturnType());
                    return params;
                }
            };
            // Adds the request to the app-wide queue under this class's simple name as its tag.
            ApplicationClass.getInstance().addToRequestQueue(postRequest, tag_string_req);
        }
    }

    /**
     * Fills latitude and longitude only when the tracker says location can be read and the GPS
     * helper gives nonzero values on both axes.
     */
    private void gpsLocationLatLng() {
        gps = new GPSTracker(ServiceForSaller.this);
        if (gps.canGetLocation() && gpsGoogle != null) {

            // A value of exactly 0 on either axis is treated as no fix; lat 28.6 with lng 0.0
            // leaves both fields as they were.
            if (gpsGoogle.getLat() != 0 && gpsGoogle.getLng() != 0) {
                latitude = String.valueOf(gpsGoogle.getLat());
                longitude = String.valueOf(gpsGoogle.getLng());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients can only start this service, not bind to it.
        return null;
    }
}
