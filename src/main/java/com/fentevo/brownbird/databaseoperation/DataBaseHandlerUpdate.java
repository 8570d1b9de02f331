/*
 * Writes changes into rows of the schema DatabaseHandler creates: login passwords, the count and
 * percentage columns of EntryForm, PickupEntry and SallerReturnEntry rows, their text upload flags
 * and server entry ids, a session status, and the single-value total tables. Each method opens the
 * inherited writable database, fills one ContentValues, runs SQLiteDatabase.update (once per
 * distinct user code for passwords), closes the database and returns the affected-row count. An
 * exception thrown inside a try is caught, so the method returns whatever count was already
 * stored, or -1 if none was. The class adds no fields, so calls need no particular order.
 */
package com.fentevo.brownbird.databaseoperation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.properties.SallerReturn;

public class DataBaseHandlerUpdate extends DatabaseHandler{


    /**
     * Passes the context to DatabaseHandler, so this class opens the same database file, version
     * and schema as its parent.
     */
    public DataBaseHandlerUpdate(Context context) {super(context);}






    /**
     * The password is written into every row of the login table, hashed with each row's user
     * code. On an empty table nothing is stored and 0 is returned.
     */
    public long upDateLoginTableForChangePassword(String password) {
        // The -1 survives only if opening the database or building the ContentValues throws; after
        // rowCount is reset to 0, a later failure returns the rows already updated.
        long rowCount=-1;

        try {

            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            rowCount = 0;
            // DISTINCT gives one loop pass per user code, and the WHERE below updates every row
            // holding that code, so such rows share one hash. Example: codes A, A and B give two
            // passes and rowCount 2 + 1 = 3.
            Cursor cursor = db.rawQuery("SELECT DISTINCT " + Key_Log_USERCODE + " FROM " + Table_Login, null);
            while (cursor.moveToNext()) {
                // The one ContentValues is reused, each put replacing the last hash. A null
                // password yields null and writes NULL; otherwise a NULL or empty user code makes
                // hashPassword throw, which jumps to the catch and stops the loop.
                contentValues.put(Key_Log_Password, hashPassword(cursor.getString(0), password));
                rowCount += db.update(Table_Login, contentValues, Key_Log_USERCODE + "=?", new String[]{cursor.getString(0)});
            }
            // Every pass still reads the cursor, so it and the database are closed only after the
            // loop, cursor first.
            cursor.close();
            db.close();


        } catch (Exception e) {
            String msg = e.getMessage();

        }

        return rowCount;
    }

    /**
     * Replaces the counts and percentages of the EntryForm row whose _id equals
     * entryForm.get_id(); IsUpdateOnLive, PacketEntryId, the dates and the delivery types are not
     * put and keep their stored values. Because _id is the primary key, the result is 1 for a
     * match, 0 for an unknown id, or -1 if the update itself throws.
     */
    public long funtoUpdateEntryForm(EntryForm entryForm) {
        long rowCount=-1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(Key_FORM_TOTALPACKETS,entryForm.getTotalPacket());
            cv.put(Key_FORM_DELIVERED,entryForm.getDelivered());
            cv.put(Key_FORM_ATTEMPT,entryForm.getAttempt());
            cv.put(Key_FORM_REJECT,entryForm.getReject());
            cv.put(Key_FORM_MPOS,entryForm.getMPOS());
            cv.put(Key_FORM_CODPKT,entryForm.getCODPKT());
            cv.put(Key_FORM_C2D,entryForm.getC2D());
            cv.put(Key_FORM_CASH,entryForm.getCash());
            cv.put(Key_Form_PAYLINK,entryForm.getPayLink());
            cv.put(Key_Form_DeliveryPer,entryForm.getDeliverPer());
            cv.put(Key_Form_AttemptPer,entryForm.getAttemptPer());
            cv.put(Key_Form_RejectPer,entryForm.getRejectPer());
            cv.put(Key_Form_TotalReturnPer,entryForm.getTotalReturnPer());
            cv.put(Key_Form_MPOSPER,entryForm.getMPOSPer());
            // The id is bound as text; SQLite applies the integer column's affinity to it, so "7"
            // matches row 7. The trailing space inside Key_FORM__ID is ignored by SQL.
            rowCount = db.update(Table_FORM, cv, Key_FORM__ID + "  =?", new String[]{entryForm.get_id()});
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return rowCount;

    }

