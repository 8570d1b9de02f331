/*
 * Reads app state from two private SharedPreferences files through static helpers, each of which
 * opens its file by name on every call, so callers need only a Context and hold no instance.
 * "BrownBird" holds attendance, delivery types, the saved flags and totals for each form and the
 * uploaded-today markers, while "LoginCredintals" holds the employee id, the login flag and
 * employee details. The class never puts values; its only writes are the two remove methods, each
 * clearing one whole file. A missing key yields the default passed in, which varies by method:
 * false for booleans, and either null or "" for strings, so callers must test for the right one.
 */
package com.fentevo.brownbird.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManger {

    /**
     * Returns true whenever the "Initialized" key exists in "BrownBird", whatever its stored type
     * or value, so even a stored false counts as present; the method never reads the value itself.
     */
    public static boolean getSharedPreferenceExistence(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        if (prefs.contains("Initialized")) {
            return true;
        } else
            return false;
    }

    public static String getEmpID(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        // Defaults to null, unlike getDateLogin and the employee getters below, which return ""
        // when their key is absent.
        return prefs.getString("EmpID", null);
    }

    public static String getDateLogin(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        return prefs.getString("LoginDate", "");
    }
        public static String getLoginDates(Context context) {

                // Opens "LoginCredentials", a file name spelled differently from the
                // "LoginCredintals" used by every other login getter, so this value lives in a
                // separate file and is not removed by removeSharedPreferenceLoginCredintals.
                SharedPreferences prefs = context.getSharedPreferences("LoginCredentials", Context.MODE_PRIVATE);
                return prefs.getString("LoginDates", "");
            }

    public static boolean isLogin(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        // SharedPreferences typed getters throw ClassCastException when the key holds a value of
        // another type, so this and every other boolean or string read here depends on the key
        // always being stored with the type read.
        return prefs.getBoolean("Login", false);
    }

    public static String getAttendence(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("Attendence", null);
    }

    public static String getAttendenceShift(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("AttendenceShift", null);
    }

    public static boolean isAttendenceIN(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("AttendenceIN", false);
    }

    public static boolean isAttendenceOUT(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("AttendenceOUT", false);
    }

    public static boolean isBikeorVan(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("BikeorVan", false);
    }

    public static String getDeliveryType(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("DeliveryType", null);
    }

    public static String getPickupDeliveryType(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("PickupDeliveryType", null);
    }

    public static boolean isSaveofTotalPacket(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        // Each Savebtn flag defaults to false, so a form counts as not saved both when its flag is
        // stored false and when it was never stored or the file was cleared.
        return prefs.getBoolean("TotalPacketSavebtn", false);
    }

    public static boolean isSaveofTotalDelievrySaller(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("TotalDeliverySallerSavebtn", false);
    }



    public static boolean isSaveofTotalPickup(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("TotalPickupSavebtn", false);
    }

    public static String getTotalPacket(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        // The total getters return null rather than "" when nothing is stored, so a caller that
        // parses the result as a number must check for null first.
        return prefs.getString("TotalPacket", null);
    }

    public static String getTotalPickup(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("TotalPickup", null);
    }
 public static String getTotalDeliverySaller(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("TotalDeliverySaller", null);
    }

    public static boolean isSaveofForm(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("EntryFormSavebtn", false);
    }

    public static boolean isSaveofPickupEntry(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("PickupEntrySavebtn", false);
    }

    public static boolean isSaveofSallerReturnEntry(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getBoolean("SallerReturnEntrySavebtn", false);
    }

    public static String radiobuttonClick(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("Radiobtn", null);
    }

    public static String PickupUploadedToday(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        // The three UploadedToday getters default to "", not null, so a caller can compare the
        // result with another string straight away without a null check.
        return prefs.getString("PickupUploadedToday", "");
    }

    public static String SellerUploadedToday(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("SellerUploadedToday", "");
    }

    public static String DeliveryUploadedToday(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        return prefs.getString("DeliveryUploadedToday", "");
    }


        public static boolean isDeliveryPresent(Context context) {

                SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
                boolean isDeliveryPresent = prefs.getBoolean("isDeliveryPresent",false);
                return isDeliveryPresent;
            }

    public static boolean isPickupPresent(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        boolean isPickupPresent = prefs.getBoolean("isPickupPresent",false);
        return isPickupPresent;
    }

    public static boolean isSellerPresent(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        boolean isSellerPresent = prefs.getBoolean("isSellerPresent",false);
        return isSellerPresent;
    }

    public static void removeSharedPreferenceLoginCredintals(Context context) {

        // Same Context.MODE_PRIVATE as the getters, so this opens the same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear marks every key in the file for removal, and commit writes the change
        // synchronously to memory and disk before returning, so a read straight after this call
        // already sees an empty file.
        editor.clear();
        editor.commit();
    }

    public static void removeSharedPreferenceBrownBird(Context context) {

        // Clearing "BrownBird" also drops the "Initialized" key, so getSharedPreferenceExistence
        // returns false afterwards, while the login data in "LoginCredintals" stays untouched.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BrownBird", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    public static String employeeDetails(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        return prefs.getString("HomeEmpDet", "");
    }

    public static String employeeType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        return prefs.getString("HomeEmpType", "");
    }

    public static String employeeEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        return prefs.getString("HomeEmpEmail", "");
    }

    public static String employeeBranch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        return prefs.getString("HomeEmpBranch", "");
    }

    public static String getEmpTypeUploadDocument(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("LoginCredintals", Context.MODE_PRIVATE);
        // Defaults to null, unlike the four employee getters just above it, which default to ""
        // for a missing key.
        return prefs.getString("EmpTypeUploadDocument", null);
    }
}
