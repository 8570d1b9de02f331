/*
 * Uploads stored delivery entry forms to the server in the background and writes each server reply
 * back into the local database. Each start command rebuilds the database and location helpers,
 * takes one location reading, loads either the forms for one total-packet value or every stored
 * form, and posts the upload to the main thread. The upload builds one Volley POST per delivery
 * form and adds it to the app-wide queue. Each reply stores the returned packet-entry id, marks
 * the row's invoice detail and, when that update touches a row, refreshes the list screen if it is
 * open.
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
import com.fentevo.brownbird.base.ListShowActivity;
import com.fentevo.brownbird.configuration.AppUrl;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPS;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PickupEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service. Its fields carry state between onStartCommand, the posted runnable
 * and the request callbacks, which Volley delivers on the main thread by default.
 */
public class ServiceForLive extends Service {

    /**
     * Bound to the main looper, so the upload runs on the main thread after onStartCommand has
     * returned rather than inside it.
     */
    Handler hand = new Handler(Looper.getMainLooper());

    DataBaseHandlerSelect dbSelect;
    DataBaseHandlerDelete dbDelete;
    DataBaseHandlerUpdate dbUpdate;
    ConnectionDetector cd;
    GPS gpsGoogle;
    /**
     * status receives the "Msg" text of the latest reply processed, and _id the id of the latest
     * form the loop visited; each new entry or reply overwrites them.
     */
    private String status, _id, _ids;
    String statuss = "";
    /**
     * Row count returned by the latest invoice-detail update; only a value above 0 triggers the
     * list refresh.
     */
    long result = -1;

    private GPSTracker gps;
    /**
     * Both stay null until a nonzero fix is read; after that they keep their value across later
     * starts of the same instance unless a new nonzero fix replaces it.
     */
    String latitude;
    String longitude;
    String CallType;

    /**
     * Used as the tag of every request this service adds to the app-wide queue.
     */
    String tag_string_req = ServiceForLive.class.getSimpleName();
    /**
     * Holds the forms chosen by the latest start command, and the upload loop iterates it.
     */
    List<EntryForm> updateList = new ArrayList<EntryForm>();
    List<PickupEntry> pickupEntryList = new ArrayList<PickupEntry>();


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The handlers and location helpers are rebuilt on every start, so each start command
        // works with new instances tied to this service.
        dbSelect = new DataBaseHandlerSelect(this);
        dbDelete = new DataBaseHandlerDelete(this);
        dbUpdate = new DataBaseHandlerUpdate(this);
        cd = new ConnectionDetector(this);
        gpsGoogle = new GPS(ServiceForLive.this);
        // This runs before the runnable is posted, so any coordinates it sets are the ones the
        // upload gate checks.
        gpsLocationLatLng();

        // call function for insert record on server for live
        if (intent != null) {

            // A non-null intent without "TotalPacket" (the splash's and the alarm's starts) queues
            // every stored entry form, as a restart does.
            if (intent.getStringExtra("TotalPacket") != null) {
                updateList.clear();
                // Only the forms stored with this total-packet value are loaded; for example, a
                // start carrying "TotalPacket" = "12" uploads just those rows.
                updateList = dbSelect.GetEntryFormListUsingTotalPacket(intent.getStringExtra("TotalPacket"));
            } else {
                updateList = dbSelect.GetEntryFormList();
            }

        } else if (intent == null) {
            // A null intent comes from the system recreating this sticky service, so every stored
            // form is loaded again.
            updateList.clear();
            updateList = dbSelect.GetEntryFormList();
        }

