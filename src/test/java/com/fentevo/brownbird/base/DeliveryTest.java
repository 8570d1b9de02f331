/*
 * Runs a delivery day through the screens: the dashboard tile, the total screen, the entry form
 * with its checks and percentages, and the report where rows are uploaded, updated and uploaded
 * again. Each test starts a courier server in setUp, and the first test stops it to make an upload
 * fail. Rows posted under "packetsentry" are checked field by field, and a row's type strip shows
 * whether it is uploaded. The helpers below build the entry form, type the eight counts in COUNTS
 * order and tap upload, resetting toasts so each wait sees only the new answer.
 */
package com.fentevo.brownbird.base;

import static com.fentevo.brownbird.Screens.stripColor;
import static com.fentevo.brownbird.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;


import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.sharedpreference.SharedPreferenceManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import courier.CourierServer;

/** The delivery day: total, entry form, report with upload and update, as the courier sees it. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /**
     * Count fields in the order fill types them and the form asks for them when they are empty.
     */
    private static final int[] COUNTS = {R.id.txtDelivered, R.id.txtAttempt, R.id.txtReject, R.id.txtMPOS,
            R.id.txtCODPKT, R.id.txtC2D, R.id.txtCash, R.id.txtPayLink};

    private CourierServer courier;

    @Before
    public void setUp() {
        courier = Screens.start();
    }

    @Test
    public void theDayRunsFromTheTotalToTheUploadedRowAndTheSplashReopensTheReport() {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnDelivery).performClick();
        dashboard.findViewById(R.id.linearBikeDelivery).performClick();
        TotalPacketActivity total = Screens.follow(Screens.nextStarted(dashboard));
        assertEquals("Total Delivery", text(Screens.barView(total, R.id.textViewTotalPacket)));
        // The pickup total row is hidden on the delivery path.
        assertEquals(View.GONE, total.findViewById(R.id.linearTotalPickUp).getVisibility());

        total.findViewById(R.id.btntotalpacketsave).performClick();
        // An empty total is refused with a toast, and the screen stays open.
        assertEquals("Plaese Enter TotalPacket ", ShadowToast.getTextOfLatestToast());
        assertFalse(total.isFinishing());
        Screens.type(total, R.id.txttotalpacket, "50");
        total.findViewById(R.id.btntotalpacketsave).performClick();
        EntryFormActivity form = Screens.follow(Screens.nextStarted(total));
        // With only the total saved, a fresh splash sends the user back to the entry form.
        assertEquals(EntryFormActivity.class.getName(), splashOpens());

        assertEquals(View.GONE, form.findViewById(R.id.linearSecondHalfPickup).getVisibility());
        assertEquals("DeliveryEntry", text(Screens.barView(form, R.id.textViewType)));
        assertEquals("50", text(form, R.id.txttotalpacket));
        fill(form, "40", "6", "4", "10", "20", "5", "10", "5");
        // Two-decimal percentages of the total of 50: 40 delivered gives 80.00, 6 attempt 12.00, 4
        // reject 8.00, and attempt plus reject, 10, gives 20.00 total return.
        assertEquals("80.00|12.00|8.00|20.00|50.00", String.join("|", text(form, R.id.txtDeliveryper),
                text(form, R.id.txtAttemptper), text(form, R.id.txtRejectper), text(form, R.id.txtTotalReturnper),
                text(form, R.id.txtMPOSPer)));
        form.findViewById(R.id.btnsave).performClick();
        ListShowActivity report = Screens.follow(Screens.nextStarted(form));

        View row = row(report);
        // Each expected label text pairs with the view id at the same index in fields below.
        String[] shown = {"Delivery", "DeliveryType: Bike", "Total Delivery: 50", "Done Delivered: 40", "Attempt: 6",
                "Reject: 4", "MPOS: 10", "Total COD: 20", "C2D: 5", "Cash: 10", "Pay Link: 5", "Delivery%: 80.00",
                "MPOS%: 50.00", "Attempt%: 12.00", "Reject%: 8.00", "Total Return%: 20.00"};
        int[] fields = {R.id.lblPickDeliveryType, R.id.tvDeliveryType, R.id.tvTotalPacket, R.id.tvDelivered,
                R.id.tvAttempt, R.id.tvReject, R.id.tvMPOS, R.id.tvCODPKT, R.id.tvC2D, R.id.tvCash, R.id.tvPayLink,
                R.id.tvDeliverPer, R.id.txtMPOSPer, R.id.tvAttemptPer, R.id.tvRejectPer, R.id.tvTotalReturnPer};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(row.findViewById(fields[i])));
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnUpdate).getVisibility());

        courier.stop(); // unreachable: the upload fails, its wait dialog closes and the row stays to upload
        row.findViewById(R.id.btnUpload).performClick();
        Screens.waitFor(() -> "Improper URL. Please contact development team.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload's progress dialog has closed, and the strip stays blue, the
        // not-uploaded colour.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertEquals(Color.BLUE, strip(report));
        Screens.start(); // reachable again
        upload(report);
        Map<String, String> sent = Screens.posted("packetsentry").get(0);
        // A first upload posts CallType 1 with PacketEntryID 0; the update test sees CallType 2
        // with the id stored after such an upload.
        assertEquals("1|0|502|Bike", String.join("|", sent.get("CallType"), sent.get("PacketEntryID"),
                sent.get("UserCode"), sent.get("EntryType")));
        assertEquals("50|40|6|4|10|20|5|10|5|80.00|50.00|12.00|8.00|20.00", String.join("|", sent.get("TotalPackets"),
                sent.get("Delivered"), sent.get("Attempt"), sent.get("Reject"), sent.get("Mpos"), sent.get("CODPkts"),
                sent.get("C2D"), sent.get("Cash"), sent.get("PayLink"), sent.get("DeliveryPer"), sent.get("MPOSPer"),
                sent.get("AttemptPer"), sent.get("RejectPer"), sent.get("TotalReturnPer")));
        assertEquals(Color.RED, strip(report));

        // With an uploaded row, a fresh splash opens the report instead of the form.
        assertEquals(ListShowActivity.class.getName(), splashOpens());
        // The bar's image button asks for confirmation. Confirming finishes the report, logs out
        // and clears the stored user id.
        Screens.barView(report, R.id.btnimageView).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(report::isFinishing);
        assertFalse(SharedPreferenceManger.isLogin(report));
        assertEquals("", new DataBaseHandlerSelect(report).getUserID());
    }

    @Test
    public void anUpdatedRowIsUploadedAgainAsCallType2WithTheServersId() {
        EntryFormActivity first = deliveryForm(R.id.linearVanDelivery);
        fill(first, "40", "6", "4", "10", "20", "5", "10", "5");
        first.findViewById(R.id.btnsave).performClick();
        ListShowActivity report = Screens.follow(Screens.nextStarted(first));
        upload(report);
        // Id read back from the uploaded row, expected as PacketEntryID when the row is posted
        // again.
        String serverId = new DataBaseHandlerSelect(report).GetEntryFormList().get(0).getPacketEntryId();

        // Update opens the form filled with the row's values and finishes the report.
        row(report).findViewById(R.id.btnUpdate).performClick();
        EntryFormActivity form = Screens.follow(Screens.nextStarted(report));
        assertTrue(report.isFinishing());
        StringBuilder values = new StringBuilder(text(form.findViewById(R.id.txttotalpacket)));
        for (int id : new int[] {R.id.txtDelivered, R.id.txtAttempt, R.id.txtReject, R.id.txtMPOS, R.id.txtCODPKT,
                R.id.txtC2D, R.id.txtCash, R.id.txtPayLink, R.id.txtDeliveryper, R.id.txtMPOSPer, R.id.txtAttemptper,
                R.id.txtRejectper, R.id.txtTotalReturnper}) {
            values.append('|').append(text(form.findViewById(id)));
        }
        assertEquals("50|40|6|4|10|20|5|10|5|80.00|50.00|12.00|8.00|20.00", values.toString());
        // Delivered 42 and reject 2 give 42/50 = 84.00, and with attempt 6, total return is
        // (6+2)/50 = 16.00; both are checked in the post below.
        Screens.type(form, R.id.txtDelivered, "42");
        Screens.type(form, R.id.txtReject, "2");
        form.findViewById(R.id.btnsave).performClick();
        assertEquals("Record is Successfully Updated.", ShadowToast.getTextOfLatestToast());
        report = Screens.follow(Screens.nextStarted(form));
        assertEquals("Done Delivered: 42", text(row(report).findViewById(R.id.tvDelivered)));
        // The edited row is blue again until it is uploaded again.
        assertEquals(Color.BLUE, strip(report));

        upload(report);
        Map<String, String> sent = Screens.posted("packetsentry").get(1);
        assertEquals("2|" + serverId + "|Van|42|2|84.00|16.00", String.join("|", sent.get("CallType"),
                sent.get("PacketEntryID"), sent.get("EntryType"), sent.get("Delivered"), sent.get("Reject"),
                sent.get("DeliveryPer"), sent.get("TotalReturnPer")));
        assertEquals(Color.RED, strip(report));

        // Each menu item starts its report, and back starts the dashboard and finishes the report.
        report.onOptionsItemSelected(new RoboMenuItem(R.id.ReportPickup));
        assertEquals(PickupReportActivity.class.getName(), Screens.nextStarted(report).getComponent().getClassName());
        report.onOptionsItemSelected(new RoboMenuItem(R.id.ReportSaller));
        assertEquals(SallerReturnReportActivity.class.getName(), Screens.nextStarted(report).getComponent().getClassName());
        report.onBackPressed();
        assertEquals(DashBoardActivity.class.getName(), Screens.nextStarted(report).getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void theEntryFormAsksForEachEmptyFieldInTurnThenChecksTheCounts() {
        EntryFormActivity form = deliveryForm(R.id.linearBikeDelivery);
        form.findViewById(R.id.btnUpdates).performClick();
        // An empty total is reported first, even though delivered is filled.
        Screens.type(form, R.id.txttotalpacket, "");
        Screens.type(form, R.id.txtDelivered, "8");
        form.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter TotalPacket value!", ShadowToast.getTextOfLatestToast());
        Screens.type(form, R.id.txttotalpacket, "50");
        Screens.type(form, R.id.txtDelivered, "");
        String[] asked = {"Please Enter Delivered value! ", "Please Enter Attempt value!", "Please Enter Reject value!",
                "Please Enter MPOS value!", "Please Enter Total COD value!", "Please Enter C2D value!",
                "Please Enter Cash value!", "Please Enter PayLink value!"};
        // Each save stops at the first empty count, names it in a toast and focuses it; typing "1"
        // there moves the check on to the next field.
        for (int i = 0; i < COUNTS.length; i++) {
            form.findViewById(R.id.btnsave).performClick();
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            assertTrue(form.findViewById(COUNTS[i]).isFocused());
            Screens.type(form, COUNTS[i], "1");
        }

        // 45 delivered plus 6 reject is 51, more than the total of 50; MPOS 0 plus COD 0 passes.
        saveWith(form, "45", "6", "0", "0");
        assertToasts("Sum of Delivered & Reject is greater than TotalPacket");
        // 30 plus 5 is 35, within 50, but MPOS 15 plus COD 20 is 35, more than the 30 delivered.
        saveWith(form, "30", "5", "15", "20");
        assertToasts("Sum of MPOS & Total COD is greater than Delivered");
        // All three checks fail at once: 48 plus 5 is 53 > 50, 0 plus 49 is 49 > 48, and COD 49 >
        // 48 delivered. None of these failed saves stores a row.
        saveWith(form, "48", "5", "0", "49");
        assertToasts("Sum of Delivered & Reject is greater than TotalPacket",
                "Sum of MPOS & Total COD is greater than Delivered", "Total COD cannot be greater than Delivered pkts.");
        assertFalse(form.isFinishing());
        assertEquals(0, new DataBaseHandlerSelect(form).GetEntryFormList().size());

        // The boundaries pass, because 50 plus 0 equals the total, 20 plus 30 equals delivered and
        // COD 30 ≤ 50, so no toast is shown and the row is saved.
        saveWith(form, "50", "0", "20", "30");
        assertToasts();
        Screens.waitFor(form::isFinishing);
        assertEquals(1, new DataBaseHandlerSelect(form).GetEntryFormList().size());
    }

    /** Logs in, marks attendance in, picks Delivery and the tile and saves a total of 50: the entry form. */
    private static EntryFormActivity deliveryForm(int tile) {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        Screens.markAttendanceIn(dashboard);
        dashboard.findViewById(R.id.rbtnDelivery).performClick();
        dashboard.findViewById(tile).performClick();
        TotalPacketActivity total = Screens.follow(Screens.nextStarted(dashboard));
        Screens.type(total, R.id.txttotalpacket, "50");
        total.findViewById(R.id.btntotalpacketsave).performClick();
        return Screens.follow(Screens.nextStarted(total));
    }

    /** Delivered, attempt, reject, MPOS, COD, C2D, cash and pay link, typed in that order. */
    private static void fill(EntryFormActivity form, String... values) {
        // Needs at least eight values, taken in COUNTS order; fewer throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < COUNTS.length; i++) {
            Screens.type(form, COUNTS[i], values[i]);
        }
    }

    /**
     * Sets the four counts that the sum checks use and resets toasts first, so assertToasts counts
     * only what this save shows.
     */
    private static void saveWith(EntryFormActivity form, String delivered, String reject, String mpos, String cod) {
        Screens.type(form, R.id.txtDelivered, delivered);
        Screens.type(form, R.id.txtReject, reject);
        Screens.type(form, R.id.txtMPOS, mpos);
        Screens.type(form, R.id.txtCODPKT, cod);
        ShadowToast.reset();
        form.findViewById(R.id.btnsave).performClick();
    }

    private static void assertToasts(String... texts) {
        // Checks for exactly these toasts, in any order; no arguments means the save showed none.
        assertEquals(texts.length, ShadowToast.shownToastCount());
        for (String text : texts) {
            assertTrue(text, ShadowToast.showedToast(text));
        }
    }

    /** The screen the splash opens when the app is started again now. */
    private static String splashOpens() {
        // Opens a new splash and returns the class name of the activity it starts next.
        Activity splash = Screens.open(SplashScreenActivity.class);
        return Screens.nextStarted(splash).getComponent().getClassName();
    }

    /** Taps the first row's upload button and waits for the server's answer. */
    private static void upload(ListShowActivity report) {
        // Resetting first keeps a success toast from an earlier upload from ending the wait at
        // once.
        ShadowToast.reset();
        row(report).findViewById(R.id.btnUpload).performClick();
        Screens.waitFor(() -> "Successfully uploaded.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The report's first row, laid out. */
    private static View row(ListShowActivity report) {
        return Screens.firstRow(report, R.id.recyclerlistshow);
    }

    /** The colour of the first row's type strip: red once uploaded. */
    private static int strip(ListShowActivity report) {
        // Blue before the upload and red after it, as the tests check.
        return stripColor(row(report));
    }
}
