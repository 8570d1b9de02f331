/*
 * Robolectric tests drive the fuel refill screen from the dashboard through vehicle type, odometer
 * photo, typed fields and submit, then read back the "FuelRefill" form that the test server
 * recorded. Each test starts that server in setUp and logs in as "13" with its password. The
 * helpers open the screen, pick a spinner position, play the camera into the activity's photo
 * file, and submit while waiting for the answer dialog. Validation is checked one click at a time,
 * each click naming only the first field still missing.
 */
package com.fentevo.brownbird.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import courier.CourierServer;

@RunWith(RobolectricTestRunner.class)
public class FuelRefillTest {
    /**
     * Kept so a test can stop the server and make a submit fail.
     */
    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
    }

    @Test
    public void aBikeRefillAndThenAVanRefillAreStoredByTheServer() throws Exception {
        DashBoardActivity dashboard = Screens.login("13", "ravi@13");
        FuelRefillEntryActivity fuel = openFuelRefill(dashboard);
        AutoCompleteTextView vehicleNo = fuel.findViewById(R.id.autoVehicalNo);
        // The vehicle-number suggestions arrive after the screen opens, so counting them must wait
        // until the adapter is set.
        Screens.waitFor(() -> vehicleNo.getAdapter() != null);
        ListAdapter suggestions = vehicleNo.getAdapter();
        assertEquals(4, suggestions.getCount());
        assertEquals("MH12AB1234", suggestions.getItem(1));
        assertEquals("MH14EF9012", suggestions.getItem(3));

        // Position 1 is posted as "Bike" and shows only the litre field; position 2 is posted as
        // "Van" and shows both litre and kilogram fields.
        chooseType(fuel, 1);
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.txtLiter).getVisibility());
        assertEquals(View.GONE, fuel.findViewById(R.id.txtNoOfKg).getVisibility());
        takePhoto(fuel);
        assertNotNull(((ImageView) fuel.findViewById(R.id.image)).getDrawable());
        Screens.type(fuel, R.id.autoVehicalNo, "MH12AB1234");
        Screens.type(fuel, R.id.txtMeterReading, "15230");
        Screens.type(fuel, R.id.txtLiter, "4.5");
        AlertDialog answer = submit(fuel, 1);
        // Index 0 is the first refill posted in this test; the van below is index 1.
        Map<String, String> bike = Screens.posted("FuelRefill").get(0);
        assertEquals("13", bike.get("EmpID"));
        assertEquals("Bike", bike.get("VehicleType"));
        assertEquals("MH12AB1234", bike.get("VehicleNo"));
        assertEquals("15230", bike.get("MeterReading"));
        assertEquals("4.5", bike.get("Litre"));
        // The post carries a location alongside the typed values, sent as text with two decimals.
        assertEquals("18.52", bike.get("Latitude"));
        assertEquals("73.85", bike.get("Longitude"));
        // The photo is sent as text that must not be blank.
        assertFalse(bike.get("OdometerPhoto").trim().isEmpty());
        // The saved number in the message matches the refill count, 1 here and 2 for the van.
        assertEquals("Fuel refill 1 saved", shadowOf(answer).getMessage().toString());
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click handler runs on the main looper, so it must be idled before the
        // screen can be seen finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fuel.isFinishing());

        // The finished refill screen starts the dashboard, and the second refill is opened from
        // that.
        fuel = openFuelRefill(Screens.follow(Screens.nextStarted(fuel)));
        chooseType(fuel, 2);
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.txtLiter).getVisibility());
        assertEquals(View.VISIBLE, fuel.findViewById(R.id.txtNoOfKg).getVisibility());
        takePhoto(fuel);
        Screens.type(fuel, R.id.autoVehicalNo, "MH14EF9012");
        Screens.type(fuel, R.id.txtMeterReading, "80211");
        Screens.type(fuel, R.id.txtNoOfKg, "12");
        Screens.type(fuel, R.id.txtLiter, "30");
        answer = submit(fuel, 2);
        Map<String, String> van = Screens.posted("FuelRefill").get(1);
        assertEquals("Van", van.get("VehicleType"));
        assertEquals("MH14EF9012", van.get("VehicleNo"));
        assertEquals("80211", van.get("MeterReading"));
        assertEquals("12", van.get("NoofKG"));
        assertEquals("30", van.get("Litre"));
        assertEquals("Fuel refill 2 saved", shadowOf(answer).getMessage().toString());
    }

    @Test
    public void eachMissingFieldIsToldAndNothingIsSent() throws Exception {
        FuelRefillEntryActivity fuel = openFuelRefill(Screens.login("13", "ravi@13"));
        // Before any vehicle type is chosen, a submit shows no toast at all.
        fuel.findViewById(R.id.btnsubmit).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Once a type is chosen, the missing photo is reported first, ahead of every other field.
        chooseType(fuel, 1);
        assertToast(fuel, "Please take OdometerPhoto..");
        takePhoto(fuel);
        // Going back to position 0 after the photo is taken gives the type message.
        chooseType(fuel, 0);
        assertToast(fuel, "Please select Vehical Type.");
        chooseType(fuel, 1);
        assertToast(fuel, "Please Vehicel No..");
        Screens.type(fuel, R.id.autoVehicalNo, "MH12AB1234");
        assertToast(fuel, "Please Enter Meter Reading ..");
        Screens.type(fuel, R.id.txtMeterReading, "15230");
        assertToast(fuel, "Please Enter Liter..");
        // Switching to the van after litres are typed leaves only the kilogram count missing.
        chooseType(fuel, 2);
        Screens.type(fuel, R.id.txtLiter, "30");
        assertToast(fuel, "Please Enter No Of Kg ..");

        // None of the refused submits reached the server.
        assertTrue(Screens.posted("FuelRefill").isEmpty());
    }

    @Test
    public void aRefillAsksForLocationFirstAndAFailedSubmitIsTold() throws Exception {
        FuelRefillEntryActivity fuel = openFuelRefill(Screens.login("13", "ravi@13"));
        chooseType(fuel, 1);
        takePhoto(fuel);
        Screens.type(fuel, R.id.autoVehicalNo, "MH12AB1234");
        Screens.type(fuel, R.id.txtMeterReading, "15230");
        Screens.type(fuel, R.id.txtLiter, "4.5");
        // With location permissions denied, the first submit asks for them, and the helper then
        // grants that request.
        shadowOf(fuel.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        fuel.findViewById(R.id.btnsubmit).performClick();
        Screens.allowRequestedPermissions(fuel);

        // With the server stopped, the second submit fails and the screen stays open, showing a
        // toast.
        server.stop();
        fuel.findViewById(R.id.btnsubmit).performClick();
        Screens.waitFor(() -> "Fuel refill is not saved. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fuel.isFinishing());
    }

    /**
     * Clicks the dashboard's fuel refill entry and returns the activity started by that intent.
     */
    private static FuelRefillEntryActivity openFuelRefill(DashBoardActivity dashboard) {
        dashboard.findViewById(R.id.fuleRefill).performClick();
        return Screens.follow(Screens.nextStarted(dashboard));
    }

    /**
     * Selects without animation, then idles the main looper so the spinner's selection listener
     * runs before the caller checks visibility.
     */
    private static void chooseType(FuelRefillEntryActivity fuel, int position) {
        ((Spinner) fuel.findViewById(R.id.VehicalType)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The camera result is written into the activity's own photo file, so the screen finds the
     * picture where it expects it.
     */
    private static void takePhoto(FuelRefillEntryActivity fuel) throws Exception {
        fuel.findViewById(R.id.takePicture).performClick();
        Screens.playCamera(fuel, fuel.photoFile);
    }

    /** Submits and returns the dialog with the server's answer once the refill count reaches sent. */
    private static AlertDialog submit(FuelRefillEntryActivity fuel, int sent) {
        fuel.findViewById(R.id.btnsubmit).performClick();
        // ProgressDialog extends AlertDialog, so the check skips the waiting dialog. The wait
        // holds until the post count equals sent and a non-progress dialog is showing.
        Screens.waitFor(() -> Screens.posted("FuelRefill").size() == sent
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Only the latest toast is compared, so each expected message must differ from the one before
     * it to prove a new toast appeared.
     */
    private static void assertToast(FuelRefillEntryActivity fuel, String message) {
        fuel.findViewById(R.id.btnsubmit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
