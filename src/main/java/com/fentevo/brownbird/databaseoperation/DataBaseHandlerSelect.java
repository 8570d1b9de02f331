/*
 * Runs read-only SQLite queries for login details, daily totals, session dates and three kinds of
 * entries: packet forms, pickups and seller returns. Each method gets its own handle from the
 * inherited getReadableDatabase and runs one raw query. The parent class supplies the table-name
 * constants and hashPassword. Single-value getters copy one column into a String, and existence
 * checks turn a row count into a boolean. List getters build one EntryForm, PickupEntry or
 * SallerReturn per row, reading columns by position, so each setter index has to follow the order
 * of its SELECT list.
 */
package com.fentevo.brownbird.databaseoperation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentevo.brownbird.properties.EntryForm;
import com.fentevo.brownbird.properties.PickupEntry;
import com.fentevo.brownbird.properties.SallerReturn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class DataBaseHandlerSelect extends DatabaseHandler {

    public DataBaseHandlerSelect(Context context) {
        super(context);
    }

    /**
     * Returns the UserCode of one LoginDetail row. It returns "" when the table is empty, when the
     * column is NULL (because of the ifnull) or when the query throws. LIMIT 1 with no ORDER BY
     * leaves the choice of row to SQLite.
     */
    public String getUserID() {
        String UserCode = "";

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String Query = "Select ifnull(UserCode,'') as UserCode From LoginDetail " +
                    " limit 1";

            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    UserCode = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            // The message is read and thrown away, so any failure falls through to return the
            // initial "".
            ex.getMessage();
        }


        return UserCode;
    }

    /**
     * Returns the stored Password hash of one LoginDetail row, or "" when there is none. A NULL column
     * comes back as null here, because this query has no ifnull.
     */
    public String getUserPassword() {
        String Password = "";

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String Query = "Select Password From LoginDetail  limit 1";

            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    Password = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }


        return Password;
    }


    /**
     * Returns true when at least one LoginDetail row matches both the user code and the password
     * hash. The user-code match ignores case because both sides are uppercased.
     */
    public boolean funCheckLoginTable(String UserName, String Password) {
        boolean flag = false;
        String Qury = "Select DISTINCT UserCode FROM LoginDetail WHERE UPPER(UserCode)=? AND Password=? ";
        // This runs before the try, so a null UserName throws a NullPointerException to the caller
        // instead of returning false.
        String upperUserName = UserName.toUpperCase();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // The hash is built from UserName as typed, not from the uppercased copy used for the
            // UserCode match.
            Cursor cursor = db.rawQuery(Qury, new String[]{upperUserName, hashPassword(UserName, Password)});
            if (cursor.getCount() > 0)
                flag = true;
            else
                flag = false;
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return flag;
    }

    /**
     * Reads ServerDate from the row with the highest _id, which is the most recently inserted
     * LoginDetail row. The value is returned as stored, and there is no ifnull, so a NULL column
     * gives null. An empty table or an exception gives "".
     */
    public String getCurrentServerDate() {
        String ServerDate = "";

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String Query = "Select ServerDate From LoginDetail  Order by _id Desc Limit 1";

            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    ServerDate = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return ServerDate;
    }

    /**
     * Asks SQLite for today's date as a two-digit day, two-digit month and four-digit year joined
     * by hyphens. SQLite's 'now' is UTC, so near midnight this can differ from the device-local
     * date used by CheckEntryFormDate and CheckDate. The numeric month also differs from the
     * three-letter month those methods compare against.
     */
    public String getCurrentDate() {
        String strDate = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor;
            String Query = "SELECT STRFTIME('%d-%m-%Y',DATE('now')) As CDATE";
            cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    strDate = cursor.getString(0);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            e.getMessage();
        }

        return strDate;
    }


    /**
     * Compares Version, ignoring case, with the AppVersion of the newest LoginDetail row. The
     * result is false when the table is empty or the stored value is NULL, because
     * equalsIgnoreCase(null) is false. A null Version throws inside the try, and the catch closes
     * the database and also returns false.
     */
    public boolean CheckVersion(String Version) {
        boolean flag = false;

        SQLiteDatabase db = this.getReadableDatabase();

        try {
            String Query = "Select AppVersion From LoginDetail Order by _id Desc Limit 1";
            Cursor cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    // With LIMIT 1 the loop body runs at most once, so the flag reflects that
                    // single row.
                    if (Version.equalsIgnoreCase(cursor.getString(0)))
                        flag = true;
                    else
                        flag = false;
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            ex.getMessage();
        }
        return flag;
    }


    /**
     * Returns UserID from LoginDetail. The query has no LIMIT or ORDER BY, so the loop overwrites
     * ecode for every row and the last row in cursor order wins. An empty table or a failure
     * returns "".
     */
    public String GetEcode() {
        String ecode = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor;
            String Query = "SELECT UserID FROM LoginDetail;";
            cursor = db.rawQuery(Query, null);
            if (cursor.moveToFirst()) {
                do {
                    ecode = cursor.getString(0);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            db.close();
            e.getMessage();
        }

        return ecode;
    }

    //entry
    public boolean checkDuplicacyOnBehalfOfDate(String Date) {
        long TotalCount = 0;
        boolean isDuplicacy = false;
        String countQuery = "SELECT * FROM " + Table_FORM + " where CreatedDate = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(countQuery, new String[]{Date});
            if (cursor.moveToFirst()) {
                do {
                    // getCount is the size of the whole result, so every pass assigns the same
                    // value; the loop only matters for entering when at least one row exists.
                    TotalCount = cursor.getCount();
                } while (cursor.moveToNext());
            }
            if (TotalCount > 0) {
                isDuplicacy = true;
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            ex.printStackTrace();
        }

        return isDuplicacy;
    }

    //pickup
    public boolean checkPickupDuplicacyOnBehalfOfDate(String Date) {
        long TotalCount = 0;
        boolean isDuplicacy = false;

        String countQuery = "";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    TotalCount = cursor.getCount();
                } while (cursor.moveToNext());
            }
            if (TotalCount > 0) {
                isDuplicacy = true;
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            db.close();
            ex.printStackTrace();
        }

        return isDuplicacy;
    }

    /**
     * Returns up to five entry forms, newest first by CreatedDateyyyyMMdd, a column that sorts
     * correctly as text only if it holds year-month-day strings. Every value is wrapped in IfNull,
     * so missing text comes back as "" and IsUpdateOnLive defaults to "0". There is no try block,
     * so SQL errors reach the caller. An empty table gives an empty list.
     */
    public List<EntryForm> GetEntryFormList() {
        List<EntryForm> lstPacket = new ArrayList<EntryForm>();
        String selectQuery = "SELECT IfNull(TotalPackets,'') As TotalPackets,IfNull(Delivered,'') As Delivered ,IfNull(Attempt,'') As Attempt,IfNull(Reject,'') As Reject,IfNull(MPOS,'') As MPOS,IfNull(CODPKT,'') As CODPKT,IfNull(C2D,'') As C2D,IfNull(IsUpdateOnLive,'0') As IsUpdateOnLive,IfNull(CreatedDate,'') As CreatedDate,IfNull(DeliveryType,'') As DeliveryType ,IFNULL(PickupDeliveryType,'') AS PickupDeliveryType, IfNull(CASH,'') As CASH, IfNull(_id,'') As _id, IfNull(PacketEntryId,'') As PacketEntryId , IfNull(PayLink,'') As PayLink ," +
                             "IfNull(DeliveryPer,'') As DeliveryPer,IfNull(MPOSPER,'') As MPOSPER, IfNull(AttemptPer,'') As AttemptPer" +
                             ", IfNull(RejectPer,'') As RejectPer, IfNull(TotalReturnPer,'') As TotalReturnPer, IfNull(DeliveryType,'') As DeliveryType FROM " + Table_FORM + " order by CreatedDateyyyyMMdd Desc LIMIT 5";
        SQLiteDatabase db = this.getReadableDatabase();
        // The returned column order is fixed by the SELECT list. Adding or removing a column there
        // shifts every index read below.
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                EntryForm pcs = new EntryForm();
                pcs.setTotalPacket(cursor.getString(0));
                pcs.setDelivered(cursor.getString(1));
                pcs.setAttempt(cursor.getString(2));
                pcs.setReject(cursor.getString(3));
                pcs.setMPOS(cursor.getString(4));
                pcs.setCODPKT(cursor.getString(5));
                pcs.setC2D(cursor.getString(6));
                pcs.setIsUpdateOnLive(cursor.getString(7));
                pcs.setCreatedDate(cursor.getString(8));
                // DeliveryType is selected at index 9 and again at index 20 with the same
                // expression, so the second setDeliveryType call overwrites this one with an equal
                // value.
                pcs.setDeliveryType(cursor.getString(9));
                pcs.setPickupDeliveryType(cursor.getString(10));
                pcs.setCash(cursor.getString(11));
                pcs.set_id(cursor.getString(12));
                pcs.setPacketEntryId(cursor.getString(13));
                pcs.setPayLink(cursor.getString(14));

                pcs.setDeliverPer(cursor.getString(15));
                pcs.setMPOSPer(cursor.getString(16));
                pcs.setAttemptPer(cursor.getString(17));
                pcs.setRejectPer(cursor.getString(18));
                pcs.setTotalReturnPer(cursor.getString(19));
                pcs.setDeliveryType(cursor.getString(20));


                lstPacket.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstPacket;
    }


    /**
     * Returns up to five pickup entries, newest first by CreatedDateyyyyMMdd, with NULLs replaced
     * by "" and IsUpdateOnLivePickup defaulting to "0". The Pickup-suffixed columns feed the plain
     * PickupEntry setters, for example CreatedDatePickup goes to setCreatedDate.
     */
    public List<PickupEntry> GetPickupEntryList() {
        List<PickupEntry> lstPickup = new ArrayList<PickupEntry>();
        String selectQuery = "SELECT IfNull(TotalPickup,'') As TotalPickup,IfNull(DonePickup,'') As DonePickup ,IfNull(Delyad,'') As Delyad,IfNull(Cancelled,'') As Cancelled,IfNull(TotalDonePickupPerc,'') As TotalDonePickupPerc ,IfNull(IsUpdateOnLivePickup,'0') As IsUpdateOnLivePickup,IfNull(CreatedDatePickup,'') As CreatedDatePickup,IfNull(DeliveryTypePickup,'') As DeliveryTypePickup , IFNULL(PickupDeliveryTypePickup,'') AS PickupDeliveryTypePickup, IfNull(_id,'') As _id, IfNull(PickupEntryId,'') As PickupEntryId  FROM " + Table_PickupEntry + " order by CreatedDateyyyyMMdd Desc LIMIT 5";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                PickupEntry pcs = new PickupEntry();
                pcs.setTotalPickup(cursor.getString(0));
                pcs.setDonePickup(cursor.getString(1));
                pcs.setDelyad(cursor.getString(2));
                pcs.setCancelled(cursor.getString(3));
                pcs.setTotalDonePickupPerc(cursor.getString(4));
                pcs.setIsUpdateOnLive(cursor.getString(5));
                pcs.setCreatedDate(cursor.getString(6));
                pcs.setDeliveryType(cursor.getString(7));
                pcs.setPickupDeliveryType(cursor.getString(8));
                pcs.set_id(cursor.getString(9));
                pcs.setPickupEntryId(cursor.getString(10));

                lstPickup.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstPickup;
    }
    /**
     * Same column list and mapping as GetPickupEntryList, but it filters on _id instead of taking
     * the latest five. It returns an empty list when no row matches, and it has no row limit.
     */
    public List<PickupEntry> GetPickupEntryListUsingID(String Id) {
        List<PickupEntry> lstPickup = new ArrayList<PickupEntry>();
        String selectQuery = "SELECT IfNull(TotalPickup,'') As TotalPickup,IfNull(DonePickup,'') As DonePickup ,IfNull(Delyad,'') As Delyad,IfNull(Cancelled,'') As Cancelled,IfNull(TotalDonePickupPerc,'') As TotalDonePickupPerc ,IfNull(IsUpdateOnLivePickup,'0') As IsUpdateOnLivePickup,IfNull(CreatedDatePickup,'') As CreatedDatePickup,IfNull(DeliveryTypePickup,'') As DeliveryTypePickup , IFNULL(PickupDeliveryTypePickup,'') AS PickupDeliveryTypePickup, IfNull(_id,'') As _id, IfNull(PickupEntryId,'') As PickupEntryId  FROM " + Table_PickupEntry + " WHERE _id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{Id});
        if (cursor.moveToFirst()) {
            do {
                PickupEntry pcs = new PickupEntry();
                pcs.setTotalPickup(cursor.getString(0));
                pcs.setDonePickup(cursor.getString(1));
                pcs.setDelyad(cursor.getString(2));
                pcs.setCancelled(cursor.getString(3));
                pcs.setTotalDonePickupPerc(cursor.getString(4));
                pcs.setIsUpdateOnLive(cursor.getString(5));
                pcs.setCreatedDate(cursor.getString(6));
                pcs.setDeliveryType(cursor.getString(7));
                pcs.setPickupDeliveryType(cursor.getString(8));
                pcs.set_id(cursor.getString(9));
                pcs.setPickupEntryId(cursor.getString(10));

                lstPickup.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstPickup;
    }
    /**
     * Despite its name, this filters Table_FORM on _id, not on a packet total. Its SELECT list
     * differs from GetEntryFormList because DeliveryType appears only once, at the end. So from
     * PickupDeliveryType onward every index is one lower than in that method; for example Cash is
     * read from 10 here but from 11 there.
     */
    public List<EntryForm> GetEntryFormListUsingTotalPacket(String Id) {
        List<EntryForm> lstPickupPcs = new ArrayList<EntryForm>();
        String selectQuery = "SELECT IfNull(TotalPackets,'') As TotalPackets," +
                "IfNull(Delivered,'') As Delivered ,IfNull(Attempt,'') As Attempt," +
                "IfNull(Reject,'') As Reject," +
                "IfNull(MPOS,'') As MPOS," +
                "IfNull(CODPKT,'') As CODPKT," +
                "IfNull(C2D,'') As C2D,IfNull(IsUpdateOnLive,'0') As IsUpdateOnLive," +
                "IfNull(CreatedDate,'') As CreatedDate, IFNULL(PickupDeliveryType,'') As PickupDeliveryType, IfNull(CASH,'') As CASH, IfNull(_id,'') As _id, IfNull(PacketEntryId,'') As PacketEntryId " +
                " ,IfNull(PayLink,'') As PayLink,IfNull(DeliveryPer,'') As DeliveryPer," +
                "IfNull(MPOSPER,'') As MPOSPER, IfNull(AttemptPer,'') As AttemptPer, " +
                "IfNull(RejectPer,'') As RejectPer, IfNull(TotalReturnPer,'') As TotalReturnPer, IfNull(DeliveryType,'') As DeliveryType " +
                " FROM " + Table_FORM + " WHERE _id=?";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{Id});
        if (cursor.moveToFirst()) {
            do {
                EntryForm pcs = new EntryForm();
                pcs.setTotalPacket(cursor.getString(0));
                pcs.setDelivered(cursor.getString(1));
                pcs.setAttempt(cursor.getString(2));
                pcs.setReject(cursor.getString(3));
                pcs.setMPOS(cursor.getString(4));
                pcs.setCODPKT(cursor.getString(5));
                pcs.setC2D(cursor.getString(6));
                pcs.setIsUpdateOnLive(cursor.getString(7));
                pcs.setCreatedDate(cursor.getString(8));
                pcs.setPickupDeliveryType(cursor.getString(9));
                pcs.setCash(cursor.getString(10));
                pcs.set_id(cursor.getString(11));
                pcs.setPacketEntryId(cursor.getString(12));
                pcs.setPayLink(cursor.getString(13));

                pcs.setDeliverPer(cursor.getString(14));
                pcs.setMPOSPer(cursor.getString(15));
                pcs.setAttemptPer(cursor.getString(16));
                pcs.setRejectPer(cursor.getString(17));
                pcs.setTotalReturnPer(cursor.getString(18));
                pcs.setDeliveryType(cursor.getString(19));

                lstPickupPcs.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstPickupPcs;
    }

    /**
     * Returns the TotalPAcket value for the given CreatedDate, where SQLite matches the column
     * name ignoring case. If several rows share the date, the last one read wins. It returns ""
     * when nothing matches or the query fails, and null when the stored value is NULL.
     */
    public String GetTotalPacketData(String Date) {
        String TotalPacket = "";
        String SqlQry = "SELECT TotalPAcket FROM " + TABLE_TOTALPACKET + " WHERE CreatedDate=?";


        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(SqlQry, new String[]{Date});
            if (cursor.moveToFirst()) {
                do {
                    TotalPacket = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            // Only the cursor is closed here; the database handle stays open, unlike in getUserID
            // and the list getters.
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return TotalPacket;
    }

    /**
     * Same lookup as GetTotalPacketData, reading TotalPickup from TABLE_TOTALPICKUP for one
     * CreatedDate; "" means no match or a failure.
     */
    public String GetTotalPickupData(String Date) {
        String TotalPicup = "";
        String SqlQry = "SELECT TotalPickup FROM " + TABLE_TOTALPICKUP + " WHERE CreatedDate=?";


        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(SqlQry, new String[]{Date});
            if (cursor.moveToFirst()) {
                do {
                    TotalPicup = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return TotalPicup;
    }

    /**
     * Same lookup pattern, reading TotalDelivery from TABLE_TOTALDElIVERYSALLER for one
     * CreatedDate. The local is named TotalPicup but holds the delivery total.
     */
    public String GetTotalDeliverySallerData(String Date) {
        String TotalPicup = "";
        String SqlQry = "SELECT TotalDelivery FROM " + TABLE_TOTALDElIVERYSALLER + " WHERE CreatedDate=?";


        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(SqlQry, new String[]{Date});
            if (cursor.moveToFirst()) {
                do {
                    TotalPicup = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return TotalPicup;
    }


    /**
     * Returns true when LoginDetail has at least one row. If the query throws, for example because
     * the table does not exist, the exception is swallowed and false is returned.
     */
    public boolean checkLoginTable() {
        boolean isLoginTableExit = false;
        String SqlQry = "SELECT * FROM LoginDetail;";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(SqlQry, null);

            if (cursor.getCount() > 0)
                isLoginTableExit = true;
            else
                isLoginTableExit = false;
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isLoginTableExit;
    }

    /**
     * Same row-existence check as checkLoginTable, applied to TABLE_TOTALPACKET.
     */
    public boolean checkTotalPacketTable() {
        boolean isLoginTableExit = false;
        String SqlQry = "SELECT * FROM " + TABLE_TOTALPACKET + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(SqlQry, null);
            if (cursor.getCount() > 0)
                isLoginTableExit = true;
            else
                isLoginTableExit = false;
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isLoginTableExit;
    }

    /**
     * Same row-existence check, applied to TABLE_TOTALDElIVERYSALLER.
     */
    public boolean checkTotalDeliverySallerTable() {
        boolean isLoginTableExit = false;
        String SqlQry = "SELECT * FROM " + TABLE_TOTALDElIVERYSALLER + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(SqlQry, null);

            if (cursor.getCount() > 0)
                isLoginTableExit = true;
            else
                isLoginTableExit = false;
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isLoginTableExit;
    }


    /**
     * Same row-existence check, applied to TABLE_TOTALPICKUP.
     */
    public boolean checkTotalPickupTable() {
        boolean isLoginTableExit = false;
        String SqlQry = "SELECT * FROM " + TABLE_TOTALPICKUP + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(SqlQry, null);
            if (cursor.getCount() > 0)
                isLoginTableExit = true;
            else
                isLoginTableExit = false;
            cursor.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return isLoginTableExit;
    }


    /**
     * Returns true when TABLE_SESSION holds a row whose SessionDate equals the argument exactly.
     * There is no try block, so query errors reach the caller. The else branch cannot run, because
     * the loop is entered only when the count is above zero.
     */
    public boolean checkSessionTableonBehaveofDate(String SessionDate) {
        boolean isSessionTableExit = false;
        String SqlQry = "SELECT * FROM " + TABLE_SESSION + " WHERE SessionDate=?;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SqlQry, new String[]{SessionDate});
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getCount() > 0) {
                    isSessionTableExit = true;
                } else {
                    isSessionTableExit = false;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return isSessionTableExit;
    }

    /**
     * Checks whether Table_FORM already has a row created today, using the device clock and
     * default time zone.
     */
    public boolean CheckEntryFormDate() {
        Date c = new Date();
        // Locale.ENGLISH keeps the three-letter month abbreviation the same whatever the device
        // language, so the text matches the same form every time.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
        String formattedDate = df.format(c);
        // The date is concatenated into the SQL rather than bound. The formatted value holds only
        // digits, English letters and hyphens, so it cannot break the quoting.
        String SqlQry = "SELECT * FROM " + Table_FORM + " WHERE CreatedDate='"+formattedDate+"'";
        boolean isvalid = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SqlQry, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getCount() > 0) {
                    isvalid = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return isvalid;
    }

    /**
     * Same check as CheckEntryFormDate, but against LoginDetail.ServerDate. It returns true only
     * when a stored server date equals today's device date in the dd-MMM-yyyy English form.
     */
    public boolean CheckDate() {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
        String formattedDate = df.format(c);
        String SqlQry = "SELECT * FROM LoginDetail WHERE ServerDate='"+formattedDate+"'";
        boolean isvalid = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SqlQry, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getCount() > 0) {
                    isvalid = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return isvalid;
    }

    /**
     * Returns up to five seller-return entries, newest first by CreatedDateyyyyMMdd, with NULLs
     * replaced by "" and IsUpdateOnLive defaulting to "0". An empty table gives an empty list.
     */
    public List<SallerReturn> GetSallerReturnList() {
        List<SallerReturn> lstSallerReturn = new ArrayList<SallerReturn>();
        String selectQuery = "SELECT IfNull(TotalDelivery,'') As TotalDelivery,IfNull(DoneDelivered,'') As DoneDelivered ,IfNull(Attempt,'') As Attempt,IfNull(Reject,'') As Reject,IfNull(IsUpdateOnLive,'0') As IsUpdateOnLive,IfNull(CreatedDate,'') As CreatedDate,IfNull(DeliveryType,'') As DeliveryType ,IFNULL(PickupDeliveryType,'') AS PickupDeliveryType, IfNull(_id,'') As _id, IfNull(SallerReturnEntryId,'') As SallerReturnEntryId ,IfNull(DeliveryPer,'') As DeliveryPer," +
                " IfNull(AttemptPer,'') As AttemptPer, IfNull(RejectPer,'') As RejectPer, IfNull(TotalReturnPer,'') As TotalReturnPer FROM " + Table_SallerReturnEntry + " order by CreatedDateyyyyMMdd Desc LIMIT 5";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                SallerReturn pcs = new SallerReturn();
                pcs.setTotalDelivery(cursor.getString(0));
                pcs.setDoneDelivered(cursor.getString(1));
                pcs.setAttempt(cursor.getString(2));
                pcs.setReject(cursor.getString(3));
                pcs.setIsUpdateOnLive(cursor.getString(4));
                pcs.setCreatedDate(cursor.getString(5));
                // DeliveryType, at index 6 in this query, goes into the return type field. In
                // GetSallerReturnEntryUsingId the same column sits last, at index 13.
                pcs.setSallerReturnType(cursor.getString(6));
                pcs.setPickupDeliveryType(cursor.getString(7));
                pcs.set_id(cursor.getString(8));
                pcs.setSallerReturnEntryId(cursor.getString(9));

                pcs.setDeliverPer(cursor.getString(10));
                pcs.setAttemptPer(cursor.getString(11));
                pcs.setRejectPer(cursor.getString(12));
                pcs.setTotalReturnPer(cursor.getString(13));


                lstSallerReturn.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstSallerReturn;
    }

    /**
     * Fetches seller-return rows by _id. Its SELECT list puts PickupDeliveryType at 6 and
     * DeliveryType at 13, so the indexes below differ from GetSallerReturnList, and both lists
     * must change together with their setters. It returns an empty list when no row matches.
     */
    public List<SallerReturn> GetSallerReturnEntryUsingId(String Id) {
        List<SallerReturn> lstSallerReturn = new ArrayList<SallerReturn>();
        String selectQuery = "SELECT IfNull(TotalDelivery,'') As TotalDelivery,IfNull(DoneDelivered,'') As DoneDelivered ,IfNull(Attempt,'') As Attempt,IfNull(Reject,'') As Reject,IfNull(IsUpdateOnLive,'0') As IsUpdateOnLive,IfNull(CreatedDate,'') As CreatedDate, IFNULL(PickupDeliveryType,'') As PickupDeliveryType, IfNull(_id,'') As _id, IfNull(SallerReturnEntryId,'') As SallerReturnEntryId  ,IfNull(DeliveryPer,'') As DeliveryPer, IfNull(AttemptPer,'') As AttemptPer, IfNull(RejectPer,'') As RejectPer, IfNull(TotalReturnPer,'') As TotalReturnPer, IfNull(DeliveryType,'') As DeliveryType  FROM " + Table_SallerReturnEntry + " WHERE _id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{Id});
        if (cursor.moveToFirst()) {
            do {
                SallerReturn pcs = new SallerReturn();
                pcs.setTotalDelivery(cursor.getString(0));
                pcs.setDoneDelivered(cursor.getString(1));
                pcs.setAttempt(cursor.getString(2));
                pcs.setReject(cursor.getString(3));
                pcs.setIsUpdateOnLive(cursor.getString(4));
                pcs.setCreatedDate(cursor.getString(5));
                pcs.setPickupDeliveryType(cursor.getString(6));
                pcs.set_id(cursor.getString(7));
                pcs.setSallerReturnEntryId(cursor.getString(8));

                pcs.setDeliverPer(cursor.getString(9));
                pcs.setAttemptPer(cursor.getString(10));
                pcs.setRejectPer(cursor.getString(11));
                pcs.setTotalReturnPer(cursor.getString(12));
                // Index 13 is DeliveryType, the last column in this query, so the return type is
                // set from the same source as in GetSallerReturnList.
                pcs.setSallerReturnType(cursor.getString(13));

                lstSallerReturn.add(pcs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lstSallerReturn;
    }
}
