/*
 * Pushes stored pickup entries to the server in the background and records each server reply
 * locally. A start command recreates the database and location helpers, takes one location
 * reading, loads the pickups matching the intent's "id" extra or the whole pickup table, and posts
 * the upload to the main thread when that table is not empty. The upload queues one Volley POST
 * per pickup. A reply with status 1 or 2 stores the returned PickupEntryID, marks the row as
 * updated on live and refreshes the pickup report screen if it is open.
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
import com.fentevo.brownbird.base.PickupReportActivity;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPS;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.properties.PickupEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service whose fields are shared between the start command, the posted
 * runnable and the Volley callbacks on the main thread.
 */
public class ServiceforPickup extends Service {

    /**
     * Main-looper handler, used so the upload runs after onStartCommand has returned.
     */
    Handler hand = new Handler(Looper.getMainLooper());
    DataBaseHandlerSelect dbSelect;
    DataBaseHandlerDelete dbDelete;
    DataBaseHandlerUpdate dbUpdate;
    ConnectionDetector cd;
    GPS gpsGoogle;
    /**
     * status ends up holding the "Msg" of the latest reply processed, and _ids the local id of the
     * last pickup the loop read.
     */
    private String status, _id, _ids;
    /**
     * Shared count from the latest "updated on live" pickup write; above 0 it triggers the report
     * refresh.
     */
    long result = -1;

    private GPSTracker gps;
    /**
     * Null until a fix with both values nonzero arrives; once set, the values carry over to later
     * starts that find no new fix.
     */
    String latitude;
    String longitude;
    String CallType;

    String tag_string_req = ServiceforPickup.class.getSimpleName();
    /**
     * Reassigned on every start to the pickups chosen for upload.
     */
    List<PickupEntry> pickupEntryList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // New helper instances are made for each start command.
        dbSelect = new DataBaseHandlerSelect(this);
        dbDelete = new DataBaseHandlerDelete(this);
        dbUpdate = new DataBaseHandlerUpdate(this);
        cd = new ConnectionDetector(this);
        gpsGoogle = new GPS(ServiceforPickup.this);
        // Runs before the post, so the gate and the requests use whatever coordinates this call
        // leaves in the fields.
        gpsLocationLatLng();

        if (intent != null) {
            // If a non-null intent lacks the "id" extra (the splash's and the alarm's starts), the
            // whole pickup table is loaded, as on a restart.
            if (intent.getStringExtra("id") != null) {
                pickupEntryList.clear();
                // Only the pickups matching the id in the extra are loaded; for example, "id" =
                // "7" sends just the rows matching "7".
                pickupEntryList = dbSelect.GetPickupEntryListUsingID(intent.getStringExtra("id"));
            } else {
                pickupEntryList = dbSelect.GetPickupEntryList();
            }
        } else if (intent == null) {
            pickupEntryList.clear();
            // A null intent means the system recreated the sticky service, so the whole pickup
            // table is reloaded.
            pickupEntryList = dbSelect.GetPickupEntryList();
        }


