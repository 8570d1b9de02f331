/*
 * Robolectric tests of the pickup flow: log in, mark attendance, choose Pickup with Bike or Van,
 * and enter the day's total. The entry form then computes the done percentage, saves locally and
 * opens the report list, whose rows upload to the server as "PickupEntry". The helpers chain these
 * steps, so each test begins from a saved or uploaded row. The tests also cover updating an
 * uploaded entry, refusing bad counts in a fixed order, and a failed upload that is retried after
 * the server is started again.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fentevo.brownbird.Screens.nextScreen;
import static com.fentevo.brownbird.Screens.stripColor;
import static com.fentevo.brownbird.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;


import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import courier.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class PickupTest {

    /**
     * Kept so a test can stop the server to make an upload fail.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    @Test
    public void aPickupDayIsCountedSavedUploadedAndReopenedByTheSplash() {
        EntryFormActivity form = pickupForm("20");
        // For Pickup, the second-half pickup section shows and the packet section is hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearSecondHalfPickup).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearFirstHalfPacket).getVisibility());
        assertEquals("20", text(form, R.id.txttotalPickup));

        // Started again the same day, the splash brings back the form with its total.
        form = Screens.follow(Screens.nextStarted(Screens.open(SplashScreenActivity.class)));
        assertEquals("20", text(form, R.id.txttotalPickup));
        Screens.type(form, R.id.txtDonePickup, "15");
        // The percentage follows done over total: 15 / 20 = 75.00, with two decimals.
        assertEquals("75.00", text(form, R.id.txtTotaldonePickupPerc));
        PickupReportActivity report = save(form, "3", "2");

        View row = row(report);
        assertEquals("TotalPickup: 20", text(row, R.id.tvTotalPickup));
        assertEquals("DonePickup: 15", text(row, R.id.tvDonePickup));
        assertEquals("Delayed: 3", text(row, R.id.tvDelyad));
        assertEquals("Cancelled: 2", text(row, R.id.tvCancelled));
        assertEquals("TotaldonePickUp%: 75.00", text(row, R.id.tvTotalDonePickupper));
        assertEquals("PickUpType: Bike", text(row, R.id.tvPickupType));
        // The strip is blue while the row is not uploaded; a failed upload leaves it blue, and it
        // turns red once uploaded.
        assertEquals(Color.BLUE, stripColor(row));

        upload(report);
        Map<String, String> sent = Screens.posted("PickupEntry").get(0);
        // A first upload is sent with CallType "1" and ID "0"; an update sends "2" with the stored
        // ID.
        assertEquals("1", sent.get("CallType"));
        assertEquals("0", sent.get("PickupEntryID"));
        assertEquals("502", sent.get("UserCode"));
        assertEquals("20/15/3/2/75.00", sent.get("TotalPickup") + "/" + sent.get("DonePickup") + "/"
                + sent.get("Delayed") + "/" + sent.get("Cancelled") + "/" + sent.get("DonePickupPercent"));
        assertEquals("Bike", sent.get("EntryType"));
        assertEquals("Successfully uploaded.", ShadowToast.getTextOfLatestToast());
        // After the upload, the local row holds a positive ID that later updates reuse.
        assertTrue(Integer.parseInt(storedId(report)) > 0);

        shadowOf(report).clickMenuItem(R.id.ReportSaller);
        assertEquals(SallerReturnReportActivity.class.getName(), nextScreen(report));
        // Back from the report returns to the dashboard and finishes the report.
        report.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), nextScreen(report));
        assertTrue(report.isFinishing());

        // Started again, the splash now opens the report, and its row shows as uploaded.
        PickupReportActivity reopened = Screens.follow(Screens.nextStarted(Screens.open(SplashScreenActivity.class)));
        assertEquals(Color.RED, stripColor(row(reopened)));
        // The bar button and its confirm log out, clearing both the login flag and the stored user
        // ID.
        Screens.<ImageButton>barView(reopened, R.id.btnimageView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferenceManger.isLogin(reopened));
        assertEquals("", new DataBaseHandlerSelect(reopened).getUserID());
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void anUpdatedPickupIsUploadedAgainUnderTheSameId() {
        PickupReportActivity report = upload(save(typeDone(pickupForm("20"), "10"), "5", "5"));
        String id = storedId(report);

        // The update button reopens the form with the saved counts, and the form's own update
        // button is hidden in that mode.
        row(report).findViewById(R.id.btnUpdate).performClick();
        EntryFormActivity form = Screens.follow(Screens.nextStarted(report));
        assertEquals("10", text(form, R.id.txtDonePickup));
        assertEquals("5", text(form, R.id.txtDelyad));
        assertEquals(View.GONE, form.findViewById(R.id.btnUpdatePickup).getVisibility());
        Screens.type(form, R.id.txtDonePickup, "18");
        // 18 / 20 gives 90.00.
        assertEquals("90.00", text(form, R.id.txtTotaldonePickupPerc));
        Screens.type(form, R.id.txtDelyad, "1");
        Screens.type(form, R.id.txtCancelled, "1");
        form.findViewById(R.id.btnsavePickup).performClick();
        assertEquals("Record is Successfully Updated.", ShadowToast.getTextOfLatestToast());
        report = Screens.follow(Screens.nextStarted(form));

        assertEquals("DonePickup: 18", text(row(report), R.id.tvDonePickup));
        assertEquals(Color.BLUE, stripColor(row(report)));
        // Saving the edit replaces the row rather than adding one.
        assertEquals(1, new DataBaseHandlerSelect(report).GetPickupEntryList().size());
        upload(report);
        Map<String, String> sent = Screens.posted("PickupEntry").get(1);
        assertEquals("2", sent.get("CallType"));
        // The update reuses the ID returned by the first upload, and the stored ID is unchanged
        // afterwards.
        assertEquals(id, sent.get("PickupEntryID"));
        assertEquals("18", sent.get("DonePickup"));
        assertEquals("90.00", sent.get("DonePickupPercent"));
        assertEquals(id, storedId(report));
    }

    @Test
    public void theTotalAndTheFormRefuseMissingOrTooLargeCounts() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnPickup).performClick();
        // Van is chosen here, so the saved row at the end reports Van.
        dashboard.findViewById(R.id.linearVanDelivery).performClick();
        TotalPacketActivity total = Screens.follow(Screens.nextStarted(dashboard));
        assertEquals(View.VISIBLE, total.findViewById(R.id.linearTotalPickUp).getVisibility());
        total.findViewById(R.id.btntotalpickupsave).performClick();
        // An empty total is refused on the total screen, and no form opens.
        assertEquals("Plaese Enter TotalPickup ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(total).getNextStartedActivity());
        Screens.type(total, R.id.txttotalpickup, "20");
        total.findViewById(R.id.btntotalpickupsave).performClick();
        EntryFormActivity form = Screens.follow(Screens.nextStarted(total));

        form.findViewById(R.id.btnUpdatePickup).performClick();
        Screens.type(form, R.id.txttotalPickup, "");
        Screens.type(form, R.id.txtDonePickup, "12");
        // The checks run in a fixed order: total, done, delayed, cancelled and percentage must be
        // present first, then each count is compared with the total, then their sum.
        assertRefused(form, "Please Enter TotalPickup value!");
        Screens.type(form, R.id.txttotalPickup, "20");
        Screens.type(form, R.id.txtDonePickup, "");
        assertRefused(form, "Please Enter DonePickup value! ");
        Screens.type(form, R.id.txtDonePickup, "12");
        assertRefused(form, "Please Enter Delyad value!");
        Screens.type(form, R.id.txtDelyad, "5");
        assertRefused(form, "Please Enter Cancelled value!");
        Screens.type(form, R.id.txtCancelled, "4");
        // A percentage of a single space counts as missing.
        Screens.type(form, R.id.txtTotaldonePickupPerc, " ");
        assertRefused(form, "Please Enter TotalDonePickup% value!");
        // 21 is more than the total of 20.
        Screens.type(form, R.id.txtDonePickup, "21");
        assertRefused(form, "DonePickup cannot greater than TotalPickup");
        Screens.type(form, R.id.txtDonePickup, "12");
        Screens.type(form, R.id.txtDelyad, "21");
        assertRefused(form, "Delyad cannot greater than TotalPickup");
        Screens.type(form, R.id.txtDelyad, "5");
        Screens.type(form, R.id.txtCancelled, "21");
        assertRefused(form, "Cancelled cannot greater than TotalPickup");
        Screens.type(form, R.id.txtCancelled, "4");
        // 12 + 5 + 4 = 21, which is more than 20, so even the sum is refused.
        assertRefused(form, "Sum of DonePickup & Delyad & Cancelled  is greater than TotalPickup");
        // None of the refused saves stored a row.
        assertEquals(0, new DataBaseHandlerSelect(form).GetPickupEntryList().size());

        // 12 + 5 + 3 = 20 equals the total and is accepted.
        Screens.type(form, R.id.txtCancelled, "3");
        assertEquals("PickUpType: Van", text(row(save(form, "5", "3")), R.id.tvPickupType));
    }

    @Test
    public void aFailedUploadLetsGoOfTheWaitDialogAndCanBeRetried() {
        PickupReportActivity report = save(typeDone(pickupForm("20"), "10"), "5", "5");
        server.stop();
        row(report).findViewById(R.id.btnUpload).performClick();
        assertTrue(report.progressdialog.isShowing());
        // The stopped server ends the upload with a toast and dismisses the wait dialog; the row
        // stays unuploaded.
        Screens.waitFor(() -> "Improper URL. Please contact development team.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.progressdialog.isShowing());
        assertEquals(Color.BLUE, stripColor(row(report)));

        // The server is started again, and the retry is the first post it records, still sent as
        // an insert.
        Screens.start();
        upload(report);
        assertEquals("1", Screens.posted("PickupEntry").get(0).get("CallType"));
    }

    /** Logs in, marks attendance in, chooses Pickup and Bike, saves the total: the form it opens. */
    private static EntryFormActivity pickupForm(String totalPickup) {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnPickup).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        TotalPacketActivity total = Screens.follow(Screens.nextStarted(dashboard));
        Screens.type(total, R.id.txttotalpickup, totalPickup);
        total.findViewById(R.id.btntotalpickupsave).performClick();
        return Screens.follow(Screens.nextStarted(total));
    }

    private static EntryFormActivity typeDone(EntryFormActivity form, String done) {
        Screens.type(form, R.id.txtDonePickup, done);
        return form;
    }

    /**
     * Fills delayed and cancelled, saves, and returns the report screen that the save opens.
     */
    private static PickupReportActivity save(EntryFormActivity form, String delayed, String cancelled) {
        Screens.type(form, R.id.txtDelyad, delayed);
        Screens.type(form, R.id.txtCancelled, cancelled);
        form.findViewById(R.id.btnsavePickup).performClick();
        return Screens.follow(Screens.nextStarted(form));
    }

    /**
     * Uploads the report's first row, the one named by the list ID, and returns the report for
     * chaining.
     */
    private static PickupReportActivity upload(PickupReportActivity report) {
        Screens.uploadFirstRow(report, R.id.recyclerlistshows, "PickupEntry");
        return report;
    }

    private static void assertRefused(EntryFormActivity form, String message) {
        Screens.assertRefused(form, R.id.btnsavePickup, message);
    }

    /**
     * Reads the ID of the first stored pickup entry, which is "0"-posted before upload and
     * positive after.
     */
    private static String storedId(Activity activity) {
        return new DataBaseHandlerSelect(activity).GetPickupEntryList().get(0).getPickupEntryId();
    }

    /**
     * The first row of the report's list.
     */
    private static View row(PickupReportActivity report) {
        return Screens.firstRow(report, R.id.recyclerlistshows);
    }
}
