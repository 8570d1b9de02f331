/*
 * Collects one day's delivery or pickup figures, shows percentages derived from them as they are
 * typed, and saves them as a new record or as an update to an existing one. onCreate chooses which
 * half of the form to show from the stored pickup/delivery type and the intent's update flags. It
 * then fills fields from intent extras and from today's stored totals, and only after that
 * attaches the text watchers, so later edits recompute percentages and write the two totals
 * straight to the database. The save buttons run presence checks, then count checks, then either
 * update the record named by the intent's "id" extra on the calling thread or insert a new one in
 * an AsyncTask. Success writes flags into the "BrownBird" preferences and opens a report screen.
 */
package com.fentevo.brownbird.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the four form buttons, so onClick dispatches on the view id;
 * the view fields below are assigned in funGetControls and in onCreate.
 */
public class EntryFormActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Global Variable Declaration
     */
    TextView textViewReport, textViewUSerID, btnAttendence, textViewType;
    Button btnsave, btnUpdatePickup, btnsavePickup, btnUpdate;
    /**
     * Progress dialog built once in onCreate from the progressbar layout and shown around every
     * save, on both the update and the insert paths.
     */
    AlertDialog alert;
    /**
     * Database helpers created in onCreate: the insert helper adds new records, the update helper
     * edits records and the running totals, and the select helper reads today's totals and the
     * user id.
     */
    DataBaseHandlerInsert handlerInsert;
    DataBaseHandlerUpdate dataBaseHandlerUpdate;
    DataBaseHandlerSelect dataBaseHandlerSelect;
    String tag_string_req = AttendenceINActivity.class.getSimpleName();
    AlertDialogManager alerts;
    String latitude, longitude, lat, lng;
    /**
     * Row id read from the intent's "id" extra only when a save runs in update mode; inserts never
     * set it.
     */
    private String _id;
    private GPSTracker gps;
    /**
     * Trimmed text of each delivery field, captured in onClick before the insert task starts, so
     * doInBackground works from values fixed at click time.
     */
    String totalPacket, Delivered, Attempt, Reject, MPOS, CodPKT, C2D, Cash, PayLink, DelivereyPer, MPOSPER, AttemptPer, RejectPer, TotalReturnPer;
    EditText txtDelyad, txtCancelled, txtDonePickup, txttotalPickup, txttotalpacket, txtDelivered, txtMPOS, txtAttempt, txtPayLink, txtReject, txtCODPKT, txtC2D, txtCash, txtDeliveryper, txtAttemptper, txtRejectper, txtTotalReturnper, txtMPOSPer;
    TableLayout tblSaveForm, tblBackForm;
    LinearLayout linearFirstHalfPacket, linearSecondHalfPickup;

    /**
     * Holds the done-pickup percentage, filled by the txtDonePickup watcher or from the
     * "TotaldonePickup%" extra, and required to be non-empty by validatePickup.
     */
    EditText txtTotaldonePickupPerc;

    /**
     * Pickup counterparts of the delivery strings, captured the same way in the btnsavePickup
     * branch.
     */
    String totalPickup, donePickup, delyad, cancelled, totalDonePickupPerc;


    /**
     * Order matters here: views are looked up first, then the intent and database prefill runs,
     * and the watchers are attached last, so the prefill setText calls neither trigger database
     * writes nor replace percentages passed in as extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_form);
        // Must run before any listener is set, because it assigns every field and button this
        // method uses.
        funGetControls();

        btnUpdate.setOnClickListener(this);
        btnUpdatePickup.setOnClickListener(this);
        btnsavePickup.setOnClickListener(this);
        alerts = new AlertDialogManager(EntryFormActivity.this);
        btnsave.setOnClickListener(this);
        // Today's date as dd-MMM-yyyy with English month names whatever the device locale, used
        // only as the key for the two total lookups further down.
        String todayDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

        handlerInsert = new DataBaseHandlerInsert(this);
        dataBaseHandlerUpdate = new DataBaseHandlerUpdate(EntryFormActivity.this);
        dataBaseHandlerSelect = new DataBaseHandlerSelect(EntryFormActivity.this);


        // The stored type picks the visible half, matched ignoring case: "Pickup" shows the pickup
        // section and "Delivery" the packet section; any other value leaves both sections as the
        // layout defines them.
        if (SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this).equalsIgnoreCase("Pickup")) {
            linearSecondHalfPickup.setVisibility(View.VISIBLE);
            linearFirstHalfPacket.setVisibility(View.GONE);
        } else if (SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this).equalsIgnoreCase("Delivery")) {
            linearSecondHalfPickup.setVisibility(View.GONE);
            linearFirstHalfPacket.setVisibility(View.VISIBLE);
        }


        // Runs after the stored-type check, so an update flag wins over it: "UpdateNowPickup"
        // equal to "1" forces the pickup section even when the stored type is "Delivery", and it
        // is tested before "UpdateNowDelivered".
        if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowPickup") != null) && (getIntent().getStringExtra("UpdateNowPickup").equalsIgnoreCase("1"))) {

            linearSecondHalfPickup.setVisibility(View.VISIBLE);
            linearFirstHalfPacket.setVisibility(View.GONE);
        } else if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowDelivered") != null) && (getIntent().getStringExtra("UpdateNowDelivered").equalsIgnoreCase("1"))) {
            linearSecondHalfPickup.setVisibility(View.GONE);
            linearFirstHalfPacket.setVisibility(View.VISIBLE);
        }

        // Once the delivery form has been saved the packet-total update button is hidden; the next
        // check does the same for the pickup-total button.
        if (SharedPreferenceManger.isSaveofForm(EntryFormActivity.this)) {
            btnUpdate.setVisibility(View.GONE);

        }
        if (SharedPreferenceManger.isSaveofPickupEntry(EntryFormActivity.this)) {
            btnUpdatePickup.setVisibility(View.GONE);

        }

        // Update mode for a delivery record: each extra is copied into its field only when it is
        // present and non-empty, so a missing or empty extra keeps whatever text the layout gives
        // the field.
        if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowDelivered") != null) && (getIntent().getStringExtra("UpdateNowDelivered").equalsIgnoreCase("1"))) {

            if ((getIntent().getStringExtra("TotalPacket") != null) && (!getIntent().getStringExtra("TotalPacket").equalsIgnoreCase(""))) {
                txttotalpacket.setText(getIntent().getStringExtra("TotalPacket"));
            }
            if ((getIntent().getStringExtra("TotalPickup") != null) && (!getIntent().getStringExtra("TotalPickup").equalsIgnoreCase(""))) {
                txttotalPickup.setText(getIntent().getStringExtra("TotalPickup"));
            }
            if ((getIntent().getStringExtra("Delivered") != null) && (!getIntent().getStringExtra("Delivered").equalsIgnoreCase(""))) {
                txtDelivered.setText(getIntent().getStringExtra("Delivered"));
            }
            if ((getIntent().getStringExtra("Attempt") != null) && (!getIntent().getStringExtra("Attempt").equalsIgnoreCase(""))) {
                txtAttempt.setText(getIntent().getStringExtra("Attempt"));
            }
            if ((getIntent().getStringExtra("Reject") != null) && (!getIntent().getStringExtra("Reject").equalsIgnoreCase(""))) {
                txtReject.setText(getIntent().getStringExtra("Reject"));
            }
            if ((getIntent().getStringExtra("MPOS") != null) && (!getIntent().getStringExtra("MPOS").equalsIgnoreCase(""))) {
                txtMPOS.setText(getIntent().getStringExtra("MPOS"));
            }
            if ((getIntent().getStringExtra("CODPKT") != null) && (!getIntent().getStringExtra("CODPKT").equalsIgnoreCase(""))) {
                txtCODPKT.setText(getIntent().getStringExtra("CODPKT"));
            }
            if ((getIntent().getStringExtra("C2D") != null) && (!getIntent().getStringExtra("C2D").equalsIgnoreCase(""))) {
                txtC2D.setText(getIntent().getStringExtra("C2D"));
            }
            if ((getIntent().getStringExtra("Cash") != null) && (!getIntent().getStringExtra("Cash").equalsIgnoreCase(""))) {
                txtCash.setText(getIntent().getStringExtra("Cash"));
            }
            if ((getIntent().getStringExtra("PayLink") != null) && (!getIntent().getStringExtra("PayLink").equalsIgnoreCase(""))) {
                txtPayLink.setText(getIntent().getStringExtra("PayLink"));

            }
            // Percentage extras are shown exactly as passed and not recomputed, because the
            // watchers that derive them are attached only later in onCreate.
            if ((getIntent().getStringExtra("Delivery%") != null) && (!getIntent().getStringExtra("Delivery%").equalsIgnoreCase(""))) {
                txtDeliveryper.setText(getIntent().getStringExtra("Delivery%"));

            }
            if ((getIntent().getStringExtra("Attempt%") != null) && (!getIntent().getStringExtra("Attempt%").equalsIgnoreCase(""))) {
                txtAttemptper.setText(getIntent().getStringExtra("Attempt%"));

            }
            if ((getIntent().getStringExtra("MPOS%") != null) && (!getIntent().getStringExtra("MPOS%").equalsIgnoreCase(""))) {
                txtMPOSPer.setText(getIntent().getStringExtra("MPOS%"));

            }
            if ((getIntent().getStringExtra("Reject%") != null) && (!getIntent().getStringExtra("Reject%").equalsIgnoreCase(""))) {
                txtRejectper.setText(getIntent().getStringExtra("Reject%"));

            }
            if ((getIntent().getStringExtra("TotalReturn%") != null) && (!getIntent().getStringExtra("TotalReturn%").equalsIgnoreCase(""))) {
                txtTotalReturnper.setText(getIntent().getStringExtra("TotalReturn%"));

            }
        }
        // Update mode for a pickup record, with the same present-and-non-empty rule for each
        // extra.
        if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowPickup") != null) && (getIntent().getStringExtra("UpdateNowPickup").equalsIgnoreCase("1"))) {
            if ((getIntent().getStringExtra("TotalPickup") != null) && (!getIntent().getStringExtra("TotalPickup").equalsIgnoreCase(""))) {
                txttotalPickup.setText(getIntent().getStringExtra("TotalPickup"));
            }
            if ((getIntent().getStringExtra("DonePickup") != null) && (!getIntent().getStringExtra("DonePickup").equalsIgnoreCase(""))) {
                txtDonePickup.setText(getIntent().getStringExtra("DonePickup"));
            }
            if ((getIntent().getStringExtra("Delyad") != null) && (!getIntent().getStringExtra("Delyad").equalsIgnoreCase(""))) {
                txtDelyad.setText(getIntent().getStringExtra("Delyad"));
            }
            if ((getIntent().getStringExtra("Cancelled") != null) && (!getIntent().getStringExtra("Cancelled").equalsIgnoreCase(""))) {
                txtCancelled.setText(getIntent().getStringExtra("Cancelled"));
            }
            if ((getIntent().getStringExtra("TotaldonePickup%") != null) && (!getIntent().getStringExtra("TotaldonePickup%").equalsIgnoreCase(""))) {
                txtTotaldonePickupPerc.setText(getIntent().getStringExtra("TotaldonePickup%"));
            }


        }

        // Applied after the intent extras, so whenever this table check passes, the total stored
        // for today's date replaces any TotalPacket extra already placed in the field.
        if (dataBaseHandlerSelect.checkTotalPacketTable()) {
            String totaPacketValue = dataBaseHandlerSelect.GetTotalPacketData(todayDate);
            txttotalpacket.setText(totaPacketValue);

        }
        // Same override for the pickup total, looked up with the same date string.
        if (dataBaseHandlerSelect.checkTotalPickupTable()) {
            String totaPickUpValue = dataBaseHandlerSelect.GetTotalPickupData(todayDate);
            txttotalPickup.setText(totaPickUpValue);

        }

        // The dialog is only built here; each save path shows it and dismisses it again.
        AlertDialog.Builder inputAlert = new AlertDialog.Builder(this);

        View popupInputDialogView = getLayoutInflater().inflate(R.layout.progressbar, null);

        inputAlert.setView(popupInputDialogView);

        alert = inputAlert.create();

        //------------ ActionBar Creatiion---------------------

        if (getSupportActionBar() != null) {

            // The action bar shows a custom view from the entryform layout instead of a title, and
            // the four header views are looked up in that inflated view rather than in the
            // activity content.
            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setSubtitle("UserID");

            View actionbar = getLayoutInflater().inflate(R.layout.entryform, null);


            textViewUSerID = (TextView) actionbar.findViewById(R.id.textViewUSerID);
            btnAttendence = (TextView) actionbar.findViewById(R.id.btnAttendence);
            textViewReport = (TextView) actionbar.findViewById(R.id.textViewReport);
            textViewType = (TextView) actionbar.findViewById(R.id.textViewType);

            // Both checks read the same stored type as the section switch, so when an update flag
            // has forced the other section the header label can differ from the visible half.
            if (SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this).equalsIgnoreCase("Pickup")) {
                textViewType.setText("PickupEntry");
            }
            if (SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this).equalsIgnoreCase("Delivery")) {
                textViewType.setText("DeliveryEntry");
            }


            // Calling Summary Entry Activity
            textViewReport.setVisibility(View.GONE);
            // The listener stays attached while the view is hidden, so making the view visible
            // again is enough to restore the jump to ListShowActivity.
            textViewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
                    startActivity(intent);
                }
            });

            // A null stored attendance value falls back to the fixed "Attendence In" label;
            // otherwise the stored text is shown.
            if (SharedPreferenceManger.getAttendence(EntryFormActivity.this) != null) {
                btnAttendence.setText(SharedPreferenceManger.getAttendence(EntryFormActivity.this));
            } else {
                btnAttendence.setText("Attendence In");
            }
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogManager alerts = new AlertDialogManager(EntryFormActivity.this);
                    // The first listener opens ListShowActivity only if the delivery form has been
                    // saved and otherwise shows a toast; the second listener is empty.
                    alerts.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (SharedPreferenceManger.isSaveofForm(EntryFormActivity.this)) {
                                        Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(EntryFormActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                                    }


                                }
                            },
                            new ICustomClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                }
            });

            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            } else {

                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            }
            textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(actionbar);
        }

        // Every edit of the packet total, including clearing it, passes the raw current text to
        // funtoUpdateTotalPacket, so the stored total follows each keystroke; the delivered,
        // attempt and reject percentages are recomputed only when their own fields change, not
        // here.
        txttotalpacket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dataBaseHandlerUpdate.funtoUpdateTotalPacket(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same write-through for the pickup total; the done-pickup percentage is recomputed only
        // when txtDonePickup changes.
        txttotalPickup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dataBaseHandlerUpdate.funtoUpdateTotalPickup(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtDonePickup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied field, or an empty total pickup, skips recalculation, so the previous
                // percentage stays on screen.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotalPickup.getText().toString().trim().isEmpty()) {
                    // Parsed as doubles here, while validatePickupSum later parses the same fields
                    // as integers when saving.
                    double donepickup = Double.parseDouble(charSequence.toString().trim());
                    double totalpickup = Double.parseDouble(txttotalPickup.getText().toString().trim());

                    if (totalpickup != 0) {
                        // Example: 45 done out of 60 gives "75.00". A zero total avoids the
                        // division and shows "0.0", with one decimal rather than two.
                        // Locale.ENGLISH keeps the decimal separator a dot whatever the device.
                        String Totaldonepickupstr = String.format(Locale.ENGLISH, "%.2f", ((donepickup / totalpickup) * 100));
                        txtTotaldonePickupPerc.setText(Totaldonepickupstr);
                    } else {
                        txtTotaldonePickupPerc.setText("0.0");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtDelivered.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rules as the pickup percentage: an emptied field, or an empty total
                // packets, keeps the old value.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotalpacket.getText().toString().trim().isEmpty()) {

                    // Example: 90 delivered out of 120 packets gives 75.00 in txtDeliveryper; a
                    // zero total shows 0.0 instead of dividing, and an empty delivered or total
                    // field leaves the old value.
                    double totalpaket = Double.parseDouble(txttotalpacket.getText().toString().trim());
                    double delivey = Double.parseDouble(charSequence.toString().trim());

                    if (totalpaket != 0) {
                        String delivereyDoubleValue = String.format(Locale.ENGLISH, "%.2f", ((delivey / totalpaket) * 100));
                        txtDeliveryper.setText(delivereyDoubleValue);

                    } else {
                        txtDeliveryper.setText("0.0");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtCODPKT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A change to the COD count recomputes the MPOS percentage from the MPOS text
                // currently on screen, because COD is that percentage's denominator; nothing
                // happens while MPOS is empty.
                if (!txtMPOS.getText().toString().isEmpty()) {
                    funMposPer(txtMPOS.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtMPOS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The new MPOS text is passed untrimmed; funMposPer trims it before parsing.
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    funMposPer(charSequence.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtAttempt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Attempt and reject both feed the total-return percentage, so this watcher and
                // the reject watcher each recompute it from their own new value plus the other
                // field's current text.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotalpacket.getText().toString().trim().isEmpty()) {
                    double totalpaket = Double.parseDouble(txttotalpacket.getText().toString().trim());
                    double attempt = Double.parseDouble(charSequence.toString().trim());
                    if (totalpaket != 0) {
                        String attemptDoubleValue = String.format(Locale.ENGLISH, "%.2f", ((attempt / totalpaket) * 100));
                        txtAttemptper.setText(attemptDoubleValue);

                        //total return
                        double totalReturnDouble = 0;
                        // An empty reject field counts as zero. Example: 200 packets, 10 attempts
                        // and 6 rejects give 5.00 for attempt and 8.00 for total return.
                        double reject = 0;
                        if (!txtReject.getText().toString().trim().equalsIgnoreCase("")) {
                            reject = Double.parseDouble(txtReject.getText().toString().trim());
                        }
                        totalReturnDouble = (reject + attempt);
                        double totalReturnValuePercentage = (totalReturnDouble / totalpaket) * 100;
                        String totalReturnPercDoueblFormat = String.format(Locale.ENGLISH, "%.2f", totalReturnValuePercentage);
                        txtTotalReturnper.setText(totalReturnPercDoueblFormat);
                    } else {
                        // With a zero total both the attempt and the total-return percentages are
                        // reset to 0.0 together.
                        txtAttemptper.setText("0.0");
                        txtTotalReturnper.setText("0.0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtReject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirror of the attempt watcher: it sets the reject percentage and recomputes the
                // shared total return.
                if (!charSequence.toString().equalsIgnoreCase("") && !txttotalpacket.getText().toString().trim().isEmpty()) {

                    double totalpaket = Double.parseDouble(txttotalpacket.getText().toString().trim());
                    double reject = Double.parseDouble(charSequence.toString().trim());

                    if (totalpaket != 0) {
                        String rejectDoubleValue = String.format(Locale.ENGLISH, "%.2f", ((reject / totalpaket) * 100));
                        txtRejectper.setText(rejectDoubleValue);

                        //total return
                        double totalReturn = 0;
                        double attempt = 0;
                        // An empty attempt field counts as zero. Example: 200 packets, 6 rejects
                        // and an empty attempt give 3.00 for both reject and total return.
                        if (!txtAttempt.getText().toString().trim().equalsIgnoreCase("")) {
                            attempt = Double.parseDouble(txtAttempt.getText().toString().trim());
                        }

                        totalReturn = (reject + attempt);
                        double totalReturnPerctg = (totalReturn / totalpaket) * 100;
                        String totalretutnString = String.format(Locale.ENGLISH, "%.2f", totalReturnPerctg);
                        txtTotalReturnper.setText(totalretutnString);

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
     * Sets txtMPOSPer to MPOS as a percentage of the COD count, with two decimals and a dot
     * separator, and is called from both the MPOS and the COD watchers. Example: 20 MPOS against
     * 50 COD gives 40.00; a COD of 0 gives 0.0; an empty MPOS or COD leaves the field unchanged.
     */
    private void funMposPer(String mPosValue) {
        if (mPosValue != null && !mPosValue.equalsIgnoreCase("")) {
            //get Total COD value
            if (!txtCODPKT.getText().toString().trim().equalsIgnoreCase("") && txtCODPKT.getText() != null) {
                double totalCod = Double.parseDouble(txtCODPKT.getText().toString().trim());
                double totalMPos = Double.parseDouble(mPosValue.trim());
                if (totalCod != 0) {
                    String format_value = String.format(Locale.ENGLISH, "%.2f", ((totalMPos / totalCod) * 100));
                    txtMPOSPer.setText(format_value);
                } else {
                    txtMPOSPer.setText("0.0");
                }
            }
        }
    }

    /**
     * GetControlls from Entry Form
     */

    private void funGetControls() {
        //-----GEt Control for Packet---
        txttotalpacket = (EditText) findViewById(R.id.txttotalpacket);
        // Only the packet total gets its text colour forced here; the other fields keep the
        // layout's colours.
        txttotalpacket.setTextColor(Color.BLACK);

        txtCash = (EditText) findViewById(R.id.txtCash);
        txtDelivered = (EditText) findViewById(R.id.txtDelivered);
        txtAttempt = (EditText) findViewById(R.id.txtAttempt);
        txtReject = (EditText) findViewById(R.id.txtReject);
        txtMPOS = (EditText) findViewById(R.id.txtMPOS);
        txtCODPKT = (EditText) findViewById(R.id.txtCODPKT);
        txtC2D = (EditText) findViewById(R.id.txtC2D);

        // Pickup-section fields are looked up whichever section is visible, since findViewById
        // also finds views set to GONE, so both save paths can read them.
        txttotalPickup = (EditText) findViewById(R.id.txttotalPickup);
        txtDonePickup = (EditText) findViewById(R.id.txtDonePickup);
        txtDelyad = (EditText) findViewById(R.id.txtDelyad);
        txtCancelled = (EditText) findViewById(R.id.txtCancelled);
        txtTotaldonePickupPerc = (EditText) findViewById(R.id.txtTotaldonePickupPerc);

        txtPayLink = (EditText) findViewById(R.id.txtPayLink);
        txtDeliveryper = (EditText) findViewById(R.id.txtDeliveryper);
        txtMPOSPer = (EditText) findViewById(R.id.txtMPOSPer);
        txtAttemptper = (EditText) findViewById(R.id.txtAttemptper);
        txtRejectper = (EditText) findViewById(R.id.txtRejectper);
        txtTotalReturnper = (EditText) findViewById(R.id.txtTotalReturnper);

        btnsave = (Button) findViewById(R.id.btnsave);

        // The field is bound to the btnUpdates id, which is the id onClick switches on for it.
        btnUpdate = (Button) findViewById(R.id.btnUpdates);
        btnsavePickup = (Button) findViewById(R.id.btnsavePickup);
        btnUpdatePickup = (Button) findViewById(R.id.btnUpdatePickup);
        // The two section containers whose visibility onCreate toggles.
        linearFirstHalfPacket = (LinearLayout) findViewById(R.id.linearFirstHalfPacket);
        linearSecondHalfPickup = (LinearLayout) findViewById(R.id.linearSecondHalfPickup);

    }

    /**
     * The two update buttons only re-enable their total field and move focus to it; the two save
     * buttons validate, then update the record passed in the intent or insert a new one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUpdates:
                txttotalpacket.setEnabled(true);
                txttotalpacket.requestFocusFromTouch();
                break;
            case R.id.btnUpdatePickup:
                txttotalPickup.setEnabled(true);
                txttotalPickup.requestFocusFromTouch();
                break;
            case R.id.btnsave:
                // validateForm runs first and && stops on its failure, so validateEntry only
                // parses fields already known to be non-empty.
                if (validateForm() && validateEntry()) {
                    totalPacket = txttotalpacket.getText().toString().trim();
                    Delivered = txtDelivered.getText().toString().trim();
                    Attempt = txtAttempt.getText().toString().trim();
                    Reject = txtReject.getText().toString().trim();
                    MPOS = txtMPOS.getText().toString().trim();
                    CodPKT = txtCODPKT.getText().toString().trim();
                    C2D = txtC2D.getText().toString().trim();
                    Cash = txtCash.getText().toString().trim();
                    PayLink = txtPayLink.getText().toString().trim();
                    DelivereyPer = txtDeliveryper.getText().toString().trim();
                    MPOSPER = txtMPOSPer.getText().toString().trim();
                    AttemptPer = txtAttemptper.getText().toString().trim();
                    RejectPer = txtRejectper.getText().toString().trim();
                    TotalReturnPer = txtTotalReturnper.getText().toString().trim();

                    // Update mode runs the database update directly on the main thread, with no
                    // AsyncTask, and shows the progress dialog around it.
                    if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowDelivered") != null) && (getIntent().getStringExtra("UpdateNowDelivered").equalsIgnoreCase("1"))) {
                        alert.show();
                        _id = getIntent().getStringExtra("id");
                        EntryForm entryForm = new EntryForm();
                        entryForm.setTotalPacket(totalPacket);
                        entryForm.setDelivered(Delivered);
                        entryForm.setAttempt(Attempt);
                        entryForm.set_id(_id);
                        entryForm.setReject(Reject);
                        entryForm.setMPOS(MPOS);
                        entryForm.setCODPKT(CodPKT);
                        entryForm.setC2D(C2D);
                        entryForm.setCash(Cash);
                        entryForm.setPayLink(PayLink);
                        entryForm.setDeliverPer(DelivereyPer);
                        entryForm.setMPOSPer(MPOSPER);
                        entryForm.setAttemptPer(AttemptPer);
                        entryForm.setRejectPer(RejectPer);
                        entryForm.setTotalReturnPer(TotalReturnPer);
                        long status = dataBaseHandlerUpdate.funtoUpdateEntryForm(entryForm);

                        // The live-update marker for this id is written whatever status the update
                        // returned.
                        dataBaseHandlerUpdate.funToUpdateIsUPdateOnLive(_id);

                        // Only -1 counts as failure here. On success "DeliveryUploadedToday" is
                        // set to today's date in ddMMMyyyy form followed by ":NO",
                        // ListShowActivity opens and this activity finishes; on failure the dialog
                        // just closes with no message.
                        if (status != -1) {
                            SharedPreferences appShared = getSharedPreferences("BrownBird", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = appShared.edit();
                            prefsEditor.putString("DeliveryUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()) + ":NO");
                            prefsEditor.commit();
                            alert.dismiss();
                            Toast.makeText(EntryFormActivity.this, "Record is Successfully Updated.", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            alert.dismiss();
                        }
                    } else {

                        // New delivery records are inserted off the main thread; the field
                        // snapshots are already assigned when execute is called, and the dialog
                        // appears in onPreExecute.
                        new AsyncTask<Void, Void, Long>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                alert.show();
                            }

                            @Override
                            protected Long doInBackground(Void... voids) {
                                long status = 0;
                                EntryForm entryForm = new EntryForm();
                                entryForm.setTotalPacket(totalPacket);
                                entryForm.setDelivered(Delivered);
                                entryForm.setAttempt(Attempt);
                                entryForm.setReject(Reject);
                                entryForm.setMPOS(MPOS);
                                entryForm.setCODPKT(CodPKT);
                                entryForm.setC2D(C2D);
                                entryForm.setCash(Cash);
                                entryForm.setPayLink(PayLink);
                                entryForm.setDeliverPer(DelivereyPer);
                                entryForm.setMPOSPer(MPOSPER);
                                entryForm.setAttemptPer(AttemptPer);
                                entryForm.setRejectPer(RejectPer);
                                entryForm.setTotalReturnPer(TotalReturnPer);
                                // An inserted record also carries both stored types, read at
                                // insert time; the update path does not set them.
                                entryForm.setDeliveryType(SharedPreferenceManger.getDeliveryType(EntryFormActivity.this));
                                entryForm.setPickupDeliveryType(SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this));
                                status = handlerInsert.addRecordIntoEntryForm(entryForm);
                                return status;
                            }

                            @Override
                            protected void onPostExecute(Long status) {
                                super.onPostExecute(status);
                                alert.dismiss();
                                // Any status other than -1 and -2 counts as success here. The flags are
                                // committed before the report screen is started, so they are
                                // already written when it reads preferences.
                                if (status != -1 && status != -2) {
                                    SharedPreferences appShared = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                    SharedPreferences.Editor prefsEditor = appShared.edit();
                                    prefsEditor.putBoolean("EntryFormSavebtn", true);
                                    prefsEditor.putBoolean("isDeliveryPresent", true);//Set is Delivery Present True
                                    prefsEditor.commit();

                                    Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
                                    // The user id is read from the database again and passed under
                                    // the "USerId" extra key.
                                    intent.putExtra("USerId", dataBaseHandlerSelect.getUserID());
                                    startActivity(intent);
                                    finish();
                                } else if (status == -2) {
                                    // Status -2 shows the once-per-day message and keeps the form
                                    // open; -1 only dismisses the dialog, with no toast.
                                    Toast.makeText(EntryFormActivity.this, "One entry has been already be made today!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }
                }
                break;

            case R.id.btnsavePickup:

                // validatePickup makes sure every pickup field is non-empty before
                // validatePickupSum parses four of them as integers.
                if (validatePickup() && validatePickupSum()) {
                    totalPickup = txttotalPickup.getText().toString().trim();
                    donePickup = txtDonePickup.getText().toString().trim();
                    delyad = txtDelyad.getText().toString().trim();
                    cancelled = txtCancelled.getText().toString().trim();
                    totalDonePickupPerc = txtTotaldonePickupPerc.getText().toString().trim();

                    // Pickup update mode mirrors the delivery one: a synchronous update, a
                    // live-update marker written regardless of status, and on success a
                    // "PickupUploadedToday" value and PickupReportActivity in place of
                    // ListShowActivity.
                    if ((getIntent() != null) && (getIntent().getStringExtra("UpdateNowPickup") != null) && (getIntent().getStringExtra("UpdateNowPickup").equalsIgnoreCase("1"))) {
                        alert.show();
                        _id = getIntent().getStringExtra("id");
                        PickupEntry pickupEntry = new PickupEntry();
                        pickupEntry.setTotalPickup(totalPickup);
                        pickupEntry.set_id(_id);
                        pickupEntry.setDonePickup(donePickup);
                        pickupEntry.setDelyad(delyad);
                        pickupEntry.setCancelled(cancelled);
                        pickupEntry.setTotalDonePickupPerc(totalDonePickupPerc);

                        long status2 = dataBaseHandlerUpdate.funtoUpdatePickupEntry(pickupEntry);

                        dataBaseHandlerUpdate.funToUpdateISUpdateOnLivePickups(_id);

                        if (status2 != -1) {
                            SharedPreferences appShared = getSharedPreferences("BrownBird", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = appShared.edit();
                            prefsEditor.putString("PickupUploadedToday", new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH).format(new Date()) + ":NO");
                            prefsEditor.commit();
                            alert.dismiss();
                            Toast.makeText(EntryFormActivity.this, "Record is Successfully Updated.", Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(EntryFormActivity.this, PickupReportActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            alert.dismiss();
                        }

                    } else {

                        // Pickup insert on a background thread; success commits
                        // "PickupEntrySavebtn" and "isPickupPresent" before PickupReportActivity
                        // is started.
                        new AsyncTask<Void, Void, Long>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                alert.show();

                            }

                            @Override
                            protected Long doInBackground(Void... voids) {
                                long status = 0;
                                PickupEntry pickupEntryForm = new PickupEntry();
                                pickupEntryForm.setTotalPickup(totalPickup);
                                pickupEntryForm.setDonePickup(donePickup);
                                pickupEntryForm.setDelyad(delyad);
                                pickupEntryForm.setCancelled(cancelled);
                                pickupEntryForm.setTotalDonePickupPerc(totalDonePickupPerc);
                                pickupEntryForm.setDeliveryType(SharedPreferenceManger.getDeliveryType(EntryFormActivity.this));
                                pickupEntryForm.setPickupDeliveryType(SharedPreferenceManger.getPickupDeliveryType(EntryFormActivity.this));
                                status = handlerInsert.addRecordIntoPickupEntry(pickupEntryForm);
                                return status;
                            }

                            @Override
                            protected void onPostExecute(Long status) {
                                super.onPostExecute(status);
                                alert.dismiss();

                                // Same status rules as the delivery insert: anything other than -1
                                // or -2 is success, and -2 shows the once-per-day toast.
                                if (status != -1 && status != -2) {
                                    SharedPreferences appShared = getSharedPreferences("BrownBird", MODE_PRIVATE);
                                    SharedPreferences.Editor prefsEditor = appShared.edit();
                                    prefsEditor.putBoolean("PickupEntrySavebtn", true);
                                    prefsEditor.putBoolean("isPickupPresent", true);//SetIsPickupPresent True
                                    prefsEditor.commit();

                                    Intent intent = new Intent(EntryFormActivity.this, PickupReportActivity.class);
                                    intent.putExtra("USerId", dataBaseHandlerSelect.getUserID());
                                    startActivity(intent);
                                    EntryFormActivity.this.finish();
                                } else if (status == -2) {
                                    Toast.makeText(EntryFormActivity.this, "One entry has been already be made today!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }
                }

                break;


        }
    }

    /**
     * Checks the counts in a fixed order and stops at the first failure with a single toast:
     * DonePickup, Delyad and Cancelled must each, and then together, not exceed TotalPickup, and
     * equality passes. Example: a total of 50 with 30, 15 and 10 passes the single checks but
     * fails on the sum of 55.
     */
    private boolean validatePickupSum() {
        int totalPickup = Integer.parseInt(txttotalPickup.getText().toString().trim());
        int donePickup = Integer.parseInt(txtDonePickup.getText().toString().trim());
        int delyad = Integer.parseInt(txtDelyad.getText().toString().trim());
        int cancelled = Integer.parseInt(txtCancelled.getText().toString().trim());
        if (totalPickup < donePickup) {
            Toast.makeText(EntryFormActivity.this, "DonePickup cannot greater than TotalPickup", Toast.LENGTH_LONG).show();
            return false;
        } else if (totalPickup < delyad) {
            Toast.makeText(EntryFormActivity.this, "Delyad cannot greater than TotalPickup", Toast.LENGTH_LONG).show();
            return false;
        } else if (totalPickup < cancelled) {
            Toast.makeText(EntryFormActivity.this, "Cancelled cannot greater than TotalPickup", Toast.LENGTH_SHORT).show();
            return false;
        } else if (totalPickup < (donePickup + delyad + cancelled)) {
            Toast.makeText(EntryFormActivity.this, "Sum of DonePickup & Delyad & Cancelled  is greater than TotalPickup", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns false at the first empty pickup field in screen order, showing a toast and moving
     * focus to that field; a null field reference is skipped rather than failing the check.
     */
    private boolean validatePickup() {

        if (txttotalPickup != null && txttotalPickup.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter TotalPickup value!", Toast.LENGTH_LONG).show();
            txttotalPickup.requestFocusFromTouch();
            return false;
        } else if (txtDonePickup != null && txtDonePickup.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter DonePickup value! ", Toast.LENGTH_LONG).show();
            txtDonePickup.requestFocusFromTouch();
            return false;
        } else if (txtDelyad != null && txtDelyad.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Delyad value!", Toast.LENGTH_LONG).show();
            txtDelyad.requestFocusFromTouch();
            return false;
        } else if (txtCancelled != null && txtCancelled.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Cancelled value!", Toast.LENGTH_LONG).show();
            txtCancelled.requestFocusFromTouch();
            return false;
        } else if (txtTotaldonePickupPerc != null && txtTotaldonePickupPerc.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter TotalDonePickup% value!", Toast.LENGTH_LONG).show();
            txtTotaldonePickupPerc.requestFocusFromTouch();
            return false;
        }
        return true;
    }

    /**
     * Unlike the other checks, all three rules here run every time and each failure shows its own
     * toast, so several messages can appear at once. Attempt takes part in none of these sums.
     * Example: 100 packets with 80 delivered and 30 rejected fails the first rule, because 110
     * exceeds 100.
     */
    private boolean validateEntry() {

        int totalPacket = Integer.parseInt(txttotalpacket.getText().toString().trim());
        int Delivered = Integer.parseInt(txtDelivered.getText().toString().trim());
        int Reject = Integer.parseInt(txtReject.getText().toString().trim());
        int MPOS = Integer.parseInt(txtMPOS.getText().toString().trim());
        int CodPKT = Integer.parseInt(txtCODPKT.getText().toString().trim());

        boolean validate = true;
        if (totalPacket < (Delivered + Reject)) {
            Toast.makeText(EntryFormActivity.this, "Sum of Delivered & Reject is greater than TotalPacket", Toast.LENGTH_LONG).show();
            validate = false;

        }

        // Example: 80 delivered with 30 MPOS and 60 COD fails here, since 90 exceeds 80.
        if (Delivered < (MPOS + CodPKT)) {
            Toast.makeText(EntryFormActivity.this, "Sum of MPOS & Total COD is greater than Delivered", Toast.LENGTH_LONG).show();
            validate = false;

        }
        if (Delivered < CodPKT) {
            Toast.makeText(EntryFormActivity.this, "Total COD cannot be greater than Delivered pkts.", Toast.LENGTH_SHORT).show();
            validate = false;

        }
        return validate;
    }

    /**
     * Inflates the report menu; onOptionsItemSelected handles its three items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each report item opens its screen without finishing this one, and every selection, matched
     * or not, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.ReportDelivery:
                Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
                startActivity(intent);
                break;
            case R.id.ReportPickup:
                Intent intentPickup = new Intent(EntryFormActivity.this, PickupReportActivity.class);
                startActivity(intentPickup);
                break;
            case R.id.ReportSaller:
                Intent intentRetun = new Intent(EntryFormActivity.this, SallerReturnReportActivity.class);
                startActivity(intentRetun);
                break;
        }
        return true;
    }

    /**
     * Back opens ListShowActivity only when both the delivery form and the pickup entry are marked
     * saved, and DashBoardActivity otherwise; this activity finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        if (SharedPreferenceManger.isSaveofForm(EntryFormActivity.this) && SharedPreferenceManger.isSaveofPickupEntry(EntryFormActivity.this)) {
            Intent intent = new Intent(EntryFormActivity.this, ListShowActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(EntryFormActivity.this, DashBoardActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Presence checks for the delivery fields in screen order, stopping at the first empty one
     * with a toast and focus moved there; unlike validatePickup, it does not require any
     * percentage field to be filled.
     */
    private boolean validateForm() {

        if (txttotalpacket != null && txttotalpacket.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter TotalPacket value!", Toast.LENGTH_LONG).show();
            txttotalpacket.requestFocusFromTouch();
            return false;
        } else if (txtDelivered != null && txtDelivered.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Delivered value! ", Toast.LENGTH_LONG).show();
            txtDelivered.requestFocusFromTouch();
            return false;
        } else if (txtAttempt != null && txtAttempt.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Attempt value!", Toast.LENGTH_LONG).show();
            txtAttempt.requestFocusFromTouch();
            return false;
        } else if (txtReject != null && txtReject.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Reject value!", Toast.LENGTH_LONG).show();
            txtReject.requestFocusFromTouch();
            return false;
        } else if (txtMPOS != null && txtMPOS.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter MPOS value!", Toast.LENGTH_LONG).show();
            txtMPOS.requestFocusFromTouch();
            return false;
        } else if (txtCODPKT != null && txtCODPKT.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Total COD value!", Toast.LENGTH_LONG).show();
            txtCODPKT.requestFocusFromTouch();
            return false;
        } else if (txtC2D != null && txtC2D.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter C2D value!", Toast.LENGTH_LONG).show();
            txtC2D.requestFocusFromTouch();
            return false;
        } else if (txtCash != null && txtCash.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter Cash value!", Toast.LENGTH_LONG).show();
            txtCash.requestFocusFromTouch();
            return false;
        } else if (txtPayLink != null && txtPayLink.getText().toString().trim().isEmpty()) {
            Toast.makeText(EntryFormActivity.this, "Please Enter PayLink value!", Toast.LENGTH_LONG).show();
            txtPayLink.requestFocusFromTouch();
            return false;
        }
        return true;
    }
}
