/*
 * Runs the app's launch sequence and ends by opening one of several screens or closing. onCreate
 * passes today's date to the delete handlers and drops both saved preference groups when the
 * stored login date is not today. If online, it reads the store listing's version on a background
 * task and either shows an update prompt or calls work(). work() waits a second, rechecks
 * connectivity and asks the permission dispatcher to run onGPS(), whose GoogleApiClient reports to
 * onConnected, which checks location settings. When the settings pass, directly or through
 * onActivityResult, checkshared() starts three repeating services for a logged-in user and picks
 * the next screen from stored flags.
 */
package com.fentevo.brownbird.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Webservice.ServiceRequestResponse;
import com.fentevo.brownbird.backgroundservice.ServiceForLive;
import com.fentevo.brownbird.backgroundservice.ServiceForSaller;
import com.fentevo.brownbird.backgroundservice.ServiceforPickup;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerDelete;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerUpdate;
import com.fentevo.brownbird.gpstracker.GPSTracker;
import com.fentevo.brownbird.helper.AlertDialogManager;
import com.fentevo.brownbird.helper.ConnectionDetector;
import com.fentevo.brownbird.helper.ICustomClickListener;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;

import permissions.dispatcher.PermissionRequest;

/**
 * The activity is its own GoogleApiClient callback target, so the client built in onGPS reports
 * connection, suspension and failure straight back here.
 */
