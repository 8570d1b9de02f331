/*
 * Writes single rows into the local SQLite tables declared in DatabaseHandler: the login record,
 * session status, Android log entries, daily packet, pickup and seller-return summaries, and daily
 * totals. Each method opens a writable database, copies fields from a properties object or string
 * into ContentValues, then inserts. The summary and total methods stamp CreatedDate with the
 * current day as dd-MMM-yyyy. DataBaseHandlerDelete later compares that column as a string to drop
 * rows from other days. Methods returning long give the new row ID, or -1 when insert fails or an
 * exception is caught.
 */
package com.fentevo.brownbird.databaseoperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentevo.brownbird.properties.AndroidLog;
import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PODUser;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.properties.SallerReturn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataBaseHandlerInsert extends  DatabaseHandler{


    public DataBaseHandlerInsert(Context context) {
        super(context);
    }




    /**
     * Stores the logged-in user's details as one LoginDetail row. The insert result is not
     * returned, so callers cannot tell whether the row was written.
     */
    public void addRecordIntoLogin(PODUser totalRecords) {

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date dateobj = new Date();

        SQLiteDatabase db = this.getWritableDatabase();
        long  result=-1;
        ContentValues values = new ContentValues();
        try {
            values.put("EID",totalRecords.get_EID());
            values.put("UserCode",totalRecords.get_UserCode());
            values.put("UserName",totalRecords.get_UserName());
            values.put("EType",totalRecords.get_EType());
            values.put("IsActive",totalRecords.get_IsActive());
            values.put("UserID",totalRecords.get_UserID());
            // The Password column holds the output of hashPassword applied to the user code and
            // the supplied password. Any later check against this column must repeat that call
            // with the same user code.
            values.put("Password",hashPassword(totalRecords.get_UserCode(), totalRecords.get_Password()));
            values.put("EmailID",totalRecords.get_EmailID());
            values.put("IsAdmin",totalRecords.get_IsAdmin());
            values.put("ServerDate",totalRecords.get_ServerDate());
            values.put("EmpTypeUploadDocument",totalRecords.get_EmpTypeUploadDocument());
            result = db.insert("LoginDetail", null, values);
            db.close(); // Closing database connection
        } catch (Exception ex) {
            // Closing here as well releases the connection when an exception skips the close
            // inside the try.
            db.close();
            ex.getMessage();
        }
    }


    /**
     * Records one status for the date string the caller supplies, unlike the summary methods,
     * which stamp the current day themselves.
     */
    public void addRecordIntoSessionTable(String status,String datevalue) {


        SQLiteDatabase db = this.getWritableDatabase();

        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        Date dateobj = new Date();

        try {

            ContentValues values = new ContentValues();

            values.put("SessionDate", datevalue);
            values.put("STATUS", status);
            long result = db.insert(TABLE_SESSION, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();
        }
    }


    /**
     * Copies each AndroidLog field into its Key_L_ column, including the IsUpdatedOnLive flag and
     * the connection type, exactly as the object holds them.
     */
    public void addRecordInAndroidLog(AndroidLog object) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            ContentValues values = new ContentValues();

            values.put(Key_L_Ecode, object.getEcode());
            values.put(Key_L_LogText, object.getLogText());
            values.put(Key_L_ServiceRequestTime, object.getServiceRequestTime());
            values.put(Key_L_ServiceResponseTime, object.getServiceResponseTime());
            values.put(Key_L_LogType, object.getLogType());
            values.put(Key_L_IsUpdatedOnLive, object.getIsUpdatedOnLive());
            values.put(Key_L_ConnectionTypeUsed, object.getConnectionUsed());
            values.put(Key_L_CreatedDate, object.getCreatedDate());

            long result = db.insert(TABLE_AndroidLog, null, values);

        } catch (Exception ex) {
            db.close();
            ex.getMessage();
        }
    }



    /**
     * Returns the new Table_FORM row ID, or -1 on failure.
     */
    public long addRecordIntoEntryForm(EntryForm obj) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        // The yyyyMMdd form is parsed to an int, which orders rows numerically by day.
        // Locale.ENGLISH keeps the month abbreviation in the dd-MMM-yyyy string independent of the
        // device language.
        int CreatedDateyyyyMMdd = Integer.parseInt(new SimpleDateFormat("yyyyMMdd",Locale.ENGLISH).format(new Date()));

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {

            values.put("TotalPackets",obj.getTotalPacket());
            values.put("Delivered",obj.getDelivered());

            values.put("Attempt",obj.getAttempt());
            values.put("Reject",obj.getReject());
            values.put("MPOS",obj.getMPOS());
            values.put("CODPKT",obj.getCODPKT());
            values.put("C2D",obj.getC2D());
            values.put("DeliveryType",obj.getDeliveryType());
            values.put("CreatedDate",datestring);
            values.put("CreatedDateyyyyMMdd",CreatedDateyyyyMMdd);
            values.put("CASH",obj.getCash());
            values.put("PayLink",obj.getPayLink());
            // PacketEntryId is always written as the string "0" when the row is created.
            values.put("PacketEntryId","0");

            values.put("DeliveryPer",obj.getDeliverPer());
            values.put("AttemptPer",obj.getAttemptPer());
            values.put("RejectPer",obj.getRejectPer());
            values.put("TotalReturnPer",obj.getTotalReturnPer());
            values.put("MPOSPER",obj.getMPOSPer());

            values.put("PickupDeliveryType",obj.getPickupDeliveryType());







            result = db.insert(Table_FORM, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }




    /**
     * Follows the same steps as addRecordIntoEntryForm. The pickup table uses its own column names
     * (DeliveryTypePickup, CreatedDatePickup), so getDeliveryType and today's date are stored
     * under those.
     */
    public long addRecordIntoPickupEntry(PickupEntry obj) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        int CreatedDateyyyyMMdd = Integer.parseInt(new SimpleDateFormat("yyyyMMdd",Locale.ENGLISH).format(new Date()));

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {


            values.put("TotalPickup",obj.getTotalPickup());
            values.put("DonePickup",obj.getDonePickup());

            values.put("Delyad",obj.getDelyad());
            values.put("Cancelled",obj.getCancelled());

            values.put("TotalDonePickupPerc",obj.getTotalDonePickupPerc());

            values.put("DeliveryTypePickup",obj.getDeliveryType());
            values.put("CreatedDatePickup",datestring);
            values.put("CreatedDateyyyyMMdd",CreatedDateyyyyMMdd);
            values.put("PickupEntryId","0");

            values.put("PickupDeliveryTypePickup",obj.getPickupDeliveryType());
            result = db.insert(Table_PickupEntry, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }




    /**
     * Stores a seller-return summary, with getSallerReturnType filling the DeliveryType column.
     */
    public long addRecordIntoSallerReturnEntry(SallerReturn obj) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        int CreatedDateyyyyMMdd = Integer.parseInt(new SimpleDateFormat("yyyyMMdd",Locale.ENGLISH).format(new Date()));


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {


            values.put("TotalDelivery",obj.getTotalDelivery());
            values.put("DoneDelivered",obj.getDoneDelivered());

            values.put("Attempt",obj.getAttempt());
            values.put("Reject",obj.getReject());

            values.put("DeliveryPer",obj.getDeliverPer());


            values.put("DeliveryType",obj.getSallerReturnType());
            values.put("CreatedDate",datestring);
            values.put("CreatedDateyyyyMMdd",CreatedDateyyyyMMdd);
            values.put("SallerReturnEntryId","0");

            // DeliveryPer was already put above; ContentValues keeps one value per key, so this
            // put replaces it with the same getter's value.
            values.put("DeliveryPer",obj.getDeliverPer());
            values.put("AttemptPer",obj.getAttemptPer());
            values.put("RejectPer",obj.getRejectPer());
            values.put("TotalReturnPer",obj.getTotalReturnPer());
            values.put("PickupDeliveryType",obj.getPickupDeliveryType());

            result = db.insert(Table_SallerReturnEntry, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }




    /**
     * Stores a day's total as text, dated today as dd-MMM-yyyy. deleteTotalPacketDetail later
     * removes rows whose CreatedDate differs from the date it is given, so only that day's totals
     * remain.
     */
    public long addRecordIntoTotalPacket(String totalpacket) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {


            // SQLite matches column names without regard to case, so the capitalisation of this
            // key need not match the table definition.
            values.put("TotalPAcket",totalpacket);
            values.put("CreatedDate",datestring);




            result = db.insert(TABLE_TOTALPACKET, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }



    /**
     * Pickup counterpart of addRecordIntoTotalPacket; its rows are trimmed by
     * deleteTotalPickupDetail using the same CreatedDate string.
     */
    public long addRecordIntoTotalPickup(String totalpickup) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {

            values.put("TotalPickup",totalpickup);
            values.put("CreatedDate",datestring);
            result = db.insert(TABLE_TOTALPICKUP, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }


    /**
     * Seller-delivery counterpart, trimmed by deleteTotalDeliverrySellerDetail. The returned row
     * ID is -1 if the insert fails or an exception is caught.
     */
    public long addRecordIntoTotalDeliverySaller(String totaldelivery) {

        long result = -1;

        String datestring = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {

            values.put("TotalDelivery",totaldelivery);
            values.put("CreatedDate",datestring);
            result = db.insert(TABLE_TOTALDElIVERYSALLER, null, values);

            db.close(); // Closing database connection
        } catch (Exception ex) {
            db.close();
            ex.getMessage();

        }

        return  result;
    }
}
