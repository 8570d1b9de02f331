/*
 * Drives the seller-return flow on Robolectric from dashboard to upload. Login and attendance lead
 * to a total screen, then a counts form whose percentages are checked as each field is typed, then
 * a report whose rows are posted to the CourierServer started in setUp. Each helper takes the
 * screen it is given and returns the screen its click opened, so steps chain as
 * upload(save(typeCounts(sellerForm(...)))). Every test checks the posted body through
 * Screens.posted and the stored row through DataBaseHandlerSelect.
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
public class SellerReturnTest {

    /**
     * Kept so a test can stop it in the middle of a flow to make an upload fail; setUp assigns a
     * new one before each test.
     */
    private CourierServer server;

    @Before
    public void setUp() {
        server = Screens.start();
    }

    @Test
    public void aSellerReturnDayIsCountedSavedUploadedAndReopenedByTheSplash() {
        SallerReturnFormActivity form = sellerForm("40");
        // The total saved on the total screen arrives filled in on the form.
        assertEquals("40", text(form, R.id.txttotaldeliverysaller));

        // Started again the same day, the splash brings back the form with its total.
        form = Screens.follow(Screens.nextStarted(Screens.open(SplashScreenActivity.class)));
        assertEquals("40", text(form, R.id.txttotaldeliverysaller));
        Screens.type(form, R.id.txtDoneDelivered, "30");
        // Delivery% is delivered over total times 100, to two places: 30 / 40 = 75.00.
        assertEquals("75.00", text(form, R.id.txtDeliveryper));
        Screens.type(form, R.id.txtAttempt, "5");
        // With no rejects typed yet, the total return equals the attempt share: 5 / 40 = 12.50 for
        // both fields.
        assertEquals("12.50/12.50", text(form, R.id.txtAttemptper) + "/" + text(form, R.id.txtTotalReturnper));
        Screens.type(form, R.id.txtReject, "3");
        // Reject% is 3 / 40 = 7.50, and the total return adds the attempt and reject shares: 12.50
        // + 7.50 = 20.00, the same as (5 + 3) / 40.
        assertEquals("7.50/20.00", text(form, R.id.txtRejectper) + "/" + text(form, R.id.txtTotalReturnper));
        form.findViewById(R.id.btnsave).performClick();
        SallerReturnReportActivity report = Screens.follow(Screens.nextStarted(form));

        // Each report label puts its field name before the value. The type reads Bike because
        // sellerForm picked the bike tile on the dashboard.
        View row = row(report);
        assertEquals("SallerReturn", text(row, R.id.lblPickDeliveryType));
        assertEquals("SallerReturnType: Bike", text(row, R.id.tvDeliveryType));
        assertEquals("TotalDelivery: 40", text(row, R.id.tvTotalDelivery));
        assertEquals("DoneDelivered: 30", text(row, R.id.tvDoneDelivered));
        assertEquals("Attempt: 5", text(row, R.id.tvAttempt));
        assertEquals("Reject: 3", text(row, R.id.tvReject));
        assertEquals("Delivery%: 75.00", text(row, R.id.tvDeliverPer));
        assertEquals("TotalReturn%: 20.00", text(row, R.id.tvTotalReturnPer));
        // Blue marks a row that has not been uploaded; the reopened report below shows the same
        // row red after its upload.
        assertEquals(Color.BLUE, stripColor(row));

        upload(report);
        Map<String, String> sent = Screens.posted("SellerReturn").get(0);
        // A first upload goes as CallType 1 with SellerReturnID 0, since no server id exists yet;
        // the update test expects CallType 2 with the stored id.
        assertEquals("1", sent.get("CallType"));
        assertEquals("0", sent.get("SellerReturnID"));
        // UserCode 502 is not the id 13 typed at login, so it is not a copy of what was typed.
        assertEquals("502", sent.get("UserCode"));
        assertEquals("40/30/5/3", sent.get("TotalDelivery") + "/" + sent.get("DoneDelivered") + "/"
                + sent.get("Attempt") + "/" + sent.get("Reject"));
        // The percentages are posted as the same two-place strings the form showed.
        assertEquals("75.00/12.50/7.50/20.00", sent.get("DeliveryPer") + "/" + sent.get("AttemptPer") + "/"
                + sent.get("RejectPer") + "/" + sent.get("TotalReturnPer"));
        assertEquals("Bike", sent.get("EntryType"));
        assertEquals("Successfully uploaded.", ShadowToast.getTextOfLatestToast());
        // Once the upload succeeds, the stored row holds a positive entry id.
        assertTrue(Integer.parseInt(storedId(report)) > 0);

        shadowOf(report).clickMenuItem(R.id.ReportPickup);
        assertEquals(PickupReportActivity.class.getName(), nextScreen(report));
        // Back from the report opens the dashboard and finishes the report.
        report.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), nextScreen(report));
        assertTrue(report.isFinishing());

        // A fresh splash launch lands on the report again, and the row is now red because it was
        // uploaded.
        SallerReturnReportActivity reopened = Screens.follow(Screens.nextStarted(Screens.open(SplashScreenActivity.class)));
        assertEquals(Color.RED, stripColor(row(reopened)));
        Screens.<ImageButton>barView(reopened, R.id.btnimageView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click queued on the main looper before the logout checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPreferenceManger.isLogin(reopened));
        // Logging out clears both the login flag and the stored user id, which then reads as an
        // empty string.
        assertEquals("", new DataBaseHandlerSelect(reopened).getUserID());
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void anUpdatedSellerReturnIsUploadedAgainUnderTheSameId() {
        // Builds the same 40/30/5/3 day as the first test and uploads it, so the row has a server
        // id before it is edited.
        SallerReturnReportActivity report = upload(save(typeCounts(sellerForm("40"), "30", "5"), "3"));
        String id = storedId(report);

        row(report).findViewById(R.id.btnUpdate).performClick();
        // Update on the row reopens the form, filled in from the stored row.
        SallerReturnFormActivity form = Screens.follow(Screens.nextStarted(report));
        assertEquals("30", text(form, R.id.txtDoneDelivered));
        assertEquals("20.00", text(form, R.id.txtTotalReturnper));
        // btnUpdates, which the third test clicks on a new form, is hidden when an existing row is
        // edited.
        assertEquals(View.GONE, form.findViewById(R.id.btnUpdates).getVisibility());
        Screens.type(form, R.id.txtDoneDelivered, "34");
        // 34 / 40 = 85.00.
        assertEquals("85.00", text(form, R.id.txtDeliveryper));
        form.findViewById(R.id.btnsave).performClick();
        // An edit has its own toast and rewrites the row in place; the count of 1 below shows that
        // no second row was added.
        assertEquals("Record is Successfully Updated.", ShadowToast.getTextOfLatestToast());
        report = Screens.follow(Screens.nextStarted(form));

        assertEquals("DoneDelivered: 34", text(row(report), R.id.tvDoneDelivered));
        // Editing turns the row blue again, so it is offered for upload once more.
        assertEquals(Color.BLUE, stripColor(row(report)));
        assertEquals(1, new DataBaseHandlerSelect(report).GetSallerReturnList().size());
        upload(report);
        // get(1) is the second SellerReturn post of this test; the first upload is at index 0.
        Map<String, String> sent = Screens.posted("SellerReturn").get(1);
        // The re-upload uses CallType 2 with the id the first upload stored, and afterwards the
        // stored id is unchanged.
        assertEquals("2", sent.get("CallType"));
        assertEquals(id, sent.get("SellerReturnID"));
        assertEquals("34", sent.get("DoneDelivered"));
        assertEquals("85.00", sent.get("DeliveryPer"));
        assertEquals(id, storedId(report));
    }

    @Test
    public void theTotalAndTheFormRefuseMissingOrTooLargeCounts() {
        // Follows the same steps as sellerForm but picks the van tile, so the saved row reads Van.
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnSaller).performClick();
        dashboard.findViewById(R.id.linearVanDelivery).performClick();
        TotalDeliverySallerActivity total = Screens.follow(Screens.nextStarted(dashboard));
        // Spaces alone count as empty: the total is refused and no screen is started.
        Screens.type(total, R.id.txttotalpacketSaller, "  ");
        total.findViewById(R.id.btntotalpacketsave).performClick();
        assertEquals("Plaese Enter TotalPacket ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(total).getNextStartedActivity());
        Screens.type(total, R.id.txttotalpacketSaller, "40");
        total.findViewById(R.id.btntotalpacketsave).performClick();
        SallerReturnFormActivity form = Screens.follow(Screens.nextStarted(total));

        form.findViewById(R.id.btnUpdates).performClick();
        Screens.type(form, R.id.txttotaldeliverysaller, "");
        Screens.type(form, R.id.txtDoneDelivered, "30");
        Screens.type(form, R.id.txtAttempt, "20");
        Screens.type(form, R.id.txtReject, "11");
        // An empty total is refused with the same message as an empty delivered count.
        assertRefused(form, "Please Enter Delivered value! ");
        Screens.type(form, R.id.txttotaldeliverysaller, "40");
        Screens.type(form, R.id.txtDoneDelivered, "");
        Screens.type(form, R.id.txtAttempt, "");
        Screens.type(form, R.id.txtReject, "");
        // The checks run in field order, so each refusal names the first field that is still
        // empty.
        assertRefused(form, "Please Enter Delivered value! ");
        Screens.type(form, R.id.txtDoneDelivered, "30");
        assertRefused(form, "Please Enter Attempt value!");
        Screens.type(form, R.id.txtAttempt, "20");
        assertRefused(form, "Please Enter Reject value!");
        Screens.type(form, R.id.txtReject, "11");
        // Delivered plus reject is 30 + 11 = 41, which is more than the total of 40, so the save
        // is refused.
        assertRefused(form, "Sum of Delivered & Reject is greater than TotalPacket");
        // None of the refused saves wrote a row.
        assertEquals(0, new DataBaseHandlerSelect(form).GetSallerReturnList().size());

        // Attempts are not part of the sum: 30 delivered and 10 rejected of 40 is saved.
        View row = row(save(form, "10"));
        assertEquals("SallerReturnType: Van", text(row, R.id.tvDeliveryType));
        // The 20 attempts are kept even though 30 + 10 + 20 is more than 40.
        assertEquals("Attempt: 20", text(row, R.id.tvAttempt));
    }

    @Test
    public void aFailedUploadLetsGoOfTheWaitDialogAndCanBeRetried() {
        // A row that is saved but not uploaded.
        SallerReturnReportActivity report = save(typeCounts(sellerForm("40"), "30", "5"), "3");
        // With the server stopped, the upload request cannot get an answer.
        server.stop();
        row(report).findViewById(R.id.btnUpload).performClick();
        // The wait dialog shows as soon as upload is clicked, before the request ends.
        assertTrue(report.progressdialog.isShowing());
        // Waits for the failure toast; by then the wait dialog must have been dismissed.
        Screens.waitFor(() -> "Improper URL, Please contact development team.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.progressdialog.isShowing());
        // The row stays blue, so the same upload can be tried again.
        assertEquals(Color.BLUE, stripColor(row(report)));

        // The failed attempt reached no server, so the retry is the first SellerReturn post and
        // still goes as a new entry with CallType 1.
        Screens.start();
        upload(report);
        assertEquals("1", Screens.posted("SellerReturn").get(0).get("CallType"));
    }

    /** Logs in, marks attendance in, chooses SallerReturn and Bike, saves the total: the form it opens. */
    private static SallerReturnFormActivity sellerForm(String totalDelivery) {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnSaller).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        TotalDeliverySallerActivity total = Screens.follow(Screens.nextStarted(dashboard));
        Screens.type(total, R.id.txttotalpacketSaller, totalDelivery);
        total.findViewById(R.id.btntotalpacketsave).performClick();
        return Screens.follow(Screens.nextStarted(total));
    }

    /**
     * Leaves the reject for save, so the calls nest as save(typeCounts(form, delivered, attempt),
     * reject).
     */
    private static SallerReturnFormActivity typeCounts(SallerReturnFormActivity form, String delivered, String attempt) {
        Screens.type(form, R.id.txtDoneDelivered, delivered);
        Screens.type(form, R.id.txtAttempt, attempt);
        return form;
    }

    /**
     * Types the reject, saves, and follows the report that the save opens.
     */
    private static SallerReturnReportActivity save(SallerReturnFormActivity form, String reject) {
        Screens.type(form, R.id.txtReject, reject);
        form.findViewById(R.id.btnsave).performClick();
        return Screens.follow(Screens.nextStarted(form));
    }

    /**
     * Uploads the report's first row through the shared helper under the SellerReturn name, and
     * returns the same report so calls can chain.
     */
    private static SallerReturnReportActivity upload(SallerReturnReportActivity report) {
        Screens.uploadFirstRow(report, R.id.recyclerlistSaller, "SellerReturn");
        return report;
    }

    private static void assertRefused(SallerReturnFormActivity form, String message) {
        // Uses the form's save button for the shared refusal check with the expected toast.
        Screens.assertRefused(form, R.id.btnsave, message);
    }

    private static String storedId(Activity activity) {
        // Reads the first stored seller-return row. Every test here stores only one row, because
        // an edit rewrites the row in place.
        return new DataBaseHandlerSelect(activity).GetSallerReturnList().get(0).getSallerReturnEntryId();
    }

    private static View row(SallerReturnReportActivity report) {
        // The first row of the seller report's list.
        return Screens.firstRow(report, R.id.recyclerlistSaller);
    }
}
