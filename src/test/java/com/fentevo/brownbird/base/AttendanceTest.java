/*
 * Drives marking attendance in and out from four places: the dashboard's dialog, the separate in
 * screen, the out screen and the report screens. Each test checks what is posted to the courier
 * server under "attendance", the toasts and dialogs shown, and the attendance-out flag kept in
 * SharedPreferenceManger. setUp starts a fresh server and keeps it in server, so a test can stop
 * it to make posts fail and then start another. Every test logs in first.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import courier.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Toast the reports show when out is tried before every saved row is uploaded; compared
     * verbatim.
     */
    private static final String NOT_UPLOADED = "You cannot mark attandance out as you haven't uploaded all your Records.";
    /**
     * Dialog message shown once the out flag is set; compared verbatim.
     */
    private static final String ALREADY_OUT = "You have already marked attendance out once.Hence you cannot do it again today!";

    /**
     * Replaced when a test starts the server again, so a later stop() reaches the running one.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    @Test
    public void theDashboardMarksInWithShiftMeterReadingAndOdometerPhotoThenOpensTheTiles() throws Exception {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        // A tile tapped before attendance is marked in only shows a toast.
        assertEquals("Please Mark the Attendence", ShadowToast.getTextOfLatestToast());

        TextView button = Screens.barView(dashboard, R.id.btnAttendence);
        button.performClick();
        // Confirming with no shift chosen is refused with a toast and posts nothing.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Choose One Of the Shift.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Screens.posted("attendance").size());

        button.performClick();
        AlertDialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(R.id.rbtnEvening)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txtMeterReadings)).setText("4521");
        dialog.findViewById(R.id.takePicture).performClick();
        // Plays the camera returning a photo into the dashboard's photoFile, which the post then
        // carries as OdometerPhoto.
        Screens.playCamera(dashboard, dashboard.photoFile);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the label to flip keeps the posted checks below from running before the post
        // has arrived.
        Screens.waitFor(() -> button.getText().toString().equals("Attendence Out"));

        List<Map<String, String>> posted = Screens.posted("attendance");
        assertEquals(1, posted.size());
        Map<String, String> sent = posted.get(0);
        assertEquals("IN", sent.get("Status"));
        assertEquals("502", sent.get("UserCode"));
        assertEquals("Evening", sent.get("Shift"));
        assertEquals("4521", sent.get("MeterReading"));
        assertFalse(sent.get("OdometerPhoto").isEmpty());
        // Latitude and longitude are parsed and compared within 1e-9, so the digits' formatting in
        // the post does not matter.
        assertEquals(18.52, Double.parseDouble(sent.get("Latitude")), 1e-9);
        assertEquals(73.85, Double.parseDouble(sent.get("Longitude")), 1e-9);

        dashboard.findViewById(R.id.rbtnDelivery).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        // With Delivery chosen and attendance in, the bike tile starts TotalPacketActivity and
        // stores "Bike" as the delivery type.
        Intent next = Screens.nextStarted(dashboard);
        assertEquals(TotalPacketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bike", SharedPreferenceManger.getDeliveryType(dashboard));
    }

    @Test
    public void theDashboardMarksOutOnceAndRefusesASecondMarkOut() throws Exception {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);

        markOut(dashboard);
        // Waits for the second post and for the please-wait dialog to close, because the toast and
        // the flag are checked next.
        Screens.waitFor(() -> Screens.posted("attendance").size() == 2 && !dashboard.pDialog.isShowing());
        Map<String, String> sent = Screens.posted("attendance").get(1);
        assertEquals("Out", sent.get("Status"));
        // The dashboard's out post sends Status "Out" with an empty Shift, unlike the in post.
        assertEquals("", sent.get("Shift"));
        assertFalse(sent.get("OdometerPhoto").isEmpty());
        assertEquals("Attendence is Marked OUT", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceManger.isAttendenceOUT(dashboard));

        // A fresh dashboard reads the stored flag. Its button still reads "Attendence Out", and
        // tapping it only shows the refusal dialog, leaving two posts.
        DashBoardActivity again = Screens.open(DashBoardActivity.class);
        TextView button = Screens.barView(again, R.id.btnAttendence);
        assertEquals("Attendence Out", button.getText().toString());
        button.performClick();
        assertEquals(ALREADY_OUT, shadowOf(latestDialog()).getMessage().toString());
        assertEquals(2, Screens.posted("attendance").size());
    }

    @Test
    public void markingOutWithLocationOffPostsOutOnceTheSettingsScreenTurnsItOn() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        LocationManager locationManager = dashboard.getSystemService(LocationManager.class);
        // With both providers disabled there is no location, so the out waits on the settings
        // screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        TextView button = Screens.barView(dashboard, R.id.btnAttendence);
        button.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-slot array lets the lambda below keep the intent it finds while polling; a plain
        // local would have to be effectively final.
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        // Polls started-for-result activities until one is the location-settings screen.
        Screens.waitFor(() -> (settings[0] = shadowOf(dashboard).getNextStartedActivityForResult()) != null
                && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings[0].intent.getAction()));
        assertEquals(DashBoardActivity.REQUEST_CHECK_SETTINGS, settings[0].requestCode);
        // Only the earlier in post exists so far: the out is held until location is back.
        assertEquals(1, Screens.posted("attendance").size());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reports the settings screen back as RESULT_OK with GPS now on, which lets the pending
        // out post go.
        shadowOf(dashboard).callOnActivityResult(DashBoardActivity.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        Screens.waitFor(() -> Screens.posted("attendance").size() == 2 && !dashboard.pDialog.isShowing());
        assertEquals("Out", Screens.posted("attendance").get(1).get("Status"));
        assertTrue(SharedPreferenceManger.isAttendenceOUT(dashboard));
    }

    @Test
    public void aFailedPostTakesThePleaseWaitDialogDown() throws Exception {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        // With the server stopped, the in post fails with a ConnectException toast; the dialog
        // must close and the button must stay "Attendence In".
        server.stop();
        TextView button = Screens.barView(dashboard, R.id.btnAttendence);
        button.performClick();
        AlertDialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(R.id.rbtnMorning)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // String.valueOf keeps the check working while no toast has been shown yet.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        assertFalse(dashboard.pDialog.isShowing());
        assertEquals("Attendence In", button.getText().toString());

        // A new server lets the in succeed; it is then stopped again so the out post fails and the
        // out flag stays unset.
        server = Screens.start();
        Screens.markAttendanceIn(dashboard);
        server.stop();
        markOut(dashboard);
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        assertFalse(dashboard.pDialog.isShowing());
        assertFalse(SharedPreferenceManger.isAttendenceOUT(dashboard));
    }

    @Test
    public void theAttendanceInAndOutScreensPostTheirStatus() {
        Screens.login("13", "ravi@13");
        AttendenceINActivity in = Screens.open(AttendenceINActivity.class);
        in.findViewById(R.id.btnattendenceIn).performClick();
        // The in screen starts the dashboard and finishes itself. The dashboard then shows
        // attendance as in and opens the total screen.
        DashBoardActivity dashboard = Screens.follow(Screens.nextStarted(in));
        assertTrue(in.isFinishing());
        assertEquals("Attendence Out", Screens.<TextView>barView(dashboard, R.id.btnAttendence).getText().toString());
        dashboard.findViewById(R.id.rbtnDelivery).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        assertEquals(TotalPacketActivity.class.getName(), Screens.nextScreen(dashboard));
        Map<String, String> sent = Screens.posted("attendance").get(0);
        assertEquals("IN", sent.get("Status"));
        assertEquals("502", sent.get("UserCode"));
        assertEquals(18.52, Double.parseDouble(sent.get("Latitude")), 1e-9);

        AttendenceOutActivity out = Screens.open(AttendenceOutActivity.class);
        out.findViewById(R.id.btnattendenceOut).performClick();
        // The out screen posts "OUT", in upper case unlike the dashboard's "Out". It then shows
        // its toast, opens the delivery report and logs the user out.
        assertEquals(ListShowActivity.class.getName(), Screens.nextScreen(out));
        assertEquals("OUT", Screens.posted("attendance").get(1).get("Status"));
        assertEquals("Attendence is Mark Out", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceManger.isLogin(out));
    }

    @Test
    public void theOutScreenTakesItsFlagBackWithoutAFixOrAnAnswerAndBothScreensEndTheirUpdates() {
        Screens.login("13", "ravi@13");
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Baseline count of location listeners, since the login may already have registered some;
        // each of the two screens must add exactly one during setup.
        int listening = shadowOf(locationManager).getLocationUpdateListeners().size();
        ActivityController<AttendenceINActivity> in = Robolectric.buildActivity(AttendenceINActivity.class).setup();
        ActivityController<AttendenceOutActivity> out = Robolectric.buildActivity(AttendenceOutActivity.class).setup();
        // Idles so any registration posted to the main looper has run before the listeners are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listening + 2, shadowOf(locationManager).getLocationUpdateListeners().size());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With no provider on, the out screen asks about GPS settings instead of posting.
        out.get().findViewById(R.id.btnattendenceOut).performClick();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(latestDialog()).getMessage().toString());
        assertFalse(SharedPreferenceManger.isAttendenceOUT(out.get()));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        server.stop();
        // GPS is on but the server is down, so the post fails with its own toast; neither the out
        // flag nor the logout happens.
        out.get().findViewById(R.id.btnattendenceOut).performClick();
        Screens.waitFor(() -> "Attendence is not Marked Out. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferenceManger.isAttendenceOUT(out.get()));
        assertTrue(SharedPreferenceManger.isLogin(out.get()));

        // Destroying both screens must remove their listeners, bringing the count back to the
        // baseline.
        in.destroy();
        out.destroy();
        assertEquals(listening, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void theReportsAllowOutOnlyOnceEverySavedKindWasUploadedToday() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnDelivery).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        TotalPacketActivity total = Screens.follow(Screens.nextStarted(dashboard));

        shadowOf(total).clickMenuItem(R.id.ReportDelivery);
        ListShowActivity empty = Screens.follow(Screens.nextStarted(total));
        // The delivery report with no saved rows refuses out with its own toast.
        Screens.barView(empty, R.id.btnAttendence).performClick();
        assertEquals("You haven't saved any records.", ShadowToast.getTextOfLatestToast());

        Screens.type(total, R.id.txttotalpacket, "10");
        total.findViewById(R.id.btntotalpacketsave).performClick();
        EntryFormActivity form = Screens.follow(Screens.nextStarted(total));
        // With a total of 10, delivered 8 plus reject 1 is 9, within the total, and MPOS 2 plus
        // COD 5 is 7, within the 8 delivered, so the save passes.
        int[] fields = {R.id.txtDelivered, R.id.txtAttempt, R.id.txtReject, R.id.txtMPOS, R.id.txtCODPKT, R.id.txtC2D,
                R.id.txtCash, R.id.txtPayLink};
        String[] values = {"8", "1", "1", "2", "5", "0", "3", "0"};
        for (int i = 0; i < fields.length; i++) {
            Screens.type(form, fields[i], values[i]);
        }
        form.findViewById(R.id.btnsave).performClick();
        ListShowActivity list = Screens.follow(Screens.nextStarted(form));
        DashBoardActivity back = Screens.open(DashBoardActivity.class);
        Screens.barView(back, R.id.btnAttendence).performClick();
        // Once a record exists, the dashboard's attendance button opens the delivery report
        // instead of its dialog.
        assertEquals(ListShowActivity.class.getName(), Screens.nextStarted(back).getComponent().getClassName());

        TextView out = Screens.barView(list, R.id.btnAttendence);
        out.performClick();
        assertEquals(NOT_UPLOADED, ShadowToast.getTextOfLatestToast());
        // While the delivery row is not uploaded, the pickup and seller-return reports refuse in
        // the same way, though they have no rows of their own.
        shadowOf(list).clickMenuItem(R.id.ReportPickup);
        PickupReportActivity pickups = Screens.follow(Screens.nextStarted(list));
        assertRefused(pickups, NOT_UPLOADED);
        shadowOf(list).clickMenuItem(R.id.ReportSaller);
        SallerReturnReportActivity returns = Screens.follow(Screens.nextStarted(list));
        assertRefused(returns, NOT_UPLOADED);

        RecyclerView rows = list.findViewById(R.id.recyclerlistshow);
        // Idles so the recycler view lays out its row before that row's upload button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.btnUpload).performClick();
        Screens.waitFor(() -> "Successfully uploaded.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Screens.posted("packetsentry").get(0).get("CallType"));

        // With the only saved row uploaded, out now goes through a confirmation dialog.
        out.performClick();
        AlertDialog confirm = latestDialog();
        assertEquals("Do You Want to Mark Attendence?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.posted("attendance").size() == 2 && SharedPreferenceManger.isAttendenceOUT(list));
        Map<String, String> sent = Screens.posted("attendance").get(1);
        assertEquals("OUT", sent.get("Status"));
        // The report's out post carries Shift "Morning", unlike the empty Shift of the dashboard's
        // out.
        assertEquals("Morning", sent.get("Shift"));
        assertEquals("Attendence Out", out.getText().toString());

        // The other two reports read the now-set flag and refuse with the dialog; the count stays
        // at two posts.
        Screens.barView(pickups, R.id.btnAttendence).performClick();
        assertEquals(ALREADY_OUT, shadowOf(latestDialog()).getMessage().toString());
        Screens.barView(returns, R.id.btnAttendence).performClick();
        assertEquals(ALREADY_OUT, shadowOf(latestDialog()).getMessage().toString());
        assertEquals(2, Screens.posted("attendance").size());
    }

    /**
     * The AlertDialog built most recently, cast from the platform dialog type that Robolectric
     * returns.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Marks out on the dashboard's dialog with a meter reading and an odometer photo. */
    private static void markOut(DashBoardActivity dashboard) throws Exception {
        // No shift is chosen here; the dashboard's out post sends it as an empty Shift.
        Screens.barView(dashboard, R.id.btnAttendence).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.txtMeterReadings)).setText("4580");
        dialog.findViewById(R.id.takePicture).performClick();
        Screens.playCamera(dashboard, dashboard.photoFile);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Taps the report's attendance button and expects exactly message as the latest toast.
     */
    private static void assertRefused(AppCompatActivity report, String message) {
        Screens.barView(report, R.id.btnAttendence).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