    /**
     * Same pattern for PickupEntry: the five pickup counts and the percentage are replaced, while
     * the flag, PickupEntryId, dates and types are left alone.
     */
    public long funtoUpdatePickupEntry(PickupEntry pickupEntry) {
        long rowCount=-1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(Key_PickupEntry_TOTALPICKUP,pickupEntry.getTotalPickup());
            cv.put(Key_PickupEntry_DONEPICKUP,pickupEntry.getDonePickup());
            cv.put(Key_PickupEntry_DELYAD,pickupEntry.getDelyad());
            cv.put(Key_PickupEntry_CANCELLED,pickupEntry.getCancelled());
            cv.put(Key_PickupEntry_TOTALDONEPICKUPPERC,pickupEntry.getTotalDonePickupPerc());
            rowCount = db.update(Table_PickupEntry, cv, Key_PickupEntry__ID + "  =?", new String[]{pickupEntry.get_id()});
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return rowCount;
    }
    /**
     * SallerReturnEntry counterpart: four counts and four percentages are replaced for the row
     * with that _id; at most one row can match.
     */
    public long funtoUpdateSallerReturnEntry(SallerReturn sallerReturn) {
        long rowCount=-1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(Key_SallerReturnEntry_TOTALDELIVERY,sallerReturn.getTotalDelivery());
            cv.put(Key_SallerReturnEntry_DONEDELIVERED,sallerReturn.getDoneDelivered());
            cv.put(Key_SallerReturnEntry_ATTEMPT,sallerReturn.getAttempt());
            cv.put(Key_SallerReturnEntry_REJECT,sallerReturn.getReject());
            cv.put(Key_SallerReturnEntry_DeliveryPer,sallerReturn.getDeliverPer());
            cv.put(Key_SallerReturnEntry_AttemptPer,sallerReturn.getAttemptPer());
            cv.put(Key_SallerReturnEntry_RejectPer,sallerReturn.getRejectPer());
            cv.put(Key_SallerReturnEntry_TotalReturnPer,sallerReturn.getTotalReturnPer());
            rowCount = db.update(Table_SallerReturnEntry, cv, Key_SallerReturnEntry__ID + " =?", new String[]{sallerReturn.get_id()});
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return rowCount;
    }


    /**
     * Sets STATUS on every Session row whose SessionDate text equals date exactly, so the date
     * must be passed in the stored format; several rows with that date are all changed and
     * counted, and no match gives 0.
     */
    public long funtoUpdateSessionTable(String status, String date) {
        long rowCount=-1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(Key_SESSION_STATUS,status);
            rowCount = db.update(TABLE_SESSION, cv, KEY_SESSION_DATE+" =?", new String[]{date});
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return rowCount;
    }


