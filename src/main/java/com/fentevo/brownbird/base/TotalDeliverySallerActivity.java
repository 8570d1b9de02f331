/*
 * Collects the day's seller-return packet total, saves it to the local database and to shared
 * preferences, then opens the seller return form with that total and the user ID. onCreate binds
 * the views and builds both database handlers. When the theme gives an action bar, it replaces the
 * title with a custom header holding the user ID, an attendance button and a tap target back to
 * the dashboard. The save button goes through onClick, which calls validateField first and only
 * moves on when the field holds text. Leaving by the back key or by tapping the header starts the
 * dashboard and finishes this screen.
 */
package com.fentevo.brownbird.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class TotalDeliverySallerActivity extends AppCompatActivity implements View.OnClickListener {
    EditText txttotalpacketSaller;

    Button btntotalpacketsave;

    String string = "";

    TextView textViewUSerID, btnAttendence,textViewReport,textViewTotalPacket;
    ImageView imageView;
    /**
     * Both handlers are created in onCreate before any click listener can fire, so onClick can use
     * them directly.
     */
    DataBaseHandlerSelect dataBaseHandlerSelect;
    DataBaseHandlerInsert dataBaseHandlerInsert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_delivery_saller);
        // Must follow setContentView, because findViewById only searches the layout that has
        // already been set.
        getControl();
        dataBaseHandlerSelect = new DataBaseHandlerSelect(this);
        dataBaseHandlerInsert = new DataBaseHandlerInsert(this);

        // The activity is its own listener, and onClick picks the action by view ID.
        btntotalpacketsave.setOnClickListener(this);



        // The header is built only when an action bar exists; otherwise the user ID label,
        // attendance button and dashboard link are never created and their fields stay null.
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
            // The label changes only when the stored type equals "SallerReturn" ignoring case; any
            // other type keeps the layout's own text.
            if (SharedPreferenceManger.getPickupDeliveryType(this).equalsIgnoreCase("SallerReturn")) {
                textViewTotalPacket.setText("SallerReturn");
            }

            // Shows the last stored attendance text, and falls back to "Attendence In" when none
            // is stored.
            if(SharedPreferenceManger.getAttendence(this)!=null){
                btnAttendence.setText(SharedPreferenceManger.getAttendence(this));
            }else {
                btnAttendence.setText("Attendence In");
            }
            btnAttendence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogManager  alertDialogManager=new AlertDialogManager(TotalDeliverySallerActivity.this);
                    // Confirming opens the list screen only when a form-saved flag is set, and
                    // otherwise shows a toast. The negative listener is empty, so cancelling just
                    // closes the dialog.
                    alertDialogManager.showDialog("Attendence", "Do You Want to Mark Attendence?", true, new ICustomClickListener() {
                        @Override
                        public void onClick() {
                            if (SharedPreferenceManger.isSaveofForm(TotalDeliverySallerActivity.this)) {
                                Intent intent = new Intent(TotalDeliverySallerActivity.this, ListShowActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(TotalDeliverySallerActivity.this, "You have not save any Record Today", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new ICustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });

                }
            });
            // Prefers the user ID sent by the launching screen. If the intent lacks "UserId",
            // getStringExtra returns null and the label reads "UserId: null". The database lookup
            // is used only when getIntent() itself returns null.
            if (getIntent() != null) {
                textViewUSerID.setText("UserId: " + getIntent().getStringExtra("UserId"));
            } else {
                textViewUSerID.setText("UserId: " + dataBaseHandlerSelect.getUserID());
            }
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(view);
            // A tap anywhere on the custom header opens the dashboard and finishes this screen, so
            // it is not left on the back stack.
            getSupportActionBar().getCustomView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TotalDeliverySallerActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();

                }
            });
        }
    }
    private void getControl() {
        txttotalpacketSaller = findViewById(R.id.txttotalpacketSaller);
        btntotalpacketsave = findViewById(R.id.btntotalpacketsave);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btntotalpacketsave:
        if (validateField()) {
            // Input is trimmed before use, so " 12 " is stored as "12". The database insert
            // happens before the preference write and the navigation.
            dataBaseHandlerInsert.addRecordIntoTotalDeliverySaller(txttotalpacketSaller.getText().toString().trim());
            SharedPreferences.Editor editor = getSharedPreferences("BrownBird", MODE_PRIVATE).edit();
            editor.putBoolean("TotalDeliverySallerSavebtn", true);
            editor.putString("TotalDeliverySaller", txttotalpacketSaller.getText().toString().trim());
            // commit writes synchronously, so the saved flag and the total are stored before the
            // next screen starts.
            editor.commit();

            Intent intent = new Intent(TotalDeliverySallerActivity.this, SallerReturnFormActivity.class);
            intent.putExtra("TotalPacketSaller", txttotalpacketSaller.getText().toString().trim());
            // The user ID sent on comes from the database, not from this screen's intent.
            intent.putExtra("UserId", dataBaseHandlerSelect.getUserID());
            startActivity(intent);
            // Finishing here means pressing back on the form does not return to this entry screen.
            finish();
            }
        }
    }
    /**
     * Returns false, shows a toast and focuses the field when the trimmed text is empty. For
     * example, "   " trims to "" and fails, while "5" passes. Non-numeric text is not checked
     * here.
     */
    private boolean validateField() {
        boolean flg = true;
        if (txttotalpacketSaller.getText().toString().trim() != null && txttotalpacketSaller.getText().toString().trim().equalsIgnoreCase("")) {
            flg = false;
            Toast.makeText(TotalDeliverySallerActivity.this, "Plaese Enter TotalPacket ", Toast.LENGTH_LONG).show();
            txttotalpacketSaller.requestFocusFromTouch();
        }
        return flg;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then the dashboard is started explicitly so
        // back always lands there, whatever screen launched this one.
        super.onBackPressed();
        Intent intent=new Intent(this,DashBoardActivity.class);
        startActivity(intent);
        finish();
    }

}
