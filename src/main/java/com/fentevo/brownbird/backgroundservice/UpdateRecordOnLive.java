/*
 * Sends locally held delivery records to a server one at a time and reports how many the server
 * accepted. The constructor sets up the database handlers and the request helper. It starts
 * AsyncWebService at once only when Awbno is empty. The task uploads on a worker thread, adding
 * each success to TotalUpdated. Back on the main thread it posts a notification when that count is
 * above zero and then clears Awbno. A non-empty Awbno switches on the progress dialog and the
 * failure toast.
 */
package com.fentevo.brownbird.backgroundservice;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Webservice.ServiceRequestResponse;
import com.fentevo.brownbird.configuration.ApplicationConfiguration;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.properties.PodGetterSetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRecordOnLive extends Activity {
    /**
     * Created in onPreExecute only when Awbno is non-empty, and dismissed in onPostExecute under
     * the same test, so the two checks must stay in step.
     */
    private ProgressDialog pDialog;

    DataBaseHandlerUpdate DbObjUpd;
    DataBaseHandlerInsert DbObjIns;
    DataBaseHandlerSelect DbObjSel;
    DataBaseHandlerDelete DbObjDel;
    ServiceRequestResponse jsonRequest;
    ApplicationConfiguration appConfigObj;
    Context context;
    /**
     * Running count of records the server answered with SUCCESS. Nothing in this class resets it,
     * so repeated uploads through one instance add up, and the notification shows the total.
     */
    int TotalUpdated = 0;
    String Awbno = "";
    /**
     * Records to upload; doInBackground makes no request at all while this is empty.
     */
    List<PodGetterSetter> list = new ArrayList<>();

    public UpdateRecordOnLive(Context context, String Awbno) {
        this.context = context;
        this.Awbno = Awbno;
        DbObjUpd = new DataBaseHandlerUpdate(this.context);
        DbObjIns = new DataBaseHandlerInsert(this.context);
        DbObjSel = new DataBaseHandlerSelect(this.context);
        DbObjDel = new DataBaseHandlerDelete(this.context);
        appConfigObj = new ApplicationConfiguration();
        jsonRequest = new ServiceRequestResponse(this.context);
        if (this.Awbno.equals("")) {
            new AsyncWebService().execute();
        }
    }

    public class AsyncWebService extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // show progress dialog
            if (!Awbno.equals("")) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With an empty list no request is sent, and a fresh instance keeps TotalUpdated at 0,
            // so no notification follows.
            if (list.size() > 0) {
                funUpdateRecordOnLive();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!Awbno.equals("")) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            if (TotalUpdated > 0) {
                Notification();
            }
            // Once Awbno is cleared, later runs take the empty-string path: no dialog and no
            // toast.
            Awbno = "";
        }
    }

    /**
     * Posts each record to Sp_Android_UpdatePacket with sixteen text fields and two image fields,
     * taken from getPODPic and getSignature. The reply is parsed as a JSON array, and each object
     * whose feed is SUCCESS, ignoring case, is counted. Returns "Success" if any record succeeded,
     * otherwise the empty string. Example: a reply of SUCCESS, FAILED and an object with an Error
     * key adds 1 to TotalUpdated and returns "Success".
     */
    public String funUpdateRecordOnLive() {
        String retval = "";
        for (int i = 0; i < list.size(); i++) {
            PodGetterSetter pgs = list.get(i);
            // Names and values pair up by position, so both arrays must keep the same order and
            // length. @Delivery_Date is always sent empty, and the delivery time goes in @RcTime.
            String result = jsonRequest.getJSONString("Sp_Android_UpdatePacket",
                    new String[]{"@AwbNo", "@Delivery_Status", "@CodAmount", "@DeliveryBoy", "@RCName", "@RcRelation", "@PaymentReceiveMode", "@Rto_Reason",
                            "@Latitude", "@Longitude", "@RcPhoneNo", "@IDProof", "@IDProofNo", "@Delivery_Date", "@RcTime", "@PodRemarks"},

                    new String[]{pgs.getAwbNo(), pgs.getPktStatus(), pgs.getCODAmount(), pgs.getECode(), pgs.getRCName(), pgs.getRCRelation(),
                            pgs.getPaymentType(), pgs.getRCRemarks(), pgs.getLatitude(), pgs.getLongitude(), pgs.getRCPhone(),
                            pgs.getIDProofType(), pgs.getIDProofNo(), "", pgs.getDeliveryTime(), pgs.getPODRemarks()},

                    new String[]{"@PodImage", "@Signature"},
                    new String[]{pgs.getPODPic(), pgs.getSignature()},
                    null, "Request", "", null);

            if (result != "") {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() != 0) {
                        for (int jloop = 0; jloop < jsonArray.length(); jloop++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(jloop);
                            // An object with an Error key is skipped, and FAILED leaves the count
                            // unchanged. If feed is missing, getString throws; that ends parsing
                            // of this reply, and the loop moves on to the next record.
                            if (!jsonObj.has("Error")) {

                                if (jsonObj.getString("feed").equalsIgnoreCase("SUCCESS")) {
                                    retval = "Success";
                                    TotalUpdated++;
                                } else if (jsonObj.getString("feed").equalsIgnoreCase("FAILED")) {
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!Awbno.equals("")) {

                    ToastMessage("Not able to upload data\n Please Try again later");
                }
            }
        }
        return retval;
    }

    public void ToastMessage(String Message) {
        Toast.makeText(context, Message, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts one notification carrying the running TotalUpdated count and the default notification
     * sound. On Android 8.0 and later, the UpdateOnLive channel named by the builder is created
     * first, because notifications there need a channel. Using id 0 makes each call replace the
     * earlier notification rather than add another.
     */
    public void Notification() {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "UpdateOnLive")
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setTicker(context.getString(R.string.notificationticker))
                        .setContentTitle(context.getString(R.string.notificationtitle))
                        .setContentText(TotalUpdated + " Packet(s) Updated On Live.")
                        .setSound(soundUri)
                        .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("UpdateOnLive", context.getString(R.string.notificationtitle), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // notificationID allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