        // The size check reads the whole pickup table, not pickupEntryList, so a filtered list
        // that is empty still posts an upload that queues nothing.
        if (dbSelect.GetPickupEntryList().size() != 0) {
            hand.post(new Runnable() {
                @Override
                public void run() {
                    // Without a connection or coordinates this start sends nothing, and no later
                    // attempt is scheduled from here.
                    if (cd.isConnectingToInternet() && latitude != null && longitude != null) {
                        // method calling for call web service and update data on live server
                        funPickupUpolad();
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

        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent that the branch above turns into a full reload.
        return START_STICKY;
    }


    /**
     * Queues one POST per pickup in list order without waiting for replies; each callback updates
     * only the pickup it captured, whatever order the replies come back in.
     */
    private void funPickupUpolad() {
        for (int i = 0; i < pickupEntryList.size(); i++) {

            PickupEntry pickupEntry = pickupEntryList.get(i);
            _ids = pickupEntry.get_id();

            // A stored PickupEntryID of "0" maps to CallType "1", and any other id maps to "2";
            // the id is also sent.
            if (pickupEntry.getPickupEntryId().equalsIgnoreCase("0")) {
                CallType = "1";
            } else {
                CallType = "2";
            }
            // kept per request, the field is overwritten by later entries before the request runs
            final String entryCallType = CallType;

            StringRequest postRequest = new StringRequest(Request.Method.POST, AppUrl.Pickup_url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // An empty or null reply is skipped, and the row is left unchanged.
                            if (response != null && !response.equalsIgnoreCase("")) {
                                try {
                                    // The reply must parse as a JSON array of objects with Status,
                                    // Msg and PickupEntryID; otherwise JSONException ends handling
                                    // of the remaining objects.
                                    JSONArray jsonArr = new JSONArray(response);
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                                        int status_value = jsonObj.getInt("Status");
                                        String statusmst = jsonObj.getString("Msg");

                                        status = statusmst;

                                        // Statuses 1 and 2 share one path; other statuses leave
                                        // the local row alone.
                                        if (status_value == 1) {
                                            String pickupEntryId = String.valueOf(jsonObj.getInt("PickupEntryID"));
                                            // Stores the server's PickupEntryID first; only the
                                            // count from the following "updated on live" write
                                            // decides the refresh.
                                            dbUpdate.funtoUpdatePickupEntryID(pickupEntryId, pickupEntry.get_id());
                                            result = dbUpdate.funToUpdateISUpdateOnLivePickup(pickupEntry.get_id());
                                            if (result > 0) {
                                                // The instance is null while the pickup report
                                                // screen is not open, so no refresh is attempted
                                                // then.
                                                if (PickupReportActivity.getInstance() != null) {
                                                    PickupReportActivity.getInstance().TogglePickupReport();
                                                }
                                            }
                                        } else if (status_value == 2) {
                                            String pickupEntryId = String.valueOf(jsonObj.getInt("PickupEntryID"));
                                            dbUpdate.funtoUpdatePickupEntryID(pickupEntryId, pickupEntry.get_id());
                                            result = dbUpdate.funToUpdateISUpdateOnLivePickup(pickupEntry.get_id());
                                            if (result > 0) {
                                                if (PickupReportActivity.getInstance() != null) {
                                                    PickupReportActivity.getInstance().TogglePickupReport();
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
                            // The message is read and ignored, so on error the row stays as it
                            // was.
                            error.getMessage();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Token", AppUrl.token);
                    params.put("UserCode", dbSelect.getUserID());
                    params.put("PickupEntryID", pickupEntry.getPickupEntryId());
                    params.put("TotalPickup", pickupEntry.getTotalPickup());
                    params.put("DonePickup", pickupEntry.getDonePickup());
                    params.put("Delayed", pickupEntry.getDelyad());
                    params.put("Cancelled", pickupEntry.getCancelled());
                    params.put("DonePickupPercent", pickupEntry.getTotalDonePickupPerc());
                    params.put("Latitude", latitude);
                    params.put("Longitude", longitude);
                    params.put("CallType", entryCallType);
                    params.put("EntryType", pickupEntry.getDeliveryType());
                    return params;
                }
            };
            // Adds the request to the shared Volley queue under this class's simple name as its
            // tag.
            ApplicationClass.getInstance().addToRequestQueue(postRequest, tag_string_req);
        }
    }


    /**
     * Assigns coordinates only when location is readable and the GPS helper's latitude and
     * longitude are both nonzero; otherwise the previous values stay.
     */
    private void gpsLocationLatLng() {
        gps = new GPSTracker(ServiceforPickup.this);
        if (gps.canGetLocation() && gps.canGetLocation() && gpsGoogle != null) {

            if (gpsGoogle.getLat() != 0 && gpsGoogle.getLng() != 0) {
                latitude = String.valueOf(gpsGoogle.getLat());
                longitude = String.valueOf(gpsGoogle.getLng());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered; this service is controlled only by start commands.
        return null;
    }
}
