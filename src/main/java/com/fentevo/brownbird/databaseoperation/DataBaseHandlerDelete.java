/*
 * Removes rows from the local SQLite tables declared in DatabaseHandler, mostly keeping only the
 * rows whose stored date string equals the date passed in. Each method opens a writable database,
 * runs one delete and closes it. The methods returning long pass on the number of rows deleted, or
 * -1 when the catch block is reached.
 */
package com.fentevo.brownbird.databaseoperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataBaseHandlerDelete  extends  DatabaseHandler {

    String Qstr = "";
    DateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
    Date date = new Date();

    public DataBaseHandlerDelete(Context context) {
        super(context);
    }

    // Only opens and closes the database; nothing is deleted.
    public long deleteOldPodDetailTable(String date) {
        long result = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * A null where clause makes SQLite delete every row; an unknown tableName makes delete throw,
     * which is caught, so the result stays -1.
     */
    public long deleteAnyTable(String tableName) {
        long result = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            result = db.delete(tableName, null, null);
            db.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * Clears every row of TABLE_SESSION whatever date is passed, and returns the count reported by
     * delete.
     */
    public long deleteSessionTable(String date) {
        long result = -1;
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            result = db.delete(TABLE_SESSION, null, null);
            db.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }


    /**
     * Keeps only login rows whose ServerDate equals date. With no try block here, a database error
     * reaches the caller instead of producing -1.
     */
    public long deleteLoginDetail(String date) {
        SQLiteDatabase db = this.getWritableDatabase();

        long result = db.delete("LoginDetail", "ServerDate<>?",new String[]{date});

        db.close();
        return result;
    }


    /**
     * DataBaseHandlerInsert stamps CreatedDate as dd-MMM-yyyy in English, so date must use that
     * exact format. A string in any other format matches no row, and every row would then be
     * deleted.
     */
    public  long deleteTotalPacketDetail(String date)
    {
        long result = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            result = db.delete(TABLE_TOTALPACKET, "CreatedDate<>?", new String[]{date});

            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return result;
    }


    public  long deleteTotalPickupDetail(String date)
    {
        long result = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            result = db.delete(TABLE_TOTALPICKUP, "CreatedDate<>?", new String[]{date});

            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }

        return result;
    }

    public  long deleteTotalDeliverrySellerDetail(String date)
    {
        long result = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            result = db.delete(TABLE_TOTALDElIVERYSALLER, "CreatedDate<>?", new String[]{date});

            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }

        return result;
    }



    /**
     * Deletes device-verification rows whose KEY_DEVICE_ServerDate differs from date; the deleted
     * count is not returned, and failures are caught.
     */
    public void deleteFromDeviceVerify(String date) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_DEVICE_VERIFICATION, KEY_DEVICE_ServerDate+"<>?",
                    new String[]{date});
            db.close();
        } catch (Exception e) {
            e.getMessage();

        }

    }

}
