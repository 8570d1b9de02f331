/*
 * Collects one day's seller-return counts (total packets, delivered, attempt, reject), works out
 * the percentage fields as the counts are typed, and saves them either as a new record or as an
 * update to an existing one. onCreate finds the views and fills them from intent extras when
 * UpdateNowSaller is "1", or takes today's stored total. It registers the text watchers only after
 * that, so the prefilled values do not start any recalculation or database write. Saving runs
 * validateForm and then validateEntry. Update mode writes on the calling thread and marks the
 * day's upload as pending in the BrownBird preferences, while insert mode writes in an AsyncTask
 * and then sets the saved and present flags. The back button picks the next screen from the
 * saved-entry preference.
 */
package com.fentevo.brownbird.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.properties.SallerReturn;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SallerReturnFormActivity extends AppCompatActivity implements View.OnClickListener {
    DataBaseHandlerInsert handlerInsert;
    DataBaseHandlerUpdate dataBaseHandlerUpdate;
    DataBaseHandlerSelect dataBaseHandlerSelect;
    EditText txttotaldeliverysaller, txtDoneDelivered, txtAttempt, txtReject, txtDeliveryper, txtAttemptper, txtRejectper, txtTotalReturnper;
    /**
     * String copies of the eight fields, taken in onClick just before saving; the insert AsyncTask
     * reads them from its background thread, so they must be filled before execute is called.
     */
    String totalDeliverySaller, DoneDelivered, Attempt, Reject, DelivereyPer, AttemptPer, RejectPer, TotalReturnPer;
    //Attendence Menu Code
    TextView textViewUSerID, btnAttendence, textViewReport, textViewType;
    Button btnsave, btnUpdates;
    private GPSTracker gps;
    /**
     * Row id from the "id" extra; it is set only in update mode and passed to both update calls.
     */
    private String _id;
    /**
     * Progress dialog built from the progressbar layout in onCreate; each save path shows it and
     * then dismisses it on every result branch.
     */
    AlertDialog alert;
    AlertDialogManager alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saller_return_form);
        // This must run after setContentView and before any listener setup below, because every
        // view field is looked up here and is null until then.
        getControls();
        alerts = new AlertDialogManager(this);
        btnsave.setOnClickListener(this);
        btnUpdates.setOnClickListener(this);
        String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        handlerInsert = new DataBaseHandlerInsert(this);
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(this);
        dataBaseHandlerSelect = new DataBaseHandlerSelect(this);

        // Once a seller-return entry has been saved, the Updates button, which re-enables the
        // total field, is hidden.
        if (SharedPreferenceManger.isSaveofSallerReturnEntry(this)) {
            btnUpdates.setVisibility(View.GONE);
        }

        if (getIntent() != null) {
            // Update mode: each extra fills its field only when the extra is present and
            // non-empty, so a missing key leaves the layout's own text in place.
            if (getIntent().getStringExtra("UpdateNowSaller") != null && getIntent().getStringExtra("UpdateNowSaller").equalsIgnoreCase("1")) {
                if (getIntent().getStringExtra("TotalPacketSaller") != null && !getIntent().getStringExtra("TotalPacketSaller").equalsIgnoreCase(""))
                    txttotaldeliverysaller.setText(getIntent().getStringExtra("TotalPacketSaller"));
                if (getIntent().getStringExtra("Delivered") != null && !getIntent().getStringExtra("Delivered").equalsIgnoreCase(""))
                    txtDoneDelivered.setText(getIntent().getStringExtra("Delivered"));
                if (getIntent().getStringExtra("Attempt") != null && !getIntent().getStringExtra("Attempt").equalsIgnoreCase(""))
                    txtAttempt.setText(getIntent().getStringExtra("Attempt"));
                if (getIntent().getStringExtra("Reject") != null && !getIntent().getStringExtra("Reject").equalsIgnoreCase(""))
                    txtReject.setText(getIntent().getStringExtra("Reject"));
                if (getIntent().getStringExtra("Delivery%") != null && !getIntent().getStringExtra("Delivery%").equalsIgnoreCase(""))
                    txtDeliveryper.setText(getIntent().getStringExtra("Delivery%"));
                if (getIntent().getStringExtra("Attempt%") != null && !getIntent().getStringExtra("Attempt%").equalsIgnoreCase(""))
                    txtAttemptper.setText(getIntent().getStringExtra("Attempt%"));
                if (getIntent().getStringExtra("Reject%") != null && !getIntent().getStringExtra("Reject%").equalsIgnoreCase(""))
                    txtRejectper.setText(getIntent().getStringExtra("Reject%"));
                if (getIntent().getStringExtra("TotalReturn%") != null && !getIntent().getStringExtra("TotalReturn%").equalsIgnoreCase(""))
                    txtTotalReturnper.setText(getIntent().getStringExtra("TotalReturn%"));

            }
        }
        // This runs after the extras, so when the table check passes, the stored total for today's
        // dd-MMM-yyyy date replaces any TotalPacketSaller value set above.
        if (dataBaseHandlerSelect.checkTotalDeliverySallerTable())
            txttotaldeliverysaller.setText(dataBaseHandlerSelect.GetTotalDeliverySallerData(currentDate));

        //ProgersBar init
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The progress dialog's only content is the inflated progressbar layout; no title or
        // buttons are set.
        alertDialogBuilder.setView(getLayoutInflater().inflate(R.layout.progressbar, null));
        alert = alertDialogBuilder.create();
        // The custom header is inflated only when an action bar exists; otherwise textViewUSerID,
        // btnAttendence and the other header views stay null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setSubtitle("UserID");
            View customNav = getLayoutInflater().inflate(R.layout.entryform, null); // layout which contains your button.
            // Attendence In
            textViewUSerID = (TextView) customNav.findViewById(R.id.textViewUSerID);
            btnAttendence = (TextView) customNav.findViewById(R.id.btnAttendence);
            textViewReport = (TextView) customNav.findViewById(R.id.textViewReport);
            textViewType = (TextView) customNav.findViewById(R.id.textViewType);
            // The type label changes only for the SallerReturn pickup type; any other type keeps
            // the layout's text.
            if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("SallerReturn"))
                textViewType.setText("SallerReturnEntry");
            textViewReport.setVisibility(View.GONE);
            // The attendance label comes from preferences and falls back to "Attendence In" when
            // nothing is stored.
            if (SharedPreferenceManger.getAttendence(this) != null)
                btnAttendence.setText(SharedPreferenceManger.getAttendence(this));
            else
                btnAttendence.setText("Attendence In");

            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialogManager manager = new AlertDialogManager(SallerReturnFormActivity.this);
                    // Confirming opens ListShowActivity only if a form has been saved, and
                    // otherwise shows a toast; the second listener makes cancelling do nothing.
                    manager.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                        @Override
                        public void onClick() {


                            if (SharedPreferenceManger.isSaveofForm(SallerReturnFormActivity.this)) {

                                Intent in = new Intent(SallerReturnFormActivity.this, ListShowActivity.class);
                                startActivity(in);

                            } else {
                                Toast.makeText(SallerReturnFormActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();

                            }


                        }
                    }, new ICustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });

                }
            });
            if (getIntent() != null)
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            else
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());

            // This runs whichever branch above was taken, so the header ends up showing the id
            // from dataBaseHandlerSelect.
            textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());

            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(customNav);
        }
        // Every change to the total field is passed at once to funtoUpdateTotalDeliverySaller, so
        // the stored total follows each keystroke. Percentages are not recalculated here; each one
        // refreshes only when its own count field changes.
        txttotaldeliverysaller.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dataBaseHandlerUpdate.funtoUpdateTotalDeliverySaller(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only the delivered percentage depends on this field; the total-return figure is built
        // from attempt and reject alone.
        txtDoneDelivered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double DeliveredVolume = 0.0d;
                double TotalVolume = 0.0d;
                double valueTobeSet = 0.0d;

                // Clearing the field, or the total, leaves the previous percentage in place. For example, total
                // 40 and delivered 30 give "75.00". A zero total shows "0.0" instead of dividing.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotaldeliverysaller.getText().toString().trim().isEmpty()) {
                    TotalVolume = Double.parseDouble(txttotaldeliverysaller.getText().toString().trim());
                    DeliveredVolume = Double.parseDouble(charSequence.toString().trim());
                    if (TotalVolume != 0) {
                        valueTobeSet = (DeliveredVolume / TotalVolume) * 100;
                        txtDeliveryper.setText(String.format(Locale.ENGLISH, "%.2f", valueTobeSet));
                    } else
                        txtDeliveryper.setText("0.0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Attempt refreshes its own percentage and also the total-return percentage, which adds
        // the current Reject value. Example: total 40, attempt 6, reject 4 give "15.00" and
        // "25.00".
        txtAttempt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double AttemptVolume = 0.0d;
                double TotalVolume = 0.0d;
                double valueTobeSet = 0.0d;
                double RejectVolume = 0.0d;
                double TotalReturnVolume = 0.0d;
                double TotalReturnTobeSet = 0.0d;

                // As with delivered, an empty attempt or total leaves both percentage fields as
                // they were.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotaldeliverysaller.getText().toString().trim().isEmpty()) {
                    TotalVolume = Double.parseDouble(txttotaldeliverysaller.getText().toString().trim());
                    AttemptVolume = Double.parseDouble(charSequence.toString().trim());
                    if (TotalVolume != 0) {
                        valueTobeSet = (AttemptVolume / TotalVolume) * 100;
                        txtAttemptper.setText(String.format(Locale.ENGLISH, "%.2f", valueTobeSet));
                        // An empty Reject field counts as 0, so the total return equals the
                        // attempt share until a reject is typed.
                        RejectVolume = Double.parseDouble(!txtReject.getText().toString().trim().equalsIgnoreCase("") ? txtReject.getText().toString().trim() : "0");
                        TotalReturnVolume = AttemptVolume + RejectVolume;
                        TotalReturnTobeSet = (TotalReturnVolume / TotalVolume) * 100;
                        txtTotalReturnper.setText(String.format(Locale.ENGLISH, "%.2f", TotalReturnTobeSet));
                    } else {
                        // A zero total sets both dependent fields to "0.0" instead of dividing by
                        // zero.
                        txtAttemptper.setText("0.0");
                        txtTotalReturnper.setText("0.0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Mirrors the attempt watcher: reject sets its own percentage and recalculates the total
        // return, with an empty Attempt counting as 0.
        txtReject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                double RejectVolume = 0.0d;
                double TotalVolume = 0.0d;
                double valueTobeSet = 0.0d;
                double AttemptVolume = 0.0d;
                double TotalReturnVolume = 0.0d;
                double TotalReturnTobeSet = 0.0d;

                if (!charSequence.toString().equalsIgnoreCase("") && !txttotaldeliverysaller.getText().toString().trim().isEmpty()) {
                    TotalVolume = Double.parseDouble(txttotaldeliverysaller.getText().toString().trim());
                    RejectVolume = Double.parseDouble(charSequence.toString().trim());
                    if (TotalVolume != 0) {
                        valueTobeSet = (RejectVolume / TotalVolume) * 100;
                        txtRejectper.setText(String.format(Locale.ENGLISH, "%.2f", valueTobeSet));
                        // Example: total 50, reject 5, attempt empty give "10.00" for reject and
                        // "10.00" for total return.
                        AttemptVolume = Double.parseDouble(!txtAttempt.getText().toString().trim().equalsIgnoreCase("") ? txtAttempt.getText().toString().trim() : "0");
                        TotalReturnVolume = RejectVolume + AttemptVolume;
                        TotalReturnTobeSet = (TotalReturnVolume / TotalVolume) * 100;
                        txtTotalReturnper.setText(String.format(Locale.ENGLISH, "%.2f", TotalReturnTobeSet));
                    } else {
                        txtRejectper.setText("0.0");
                        txtTotalReturnper.setText("0.0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Initialize the All the controls used in SellerReturnEntry Activity
     */
    private void getControls() {
        txttotaldeliverysaller = (EditText) findViewById(R.id.txttotaldeliverysaller);
        txtDoneDelivered = (EditText) findViewById(R.id.txtDoneDelivered);
        txtAttempt = (EditText) findViewById(R.id.txtAttempt);
        txtReject = (EditText) findViewById(R.id.txtReject);
        txtDeliveryper = (EditText) findViewById(R.id.txtDeliveryper);
        txtAttemptper = (EditText) findViewById(R.id.txtAttemptper);
        txtRejectper = (EditText) findViewById(R.id.txtRejectper);
        txtTotalReturnper = (EditText) findViewById(R.id.txtTotalReturnper);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnUpdates = (Button) findViewById(R.id.btnUpdates);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id.
        switch (view.getId()) {
            case R.id.btnsave:
                // validateForm runs first, and && stops at the first failure, so validateEntry
                // only parses fields that are already known to be non-empty.
                if (validateForm() && validateEntry()) {
                    // The saved percentages are the text as shown, so they keep whatever the
                    // watchers last wrote.
                    totalDeliverySaller = txttotaldeliverysaller.getText().toString().trim();
                    DoneDelivered = txtDoneDelivered.getText().toString().trim();
                    Attempt = txtAttempt.getText().toString().trim();
                    Reject = txtReject.getText().toString().trim();
                    DelivereyPer = txtDeliveryper.getText().toString().trim();
                    AttemptPer = txtAttemptper.getText().toString().trim();
                    RejectPer = txtRejectper.getText().toString().trim();
                    TotalReturnPer = txtTotalReturnper.getText().toString().trim();
                    // The same UpdateNowSaller check as in onCreate picks between updating the
                    // existing row and inserting a new one.
                    if (getIntent() != null && getIntent().getStringExtra("UpdateNowSaller") != null && getIntent().getStringExtra("UpdateNowSaller").equalsIgnoreCase("1")) {
                        // The update path runs on the main thread, so the dialog is shown and
                        // dismissed within this one call.
                        alert.show();
                        _id = getIntent().getStringExtra("id");
                        SallerReturn sallerReturn = new SallerReturn();
                        sallerReturn.setTotalDelivery(totalDeliverySaller);
                        sallerReturn.setDoneDelivered(DoneDelivered);
                        sallerReturn.setAttempt(Attempt);
                        sallerReturn.setReject(Reject);
                        sallerReturn.set_id(_id);
                        sallerReturn.setDeliverPer(DelivereyPer);
                        sallerReturn.setAttemptPer(AttemptPer);
                        sallerReturn.setRejectPer(RejectPer);
                        sallerReturn.setTotalReturnPer(TotalReturnPer);
                        // i is the update result, and -1 is treated as failure; the second call on
                        // _id runs before i is checked, so it happens even when the update returns
                        // -1.
                        long i = dataBaseHandlerUpdate.funtoUpdateSallerReturnEntry(sallerReturn);
                        dataBaseHandlerUpdate.funToUpdateISUpdateOnLiveSallerReturns(_id);
                        if (i != -1) {
                            // Marks today's seller upload as not done: SellerUploadedToday becomes
                            // the date in ddMMMyyyy form followed by ":NO". commit writes it
                            // synchronously before the report screen opens.
                            SharedPreferences pref = getSharedPreferences("BrownBird", MODE_PRIVATE);
                            SimpleDateFormat sd = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
                            Date date = new Date();
                            String dateStr = sd.format(date);
                            SharedPreferences.Editor et = pref.edit();
                            et.putString("SellerUploadedToday", dateStr + ":NO");
                            et.commit();
                            alert.dismiss();
                            Toast.makeText(this, "Record is Successfully Updated.", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(this, SallerReturnReportActivity.class));
                            finish();

                        } else {
                            // On -1 the dialog closes and the form stays open with no message.
                            alert.dismiss();
                        }
                    } else {
                        // The insert path moves the database write off the main thread;
                        // onPreExecute and onPostExecute run on the UI thread, so the dialog can
                        // be touched there.
                        new AsyncTask<Void, Void, Long>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                alert.show();
                            }

                            @Override
                            protected Long doInBackground(Void... params) {
                                SallerReturn sallerReturn = new SallerReturn();
                                sallerReturn.setTotalDelivery(totalDeliverySaller);
                                sallerReturn.setDoneDelivered(DoneDelivered);
                                sallerReturn.setAttempt(Attempt);
                                sallerReturn.setReject(Reject);
                                sallerReturn.setDeliverPer(DelivereyPer);
                                sallerReturn.setAttemptPer(AttemptPer);
                                sallerReturn.setRejectPer(RejectPer);
                                sallerReturn.setTotalReturnPer(TotalReturnPer);
                                // Besides the form values, the record carries the delivery type
                                // and pickup type stored in SharedPreferenceManger.
                                sallerReturn.setSallerReturnType(SharedPreferenceManger.getDeliveryType(SallerReturnFormActivity.this));
                                sallerReturn.setPickupDeliveryType(SharedPreferenceManger.getPickupDeliveryType(SallerReturnFormActivity.this));
                                // The boxed result goes to onPostExecute, which treats -1 and -2
                                // as not saved.
                                return handlerInsert.addRecordIntoSallerReturnEntry(sallerReturn);
                            }

                            @Override
                            protected void onPostExecute(Long aLong) {
                                super.onPostExecute(aLong);
                                alert.dismiss();
                                // Only a result other than -1 and -2 opens the report screen,
                                // which gets the database user id under the "USerId" key.
                                if (aLong != -1 && aLong != -2) {
                                    SharedPreferences pref = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                    SharedPreferences.Editor et = pref.edit();
                                    // These flags record that an entry was saved and that the
                                    // seller is present. They are written only when the insert did
                                    // not return -1 or -2.
                                    et.putBoolean("SallerReturnEntrySavebtn", true);
                                    et.putBoolean("isSellerPresent", true);
                                    et.commit();
                                    Intent intent = new Intent(SallerReturnFormActivity.this, SallerReturnReportActivity.class);
                                    intent.putExtra("USerId", dataBaseHandlerSelect.getUserID());
                                    startActivity(intent);
                                    finish();
                                } else if (aLong == -2) {
                                    Toast.makeText(SallerReturnFormActivity.this, "One entry has been already be made today!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }
                }


                break;
            case R.id.btnUpdates:
                // The total field is re-enabled and focused; typing in it then goes through its
                // watcher to the database.
                txttotaldeliverysaller.setEnabled(true);
                txttotaldeliverysaller.requestFocusFromTouch();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, and then the next screen depends on the saved-entry flag: the
        // dashboard when no seller-return entry is saved, and ListShowActivity when one is.
        super.onBackPressed();
        if (!SharedPreferenceManger.isSaveofSallerReturnEntry(this)) {
            startActivity(new Intent(SallerReturnFormActivity.this, DashBoardActivity.class));
            finish();
        } else {
            startActivity(new Intent(SallerReturnFormActivity.this, ListShowActivity.class));
            finish();
        }
    }

    /**
     * Requires total packets to be at least delivered plus reject; attempt is not part of the sum.
     * Example: total 40, delivered 30, reject 12 gives 42, so it fails with a toast; reject 10
     * gives 40 and passes.
     */
    private boolean validateEntry() {
        boolean ActualVolume = true;
        boolean valStatus = true;
        int totalPacket = 0;
        int deliver = 0;

        // The fields are parsed as int, which depends on validateForm having already rejected
        // empty ones.
        totalPacket=Integer.parseInt(txttotaldeliverysaller.getText().toString().trim());
        deliver=Integer.parseInt(txtDoneDelivered.getText().toString().trim())+Integer.parseInt(txtReject.getText().toString().trim());
        if(totalPacket<deliver)
        {
            ActualVolume=false;
            valStatus=ActualVolume;
            Toast.makeText(SallerReturnFormActivity.this, "Sum of Delivered & Reject is greater than TotalPacket", Toast.LENGTH_LONG).show();

        }

        return valStatus;

    }

    /**
     * Checks the four count fields in screen order and stops at the first empty one, showing a
     * toast and moving focus to it; the percentage fields are not checked.
     */
    private boolean validateForm() {
        if (txttotaldeliverysaller != null) {
            if (txttotaldeliverysaller.getText().toString().trim().isEmpty()) {
                Toast.makeText(SallerReturnFormActivity.this, "Please Enter Delivered value! ", Toast.LENGTH_LONG).show();
                txttotaldeliverysaller.requestFocusFromTouch();
                return false;
            }
        }
        if (txtDoneDelivered != null) {
            if (txtDoneDelivered.getText().toString().trim().isEmpty()) {
                Toast.makeText(SallerReturnFormActivity.this, "Please Enter Delivered value! ", Toast.LENGTH_LONG).show();
                txtDoneDelivered.requestFocusFromTouch();
                return false;
            }
        }
        if (txtAttempt != null) {
            if (txtAttempt.getText().toString().trim().isEmpty()) {
                Toast.makeText(SallerReturnFormActivity.this, "Please Enter Attempt value!", Toast.LENGTH_LONG).show();
                txtAttempt.requestFocusFromTouch();
                return false;
            }
        }
        if (txtReject != null) {
            if (txtReject.getText().toString().trim().isEmpty()) {
                Toast.makeText(SallerReturnFormActivity.this, "Please Enter Reject value!", Toast.LENGTH_LONG).show();
                txtReject.requestFocusFromTouch();
                return false;
            }
        }

        return true;
    }
}
