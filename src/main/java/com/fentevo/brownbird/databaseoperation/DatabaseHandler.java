/*
 * Defines the app's single SQLite file: its name, version, table and column names as protected
 * constants that subclasses such as DataBaseHandlerUpdate build their SQL from, and the create and
 * upgrade steps. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is lower than DATABASE_VERSION; onUpgrade adds the CreatedDateyyyyMMdd columns and then
 * reruns onCreate, whose IF NOT EXISTS statements add only missing tables. The static hashPassword
 * turns a user code and password into the Base64 text that the login table's Password column
 * holds.
 */
package com.fentevo.brownbird.databaseoperation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHandler extends  SQLiteOpenHelper {

    //DATABASE VERSION
    protected static final int DATABASE_VERSION=5;

    //DATABASE_NAME
    protected static final String DATABASE_NAME= "BrownBirdDatabase.db";



    //*********** login table **********************
    protected static final String Table_Login="LoginDetail";
    protected static final String Key_Log_login_ID="_id";
    /**
     * UserCode supplies the PBKDF2 salt in hashPassword and selects rows in the password update,
     * so a stored hash verifies only against the same code, compared upper-cased.
     */
    protected static final String Key_Log_USERCODE="UserCode";
    protected static final String Key_Log_UserName="UserName";
    protected static final String Key_Log_ISACTIVE="IsActive";
    protected static final String Key_Log_EmailID="EmailID";
    protected static final String Key_Log_EmpTypeUploadDocument="EmpTypeUploadDocument";
    protected static final String Key_Log_IsAdmin="IsAdmin";
    protected static final String Key_Log_EID="EID";
    protected static final String Key_Log_UserID="UserID";
    /**
     * Holds hashPassword output: 44 Base64 characters for a non-null password, or NULL.
     */
    protected static final String Key_Log_Password="Password";
    protected static final String Key_Log_EType="EType";
    protected static final String Key_Log_ServerDate="ServerDate";

    //**************Android log Table********************


    protected static String TABLE_AndroidLog="AndroidLog";
    protected static String Key_L_Log_ID="_id";
    protected static String Key_L_Ecode="Ecode";
    protected static String Key_L_LogText="LogText";
    protected static String Key_L_ServiceRequestTime="ServiceRequestTime";
    protected static String Key_L_ServiceResponseTime="ServiceResponseTime";
    protected static String Key_L_LogType="LogType";
    protected static String Key_L_IsUpdatedOnLive="IsUpdatedOnLive";
    protected static String Key_L_ConnectionTypeUsed="ConnectionTypeUsed";
    protected static String Key_L_CreatedDate="CreatedDate";
    protected static String Key_L_ServerDate="ServerDate";

    /////**********Entry form Table//***********************************
    protected static  String Table_FORM="EntryForm";
    /**
     * The trailing space rides into WHERE clauses such as "_id  =?", where SQL ignores it; the
     * create statements write _id literally instead.
     */
    protected static final String Key_FORM__ID="_id ";
    protected static final String Key_FORM_TOTALPACKETS="TotalPackets";
    protected static final String Key_FORM_DELIVERED="Delivered";
    protected static final String Key_FORM_ATTEMPT="Attempt";
    protected static final String Key_FORM_REJECT="Reject";
    protected static final String Key_FORM_MPOS="MPOS";
    protected static final String Key_FORM_CODPKT="CODPKT";
    protected static final String Key_FORM_C2D="C2D";
    protected static final String Key_FORM_CASH="CASH";
    /**
     * The update methods store the text "1" or "0" here.
     */
    protected static final String Key_FORM_ISUPDATEONLIVE="IsUpdateOnLive";
    protected static final String Key_FORM_PacketEntryId="PacketEntryId";
    protected static final String Key_FORM_CREATEDDATE="CreatedDate";
    protected static final String Key_Form_PAYLINK="PayLink";
    protected static final String Key_Form_DeliveryPer="DeliveryPer";
    protected static final String Key_Form_AttemptPer="AttemptPer";
    protected static final String Key_Form_RejectPer="RejectPer";
    protected static final String Key_Form_TotalReturnPer="TotalReturnPer";
    protected static final String Key_Form_MPOSPER="MPOSPER";
    protected static final String Key_FORM_DELIEVERYTYPE="DeliveryType";
    protected static final String Key_FORM_PICKUPDELIVERYTYPE="PickupDeliveryType";
    /**
     * Declared Integer in both the create and the upgrade statement, so unlike the TEXT counts its
     * values get integer affinity and compare numerically.
     */
    protected static final String Key_Form_CreatedDate_yyyyMMdd="CreatedDateyyyyMMdd";





//**********PICKUP ENTRY Table//****************
    protected static String Table_PickupEntry="PickupEntry";
    protected static final String Key_PickupEntry__ID="_id ";
    protected static final String Key_PickupEntry_TOTALPICKUP="TotalPickup";
    protected static final String Key_PickupEntry_DONEPICKUP="DonePickup";
    protected static final String Key_PickupEntry_DELYAD="Delyad";
    protected static final String Key_PickupEntry_CANCELLED="Cancelled";
    protected static final String Key_PickupEntry_TOTALDONEPICKUPPERC="TotalDonePickupPerc";
    /**
     * Pickup's flag column has its own name, unlike the shared IsUpdateOnLive of the form and
     * SallerReturnEntry tables.
     */
    protected static final String Key_PickupEntry_ISUPDATEONLIVEPICKUP="IsUpdateOnLivePickup";
    protected static final String Key_PickupEntry_PICKUPEntryId="PickupEntryId";
    protected static final String Key_PickupEntry_CREATEDDATEPICKUP="CreatedDatePickup";
    protected static final String Key_PickupEntry_DELIEVERYTYPEPICKUP="DeliveryTypePickup";
    protected static final String Key_PickupEntry_PICKUPDELIVERYTYPEPICKUP="PickupDeliveryTypePickup";

    /**
     * Same column name as in EntryForm and SallerReturnEntry; each table gets its own copy, and
     * onUpgrade adds all three.
     */
    protected static final String Key_PickupEntry_CreatedDate_yyyyMMdd="CreatedDateyyyyMMdd";


//    **********SALLERRETURNTABLE**************************


        protected static String Table_SallerReturnEntry="SallerReturnEntry";
    /**
     * Written without the trailing space carried by the form and pickup id constants.
     */
    protected static final String Key_SallerReturnEntry__ID="_id";
    protected static final String Key_SallerReturnEntry_TOTALDELIVERY="TotalDelivery";
    protected static final String Key_SallerReturnEntry_DONEDELIVERED="DoneDelivered";
    protected static final String Key_SallerReturnEntry_ATTEMPT="Attempt";
    protected static final String Key_SallerReturnEntry_REJECT="Reject";
    protected static final String Key_SallerReturnEntry_ISUPDATEONLIVE="IsUpdateOnLive";
    protected static final String Key_SallerReturnEntry_CREATEDDATE="CreatedDate";
    protected static final String Key_SallerReturnEntry_DELIEVERYTYPE="DeliveryType";
    protected static final String Key_SallerReturnEntry_PICKUPDELIVERYTYPE="PickupDeliveryType";
    protected static final String Key_SallerReturnEntry_DeliveryPer="DeliveryPer";
    protected static final String Key_SallerReturnEntry_AttemptPer="AttemptPer";
    protected static final String Key_SallerReturnEntry_RejectPer="RejectPer";
    protected static final String Key_SallerReturnEntry_TotalReturnPer="TotalReturnPer";
    protected static final String Key_SallerReturnEntry_SallerReturnEntryID="SallerReturnEntryId";
    protected static final String Key_SallerReturnEntry_CreatedDate_yyyyMMdd="CreatedDateyyyyMMdd";


//    ***************TOTALSALLERRETURN************************
        protected static String TABLE_TOTALDElIVERYSALLER="TotalDeliverySaller";
    protected static final String KEY_TOTALDElIVERYSALLER_ID="_id";
    /**
     * These total tables are rewritten whole: the update methods pass no WHERE clause, so every
     * row takes the new value.
     */
    protected static final String KEY_TOTALDElIVERYSALLER_TOTALDELIVERY="TotalDelivery";
    protected static final String KEY_TOTALDElIVERYSALLER_CREATED_DATE="CreatedDate";


//    **********TOTAL PICKUPTABLE**********************
       protected static String TABLE_TOTALPICKUP="TotalPickup";
    protected static final String KEY_TOTALPICKUP_ID="_id" ;
    protected static final String KEY_TOTALPICKUP_TOTALPICKUP="TotalPickup";
    protected static final String KEY_TOTALPICKUP_CREATED_DATE="CreatedDate" ;

//    **************TOTALPACKET TABLE**********************
    protected static String TABLE_TOTALPACKET="TotalPAcket";
    protected static final String KEY_TOTALPACKET_ID="_id";
    protected static final String KEY_TOTALPACKET_TOTALPACKET="TotalPAcket";
    protected static final String KEY_TOTALPACKET_CREATED_DATE="CreatedDate";

//    **************SESSION TABLE**********************
    protected static String TABLE_SESSION="Session";
    /**
     * Matched by exact text equality when a session status is updated.
     */
    protected static final String KEY_SESSION_DATE="SessionDate";
    protected static final String Key_SESSION__ID="_id ";
    protected static final String Key_SESSION_STATUS="STATUS";

    //**************DEVICE TABLE**********************
       protected static String TABLE_DEVICE_VERIFICATION="deviceverify";
    protected static String KEY_DEVICE_STATUS="status";
    protected static String KEY_DEVICE_ID="_id";
    protected static String KEY_DEVICE_ServerDate="Serverdate";
    protected static String KEY_DEVICE_CREATED_DATE="createddate";


    /**
     * Nothing is opened here; SQLiteOpenHelper creates or upgrades the file lazily on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs once for a new file and again at the end of onUpgrade; IF NOT EXISTS in every statement
     * lets that second run create only the tables still absent and keep existing data.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String createSession="CREATE TABLE IF NOT EXISTS "+TABLE_SESSION+" ( "+Key_SESSION__ID+" "+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_SESSION_DATE+" "+"TEXT,"+Key_SESSION_STATUS+" "+"TEXT"+" )";
            // AndroidLog keeps every field as text, including the request and response times and
            // its IsUpdatedOnLive flag.
            String CreateLogTable="Create Table If Not Exists "+TABLE_AndroidLog+" ( "+Key_L_Log_ID+" Integer Primary Key AutoIncrement,"+Key_L_Ecode+" Text,"+Key_L_LogText+" Text,"+Key_L_ServiceRequestTime+" Text,"+Key_L_ServiceResponseTime+" Text,"+Key_L_LogType+" Text,"+Key_L_IsUpdatedOnLive+" Text,"+Key_L_ConnectionTypeUsed+" Text,"+Key_L_CreatedDate+" Text,"+Key_L_ServerDate+" Text ) ";


            // Counts and percentages are TEXT, so they come back as strings and ORDER BY would
            // sort them lexically, putting "10" before "9"; only CreatedDateyyyyMMdd is Integer.
            String CreateAllotment="CREATE TABLE IF NOT EXISTS "+Table_FORM+" (_id "+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Key_FORM_TOTALPACKETS+" TEXT,"+Key_FORM_DELIVERED+" TEXT,"+Key_FORM_ATTEMPT+" TEXT,"+Key_FORM_REJECT+" TEXT,"+Key_FORM_MPOS+" TEXT,"+Key_FORM_CODPKT+" Text,"+Key_FORM_C2D+" TEXT,"+Key_FORM_ISUPDATEONLIVE+" TEXT,"+Key_FORM_CREATEDDATE+" Text,"+Key_FORM_DELIEVERYTYPE+" Text,"+Key_FORM_PICKUPDELIVERYTYPE+" Text,"+Key_FORM_CASH+" Text,"+Key_FORM_PacketEntryId+" Text,"+Key_Form_PAYLINK+" Text,"+Key_Form_DeliveryPer+" Text,"+Key_Form_MPOSPER+" Text,"+Key_Form_AttemptPer+" Text,"+Key_Form_RejectPer+" Text,"+Key_Form_TotalReturnPer+" TEXT,"+Key_Form_CreatedDate_yyyyMMdd+" Integer )";

            // Pickup rows mirror the form table's shape with pickup-specific names; PickupEntryId
            // and the yyyyMMdd column come last.
            String CreatePickupTable="CREATE TABLE IF NOT EXISTS "+Table_PickupEntry+" (_id "+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Key_PickupEntry_TOTALPICKUP+" TEXT,"+Key_PickupEntry_DONEPICKUP+" TEXT,"+Key_PickupEntry_DELYAD+" TEXT,"+Key_PickupEntry_CANCELLED+" TEXT,"+Key_PickupEntry_TOTALDONEPICKUPPERC+" TEXT,"+Key_PickupEntry_ISUPDATEONLIVEPICKUP+" Text,"+Key_PickupEntry_CREATEDDATEPICKUP+" TEXT,"+Key_PickupEntry_DELIEVERYTYPEPICKUP+" TEXT,"+Key_PickupEntry_PICKUPDELIVERYTYPEPICKUP+" Text,"+Key_PickupEntry_PICKUPEntryId+" TEXT, "+Key_PickupEntry_CreatedDate_yyyyMMdd+" Integer )";

            String createSallerReturnTable="CREATE TABLE IF NOT EXISTS "+Table_SallerReturnEntry+" (_id "+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Key_SallerReturnEntry_TOTALDELIVERY+" TEXT,"+Key_SallerReturnEntry_DONEDELIVERED+" TEXT,"+Key_SallerReturnEntry_ATTEMPT+" TEXT,"+Key_SallerReturnEntry_REJECT+" TEXT,"+Key_SallerReturnEntry_ISUPDATEONLIVE+" TEXT,"+Key_SallerReturnEntry_CREATEDDATE+" Text,"+Key_SallerReturnEntry_DELIEVERYTYPE+" Text,"+Key_SallerReturnEntry_PICKUPDELIVERYTYPE+" Text,"+Key_SallerReturnEntry_DeliveryPer+" Text,"+Key_SallerReturnEntry_AttemptPer+" Text,"+Key_SallerReturnEntry_RejectPer+" Text,"+Key_SallerReturnEntry_TotalReturnPer+" Text,"+Key_SallerReturnEntry_SallerReturnEntryID+" TEXT,"+Key_SallerReturnEntry_CreatedDate_yyyyMMdd+" Integer )";




            // Each total table is a bare id, one TEXT value and a creation-date text.
            String createTotalPacket="CREATE TABLE IF NOT EXISTS "+TABLE_TOTALPACKET+" ("+KEY_TOTALPACKET_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_TOTALPACKET_TOTALPACKET+" TEXT,"+KEY_TOTALPACKET_CREATED_DATE+" TEXT"+"  )";
            String createTotalSallerReturn="CREATE TABLE IF NOT EXISTS "+TABLE_TOTALDElIVERYSALLER+" ("+KEY_TOTALDElIVERYSALLER_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_TOTALDElIVERYSALLER_TOTALDELIVERY+" TEXT,"+KEY_TOTALDElIVERYSALLER_CREATED_DATE+" TEXT"+"  )";
            String createTotalPickupTable="CREATE TABLE IF NOT EXISTS "+TABLE_TOTALPICKUP+" ("+KEY_TOTALPICKUP_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_TOTALPICKUP_TOTALPICKUP+" TEXT,"+KEY_TOTALPICKUP_CREATED_DATE+" TEXT"+"  )";


            // All nine statements share one try, so the first that throws skips the rest; the
            // exception is only printed, and onCreate still returns normally.
            db.execSQL("CREATE TABLE IF NOT EXISTS "+Table_Login+" (_id "+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Key_Log_UserID+" TEXT,"+Key_Log_Password+" TEXT,"+Key_Log_EID+" TEXT,"+Key_Log_USERCODE+" TEXT,"+Key_Log_UserName+" TEXT,"+Key_Log_EType+" Text,"+Key_Log_ISACTIVE+" TEXT,"+Key_Log_EmailID+" TEXT,"+Key_Log_EmpTypeUploadDocument+" TEXT,"+Key_Log_IsAdmin+" TEXT,"+Key_Log_ServerDate+" TEXT"+"  )");
            db.execSQL(CreateLogTable);
            db.execSQL(createSession);
            db.execSQL(CreateAllotment);
            db.execSQL(createTotalPacket);
            db.execSQL(createTotalPickupTable);
            db.execSQL(CreatePickupTable);
            db.execSQL(createTotalSallerReturn);
            db.execSQL(createSallerReturnTable);


        }catch (Exception e){
            e.printStackTrace();
            String msg=e.getMessage();

        }

    }

    /**
     * SQLiteOpenHelper calls this only when newVersion exceeds the stored version, so on that path
     * the guard holds and the ALTERs are attempted before onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion < newVersion){
            // each ALTER may fail when the column already exists, so they are tried separately
            try{
                // On an older file where EntryForm lacks the column, this adds it and old rows
                // read NULL there; if the table does not exist yet, the ALTER throws, is caught,
                // and onCreate below builds the table with the column.
                db.execSQL("ALTER TABLE "+ Table_FORM +" ADD "+Key_Form_CreatedDate_yyyyMMdd+" Integer ");
            }catch (Exception e){
                String msg = e.getMessage();

            }
            try{
                db.execSQL("ALTER TABLE "+ Table_PickupEntry +" ADD "+Key_PickupEntry_CreatedDate_yyyyMMdd+" Integer ");
            }catch (Exception e){
                String msg = e.getMessage();

            }
            try{
                // Same outcome for SallerReturnEntry as for the two tables above.
                db.execSQL("ALTER TABLE "+ Table_SallerReturnEntry +" ADD "+Key_SallerReturnEntry_CreatedDate_yyyyMMdd+" Integer ");
            }catch (Exception e){
                String msg = e.getMessage();

            }
        }
        // Called after the ALTERs so tables missing from the old version are created; nothing is
        // dropped, so existing rows survive the upgrade.
        onCreate(db);
    }

    /**
     * The form LoginDetail keeps a password in: a PBKDF2 hash salted with the upper-cased user
     * code, so a login can be checked without the password itself being stored. No password
     * stays null.
     */
    protected static String hashPassword(String userCode, String password) {
        // The null check comes first, so a null password never reaches userCode and returns null
        // even when the code is null or empty.
        if (password == null) {
            return null;
        }
        try {
            // The salt is the upper-cased code's UTF-8 bytes, so "ab" and "AB" give the same hash;
            // 10000 iterations with a 256-bit key length produce 32 bytes. PBEKeySpec rejects an
            // empty salt and a null code fails at toUpperCase, both landing in the catch.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), userCode.toUpperCase().getBytes("UTF-8"), 10000, 256);
            // Encoding 32 bytes gives ceil(32 / 3) × 4 = 44 characters; NO_WRAP adds no line
            // break, so equal inputs yield the identical string and a stored value can be checked
            // by recomputing and comparing.
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, checked or not, leaves as an unchecked IllegalStateException, so
            // callers declare nothing; upDateLoginTableForChangePassword catches it with its
            // generic handler.
            throw new IllegalStateException(e);
        }
    }
}