    /**
     * Writes the text "1" into the entry form's IsUpdateOnLive; funToUpdateIsUPdateOnLive writes
     * "0" to the same column. The database is opened before the try, so a failure to open reaches
     * the caller instead of returning -1; the same holds for each method below.
     */
    public long funToUpdateInvoiceDetail(String aid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_FORM_ISUPDATEONLIVE, "1");
            status = db.update(Table_FORM, cv, Key_FORM__ID + " =?", new String[] { aid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    /**
     * Resets the flag funToUpdateInvoiceDetail sets, writing "0" for the EntryForm row whose _id
     * is fid.
     */
    public long funToUpdateIsUPdateOnLive(String fid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_FORM_ISUPDATEONLIVE, "0");
            status = db.update(Table_FORM, cv, Key_FORM__ID + " =?", new String[] { fid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    /**
     * Pickup rows keep their flag in IsUpdateOnLivePickup rather than IsUpdateOnLive; this writes
     * "1", and funToUpdateISUpdateOnLivePickups below writes "0".
     */
    public long funToUpdateISUpdateOnLivePickup(String pid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_PickupEntry_ISUPDATEONLIVEPICKUP, "1");
            status = db.update(Table_PickupEntry, cv, Key_PickupEntry__ID+ " =?", new String[] { pid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    /**
     * Differs from the method above only in writing "0".
     */
    public long funToUpdateISUpdateOnLivePickups(String pid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_PickupEntry_ISUPDATEONLIVEPICKUP,"0");
            status = db.update(Table_PickupEntry, cv, Key_PickupEntry__ID+ " =?", new String[] { pid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }


    /**
     * SallerReturnEntry rows use a column named IsUpdateOnLive like the form table; this writes
     * "1" and the next method writes "0".
     */
    public long funToUpdateISUpdateOnLiveSallerReturn(String sid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_SallerReturnEntry_ISUPDATEONLIVE, "1");
            status = db.update(Table_SallerReturnEntry, cv, Key_SallerReturnEntry__ID + "=?", new String[] { sid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    public long funToUpdateISUpdateOnLiveSallerReturns(String sid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(Key_SallerReturnEntry_ISUPDATEONLIVE, "0");
            status = db.update(Table_SallerReturnEntry, cv, Key_SallerReturnEntry__ID + "=?", new String[] { sid });
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    /**
     * A null WHERE clause updates every row of TotalPAcket, so the result is the table's row
     * count; on an empty table nothing is written and 0 is returned, since update never inserts.
     */
    public long funtoUpdateTotalPacket(String totalpacket) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(KEY_TOTALPACKET_TOTALPACKET, totalpacket);
            status = db.update(TABLE_TOTALPACKET, cv, null, null);
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;

    }

    /**
     * Same whole-table update for TotalDeliverySaller: each row's TotalDelivery receives the new
     * text.
     */
    public long funtoUpdateTotalDeliverySaller(String totalDelivery) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status = -1;
        try {
            cv.put(KEY_TOTALDElIVERYSALLER_TOTALDELIVERY, totalDelivery);
           status = db.update(TABLE_TOTALDElIVERYSALLER, cv, null, null);
            db.close();
        } catch (Exception e) {
            String msg = e.getMessage();

        }
        return status;
    }

    /**
     * Whole-table update of TotalPickup, returning how many rows were rewritten.
     */
    public long funtoUpdateTotalPickup(String totalpickup) {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status= -1;

        try {
            cv.put(KEY_TOTALPICKUP_TOTALPICKUP,totalpickup);
            status=db.update(TABLE_TOTALPICKUP, cv, null, null);
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }

        return status;

    }

    /**
     * Records the given PickupEntryId on the local row whose _id is pid; the local _id itself is
     * not changed.
     */
    public long funtoUpdatePickupEntryID(String pickupEntryID,String pid) {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status= -1;

        try {
            cv.put(Key_PickupEntry_PICKUPEntryId,pickupEntryID);
            status=db.update(Table_PickupEntry, cv, Key_PickupEntry__ID+"=?", new String[]{pid});
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }

        return status;

    }

    /**
     * Stores packetID as the PacketEntryId of the EntryForm row with _id fid.
     */
    public long funtoUpdatePacketID(String packetID,String fid) {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status= -1;

        try {
            cv.put(Key_FORM_PacketEntryId,packetID);
            status=db.update(Table_FORM, cv, Key_FORM__ID+"=?", new String[]{fid});
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }

        return status;

    }

    /**
     * Stores sallerRID as the SallerReturnEntryId of the SallerReturnEntry row with _id sid;
     * returns 0 when no row has that id.
     */
    public long funtoUpdateSallerReturnID(String sallerRID,String sid) {

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long status= -1;

        try {
            cv.put(Key_SallerReturnEntry_SallerReturnEntryID,sallerRID);
            status=db.update(Table_SallerReturnEntry, cv, Key_SallerReturnEntry__ID+"=?", new String[]{sid});
            db.close();

        } catch (Exception e) {
            String msg = e.getMessage();

        }

        return status;

    }



    }
