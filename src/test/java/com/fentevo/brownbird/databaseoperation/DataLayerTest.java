/*
 * Calls the SQLite handlers directly on Robolectric's database. Insert handlers write entry,
 * pickup, seller-return, login and daily-total rows, and select handlers read them back as the
 * report screens do. Update handlers set server ids and upload flags, and delete handlers clear
 * rows by date. Dates are compared as dd-MMM-yyyy strings, with today's date built the same way
 * the handlers stamp new rows.
 */
package com.fentevo.brownbird.databaseoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PODUser;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.properties.SallerReturn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rules the screens rest on, through the real handlers on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Each test assumes an empty database at its start; for example, checkTotalPacketTable must be
     * false before any insert.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Locale.ENGLISH keeps month abbreviations such as Jan the same whatever the default locale
     * is, matching the stored dates.
     */
    private final String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

    @Test
    public void entriesOfEveryKindAreReadBackAsTheReportsReadThem() {
        DataBaseHandlerInsert insert = new DataBaseHandlerInsert(context);
        EntryForm form = new EntryForm();
        form.setTotalPacket("40");
        form.setDelivered("30");
        form.setAttempt("6");
        form.setReject("4");
        form.setDeliverPer("75.0");
        form.setDeliveryType("Bike");
        form.setPickupDeliveryType("Delivery");
        // Insert returns the new row's id, which is positive on success.
        assertTrue(insert.addRecordIntoEntryForm(form) > 0);
        PickupEntry pickup = new PickupEntry();
        pickup.setTotalPickup("20");
        pickup.setDonePickup("15");
        pickup.setDeliveryType("Van");
        assertTrue(insert.addRecordIntoPickupEntry(pickup) > 0);
        SallerReturn saller = new SallerReturn();
        saller.setTotalDelivery("10");
        saller.setDoneDelivered("8");
        saller.setSallerReturnType("Bike");
        assertTrue(insert.addRecordIntoSallerReturnEntry(saller) > 0);

        DataBaseHandlerSelect select = new DataBaseHandlerSelect(context);
        EntryForm readForm = select.GetEntryFormList().get(0);
        assertEquals("40", readForm.getTotalPacket());
        assertEquals("30", readForm.getDelivered());
        assertEquals("75.0", readForm.getDeliverPer());
        assertEquals("Bike", readForm.getDeliveryType());
        assertEquals("Delivery", readForm.getPickupDeliveryType());
        // Fields the test did not set are filled on insert: today's date, upload flag "0" and an
        // empty MPOS.
        assertEquals(today, readForm.getCreatedDate());
        assertEquals("0", readForm.getIsUpdateOnLive());
        assertEquals("", readForm.getMPOS());
        PickupEntry readPickup = select.GetPickupEntryList().get(0);
        assertEquals("15", readPickup.getDonePickup());
        assertEquals("Van", readPickup.getDeliveryType());
        // Looking a row up by its _id returns the same row.
        assertEquals(readPickup.getTotalPickup(),
                select.GetPickupEntryListUsingID(readPickup.get_id()).get(0).getTotalPickup());
        SallerReturn readSaller = select.GetSallerReturnList().get(0);
        assertEquals("8", readSaller.getDoneDelivered());
        assertEquals("Bike", select.GetSallerReturnEntryUsingId(readSaller.get_id()).get(0).getSallerReturnType());
    }

    @Test
    public void todaysTotalsAreSavedUpdatedAndReadBack() {
        DataBaseHandlerInsert insert = new DataBaseHandlerInsert(context);
        DataBaseHandlerSelect select = new DataBaseHandlerSelect(context);
        // False while the table has no rows.
        assertFalse(select.checkTotalPacketTable());
        insert.addRecordIntoTotalPacket("50");
        insert.addRecordIntoTotalPickup("12");
        insert.addRecordIntoTotalDeliverySaller("7");
        // Replaces today's packet total of 50 with 55 rather than adding a row.
        new DataBaseHandlerUpdate(context).funtoUpdateTotalPacket("55");
        assertTrue(select.checkTotalPacketTable());
        assertEquals("55", select.GetTotalPacketData(today));
        assertEquals("12", select.GetTotalPickupData(today));
        assertEquals("7", select.GetTotalDeliverySallerData(today));
        // A date with no row gives an empty string.
        assertEquals("", select.GetTotalPacketData("01-Jan-2000"));
    }

    @Test
    public void anUploadSetsTheLiveIdAndTheFlagAndAnEditClearsTheFlag() {
        EntryForm form = new EntryForm();
        form.setTotalPacket("5");
        // The id returned by insert is what the update calls look the row up by.
        String id = String.valueOf(new DataBaseHandlerInsert(context).addRecordIntoEntryForm(form));
        DataBaseHandlerUpdate update = new DataBaseHandlerUpdate(context);
        // Upload path: first store server id 901, then funToUpdateInvoiceDetail sets the upload
        // flag to 1.
        update.funtoUpdatePacketID("901", id);
        update.funToUpdateInvoiceDetail(id);
        EntryForm uploaded = new DataBaseHandlerSelect(context).GetEntryFormList().get(0);
        assertEquals("901", uploaded.getPacketEntryId());
        assertEquals("1", uploaded.getIsUpdateOnLive());

        uploaded.setDelivered("4");
        // Edit path: rewrite the row, then funToUpdateIsUPdateOnLive puts the flag back to 0 while
        // the server id 901 stays.
        update.funtoUpdateEntryForm(uploaded);
        update.funToUpdateIsUPdateOnLive(id);
        EntryForm edited = new DataBaseHandlerSelect(context).GetEntryFormList().get(0);
        assertEquals("4", edited.getDelivered());
        assertEquals("0", edited.getIsUpdateOnLive());
        assertEquals("901", edited.getPacketEntryId());

        PickupEntry pickup = new PickupEntry();
        String pid = String.valueOf(new DataBaseHandlerInsert(context).addRecordIntoPickupEntry(pickup));
        // Pickup rows follow the same two upload steps through their own handlers.
        update.funtoUpdatePickupEntryID("77", pid);
        update.funToUpdateISUpdateOnLivePickup(pid);
        PickupEntry readPickup = new DataBaseHandlerSelect(context).GetPickupEntryListUsingID(pid).get(0);
        assertEquals("77", readPickup.getPickupEntryId());
        assertEquals("1", readPickup.getIsUpdateOnLive());
    }

    @Test
    public void theSplashCleanUpRemovesAnotherDaysRowsAndKeepsTodays() {
        DataBaseHandlerInsert insert = new DataBaseHandlerInsert(context);
        PODUser user = new PODUser();
        user.set_UserCode("U1");
        user.set_ServerDate("01-Jan-2000");
        // The login row carries a past server date.
        insert.addRecordIntoLogin(user);
        insert.addRecordIntoTotalPacket("9");
        insert.addRecordIntoTotalPickup("3");
        insert.addRecordIntoTotalDeliverySaller("2");
        DataBaseHandlerDelete delete = new DataBaseHandlerDelete(context);

        // Each delete takes the date to keep and removes rows with any other date. The login's own
        // date removes nothing, and today removes none of the totals written today.
        assertEquals(0, delete.deleteLoginDetail("01-Jan-2000"));
        assertEquals(0, delete.deleteTotalPacketDetail(today) + delete.deleteTotalPickupDetail(today)
                + delete.deleteTotalDeliverrySellerDetail(today));
        DataBaseHandlerSelect select = new DataBaseHandlerSelect(context);
        assertEquals("U1", select.getUserID());
        assertEquals("9", select.GetTotalPacketData(today));

        // Today removes the old login row (1), and another date removes each of the three totals
        // (3).
        assertEquals(1, delete.deleteLoginDetail(today));
        assertEquals(3, delete.deleteTotalPacketDetail("02-Jan-2000") + delete.deleteTotalPickupDetail("02-Jan-2000")
                + delete.deleteTotalDeliverrySellerDetail("02-Jan-2000"));
        assertEquals("", select.getUserID());
        assertFalse(select.checkTotalPacketTable());
        assertFalse(select.checkTotalPickupTable());
        assertFalse(select.checkTotalDeliverySallerTable());
    }
}