public class SplashScreenActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GPSTracker gps;
    public int CONNECTION_SETTING_REQUEST_CODE = 123;
    ConnectionDetector cd;
    DataBaseHandlerInsert DBObjIns;
    DataBaseHandlerSelect DBObjSel;
    DataBaseHandlerDelete DBObjDel;
    ProgressBar progressbar;
    ServiceRequestResponse jsonRequest;
    String JSONResponse = "";
    /**
     * Built during field initialization with this activity as its context, and shared by the
     * permission dialogs and the update prompt.
     */
    AlertDialogManager alert = new AlertDialogManager(this);
    /**
     * isActivityOnFront is set true by onStart and by work() once the permission check has been
     * started, and set false by onPause, onStop and onDestroy.
     */
    boolean proceedfurther = false, DeviceAuthorized = false, AppversionFlag = false, isActivityOnFront = false;

    /**
     * Stays null until onGPS runs, which is why onDestroy and both connection callbacks test it
     * before use.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequestHighAccuracy;
    LocationRequest mLocationRequestBalancedPowerAccuracy;
    DataBaseHandlerUpdate DBObjUpd;


    //for GPS on_off

    final static int REQUEST_CHECK_SETTINGS = 999;

    /**
     * Startup chain: optional store version check, then work(), the location permission check,
     * onGPS(), onConnected(), checkLocationSettings() and finally checkshared() to pick
     * the next screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        cd = new ConnectionDetector(getApplicationContext());
        DBObjIns = new DataBaseHandlerInsert(SplashScreenActivity.this);
        DBObjSel = new DataBaseHandlerSelect(SplashScreenActivity.this);
        DBObjDel = new DataBaseHandlerDelete(SplashScreenActivity.this);
        DBObjUpd = new DataBaseHandlerUpdate(SplashScreenActivity.this);


        // Locale.ENGLISH keeps the month abbreviation the same whatever the device language. The
        // comparison with the stored login date below depends on getting identical text on every
        // run.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        final String currentDate = dateFormat.format(new Date());
        // Each delete handler receives today's date string; which rows it removes is decided
        // inside the handler.
        DBObjDel.deleteLoginDetail(currentDate);
        String loginDate = SharedPreferenceManger.getLoginDates(SplashScreenActivity.this);
        // The comparison ignores case. Any stored login date other than today's text clears both
        // preference groups before checkshared reads isLogin and the other flags.
        if (!loginDate.equalsIgnoreCase(currentDate)) {
            SharedPreferenceManger.removeSharedPreferenceLoginCredintals(SplashScreenActivity.this);
            SharedPreferenceManger.removeSharedPreferenceBrownBird(SplashScreenActivity.this);
        }
        DBObjDel.deleteTotalPacketDetail(currentDate);
        DBObjDel.deleteTotalPickupDetail(currentDate);
        DBObjDel.deleteTotalDeliverrySellerDetail(currentDate);
        // Only looks up the progress bar view; nothing later in this class changes it.
        funGetControl();


        // Only the online branch can reach work() and the rest of the chain. Offline, a toast is
        // shown and the activity finishes 1000 ms later, which gives the toast time to appear
        // first.
        if (cd.isConnectingToInternet()) {
            getCurrentVersionOnPlayStore();
        } else {
            Toast.makeText(SplashScreenActivity.this, "Please Connect to Internet and TryAgain.", Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }

    }

    public void work() {
        final Handler handler = new Handler();

        // The second-long delay runs the connectivity recheck on the main thread, so the dialog
        // and permission calls inside run on the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // Offline at this point: the dialog has only an OK button, which opens the
                    // wireless settings screen and finishes this activity. The user has to
                    // relaunch the app after reconnecting. Touching outside the dialog does not
                    // dismiss it.
                    if (!cd.isConnectingToInternet()) {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashScreenActivity.this);
                        alertDialog.setTitle("Connection Error.");
                        alertDialog.setMessage("Sorry,No Internet Connection!!\n Enable Internet and Try Again.");
                        alertDialog.setIcon(R.drawable.fail);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(myIntent);
                                finish();
                            }
                        });
                        Dialog dialog = alertDialog.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    } else {

                        if (cd.isConnectingToInternet()) {
                            // The dispatcher calls onGPS directly when all three permissions are
                            // already held; otherwise it shows the rationale or the system
                            // request, and the answer comes back through
                            // onRequestPermissionsResult.
                            SplashScreenActivityPermissionsDispatcher.onGPSWithPermissionCheck(SplashScreenActivity.this);
                            isActivityOnFront = true;
                        }
                    }
                } catch (Exception ex) {
                    // Any exception here is only printed, and the launch chain stops on this
                    // screen.
                    ex.printStackTrace();
                }

            }
        }, 1000);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required: without it a permission answer for the dispatcher's request code
        // would never reach onGPS or the denial handlers.
        SplashScreenActivityPermissionsDispatcher.onRequestPermissionsResult(SplashScreenActivity.this, requestCode, grantResults);
    }

    public void onGPS() {
        // connect() is asynchronous. The chain continues only when onConnected fires; a failure or
        // suspension triggers another connect attempt.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    /**
     * Shown by the dispatcher when the platform says a rationale is due. Proceed re-issues the
     * permission request; cancel leads to showDeniedForLocation, which finishes the activity.
     */
    void showRationaleForLocation(@NonNull final PermissionRequest request) {
        alert.showDialog("GPS Permission Required", "Permission required to get location.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                request.cancel();
            }
        });
    }

    void showDeniedForLocation() {
        Toast.makeText(this, "Location permission denied.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * With never-ask-again set, the system dialog can no longer be shown, so the positive button
     * opens this app's details page in system settings, where the user grants access by hand; the
     * activity then finishes.
     */
    void showNeverAskForLocation() {
        alert.showDialog("GPS Permission Required", "Location permission denied with never ask again.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code. The parsed states are not read below; only the result code
        // decides what happens.
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        // Only the location settings resolution from checkLocationSettings is handled here. Other request codes are
        // ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        checkshared();
                        Toast.makeText(this, "GPS is ON!", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        Toast.makeText(this, "Please enable GPS to continue!", Toast.LENGTH_SHORT).show();
                        // finishAffinity also closes the activities below this one in the task
                        // that share its affinity, so declining GPS exits the app rather than
                        // returning to a previous screen.
                        finishAffinity();
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    /**
     * Starts ServiceForLive now and also sets a repeating RTC_WAKEUP alarm from the current
     * wall-clock time every 600000 ms, which is 10 minutes, waking the device to start the service
     * again. Each of the three service methods uses request code 0. Their PendingIntents still
     * stay distinct because the target components differ, so each alarm replaces only its own
     * earlier schedule.
     */
    public void funToRunBackgroundService() {
        Intent ServiceIntent = new Intent(SplashScreenActivity.this, ServiceForLive.class);
        startService(ServiceIntent);

        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(this, ServiceForLive.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long updateInterval = 600000;
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), updateInterval, pintent);


    }

    /**
     * Same start-now-and-every-10-minutes pattern as funToRunBackgroundService, aimed at
     * ServiceforPickup.
     */
    public void funToRunBackgroundServicePickup() {
        Intent ServiceIntent = new Intent(SplashScreenActivity.this, ServiceforPickup.class);
        startService(ServiceIntent);

        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(this, ServiceforPickup.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long updateInterval = 600000;
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), updateInterval, pintent);


    }

    /**
     * Same pattern again, aimed at ServiceForSaller.
     */
    public void funToRunBackgroundServiceSaller() {
        Intent ServiceIntent = new Intent(SplashScreenActivity.this, ServiceForSaller.class);
        startService(ServiceIntent);

        Calendar cal = Calendar.getInstance();
        Intent intent = new Intent(this, ServiceForSaller.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long updateInterval = 600000;
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), updateInterval, pintent);


    }


    /**
     * Final routing step, reached only after location settings are satisfied. A user who is not
     * logged in goes to LoginActivity. A logged-in user gets the three services started, then the
     * isBikeorVan flag and the pickup/delivery type pick the screen. For example, a logged-in user
     * with isBikeorVan true, type "pickup", the pickup totals saved and the pickup entry not saved
     * goes to EntryFormActivity.
     */
    private void checkshared() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        final String currentDate = dateFormat.format(new Date());
        if (SharedPreferenceManger.isLogin(SplashScreenActivity.this)) {
            funToRunBackgroundService();
            funToRunBackgroundServicePickup();
            funToRunBackgroundServiceSaller();
            // When isBikeorVan is false, the user goes to the dashboard, with the id from the
            // local database passed as the UserId extra.
            if (!SharedPreferenceManger.isBikeorVan(SplashScreenActivity.this)) {
                Intent intent = new Intent(SplashScreenActivity.this, DashBoardActivity.class);
                intent.putExtra("UserId", DBObjSel.getUserID());
                startActivity(intent);
                finish();
            } else if (SharedPreferenceManger.isBikeorVan(SplashScreenActivity.this)) {
                // Each of the three type branches follows the same ladder. If the totals flag is
                // unset, a totals screen opens only when the matching table check returns false.
                // Otherwise the entry form opens until its flag is saved, and then the report or
                // list screen opens.
                if (SharedPreferenceManger.getPickupDeliveryType(SplashScreenActivity.this).equalsIgnoreCase("Delivery")) {
                    if (!SharedPreferenceManger.isSaveofTotalPacket(SplashScreenActivity.this)) {
                        if (!DBObjSel.checkTotalPacketTable()) {
                            Intent intent = new Intent(SplashScreenActivity.this, DashBoardActivity.class);
                            intent.putExtra("UserId", DBObjSel.getUserID());
                            startActivity(intent);
                            finish();
                        }
                    } else if (!SharedPreferenceManger.isSaveofForm(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, EntryFormActivity.class));
                        finish();
                    } else if (SharedPreferenceManger.isSaveofForm(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, ListShowActivity.class));
                        finish();
                    }

                } else if (SharedPreferenceManger.getPickupDeliveryType(SplashScreenActivity.this).equalsIgnoreCase("Pickup")) {
                    if (!SharedPreferenceManger.isSaveofTotalPickup(SplashScreenActivity.this)) {
                        if (!DBObjSel.checkTotalPickupTable()) {
                            Intent intent = new Intent(SplashScreenActivity.this, TotalPacketActivity.class);
                            intent.putExtra("UserId", DBObjSel.getUserID());
                            startActivity(intent);
                            finish();
                        }
                    } else if (!SharedPreferenceManger.isSaveofPickupEntry(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, EntryFormActivity.class));
                        finish();
                    } else if (SharedPreferenceManger.isSaveofPickupEntry(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, PickupReportActivity.class));
                        finish();
                    }
                } else if (SharedPreferenceManger.getPickupDeliveryType(SplashScreenActivity.this).equalsIgnoreCase("SallerReturn")) {
                    if (!SharedPreferenceManger.isSaveofTotalDelievrySaller(SplashScreenActivity.this)) {
                        if (!DBObjSel.checkTotalDeliverySallerTable()) {
                            Intent intent = new Intent(SplashScreenActivity.this, TotalDeliverySallerActivity.class);
                            intent.putExtra("UserId", DBObjSel.getUserID());
                            startActivity(intent);
                            finish();
                        }
                    } else if (!SharedPreferenceManger.isSaveofSallerReturnEntry(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, SallerReturnFormActivity.class));
                        finish();
                    } else if (SharedPreferenceManger.isSaveofSallerReturnEntry(SplashScreenActivity.this)) {
                        startActivity(new Intent(SplashScreenActivity.this, SallerReturnReportActivity.class));
                        finish();
                    }
                }
            }
        } else if (!SharedPreferenceManger.isLogin(SplashScreenActivity.this)) {
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            finish();
        }
    }

    private void funGetControl() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }


    @Override
    public void onStart() {
        super.onStart();
        isActivityOnFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityOnFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityOnFront = false;
        // The null check covers the paths that finish before onGPS ever builds the client, such as
        // the offline exit or the update prompt.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityOnFront = false;
    }


    /**
     * Compares the installed versionName with the text of the first div[itemprop=softwareVersion]
     * element on the store page, read with a 30000 ms timeout on a background thread. Any
     * exception in the fetch returns null, including the case where no element matches and first()
     * yields nothing. The chain then continues to work() exactly as if the versions matched. Only
     * an exact, case-sensitive mismatch, for example installed "1.2" against listed "1.3", shows
     * the update prompt instead.
     */
    public void getCurrentVersionOnPlayStore() {
        String currentVersion = null;
        try {
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            final String finalCurrentVersion = currentVersion;
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        String latestVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                                .timeout(30000)
                                .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                .referrer("http://www.google.com")
                                .get()
                                .select("div[itemprop=softwareVersion]")
                                .first()
                                .ownText();
                        return latestVersion;
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(@Nullable String onlineVersion) {
                    super.onPostExecute(onlineVersion);
                    // onPostExecute runs on the main thread, so showAlertDialog and work() can
                    // touch the UI here.
                    if (onlineVersion != null) {
                        if (!onlineVersion.equals(finalCurrentVersion)) {
                            showAlertDialog();
                        } else {
                            work();
                        }
                    } else {
                        work();
                    }
                }
            }.execute();
        } catch (Exception e) {
        }
    }


    public void showAlertDialog() {
        alert.showDialogWithButtonTitle("Update", "Not Now", "Old Version", "New application update is available. You are using old version app.", true, new ICustomClickListener() {
            @Override
            public void onClick() {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
                finish();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(SplashScreenActivity.this, "Please Update BrownBird App To Continue.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Settings are checked only after the client connects. This makes onConnected the single
        // entry from the permission step to checkLocationSettings.
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only while not connected, so a suspension that reports while already
        // reconnected does not start a second attempt.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Retries the connection on failure, with no limit on the number of attempts.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    public void checkLocationSettings() {
        // Both requests ask for a 30 s interval and a 1 s fastest interval, one at high accuracy
        // and one at balanced power. The settings check tests the device against both together,
        // and BLE is marked as not needed.
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1000);
        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequestHighAccuracy).addLocationRequest(mLocationRequestBalancedPowerAccuracy);
        builder.setNeedBle(false);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(SplashScreenActivity.this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // requests; returning normally means location is usable and routing can
                    // proceed.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    checkshared();
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // RESOLUTION_REQUIRED opens the system dialog for turning location on. Its
                        // answer returns through onActivityResult with REQUEST_CHECK_SETTINGS,
                        // which then calls checkshared or exits.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(SplashScreenActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                            } catch (ClassCastException e) {
                            }
                            break;
                    }
                }
            }
        });
    }
}
