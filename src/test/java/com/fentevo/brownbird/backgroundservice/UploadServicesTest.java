package com.fentevo.brownbird.backgroundservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentevo.brownbird.R;
import com.fentevo.brownbird.Screens;
import com.fentevo.brownbird.base.ListShowActivity;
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
    public void aDeliveryRowStartedForIsUploadedMarkedAndTheOpenReportRefreshes() {
        EntryForm form = new EntryForm();
        form.setTotalPacket("30");
        form.setDelivered("25");
        form.setPickupDeliveryType("Delivery");
        form.setDeliveryType("Bike");
        String id = String.valueOf(insert.addRecordIntoEntryForm(form));
        ListShowActivity report = Screens.open(ListShowActivity.class);

        Robolectric.buildService(ServiceForLive.class, new Intent().putExtra("TotalPacket", id)).create().startCommand(0, 1);
        Screens.waitFor(() -> "1".equals(select.GetEntryFormList().get(0).getIsUpdateOnLive()));

        assertEquals("1", Screens.posted("packetsentry").get(0).get("CallType"));
        assertEquals("25", Screens.posted("packetsentry").get(0).get("Delivered"));
        assertEquals("1001", select.GetEntryFormList().get(0).getPacketEntryId());
        RecyclerView rows = report.findViewById(R.id.recyclerlistshow);
        Screens.waitFor(() -> rows.getChildCount() == 1);
        View strip = rows.getChildAt(0).findViewById(R.id.lineartype);
        assertEquals(Color.RED, ((ColorDrawable) strip.getBackground()).getColor());
    }

    @Test
    public void aPickupRowIsUploadedWhenAndroidRestartsTheService() {
        PickupEntry pickup = new PickupEntry();
        pickup.setTotalPickup("12");
        pickup.setDonePickup("10");
        pickup.setDeliveryType("Van");
        insert.addRecordIntoPickupEntry(pickup);

        Robolectric.buildService(ServiceforPickup.class).create().get().onStartCommand(null, 0, 1);
        Screens.waitFor(() -> "1".equals(select.GetPickupEntryList().get(0).getIsUpdateOnLive()));

        assertEquals("10", Screens.posted("PickupEntry").get(0).get("DonePickup"));
        assertEquals("1001", select.GetPickupEntryList().get(0).getPickupEntryId());
    }

    @Test
    public void aSellerReturnRowStartedForIsUploadedAndMarked() {
        SallerReturn saller = new SallerReturn();
        saller.setTotalDelivery("9");
        saller.setDoneDelivered("7");
        saller.setSallerReturnType("Bike");
        String id = String.valueOf(insert.addRecordIntoSallerReturnEntry(saller));

        Robolectric.buildService(ServiceForSaller.class, new Intent().putExtra("id", id)).create().startCommand(0, 1);
        Screens.waitFor(() -> "1".equals(select.GetSallerReturnList().get(0).getIsUpdateOnLive()));

        assertEquals("7", Screens.posted("SellerReturn").get(0).get("DoneDelivered"));
        assertEquals("1001", select.GetSallerReturnList().get(0).getSallerReturnEntryId());
    }
}
