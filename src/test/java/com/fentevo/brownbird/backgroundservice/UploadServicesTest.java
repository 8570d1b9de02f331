/*
 * Checks that delivery, pickup and seller-return rows saved on the phone reach the courier server
 * through the upload services and are then flagged as uploaded. setUp starts the server, logs in
 * and keeps select and insert helpers on the application's database. One test lets the splash
 * start the services and runs each recorded start by hand, because Robolectric only records
 * service starts. The other test starts the pickup service directly with a null intent.
 */
package com.fentevo.brownbird.backgroundservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.base.DashBoardActivity;
import com.fentevo.brownbird.base.ListShowActivity;
import com.fentevo.brownbird.base.SplashScreenActivity;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerInsert;
import com.fentevo.brownbird.databaseoperation.DataBaseHandlerSelect;
import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.properties.SallerReturn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upload services, started as the app and Android start them, against the courier stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadServicesTest {
    private DataBaseHandlerSelect select;
    private DataBaseHandlerInsert insert;

    @Before
    public void setUp() {
        Screens.start();
        Screens.login("13", "ravi@13").finish();
        select = new DataBaseHandlerSelect(RuntimeEnvironment.getApplication());
        insert = new DataBaseHandlerInsert(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rowsSavedEarlierAreUploadedAndMarkedWhenTheSplashStartsTheServices() throws Exception {
        EntryForm form = new EntryForm();
        form.setTotalPacket("36");
        form.setDelivered("30");
        form.setPickupDeliveryType("Delivery");
        form.setDeliveryType("Van");
        insert.addRecordIntoEntryForm(form);
        PickupEntry pickup = new PickupEntry();
        pickup.setTotalPickup("12");
        pickup.setDonePickup("10");
        insert.addRecordIntoPickupEntry(pickup);
        SallerReturn saller = new SallerReturn();
        saller.setTotalDelivery("9");
        saller.setDoneDelivered("7");
        insert.addRecordIntoSallerReturnEntry(saller);
        Application app = RuntimeEnvironment.getApplication();
        // Drains the service starts recorded so far, such as those from the login, so the loop
        // further down runs only what the splash started.
        while (shadowOf(app).getNextStartedService() != null) {
            // only the splash's starts count
        }

        SplashScreenActivity splash = Screens.launch();
        assertEquals(DashBoardActivity.class.getName(), Screens.nextScreen(splash));
        ListShowActivity report = Screens.open(ListShowActivity.class);
        // Each recorded intent names its service class. The service is built with that intent and
        // given startCommand with flags 0 and start id 1, which is what makes the upload run.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        // Polls until the first row of each of the three tables reads IsUpdateOnLive "1"; the
        // posts are checked only after that, so they are complete.
        Screens.waitFor(() -> "1".equals(select.GetEntryFormList().get(0).getIsUpdateOnLive())
                && "1".equals(select.GetPickupEntryList().get(0).getIsUpdateOnLive())
                && "1".equals(select.GetSallerReturnList().get(0).getIsUpdateOnLive()));

        assertEquals("1", Screens.posted("packetsentry").get(0).get("CallType"));
        assertEquals("30", Screens.posted("packetsentry").get(0).get("Delivered"));
        assertEquals("1", Screens.posted("PickupEntry").get(0).get("CallType"));
        assertEquals("1", Screens.posted("SellerReturn").get(0).get("CallType"));
        // The form was saved without an entry id; after the upload its row holds "1001", read back
        // from the database.
        assertEquals("1001", select.GetEntryFormList().get(0).getPacketEntryId());
        RecyclerView rows = report.findViewById(R.id.recyclerlistshow);
        Screens.waitFor(() -> rows.getChildCount() == 1);
        View strip = rows.getChildAt(0).findViewById(R.id.lineartype);
        // The report row's type strip is red once its row is uploaded; DeliveryTest sees blue
        // before the upload.
        assertEquals(Color.RED, ((ColorDrawable) strip.getBackground()).getColor());
    }

    @Test
    public void aPickupRowIsUploadedWhenAndroidRestartsTheService() {
        PickupEntry pickup = new PickupEntry();
        pickup.setTotalPickup("12");
        pickup.setDonePickup("10");
        pickup.setDeliveryType("Van");
        insert.addRecordIntoPickupEntry(pickup);

        // A null intent is what the platform passes when it restarts a sticky service, so here the
        // service has only the database to find its pending pickup row.
        Robolectric.buildService(ServiceforPickup.class).create().get().onStartCommand(null, 0, 1);
        Screens.waitFor(() -> "1".equals(select.GetPickupEntryList().get(0).getIsUpdateOnLive()));

        assertEquals("10", Screens.posted("PickupEntry").get(0).get("DonePickup"));
        assertEquals("1001", select.GetPickupEntryList().get(0).getPickupEntryId());
    }
}
