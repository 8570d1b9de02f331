/*
 * Lets a courier enter either the day's total delivery packets or total pickups, depending on the
 * stored pickup/delivery type, then saves the value and opens the entry form. onCreate binds the
 * views and creates the database handlers. It then shows only the input section that matches the
 * type and builds a custom action bar header with a type label, a report link, an attendance
 * button and a dashboard tap target. Each save button goes through onClick, which validates its
 * own field, inserts into its own table, writes a saved flag and value to the "BrownBird"
 * preferences, and starts EntryFormActivity with an extra named for the mode. The options menu
 * opens three report screens.
 */
package com.fentevo.brownbird.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

public class TotalPacketActivity extends AppCompatActivity implements View.OnClickListener {

    EditText txttotalpacket, txttotalpickup;
    Button btntotalpacketsave, btntotalpickupsave;
    String string = "";
    TextView textViewUSerID, btnAttendence,textViewReport,textViewTotalPacket;
    ImageView imageView;
    DataBaseHandlerSelect dataBaseHandlerSelect;
    DataBaseHandlerInsert dataBaseHandlerInsert;
    /**
     * Containers for the two input sections; onCreate makes at most one of them visible.
     */
    LinearLayout lineartotalpacket, linearTotalPickUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_packet);
        // Runs right after setContentView so every view lookup finds the layout that was just set.
        getControls();
        dataBaseHandlerSelect = new DataBaseHandlerSelect(this);
        dataBaseHandlerInsert = new DataBaseHandlerInsert(this);
        btntotalpacketsave.setOnClickListener(this);
        btntotalpickupsave.setOnClickListener(this);
        // "Pickup" shows the pickup section and hides the packet section, and "Delivery" does the
        // reverse, both ignoring case. For any other type neither visibility is touched, so both
        // sections keep their layout defaults.
        if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("Pickup")) {

            linearTotalPickUp.setVisibility(View.VISIBLE);
            lineartotalpacket.setVisibility(View.GONE);

        }

        if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("Delivery")) {
            linearTotalPickUp.setVisibility(View.GONE);
            lineartotalpacket.setVisibility(View.VISIBLE);
        }

        // The header is built only when an action bar exists; without one, the labels, attendance
        // button and report link are never looked up.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setSubtitle("UserID");
            View view = getLayoutInflater().inflate(R.layout.totalpacket, null);

            textViewUSerID = view.findViewById(R.id.textViewUSerID);
            btnAttendence = view.findViewById(R.id.btnAttendence);
            textViewReport = view.findViewById(R.id.textViewReport);
            textViewReport.setVisibility(View.GONE);
            textViewTotalPacket = view.findViewById(R.id.textViewTotalPacket);
            imageView = view.findViewById(R.id.imageViews);
            // The header label follows the same type check as the sections; with any other type it
            // keeps the layout's text.
            if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("Pickup")) {
                textViewTotalPacket.setText("TotalPickup");
            }
            if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("Delivery")) {
                textViewTotalPacket.setText("Total Delivery");
            }
            // Opens the delivery list report. The link was set to GONE just above, so this handler
            // runs only if that visibility is changed later.
            textViewReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(TotalPacketActivity.this,ListShowActivity.class);
                    startActivity(intent);

                }
            });

            // Shows the stored attendance text, and falls back to "Attendence In" when none is
            // stored.
            if(SharedPreferenceManger.getAttendence(this)!=null){
                btnAttendence.setText(SharedPreferenceManger.getAttendence(this));
            }else {
                btnAttendence.setText("Attendence In");
            }
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogManager alertDialogManager=new AlertDialogManager(TotalPacketActivity.this);
                    // Confirming opens the list screen only when a form-saved flag is set, and
                    // otherwise shows a toast. The empty negative listener means cancelling just
                    // closes the dialog.
                    alertDialogManager.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            if (SharedPreferenceManger.isSaveofForm(TotalPacketActivity.this)) {
                                Intent intent = new Intent(TotalPacketActivity.this,ListShowActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(TotalPacketActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new ICustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });

                }
            });
            // Uses the "UserId" extra from the launching intent; a missing extra shows as "UserId:
            // null". The database value is used only when getIntent() returns null.
            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            } else {
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            }
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(view);
            // Tapping the header opens the dashboard and finishes this screen, so it is not left
            // on the back stack.
            getSupportActionBar().getCustomView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TotalPacketActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then the dashboard is started so back always
        // leads there.
        super.onBackPressed();
        Intent intent=new Intent(this,DashBoardActivity.class);
        startActivity(intent);
        finish();
    }

    private void getControls() {
        txttotalpacket = findViewById(R.id.txttotalpacket);
        txttotalpickup = findViewById(R.id.txttotalpickup);
        btntotalpacketsave = findViewById(R.id.btntotalpacketsave);
        btntotalpickupsave = findViewById(R.id.btntotalpickupsave);
        lineartotalpacket = findViewById(R.id.lineartotalpacket);
        linearTotalPickUp = findViewById(R.id.linearTotalPickUp);

    }

    @Override
    public void onClick(View view) {
        // Both save buttons share this handler. Each case ends in break, so a tap on one never
        // runs the other's save path.
        switch (view.getId()) {
            case R.id.btntotalpacketsave:
                if (validateField()) {
                    // Delivery path: inserts the trimmed total, then records "TotalPacketSavebtn"
                    // and "TotalPacket". commit writes synchronously, so both are stored before
                    // the entry form starts.
                    dataBaseHandlerInsert.addRecordIntoTotalPacket(txttotalpacket.getText().toString().trim());
                    SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                    editor.putBoolean("TotalPacketSavebtn", true);
                    editor.putString("TotalPacket", txttotalpacket.getText().toString().trim());
                    editor.commit();

                    string = txttotalpacket.getText().toString().trim();
                    Intent intent = new Intent(TotalPacketActivity.this, EntryFormActivity.class);
                    // The extra key tells the entry form the mode: "TotalPacket" here and
                    // "TotalPickup" in the pickup case. The user ID comes from the database rather
                    // than this screen's intent.
                    intent.putExtra("TotalPacket", txttotalpacket.getText().toString().trim());
                    intent.putExtra("UserId", dataBaseHandlerSelect.getUserID());
                    startActivity(intent);
                    // Finishing means back from the entry form does not return here.
                    finish();
                }
                break;
            case R.id.btntotalpickupsave:
                if (validateFieldPickup()) {
                    // Pickup path mirrors the delivery path but writes to its own table and its
                    // own keys, "TotalPickupSavebtn" and "TotalPickup", so the two totals never
                    // overwrite each other.
                    dataBaseHandlerInsert.addRecordIntoTotalPickup(txttotalpickup.getText().toString().trim());
                    SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
                    editor.putBoolean("TotalPickupSavebtn", true);
                    editor.putString("TotalPickup", txttotalpickup.getText().toString().trim());
                    editor.commit();

                    Intent intent = new Intent(TotalPacketActivity.this, EntryFormActivity.class);
                    intent.putExtra("TotalPickup", txttotalpickup.getText().toString().trim());
                    intent.putExtra("UserId", dataBaseHandlerSelect.getUserID());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Rejects an empty field, or one holding only spaces, which onClick would store as "".
     */
    private boolean validateFieldPickup() {
        boolean flg = true;
        if (txttotalpickup.getText().toString() != null && txttotalpickup.getText().toString().trim().equalsIgnoreCase("")) {
            flg = false;
            Toast.makeText(TotalPacketActivity.this, "Plaese Enter TotalPickup ", Toast.LENGTH_LONG).show();
            // Focus moves to the empty field so the user can type straight away; a false return
            // makes onClick skip the insert and navigation.
            txttotalpickup.requestFocusFromTouch();
        }
        return flg;
    }

    /**
     * Same check for the packet field: "   " trims to "" and fails with a toast, while "7" passes.
     * Digits are not enforced here.
     */
    private boolean validateField() {
        boolean flg = true;
        if (txttotalpacket.getText().toString() != null && txttotalpacket.getText().toString().trim().equalsIgnoreCase("")) {
            flg = false;
            Toast.makeText(TotalPacketActivity.this, "Plaese Enter TotalPacket ", Toast.LENGTH_LONG).show();
            txttotalpacket.requestFocusFromTouch();
        }
        return flg;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the report menu and returns the superclass result, which decides whether the
        // menu is shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each report item opens its screen and consumes the event. Unmatched IDs also return true
        // without calling super, so no item reaches the default handling.
        switch (item.getItemId()) {
            case R.id.ReportDelivery:
                startActivity(new Intent(this, ListShowActivity.class));
                return true;
            case R.id.ReportPickup:
                startActivity(new Intent(this, PickupReportActivity.class));
                return true;
            case R.id.ReportSaller:
                startActivity(new Intent(this, SallerReturnReportActivity.class));
                return true;
        }
        return true;
    }


}