        // The gate counts the whole entry-form table, not updateList, so a start whose filtered
        // list is empty still posts the upload, which then queues nothing.
        if (dbSelect.GetEntryFormList().size() != 0) {
            hand.post(new Runnable() {
                @Override
                public void run() {

                    // With no connection or no coordinates, the upload is skipped for this start
                    // and nothing here schedules another try.
                    if (cd.isConnectingToInternet() && latitude != null && longitude != null) {
                        // method calling for call web service and update data on live server
                        funUpdateRecordOnLive();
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

        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service gets a null intent, which the branch above treats as load-everything.
        return START_STICKY;
    }

    /**
     * Sets latitude and longitude from the GPS helper only when the tracker reports that location
     * can be read; otherwise the fields keep whatever they already held.
     */
    private void gpsLocationLatLng() {
        gps = new GPSTracker(ServiceForLive.this);
        if (gps.canGetLocation() && gpsGoogle != null) {

            // A reading of exactly 0 on either axis counts as no fix, so lat 0.0 with lng 77.2
            // leaves both fields unchanged.
            if (gpsGoogle.getLat() != 0 && gpsGoogle.getLng() != 0) {
                latitude = String.valueOf(gpsGoogle.getLat());
                longitude = String.valueOf(gpsGoogle.getLng());
            }
        }
    }

    /**
     * Queues one POST per delivery form without waiting for replies, so several requests can be in
     * flight and their replies may come back in any order. Each callback works only on the form
     * object it was built with.
     */
    private void funUpdateRecordOnLive() {

        for (int i = 0; i < updateList.size(); i++) {

            EntryForm entry = updateList.get(i);
            _id = entry.get_id();

            // Forms whose pickup/delivery type is not "Delivery" (case ignored) get no request at
            // all.
            if (entry.getPickupDeliveryType().equalsIgnoreCase("Delivery")) {

                // A stored packet-entry id of "0" selects CallType "1" and any other id selects
                // "2"; the id itself is also sent, so the server receives both.
                if (entry.getPacketEntryId().equalsIgnoreCase("0")) {
                    CallType = "1";
                } else {
                    CallType = "2";
                }
                // kept per request, the field is overwritten by later entries before the request runs
                final String entryCallType = CallType;

                StringRequest postRequest = new StringRequest(Request.Method.POST, AppUrl.EntryForm_url,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                // A null or empty body is ignored and the local row is left as it
                                // was.
                                if (response != null && !response.equalsIgnoreCase("")) {
                                    try {
                                        // The body must parse as a JSON array of objects with
                                        // Status, Msg and PacketEntryID. Anything else throws
                                        // JSONException, which also stops work on the rest of the
                                        // array.
                                        JSONArray jsonArr = new JSONArray(response);
                                        for (int i = 0; i < jsonArr.length(); i++) {
                                            JSONObject jsonObj = jsonArr.getJSONObject(i);

                                            int status_value = jsonObj.getInt("Status");
                                            String statusmst = jsonObj.getString("Msg");

                                            status = statusmst;

                                            // Status 1 and status 2 are handled identically; any
                                            // other status leaves the row untouched.
                                            if (status_value == 1) {
                                                String packetEntryID = String.valueOf(jsonObj.getInt("PacketEntryID"));
                                                // The server's PacketEntryID is stored against the
                                                // local row first, then the invoice-detail update
                                                // runs, and only that second update's count decides
                                                // the refresh.
                                                dbUpdate.funtoUpdatePacketID(packetEntryID, entry.get_id());
                                                result = dbUpdate.funToUpdateInvoiceDetail(entry.get_id());
                                                if (result > 0) {
                                                    // The instance is null when the list screen is not
                                                    // open, and then nothing is refreshed.
                                                    if (ListShowActivity.getInstance() != null) {
                                                        ListShowActivity.getInstance().ToggleInvoice();
                                                    }
                                                }
                                            } else if (status_value == 2) {

                                                String packetEntryID = String.valueOf(jsonObj.getInt("PacketEntryID"));
                                                dbUpdate.funtoUpdatePacketID(packetEntryID, entry.get_id());
                                                result = dbUpdate.funToUpdateInvoiceDetail(entry.get_id());
                                                if (result > 0) {

                                                    if (ListShowActivity.getInstance() != null) {
                                                        ListShowActivity.getInstance().ToggleInvoice();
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
                                // The error text is read and discarded, so a failed request leaves
                                // the local row unchanged.
                                error.getMessage();
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Token", AppUrl.token);
                        params.put("UserCode", dbSelect.getUserID());
                        params.put("PacketEntryID", entry.getPacketEntryId());
                        params.put("TotalPackets", entry.getTotalPacket());
                        params.put("Delivered", entry.getDelivered());
                        params.put("Attempt", entry.getAttempt());
                        params.put("Reject", entry.getReject());
                        params.put("Mpos", entry.getMPOS());
                        params.put("CODPkts", entry.getCODPKT());
                        params.put("C2D", entry.getC2D());
                        params.put("Cash", entry.getCash());
                        params.put("Latitude", latitude);
                        params.put("Longitude", longitude);
                        params.put("CallType", entryCallType);
                        params.put("PayLink", entry.getPayLink());
                        params.put("DeliveryPer", entry.getDeliverPer());
                        params.put("MPOSPer", entry.getMPOSPer());
                        params.put("AttemptPer", entry.getAttemptPer());
                        params.put("RejectPer", entry.getRejectPer());
                        params.put("TotalReturnPer", entry.getTotalReturnPer());
                        params.put("EntryType", entry.getDeliveryType());

                        return params;
                    }
                };
                // Adds the request to the app-wide Volley queue under this class's simple name as
                // its tag.
                ApplicationClass.getInstance().addToRequestQueue(postRequest, tag_string_req);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven only through start commands.
        return null;
    }
}
